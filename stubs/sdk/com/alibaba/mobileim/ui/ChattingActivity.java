/*
 * Builds its views in code from plain platform widgets; only text can be typed and sent, while the
 * SDK's chat screen also sends pictures, voice and emoji.
 */
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice2;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

import java.util.regex.Matcher;

/**
 * Stand-in for the IM SDK's chat screen: a plain screen, built in code, for one conversation of the
 * kit (extra EXTRA_CONVERSATION_ID). Its fragment creates the advice bound to Pointcut.CHATTING and
 * shows what it returns: the title view, the chat background, the message bubbles, the fast-reply
 * icon and the reply-bar items; taps on them go to the advice. Without advice it shows plain
 * defaults. Every message here is the signed-in user's own, so the right-hand bubbles show.
 */
public class ChattingActivity extends FragmentActivity {

    public static final String EXTRA_CONVERSATION_ID = "conversation_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /** The contact's own name, else the one the app's profile callback gives, else the user id. */
    static String showName(YWConversation conversation) {
        if (!(conversation.getConversationBody() instanceof YWP2PConversationBody)) {
            return conversation.getConversationId();
        }
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        if (!TextUtils.isEmpty(contact.getShowName())) {
            return contact.getShowName();
        }
        IYWContactProfileCallback callback = WXAPI.getInstance().getContactProfileCallback();
        IYWContact profile = callback == null ? null : callback.onFetchContactInfo(contact.getUserId());
        return profile != null && !TextUtils.isEmpty(profile.getShowName()) ? profile.getShowName() : contact.getUserId();
    }

    static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    static LinearLayout layout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public static class ChattingFragment extends Fragment {

        private BaseAdvice advice;
        private YWConversation conversation;
        private LinearLayout messageList;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            conversation = WXAPI.getInstance().getConversationManager()
                    .getConversationByConversationId(getArguments().getString(EXTRA_CONVERSATION_ID));
            advice = AdviceBinder.createAdvice(Pointcut.CHATTING);

            LinearLayout root = layout(context, LinearLayout.VERTICAL);
            if (advice instanceof CustomChattingBackgroundAdvice) {
                root.setBackgroundResource(((CustomChattingBackgroundAdvice) advice).getChattingBackgroundResId());
            }
            View title = null;
            if (advice instanceof CustomChattingTitleAdvice) {
                title = ((CustomChattingTitleAdvice) advice).getCustomTitleView(this, context, inflater, conversation);
            }
            if (title == null) {
                title = text(context, showName(conversation));
            }
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ScrollView scroll = new ScrollView(context);
            messageList = layout(context, LinearLayout.VERTICAL);
            scroll.addView(messageList);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            root.addView(replyBar(context));
            root.addView(inputBar(context));

            conversation.getMessageLoader().setMessageListener(new Runnable() {
                @Override
                public void run() {
                    showMessages();
                }
            });
            showMessages();
            return root;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            conversation.getMessageLoader().setMessageListener(null);
        }

        private View replyBar(Context context) {
            LinearLayout bar = layout(context, LinearLayout.HORIZONTAL);
            if (advice instanceof CustomChattingReplyBarItemAdvice) {
                final CustomChattingReplyBarItemAdvice itemAdvice = (CustomChattingReplyBarItemAdvice) advice;
                for (final ReplyBarItem item : itemAdvice.getReplybarItems(this, conversation)) {
                    Button button = new Button(context);
                    button.setText(item.getItemLabel());
                    button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
                    button.setOnClickListener(v -> itemAdvice.onReplyBarItemClick(this, item, conversation));
                    bar.addView(button);
                }
            }
            return bar;
        }

