/*
 * Holds the tender part of a bao detail reply, filled by fastjson from the annotated keys. It is
 * the only one of these types with a true boolean, hasTender; every amount and the balance stay
 * text.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The user's side of a bao detail (LoanBaobao "tender"): an unpaid purchase, if hasTender, and the
 * available balance.
 */
public class LoanBaoDetailTender implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "hasTender")                public boolean hasTender;
    @JSONField(name = "baoId")                    public String baoId;
    @JSONField(name = "tenderAmount")             public String tenderAmount;
    @JSONField(name = "tenderAmountValue")        public String tenderAmountValue;
    @JSONField(name = "availableBalance")         public String availableBalance;
}
