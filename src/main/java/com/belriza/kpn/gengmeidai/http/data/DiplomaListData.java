/*
 * Envelope binding the data key to a list of Diploma; the list is null when the key is missing.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Diploma;

import java.util.List;

public class DiplomaListData {
    @JSONField(name = "data")
    public List<Diploma> data;
}
