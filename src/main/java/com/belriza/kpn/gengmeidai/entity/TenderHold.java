/*
 * One held investment, with amounts and rates as strings plus a nested repayment table of
 * LoanPaymentShow rows. The String loanState and contractNumber identify the loan's state and
 * record.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 我的投资-投资中
 */
public class TenderHold {
    @JSONField(name="category")					public int category;
    @JSONField(name="categoryImage")			public String categoryImage;
    @JSONField(name="loanNum")					public String loanNum;
    @JSONField(name="loanTitle")				public String loanTitle;
    @JSONField(name="loanAmount")				public String loanAmount;
    /**
     * loanLimit is an int and defaults to 0 when missing, unlike the string fields around it.
     */
    @JSONField(name="loanLimit")				public int loanLimit;
	@JSONField(name="yearInterest")				public String yearInterest;
	@JSONField(name="place")					public String place;
	@JSONField(name="loanState")				public String loanState;
	@JSONField(name="loanTime")					public String loanTime;
	@JSONField(name="call")						public String call;
	@JSONField(name="repaymentRate")			public String repaymentRate;
	@JSONField(name="repaymentAmount")			public String repaymentAmount;
	/**
	 * lavePaymentAmount and repaymentAmount both arrive as Strings, so this class takes the
	 * remaining amount as sent and does not compute it.
	 */
	@JSONField(name="lavePaymentAmount")		public String lavePaymentAmount;
	@JSONField(name="allInvest")				public String allInvest;
	@JSONField(name="relimit")					public String relimit;
	@JSONField(name="contractNumber")			public String contractNumber;
	/**
	 * payTable is null when the key is missing, so check it before iterating the rows.
	 */
	@JSONField(name="payTable")					public List<LoanPaymentShow> payTable;

}
