/*
 * Holds one work-history entry of a user (position, company, time span and description), bound to
 * JSON keys by fastjson and Serializable.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoWork implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "id")
    public long id;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "companyName")
    public String companyName;

    /**
     * Start and end times stay raw strings; no date format is checked here.
     */
    @JSONField(name = "startTime")
    public String startTime;

    @JSONField(name = "endTime")
    public String endTime;

    @JSONField(name = "desc")
    public String desc;
}
