/*
 * Holds one bao holding row as fastjson reads it, one public text field per JSON key. Amounts,
 * profit and end time are never parsed.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One bao holding of the user (LoanCreditList "results"). baoId is text, like LoanBao.baoId.
 */
public class LoanCredit implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, matching the String baoId parameter of loanBaoDetail and investBaoBid.
     */
    @JSONField(name = "baoId")                    public String baoId;
    @JSONField(name = "title")                    public String title;
    @JSONField(name = "stateName")                public String stateName;
    @JSONField(name = "hasFloatingRate")          public String hasFloatingRate;
    @JSONField(name = "creditAmount")             public String creditAmount;
    @JSONField(name = "profit")                   public String profit;
    @JSONField(name = "floatingProfit")           public String floatingProfit;
    @JSONField(name = "formattedEndTime")         public String formattedEndTime;
}
