/*
 * Wallet screen: shows a combined profit, its two parts and the available balance, and routes taps
 * to recharge, withdraw, investment notes, loans, bills, coupons and messages. Figures come from a
 * user-info request sent on every resume while logged in and again whenever a started-for-result
 * screen returns. onRequestSuccess stores the user in the field and in the application object,
 * then setViewData formats the numbers. Recharge and withdraw first check isOpenOtherPlaform and
 * otherwise send the user to OpenOtherPlatformActivity.
 */
package com.belriza.kpn.gengmeidai.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestNotesActivity;
import com.belriza.kpn.gengmeidai.activity.user.MessageActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewCouponActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewWithdrawActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.TextViewUtils;

public class WalletActivity extends BaseActivity implements View.OnClickListener
{
    private TextView txtProfitAmount;
    private TextView txtBaoProfit;
    private TextView txtFloatProfit;
    private TextView txtAvailableAmount;
    /**
     * Null until the first user-info reply; kpbao and onActivityResult check it before reading.
     */
    private User user;

    /**
     * Request code passed when starting InvestNotesActivity.
     */
    private final static int REQUEST_CODE_INVEST_BAONOTES = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addTitleView(false, null, getString(R.string.main_tab_wallet_text));
        addContentView(R.layout.activity_zm_wallet);
        initView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (KaopuniaoApp.getInstance().isLogin())
        {
            // Refreshes the figures on every return to this screen while logged in; when logged
            // out nothing is requested and the last values stay.
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code. setViewData reads the user field, so it waits for a user-info
        // response to have arrived.
        if (KaopuniaoApp.getInstance().isLogin())
        {
            if (user != null)
            {
                // Shows the cached figures at once; the request below then replaces them with
                // fresh ones.
                setViewData();
            }
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    private void setViewData()
    {
        // 总收益和在途收益，保留两位小数
        double kpbProfit = Double.valueOf(CommonUtils.gotoNum(user.kpbSumProfit));
        double repaymentInterestValue = Double.valueOf(CommonUtils.gotoNum(user.repaymentInterest));
        // The total is the two parts summed, e.g. 12.5 and 3.25 give 15.75, shown as 15.75元.
        String totalProfitText = CommonUtils.get2DecimalValue(CommonUtils.get2DecimalValue(kpbProfit + repaymentInterestValue)) + "元";

        String baoProfitText = CommonUtils.gotoNum(user.kpbSumProfit) + "元";
        String floatProfitText = CommonUtils.gotoNum(user.repaymentInterest) + "元";

        // Only the last character, the 元 unit, is resized: to half size for the total and to 0.7
        // for each part.
        TextViewUtils.setRelativeSize(txtProfitAmount, totalProfitText, 0.5f, totalProfitText.length() - 1, totalProfitText.length());
        TextViewUtils.setRelativeSize(txtBaoProfit, baoProfitText, 0.7f, baoProfitText.length() - 1, baoProfitText.length());
        TextViewUtils.setRelativeSize(txtFloatProfit, floatProfitText, 0.7f, floatProfitText.length() - 1, floatProfitText.length());

        // This local shadows the field and reads the application's user, which onRequestSuccess
        // set to the same object as the field.
        User user = getKaopuniaoApp().user;
        txtAvailableAmount.setText(CommonUtils.get2DecimalValue(user.availableBalance + ""));
    }

    private void initView()
    {
        txtProfitAmount = (TextView) findViewById(R.id.wallet_profitamount);
        txtBaoProfit = (TextView) findViewById(R.id.newwallet_baoprofit);
        txtFloatProfit = (TextView) findViewById(R.id.newwallet_floatprofit);
        txtAvailableAmount = (TextView) findViewById(R.id.available_amount);

        findViewById(R.id.wallet_change).setOnClickListener(this);
        findViewById(R.id.wallet_cash).setOnClickListener(this);
        findViewById(R.id.wallet_bao).setOnClickListener(this);
        findViewById(R.id.wallet_myloan).setOnClickListener(this);
        findViewById(R.id.wallet_mybill).setOnClickListener(this);
        findViewById(R.id.wallet_ticket).setOnClickListener(this);
        findViewById(R.id.wallet_myMessage).setOnClickListener(this);
    }

    private void recharge()
    {
        // Reads the application's user rather than the field; until the account is open, recharge
        // leads to OpenOtherPlatformActivity instead.
        if(!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
            Intent intent = new Intent(this, OpenOtherPlatformActivity.class);
            startActivity(intent);
            return ;
        }
        startActivity(new Intent(this, RechargeActivity.class));
    }

    private void withdraw()
    {
        // Same gate as recharge, leading to the withdraw screen once passed.
        if(!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
            Intent intent = new Intent(this, OpenOtherPlatformActivity.class);
            startActivity(intent);
            return ;
        }
        startActivity(new Intent(this, NewWithdrawActivity.class));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.wallet_cash:
                withdraw();
                break;
            case R.id.wallet_change:
                recharge();
                break;
            case R.id.wallet_bao:
                kpbao();
                break;
            case R.id.wallet_myloan:

                startActivity(new Intent(this, MyLoanActivity.class));
                break;
            case R.id.wallet_mybill:

                startActivity(new Intent(this, BillListActivity.class));
                break;
            case R.id.wallet_ticket:
                startActivity(new Intent(this, NewCouponActivity.class));
                break;
            case R.id.wallet_myMessage:
                startActivity(new Intent(this, MessageActivity.class));
                break;
        }
    }

    /**
     * The sums are read from the user field and go along only once a user-info response has
     * arrived. Its result comes back through onActivityResult, which refreshes the screen.
     */
    public void kpbao()
    {
        Intent intent = new Intent(this, InvestNotesActivity.class);
        // Before the first reply, the notes screen starts without the sum extras.
        if (user != null)
        {
            intent.putExtra("kpbSumInvestAmount", user.kpbSumInvestAmount);
            intent.putExtra("kpbSumProfit", user.kpbSumProfit);
        }
        startActivityForResult(intent, REQUEST_CODE_INVEST_BAONOTES);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response)
    {
        if (requestUrl.equals(HttpUrl.GET_USER_INFO))
        {
            UserInfo userInfo = (UserInfo) response;
            // The field, the application's user and the application's token all take their values
            // from this reply's user, so other screens reading the application see the fresh data.
            user = userInfo.user;
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
            setViewData();
        }
    }
}
