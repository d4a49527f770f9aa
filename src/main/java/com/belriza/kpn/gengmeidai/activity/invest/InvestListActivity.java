/*
 * Shows loan listings in three swipeable tabs: two loan lists fetched from one endpoint with
 * different type arguments, and a third bao list from a second endpoint. Each tab is a
 * pull-to-refresh, load-more list with its own adapter and its own 1-based page counter. The first
 * tab loads in onCreate, and the other two load on their first selection. Refresh resets a tab's
 * page to 1 and load more increments it before sending. onRequestSuccess routes replies by URL
 * and, for the shared loan URL, by reply type, replacing rows on page 1 and appending them
 * otherwise. Tapping a row requires login and opens a detail screen, and a successful return from
 * that screen reloads the current tab from page 1.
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
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoData;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoList;
import com.belriza.kpn.gengmeidai.http.data.LoanData;
import com.belriza.kpn.gengmeidai.http.data.LoanList;
import com.belriza.kpn.gengmeidai.view.PagerSlidingTabStrip;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class InvestListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, RefreshLoadmoreListView.OnLoadMoreListener<ListView>,
        ViewPager.OnPageChangeListener, InvestAdapter.OnAvatarImageClickListener {

    /**
     * Start code for the login screen; onActivityResult acts only on the detail code, so coming
     * back from login reloads nothing and the user must tap the row again.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_INVEST_LIST = 66;
    /**
     * Start code for both detail screens; a RESULT_OK return with this code makes the current tab
     * reload from page 1.
     */
    private static final int REQUEST_CODE_INVEST_DETAIL = 5;

    /**
     * Pager position of the shown tab: 0 for kaopu, 1 for heart, 2 for kaopubao. It is updated
     * only in onPageSelected, and its default of 0 matches the first page.
     */
    private int currentIndex;
    private Loan currClickLoan;
    private LoanBao currClickLoanbao;
    private PagerSlidingTabStrip tab;
    private ViewPager pager;
    private View hintView;
    private TextView hintTextView;

    private RefreshLoadmoreListView kaopuListView;
    private RefreshLoadmoreListView heartListView;
    private RefreshLoadmoreListView kaopubaoListView;
    private InvestAdapter kaopuAdapter;
    private InvestAdapter heartAdapter;
    private InvestnewbaoAdapter kaopubaoAdapter;
    /**
     * Page counters start at 1, are reset to 1 by refresh and are incremented by load more before
     * the request is built. For example, a tab on page 2 asks for page 3.
     */
    private int kaopuPageNo = 1;
    private int heartPageNo = 1;
    private int kaopubaoPageNo = 1;
    /**
     * First-selection flags for the heart and kaopubao tabs. Each is set as soon as its first
     * request is sent, not when the reply comes, so swiping back and forth does not send it again.
     */
    private boolean iskaopubaoRequest = false;
    private boolean isHeartRequest = false;

    /** The heart tab's loan pages: the same reply, read into this type so that it reaches that tab. */
    public static class HeartLoanData extends LoanData {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(false, null, getString(R.string.main_tab_invest_title));
        addContentView(R.layout.activity_invest_list);
        initView();
        // Only the first tab is loaded here; the other tabs wait for onPageSelected.
        requestKaopuLoanList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INVEST_DETAIL && resultCode == RESULT_OK) {
            // Each index matches at most one branch, so only the tab on screen is reset and
            // reloaded, and with the loading indicator shown.
            if (currentIndex == 0) {
                kaopuPageNo = 1;
                requestKaopuLoanList(true);
            }
            if (currentIndex == 1) {
                heartPageNo = 1;
                requestHeartLoanList(true);
            } else if (currentIndex == 2) {
                kaopubaoPageNo = 1;
                requestKaopuBaoLoanList(true);
            }
        }
    }

    private void requestKaopuLoanList(boolean isShowLoading) {
        // Pages hold 10 rows. The first argument differs between the two loan tabs (0 here, 1 for
        // the heart list), which share one response URL; the heart list's reply type tells them apart.
        httpRequest(HttpRequestFactory.createLoanListRequest(0, kaopuPageNo, 10), isShowLoading);
    }

    private void requestHeartLoanList(boolean isShowLoading) {
        HttpRequest request = HttpRequestFactory.createLoanListRequest(1, heartPageNo, 10);
        request.responseClass = HeartLoanData.class;
        httpRequest(request, isShowLoading);
    }

    /**
     * This request uses its own URL, so onRequestSuccess sends its reply to the third tab without
     * any type check.
     */
    private void requestKaopuBaoLoanList(boolean isShowLoading) {
        httpRequest(HttpRequestFactory.createLoanBaoListRequest(kaopubaoPageNo, 10), isShowLoading);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh restarts only the shown tab at page 1 and sends no loading dialog,
        // because the list's own refresh header is showing.
        if (currentIndex == 0) {
            kaopuPageNo = 1;
            requestKaopuLoanList(false);
        }
        if (currentIndex == 1) {
            heartPageNo = 1;
            requestHeartLoanList(false);
        } else if (currentIndex == 2) {
            kaopubaoPageNo = 1;
            requestKaopuBaoLoanList(false);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        if (currentIndex == 0) {
            // The counter moves before the request, so a failed page is handled in onRequestError
            // through onPageFailed.
            kaopuPageNo++;
            requestKaopuLoanList(false);
        }
        if (currentIndex == 1) {
            heartPageNo++;
            requestHeartLoanList(false);
        } else if (currentIndex == 2) {
            kaopubaoPageNo++;
            requestKaopuBaoLoanList(false);
        }
    }

    private void initView() {
        tab = (PagerSlidingTabStrip) findViewById(R.id.home_tab);
        pager = (ViewPager) findViewById(R.id.home_viewpager);
        hintView = findViewById(R.id.hint_layout);
        hintTextView = (TextView) findViewById(R.id.invest_hint);
        findViewById(R.id.close_hint).setOnClickListener(this);

        // The same layout is inflated three times so that each tab gets its own list view with the
        // same id, found below through its own parent view.
        View kaopuView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        View heartView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        View kaopubaoView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        View[] views = new View[] { kaopuView, heartView, kaopubaoView };
        ViewPagerAdapter adapter = new ViewPagerAdapter(views, new String[] { getString(R.string.kaopu_borrow),
                getString(R.string.heart_borrow), getString(R.string.kaopubao_borrow) });
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
        tab.setTextSize(getResources().getDimensionPixelSize(R.dimen.home_tab_textsize));
        tab.setTextColor(getResources().getColor(R.color.black_text));
        ((TextView) tab.tabsContainer.getChildAt(0)).setTextColor(getResources().getColor(R.color.blue));
        tab.setOnPageChangeListener(this);
        kaopuListView = (RefreshLoadmoreListView) kaopuView.findViewById(R.id.listview);
        heartListView = (RefreshLoadmoreListView) heartView.findViewById(R.id.listview);
        kaopubaoListView = (RefreshLoadmoreListView) kaopubaoView.findViewById(R.id.listview);
        kaopuAdapter = new InvestAdapter(this);
        // Only the two loan adapters report avatar taps; the kaopubao adapter gets no such
        // listener.
        kaopuAdapter.setOnAvatarImageClickListener(this);
        kaopuListView.setAdapter(kaopuAdapter);
        kaopuListView.setOnItemClickListener(this);
        kaopuListView.setOnRefreshListener(this);
        kaopuListView.setOnLoadMoreListener(this);
        heartAdapter = new InvestAdapter(this);
        heartAdapter.setOnAvatarImageClickListener(this);
        heartListView.setAdapter(heartAdapter);
        heartListView.setOnItemClickListener(this);
        heartListView.setOnRefreshListener(this);
        heartListView.setOnLoadMoreListener(this);
        kaopubaoAdapter = new InvestnewbaoAdapter(this);
        kaopubaoListView.setAdapter(kaopubaoAdapter);
        // All three lists share this activity as item, refresh and load-more listener; the
        // handlers choose the tab by currentIndex.
        kaopubaoListView.setOnItemClickListener(this);
        kaopubaoListView.setOnRefreshListener(this);
        kaopubaoListView.setOnLoadMoreListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Tab 0 needs no check because onCreate already loaded it; tabs 1 and 2 load once, on
        // their first selection, with the loading indicator.
        if (position == 1 && isHeartRequest == false) {
            requestHeartLoanList(true);
            isHeartRequest = true;
        } else if (position == 2 && iskaopubaoRequest == false) {
            requestKaopuBaoLoanList(true);
            iskaopubaoRequest = true;
        }
        // j counts only TextView children, so any other view in the tab container is skipped, and
        // the j-th text tab lines up with pager position j. For example, if position is 1, the
        // second TextView turns blue and the rest turn black.
        for (int i = 0, j = 0; i < tab.tabsContainer.getChildCount(); i++) {
            View v = tab.tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getResources().getColor(
                        j == position ? R.color.blue : R.color.black_text));
                j++;
            }
        }
        if (position == 0) {
            hintTextView.setText(R.string.invest_list_kaopu_hint);
        }
        if (position == 1) {
            hintTextView.setText(R.string.invest_list_heart_hint);
        } else if (position == 2) {
            hintTextView.setText(R.string.invest_list_kaopubao_hint);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAvatarImageClick(long userId) {
        // Opens the profile of the tapped row's user, passed as the "user_id" extra.
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the hint's close button is registered with this listener; hiding the hint lasts for
        // this activity instance only.
        if (viewId == R.id.close_hint) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A user who is not logged in goes to login and no detail screen opens.
        if (!KaopuniaoApp.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_INVEST_LIST);
        } else if (KaopuniaoApp.getInstance().isLogin()) {
            if (currentIndex == 0) {// 靠谱
                // Adapter rows are one behind list positions, so list position 1 maps to item 0.
                currClickLoan = kaopuAdapter.getItem(position - 1);
                Intent intent = new Intent(this, InvestDetailActivity.class);
                intent.putExtra("contractNumber", currClickLoan.contractNumber);
                intent.putExtra("negative", currClickLoan.negative);
                startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
            }
            if (currentIndex == 1) {// 爱心
                currClickLoan = heartAdapter.getItem(position - 1);
                Intent intent = new Intent(this, InvestDetailActivity.class);
                intent.putExtra("contractNumber", currClickLoan.contractNumber);
                intent.putExtra("negative", currClickLoan.negative);
                startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
            } else if (currentIndex == 2) {// 靠谱宝
                // Kaopubao rows open a different detail screen and pass id, baoId and title
                // instead of the contract number and negative flag.
                currClickLoanbao = kaopubaoAdapter.getItem(position - 1);
                Intent intent = new Intent(this, InvestDetailnewbaoActivity.class);
                intent.putExtra("id", currClickLoanbao.Id);
                intent.putExtra("baoId", currClickLoanbao.baoId);
                intent.putExtra("title", currClickLoanbao.title);
                startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
            }
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Both loan tabs share this URL, so the target list is picked by the reply type, that is by
        // which tab sent the request, whichever tab is shown when the response arrives.
        if (requestUrl.equals(HttpUrl.LOAN_LIST)) { 
            // These three locals let one block serve both loan tabs, whichever one the reply type
            // picks.
            RefreshLoadmoreListView listView = null;// 网络请求数据状态控件
            InvestAdapter adapter = null;// 数据适配器
            int pageNo = 0;
            if (!(response instanceof HeartLoanData)) {// 靠谱
                listView = kaopuListView;
                adapter = kaopuAdapter;
                pageNo = kaopuPageNo;
            } else {// 爱心
                listView = heartListView;
                adapter = heartAdapter;
                pageNo = heartPageNo;
            }
            // A page-1 reply closes the refresh header only when the list already had rows; a
            // first load into an empty adapter calls neither method. Any later page closes the
            // load-more footer.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }
            LoanList loanList = ((LoanData) response).data;

            List<Loan> list = loanList.loans;
            // Rows are replaced on page 1 and appended on later pages, and only when the reply
            // carries rows; an empty or null list leaves the adapter unchanged.
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(list);
                } else {
                    adapter.addDataAndNotify(list);
                }
            }
            // Load more stays on while pages remain. For example, page 2 of 3 allows it, and page
            // 3 of 3 turns it off.
            listView.setCanLoadMore(pageNo < loanList.totalPage);

            // The list is hidden whenever its adapter holds no rows, for example after a page 1
            // that returned nothing.
            if (adapter.getData().isEmpty()) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            
        } else if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {// 靠谱宝  

            // 靠谱宝: this reply always belongs to the third tab, whichever tab is shown now.
            RefreshLoadmoreListView listView = kaopubaoListView;// 网络请求数据状态控件
            InvestnewbaoAdapter adapter = kaopubaoAdapter;// 数据适配器
            int pageNo = kaopubaoPageNo;
            // This follows the same rules as the loan branch: on page 1 the header is closed only
            // if rows exist, and any later page closes the footer.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }

            LoanBaoList loanBaoList = ((LoanBaoData) response).data;
            List<LoanBao> listbao = loanBaoList.loans;
            if (listbao != null && listbao.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(listbao);
                } else {
                    adapter.addDataAndNotify(listbao);
                }
            }
            listView.setCanLoadMore(pageNo < loanBaoList.totalPage);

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
        // The failed request came from the shown tab's refresh or load more: its spinner ends, and
        // a failed page is asked for again by the next load more.
        if (requestUrl.equals(HttpUrl.LOAN_LIST) && currentIndex != 1) {
            // currentIndex decides which loan counter onPageFailed adjusts, and its return value
            // replaces that tab's page number.
            kaopuPageNo = kaopuListView.onPageFailed(kaopuPageNo);
        } else if (requestUrl.equals(HttpUrl.LOAN_LIST)) {
            heartPageNo = heartListView.onPageFailed(heartPageNo);
        } else if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {
            kaopubaoPageNo = kaopubaoListView.onPageFailed(kaopubaoPageNo);
        }
    }
}
