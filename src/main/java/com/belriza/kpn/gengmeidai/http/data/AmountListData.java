/*
 * Envelope binding the data key to a list of Amount; a missing key leaves the list null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.Amount;

import java.util.List;

public class AmountListData {
    @JSONField(name = "data")
    public List<Amount> data;
}
