/*
 * Keeps no id, author or time, which the SDK's YWMessage has.
 */
package com.alibaba.mobileim.conversation;

/** Stand-in for an IM SDK message (made by YWMessageChannel). */
public class YWMessage {

    public static final int SUB_TYPE_TEXT = 0;
    public static final int SUB_TYPE_GEO = 8;
    public static final int SUB_TYPE_TRIBE_CUSTOM = 17;

    private final int subType;
    private final YWMessageBody messageBody;
    private String conversationId;

    YWMessage(int subType, YWMessageBody messageBody) {
        this.subType = subType;
        this.messageBody = messageBody;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }

    /** Set when the message is sent. */
    public String getConversationId() {
        return conversationId;
    }

    void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
