/*
 * Envelope binding the data key to one LoanCreditList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanCreditData {
    @JSONField(name = "data")
    public LoanCreditList data;
}
