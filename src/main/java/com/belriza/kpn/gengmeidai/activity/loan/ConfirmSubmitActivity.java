/*
 * Shows the saved basic loan data for a last check, links to the loan agreement, and sends the
 * application. onCreate themes the checkbox and submit button from ResConfig and requests the
 * basics. onClick either opens the agreement in WebViewActivity or, once the box is ticked, sends
 * the submit request. onRequestSuccess fills the labels from the basics reply and, on the save
 * reply, moves on to the success screen. loanCategory from the intent travels to the agreement,
 * the submit and the success screen.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.LoanBasic;
import com.belriza.kpn.gengmeidai.http.data.LoanBasicData;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Last step of the loan application: the saved basic loan information to confirm, the loan
 * agreement, and the submit. A submitted application opens LoanSubmitSuccessActivity and returns
 * RESULT_OK, which closes the checklist.
 */
public class ConfirmSubmitActivity extends BaseActivity implements View.OnClickListener {

    private int loanCategory;
    private CheckBox checkAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the caller passes no "loan_category".
        loanCategory = getIntent().getIntExtra("loan_category", 0);
        addTitleView(true, null, "确认提交");
        addContentView(R.layout.activity_confirm_submit);

        checkAgree = (CheckBox) findViewById(R.id.procotol_checkbox);
        // The MBB app gets its own checkbox drawable; every other app uses the shared selector.
        checkAgree.setButtonDrawable(ResConfig.get().currentAPP == ResConfig.APP_MBB
                ? R.drawable.agree_protocol_mbb_selector : R.drawable.agree_protocol_selector);
        TextView txtProtocol = (TextView) findViewById(R.id.procotol);
        txtProtocol.setTextColor(ResConfig.get().commonColor);
        txtProtocol.setOnClickListener(this);
        Button btnSubmit = (Button) findViewById(R.id.submit);
        btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnSubmit.setOnClickListener(this);

        // The reply arrives as HttpUrl.VIEW_BASIC in onRequestSuccess and fills the labels.
        httpRequest(HttpRequestFactory.createViewBasicRequest());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procotol:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("started_from", VALUE_STARTED_FROM_LOAN_PERSON_PROTOCOL);
                intent.putExtra("loan_category", loanCategory);
                startActivity(intent);
                break;
            case R.id.submit:
                // The agreement box must be ticked first; otherwise only a toast is shown and
                // nothing is sent.
                if (!checkAgree.isChecked()) {
                    UIUtils.showToast(R.string.must_agree_loan_person_protocol);
                    return;
                }
                // The app-wide userPromotionId is sent together with the loan category.
                httpRequest(HttpRequestFactory.loanSubmit(loanCategory, KaopuniaoApp.getInstance().userPromotionId));
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.VIEW_BASIC)) {
            // monthlyRateValue is multiplied by 100 before get2DecimalValue, so 0.0125 becomes
            // 1.25 and is then shown with a "%" sign.
            LoanBasic basic = ((LoanBasicData) response).data;
            // With null data the labels keep whatever the layout gives them.
            if (basic == null) {
                return;
            }
            ((TextView) findViewById(R.id.loan_title)).setText(basic.title);
            ((TextView) findViewById(R.id.amount)).setText(basic.tenderAmount + "元");
            ((TextView) findViewById(R.id.rate)).setText(CommonUtils.get2DecimalValue(basic.monthlyRateValue * 100.0) + "%");
            ((TextView) findViewById(R.id.duration)).setText(basic.dateLimit + "个月");
            ((TextView) findViewById(R.id.purpose)).setText(basic.purpose);
        } else if (requestUrl.equals(HttpUrl.SAVE)) {
            // The SAVE reply ends the flow: the success screen opens with the same loan category.
            Intent intent = new Intent(this, LoanSubmitSuccessActivity.class);
            intent.putExtra("loan_category", loanCategory);
            startActivity(intent);
            // The result is set before finish so that it reaches the caller.
            setResult(RESULT_OK);
            finish();
        }
    }
}
