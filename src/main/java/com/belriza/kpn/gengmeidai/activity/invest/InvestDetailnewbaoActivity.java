/*
 * Shows one bao product and takes a purchase of it. onResume reloads the detail each time, and the
 * reply sets bao and tender before setViewData fills the screen. The buy button checks three
 * things in order: the login, the opened platform account, and that bao has loaded. buy() then
 * checks the amount, the balance and the agreement. A purchase is two requests: investBaoBid
 * returns signed data, then createChinapnrForInvestBao returns the gateway page. That page is
 * shown in WebViewActivity, and the activity finishes with RESULT_OK. A pending tender locks the
 * amount field to its own amount.
 */
package com.belriza.kpn.gengmeidai.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.entity.LoanBaoDetail;
import com.belriza.kpn.gengmeidai.entity.LoanBaoDetailTender;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.InvestBaoSuccessChinapnrData;
import com.belriza.kpn.gengmeidai.http.data.LoanBaoDetailData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * A bao product ("id", "baoId", "title"): its rate, term, limits and description, and the
 * purchase. Buying needs a login, an opened escrow account and the agreement; the server signs
 * the purchase, the signed form goes to the payment gateway and its page opens in
 * WebViewActivity. An unpaid earlier purchase is paid with its own amount. RESULT_OK after a
 * purchase makes the lists reload.
 */
