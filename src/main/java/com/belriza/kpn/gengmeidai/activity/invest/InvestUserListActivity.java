/*
 * Lists, page by page, the investors of the contract whose number arrives in the starting intent
 * as contractNumber. Each list request is built from contractNumber and pageNo. Pull to refresh
 * sets pageNo back to 1, load more raises it, and a failed request hands it to the list to roll
 * back. onRequestSuccess replaces the rows for page 1, appends later pages and swaps in an empty
 * view when no rows are held. Tapping a row opens UserInfoActivity for that investor.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.adapter.InvestUserAdapter;
import com.belriza.kpn.gengmeidai.entity.Investment;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.InvestmentList;
import com.belriza.kpn.gengmeidai.http.data.InvestmentListData;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class InvestUserListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Read once in onCreate and sent with every page request. It is null when the intent carries
     * no such extra.
     */
    private String contractNumber;
    /**
     * The page last asked for, starting at 1. It decides whether a response replaces the rows or
     * extends them.
     */
    private int pageNo = 1;
    private InvestUserAdapter adapter;

    private RefreshLoadmoreListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractNumber = getIntent().getStringExtra("contractNumber");
        addContentView(R.layout.activity_invest_user_list);
        addTitleView(true, null, getString(R.string.invest_user_list_title));
        listView = (RefreshLoadmoreListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.user_list_no_data);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new InvestUserAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Page 1 is asked for only after the list and adapter are wired, with the loading
        // indicator on.
        httpRequest(true);
    }

    /**
     * Overloads the base httpRequest by building the request from contractNumber and the current
     * pageNo, so callers set pageNo first.
     */
    private void httpRequest(boolean isShowLoading) {
        httpRequest(HttpRequestFactory.investUserList(contractNumber, pageNo), isShowLoading);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        // The list has one entry ahead of the adapter's rows, so list position 1 is adapter item
        // 0. The row's investorId is sent as user_id.
        intent.putExtra("user_id", adapter.getItem(position - 1).investorId);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        httpRequest(false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        pageNo++;
        httpRequest(false);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.INVEST_USER_LIST)) {
            // Page 1 ends the refresh only when rows are already shown, so the first load skips
            // this call. Later pages end the load more.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }
            InvestmentList listData = ((InvestmentListData) response).data;
            List<Investment> list = listData.results;
            // Null or empty results leave the rows untouched. Otherwise page 1 replaces all rows
            // and later pages are appended.
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(list);
                } else {
                    adapter.addDataAndNotify(list);
                }
            }

            // Another page can be loaded while the server's page number is below its total: 1 of 2
            // allows it, 2 of 2 does not.
            listView.setCanLoadMore(listData.pageNo < listData.totalPage);
            if (adapter.getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        super.onRequestError(requestUrl, code, error);
        // The refresh or load more ends, and a failed page is asked for again by the next load more.
        if (requestUrl.equals(HttpUrl.INVEST_USER_LIST)) {
            pageNo = listView.onPageFailed(pageNo);
        }
    }

}
