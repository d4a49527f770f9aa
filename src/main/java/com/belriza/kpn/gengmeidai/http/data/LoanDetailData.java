/*
 * Envelope binding the data key to one LoanDetail record.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.LoanDetail;

public class LoanDetailData {
    @JSONField(name = "data")
    public LoanDetail data;
}
