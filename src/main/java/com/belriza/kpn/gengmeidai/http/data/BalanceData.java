/*
 * Envelope binding the data key to one Balance.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BalanceData {
    @JSONField(name = "data")
    public Balance data;
}
