/*
 * One past loan record of a user, with money, rate and date values kept as the strings sent.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 借款记录
 */
public class LoanHistory implements Serializable {

    private static final long serialVersionUID = 1L;
    @JSONField(name="title")				public String title;
    /**
     * category is an int code beside a separate categoryImage string, and an absent key reads as
     * 0.
     */
    @JSONField(name="category")				public int category;
    @JSONField(name="categoryImage")		public String categoryImage;
    @JSONField(name="contractNumber")		public String contractNumber;
    /**
     * amount, monthRate and paybackAmount are Strings, so sums or comparisons need parsing.
     */
    @JSONField(name="amount")				public String amount;
    @JSONField(name="monthRate")			public String monthRate;
    @JSONField(name="loanDate")				public String loanDate;
    @JSONField(name="overDate")				public String overDate;
    @JSONField(name="paybackAmount")		public String paybackAmount;
    @JSONField(name="dateLimit")			public String dateLimit;
}
