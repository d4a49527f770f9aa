/*
 * Models one user tag with its name, click count, visibility and click state, read from JSON by
 * fastjson.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int HIDE = 0;
    public static final int OPEN = 1;

    @JSONField(name = "tag")
    public long tag;

    @JSONField(name = "tagName")
    public String tagName;

    @JSONField(name = "accumulateCount")
    public int accumulateCount;

    /**
     * Holds HIDE (0) or OPEN (1). The method isOpen() below reads this value, so the field and the
     * method share a name but not a type.
     */
    @JSONField(name = "isOpen")
    public int isOpen;

    @JSONField(name = "isClick")
    public boolean isClick;

    /**
     * Returns true only when isOpen equals OPEN (1); 0 or any other value gives false.
     */
    public boolean isOpen(){
        return isOpen == OPEN;
    }

}
