/*
 * One reply to a comment, holding its text and time as strings.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 回复
 */
public class Reply implements Serializable {

    private static final long serialVersionUID = 1L;
    @JSONField(name="replyContent")			public String replyContent;
    @JSONField(name="replyTime")			public String replyTime;
}
