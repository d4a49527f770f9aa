/*
 * Page of TenderOver entries with paging counters; the "results" array lands in a field named
 * loans, though it holds TenderOver rather than Loan.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.TenderOver;

import java.util.List;

public class TenderOverList {
	@JSONField(name = "totalRecord")
	public int totalRecord;

	@JSONField(name = "totalPage")
	public int totalPage;

	@JSONField(name = "pageSize")
	public int pageSize;

	@JSONField(name = "pageNo")
	public int pageNo;

	@JSONField(name = "results")
	public List<TenderOver> loans;

}
