package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/** Stand-in for the IM SDK's process-wide access point: serves the kit created last (see YWIMKit). */
public class WXAPI {

    private static final WXAPI instance = new WXAPI();

    private YWIMKit imKit;

    public static WXAPI getInstance() {
        return instance;
    }

    void setIMKit(YWIMKit imKit) {
        this.imKit = imKit;
    }

    public IYWContactProfileCallback getContactProfileCallback() {
        return imKit.getIMCore().getContactManager().getContactProfileCallback();
    }

    /** Every contact here is of the app's own key, so no cross-app callback is ever registered. */
    public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
        return null;
    }

    /** The kit's own contact for the user: the one its conversation was opened with, else null. */
    public IYWContact getWXIMContact(String userId) {
        YWConversation conversation = imKit.getConversationManager().getConversationByUserId(userId);
        return conversation == null ? null : ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
    }

    public YWConversationManager getConversationManager() {
        return imKit.getConversationManager();
    }
}
