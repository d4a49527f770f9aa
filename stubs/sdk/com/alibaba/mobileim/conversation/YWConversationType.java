package com.alibaba.mobileim.conversation;

/** Stand-in for the IM SDK's conversation kinds (only P2P arises here). */
public enum YWConversationType {
    P2P, Tribe, SHOP, Custom
}
