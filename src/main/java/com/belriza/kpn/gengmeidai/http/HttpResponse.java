/*
 * Holds the common result flag and reason text that fastjson maps from a response's JSON body.
 */
package com.belriza.kpn.gengmeidai.http;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpResponse {

    @JSONField(name = "result")
    public boolean result;

    @JSONField(name = "reason")
    public String reason;

}
