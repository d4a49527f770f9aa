/*
 * Shows two paged lists, messages and comments, on a two-page ViewPager whose tabs are a
 * RadioGroup with a sliding cursor beneath. Each list keeps its own page counter: pull-to-refresh
 * resets it to 1, load-more increments it, and both then send a request. The response comes back
 * to onRequestSuccess, which tells the lists apart by URL. Tab clicks move the pager and page
 * changes re-check the matching radio button, so the two stay in step. Marking a message read from
 * the adapter sends a request whose response matches neither list branch and is ignored.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.MessageAdapter;
import com.belriza.kpn.gengmeidai.adapter.MessageCommentAdapter;
import com.belriza.kpn.gengmeidai.adapter.ViewPagerAdapter;
import com.belriza.kpn.gengmeidai.entity.MessageComment;
import com.belriza.kpn.gengmeidai.entity.MessageInfo;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.CommentData;
import com.belriza.kpn.gengmeidai.http.data.MessagesData;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.Arrays;
import java.util.List;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, MessageAdapter.OnMarkMessageReadedListener {

    /**
     * Page numbers for the next request. onRequestSuccess reads them to choose between replacing
     * and appending rows, so they are set before each request is made.
     */
    private int messagePageNo = 1;
    private int commentPageNo = 1;

    private RadioGroup tabGroup;
    private View cursorView;
    private ViewPager viewPager;
    private RefreshLoadmoreListView messageListView;
    private MessageAdapter messageAdapter;
    private RefreshLoadmoreListView commentListView;
    private MessageCommentAdapter commentAdapter;

    /**
     * Radio button ids in page order; a button's index in this list is the page it selects.
     */
    private List<Integer> checkedIds = null;
    private int cursorWidth = 0;
    /**
     * Page the cursor currently sits under; it is the start point of the next cursor animation.
     */
    private int currentPosition = 0;
    private TextView txtCommentNumber;

    private View messageEmptyView;
    private View commentEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, getString(R.string.message_title));

        addContentView(R.layout.activity_message);

        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        cursorView = findViewById(R.id.tab_cursor);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        txtCommentNumber = (TextView) findViewById(R.id.comment_number);

        tabGroup.setOnCheckedChangeListener(this);
        checkedIds = Arrays.asList(R.id.tab_message, R.id.tab_comment);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The cursor spans half the screen, one tab width. For example, a 1080-pixel-wide display
        // gives a 540-pixel cursor.
        cursorWidth = displayMetrics.widthPixels / 2;
        cursorView.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth,
                getResources().getDimensionPixelSize(R.dimen.space_two)));

        // Both pages inflate the same layout and share view ids, so lookups must go through
        // messagePage or commentPage, never the activity.
        View messagePage = getLayoutInflater().inflate(R.layout.view_message, null);
        View commentPage = getLayoutInflater().inflate(R.layout.view_message, null);

        View[] views = new View[]{messagePage, commentPage};
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, so neither list page is destroyed while the other is
        // shown, and each keeps its rows and scroll position across tab switches.
        viewPager.setOffscreenPageLimit(checkedIds.size() - 1);
        viewPager.setOnPageChangeListener(this);

        messageEmptyView = messagePage.findViewById(R.id.message_no_data);
        messageListView = (RefreshLoadmoreListView) messagePage.findViewById(R.id.listview);
        messageAdapter = new MessageAdapter(MessageActivity.this, this);
        messageListView.setAdapter(messageAdapter);
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                messagePageNo = 1;
                requestMessage(false);
            }
        });
        messageListView.setOnLoadMoreListener(new RefreshLoadmoreListView.OnLoadMoreListener<ListView>() {
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                messagePageNo++;
                requestMessage(false);
            }
        });
        // Only the first load of each list shows the loading dialog; refreshes and load-mores pass
        // false and rely on the list's own indicator.
        requestMessage(true);

        commentEmptyView = commentPage.findViewById(R.id.message_no_data);
        commentListView = (RefreshLoadmoreListView) commentPage.findViewById(R.id.listview);
        commentAdapter = new MessageCommentAdapter(MessageActivity.this);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                commentPageNo = 1;
                requestComment(false);
            }
        });
        commentListView.setOnLoadMoreListener(new RefreshLoadmoreListView.OnLoadMoreListener<ListView>() {
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                commentPageNo++;
                requestComment(false);
            }
        });
        requestComment(true);

        ImageView messageEmptyIcon = (ImageView) messagePage.findViewById(R.id.message_empty_icon);
        ImageView commentEmptyIcon = (ImageView) commentPage.findViewById(R.id.message_empty_icon);
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            messageEmptyIcon.setImageResource(R.drawable.no_data_zhuankedai);
            commentEmptyIcon.setImageResource(R.drawable.no_data_zhuankedai);
        } else {
            messageEmptyIcon.setImageResource(R.drawable.message_empty);
            commentEmptyIcon.setImageResource(R.drawable.message_empty);
        }
    }

    private void requestMessage(boolean isShowLoadingDialog) {
        httpRequest(HttpRequestFactory.createGetMessageListRequest(messagePageNo), isShowLoadingDialog);
    }

    private void requestComment(boolean isShowLoadingDialog) {
        httpRequest(HttpRequestFactory.createGetCommentListRequest(commentPageNo), isShowLoadingDialog);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOf turns the checked id into its page index, e.g. tab_comment into 1.
        viewPager.setCurrentItem(checkedIds.indexOf(Integer.valueOf(checkedId)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs after both swipes and tab clicks. Checking the page's radio button keeps the tab bar in
     * step after a swipe. A button that is already checked raises no change event, so this does
     * not loop back through onCheckedChanged.
     */
    @Override
    public void onPageSelected(int position) {
        // Slides the cursor from the old tab's offset to the new one. Moving from page 0 to 1 with
        // a 540-pixel cursor animates x from 0 to 540. FillAfter keeps the cursor at that end
        // position once the 300 ms animation is over.
        Animation animation = new TranslateAnimation(cursorWidth * currentPosition,
                cursorWidth * position, 0, 0);
        currentPosition = position;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorView.startAnimation(animation);

        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.GET_MESSAGE_LIST)) {
            // The refresh indicator is finished only for a page-1 response when rows are already
            // shown, and load-more only for pages above 1. The very first load, with an empty
            // adapter, finishes neither.
            if (messagePageNo == 1 && messageAdapter.getCount() != 0) {
                messageListView.onRefreshComplete();
            } else if (messagePageNo > 1) {
                messageListView.onLoadMoreComplete();
            }

            MessagesData messagesData = (MessagesData) response;
            List<MessageInfo> messages = messagesData.data.messageList;
            // A null or empty page leaves the current rows as they are. Page 1 replaces everything
            // and later pages append.
            if (messages != null && messages.size() > 0) {
                if (messagePageNo == 1) {
                    messageAdapter.clearData();
                    messageAdapter.setDataAndNotify(messages);
                } else {
                    messageAdapter.addDataAndNotify(messages);
                }
            }
            // Load-more stays on while the server's page is below its total. For example, page 2
            // of 3 keeps it on and page 3 of 3 turns it off.
            messageListView.setCanLoadMore(messagesData.data.pageNo < messagesData.data.totalPage);

            // Shows the empty view in place of the list whenever the adapter holds no rows after
            // this response.
            if (messageAdapter.getData().isEmpty()) {
                messageEmptyView.setVisibility(View.VISIBLE);
                messageListView.setVisibility(View.GONE);
            } else {
                messageEmptyView.setVisibility(View.GONE);
                messageListView.setVisibility(View.VISIBLE);
            }
        } else if (requestUrl.equals(HttpUrl.GET_COMMENT_LIST)) {
            // Uses the same completion, replace-or-append, load-more and empty-view rules as the
            // message branch.
            if (commentPageNo == 1 && commentAdapter.getCount() != 0) {
                commentListView.onRefreshComplete();
            } else if (commentPageNo > 1) {
                commentListView.onLoadMoreComplete();
            }

            CommentData commentData = (CommentData) response;

            List<MessageComment> comments = commentData.data.comments;
            if (comments != null && comments.size() > 0) {
                if (commentPageNo == 1) {
                    commentAdapter.clearData();
                    commentAdapter.setDataAndNotify(comments);
                } else {
                    commentAdapter.addDataAndNotify(comments);
                }
            }

            commentListView.setCanLoadMore(commentData.data.pageNo < commentData.data.totalPage);

            if (commentAdapter.getData().isEmpty()) {
                commentEmptyView.setVisibility(View.VISIBLE);
                commentListView.setVisibility(View.GONE);
            } else {
                commentEmptyView.setVisibility(View.GONE);
                commentListView.setVisibility(View.VISIBLE);
            }

            // The badge shows the server's total comment count, not the number of rows loaded so
            // far; a total of zero or less hides it.
            if (commentData.data.totalRecord > 0) {
                txtCommentNumber.setVisibility(View.VISIBLE);
                txtCommentNumber.setText("" + commentData.data.totalRecord);
            } else {
                txtCommentNumber.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMarkMessageReaded(MessageInfo messageInfo) {
        // Sent without a loading dialog, with the message id converted to a string.
        httpRequest(HttpRequestFactory.readedMessage("" + messageInfo.id), false);
    }
}
