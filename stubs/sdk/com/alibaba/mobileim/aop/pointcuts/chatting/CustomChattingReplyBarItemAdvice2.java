package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for the IM SDK's chat-screen advice: the fast-reply and voice buttons' icons (0: the default) and clicks (true: handled). */
public interface CustomChattingReplyBarItemAdvice2 {
    int getFastReplyResId(YWConversation conversation);

    boolean onFastReplyClick(Fragment fragment, YWConversation conversation);

    int getRecordResId(YWConversation conversation);

    boolean onRecordItemClick(Fragment fragment, YWConversation conversation);
}
