package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an IM SDK conversation and its messages (see YWConversationManager). */
public class YWConversation {

    private final String conversationId;
    private final YWConversationType conversationType;
    private final YWConversationBody conversationBody;
    private final MessageLoader messageLoader = new MessageLoader();
    private final MessageSender messageSender = new MessageSender();

    YWConversation(String conversationId, YWConversationType conversationType, YWConversationBody conversationBody) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.conversationBody = conversationBody;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return conversationType;
    }

    public YWConversationBody getConversationBody() {
        return conversationBody;
    }

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public MessageLoader getMessageLoader() {
        return messageLoader;
    }

    /** Sending puts the message into this conversation: no one else is on this service to get it. */
    public class MessageSender {
        public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
            // timeoutSeconds is ignored and the callback runs before sendMessage returns, unlike
            // the IM SDK, which sends through its server and answers later.
            message.setConversationId(conversationId);
            messageLoader.add(message);
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    /** The conversation's messages, oldest first; the listener hears of every change. */
    public class MessageLoader {

        private final List<YWMessage> messages = new ArrayList<YWMessage>();
        private Runnable messageListener;

        public List<YWMessage> getLoadedMessages() {
            return new ArrayList<YWMessage>(messages);
        }

        public void deleteMessage(YWMessage message) {
            if (messages.remove(message)) {
                changed();
            }
        }

        public void setMessageListener(Runnable messageListener) {
            this.messageListener = messageListener;
        }

        void add(YWMessage message) {
            messages.add(message);
            changed();
        }

        private void changed() {
            if (messageListener != null) {
                messageListener.run();
            }
        }
    }
}
