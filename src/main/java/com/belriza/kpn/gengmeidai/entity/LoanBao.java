/*
 * Holds one bao product row from the list reply, filled by fastjson from the key in each
 * annotation. Every field is text, including the flags, counts and rates, so nothing is parsed or
 * computed here. Id and baoId are both kept because the detail request needs the pair.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One bao product of the bao list (LoanBaoList "results"). Id and baoId are kept as text and passed on
 * as String extras "id" and "baoId".
 */
public class LoanBao implements Serializable {

    /**
     * Fixed rather than computed, so adding or removing a field does not by itself make an older
     * serialized copy unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Capitalised in Java but bound to the lowercase JSON key id by the annotation; loanBaoDetail
     * sends it back under id, together with baoId.
     */
    @JSONField(name = "id")                       public String Id;
    @JSONField(name = "baoId")                    public String baoId;
    @JSONField(name = "title")                    public String title;
    @JSONField(name = "stateName")                public String stateName;
    @JSONField(name = "stateColor")               public String stateColor;
    /**
     * A text flag, not a boolean; callers must compare the string themselves.
     */
    @JSONField(name = "hasFloatingRate")          public String hasFloatingRate;
    @JSONField(name = "formattedApplyRate")       public String formattedApplyRate;
    @JSONField(name = "formattedFloatingRate")    public String formattedFloatingRate;
    @JSONField(name = "formattedInvestMinLimit")  public String formattedInvestMinLimit;
    @JSONField(name = "investedCount")            public String investedCount;
    @JSONField(name = "repayTimeLimit")           public String repayTimeLimit;
    @JSONField(name = "repayTimeType")            public String repayTimeType;
}
