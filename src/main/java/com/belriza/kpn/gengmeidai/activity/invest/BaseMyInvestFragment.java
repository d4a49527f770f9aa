/*
 * Shows one of the user's tender lists page by page, with pull to refresh and load more, and opens
 * the loan's detail when a row is tapped. Each subclass supplies three things: the row adapter,
 * the request for a given page, and the contract number of a row. Every request reads the shared
 * pageNo. onCreateView and onLoginSuccess load page 1, refresh resets to page 1, and load more
 * advances the counter. The subclass's onRequestSuccess passes the parsed reply to onPageLoaded,
 * which reads the same pageNo to decide whether to replace or append rows.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseFragment;
import com.belriza.kpn.gengmeidai.adapter.AbsBaseAdapter;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

/**
 * Shared base of the three tabs of MyInvestActivity: a paged list of the user's tenders with pull
 * to refresh and load more; a row opens the loan's detail.
 */
public abstract class BaseMyInvestFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        RefreshLoadmoreListView.OnLoadMoreListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Rows asked for in every page request made by the subclasses.
     */
    protected static final int PAGE_SIZE = 10;

    private RefreshLoadmoreListView listView;
    private View emptyView;
    protected AbsBaseAdapter<T> adapter;
    /**
     * Page of the latest request; onPageLoaded relies on it still matching the reply it is
     * handling.
     */
    private int pageNo = 1;

    /** The adapter of this tab's rows. */
    protected abstract AbsBaseAdapter<T> createAdapter();

    /** The request for one page of this tab. */
    protected abstract HttpRequest createRequest(int pageNo);

    /** The loan a row belongs to. */
    protected abstract String getContractNumber(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addContentView(R.layout.fragment_my_invest_list);
        listView = (RefreshLoadmoreListView) view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.my_invest_no_data);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The fragment instance can outlive its view, so the counter is reset whenever the view is
        // rebuilt.
        pageNo = 1;
        httpRequest(createRequest(pageNo));
        return view;
    }

    /**
     * After a login the list is reloaded from the first page, with the usual loading indicator.
     */
    @Override
    protected void onLoginSuccess(int requestCode) {
        pageNo = 1;
        httpRequest(createRequest(pageNo));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        // The false turns off the loading indicator, because the list shows its own refresh
        // header.
        httpRequest(createRequest(pageNo), false);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // The counter moves forward before the reply arrives, so onPageLoaded will treat that
        // reply as an appended page.
        pageNo++;
        httpRequest(createRequest(pageNo), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's own header row comes first.
        Intent intent = new Intent(getActivity(), InvestDetailActivity.class);
        // Adapter positions are one lower than list positions: tapping the first data row gives
        // position 1, which reads item 0.
        intent.putExtra("contractNumber", getContractNumber(adapter.getItem(position - 1)));
        startActivity(intent);
    }

    /** Shows one page of the reply: page 1 replaces the rows, later pages add to them. */
    protected void onPageLoaded(List<T> list, int replyPageNo, int totalPage) {
        // The counter that was sent decides the branch, not replyPageNo, and it ends whichever
        // indicator (refresh or load more) is running.
        if (pageNo == 1) {
            listView.onRefreshComplete();
            adapter.clearData();
        } else {
            listView.onLoadMoreComplete();
        }
        // A null or empty page adds nothing, but the list is still notified so a cleared page 1
        // redraws as empty.
        if (list != null && !list.isEmpty()) {
            adapter.addDataAndNotify(list);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Load more stays on while pages remain: with page 2 of 3 it stays on, and with 3 of 3 it
        // is turned off.
        listView.setCanLoadMore(replyPageNo < totalPage);
        // The list and the empty view are swapped on the total row count, not on this page's size.
        boolean isEmpty = adapter.getCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
