/*
 * Envelope binding the data key to a single Authentication record.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class AuthenticationData {
    @JSONField(name = "data")
    public Authentication data;
}
