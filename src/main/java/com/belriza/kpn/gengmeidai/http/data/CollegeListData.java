/*
 * Envelope binding the data key to a list of College entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CollegeListData {
    @JSONField(name = "data")
    public List<College> data;
}
