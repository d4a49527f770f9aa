/*
 * One instalment of a loan's repayment plan, with amounts, status and times held as strings from
 * the JSON.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 应还款信息
 */
public class Payment implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * String constants for payment status values. Because they are Strings, compare them with
     * equals, not ==.
     */
    public static final String PAY_CURRENT = "current";
    public static final String PAY_PAID = "paid";
    public static final String PAY_ADVANCE = "advance";
    public static final String PAY_OVERDUE = "overdue";

    /**
     * ordTime is an int, so an absent key gives 0.
     */
    @JSONField(name="ordTime")					public int ordTime;
    @JSONField(name="payAmount")				public String payAmount;
    @JSONField(name="payAmountValue")			public String payAmountValue;
    @JSONField(name="pay")						public String pay;
    @JSONField(name="state")					public String state;
    @JSONField(name="repaymentProcessStatus")	public String repaymentProcessStatus;
    @JSONField(name="payableTime")				public String payableTime;
	@JSONField(name="payPrinciple")				public String payPrinciple;
	@JSONField(name="payInterest")				public String payInterest;
	@JSONField(name="overInterest")				public String overInterest;
	@JSONField(name="overManaFee")				public String overManaFee;
	@JSONField(name="payTime")					public String payTime;


    public int phase;
}
