/*
 * A single college entry holding only its name from the name key.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class College {
    @JSONField(name = "name")
    public String name;
}
