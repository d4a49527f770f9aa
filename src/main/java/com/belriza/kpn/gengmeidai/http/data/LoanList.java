/*
 * Page of loans from a paged JSON reply: paging counters, which read 0 when absent, plus the
 * "results" array parsed into the loans list.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Loan;

import java.util.List;

public class LoanList {
	@JSONField(name = "totalRecord")
	public int totalRecord;

	@JSONField(name = "totalPage")
	public int totalPage;

	@JSONField(name = "pageSize")
	public int pageSize;

	@JSONField(name = "pageNo")
	public int pageNo;

	@JSONField(name = "results")
	public List<Loan> loans;

}
