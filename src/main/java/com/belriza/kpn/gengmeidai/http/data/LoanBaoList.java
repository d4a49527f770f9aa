/*
 * One page of LoanBao items read from the results key into loans, plus paging counters that
 * default to 0 when missing.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.LoanBao;

import java.util.List;

public class LoanBaoList {
    @JSONField(name = "results")
    public List<LoanBao> loans;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "pageSize")
    public int pageSize;

    @JSONField(name = "totalRecord")
    public int totalRecord;

    @JSONField(name = "totalPage")
    public int totalPage;
}
