/*
 * Envelope binding the data key to a list of Banner entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BannerData {
    @JSONField(name = "data")
    public List<Banner> data;
}
