/*
 * Plugs custom chat-screen behaviour into the IM kit's advice hooks: the kit calls each interface
 * method as it builds or reacts to a chat, and this class answers with views, drawable ids,
 * reply-bar items or a handled flag. Building the title view also starts two background HTTP posts
 * through AsyncHttpClient, one to check the friendship and one to fetch the peer's remark name or
 * nickname, and their success handlers change the screen later. Custom message content is parsed
 * from JSON once and then cached in the message body's extra data. The static count field is
 * shared by every instance and grows with each tribe custom message built.
 */
package com.belriza.kpn.gengmeidai.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWIMKit;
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
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belriza.kpn.gengmeidai.entity.AliContact;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.AvatarNicknameData;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single advice object for the chatting screen: title bar, reply-bar items, bubble backgrounds,
 * custom and geo message views, the chat background and long-press delete. The fragment and
 * titleTextView fields hold whatever the latest getCustomTitleView call set; the async callbacks
 * below use the values captured when their request started, so a reply reaches its own chat.
 */
public class ChattingCustomAdviceSample extends BaseAdvice implements
        CustomChattingTitleAdvice,
        OnUrlClickChattingAdvice,
        CustomChattingReplyBarItemAdvice,
        CustomChattingReplyBarItemAdvice2,
        CustomChattingBubbleStyleAdvice,
        CustomMessageAdvice,
        CustomChattingBackgroundAdvice,
        CustomMessageClickAdvice {


    /**
     * Shared by all instances; createTribeCustomMessage reads and then increments it, so the first
     * message built carries 1, the next 2, and so on for the life of the process.
     */
    public static int count = 1;
    /**
     * Reply-bar item ids that onReplyBarItemClick matches against; in a tribe chat ITEM_ID_1
     * stands for Say-Hi instead of location.
     */
    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    /**
     * Set by getCustomTitleView from the inflated title layout before setTitle runs.
     */
    private TextView titleTextView;
    private Fragment fragment;

    /**
     * The pointcut goes straight to BaseAdvice; this class keeps no copy of it.
     */
    public ChattingCustomAdviceSample(Pointcut pointCut) {
        super(pointCut);
    }

    /**
     * Only a YWP2PConversationBody names a friend; any other body (tribe, shop) leaves the title
     * as it is.
     */
    private void setTitle(YWConversation conversation) {
        if (!(conversation.getConversationBody() instanceof YWP2PConversationBody)) {
            return;
        }
        final TextView titleTextView = this.titleTextView;
        YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
        // The peer id comes from the P2P contact; it is also the key used when the result is
        // cached in aliContactMap.
        String friendId = conversationBody.getContact().getUserId();

        // This fixed id skips the network call and shows ResConfig's kefuName at once.
        if (friendId.equals("kaopuniaoservice")) {
            titleTextView.setText(ResConfig.get().kefuName);
            return;
        }

        //用uid获取其他用户的备注名，头像及昵称
        RequestParams params = HttpRequestFactory.getRequestParams();
        // The request carries the peer id and the app's stored user token on top of whatever
        // HttpRequestFactory adds by default.
        params.put("friendIdBaichuan", friendId);
        params.put("token", KaopuniaoApp.getInstance().userToken);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(HttpUrl.SNS_INFO, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("runkk", "获取对方昵称+头像：" + response.toString());
                boolean result = false;
                try {
                    // A missing or non-boolean result field is caught below and leaves result
                    // false, so neither the title nor the cache changes.
                    result = response.getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result) {
                    // The response is parsed a second time with fastjson into AvatarNicknameData
                    // to reach data.comment, data.nickName and data.avatar.
                    AvatarNicknameData avatarNicknameData = JSON.parseObject(response.toString(), AvatarNicknameData.class);
                    //用备注名优先，没有再显示昵称
                    String name;
                    if (!StringUtils.isEmpty(avatarNicknameData.data.comment)) {
                        name = avatarNicknameData.data.comment;
                    } else {
                        name = avatarNicknameData.data.nickName;
                    }
                    titleTextView.setText(name);
                    // The chosen name and avatar go into the app-wide aliContactMap under the peer
                    // id, replacing any earlier entry for it.
                    KaopuniaoApp.getInstance().aliContactMap.put(friendId, new AliContact(name, avatarNicknameData.data.avatar));
                    Log.i("runkk", "存放对方昵称+头像：" + friendId + "," + name + "," + avatarNicknameData.data.avatar);
                }
            }
        });


    }

    /**
     * Asks the server whether the peer of a friend chat is still a friend, and shows the
     * deleted-friend dialog on the fragment's activity if isFriend in the data object is false or
     * missing. The peer id is the tail of the conversation id from the first kpn06: for example
     * "p2pkpn06abc" gives index 3 and friendId "kpn06abc". Ids containing the fixed service id,
     * lacking kpn06, or starting with it (index 0) send no request.
     */
    private void snsChat(YWConversation conversation) {
        String conversationId = conversation.getConversationId();
        if (conversationId.contains("kaopuniaoservice")) {
            return;
        }

        int index = conversationId.indexOf("kpn06");
        if (index <= 0) {
            return;
        }
        String friendId = conversationId.substring(index);
        final Fragment fragment = this.fragment;

        RequestParams params = HttpRequestFactory.getRequestParams();
        params.put("friendIdBaichuan", friendId);
        params.put("conversationId", conversationId);
        params.put("token", KaopuniaoApp.getInstance().userToken);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(HttpUrl.SNS_CHAT, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("runkk", "好友聊天会话同步：" + response.toString());
                try {
                    // getJSONObject throws when data is absent, and the empty catch then drops the
                    // response, so no dialog appears.
                    if (!response.getJSONObject("data").optBoolean("isFriend")) {
                        DialogUtils.showIsDeletedFriendDialog(fragment.getActivity());
                    }
                } catch (Exception e) {
                }

            }
        });
    }




    /**
     * Builds the chat title bar. It stores the fragment, starts the friendship check, and inflates
     * title_chatting with a back button that finishes the fragment's activity. It then hands the
     * title TextView to setTitle for the name lookup. The view is returned at once, while the
     * server name arrives later through setTitle's callback.
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater mInflater, YWConversation conversation) {
        // This must be set before snsChat runs, which captures this.fragment for its callback.
        this.fragment = fragment;

        snsChat(conversation);
        LoginSampleHelper.getInstance().getIMKit().getAccount().getContactManager();
        View result = mInflater.inflate(R.layout.title_chatting, null);
        result.findViewById(R.id.back_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });
        // Has to come before setTitle, which copies this field into its callback; in the other
        // order the reply would write to the previous chat's view, or find null on the first chat.
        titleTextView = (TextView) result.findViewById(R.id.title);
        setTitle(conversation);
        String title = null;
        if (isP2PChat(conversation)) {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            // Name order: the contact's own show name first, then the show name from the profile
            // callback if one is registered, then the raw user id.
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
                title = conversationBody.getContact().getShowName();
            } else {
                IYWContactProfileCallback profileCallback = WXAPI.getInstance().getContactProfileCallback();
                if (profileCallback != null) {// 这个实现需要开发者定制
                    IYWContact userProfile = profileCallback.onFetchContactInfo(conversationBody.getContact().getUserId());
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                        title = userProfile.getShowName();
                    }
                }
            }

            if (TextUtils.isEmpty(title)) {
                title = conversationBody.getContact().getUserId();
            }

        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            title = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            if (TextUtils.isEmpty(title)) {

            }
        }else if(conversation.getConversationType()== YWConversationType.SHOP){
            // Shop chats fall back to AccountUtils' short form of the conversation id.
            title = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        return result;
    }

    /**
     * Every branch returns false, so the kit still applies its default link handling; only P2P
     * chats show a toast with the URL first.
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        if (isP2PChat(conversation)) {
            Toast.makeText(fragment.getActivity(), "用户点击了url:" + url, Toast.LENGTH_LONG).show();
            return false;//由回调者自己作为，返回false，表示还是会按默认处理，如采用系统默认打开浏览器的方式来打开链接
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            return false;
        }
        return false;
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        // A new list is built on each call. P2P chats get location (ITEM_ID_1) and then Say-Hi
        // (ITEM_ID_2), tribe chats get only Say-Hi under ITEM_ID_1, and any other type gets an
        // empty list.
        List<ReplyBarItem> replyBarItemList = new ArrayList<ReplyBarItem>();
        if (conversation.getConversationType() == YWConversationType.P2P) {
            ReplyBarItem replyBarItem = new ReplyBarItem();
            replyBarItem.setItemId(ITEM_ID_1);
            replyBarItem.setItemImageRes(R.drawable.aliwx_reply_bar_location_nor);
            replyBarItem.setItemLabel("位置");

            ReplyBarItem replyBarItem2 = new ReplyBarItem();
            replyBarItem2.setItemId(ITEM_ID_2);
            replyBarItem2.setItemImageRes(R.drawable.aliwx_input_plug_ico_hi_nor);
            replyBarItem2.setItemLabel("Say-Hi");

            replyBarItemList.add(replyBarItem);
            replyBarItemList.add(replyBarItem2);
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            ReplyBarItem replyBarItem = new ReplyBarItem();
            replyBarItem.setItemId(ITEM_ID_1);
            replyBarItem.setItemImageRes(R.drawable.aliwx_input_plug_ico_hi_nor);
            replyBarItem.setItemLabel("Say-Hi");
            replyBarItemList.add(replyBarItem);
        }
        return replyBarItemList;
    }

    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
        // The branch goes by conversation type first because the same id means different actions:
        // id 1 sends the geo message in P2P but a "Hi" text in a tribe. Ids not produced by
        // getReplybarItems do nothing.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            if (item.getItemId() == ITEM_ID_1) {
                sendGeoMessage(conversation);
            } else if (item.getItemId() == ITEM_ID_2) {
                conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("Hi"), 120, null);
            }
        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            if (item.getItemId() == ITEM_ID_1) {
                conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("Hi"), 120, null);
            }
        }
    }

    @Override
    public int getFastReplyResId(YWConversation conversation) {
        return R.drawable.aliwx_reply_bar_face_bg;
    }

    @Override
    public boolean onFastReplyClick(Fragment fragment, YWConversation ywConversation) {
        return false;
    }

    @Override
    public int getRecordResId(YWConversation conversation) {
        return 0; //默认按下说说图标
    }

    @Override
    public boolean onRecordItemClick(Fragment fragment, YWConversation ywConversation) {

        return false;
    }


    /**
     * Shop, tribe and custom chats all count as non-P2P here.
     */
    private boolean isP2PChat(YWConversation ywConversation) {
        if (ywConversation.getConversationType() == YWConversationType.P2P) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four bubble drawables are split by side (left or right) and by content (image or text).
     */
    @Override
    public int getLeftImageMsgBackgroundResId() {
        return R.drawable.aliwx_talk_pic_pop_l_bg;
    }

    @Override
    public int getLeftTextMsgBackgroundResId() {
        return R.drawable.aliwx_talk_pop_l_bg;
    }

    @Override
    public int getRightImageMsgBackgroundResId() {
        return R.drawable.aliwx_talk_pic_pop_r_bg;
    }

    @Override
    public int getRightTextMsgBackgroundResId() {
        return R.drawable.aliwx_talk_pop_r_bg;
    }

    @Override
    public boolean needRoundChattingImage() {
        return true;
    }

    @Override
    public float getRoundRadiusDps() {
        return 12.6f;
    }

    /**
     * 创建一条群自定义消息
     *
     * @return 阿里百川IM中定义的消息实体
     */
    public static YWMessage createTribeCustomMessage() {
        // The body content is a JSON string holding myData1, which is the text plus the current
        // count, and type 1; getCustomMessageView reads myData1 back out of it.
        YWMessageBody body = new YWMessageBody();
        com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
        dataJson.put("myData1", "自定义数据" + (count++));
        dataJson.put("type", 1);
        body.setContent(dataJson.toJSONString());
        body.setSummary("群消息摘要");//设置一个自定义消息的摘要
        return YWMessageChannel.createTribeCustomMessage(body);
    }

    public static void sendTribeCustomMessage(YWConversation conversation) {
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        imKit.getConversationService();
        // Sends a freshly built tribe custom message, so every call also advances the shared
        // count.
        conversation.getMessageSender().sendMessage(createTribeCustomMessage(), 120, null);
    }

    public static void sendGeoMessage(YWConversation conversation) {
        // Sends a location message with fixed coordinates and a fixed address label, whatever the
        // sender's actual position.
        conversation.getMessageSender().sendMessage(YWMessageChannel.createGeoMessage(30.274379, 120.142253, "浙江省杭州市西湖区"), 120, null);
    }

    /**
     * 用于视图渲染
     */
    @Override
    public View getCustomGeoMessageView(Fragment fragment, YWMessage msg) {
        return null;
    }

    @Override
    public void onGeoMessageLongClick(Fragment fragment, YWMessage msg) {

    }

    /**
     * 用于视图渲染
     */
    @Override
    public View getCustomMessageView(Fragment fragment, YWMessage msg) {

        String content = "";
        // The first call parses the JSON content and stores myData1 in the body's extraData, and
        // later calls for the same message read that cached string. Any failure, such as null or
        // non-JSON content, or extra data that is not a String, falls back to an empty string.
        try {
            if (msg.getMessageBody().getExtraData() != null) {
                //防止每次都去重复解析，可以将解析出来的结果放到这里
                content = (String) msg.getMessageBody().getExtraData();
            } else {
                String messageContent = msg.getMessageBody().getContent();
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(messageContent);
                content = object.getString("myData1");

                msg.getMessageBody().setExtraData(content);//设置该自定义消息的extraData数据，减少重复解析
            }
        } catch (Exception e) {
            content = "";
        }

        // A new view is inflated with the application context on every call, rather than with the
        // fragment's context.
        LinearLayout messageView = (LinearLayout) View.inflate(KaopuniaoApp.getInstance(),R.layout.demo_custom_tribe_msg_layout, null);
        TextView customContent = (TextView) messageView.findViewById(R.id.msg_content);
        customContent.setText(content);
        return messageView;
    }


    @Override
    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
        // Only a toast; no navigation and no state change.
        Toast.makeText(KaopuniaoApp.getInstance(), "你点击了自定义消息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
        //长按自定义消息
        Toast.makeText(KaopuniaoApp.getInstance(), "你长按了自定义消息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGeoMessageClick(Fragment fragment, YWMessage message) {
        Toast.makeText(KaopuniaoApp.getInstance(), "你点击了地理位置消息消息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getChattingBackgroundResId() {
        // APP_ZHUANKEDAI and APP_MBB each have their own background. Any other value gets
        // chatting_bg_layer.
        return ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI ? R.drawable.chatting_bg_zhuankedai:
                ResConfig.get().currentAPP == ResConfig.APP_MBB ? R.drawable.chatting_bg_layer_mbb : R.drawable.chatting_bg_layer;
    }

    /**
     * Returns false for every message, so plain clicks get no custom action here.
     */
    @Override
    public boolean onMessageClick(final Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * 长按文本或表情消息时弹出删除菜单
     */
    @Override
    public boolean onMessageLongClick(final Fragment fragment, final YWMessage message) {
        // Only sub types 1 and 4 get the delete menu and return true; every other long press
        // returns false. The dialog title comes from getShowName, which gives an empty string if
        // the conversation lookup returns null.
        if (message.getSubType() == 1
                || message.getSubType() == 4) {
            new WxAlertDialog.Builder(fragment.getActivity())
                    .setTitle(getShowName(WXAPI.getInstance().getConversationManager().getConversationByConversationId(message.getConversationId())))
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The conversation is looked up again at click time by the message's
                            // own id, and its loader then deletes the message.
                            WXAPI.getInstance().getConversationManager().getConversationByConversationId(message.getConversationId()).getMessageLoader().deleteMessage(message);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }

                    }).create().show();
            return true;
        }
        return false;
    }

    /**
     * Tribe chats use the tribe name. Any other type is cast to a P2P body and starts with its
     * user id. The cross-app profile callback is asked first when one is registered, otherwise the
     * plain profile callback, and a non-empty show name from either returns at once. Failing that,
     * the kit's own contact for the id may supply the name, or else the id stays.
     */
    public String getShowName(YWConversation conversation) {
        String showName = "";
        if(conversation == null){
            return showName;
        }
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            showName = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
        } else {
            IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody())
                    .getContact();
            String userId = contact.getUserId();
            showName = userId;
            String appkey = contact.getAppKey();
            IYWCrossContactProfileCallback crossContactProfileCallback = WXAPI.getInstance().getCrossContactProfileCallback();
            if (crossContactProfileCallback != null) {
                IYWContact userProfile = crossContactProfileCallback
                        .onFetchContactInfo(userId, appkey);
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                    showName = userProfile.getShowName();
                    return showName;
                }
            }else {
                IYWContactProfileCallback profileCallback = WXAPI.getInstance().getContactProfileCallback();
                if (profileCallback != null) {
                    IYWContact userProfile = profileCallback.onFetchContactInfo(userId);
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                        showName = userProfile.getShowName();
                        return showName;
                    }
                }
            }
            IYWContact userProfile = WXAPI.getInstance().getWXIMContact(userId);
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                showName = userProfile.getShowName();
            }
        }
        return showName;
    }
}
