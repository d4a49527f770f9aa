/*
 * Deprecated wallet tab that shows the logged-in user's available and frozen balances and links to
 * the loan, investment, recharge, withdrawal, bill and coupon screens. Through the
 * MainActivity.OnTabFragmentResumeListener callback, a logged-in user's cached data is rendered at
 * once and fresh user info is requested. onRequestSuccess then replaces the app's token and user
 * with the response and renders again, so the labels show the cached values until the reply
 * arrives. Recharge and withdrawal first require the user to have opened the other platform.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseFragment;
import com.belriza.kpn.gengmeidai.activity.invest.MyInvestActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewCouponActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewWithdrawActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.BillListActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;

/**
 * 钱包
 */
@Deprecated
public class WalletFragment extends BaseFragment implements View.OnClickListener, MainActivity.OnTabFragmentResumeListener {

    /**
     * Both labels are set by setViewData from the cached User and stay null until initView runs.
     */
    private TextView txtAvailableAmount;
    private TextView txtFreezeAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from super, and addContentView adds the wallet layout before
        // initView looks up its ids in that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addContentView(R.layout.fragment_wallet);

        initView(view);

        return view;
    }

    @Override
    public void onTabFragmentResume() {
        // Nothing is rendered or requested while logged out, so the labels keep whatever they
        // showed before.
        if (KaopuniaoApp.getInstance().isLogin()) {
            setViewData();
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    private void setViewData() {
        // Needs a non-null app user; it is called only after the login check or after a user-info
        // reply has set one. Each amount is turned into a string with "" + and formatted by
        // get2DecimalValue.
        User user = getKaopuniaoApp().user;
        txtAvailableAmount.setText(CommonUtils.get2DecimalValue("" + user.availableBalance));
        txtFreezeAmount.setText(CommonUtils.get2DecimalValue("" + user.freeze));
    }

    private void initView(View view) {
        txtAvailableAmount = (TextView) view.findViewById(R.id.available_amount);
        txtFreezeAmount = (TextView) view.findViewById(R.id.freeze_amount);

        view.findViewById(R.id.my_loan).setOnClickListener(this);
        view.findViewById(R.id.my_invest).setOnClickListener(this);
        view.findViewById(R.id.charge).setOnClickListener(this);
        view.findViewById(R.id.cash).setOnClickListener(this);
        view.findViewById(R.id.bill).setOnClickListener(this);
        view.findViewById(R.id.ticket).setOnClickListener(this);
    }

    private void recharge() {
        // A user who has not opened the other platform is sent there instead of to recharge;
        // withdraw() applies the same gate.
        if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
            startActivity(new Intent(getActivity(), OpenOtherPlatformActivity.class));
        } else {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        }
    }

    private void withdraw() {
        if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
            startActivity(new Intent(getActivity(), OpenOtherPlatformActivity.class));
        } else {
            startActivity(new Intent(getActivity(), NewWithdrawActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the six ids registered in initView reach here, and each one
        // opens a screen.
        switch (v.getId()) {
            case R.id.my_loan:
                startActivity(new Intent(getActivity(), MyLoanActivity.class));
                break;
            case R.id.my_invest:
                startActivity(new Intent(getActivity(), MyInvestActivity.class));
                break;
            case R.id.charge:
                recharge();
                break;
            case R.id.cash:
                withdraw();
                break;
            case R.id.ticket:
                startActivity(new Intent(getActivity(), NewCouponActivity.class));
                break;
            case R.id.bill:
                startActivity(new Intent(getActivity(), BillListActivity.class));
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
            UserInfo userInfo = (UserInfo) response;

            // Token and user are both replaced from the response, so other readers of the app
            // object see the refreshed account before the labels are redrawn.
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
            setViewData();
        }
    }
}
