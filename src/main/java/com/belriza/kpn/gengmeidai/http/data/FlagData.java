/*
 * Envelope binding the data key to one Flag.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class FlagData {
    @JSONField(name = "data")
    public Flag data;
}
