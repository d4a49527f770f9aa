package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the IM SDK's chat-screen advice: a link tapped in a text message (false: the screen opens it). */
public interface OnUrlClickChattingAdvice {
    boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation);
}
