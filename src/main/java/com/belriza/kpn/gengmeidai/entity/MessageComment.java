/*
 * One message about a comment left on a loan project, linking back to the loan by loanId and
 * contractNumber.
 */
package com.belriza.kpn.gengmeidai.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 项目留言消息
 */
public class MessageComment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * readed is a String, not a boolean, so read status is checked by string comparison.
     */
    @JSONField(name="readed")           public String readed;
    @JSONField(name="time")             public String time;
    @JSONField(name="from")             public String from;
    @JSONField(name="content")          public String content;
    @JSONField(name="loanTitle")        public String loanTitle;
    @JSONField(name="contractNumber")   public String contractNumber;
    /**
     * loanId is a primitive long, so a missing key yields 0 rather than null.
     */
    @JSONField(name="loanId")           public long loanId;
    @JSONField(name="avatar")           public String avatar;
    @JSONField(name="action")           public String action;



}
