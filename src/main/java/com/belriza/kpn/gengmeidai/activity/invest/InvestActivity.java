/*
 * Takes a bid on one loan, using the LoanDetail and contract number from the intent. The amount is
 * checked against the loan's remaining amount and the user's available balance. The bid then goes
 * through two requests: investBid returns signed data, and createChinapnrForInvest turns it into
 * the gateway page, which WebViewActivity shows as HTML content. When "tender_Amount_Value" is
 * set, the field is filled with that amount and locked. In that case the remaining-amount check is
 * skipped.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.entity.LoanDetail;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.InvestSuccessChinapnrData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * The bid on one loan: an amount up to the loan's remaining amount and the user's available
 * balance. The server signs the bid, the signed form goes to the payment gateway, and the
 * gateway's page opens in WebViewActivity. An unpaid earlier bid ("tender_Amount_Value") is
 * paid with its own amount.
 */
public class InvestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read in onCreate with no null check, so callers must always pass "loan_detail".
     */
    private LoanDetail loanDetail;
    private String contractNumber;
    private EditText editAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loanDetail = (LoanDetail) getIntent().getSerializableExtra("loan_detail");
        contractNumber = getIntent().getStringExtra("contractNumber");
        String tenderAmountValue = getIntent().getStringExtra("tender_Amount_Value");

        addTitleView(true, null, "投资");
        addContentView(R.layout.activity_invest);

        ((TextView) findViewById(R.id.loan_title)).setText(loanDetail.title);
        ((TextView) findViewById(R.id.year_rate)).setText("年化利率：" + loanDetail.yearRate);
        ((TextView) findViewById(R.id.remain_amount)).setText("剩余可投：" + CommonUtils.get2DecimalValue(getRemainAmount()) + "元");
        ((TextView) findViewById(R.id.available_balance)).setText("可用余额：" + CommonUtils.get2DecimalValue(getAvailableBalance()) + "元");
        // When enabled, the field holds the user's entry; when disabled, it holds the fixed unpaid
        // amount, and onClick treats its enabled state as the unpaid flag.
        editAmount = (EditText) findViewById(R.id.amount);
        TextView txtUnpaid = (TextView) findViewById(R.id.unpaid_hint);
        if (!StringUtils.isEmpty(tenderAmountValue)) {
            // The unpaid bid is paid as it stands; its amount cannot change.
            editAmount.setText(toNumber(tenderAmountValue));
            editAmount.setEnabled(false);
            txtUnpaid.setVisibility(View.VISIBLE);
        } else {
            txtUnpaid.setVisibility(View.GONE);
        }
        Button btnInvest = (Button) findViewById(R.id.invest);
        btnInvest.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnInvest.setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The balance is shown again on each resume, for example after RechargeActivity, from
        // whatever the app's user object holds at that moment.
        super.onResume();
        ((TextView) findViewById(R.id.available_balance)).setText("可用余额：" + CommonUtils.get2DecimalValue(getAvailableBalance()) + "元");
    }

    private double getRemainAmount() {
        // An empty value counts as zero remaining; for example "1,000.00" becomes 1000.0.
        String remain = StringUtils.isEmpty(loanDetail.availableTenderAmountValue) ? "0" : toNumber(loanDetail.availableTenderAmountValue);
        return Double.valueOf(remain);
    }

    private double getAvailableBalance() {
        // A missing balance counts as 0, so any positive amount fails the balance check.
        Double balance = getKaopuniaoApp().user.availableBalance;
        return balance == null ? 0 : balance.doubleValue();
    }

    /** Drops the currency sign and thousands commas, e.g. "¥1,200.00" gives "1200.00". */
    private String toNumber(String money) {
        // The string resource sign is removed first, then every comma; replaceAll uses a regex,
        // but "," matches only a literal comma.
        return money.replace(getString(R.string.rmb), "").replaceAll(",", "").trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.invest:
                String text = editAmount.getText().toString().trim();
                double amount;
                try {
                    // An empty or non-numeric entry throws NumberFormatException and gets the same
                    // toast as an amount of zero.
                    amount = Double.valueOf(text);
                } catch (NumberFormatException e) {
                    UIUtils.showToast("请输入投资金额");
                    return;
                }
                if (amount <= 0) {
                    UIUtils.showToast("请输入投资金额");
                } else if (editAmount.isEnabled() && amount > getRemainAmount()) {
                    UIUtils.showToast("投资金额不能大于剩余可投金额");
                } else if (amount > getAvailableBalance()) {
                    UIUtils.showToast("可用余额不足，请先充值");
                } else {
                    // The amount is sent through the same two-decimal formatting used for the
                    // amounts shown on screen.
                    httpRequest(HttpRequestFactory.investBid(contractNumber, CommonUtils.get2DecimalValue(amount)));
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.INVEST_BID)) {
            // Step one of two: the signed bid data goes straight into the gateway request.
            InvestSuccessChinapnrData data = (InvestSuccessChinapnrData) response;
            httpRequest(HttpRequestFactory.createChinapnrForInvest(data.data));
        } else if (requestUrl.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
            // Step two: the response is the gateway page as a string, loaded as web content
            // instead of a URL.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_INVEST);
            intent.putExtra("web_content", (String) response);
            startActivity(intent);
            // RESULT_OK tells the caller a bid was submitted, and finishing means Back from the
            // gateway page skips this form.
            setResult(RESULT_OK);
            finish();
        }
    }
}
