/*
 * Serializable page of Investment results with paging counters, bound from the results, pageNo,
 * pageSize, totalRecord and totalPage keys.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Investment;

import java.io.Serializable;
import java.util.List;

public class InvestmentList implements Serializable{
    /**
     * A fixed UID keeps serialized forms readable after compatible edits; Java serialization also
     * needs each Investment in results to be serializable.
     */
    private static final long serialVersionUID = 1L;

    @JSONField(name = "results")
    public List<Investment> results;

    @JSONField(name = "pageNo")
    public int pageNo;

    @JSONField(name = "pageSize")
    public int pageSize;

    @JSONField(name = "totalRecord")
    public int totalRecord;

    @JSONField(name = "totalPage")
    public int totalPage;
}
