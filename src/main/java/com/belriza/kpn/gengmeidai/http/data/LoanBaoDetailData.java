/*
 * The field named date is bound to the data key and holds one LoanBaobao.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanBaoDetailData {
    @JSONField(name = "data")
    public LoanBaobao date;
}
