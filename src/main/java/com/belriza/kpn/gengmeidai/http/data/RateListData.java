/*
 * Reads JSON whose "data" key is a plain array of Rate entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Rate;

import java.util.List;

public class RateListData {
	@JSONField(name = "data")
	public List<Rate> data;
}
