package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's conversation store: the signed-in account's conversations, in memory,
 * by conversation id. Only one-to-one (P2P) conversations arise here; a P2P conversation's id is
 * the peer's long id (AccountUtils.PREFIX + user id).
 */
public class YWConversationManager implements IYWConversationService {

    private final Map<String, YWConversation> conversations = new LinkedHashMap<String, YWConversation>();

    /** Null when there is no such conversation. */
    public YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    @Override
    public YWConversation getConversationByUserId(String userId) {
        return conversations.get(AccountUtils.PREFIX + userId);
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        if (conversation != null) {
            conversations.remove(conversation.getConversationId());
        }
    }

    /** No message arrives from anyone else here, so no conversation ever holds unread messages. */
    public void markReaded(YWConversation conversation) {
    }

    public List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(conversations.values());
    }

    /** The conversation with the contact, started on first use. */
    public YWConversation getP2PConversation(IYWContact contact) {
        String conversationId = AccountUtils.PREFIX + contact.getUserId();
        YWConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new YWConversation(conversationId, YWConversationType.P2P, new YWP2PConversationBody(contact));
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }
}
