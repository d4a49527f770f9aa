/*
 * Basic loan record bound from same-named JSON keys: loanId, title, description, tenderAmount,
 * monthlyRateValue, dateLimit and several descriptive strings.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class LoanBasic {
    @JSONField(name = "loanId")
    public long loanId;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "tenderAmount")
    public int tenderAmount;

    /**
     * A float keeps about seven significant decimal digits, so the parsed rate may not equal the
     * JSON text exactly.
     */
    @JSONField(name = "monthlyRateValue")
    public float monthlyRateValue;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "purpose")
    public String purpose;

    @JSONField(name = "paymentSource")
    public String paymentSource;

    @JSONField(name = "paymentMethod")
    public String paymentMethod;

    @JSONField(name = "dateLimit")
    public int dateLimit;
}
