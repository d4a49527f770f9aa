package com.alibaba.mobileim.conversation;

/** Stand-in for the IM SDK's conversation body; the subclass tells the kind. */
public abstract class YWConversationBody {
}
