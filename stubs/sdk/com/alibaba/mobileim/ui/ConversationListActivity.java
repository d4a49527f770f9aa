package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

/**
 * Stand-in for the IM SDK's conversation list: a plain screen, built in code, listing the kit's
 * conversations with the latest message under each name; a tap opens the chat. Its fragment creates
 * the advice bound to Pointcut.CONVERSATION_LIST and shows what it returns: the title bar, and a
 * conversation's name and head image when the advice gives one (head URLs are not loaded here).
 * Only one-to-one conversations arise here, so the advice's group and custom-conversation parts
 * are never asked.
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commit();
        }
    }

    public static class ConversationListFragment extends Fragment {

        private BaseAdvice advice;
        private View title;
        private LinearLayout list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            advice = AdviceBinder.createAdvice(Pointcut.CONVERSATION_LIST);
            LinearLayout root = ChattingActivity.layout(context, LinearLayout.VERTICAL);
            title = advice instanceof CustomConversationTitleBarAdvice
                    ? ((CustomConversationTitleBarAdvice) advice).getCustomConversationListTitle(this, context, inflater) : null;
            if (title == null) {
                title = ChattingActivity.text(context, "消息");
            }
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ScrollView scroll = new ScrollView(context);
            list = ChattingActivity.layout(context, LinearLayout.VERTICAL);
            scroll.addView(list);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            list.removeAllViews();
            for (YWConversation conversation : WXAPI.getInstance().getConversationManager().getConversationList()) {
                list.addView(row(conversation));
            }
            if (advice instanceof CustomConversationTitleBarAdvice) {
                ((CustomConversationTitleBarAdvice) advice).setCustomTitleProgressBar(this, title, false);
            }
        }

        private View row(final YWConversation conversation) {
            Context context = getActivity();
            LinearLayout row = ChattingActivity.layout(context, LinearLayout.HORIZONTAL);
            String name = null;
            if (advice instanceof CustomConversationAdvice) {
                CustomConversationAdvice conversationAdvice = (CustomConversationAdvice) advice;
                int head = conversationAdvice.getConversationDefaultHead(this, conversation);
                if (head != 0) {
                    ImageView headView = new ImageView(context);
                    headView.setImageResource(head);
                    row.addView(headView);
                }
                name = conversationAdvice.getConversationName(this, conversation);
            }
            List<YWMessage> messages = conversation.getMessageLoader().getLoadedMessages();
            String latest = messages.isEmpty() ? "" : "\n" + messages.get(messages.size() - 1).getMessageBody().getSummary();
            row.addView(ChattingActivity.text(context, (name != null ? name : ChattingActivity.showName(conversation)) + latest));
            row.setOnClickListener(v -> startActivity(new Intent(getActivity(), ChattingActivity.class)
                    .putExtra(ChattingActivity.EXTRA_CONVERSATION_ID, conversation.getConversationId())));
            return row;
        }
    }
}
