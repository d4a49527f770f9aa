package com.alibaba.mobileim.aop.pointcuts.chatting;

/** Stand-in for the IM SDK's chat-screen advice: the message bubbles' backgrounds. */
public interface CustomChattingBubbleStyleAdvice {
    int getLeftImageMsgBackgroundResId();

    int getLeftTextMsgBackgroundResId();

    int getRightImageMsgBackgroundResId();

    int getRightTextMsgBackgroundResId();

    boolean needRoundChattingImage();

    float getRoundRadiusDps();
}
