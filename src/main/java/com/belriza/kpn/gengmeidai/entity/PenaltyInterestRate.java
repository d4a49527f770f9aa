/*
 * Pairs the early-repayment penalty interest rate string with its description text.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 提前还款罚息
 */
public class PenaltyInterestRate {

    @JSONField(name="penaltyInterestRate")
    public String penaltyInterestRate;

    @JSONField(name="description")
    public String description;
}
