/*
 * Shows a single-tab form of the kaopubao listing: one pull-to-refresh, load-more list backed by
 * an InvestnewbaoAdapter and a 1-based page counter. onCreate builds the pager and loads page 1.
 * Refresh resets the counter and load more increments it, and each sends a 10-row request.
 * onRequestSuccess replaces rows on page 1 and appends them on later pages. A row tap opens the
 * kaopubao detail screen when the user is logged in, or the login screen otherwise, and a
 * successful return from detail reloads from page 1.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.adapter.InvestAdapter;
import com.belriza.kpn.gengmeidai.adapter.InvestnewbaoAdapter;
import com.belriza.kpn.gengmeidai.adapter.ViewPagerAdapter;
import com.belriza.kpn.gengmeidai.entity.Loan;
import com.belriza.kpn.gengmeidai.entity.LoanBao;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoData;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoList;
import com.belriza.kpn.gengmeidai.view.PagerSlidingTabStrip;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class InvestListzkdActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>, ViewPager.OnPageChangeListener,
        InvestAdapter.OnAvatarImageClickListener {

    /**
     * Start code for the login screen; onActivityResult handles only the detail code, so a login
     * return reloads nothing.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_INVEST_LIST = 66;
    private static final int REQUEST_CODE_INVEST_DETAIL = 5;

    private Loan currClickLoan;
    private LoanBao currClickLoanbao;
    private PagerSlidingTabStrip tab;
    private ViewPager pager;
    private View hintView;
    private TextView hintTextView;

    private RefreshLoadmoreListView kaopubaoListView;
    private InvestnewbaoAdapter kaopubaoAdapter;
    /**
     * Page counter starting at 1: refresh sets it back to 1, and load more raises it before
     * sending. For example, page 4 asks for page 5.
     */
    private int kaopubaoPageNo = 1;
    /**
     * Set once the first request from onPageSelected is sent, so selecting the page again sends no
     * further request.
     */
    private boolean iskaopubaoRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(false, null, getString(R.string.main_tab_invest_title));
        addContentView(R.layout.activity_invest_list);
        initView();
        // The list is loaded here at once, since it is the only tab and the pager shows it from
        // the start.
        requestKaopuBaoLoanList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return from the detail screen reloads the list from page 1 with the
        // loading indicator.
        if (requestCode == REQUEST_CODE_INVEST_DETAIL && resultCode == RESULT_OK) {
            kaopubaoPageNo = 1;
            requestKaopuBaoLoanList(true);
        }
    }

    private void requestKaopuBaoLoanList(boolean isShowLoading) {
        httpRequest(HttpRequestFactory.createLoanBaoListRequest(kaopubaoPageNo, 10), isShowLoading);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        kaopubaoPageNo = 1;
        // No loading dialog is requested, because the list's refresh header already shows
        // progress.
        requestKaopuBaoLoanList(false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        kaopubaoPageNo++;
        requestKaopuBaoLoanList(false);
    }

    private void initView() {
        tab = (PagerSlidingTabStrip) findViewById(R.id.home_tab);
        pager = (ViewPager) findViewById(R.id.home_viewpager);
        hintView = findViewById(R.id.hint_layout);
        hintTextView = (TextView) findViewById(R.id.invest_hint);
        findViewById(R.id.close_hint).setOnClickListener(this);

        View kaopubaoView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        // The pager holds one page and one title, so the tab strip shows a single tab.
        View[] views = new View[] {kaopubaoView };
        ViewPagerAdapter adapter = new ViewPagerAdapter(views, new String[] {getString(R.string.kaopubao_borrow)});
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
        tab.setTextSize(getResources().getDimensionPixelSize(R.dimen.home_tab_textsize));
        tab.setTextColor(getResources().getColor(R.color.black_text));
        ((TextView) tab.tabsContainer.getChildAt(0)).setTextColor(getResources().getColor(R.color.blue));
        tab.setOnPageChangeListener(this);

        kaopubaoListView = (RefreshLoadmoreListView) kaopubaoView.findViewById(R.id.listview);
        kaopubaoAdapter = new InvestnewbaoAdapter(this);
        kaopubaoListView.setAdapter(kaopubaoAdapter);
        kaopubaoListView.setOnItemClickListener(this);
        kaopubaoListView.setOnRefreshListener(this);
        kaopubaoListView.setOnLoadMoreListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With only one page, position is always 0 here, so this branch depends only on the flag.
        if (position == 0 && iskaopubaoRequest == false) {
            requestKaopuBaoLoanList(true);
            iskaopubaoRequest = true;
        }
        // j counts only TextView children, so the j-th text tab matches pager position j.
        for (int i = 0, j = 0; i < tab.tabsContainer.getChildCount(); i++) {
            View v = tab.tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getResources().getColor(
                        j == position ? R.color.blue : R.color.black_text));
                j++;
            }
        }
        if (position == 0) {
            hintTextView.setText(R.string.invest_list_kaopubao_hint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAvatarImageClick(long userId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_hint) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A user who is not logged in is sent to login and no detail screen opens.
        if (!KaopuniaoApp.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_INVEST_LIST);
        } else if (KaopuniaoApp.getInstance().isLogin()) {
            // List positions run one ahead of adapter rows: position 1 maps to item 0.
            currClickLoanbao = kaopubaoAdapter.getItem(position - 1);
            Intent intent = new Intent(this, InvestDetailnewbaoActivity.class);
            intent.putExtra("id", currClickLoanbao.Id);
            intent.putExtra("baoId", currClickLoanbao.baoId);
            intent.putExtra("title", currClickLoanbao.title);
            startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {
            RefreshLoadmoreListView listView = kaopubaoListView;// 网络请求数据状态控件
            InvestnewbaoAdapter adapter = kaopubaoAdapter;// 数据适配器
            int pageNo = kaopubaoPageNo;
            // A page-1 reply closes the refresh header only if the list already had rows; later
            // pages close the load-more footer.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }

            LoanBaoList loanBaoList = ((LoanBaoData) response).data;
            List<LoanBao> listbao = loanBaoList.loans;
            // A reply with no rows leaves the current rows unchanged; page 1 replaces rows and
            // later pages append them.
            if (listbao != null && listbao.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(listbao);
                } else {
                    adapter.addDataAndNotify(listbao);
                }
            }
            // Load more stays on while pageNo is below totalPage. For example, page 2 of 2 turns
            // it off.
            listView.setCanLoadMore(pageNo < loanBaoList.totalPage);

            // The list is hidden whenever the adapter holds no rows.
            if (adapter.getData().isEmpty()) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        super.onRequestError(requestUrl, code, error);
        // The list's refresh or load more ends, and a failed page is asked for again by the next
        // load more.
        if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {
            // onPageFailed's return value becomes the new page number.
            kaopubaoPageNo = kaopubaoListView.onPageFailed(kaopubaoPageNo);
        }
    }
}
