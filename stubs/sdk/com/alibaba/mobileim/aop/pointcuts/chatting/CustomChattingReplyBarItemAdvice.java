package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

/** Stand-in for the IM SDK's chat-screen advice: the items of the reply bar and their clicks. */
public interface CustomChattingReplyBarItemAdvice {
    List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation);

    void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation);
}
