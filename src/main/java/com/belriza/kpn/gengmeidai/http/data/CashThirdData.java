/*
 * Envelope binding the data key to one Cash parameter set.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class CashThirdData {
    @JSONField(name = "data")
    public Cash data;
}
