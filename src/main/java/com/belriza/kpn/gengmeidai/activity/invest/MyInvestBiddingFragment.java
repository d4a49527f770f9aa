/*
 * Fills the base paged list with TenderBid rows. It supplies the bidding adapter, the
 * tenderBidList request for a page, and each row's contract number. It then passes each TENDER_BID
 * reply to onPageLoaded.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import com.belriza.kpn.gengmeidai.adapter.AbsBaseAdapter;
import com.belriza.kpn.gengmeidai.adapter.MyInvestBiddingAdapter;
import com.belriza.kpn.gengmeidai.entity.TenderBid;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.TenderBidData;
import com.belriza.kpn.gengmeidai.http.data.TenderBidList;

/**
 * "竞标中" tab: the user's bids on loans still being raised (their amounts are frozen).
 */
public class MyInvestBiddingFragment extends BaseMyInvestFragment<TenderBid> {

    @Override
    protected AbsBaseAdapter<TenderBid> createAdapter() {
        return new MyInvestBiddingAdapter(getActivity());
    }

    @Override
    protected HttpRequest createRequest(int pageNo) {
        return HttpRequestFactory.tenderBidList(pageNo, PAGE_SIZE);
    }

    @Override
    protected String getContractNumber(TenderBid item) {
        return item.contractNumber;
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Replies to any other URL are ignored; the loans list may be null, which onPageLoaded
        // treats as an empty page.
        if (requestUrl.equals(HttpUrl.TENDER_BID)) {
            TenderBidList data = ((TenderBidData) response).data;
            // The page number and total page count from the reply set whether load more stays on.
            onPageLoaded(data.loans, data.pageNo, data.totalPage);
        }
    }
}
