/*
 * Holds one loan record parsed by fastjson from JSON whose payload sits under the "data" key. The
 * outer class only unwraps that key into the nested LoanInfo, whose public fields each take the
 * JSON value of the matching name. Most amounts, rates and dates stay as strings exactly as
 * received, so any arithmetic or date handling must parse them first; only the id, category and a
 * few counters are numeric.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.PaymentInfo;

public class LoanInfoData {
	/**
	 * Being a non-static inner class, each LoanInfo instance belongs to an enclosing LoanInfoData
	 * object.
	 */
	public class LoanInfo {
		/**
		 * Boxed Long, so a missing key leaves null rather than zero; the same holds for the
		 * Integer fields below.
		 */
		@JSONField(name = "loanUserId")
		public Long loanUserId;
		/**
		 * Primitive int, so an absent category reads as 0 and cannot be told apart from a real 0.
		 */
		@JSONField(name = "category")
		public int category;
		@JSONField(name = "title")
		public String title;
		@JSONField(name = "collectTime")
		public String collectTime;
		@JSONField(name = "assessment")
		public String assessment;
		@JSONField(name = "tenderAmount")
		public String tenderAmount;
		@JSONField(name = "flowStandard")
		public String flowStandard;

		@JSONField(name = "state")
		public String state;
		@JSONField(name = "progress")
		public String progress;
		@JSONField(name = "description")
		public String description;
		@JSONField(name = "startDay")
		public String startDay;
		@JSONField(name = "riskValue")
		public String riskValue;
		@JSONField(name = "payDays")
		public String payDays;
		@JSONField(name = "availableTenderAmount")
		public String availableTenderAmount;
		@JSONField(name = "dateLimit")
		public String dateLimit;
		@JSONField(name = "monthlyPayment")
		public String monthlyPayment;
		@JSONField(name = "monthlyRate")
		public String monthlyRate;
		@JSONField(name = "yearRate")
		public String yearRate;
		@JSONField(name = "riskFee")
		public String riskFee;
		@JSONField(name = "tenderAmountValue")
		public String tenderAmountValue;
		
		/**
		 * The current date arrives split into three Integer parts, each null when its key is
		 * absent.
		 */
		@JSONField(name = "nowYear")
		public Integer nowYear;
		@JSONField(name = "nowMonth")
		public Integer nowMonth;
		@JSONField(name = "nowDay")
		public Integer nowDay;
		@JSONField(name = "advancedRate")
		public String advancedRate;
		
		@JSONField(name = "applyTime")
		public String applyTime;
		
		@JSONField(name = "monthlyRateValue")
		public String monthlyRateValue;
		@JSONField(name = "yearRateValue")
		public String yearRateValue;
		
		@JSONField(name = "loanProcessStatus")
		public String loanProcessStatus;
		
		@JSONField(name = "upNum")
		public Integer upNum;
		@JSONField(name = "remainDays")
		public Integer remainDays;
		
		@JSONField(name = "riskFeeValue")
		public String riskFeeValue;
		@JSONField(name = "type")
		public String type;
		
		@JSONField(name = "checkFailureInfo")
		public String checkFailureInfo;
		@JSONField(name = "checkTime")
		public String checkTime;
		@JSONField(name = "purpose")
		public String purpose;
		@JSONField(name = "amountUnit")
		public String amountUnit;
		@JSONField(name = "guaranteeMethod")
		public String guaranteeMethod;
		@JSONField(name = "contractNumber")
		public String contractNumber;
		@JSONField(name = "investedAmount")
		public String investedAmount;
		@JSONField(name = "tenderEndDate")
		public String tenderEndDate;
		/**
		 * These two fields carry no annotation, so fastjson matches them by their field names
		 * userNumber and investNumber.
		 */
		public String userNumber;
		public String investNumber;
		@JSONField(name = "creditRank")
		public String creditRank;
		@JSONField(name = "manaFee")
		public String manaFee;
		@JSONField(name = "manaFeeValue")
		public String manaFeeValue;
		/**
		 * Nested JSON object parsed into the PaymentInfo entity rather than kept as a string.
		 */
		@JSONField(name = "paymentInfo")
		public PaymentInfo paymentInfo;
		@JSONField(name = "lastDay")
		public String lastDay;
		@JSONField(name = "paymentMethod")
		public String paymentMethod;
		@JSONField(name = "amountShortValue")
		public String amountShortValue;
		@JSONField(name = "paymentSource")
		public String paymentSource;
		@JSONField(name = "lastLendTime")
		public String lastLendTime;
	}

	/**
	 * Sole link from the JSON "data" key to the loan fields; it stays null when that key is
	 * missing.
	 */
	@JSONField(name = "data")
	public LoanInfo loanInfo;
}
