/*
 * Unwraps the "data" object of a JSON reply into the UserInfoTag entity it carries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.UserInfoTag;

public class TagAddSuccess {
	@JSONField(name = "data")
	public UserInfoTag data;
}
