/*
 * One row of a repayment schedule for a financial product, holding due and actual times and
 * amounts as strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 客户管理理财产品 回款计划/项目
 *
 */
public class LoanPaymentShow implements Serializable{

    private static final long serialVersionUID = 1L;

    @JSONField(name = "payableTime")        public String payableTime;
    @JSONField(name = "payableAmount")      public String payableAmount;
    @JSONField(name = "paymentTime")        public String paymentTime;
    @JSONField(name = "payTime")            public String payTime;
    /**
     * overInterest and overdueInterest are separate keys. Both are read as given, and this class
     * derives neither from the other.
     */
    @JSONField(name = "overInterest")       public String overInterest;
    @JSONField(name = "overdueInterest")    public String overdueInterest;
}
