/*
 * Envelope binding the data key to one InvestBaoSuccessChinapnr object.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.InvestBaoSuccessChinapnr;

public class InvestBaoSuccessChinapnrData {
    @JSONField(name = "data")
    public InvestBaoSuccessChinapnr data;
}
