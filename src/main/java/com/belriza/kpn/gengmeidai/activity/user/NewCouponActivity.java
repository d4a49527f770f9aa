/*
 * Shows a paged list of promotions, ten per request, and opens the tapped one in a web view.
 * Refresh resets pageNo to 1 and load-more increments it. onRequestSuccess reads pageNo to replace
 * or append rows, and keeps load-more on while pageNo is below the server's total page count.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.NewCouponAdapter;
import com.belriza.kpn.gengmeidai.entity.Promotion;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.PromotionListAllData;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class NewCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, RefreshLoadmoreListView.OnLoadMoreListener<ListView> {

    private NewCouponAdapter adapter;
    private RefreshLoadmoreListView listView;
    /**
     * Number of the page requested next. onRequestSuccess also reads it, so it must still hold the
     * number of the request whose response arrives.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addTitleView(true, null, getString(R.string.coupon_title));
        addContentView(R.layout.activity_new_coupon);

        initView();

        // Only this first load shows the loading dialog.
        requestList(true);
    }

    private void initView() {
        listView = (RefreshLoadmoreListView) findViewById(R.id.listview);
        adapter = new NewCouponAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    private void requestList(boolean isShowLoadingDialog) {
        httpRequest(HttpRequestFactory.promotionListAll(pageNo, 10), isShowLoadingDialog);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        pageNo++;
        requestList(false);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the adapter index, so it is shifted down by one;
        // e.g. position 3 reads item 2.
        Promotion promotion = adapter.getItem(position - 1);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("started_from", PROMOTION_LIST_ALL);
        intent.putExtra("web_url", promotion.url);
        // The promotion URL is used both as the page to load and as the link to share.
        intent.putExtra("share_url", promotion.url);
        startActivity(intent);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.PROMOTION_LIST_ALL)) {
            // A page-1 response finishes the refresh indicator only when rows are already shown;
            // pages above 1 finish load-more.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }

            PromotionListAllData responseData = (PromotionListAllData) response;

            List<Promotion> list = responseData.data.results;
            // A null or empty result leaves the current rows unchanged; page 1 replaces all rows
            // and later pages append.
            if (list != null && !list.isEmpty()) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(list);
                } else {
                    adapter.addDataAndNotify(list);
                }
            }

            // For example, page 2 of 5 keeps load-more on and page 5 of 5 turns it off.
            listView.setCanLoadMore(responseData.data.pageNo < responseData.data.totalPage);
        }
    }
}
