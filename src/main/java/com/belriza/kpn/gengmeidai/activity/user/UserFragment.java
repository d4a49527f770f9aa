/*
 * Shows the signed-in user's wallet summary, with balance and bank card count, and entries for
 * loans, info, recharge, withdraw and messages, as a deprecated tab fragment in MainActivity. The
 * view is built in onCreateView. On MainActivity's tab-resume callback it repaints from the cached
 * app user and then from a fresh user info request, whose response replaces the app user and
 * token. Recharge and withdraw first check whether the user has opened the other platform and send
 * them to open it if not.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.MainActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseFragment;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

@Deprecated
public class UserFragment extends BaseFragment implements OnClickListener, MainActivity.OnTabFragmentResumeListener{
    private ImageView imgHead;
    private TextView txtName;
    private TextView txtMobile;
    private TextView txtBalance;
    private TextView txtBankcardNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addContentView(R.layout.fragment_user);
        initView(view);
        return view;
    }

    @Override
    public void onTabFragmentResume() {
        // Nothing is painted or requested while logged out, so the cached user is read only after
        // isLogin holds.
        if(KaopuniaoApp.getInstance().isLogin()){
            setViewData();
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    private void setViewData(){
        User user = KaopuniaoApp.getInstance().user;
        if(!StringUtils.isEmpty(user.imageicon))
            ImageUtils.displayImage(getActivity(), user.imageicon, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
        txtName.setText(user.nickName);
        // Masks the mobile number, so 12345678901 shows as 123****8901; it needs at least seven
        // characters.
        txtMobile.setText(user.mobile.substring(0,3) + "****" + user.mobile.substring(7));
        // The balance is turned into a string first, since get2DecimalValue takes its input as
        // text; the bank card count is shown as a plain number.
        txtBalance.setText(CommonUtils.get2DecimalValue(user.balance+""));
        txtBankcardNum.setText(user.bankCardCount+"");
    }

    private void initView(View view){
        imgHead = (ImageView) view.findViewById(R.id.user_image);
        txtName = (TextView) view.findViewById(R.id.user_name);
        txtMobile = (TextView) view.findViewById(R.id.user_mobile);
        // These two views exist only in this layout and replace the safety and message-badge views
        // of the user center screens.
        txtBalance = (TextView) view.findViewById(R.id.balance_number);
        txtBankcardNum = (TextView) view.findViewById(R.id.bankcard_number);
        txtName.getPaint().setFakeBoldText(true);
        txtMobile.getPaint().setFakeBoldText(true);
        view.findViewById(R.id.top).setOnClickListener(this);
        imgHead.setOnClickListener(this);
        view.findViewById(R.id.balance_layout).setOnClickListener(this);
        view.findViewById(R.id.bankcard_layout).setOnClickListener(this);
        view.findViewById(R.id.user_item_borrow).setOnClickListener(this);
        view.findViewById(R.id.user_item_info).setOnClickListener(this);
        view.findViewById(R.id.user_item_recharge).setOnClickListener(this);
        view.findViewById(R.id.user_item_withdraw).setOnClickListener(this);
        view.findViewById(R.id.user_item_message).setOnClickListener(this);
    }

    /**
     * Recharge requires an opened other-platform account; without one the user goes to
     * OpenOtherPlatformActivity instead.
     */
    private void recharge(){
        if(!KaopuniaoApp.getInstance().user.isOpenOtherPlaform())
            startActivity(new Intent(getActivity(), OpenOtherPlatformActivity.class));
        else
            startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    /**
     * Uses the same gate as recharge, but the open branch goes to NewWithdrawActivity.
     */
    private void withdraw(){
        if(!KaopuniaoApp.getInstance().user.isOpenOtherPlaform())
            startActivity(new Intent(getActivity(), OpenOtherPlatformActivity.class));
        else
            startActivity(new Intent(getActivity(), NewWithdrawActivity.class));
    }

    @Override
    public void onClick(View v) {
        // The balance area and the recharge row both lead to recharge, and the bank card area and
        // the withdraw row both lead to withdraw, so each pair shares one gate. The avatar opens
        // UserInfoActivity and the header opens the edit screen, and nothing here is started for a
        // result.
        switch (v.getId()){
            case R.id.user_image:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.top:
                startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                break;
            case R.id.user_item_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.bankcard_layout:
                withdraw();
                break;
            case R.id.balance_layout:
                recharge();
                break;
            case R.id.user_item_borrow:
                startActivity(new Intent(getActivity(), MyLoanActivity.class));
                break;
            case R.id.user_item_info:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.user_item_recharge:
                recharge();
                break;
            case R.id.user_item_withdraw:
                withdraw();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if(requestUrl.equals(HttpUrl.GET_USER_INFO)){
            // The cast assumes the GET_USER_INFO request yields a UserInfo. Token and user go on
            // the shared app object before the views are repainted from it.
            UserInfo userInfo = (UserInfo) response;
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
            setViewData();
        }
    }
}
