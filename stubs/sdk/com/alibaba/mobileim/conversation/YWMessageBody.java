package com.alibaba.mobileim.conversation;

/** Stand-in for an IM SDK message body: content, a one-line summary and app data kept beside it. */
public class YWMessageBody {

    private String content;
    private String summary;
    private Object extraData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
