/*
 * Serializable envelope binding the data key to one InvestmentList page, with a fixed
 * serialVersionUID of 1L.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class InvestmentListData implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    public InvestmentList data;
}
