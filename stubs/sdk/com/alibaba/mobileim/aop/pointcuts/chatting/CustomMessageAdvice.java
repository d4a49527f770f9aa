package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the IM SDK's chat-screen advice: the views of location and custom messages (null: the screen's own). */
public interface CustomMessageAdvice {
    View getCustomGeoMessageView(Fragment fragment, YWMessage message);

    void onGeoMessageLongClick(Fragment fragment, YWMessage message);

    View getCustomMessageView(Fragment fragment, YWMessage message);
}
