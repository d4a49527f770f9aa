/*
 * One loan the user is bidding on under My Investments, with amounts, progress and rates held
 * mostly as strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的投资-我的投标
 */
public class TenderBid{
    @JSONField(name="category")					public int category;
    @JSONField(name="categoryImage")			public String categoryImage;
    @JSONField(name="loanNum")					public String loanNum;
    @JSONField(name="loanTitle")				public String loanTitle;
	@JSONField(name="investAmount")				public String investAmount;
	@JSONField(name="creditValue")				public String creditValue;
	/**
	 * loanLimit is an int, unlike the string amounts, so it defaults to 0 when missing.
	 */
	@JSONField(name="loanLimit")				public int loanLimit;
	@JSONField(name="freezeTime")				public String freezeTime;
	@JSONField(name="yearInterest")				public String yearInterest;
	@JSONField(name="place")					public String place;
	/**
	 * bidProgress is a String, so any percentage or bar value must be parsed from it.
	 */
	@JSONField(name="bidProgress")				public String bidProgress;
	@JSONField(name="call")						public String call;
	@JSONField(name="contractNumber")			public String contractNumber;
}
