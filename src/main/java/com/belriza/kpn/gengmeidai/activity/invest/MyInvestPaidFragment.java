/*
 * Fills the base paged list with TenderOver rows. It supplies the paid adapter, the tenderOverList
 * request for a page, and each row's contract number. It then passes each TENDER_OVER reply to
 * onPageLoaded.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import com.belriza.kpn.gengmeidai.adapter.AbsBaseAdapter;
import com.belriza.kpn.gengmeidai.adapter.MyInvestPaidAdapter;
import com.belriza.kpn.gengmeidai.entity.TenderOver;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.TenderOverData;
import com.belriza.kpn.gengmeidai.http.data.TenderOverList;

/**
 * "已偿还" tab: loans fully repaid to the user.
 */
public class MyInvestPaidFragment extends BaseMyInvestFragment<TenderOver> {

    @Override
    protected AbsBaseAdapter<TenderOver> createAdapter() {
        return new MyInvestPaidAdapter(getActivity());
    }

    @Override
    protected HttpRequest createRequest(int pageNo) {
        return HttpRequestFactory.tenderOverList(pageNo, PAGE_SIZE);
    }

    @Override
    protected String getContractNumber(TenderOver item) {
        return item.contractNumber;
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Replies to any other URL are ignored; the loans list may be null, which onPageLoaded
        // treats as an empty page.
        if (requestUrl.equals(HttpUrl.TENDER_OVER)) {
            TenderOverList data = ((TenderOverData) response).data;
            // The page number and total page count from the reply set whether load more stays on.
            onPageLoaded(data.loans, data.pageNo, data.totalPage);
        }
    }
}
