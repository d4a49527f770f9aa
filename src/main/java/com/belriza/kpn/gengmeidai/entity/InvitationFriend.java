/*
 * Carries one friend invitation or search hit as fastjson fills it, one public field per JSON key,
 * with no methods or checks of its own.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A friend request or a search hit. processResult: 1 waiting, 2 added, 3 waiting for my accept.
 * isSearch is set by the search screen, not by the server.
 */
public class InvitationFriend {

    @JSONField(name = "invitationId")             public long invitationId;
    @JSONField(name = "userId")                   public long userId;
    @JSONField(name = "avatar")                   public String avatar;
    @JSONField(name = "nickName")                 public String nickName;
    /**
     * The same int code that HttpRequestFactory.friendInvite sends as comeFrom.
     */
    @JSONField(name = "comeFrom")                 public int comeFrom;
    @JSONField(name = "comment")                  public String comment;
    @JSONField(name = "isFriend")                 public boolean isFriend;
    /**
     * Read against the codes 1, 2 and 3 listed above; nothing here rejects any other value.
     */
    @JSONField(name = "processResult")            public int processResult;
    /**
     * Bound to a JSON key like the other fields, so after parsing it stays false unless the reply
     * happens to carry the key.
     */
    @JSONField(name = "isSearch")                 public boolean isSearch;
}
