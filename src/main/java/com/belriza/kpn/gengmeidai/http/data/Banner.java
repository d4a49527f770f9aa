/*
 * One banner entry with name, url, href and an integer order that reads 0 when its key is missing.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Banner {
    @JSONField(name = "name")
    public String name;

    @JSONField(name="url")
    public String url;

    @JSONField(name = "href")
    public String href;

    @JSONField(name = "order")
    public int order;
}
