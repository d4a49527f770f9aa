/*
 * fastjson fills the three text fields by key. The class is Serializable with a fixed
 * serialVersionUID of 1, so it can go into a Bundle or stream.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Another user's remark, nickname and avatar, looked up by chat id.
 */
public class AvatarNickname implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "comment")                  public String comment;
    @JSONField(name = "nickName")                 public String nickName;
    @JSONField(name = "avatar")                   public String avatar;
}
