/*
 * Shows two loan lists in a ViewPager with a tab strip, each with its own page counter. Page 0
 * holds the loans from the LOAN_LIST request in an InvestAdapter, and page 1 holds the
 * LOANBAO_LIST entries in an InvestnewbaoAdapter. currentIndex, set in onPageSelected, picks which
 * list a refresh, load more, item tap or returning detail screen acts on, while responses and
 * errors are routed by request URL instead. Page 0 loads at start and page 1 loads the first time
 * it is selected. Tapping a row needs a login and opens a detail screen, and a RESULT_OK from that
 * screen reloads the current list from page 1.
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
import com.belriza.kpn.gengmeidai.http.data.LoanData;
import com.belriza.kpn.gengmeidai.http.data.LoanList;
import com.belriza.kpn.gengmeidai.view.PagerSlidingTabStrip;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class InvestnewListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, RefreshLoadmoreListView.OnLoadMoreListener<ListView>, ViewPager.OnPageChangeListener, InvestAdapter.OnAvatarImageClickListener {

    //标购页面和散标页面的listview和适配器
    private RefreshLoadmoreListView kaopubaoListView, kaopuListView;
    private InvestAdapter kaopuAdapter;//散标
    private InvestnewbaoAdapter kaopubaoAdapter;//标购
    private PagerSlidingTabStrip tab;
    private ViewPager pager;

    private View hintView;
    private TextView hintTextView;

    /**
     * Index of the selected pager page, 0 or 1. Any other value makes refresh, load more and item
     * taps do nothing.
     */
    private int currentIndex = 0;
    //每页10条
    private int kaopuPageNo = 1;
    private int kaopubaoPageNo = 1;

    /**
     * Set once page 1 has been asked for by onPageSelected, so selecting that page again keeps the
     * rows already loaded.
     */
    private boolean iskaopubaoRequest = false;

    /**
     * The row of each list last opened in a detail screen.
     */
    private Loan currClickLoan;
    private LoanBao currClickLoanbao;


    /**
     * Request codes for the login screen and the detail screens. Only the detail code, with
     * RESULT_OK, triggers a reload in onActivityResult.
     */
    private final static int REQUEST_CODE_LOGIN_FOR_INVEST_LIST = 66;
    private final static int REQUEST_CODE_INVEST_DETAIL = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(false, null, getString(R.string.main_tab_invest_title));
        addContentView(R.layout.activity_invest_list);
        initView();
        //默认加载散标页面
        requestKaopuLoanList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen that ends with RESULT_OK reloads the list on the current page from page
        // 1, with the loading indicator on. The other list keeps its rows.
        if (requestCode == REQUEST_CODE_INVEST_DETAIL && resultCode == RESULT_OK) {
            if (currentIndex == 0) {
                kaopuPageNo = 1;
                requestKaopuLoanList(true);
            } else if (currentIndex == 1) {
                kaopubaoPageNo = 1;
                requestKaopuBaoLoanList(true);
            }
        }
    }

    /**
     * 散标页面 -- 请求的数据
     * isShowLoader : 在请求的时候是否显示dialog
     *
     * @param isShowLoader
     */
    private void requestKaopuLoanList(boolean isShowLoader) {
        // Asks for page kaopuPageNo with 10 rows a page, so callers set kaopuPageNo first.
        httpRequest(HttpRequestFactory.createLoanListRequest(-1, kaopuPageNo, 10), isShowLoader);
    }

    /**
     * 标购页面 -- 请求的数据
     *
     * @param isShowLoader
     */
    private void requestKaopuBaoLoanList(boolean isShowLoader) {
        // Asks for page kaopubaoPageNo of the second list, 10 rows a page.
        httpRequest(HttpRequestFactory.createLoanBaoListRequest(kaopubaoPageNo, 10), isShowLoader);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both lists share this listener and refreshView is not read, so the list acted on is
        // chosen by currentIndex, the page last selected.
        if (currentIndex == 0) {
            kaopuPageNo = 1;
            requestKaopuLoanList(false);
        } else if (currentIndex == 1) {
            kaopubaoPageNo = 1;
            requestKaopuBaoLoanList(false);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        if (currentIndex == 0) {
            // The counter is raised before the request so the response is appended. onRequestError
            // hands it back on failure.
            kaopuPageNo++;
            requestKaopuLoanList(false);
        } else if (currentIndex == 1) {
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

        // Both pages inflate the same layout, so each holds a view with id listview. The lists are
        // therefore looked up inside each inflated view, not through the activity.
        View kaopuView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        View kaopubaoView = getLayoutInflater().inflate(R.layout.view_invest_list, null);
        // This order fixes the page indexes: kaopuView is 0 and kaopubaoView is 1, matching the
        // currentIndex checks throughout.
        View[] views = {kaopuView, kaopubaoView};
        String[] titles = {getString(R.string.shanbiao_borrow), getString(R.string.kaopubao_borrow)};
        ViewPagerAdapter adapter = new ViewPagerAdapter(views, titles);
        pager.setAdapter(adapter);

        tab.setViewPager(pager);
        tab.setTextSize(getResources().getDimensionPixelSize(R.dimen.home_tab_textsize));
        // All tabs start black and the first is then marked red as the starting page. Later colour
        // changes are made in onPageSelected.
        tab.setTextColor(getResources().getColor(R.color.black_text));
        ((TextView) tab.tabsContainer.getChildAt(0)).setTextColor(getResources().getColor(R.color.red));
        tab.setOnPageChangeListener(this);

        kaopuListView = (RefreshLoadmoreListView) kaopuView.findViewById(R.id.listview);
        kaopubaoListView = (RefreshLoadmoreListView) kaopubaoView.findViewById(R.id.listview);

        //散标adapter
        kaopuAdapter = new InvestAdapter(this);
        kaopuAdapter.setOnAvatarImageClickListener(this);
        kaopuListView.setAdapter(kaopuAdapter);
        kaopuListView.setOnItemClickListener(this);
        kaopuListView.setOnRefreshListener(this);
        kaopuListView.setOnLoadMoreListener(this);

        //标购adapter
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
        // Stored first so that refresh, load more and taps act on the newly shown list.
        currentIndex = position;
        //PageSelected的页面是标购页面，但是并没有请求过标购页面的信息 ,否则不请求
        if (position == 1 && !iskaopubaoRequest) {
            requestKaopuBaoLoanList(true);//请求标购投资
            iskaopubaoRequest = true;
        }

        // index counts only the TextView children, so other children in tabsContainer don't shift
        // which tab is matched. The TextView whose count equals position turns red and all others
        // turn black: with two TextView tabs and position 1, the second turns red.
        int index = 0;
        for (int i = 0; i < tab.tabsContainer.getChildCount(); i++) {
            View v = tab.tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getResources().getColor(
                        index == position ? R.color.red : R.color.black_text));
                index++;
            }
        }
        // The hint text follows the selected page, though the hint itself stays hidden once closed
        // in onClick.
        if (position == 0) {
            hintTextView.setText(R.string.invest_list_heart_hint);
        } else if (position == 1) {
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
        if (v.getId() == R.id.close_hint) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A logged-out user gets the login screen and the tap is dropped, so the row has to be
        // tapped again after logging in.
        if (!KaopuniaoApp.getInstance().isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_INVEST_LIST);
            return;
        }
        if (KaopuniaoApp.getInstance().isLogin()) {
            if (currentIndex == 0) {
                // 散标页面
                currClickLoan = kaopuAdapter.getItem(position - 1);
                Intent intent = new Intent(this, InvestDetailActivity.class);
                // The request code lets onActivityResult reload this list when the detail screen
                // returns RESULT_OK.
                intent.putExtra("contractNumber",currClickLoan.contractNumber);
                intent.putExtra("negative",currClickLoan.negative);
                startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
            } else if (currentIndex == 1) {
                //标购页面
                currClickLoanbao = kaopubaoAdapter.getItem(position - 1);
                Intent intent = new Intent(this, InvestDetailnewbaoActivity.class);
                // The detail screen receives the entry's Id, baoId and title.
                intent.putExtra("id",currClickLoanbao.Id);
                intent.putExtra("baoId",currClickLoanbao.baoId);
                intent.putExtra("title",currClickLoanbao.title);
                startActivityForResult(intent, REQUEST_CODE_INVEST_DETAIL);
            }
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOAN_LIST)) {
            // 散标列表的响应总是属于散标页面
            RefreshLoadmoreListView listView = kaopuListView;
            // The locals let both branches run the same steps. pageNo is the counter's value at
            // the moment the response arrives.
            InvestAdapter adapter = kaopuAdapter;
            int pageNo = kaopuPageNo;

            // Page 1 ends a refresh only when rows are already shown, so the first load skips this
            // call. Later pages end the load more.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }
            // 返回参数封装
            LoanList loanList = ((LoanData)response).data;
            List<Loan> list = loanList.loans;
            // Null or empty results change nothing. Otherwise page 1 replaces all rows and later
            // pages are appended.
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    adapter.clearData();
                    adapter.setDataAndNotify(list);
                } else {
                    adapter.addDataAndNotify(list);
                }
            }

            // Uses the local counter, not a page number from the response. With kaopuPageNo 2 and
            // totalPage 2 no further page is offered, while with 1 and 2 one is.
            listView.setCanLoadMore(pageNo < loanList.totalPage);
            // These pages have no empty view, so an empty list is simply hidden.
            if (adapter.getData().isEmpty()) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        }else if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {
            // 标购列表的响应总是属于标购页面
            RefreshLoadmoreListView listView = kaopubaoListView;
            InvestnewbaoAdapter adapter = kaopubaoAdapter;
            int pageNo = kaopubaoPageNo;

            // Same steps as the LOAN_LIST branch, using the second list's counter, adapter and
            // totalPage.
            if (pageNo == 1 && adapter.getCount() != 0) {
                listView.onRefreshComplete();
            } else if (pageNo > 1) {
                listView.onLoadMoreComplete();
            }
            // 返回参数封装
            LoanBaoList loanBaoList = ((LoanBaoData)response).data;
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
    protected void onRequestError(String requestUrl, String code, String errorMsg) {
        super.onRequestError(requestUrl, code, errorMsg);
        // The list's refresh or load more ends, and a failed page is asked for again by the next
        // load more.
        if (requestUrl.equals(HttpUrl.LOAN_LIST)) {
            kaopuPageNo = kaopuListView.onPageFailed(kaopuPageNo);
        } else if (requestUrl.equals(HttpUrl.LOANBAO_LIST)) {
            kaopubaoPageNo = kaopubaoListView.onPageFailed(kaopubaoPageNo);
        }
    }
}
