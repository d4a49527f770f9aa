package com.alibaba.mobileim.aop.pointcuts.chatting;

/** Stand-in for the IM SDK's chat-screen advice: the chat background. */
public interface CustomChattingBackgroundAdvice {
    int getChattingBackgroundResId();
}
