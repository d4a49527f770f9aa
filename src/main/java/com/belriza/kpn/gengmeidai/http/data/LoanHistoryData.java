/*
 * Envelope whose loans field is filled from the data key with a list of LoanHistory entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.LoanHistory;

import java.util.List;

public class LoanHistoryData {
    @JSONField(name = "data")
    public List<LoanHistory> loans;
}
