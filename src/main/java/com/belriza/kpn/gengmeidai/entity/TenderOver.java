/*
 * One investment whose loan has been repaid, with settle time, returned amount and interest next
 * to the loan identifiers.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的投资-已还款
 */
public class TenderOver {

    @JSONField(name="category")					public int category;
    @JSONField(name="categoryImage")			public String categoryImage;
    @JSONField(name="loanNum")					public String loanNum;
    @JSONField(name="loanTitle")				public String loanTitle;
	@JSONField(name="investAmount")				public String investAmount;
	/**
	 * loanLimit is the only int besides category, so both default to 0 when absent.
	 */
	@JSONField(name="loanLimit")				public int loanLimit;
	@JSONField(name="yearInterest")				public String yearInterest;
	@JSONField(name="place")					public String place;
	@JSONField(name="call")						public String call;
	@JSONField(name="settleTime")				public String settleTime;
	/**
	 * paymentAmount and paymentInterest are Strings, so totals need parsing.
	 */
	@JSONField(name="paymentAmount")			public String paymentAmount;
	@JSONField(name="paymentInterest")			public String paymentInterest;
	@JSONField(name="loanState")				public String loanState;
	@JSONField(name="contractNumber")			public String contractNumber;
}
