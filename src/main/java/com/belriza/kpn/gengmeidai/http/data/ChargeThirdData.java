/*
 * Envelope whose data key holds a nested Data object of string parameters, each bound from a
 * capitalized JSON key such as CmdId, TransAmt or ChkValue.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ChargeThirdData {
    @JSONField(name = "data")
    public Data data;

    /**
     * Non-static inner class: every Data instance belongs to an enclosing ChargeThirdData, and its
     * fields stay null when their keys are absent.
     */
    public class Data {
        @JSONField(name = "Version")
        public String Version;

        @JSONField(name = "CmdId")
        public String CmdId;

        @JSONField(name = "MerCustId")
        public String MerCustId;

        @JSONField(name = "UsrCustId")
        public String UsrCustId;

        @JSONField(name = "OrdId")
        public String OrdId;

        @JSONField(name = "OrdDate")
        public String OrdDate;

        /**
         * Kept as a String, so the amount is held exactly as the text received.
         */
        @JSONField(name = "TransAmt")
        public String TransAmt;

        @JSONField(name = "GateBusiId")
        public String GateBusiId;

        @JSONField(name = "OpenBankId")
        public String OpenBankId;

        @JSONField(name = "DcFlag")
        public String DcFlag;

        @JSONField(name = "BgRetUrl")
        public String BgRetUrl;

        @JSONField(name = "RetUrl")
        public String RetUrl;

        @JSONField(name = "MerPriv")
        public String MerPriv;

        @JSONField(name = "ChkValue")
        public String ChkValue;
    }
}
