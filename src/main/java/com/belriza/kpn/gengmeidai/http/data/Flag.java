/*
 * Single boolean from the flag key; it reads false when the key is absent.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Flag {
    @JSONField(name = "flag")
    public boolean flag;
}
