/*
 * Envelope whose data key deserializes into one ActiveInviterInfo; other keys are skipped.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ActiveInviterInfoData {
    @JSONField(name = "data")
    public ActiveInviterInfo data;
}
