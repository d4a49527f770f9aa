package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for the IM SDK's conversation-list advice: the head of a group (tribe) conversation. */
public interface CustomConversationAdvice2 {
    int getTribeConversationHead(Fragment fragment, YWConversation conversation);
}
