/*
 * One page of bills plus paging counters; the bills list is read from the results key, not a key
 * named bills, and missing counters default to 0.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Bill;

import java.util.List;

public class BillList {
    @JSONField(name = "results")
    public List<Bill> bills;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "pageSize")
    public int pageSize;

    @JSONField(name = "totalRecord")
    public int totalRecord;

    @JSONField(name = "totalPage")
    public int totalPage;
}
