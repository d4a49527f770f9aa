/*
 * One picture with its url and pid, both kept as strings.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class IdentifyPicture {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "pid")
    public String pid;
}
