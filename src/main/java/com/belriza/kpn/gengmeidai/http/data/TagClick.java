/*
 * Click result: an accumulated count and a click flag, reading 0 and false when absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class TagClick {
	@JSONField(name = "accumlateCount")
	public int accumlateCount;

	@JSONField(name = "isClick")
	public boolean isClick;
}
