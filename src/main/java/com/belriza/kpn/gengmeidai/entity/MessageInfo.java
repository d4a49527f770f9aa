/*
 * One system message with an id, type, read flag, title, content, avatar and link. All fields
 * except the id are strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 *
 * 系统信息
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id is a primitive long defaulting to 0, while type and readed are Strings that must be
     * compared with equals.
     */
    @JSONField(name="id")           public long id;
    @JSONField(name="type")           public String type;
    @JSONField(name="readed")           public String readed;
    @JSONField(name="time")           public String time;
    @JSONField(name="title")           public String title;
    @JSONField(name="content")           public String content;
    @JSONField(name="avatar")           public String avatar;
    @JSONField(name="link")           public String link;


}
