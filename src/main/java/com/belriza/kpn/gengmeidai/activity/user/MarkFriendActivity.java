/*
 * Lets the user set a remark name for a friend or remove the friend, then hands the updated
 * relation back to the caller. The relation, nickname and IM user id come in through the launching
 * intent. Save and delete each send one request. onRequestSuccess, keyed by request URL, updates
 * the relation, shows a toast, sets RESULT_OK with the relation and finishes.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.entity.UserInfoRelation;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

public class MarkFriendActivity extends BaseActivity implements View.OnClickListener {

    private UserInfoRelation relation;
    /**
     * Id used to find the IM conversation to delete after a successful removal; the server
     * requests use relation.friendId instead.
     */
    private String friendIdBaichuan;
    private String nickName;
    private EditText editText;

    /**
     * Trimmed remark from the last save, kept so onRequestSuccess copies it into the relation only
     * once the server accepts it.
     */
    private String mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be present: initView and both requests dereference relation without a null check.
        relation = (UserInfoRelation) getIntent().getSerializableExtra("user_info_relation");
        nickName = getIntent().getStringExtra("nick_name");
        friendIdBaichuan = getIntent().getStringExtra("friend_id_baichuan");

        addTitleView(true, null, getString(R.string.mark_friend_title), getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is sent only after the user confirms in this dialog; cancel does
                // nothing.
                DialogUtils.showDeleteFriendDialog(MarkFriendActivity.this, "将联系人“" + nickName + "”删除，同时删除与改联系人的聊天记录", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onSubmitClick() {
                        httpRequest(HttpRequestFactory.friendRemove(relation.friendId));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });
        addContentView(R.layout.activity_mark_friend);

        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.edit);
        findViewById(R.id.save).setOnClickListener(this);

        if (!StringUtils.isEmpty(relation.comment)) {
            editText.setText(relation.comment);
            // Places the cursor after the existing remark so typing continues it.
            editText.setSelection(relation.comment.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                mark = editText.getText().toString().trim();
                // Whitespace-only input trims to empty, is rejected with a toast, and sends no
                // request.
                if (StringUtils.isEmpty(mark)) {
                    UIUtils.showToast("请填写备注");
                } else {
                    httpRequest(HttpRequestFactory.friendRemark(relation.friendId, mark));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.FRIEND_REMARK)) {
            relation.comment = mark;
            UIUtils.showToast("保存成功");
        } else if (requestUrl.equals(HttpUrl.FRIEND_REMOVE)) {
            relation.isFriend = false;
            UIUtils.showToast("删除成功");
            // Deleting the local conversation is best-effort: any exception from the IM lookup or
            // delete is swallowed, so the result below is still returned.
            try {
                IYWConversationService conversationService = LoginSampleHelper.getInstance().getIMKit().getConversationService();
                conversationService.deleteConversation(conversationService.getConversationByUserId(friendIdBaichuan));
            } catch (Exception e) {

            }
        }
        // Reached for every successful request, so the caller always gets the relation back with
        // comment or isFriend changed, and this screen closes.
        Intent intent = new Intent();
        intent.putExtra("user_info_relation", relation);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
