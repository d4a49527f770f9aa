/*
 * Carries a user's profile fields, filled from JSON by fastjson through the @JSONField key names.
 * It is Serializable, so a whole instance can be passed between components.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "userId")
    public long userId;

    @JSONField(name = "avatar")
    public String avatar;

    @JSONField(name = "sex")
    public String sex;

    @JSONField(name = "nickName")
    public String nickName;

    @JSONField(name = "country")
    public String country;

    @JSONField(name = "province")
    public String province;

    /**
     * The JSON key and the field are both spelled ctiy, so incoming data must use that exact key
     * for this field to be set.
     */
    @JSONField(name = "ctiy")
    public String ctiy;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "qq")
    public String qq;

    @JSONField(name = "mobile")
    public String mobile;

    @JSONField(name = "friendIdBaichuan")
    public String friendIdBaichuan;

    /**
     * If the isVerify key is absent from the JSON, this keeps the Java default of false.
     */
    @JSONField(name = "isVerify")
    public boolean isVerify;

}
