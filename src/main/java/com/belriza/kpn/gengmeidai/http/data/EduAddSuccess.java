/*
 * Envelope carrying the UserInfoEdu record returned under the data key.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.UserInfoEdu;

public class EduAddSuccess {
    @JSONField(name = "data")
    public UserInfoEdu data;
}
