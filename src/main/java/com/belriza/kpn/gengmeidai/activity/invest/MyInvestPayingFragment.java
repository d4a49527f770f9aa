/*
 * Fills the base paged list with TenderHold rows. It supplies the holding adapter, the
 * tenderHoldList request for a page, and each row's contract number. Each TENDER_HOLD reply goes
 * to onPageLoaded. Besides the row tap handled by the base class, each row has a second action
 * that opens PayHistoryListActivity for that loan.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;

import com.belriza.kpn.gengmeidai.adapter.AbsBaseAdapter;
import com.belriza.kpn.gengmeidai.adapter.MyInvestPayingAdapter;
import com.belriza.kpn.gengmeidai.entity.TenderHold;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.TenderHoldList;
import com.belriza.kpn.gengmeidai.http.data.TenderHoldData;

/**
 * "持有中" tab: loans being repaid to the user; "查看回款" opens the loan's repayment plan.
 */
public class MyInvestPayingFragment extends BaseMyInvestFragment<TenderHold> {

    @Override
    protected AbsBaseAdapter<TenderHold> createAdapter() {
        MyInvestPayingAdapter payingAdapter = new MyInvestPayingAdapter(getActivity());
        // The listener is set before the adapter is returned, because the base class attaches the
        // adapter right after createAdapter.
        payingAdapter.setOnLookPayClickListener(new MyInvestPayingAdapter.OnLookPayClickListener() {
            @Override
            public void onLookPayClick(TenderHold tenderHold) {
                Intent intent = new Intent(getActivity(), PayHistoryListActivity.class);
                // PayHistoryListActivity reads only this extra and requests its plan page by page.
                intent.putExtra("contractNumber", tenderHold.contractNumber);
                startActivity(intent);
            }
        });
        return payingAdapter;
    }

    @Override
    protected HttpRequest createRequest(int pageNo) {
        return HttpRequestFactory.tenderHoldList(pageNo, PAGE_SIZE);
    }

    @Override
    protected String getContractNumber(TenderHold item) {
        return item.contractNumber;
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Replies to any other URL are ignored; the loans list may be null, which onPageLoaded
        // treats as an empty page.
        if (requestUrl.equals(HttpUrl.TENDER_HOLD)) {
            TenderHoldList data = ((TenderHoldData) response).data;
            // The page number and total page count from the reply set whether load more stays on.
            onPageLoaded(data.loans, data.pageNo, data.totalPage);
        }
    }
}
