/*
 * Pairs an overdue penalty interest ratio string with its description text.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 逾期罚息
 */
public class OverduePenaltyInterest {

    @JSONField(name = "penaltyInterestRate")    //罚息比
    public String penaltyInterestRate;

    @JSONField(name = "description")
    public String description;
}
