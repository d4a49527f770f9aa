/*
 * Lists the repayment records of the loan named by "contractNumber", one page per request.
 * onCreate loads page 1 with the loading indicator. Refresh resets pageNo to 1 and load more
 * advances it, both without the indicator. onRequestSuccess reads the same pageNo to replace or
 * append rows. It then sets load more from the reply's page count and swaps the list for the empty
 * view when there are no rows.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.PayHistoryAdapter;
import com.belriza.kpn.gengmeidai.entity.LoanPaymentShow;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanPaymentShowData;
import com.belriza.kpn.gengmeidai.http.data.LoanPaymentShowList;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

/**
 * The repayment plan of one loan ("contractNumber"), page by page: due date, amount, paid date
 * and overdue interest.
 */
public class PayHistoryListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView> {

    private String contractNumber;
    /**
     * Page of the latest request; the reply handler relies on it to pick between refresh and load
     * more.
     */
    private int pageNo = 1;
    private PayHistoryAdapter adapter;
    private RefreshLoadmoreListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractNumber = getIntent().getStringExtra("contractNumber");
        addTitleView(true, null, "还款记录");
        addContentView(R.layout.activity_pay_history_list);
        listView = (RefreshLoadmoreListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.pay_history_no_data);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new PayHistoryAdapter(this);
        listView.setAdapter(adapter);
        // Only the first load shows the loading indicator, because later loads show the list's own
        // header or footer.
        requestPage(true);
    }

    private void requestPage(boolean isShowLoading) {
        // No page size is sent with this request.
        httpRequest(HttpRequestFactory.loanPaymentShow(contractNumber, pageNo), isShowLoading);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        requestPage(false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // The counter advances before the request, so the reply is appended to the rows already
        // shown.
        pageNo++;
        requestPage(false);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOAN_PAYMENT_SHOW)) {
            // Whichever indicator started the request is stopped, chosen by the page that was
            // sent.
            if (pageNo == 1) {
                listView.onRefreshComplete();
            } else {
                listView.onLoadMoreComplete();
            }
            LoanPaymentShowList listData = ((LoanPaymentShowData) response).data;
            List<LoanPaymentShow> list = listData.payments;
            // Page 1 replaces every row, so a refresh does not duplicate records.
            if (pageNo == 1) {
                adapter.clearData();
            }
            // A null or empty page adds nothing, but the list is still notified so a cleared page
            // 1 redraws.
            if (list != null && !list.isEmpty()) {
                adapter.addDataAndNotify(list);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Load more turns off on the last page: page 3 of 3 stops it, and page 1 of 3 keeps
            // it.
            listView.setCanLoadMore(listData.pageNo < listData.totalPage);
            // The list and the empty view are swapped on the total row count after this page.
            boolean isEmpty = adapter.getCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
