package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ConversationListActivity;

/**
 * Stand-in for the IM (chat) SDK's kit, com.alibaba.mobileim: the chat service can't be reached
 * here, so the kit keeps its account's conversations in memory. Signing in takes any non-empty user
 * id and password; a message sent goes into its conversation and nobody answers; signing out drops
 * the conversations. Chats open the plain ChattingActivity, the list is ConversationListActivity
 * (package com.alibaba.mobileim.ui); both call the advice the app bound with AdviceBinder.
 * Creating a kit makes it the one WXAPI serves.
 */
public class YWIMKit {

    private final Context context;
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();
    private YWConversationManager conversationManager = new YWConversationManager();
    private String loginUserId;

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(String userId, String password, IWxCallback callback) {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
                callback.onError(1, "user id and password are required");
                return;
            }
            loginUserId = userId;
            // onSuccess runs before login returns, unlike the IM SDK, whose login answers later
            // once its server replies.
            callback.onSuccess();
        }

        @Override
        public void logout(IWxCallback callback) {
            if (loginUserId == null) {
                callback.onError(2, "not logged in");
                return;
            }
            loginUserId = null;
            conversationManager = new YWConversationManager();
            callback.onSuccess();
        }
    };

    public YWIMKit(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        WXAPI.getInstance().setIMKit(this);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /** The signed-in account's side of the kit: the same core. */
    public YWIMCore getAccount() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationManager;
    }

    YWConversationManager getConversationManager() {
        return conversationManager;
    }

    /** Opens the chat with the contact, starting the conversation if there is none yet. */
    public Intent getChattingActivityIntent(IYWContact contact) {
        YWConversation conversation = conversationManager.getP2PConversation(contact);
        return new Intent(context, ChattingActivity.class)
                .putExtra(ChattingActivity.EXTRA_CONVERSATION_ID, conversation.getConversationId());
    }

    /** Opens the chat with a user of this app key. */
    public Intent getChattingActivityIntent(final String userId) {
        return getChattingActivityIntent(new IYWContact() {
            @Override
            public String getShowName() {
                return null;
            }

            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getAvatarPath() {
                return null;
            }
        });
    }

    public Intent getConversationActivityIntent() {
        return new Intent(context, ConversationListActivity.class);
    }
}
