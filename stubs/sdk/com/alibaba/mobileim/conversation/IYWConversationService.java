package com.alibaba.mobileim.conversation;

/** Stand-in for the IM SDK's conversation service (see YWConversationManager). */
public interface IYWConversationService {
    /** Null when there is no conversation with the user. */
    YWConversation getConversationByUserId(String userId);

    void deleteConversation(YWConversation conversation);
}
