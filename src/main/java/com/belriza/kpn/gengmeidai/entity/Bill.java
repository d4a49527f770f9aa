/*
 * One bill line filled by fastjson. All seven fields are kept as the server's text, so any sum
 * over income, expense or freeze needs parsing first.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 账单. Money values are text and may carry the currency sign; time is "yyyy-MM-dd HH:mm:ss".
 */
public class Bill {

    @JSONField(name = "time")                     public String time;
    @JSONField(name = "month")                    public String month;
    @JSONField(name = "income")                   public String income;
    @JSONField(name = "expense")                  public String expense;
    @JSONField(name = "freeze")                   public String freeze;
    @JSONField(name = "detail")                   public String detail;
    @JSONField(name = "desc")                     public String desc;
}
