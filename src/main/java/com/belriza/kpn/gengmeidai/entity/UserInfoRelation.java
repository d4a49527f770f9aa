/*
 * Describes how the viewed user relates to the current one: a friend flag and ids, a conversation
 * id, and invitation data, all bound to JSON keys by fastjson.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserInfoRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "isFriend")
    public boolean isFriend;

    @JSONField(name = "friendId")
    public long friendId;

    @JSONField(name = "friendIdBaichuan")
    public String friendIdBaichuan;

    @JSONField(name = "conversationId")
    public String conversationId;

    /**
     * comeFrom and processResult are raw ints; no constants or checks in this class limit their
     * range.
     */
    @JSONField(name = "comeFrom")
    public int comeFrom;

    @JSONField(name = "invitationId")
    public long invitationId;

    @JSONField(name = "processResult")
    public int processResult;

    @JSONField(name = "comment")
    public String comment;
}
