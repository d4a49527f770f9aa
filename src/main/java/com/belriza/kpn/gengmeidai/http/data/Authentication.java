/*
 * Flat record of a user's education, work, residence, social and contact details, bound field by
 * field from JSON through fastjson annotations. Every value is a String, including times, salary
 * and phone numbers, so no parsing or format check happens here, and an absent key leaves its
 * field null.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

public class Authentication {
    @JSONField(name = "university")
    public String university;

    @JSONField(name = "college")
    public String college;

    @JSONField(name = "qualification")
    public String qualification;

    @JSONField(name = "enrollTime")
    public String enrollTime;

    @JSONField(name = "graduateTime")
    public String graduateTime;

    @JSONField(name = "userType")
    public String userType;

    @JSONField(name = "workOrgName")
    public String workOrgName;

    @JSONField(name = "workOrgType")
    public String workOrgType;

    @JSONField(name = "industryType")
    public String industryType;

    @JSONField(name = "workProvince")
    public String workProvince;

    @JSONField(name = "workCity")
    public String workCity;

    @JSONField(name = "workCounty")
    public String workCounty;

    @JSONField(name = "workStreet")
    public String workStreet;

    @JSONField(name = "workLevel")
    public String workLevel;

    @JSONField(name = "workPhone")
    public String workPhone;

    @JSONField(name = "workTime")
    public String workTime;

    @JSONField(name = "snsQQ")
    public String snsQQ;

    @JSONField(name = "weixin")
    public String weixin;

    @JSONField(name = "liveProvince")
    public String liveProvince;

    @JSONField(name = "liveCity")
    public String liveCity;

    @JSONField(name = "liveCounty")
    public String liveCounty;

    @JSONField(name = "liveStreet")
    public String liveStreet;

    @JSONField(name = "workSalary")
    public String workSalary;

    /**
     * The JSON key is familycontactRelation with a lowercase c, unlike the field name; the
     * annotation string, not the field name, decides the binding, so renaming the field keeps
     * matching but editing the string changes which key is read.
     */
    @JSONField(name = "familycontactRelation")
    public String familyContactRelation;

    @JSONField(name = "familyContactPerson")
    public String familyContactPerson;

    /**
     * Also bound to a lowercase familycontactPhone key, while familyContactPerson above uses an
     * uppercase C.
     */
    @JSONField(name = "familycontactPhone")
    public String familyContactPhone;

    @JSONField(name = "otherContactRelation")
    public String otherContactRelation;

    @JSONField(name = "otherContactPerson")
    public String otherContactPerson;

    @JSONField(name = "otherContactPhone")
    public String otherContactPhone;
}
