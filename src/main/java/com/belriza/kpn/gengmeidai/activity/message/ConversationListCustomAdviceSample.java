/*
 * Supplies conversation-list hooks to the IM kit: head image path and default head, display name,
 * click and long-click handling, the list's title bar and the tribe default head. Only Custom
 * conversations get a network head path and the built-in default head; other types get an empty
 * path and 0. The title bar takes its text from ResConfig's current app, and its friend-list
 * button opens FriendListActivity.
 */
package com.belriza.kpn.gengmeidai.activity.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;

import java.util.ArrayList;

public class ConversationListCustomAdviceSample extends BaseAdvice implements CustomConversationAdvice2,CustomConversationAdvice,CustomConversationTitleBarAdvice {

    public ConversationListCustomAdviceSample(Pointcut pointCut) {
        super(pointCut);
    }

    /**
     * 获取会话头像，如果需要显示网络图片，则返回图片的url，如果为null或者"",则显示默认图片
     */
    @Override
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        // Custom chats get one fixed image address, so every custom conversation shows the same
        // head; any other type gets an empty string, which the javadoc says means the default
        // image.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            return "https://img.example/avatar/0";
        }
        return "";
    }

    /**
     * 获取默认头像
     */
    @Override
    public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
        // Non-Custom types get 0, so this method gives no resource for them.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            return R.drawable.aliwx_head_default;
        }
        return 0;
    }

    /**
     * 获取会话显示名
     */
    @Override
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        // Only a custom body whose identity is exactly myconversation is renamed, and anything
        // else returns null. equals is called on getIdentity's result, so that value must not be
        // null.
        if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
            YWCustomConversationBody customBody = (YWCustomConversationBody) conversation.getConversationBody();
            if (customBody.getIdentity().equals("myconversation")) {
                return "我的自定义会话";//用户自定义会话显示的名称，可以是从网络获取，也可以是固定值。
            }
        }
        return null;
    }

    @Override
    public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
        Toast.makeText(fragment.getActivity(), "onConversationItemClick", Toast.LENGTH_SHORT).show();
        // Marks the conversation read through the conversation manager after the toast is shown.
        WXAPI.getInstance().getConversationManager().markReaded(conversation);
    }


    @Override
    public ArrayList<String> getLongClickMenuList(Fragment fragment, YWConversation conversation) {
        // A new two-item list is built on each call; the label the user picks comes back to
        // onConversationItemLongClick as clickMenuItem.
        ArrayList<String> menu = new ArrayList<String>();
        menu.add("test1");
        menu.add("test2");
        return menu;
    }


    @Override
    public void onConversationItemLongClick(Fragment fragment,
                                            YWConversation conversation, String clickMenuItem) {
        Toast.makeText(fragment.getActivity(), "onLongClick " + clickMenuItem, Toast.LENGTH_LONG).show();
    }

    @Override
    public View getCustomConversationListTitle(Fragment f, final Context context, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.title_message, null);
        TextView middleText = (TextView) v.findViewById(R.id.middle_text);
        // Any app other than APP_KAOPUNIAO or APP_ZHUANKEDAI keeps the text set in title_message.
        if(ResConfig.get().currentAPP == ResConfig.APP_KAOPUNIAO){
            middleText.setText(R.string.chat_title);
        }else if(ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI){
            middleText.setText(R.string.chat_title_zhuankedai);
        }
        v.findViewById(R.id.friend_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the context passed into this method, which the listener
                // captures as final.
                context.startActivity(new Intent(context, FriendListActivity.class));
            }
        });
        return v;
    }

    /**
     * Left empty, so nothing here changes the custom title's progress bar.
     */
    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View mCustomTitleView, boolean isVisible) {

    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return R.drawable.aliwx_tribe_head_default;
    }
}
