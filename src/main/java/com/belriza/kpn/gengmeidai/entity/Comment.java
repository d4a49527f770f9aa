/*
 * Filled by fastjson, with replys holding the nested Reply list. Java serialization of the whole
 * object succeeds only if that list and every Reply in it are serializable too.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 项目留言 with its replies.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "avatar")                   public String avatar;
    @JSONField(name = "commentNickname")          public String commentNickname;
    @JSONField(name = "commentTime")              public String commentTime;
    @JSONField(name = "commentContent")           public String commentContent;
    @JSONField(name = "replys")                   public List<Reply> replys;
}
