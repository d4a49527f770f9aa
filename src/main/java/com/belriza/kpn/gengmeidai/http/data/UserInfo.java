/*
 * Same shape as UserData: the "data" object becomes a User, here in a field named user.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.User;

public class UserInfo {
	@JSONField(name = "data")
	public User user;
}
