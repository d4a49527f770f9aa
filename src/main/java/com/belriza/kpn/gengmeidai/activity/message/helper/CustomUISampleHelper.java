/*
 * Registers ChattingCustomAdviceSample for the IM chat screen and
 * ConversationListCustomAdviceSample for the conversation list with AdviceBinder. This happens in
 * one static call that keeps no state.
 */
package com.belriza.kpn.gengmeidai.activity.message.helper;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.Pointcut;
import com.belriza.kpn.gengmeidai.activity.message.ChattingCustomAdviceSample;
import com.belriza.kpn.gengmeidai.activity.message.ConversationListCustomAdviceSample;

/**
 * 百川IM界面定制：把聊天界面和会话列表的定制类绑定到对应的界面。
 */
public class CustomUISampleHelper {

    public static void initCustomUI() {
        AdviceBinder.bindAdvice(Pointcut.CHATTING, ChattingCustomAdviceSample.class);
        AdviceBinder.bindAdvice(Pointcut.CONVERSATION_LIST, ConversationListCustomAdviceSample.class);
    }
}
