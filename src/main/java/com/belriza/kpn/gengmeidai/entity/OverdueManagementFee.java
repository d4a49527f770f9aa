/*
 * Pairs an overdue management fee ratio string with its description. It is not Serializable.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 逾期管理费
 */
public class OverdueManagementFee {

    @JSONField(name = "managementFee")      //管理费比
    public String managementFee;

    @JSONField(name = "description")
    public String description;
}
