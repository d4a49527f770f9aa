/*
 * Unwraps the JSON "data" object into a single User entity.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.User;

public class UserData {
	@JSONField(name = "data")
	public User data;
}
