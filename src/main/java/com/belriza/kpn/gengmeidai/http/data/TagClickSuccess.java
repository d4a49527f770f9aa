/*
 * Unwraps the JSON "data" object into one TagClick result.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TagClickSuccess {
	@JSONField(name = "data")
	public TagClick data;
}
