/*
 * Balance figures kept as strings under two sets of keys, balanceValue/freezeValue/availableValue
 * and FrzBal/AcctBal/AvlBal; whichever keys a response carries are filled and the rest stay null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Balance {

    @JSONField(name="balanceValue")
    public String balanceValue;
    @JSONField(name="freezeValue")
    public String freezeValue;
    @JSONField(name="availableValue")
    public String availableValue;
    @JSONField(name = "FrzBal")
    public String FrzBal;
    @JSONField(name = "AcctBal")
    public String AcctBal;
    @JSONField(name = "AvlBal")
    public String AvlBal;
}
