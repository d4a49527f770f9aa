/*
 * Envelope binding the data key to one LoanList.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanData {
    @JSONField(name = "data")
    public LoanList data;
}
