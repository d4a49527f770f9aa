/*
 * Shows the users who praised one loan as a paged pull-to-refresh list, where tapping a row opens
 * that user's profile. onCreate registers this activity as the list's refresh, load-more and click
 * listener and asks for page 1. onRefresh resets the shared pageNo to 1 and onLoadMore raises it,
 * and both go through requestPage. onRequestSuccess then reads the same pageNo to decide which
 * indicator to stop and whether to clear the adapter before adding rows. The adapter keeps the
 * rows of every page loaded so far, and its total count decides whether the empty view or the list
 * is shown.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.adapter.AbsBaseAdapter;
import com.belriza.kpn.gengmeidai.entity.Praise;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.PraiseList;
import com.belriza.kpn.gengmeidai.http.data.PraiseListData;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

/**
 * Who praised one loan ("contractNumber"), page by page; a row opens that user's profile.
 */
public class PraiseUserListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>, AdapterView.OnItemClickListener {

    private String contractNumber;
    /**
     * The page of the latest request, starting at 1. It is set before the request is sent and read
     * again when the reply arrives, so each reply is treated as the page last asked for.
     */
    private int pageNo = 1;
    private PraiseUserAdapter adapter;
    private RefreshLoadmoreListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractNumber = getIntent().getStringExtra("contractNumber");
        addTitleView(true, null, "点赞的人");
        addContentView(R.layout.activity_praise_user_list);
        listView = (RefreshLoadmoreListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.praise_no_data);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new PraiseUserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Only the first load shows the loading indicator; refresh and load-more pass false
        // because the list shows its own progress.
        requestPage(true);
    }

    private void requestPage(boolean isShowLoading) {
        // The reply comes back through onRequestSuccess, which acts only on HttpUrl.PRAISE_LIST.
        httpRequest(HttpRequestFactory.praiseList(contractNumber, pageNo), isShowLoading);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's own header row comes first.
        Intent intent = new Intent(this, UserInfoActivity.class);
        // Position 3 in the list reads adapter item 2; the praiser's userId goes to
        // UserInfoActivity under "user_id".
        intent.putExtra("user_id", adapter.getItem(position - 1).userId);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestPage(false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // The first load-more asks for page 2, the next one for page 3, and so on.
        pageNo++;
        requestPage(false);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.PRAISE_LIST)) {
            // pageNo 1 means the request came from onCreate or a refresh, so the refresh indicator
            // is stopped; any other page stops the load-more indicator.
            if (pageNo == 1) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            PraiseList listData = ((PraiseListData) response).data;
            List<Praise> list = listData.results;
            if (pageNo == 1) {
                // A refresh replaces the rows, while later pages are appended to them.
                adapter.clearData();
            }
            if (list != null && !list.isEmpty()) {
                adapter.addDataAndNotify(list);
            } else {
                // An empty or null page still notifies the list, so an adapter that was just
                // cleared redraws with no rows.
                adapter.notifyDataSetChanged();
            }
            // Load-more stays on only while the returned page is below totalPage: page 2 of 3
            // keeps it on, and page 3 of 3 turns it off.
            listView.setCanLoadMore(listData.pageNo < listData.totalPage);
            // Emptiness is judged by the whole adapter, not by this page, so an empty later page
            // still leaves the earlier rows visible.
            boolean isEmpty = adapter.getCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One row per Praise, showing the praiser's avatar and nickname. Row views are recycled, and a
     * Holder kept in each view's tag saves the findViewById calls on reuse.
     */
    private static class PraiseUserAdapter extends AbsBaseAdapter<Praise> {

        PraiseUserAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mInflater.inflate(R.layout.listitem_praise_user, null);
                holder.imgUserHead = (ImageView) convertView.findViewById(R.id.user_image);
                holder.txtUserName = (TextView) convertView.findViewById(R.id.user_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Praise item = getItem(position);
            // user_head_default is passed for both image fallbacks, so a missing or failed avatar
            // shows the default head.
            displayImage(holder.imgUserHead, item.upAvatar, R.drawable.user_head_default, R.drawable.user_head_default);
            holder.txtUserName.setText(item.upNickname);
            return convertView;
        }

        private class Holder {
            public ImageView imgUserHead;
            public TextView txtUserName;
        }
    }
}