        /** Fast-reply icon, text input and send. There is no emoji panel for the fast reply to open otherwise. */
        private View inputBar(Context context) {
            LinearLayout bar = layout(context, LinearLayout.HORIZONTAL);
            // No voice button is built, so getRecordResId and onRecordItemClick are never called,
            // unlike the SDK's screen, which has one.
            if (advice instanceof CustomChattingReplyBarItemAdvice2) {
                final CustomChattingReplyBarItemAdvice2 barAdvice = (CustomChattingReplyBarItemAdvice2) advice;
                ImageView fastReply = new ImageView(context);
                // An id of 0 leaves this icon empty here rather than showing the SDK's default
                // icon.
                fastReply.setImageResource(barAdvice.getFastReplyResId(conversation));
                fastReply.setOnClickListener(v -> barAdvice.onFastReplyClick(this, conversation));
                bar.addView(fastReply);
            }
            final EditText input = new EditText(context);
            bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(v -> {
                if (input.length() > 0) {
                    conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(input.getText().toString()), 120, null);
                    input.setText("");
                }
            });
            bar.addView(send);
            return bar;
        }

        private void showMessages() {
            messageList.removeAllViews();
            for (final YWMessage message : conversation.getMessageLoader().getLoadedMessages()) {
                View view = messageView(message);
                view.setOnClickListener(v -> onMessageClick(message));
                view.setOnLongClickListener(v -> onMessageLongClick(message));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.END;
                messageList.addView(view, params);
            }
        }

        /** A location shows in an image bubble, as the SDK shows it as a map picture. */
        private View messageView(YWMessage message) {
            boolean geo = message.getSubType() == YWMessage.SUB_TYPE_GEO;
            boolean custom = message.getSubType() == YWMessage.SUB_TYPE_TRIBE_CUSTOM;
            if (advice instanceof CustomMessageAdvice) {
                View view = geo ? ((CustomMessageAdvice) advice).getCustomGeoMessageView(this, message)
                        : custom ? ((CustomMessageAdvice) advice).getCustomMessageView(this, message) : null;
                if (view != null) {
                    return view;
                }
            }
            TextView view = text(getActivity(), custom ? message.getMessageBody().getSummary() : message.getMessageBody().getContent());
            // needRoundChattingImage and getRoundRadiusDps are never asked here, so no image is
            // rounded as the SDK's screen can round it.
            if (advice instanceof CustomChattingBubbleStyleAdvice) {
                CustomChattingBubbleStyleAdvice bubbles = (CustomChattingBubbleStyleAdvice) advice;
                view.setBackgroundResource(geo ? bubbles.getRightImageMsgBackgroundResId() : bubbles.getRightTextMsgBackgroundResId());
            }
            return view;
        }

        /** Unless the advice handles a text message's tap, a link in it opens in a browser. */
        private void onMessageClick(YWMessage message) {
            CustomMessageClickAdvice clickAdvice = advice instanceof CustomMessageClickAdvice ? (CustomMessageClickAdvice) advice : null;
            if (message.getSubType() == YWMessage.SUB_TYPE_GEO) {
                if (clickAdvice != null) {
                    clickAdvice.onGeoMessageClick(this, message);
                }
            } else if (message.getSubType() == YWMessage.SUB_TYPE_TRIBE_CUSTOM) {
                if (clickAdvice != null) {
                    clickAdvice.onCustomMessageClick(this, message);
                }
            } else if (clickAdvice == null || !clickAdvice.onMessageClick(this, message)) {
                Matcher url = Patterns.WEB_URL.matcher(message.getMessageBody().getContent());
                if (url.find() && !(advice instanceof OnUrlClickChattingAdvice
                        && ((OnUrlClickChattingAdvice) advice).onUrlClick(this, message, url.group(), conversation))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.group())));
                }
            }
        }

        private boolean onMessageLongClick(YWMessage message) {
            if (message.getSubType() == YWMessage.SUB_TYPE_GEO) {
                if (advice instanceof CustomMessageAdvice) {
                    ((CustomMessageAdvice) advice).onGeoMessageLongClick(this, message);
                }
                return true;
            }
            // Without click advice a long press does nothing here, whereas the SDK's screen offers
            // its own message menu.
            if (!(advice instanceof CustomMessageClickAdvice)) {
                return false;
            }
            if (message.getSubType() == YWMessage.SUB_TYPE_TRIBE_CUSTOM) {
                ((CustomMessageClickAdvice) advice).onCustomMessageLongClick(this, message);
                return true;
            }
            return ((CustomMessageClickAdvice) advice).onMessageLongClick(this, message);
        }
    }
}
