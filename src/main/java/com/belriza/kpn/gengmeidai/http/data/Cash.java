/*
 * Flat set of string parameters bound from capitalized JSON keys such as CmdId, TransAmt and
 * ChkValue; CashThirdData carries it under its data key, and absent keys leave fields null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Cash {
    @JSONField(name = "Version")
    public String Version;

    @JSONField(name = "CmdId")
    public String CmdId;

    @JSONField(name = "CharSet")
    public String CharSet;

    @JSONField(name = "OpenAcctId")
    public String OpenAcctId;

    @JSONField(name = "UsrCustId")
    public String UsrCustId;

    @JSONField(name = "MerCustId")
    public String MerCustId;

    @JSONField(name = "OrdId")
    public String OrdId;

    /**
     * TransAmt and ServFee below are Strings, so amounts stay as the exact text received, with no
     * numeric parsing or rounding.
     */
    @JSONField(name = "TransAmt")
    public String TransAmt;

    @JSONField(name = "ServFeeAcctId")
    public String ServFeeAcctId;

    @JSONField(name = "ServFee")
    public String ServFee;

    @JSONField(name = "RetUrl")
    public String RetUrl;

    @JSONField(name = "BgRetUrl")
    public String BgRetUrl;

    @JSONField(name = "ReqExt")
    public String ReqExt;

    @JSONField(name = "Remark")
    public String Remark;

    @JSONField(name = "MerPriv")
    public String MerPriv;

    @JSONField(name = "ChkValue")
    public String ChkValue;
}
