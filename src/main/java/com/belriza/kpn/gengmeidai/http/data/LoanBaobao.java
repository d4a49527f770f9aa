/*
 * Pairs a LoanBaoDetail from the bao key with a LoanBaoDetailTender from the tender key; either
 * stays null if its key is absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.LoanBaoDetail;
import com.belriza.kpn.gengmeidai.entity.LoanBaoDetailTender;

public class LoanBaobao {
    @JSONField(name = "bao")
    public LoanBaoDetail bao;

    @JSONField(name = "tender")
    public LoanBaoDetailTender tender;
}
