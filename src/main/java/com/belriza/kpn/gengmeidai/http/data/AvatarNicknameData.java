/*
 * Serializable envelope for an AvatarNickname under the data key; with no explicit
 * serialVersionUID, Java derives one from the class shape.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.belriza.kpn.gengmeidai.entity.AvatarNickname;

import java.io.Serializable;

public class AvatarNicknameData implements Serializable {
    @JSONField(name = "data")
    public AvatarNickname data;
}
