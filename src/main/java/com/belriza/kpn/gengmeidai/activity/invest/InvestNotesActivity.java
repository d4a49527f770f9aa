/*
 * Shows the user's records from the LOANBAO_CREDIT request page by page, under a head view with
 * two totals taken from the user info request. Pull to refresh sets pageNo back to 1 and reloads
 * both the list and the totals. Load more raises pageNo and asks for the next page, and a failed
 * list request hands pageNo to the list so it can be rolled back. Both responses come back through
 * onRequestSuccess, which tells them apart by URL, and the totals are asked for again on every
 * onResume.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.InvestnewBaoNoteAdapter;
import com.belriza.kpn.gengmeidai.entity.LoanCredit;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanCreditData;
import com.belriza.kpn.gengmeidai.http.data.LoanCreditList;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class InvestNotesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>, AdapterView.OnItemClickListener {

    private RefreshLoadmoreListView listView;
    private View emptyView;
    /**
     * The page last asked for. onRequestSuccess reads it to decide whether a response replaces the
     * rows (page 1) or is appended to them (above 1).
     */
    private int pageNo = 1;

    private InvestnewBaoNoteAdapter adapter;

    // 头部视图
    private TextView txtSumProfit, txtSumInvestAmount;

    //数据 用于存储
    private User user;
    //累计投资金额
    private String kpbSumInvestAmount;
    //累计收益
    private String kpbSumProfit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_invest_notes_list);
        addTitleView(true, null, getString(R.string.invest_user_list_bao));
        // Asks for page 1 with the loading indicator on; onRequestSuccess puts the rows in place.
        requestCreditList(true);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求头部数据
        httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
    }

    public void init() {
        listView = (RefreshLoadmoreListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.user_list_no_data);

        // 实例化头部信息
        View headview = getLayoutInflater().inflate(R.layout.headview_item, null);

        txtSumProfit = (TextView) headview.findViewById(R.id.yetprofit);
        txtSumInvestAmount = (TextView) headview.findViewById(R.id.coins);

        // The head view goes into the inner ListView, so it scrolls with the records and takes
        // list positions ahead of the adapter items. It shows totals only, so it can't be tapped.
        listView.getRefreshableView().addHeaderView(headview, null, false);

        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = new InvestnewBaoNoteAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    /**
     * Builds the request from the current pageNo, so callers set pageNo first. isShowLoading goes
     * to the base httpRequest unchanged.
     */
    private void requestCreditList(boolean isShowLoading) {
        httpRequest(HttpRequestFactory.createLoanBaoCredit(pageNo), isShowLoading);
    }

    // 设置头部数据
    private void setHeadViewData() {
        // Does nothing until a user info response has set user. The size span runs from 0 to the
        // number's length, e.g. 0 to 7 for 1200.00, so the number is drawn at 1.5 times size and
        // the 元 after it keeps its size.
        if (user != null) {
            kpbSumInvestAmount = user.kpbSumInvestAmount;
            kpbSumProfit = user.kpbSumProfit;
            TextViewUtils.setRelativeSize(txtSumProfit, kpbSumProfit + "元", 1.5f, 0, kpbSumProfit.length());
            TextViewUtils.setRelativeSize(txtSumInvestAmount, kpbSumInvestAmount + "元", 1.5f, 0, kpbSumInvestAmount.length());
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes onRequestSuccess replace the rows rather than append them, and the totals
        // are refreshed along with the list.
        pageNo = 1;
        requestCreditList(false);
        httpRequest(HttpRequestFactory.createGetUserInfoRequest(),false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request so the response is treated as a later page and appended.
        // onRequestError hands it back if the request fails.
        pageNo++;
        requestCreditList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InvestDetailnewbaoActivity.class);
        // position counts two list entries ahead of the first record, one of them the head view
        // from init, so list position 2 is adapter item 0.
        intent.putExtra("id", adapter.getItem(position - 2).baoId);
        intent.putExtra("baoId", adapter.getItem(position - 2).baoId);
        intent.putExtra("title", adapter.getItem(position - 2).title);
        startActivity(intent);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOANBAO_CREDIT)) {
            // A refresh (page 1) is only ended when the adapter already holds rows, so the first
            // load, with an empty adapter, skips this call. Later pages end the load more instead.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }
            LoanCreditList listData = ((LoanCreditData)response).data;
            List<LoanCredit> list  = listData.results;
            // A null or empty page changes no rows, so the earlier rows stay. Otherwise page 1
            // replaces all rows and later pages are appended.
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(list);
                } else {
                    adapter.addDataAndNotify(list);
                }
            }
            // Uses the page number the server reports: page 2 of 3 allows another load, while page
            // 3 of 3 stops it.
            listView.setCanLoadMore(listData.pageNo < listData.totalPage);
            // With no rows, the whole list, head view included, is hidden and the empty view is
            // shown in its place.
            if (adapter.getData().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }else if(requestUrl.equals(HttpUrl.GET_USER_INFO)){
            // Keeps the user so setHeadViewData can read its two totals.
            UserInfo userInfo = (UserInfo) response;
            user = userInfo.user;
            setHeadViewData();
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        super.onRequestError(requestUrl, code, error);
        // The refresh or load more ends, and a failed page is asked for again by the next load more.
        if (requestUrl.equals(HttpUrl.LOANBAO_CREDIT)) {
            pageNo = listView.onPageFailed(pageNo);
        }
    }

}
