/*
 * One page of LoanCredit items from the results key with pageNo, pageSize, totalRecord and
 * totalPage; counters read 0 when missing.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.LoanCredit;

import java.util.List;

public class LoanCreditList {
    @JSONField(name = "results")
    public List<LoanCredit> results;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "pageSize")
    public int pageSize;

    @JSONField(name = "totalRecord")
    public int totalRecord;

    @JSONField(name = "totalPage")
    public int totalPage;
}
