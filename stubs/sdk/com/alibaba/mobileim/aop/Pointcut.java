package com.alibaba.mobileim.aop;

/** Stand-in for the IM SDK's advice points: the screens an advice can be bound to (see AdviceBinder). */
public enum Pointcut {
    CHATTING, CONVERSATION_LIST
}
