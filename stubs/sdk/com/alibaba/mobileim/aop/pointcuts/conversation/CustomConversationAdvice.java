package com.alibaba.mobileim.aop.pointcuts.conversation;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;

/**
 * Stand-in for the IM SDK's conversation-list advice: a conversation's head (path "" or null, or
 * res id 0: the default) and name (null: the default), and the click and long-press menu of an
 * app-defined (Custom) conversation.
 */
public interface CustomConversationAdvice {
    String getConversationHeadPath(Fragment fragment, YWConversation conversation);

    int getConversationDefaultHead(Fragment fragment, YWConversation conversation);

    String getConversationName(Fragment fragment, YWConversation conversation);

    void onConversationItemClick(Fragment fragment, YWConversation conversation);

    ArrayList<String> getLongClickMenuList(Fragment fragment, YWConversation conversation);

    void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String clickMenuItem);
}
