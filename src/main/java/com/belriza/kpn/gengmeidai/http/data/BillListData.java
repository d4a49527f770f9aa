/*
 * Envelope binding the data key to a BillList page.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BillListData {
    @JSONField(name = "data")
    public BillList data;
}
