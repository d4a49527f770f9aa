/*
 * Serializable page of promotions: paging counters plus the "results" list. Unlike
 * PromotionListMy, which holds a bare list, this carries the page counters alongside the entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Promotion;

import java.io.Serializable;
import java.util.List;

public class PromotionListAll implements Serializable {
	private static final long serialVersionUID = 1L;

	@JSONField(name = "totalRecord")
	public int totalRecord;

	@JSONField(name = "totalPage")
	public int totalPage;

	@JSONField(name = "pageSize")
	public int pageSize;

	@JSONField(name = "pageNo")
	public int pageNo;

	@JSONField(name = "results")
	public List<Promotion> results;

}
