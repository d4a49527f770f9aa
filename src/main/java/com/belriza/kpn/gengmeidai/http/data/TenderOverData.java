/*
 * Unwraps the JSON "data" object into one TenderOverList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TenderOverData {

	@JSONField(name = "data")
	public TenderOverList data;
}
