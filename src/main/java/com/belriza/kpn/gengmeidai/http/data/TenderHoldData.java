/*
 * Unwraps the JSON "data" object into one TenderHoldList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TenderHoldData {

	@JSONField(name = "data")
	public TenderHoldList data;
}
