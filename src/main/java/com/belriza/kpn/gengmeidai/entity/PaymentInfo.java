/*
 * Summarises a loan's repayment: the instalment list plus totals for principal, interest, overdue
 * charges and paying off at once.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 还款信息
 */
public class PaymentInfo implements Serializable{


    private static final long serialVersionUID = 1L;

    /**
     * payments is null when the key is missing, so check it before iterating the instalments.
     */
    @JSONField(name="payments")				public List<Payment> payments;
    @JSONField(name="onceAmount")			public String onceAmount;
    /**
     * onceAmountValue is the only numeric total, a double defaulting to 0, while onceAmount holds
     * the same kind of figure as a String.
     */
    @JSONField(name="onceAmountValue")		public double onceAmountValue;
    @JSONField(name="payPrincipal")			public String payPrincipal;
    @JSONField(name="payInterest")			public String payInterest;
	@JSONField(name="overDueInterest")		public String overDueInterest;
	@JSONField(name="overDueManaFine")		public String overDueManaFine;
	@JSONField(name="oncePenalty")			public String oncePenalty;



}
