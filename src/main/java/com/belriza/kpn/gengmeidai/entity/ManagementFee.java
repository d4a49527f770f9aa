/*
 * Pairs a management fee rate string with its description text. Unlike most entities here, it is
 * not Serializable.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 管理费
 */
public class ManagementFee {

    @JSONField(name = "managementFee")          //管理费率
    public String managementFee;

    @JSONField(name = "description")
    public String description;
}
