/*
 * Three booleans telling whether the real name, email and mobile have been filled in. Absent keys
 * read as false.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户是否填过个人信息
 */
public class UserInfoAuth implements Serializable{
    private static final long serialVersionUID = 1L;
    @JSONField(name="realName")             public boolean realName;
    @JSONField(name="email")                public boolean email;
    @JSONField(name="mobile")               public boolean mobile;
}
