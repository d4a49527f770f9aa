/*
 * Unwraps the JSON "data" object into one TenderBidList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TenderBidData {

	@JSONField(name = "data")
	public TenderBidList data;
}
