/*
 * Holds the detail reply of one bao product, as fastjson fills it from the annotated keys. It
 * repeats every list field of LoanBao under the same keys and in the same order, then adds the
 * purchase limits, end time, description and two page addresses. All values are text. Id and baoId
 * are the same pair that loanBaoDetail sent to fetch it.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A bao product's detail (LoanBaobao "bao"): the list keys of LoanBao plus the amounts, rates and pages
 * of the detail screen.
 */
public class LoanBaoDetail implements Serializable {

    /**
     * Fixed so that changing the field set does not by itself break reading an earlier serialized
     * copy.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java name Id, JSON key id, exactly as in LoanBao, so the pair can be carried from a list row
     * to its detail unchanged.
     */
    @JSONField(name = "id")                       public String Id;
    @JSONField(name = "baoId")                    public String baoId;
    @JSONField(name = "title")                    public String title;
    @JSONField(name = "stateName")                public String stateName;
    @JSONField(name = "stateColor")               public String stateColor;
    @JSONField(name = "hasFloatingRate")          public String hasFloatingRate;
    @JSONField(name = "formattedApplyRate")       public String formattedApplyRate;
    @JSONField(name = "formattedFloatingRate")    public String formattedFloatingRate;
    @JSONField(name = "formattedInvestMinLimit")  public String formattedInvestMinLimit;
    @JSONField(name = "investedCount")            public String investedCount;
    @JSONField(name = "repayTimeLimit")           public String repayTimeLimit;
    @JSONField(name = "repayTimeType")            public String repayTimeType;
    /**
     * The raw counterpart of formattedInvestMinLimit; both are strings and neither is converted
     * here.
     */
    @JSONField(name = "investMinLimit")           public String investMinLimit;
    @JSONField(name = "availableAmount")          public String availableAmount;
    @JSONField(name = "formattedEndTime")         public String formattedEndTime;
    @JSONField(name = "description")              public String description;
    /**
     * Both page addresses come as plain strings from the reply and are not checked.
     */
    @JSONField(name = "contentUrl")               public String contentUrl;
    @JSONField(name = "agreementUrl")             public String agreementUrl;
}
