/*
 * Shows the user's finished loans as a list inside MyLoanActivity and opens a loan's detail screen
 * on tap. Data is requested through the base class's httpRequest when the view is created, after a
 * login and each time the page becomes visible. Every reply lands in onRequestSuccess, which
 * clears the adapter, reports the count to the hosting activity's tab and shows either
 * BaseLoanFragment's empty layout or a rebuilt list. Pull-to-refresh and load-more are switched
 * off, so their callbacks do nothing.
 */
package com.belriza.kpn.gengmeidai.activity.user.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.invest.InvestDetailActivity;
import com.belriza.kpn.gengmeidai.adapter.HistoryLoanAdapter;
import com.belriza.kpn.gengmeidai.entity.LoanHistory;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanHistoryData;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import java.util.List;

public class HistoryLoanFragment extends BaseLoanFragment implements AdapterView.OnItemClickListener
{
    /**
     * Both fields are reassigned every time initView runs, including after each non-empty reply.
     */
    private RefreshLoadmoreListView listView;
    private HistoryLoanAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addContentView(R.layout.fragment_history_loan);
        initView(view);
        requestLoanHistory(true);

        return view;
    }

    @Override
    protected void onLoginSuccess(int requestCode)
    {
        // Empties the list before refetching so rows from the previous session are not shown while
        // the request runs.
        adapter.clearData();
        requestLoanHistory(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            try
            {
                // Refetches each time the page becomes visible; any exception thrown by the
                // request is swallowed so the visibility change itself always completes.
                requestLoanHistory(true);
            }
            catch (Exception e)
            {
            }
        }
    }

    private void initView(View view)
    {
        listView = (RefreshLoadmoreListView) view.findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // DISABLED mode and setCanLoadMore(false) keep both gestures off, which is why onRefresh
        // and onLoadMore are empty.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setCanLoadMore(false);

        adapter = new HistoryLoanAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void requestLoanHistory(boolean isShowLoading)
    {
        httpRequest(HttpRequestFactory.createLoanHistoryRequest(), isShowLoading);
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
    }

    public void onLoadMore(PullToRefreshBase<ListView> refreshView)
    {
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The click position is shifted down by one before indexing the adapter, so position 1
        // opens adapter item 0; the contract number is the only extra passed on.
        LoanHistory loan = adapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), InvestDetailActivity.class);
        intent.putExtra("contractNumber", loan.contractNumber);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles the goto_borrow click; the case below adds nothing to it.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.goto_borrow:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response)
    {
        // Only the loan-history reply is handled; replies to other requests are ignored.
        if (requestUrl.equals(HttpUrl.LOAN_HISTORY))
        {
            adapter.clearData();
            listView.onRefreshComplete();
            List<LoanHistory> list = ((LoanHistoryData) response).loans;
            ((MyLoanActivity) getActivity()).setTabHistoryNumber(list.size());
            if (list.isEmpty())
            {
                addHistoryLoanEmptyView();
            }
            else
            {
                // An earlier empty reply may have replaced the list with the empty view: put it back.
                addContentView(R.layout.fragment_history_loan);
                // initView rebinds listView and adapter to the freshly inflated layout, so the
                // loans go into a new adapter.
                initView(getView());
                adapter.addDataAndNotify(list);
            }
        }
    }
}
