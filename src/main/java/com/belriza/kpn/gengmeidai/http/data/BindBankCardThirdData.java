/*
 * Envelope whose data key holds a set of string parameters in the nested Data class.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class BindBankCardThirdData {
    @JSONField(name = "data")
    public Data data;

    /**
     * Non-static inner class, so Java ties each Data instance to an enclosing
     * BindBankCardThirdData; its JSON keys keep capitalized names such as MerCustId and ChkValue.
     */
    public class Data {
        @JSONField(name = "Version")
        public String Version;

        @JSONField(name = "MerCustId")
        public String MerCustId;

        @JSONField(name = "CmdId")
        public String CmdId;

        @JSONField(name = "UsrCustId")
        public String UsrCustId;

        @JSONField(name = "BgRetUrl")
        public String BgRetUrl;

        @JSONField(name = "MerPriv")
        public String MerPriv;

        @JSONField(name = "ChkValue")
        public String ChkValue;
    }
}
