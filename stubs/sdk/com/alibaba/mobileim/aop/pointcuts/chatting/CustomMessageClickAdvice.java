package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the IM SDK's chat-screen advice: clicks on messages (true: handled). */
public interface CustomMessageClickAdvice {
    void onCustomMessageClick(Fragment fragment, YWMessage message);

    void onCustomMessageLongClick(Fragment fragment, YWMessage message);

    void onGeoMessageClick(Fragment fragment, YWMessage message);

    boolean onMessageClick(Fragment fragment, YWMessage message);

    boolean onMessageLongClick(Fragment fragment, YWMessage message);
}
