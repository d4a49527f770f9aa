/*
 * Shows the comments passed in with the intent and lets a logged-in user post a new one for
 * contractNumber. A tap on send first checks the login. Without one, it starts LoginActivity for a
 * result and retries the send after RESULT_OK. The text being sent is held in sendingContent until
 * the server replies. The reply body is not read: on success a Comment is built locally from the
 * current user and that text and put at the top, so the list is never reloaded.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.adapter.ConsultAdapter;
import com.belriza.kpn.gengmeidai.entity.Comment;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Questions and comments on one loan ("comment_list" from the loan detail) and a box to post a
 * new one, which needs a login. A posted comment is put on top of the list at once.
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marks the login started from the send button, so onActivityResult can tell it apart.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    private String contractNumber;
    private ConsultAdapter adapter;
    private ListView listView;
    private View emptyView;
    private EditText editContent;
    /**
     * Text of the comment in flight, read by onRequestSuccess when it builds the local copy.
     */
    private String sendingContent;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractNumber = getIntent().getStringExtra("contractNumber");
        List<Comment> comments = (List<Comment>) getIntent().getSerializableExtra("comment_list");

        addTitleView(true, null, "咨询");
        addContentView(R.layout.activity_consult);

        listView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.consult_no_data);
        editContent = (EditText) findViewById(R.id.comment_content);
        Button btnSend = (Button) findViewById(R.id.send);
        btnSend.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnSend.setOnClickListener(this);

        adapter = new ConsultAdapter(this);
        listView.setAdapter(adapter);
        // A missing extra becomes an empty list, and a given list is copied into a new ArrayList
        // before the adapter receives it.
        adapter.setDataAndNotify(comments == null ? new ArrayList<Comment>() : new ArrayList<Comment>(comments));
        showListOrEmpty();
    }

    /**
     * Called after the first fill and after each post, so the empty view disappears once the first
     * comment is added.
     */
    private void showListOrEmpty() {
        boolean isEmpty = adapter.getCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            if (!KaopuniaoApp.getInstance().isLogin()) {
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
                return;
            }
            sendComment();
        }
    }

    private void sendComment() {
        // Text that is only whitespace trims to empty and is refused with a toast.
        String content = editContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            UIUtils.showToast("请输入咨询内容");
            return;
        }
        sendingContent = content;
        httpRequest(HttpRequestFactory.loanDetailComment(contractNumber, content));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login sends nothing; on RESULT_OK the text still in the box is read and
        // sent.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            sendComment();
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Reaching this branch is the only success signal; the reply object is ignored.
        if (requestUrl.equals(HttpUrl.LOAN_DETAIL_COMMENT)) {
            User user = getKaopuniaoApp().user;
            Comment comment = new Comment();
            comment.avatar = user.imageicon;
            comment.commentNickname = user.nickName;
            comment.commentContent = sendingContent;
            // The post time is the device clock in the pattern yyyy-MM-dd HH:mm.
            comment.commentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            // An empty reply list, so the new row carries no null replies.
            comment.replys = new ArrayList<>();
            adapter.addDataToHeaderAndNotify(comment);
            // The box is cleared only after success, so a failed post keeps the typed text.
            editContent.setText("");
            showListOrEmpty();
            UIUtils.showToast("发表成功");
        }
    }
}
