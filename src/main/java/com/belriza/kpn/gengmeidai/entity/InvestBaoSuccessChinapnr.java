/*
 * fastjson fills each field from the key in its @JSONField, which keeps the gateway's capitalized
 * key names. The field names match those keys, so the JSON and the object read alike. No value is
 * converted, so amounts, dates and flags stay exactly as the server sent them.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The signed gateway form for buying a bao product, under the gateway's own field names (as
 * InvestSuccessChinapnr). Every value is text.
 */
public class InvestBaoSuccessChinapnr {

    @JSONField(name = "CmdId")                    public String CmdId;
    @JSONField(name = "Version")                  public String Version;
    @JSONField(name = "IsFreeze")                 public String IsFreeze;
    @JSONField(name = "MaxTenderRate")            public String MaxTenderRate;
    @JSONField(name = "OrdId")                    public String OrdId;
    @JSONField(name = "OrdDate")                  public String OrdDate;
    @JSONField(name = "TransAmt")                 public String TransAmt;
    @JSONField(name = "RetUrl")                   public String RetUrl;
    @JSONField(name = "BgRetUrl")                 public String BgRetUrl;
    @JSONField(name = "BorrowerDetails")          public String BorrowerDetails;
    @JSONField(name = "MerCustId")                public String MerCustId;
    @JSONField(name = "UsrCustId")                public String UsrCustId;
    @JSONField(name = "ReqExt")                   public String ReqExt;
    @JSONField(name = "FreezeOrdId")              public String FreezeOrdId;
    @JSONField(name = "MerPriv")                  public String MerPriv;
    /**
     * ChkValue is kept as text along with the rest, and the class changes no value, so the signed
     * form stays as the server built it.
     */
    @JSONField(name = "ChkValue")                 public String ChkValue;
}
