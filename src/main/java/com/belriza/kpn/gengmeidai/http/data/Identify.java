/*
 * One identification category with its type code, display name, introduction text and a list of
 * IdentifyPicture entries.
 */
package com.belriza.kpn.gengmeidai.http.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Identify {
    /**
     * Eight type codes as constants; compare the deserialized type field with equals, since a
     * parsed String is a different object from these literals.
     */
    public static final String TYPE_IDENTIFY = "IDENTIFY";
    public static final String TYPE_WORK = "WORK";
    public static final String TYPE_CREDITREPORT = "CREDITREPORT";
    public static final String TYPE_CONTACTS = "CONTACTS";
    public static final String TYPE_LIFEPHOTO = "LIFEPHOTO";
    public static final String TYPE_INCOME = "INCOME";
    public static final String TYPE_EDUCATION = "EDUCATION";
    public static final String TYPE_OTHER = "OTHER";

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "typeName")
    public String typeName;

    @JSONField(name = "introduction")
    public String introduction;

    @JSONField(name = "pictures")
    public List<IdentifyPicture> pictures;
}
