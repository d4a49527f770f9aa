/*
 * Unwraps the JSON "data" object into a VerifyCode holding its content.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class VerifyCodeData {
	@JSONField(name = "data")
	public VerifyCode data;
}
