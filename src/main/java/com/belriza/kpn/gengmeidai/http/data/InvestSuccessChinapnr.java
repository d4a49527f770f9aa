/*
 * Flat set of string parameters bound from capitalized JSON keys, including CmdId, TransAmt,
 * BorrowerDetails and ChkValue; InvestSuccessChinapnrData carries it under its data key.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class InvestSuccessChinapnr {
    @JSONField(name = "CmdId")
    public String CmdId;

    @JSONField(name = "Version")
    public String Version;

    @JSONField(name = "IsFreeze")
    public String IsFreeze;

    @JSONField(name = "MaxTenderRate")
    public String MaxTenderRate;

    @JSONField(name = "OrdId")
    public String OrdId;

    @JSONField(name = "OrdDate")
    public String OrdDate;

    /**
     * TransAmt, like MaxTenderRate above, is a String, so numeric-looking values are held as text
     * with no parsing.
     */
    @JSONField(name = "TransAmt")
    public String TransAmt;

    @JSONField(name = "RetUrl")
    public String RetUrl;

    @JSONField(name = "BgRetUrl")
    public String BgRetUrl;

    /**
     * BorrowerDetails is one String here; any structure inside it stays unparsed text.
     */
    @JSONField(name = "BorrowerDetails")
    public String BorrowerDetails;

    @JSONField(name = "MerCustId")
    public String MerCustId;

    @JSONField(name = "UsrCustId")
    public String UsrCustId;

    @JSONField(name = "ReqExt")
    public String ReqExt;

    @JSONField(name = "FreezeOrdId")
    public String FreezeOrdId;

    @JSONField(name = "MerPriv")
    public String MerPriv;

    @JSONField(name = "ChkValue")
    public String ChkValue;
}
