/*
 * Envelope binding the data key to one LoanBaoList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanBaoData {
    @JSONField(name = "data")
    public LoanBaoList data;

}
