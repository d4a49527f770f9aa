/*
 * Holds the single string read from the "content" key of a JSON object.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class VerifyCode {
	@JSONField(name = "content")
	public String content;
}
