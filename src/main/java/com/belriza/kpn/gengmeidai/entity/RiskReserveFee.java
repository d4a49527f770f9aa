/*
 * Pairs a risk reserve fee ratio string with its description text.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 风险备用金
 */
public class RiskReserveFee {

    @JSONField(name = "riskFee")        //风险费比
    public String riskFee;

    @JSONField(name = "description")
    public String description;
}
