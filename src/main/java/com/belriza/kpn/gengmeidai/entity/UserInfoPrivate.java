/*
 * Holds a user's visibility flags for work and education entries as ints, and offers helpers that
 * turn them into booleans.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoPrivate implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int HIDE = 0;
    public static final int SHOW = 1;

    @JSONField(name = "work")
    public int work;

    @JSONField(name = "edu")
    public int edu;

    /**
     * Returns true only when work equals SHOW (1); HIDE (0) or any other value gives false.
     */
    public boolean isShowWork(){
        return work == SHOW;
    }

    public boolean isShowEdu(){
        return edu == SHOW;
    }
}
