/*
 * Holds one education entry of a user, filled from JSON by fastjson through the @JSONField key
 * names. It is Serializable, so a whole instance can be passed or stored.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoEdu implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "id")
    public long id;

    @JSONField(name = "university")
    public String university;

    @JSONField(name = "college")
    public String college;

    @JSONField(name = "qualification")
    public String qualification;

    @JSONField(name = "major")
    public String major;

    /**
     * Enrollment and graduation times stay as raw strings, exactly as received; nothing here
     * parses them as dates.
     */
    @JSONField(name = "enrollTime")
    public String enrollTime;

    @JSONField(name = "graduateTime")
    public String graduateTime;

    @JSONField(name = "desc")
    public String desc;

}