public class InvestDetailnewbaoActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_LOGIN = 1;

    /**
     * Extras sent with every detail request; bao's own baoId is used later for the purchase.
     */
    private String id;
    private String baoId;
    /**
     * Null until the first detail reply, so the buy and link handlers guard against it.
     */
    private LoanBaoDetail bao;
    /**
     * May be null in a reply; setViewData then treats the product as having no pending purchase.
     */
    private LoanBaoDetailTender tender;

    private EditText editAmount;
    private CheckBox checkAgree;
    private TextView txtUnpaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        baoId = getIntent().getStringExtra("baoId");
        String title = getIntent().getStringExtra("title");

        // An empty or missing "title" falls back to a fixed heading.
        addTitleView(true, null, StringUtils.isEmpty(title) ? "产品详情" : title);
        addContentView(R.layout.activity_invest_detail_newbao);

        editAmount = (EditText) findViewById(R.id.amount);
        checkAgree = (CheckBox) findViewById(R.id.agree);
        txtUnpaid = (TextView) findViewById(R.id.unpaid_hint);
        Button btnBuy = (Button) findViewById(R.id.buy);
        btnBuy.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnBuy.setOnClickListener(this);
        TextView txtAgreement = (TextView) findViewById(R.id.agreement);
        txtAgreement.setTextColor(ResConfig.get().commonColor);
        txtAgreement.setOnClickListener(this);
        findViewById(R.id.detail_content).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every visit, so the available amount is fresh after a purchase or login.
        httpRequest(HttpRequestFactory.loanBaoDetail(id, baoId));
    }

    /**
     * Runs only after a detail reply has set bao, and runs again on every reload.
     */
    private void setViewData() {
        ((TextView) findViewById(R.id.bao_title)).setText(bao.title);
        String rate = bao.formattedApplyRate;
        // Only the flag "1" appends the floating part; for example "8%" and "1%" show as "8%+1%".
        if ("1".equals(bao.hasFloatingRate)) {
            rate = rate + "+" + bao.formattedFloatingRate;
        }
        ((TextView) findViewById(R.id.rate)).setText(rate);
        ((TextView) findViewById(R.id.duration)).setText(bao.repayTimeLimit + bao.repayTimeType);
        ((TextView) findViewById(R.id.min_invest)).setText(bao.formattedInvestMinLimit + "起购");
        ((TextView) findViewById(R.id.available_amount)).setText("可购买金额：" + CommonUtils.get2DecimalValue(toNumber(bao.availableAmount)) + "元");
        ((TextView) findViewById(R.id.end_time)).setText("截止时间：" + bao.formattedEndTime);
        ((TextView) findViewById(R.id.state)).setText(bao.stateName);
        ((TextView) findViewById(R.id.description)).setText(bao.description);
        // Every reload sets the field's state both ways, so it is unlocked again once a pending
        // purchase no longer appears in the reply.
        if (tender != null && tender.hasTender) {
            editAmount.setText(toNumber(tender.tenderAmountValue));
            editAmount.setEnabled(false);
            txtUnpaid.setVisibility(View.VISIBLE);
        } else {
            editAmount.setEnabled(true);
            txtUnpaid.setVisibility(View.GONE);
        }
    }

    /** Drops the currency signs and thousands commas, e.g. "￥1,000" gives "1000"; null gives "0". */
    private String toNumber(String money) {
        // Null or empty becomes "0", so the Double.valueOf calls in buy() always receive a numeric
        // string.
        if (StringUtils.isEmpty(money)) {
            return "0";
        }
        // Both the string resource sign and the full-width sign are removed; for example "￥1,000"
        // gives "1000".
        return money.replace(getString(R.string.rmb), "").replace("￥", "").replaceAll(",", "").trim();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.agreement:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_LOANBAO_PERSON_PROTOCOL);
                // Before the detail loads, or when it has no agreement URL, the fixed agreement
                // page opens.
                intent.putExtra("web_url", bao != null && !StringUtils.isEmpty(bao.agreementUrl) ? bao.agreementUrl : HttpUrl.AGREEMENT_KPN);
                startActivity(intent);
                break;
            case R.id.detail_content:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_LOANBAO_LIST);
                // Without a contentUrl, the generic detail page opens with the intent's id as a
                // query parameter.
                intent.putExtra("web_url", bao != null && !StringUtils.isEmpty(bao.contentUrl) ? bao.contentUrl : HttpUrl.KPN_DETAIL_CONTENT + "?id=" + id);
                startActivity(intent);
                break;
            case R.id.buy:
                if (!KaopuniaoApp.getInstance().isLogin()) {
                    // Back from login, onResume reloads the detail; the purchase is not continued
                    // automatically.
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
                } else if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
                    // Without the platform account no purchase is attempted; that activity opens
                    // instead.
                    startActivity(new Intent(this, OpenOtherPlatformActivity.class));
                } else if (bao != null) {
                    buy();
                }
                break;
        }
    }

    private void buy() {
        double amount;
        try {
            // An empty or non-numeric entry throws NumberFormatException and gets the "enter an
            // amount" toast.
            amount = Double.valueOf(editAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            UIUtils.showToast("请输入购买金额");
            return;
        }
        Double balance = KaopuniaoApp.getInstance().user.availableBalance;
        // The unpaid flag is read from the field's state, which only setViewData changes.
        boolean isUnpaid = !editAmount.isEnabled();
        if (amount <= 0) {
            UIUtils.showToast("请输入购买金额");
        } else if (!isUnpaid && amount < Double.valueOf(toNumber(bao.investMinLimit))) {
            UIUtils.showToast("购买金额不能少于" + bao.formattedInvestMinLimit);
        } else if (!isUnpaid && amount > Double.valueOf(toNumber(bao.availableAmount))) {
            UIUtils.showToast("购买金额不能大于可购买金额");
        } else if (balance == null || amount > balance) {
            UIUtils.showToast("可用余额不足，请先充值");
        } else if (!checkAgree.isChecked()) {
            UIUtils.showToast("请先阅读并同意服务协议");
        } else {
            // Uses the baoId from the loaded product rather than the intent extra.
            httpRequest(HttpRequestFactory.investBaoBid(bao.baoId, CommonUtils.get2DecimalValue(amount)));
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOANBAO_DETAIL)) {
            LoanBaoDetailData data = (LoanBaoDetailData) response;
            // A reply missing data.date or its bao ends the screen with a "product not found"
            // toast.
            if (data.date == null || data.date.bao == null) {
                UIUtils.showToast("产品不存在");
                finish();
                return;
            }
            bao = data.date.bao;
            tender = data.date.tender;
            setViewData();
        } else if (requestUrl.equals(HttpUrl.INVESTBAO_BID)) {
            // Step one of two: the signed purchase data goes straight into the gateway request.
            InvestBaoSuccessChinapnrData data = (InvestBaoSuccessChinapnrData) response;
            httpRequest(HttpRequestFactory.createChinapnrForInvestBao(data.data));
        } else if (requestUrl.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
            // Step two: the gateway page arrives as a string and is loaded as web content.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_INVESTBAO);
            intent.putExtra("web_content", (String) response);
            startActivity(intent);
            // RESULT_OK lets the caller reload its lists, and finishing means Back from the
            // gateway page skips this screen.
            setResult(RESULT_OK);
            finish();
        }
    }
}
