/*
 * Page of TenderHold entries with paging counters; the "results" array lands in a field named
 * loans, though it holds TenderHold rather than Loan.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.TenderHold;

import java.util.List;

public class TenderHoldList {
	@JSONField(name = "totalRecord")
	public int totalRecord;

	@JSONField(name = "totalPage")
	public int totalPage;

	@JSONField(name = "pageSize")
	public int pageSize;

	@JSONField(name = "pageNo")
	public int pageNo;

	@JSONField(name = "results")
	public List<TenderHold> loans;

}
