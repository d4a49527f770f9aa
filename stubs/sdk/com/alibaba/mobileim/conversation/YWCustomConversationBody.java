package com.alibaba.mobileim.conversation;

/** Stand-in for the body of an app-defined conversation; the stand-in never starts one. */
public class YWCustomConversationBody extends YWConversationBody {

    private final String identity;

    public YWCustomConversationBody(String identity) {
        this.identity = identity;
    }

    public String getIdentity() {
        return identity;
    }
}
