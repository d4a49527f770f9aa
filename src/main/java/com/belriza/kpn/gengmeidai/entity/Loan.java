/*
 * Holds one loan of the market list as fastjson parses it: each public field takes the JSON key
 * named in its annotation. Every value except userId stays text, so progress, rate, amount and
 * repay time reach the screen exactly as the server wrote them.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One loan of the market list (LoanList "results").
 */
public class Loan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The loan's key for later calls: HttpRequestFactory sends it as loan_no through
     * contractParams, or as contractNumber to profileViewVisitor and tagAddOther.
     */
    @JSONField(name = "contractNumber")           public String contractNumber;
    @JSONField(name = "projectName")              public String projectName;
    @JSONField(name = "state")                    public String state;
    @JSONField(name = "school")                   public String school;
    @JSONField(name = "sex")                      public String sex;
    @JSONField(name = "negative")                 public String negative;
    @JSONField(name = "progress")                 public String progress;
    @JSONField(name = "tenderRate")               public String tenderRate;
    @JSONField(name = "repayTime")                public String repayTime;
    /**
     * The amount arrives split into a short value and its unit, both text, and is never recombined
     * here.
     */
    @JSONField(name = "amountShortValue")         public String amountShortValue;
    @JSONField(name = "amountUnit")               public String amountUnit;
    @JSONField(name = "imageicon")                public String imageicon;
    /**
     * Numeric, so it can be passed to the long overload of profileViewVisitor.
     */
    @JSONField(name = "userId")                   public long userId;
}
