/*
 * Envelope binding the data key to one LoanBasic record.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanBasicData {
    @JSONField(name = "data")
    public LoanBasic data;
}
