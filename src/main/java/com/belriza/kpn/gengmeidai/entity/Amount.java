/*
 * fastjson fills both fields from their @JSONField keys; amount stays text, not a number.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 借款金额: value ("5000.00") and label.
 */
public class Amount {

    @JSONField(name = "amount")                   public String amount;
    @JSONField(name = "desc")                     public String desc;
}
