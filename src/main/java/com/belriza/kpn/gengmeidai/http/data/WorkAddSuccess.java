/*
 * Unwraps the "data" object of a JSON reply into the UserInfoWork entity it carries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.UserInfoWork;

public class WorkAddSuccess {
	@JSONField(name = "data")
	public UserInfoWork data;
}
