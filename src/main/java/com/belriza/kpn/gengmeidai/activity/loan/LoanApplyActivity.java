/*
 * Shows how far the user has got with four loan-information sections and decides what the submit
 * button does. Each onResume resets percent and requests PROGRESS. The response updates the
 * section icons, adds 25 per finished section and then requests GET_USER_INFO. That response sets
 * the button either to open the other platform or to submit, and submitting is enabled only at 100
 * percent. The section rows open their editors. The submit label picks between
 * ConfirmSubmitActivity, which finishes this screen on RESULT_OK, and an OPEN_ACCOUNT request
 * whose result chains into a WebViewActivity page.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.CalculatorActivity;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.OpenPlatformThirdData;
import com.belriza.kpn.gengmeidai.http.data.Progress;
import com.belriza.kpn.gengmeidai.http.data.ProgressData;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;

/**
 * 我要贷款
 *
 * @deprecated 弃用
 */
@Deprecated
public class LoanApplyActivity extends BaseActivity implements OnClickListener {

    /**
     * Request code for ConfirmSubmitActivity; onActivityResult finishes this screen only when that
     * activity returns with this code and RESULT_OK.
     */
    private static final int REQUESTCODE_CONFIRM_SUBMIT = 1;
    private ImageView imgLoanIcon;
    private ImageView imgEduIcon;
    private ImageView imgPersonalIcon;
    private ImageView imgAuthIcon;
    private ImageView imgLoanStatus;
    private ImageView imgEduStatus;
    private ImageView imgPersonalStatus;
    private ImageView imgAuthStatus;
    private Button btnSubmit;
    /**
     * Read from the "is_start_new_loan" extra in getExtras, defaulting to false, and passed on
     * unchanged to LoanInfoActivity when the basic-info row is clicked.
     */
    private boolean isStartNewLoan = false;
    private TextView txtOpenPlatform;
    /**
     * Running completion score: setView adds 25 per finished section, so after one progress
     * response it is 0, 25, 50, 75 or 100.
     */
    private int percent = 0;
    private TextView txtPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtras();
        // With APP_ZHUANKEDAI the title has no calculator button; every other value gets one that
        // opens CalculatorActivity.
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            addTitleView(true, null, getString(R.string.loanapply_title));
        } else {
            addTitleViewWithImageBtn(true, null, getString(R.string.loanapply_title), R.drawable.calculator_selector, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LoanApplyActivity.this, CalculatorActivity.class));
                }
            });
        }
        addContentView(R.layout.activity_loan_apply);
        initView();
    }

    @Override
    protected void onResume() {
        // Must be reset before each progress request because setView only adds. Without it, coming
        // back from an editor with all four sections done would raise the score to 200, and the
        // percent == 100 check would disable submitting.
        percent = 0;
        // Runs on every resume, so the icons and button show edits made in the section screens;
        // onRequestSuccess handles the response.
        httpRequest(HttpRequestFactory.createProgressRequest(getKaopuniaoApp().user.category));
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_CONFIRM_SUBMIT) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            isStartNewLoan = intent.getBooleanExtra("is_start_new_loan", false);
        }
    }

    private void initView() {
        txtPercent = (TextView) findViewById(R.id.percent);
        imgLoanIcon = (ImageView) findViewById(R.id.loan_icon);
        imgEduIcon = (ImageView) findViewById(R.id.edu_icon);
        imgPersonalIcon = (ImageView) findViewById(R.id.personal_icon);
        imgAuthIcon = (ImageView) findViewById(R.id.auth_icon);

        imgLoanStatus = (ImageView) findViewById(R.id.loan_status);
        imgEduStatus = (ImageView) findViewById(R.id.edu_status);
        imgPersonalStatus = (ImageView) findViewById(R.id.personal_status);
        imgAuthStatus = (ImageView) findViewById(R.id.auth_status);

        txtOpenPlatform = (TextView) findViewById(R.id.open_platform_label);
        btnSubmit = (Button) findViewById(R.id.submit);
        // The four section rows and the submit button all route to this activity's onClick, which
        // dispatches by view id.
        findViewById(R.id.loan_layout).setOnClickListener(this);
        findViewById(R.id.edu_layout).setOnClickListener(this);
        findViewById(R.id.personal_layout).setOnClickListener(this);
        findViewById(R.id.auth_layout).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Shows 0% until the progress response arrives.
        setPercentText(0);
    }

    private void setPercentText(int percent) {
        // The spans start at a fixed offset of 9, so the formatted text must be at least 9
        // characters long; setSpan throws if the start is past sps.length().
        SpannableString sps = new SpannableString(getString(R.string.loanapply_percent_format, percent + "%"));
        // highlight the part after the fixed label prefix
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 9, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sps.setSpan(new RelativeSizeSpan(1.2f), 9, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtPercent.setText(sps);
    }

    /**
     * Each flag switches its section icon between the completed and not-completed drawables and
     * shows or hides the status mark. For example, basic and edu true with the others false gives
     * percent 50, shown as "50%".
     */
    private void setView(boolean basic, boolean edu, boolean personal, boolean identity) {
        if (basic) {
            imgLoanIcon.setImageResource(R.drawable.loan_info_completed);
            imgLoanStatus.setVisibility(View.VISIBLE);
            percent += 25;
        } else {
            imgLoanIcon.setImageResource(R.drawable.loan_info_complete_not);
            imgLoanStatus.setVisibility(View.INVISIBLE);
        }

        if (edu) {
            imgEduIcon.setImageResource(R.drawable.edu_info_completed);
            imgEduStatus.setVisibility(View.VISIBLE);
            percent += 25;
        } else {
            imgEduIcon.setImageResource(R.drawable.edu_info_complete_not);
            imgEduStatus.setVisibility(View.INVISIBLE);
        }

        if (personal) {
            imgPersonalIcon.setImageResource(R.drawable.personal_info_completed);
            imgPersonalStatus.setVisibility(View.VISIBLE);
            percent += 25;
        } else {
            imgPersonalIcon.setImageResource(R.drawable.personal_info_complete_not);
            imgPersonalStatus.setVisibility(View.INVISIBLE);
        }

        if (identity) {
            imgAuthIcon.setImageResource(R.drawable.auth_info_completed);
            imgAuthStatus.setVisibility(View.VISIBLE);
            percent += 25;
        } else {
            imgAuthIcon.setImageResource(R.drawable.auth_info_complete_not);
            imgAuthStatus.setVisibility(View.INVISIBLE);
        }

        setPercentText(percent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loan_layout:
                // Only the basic-info editor gets the new-loan flag; no loan_category extra is
                // added, so LoanInfoActivity uses its default of 0.
                Intent intent = new Intent(LoanApplyActivity.this, LoanInfoActivity.class);
                intent.putExtra("is_start_new_loan", isStartNewLoan);
                startActivity(intent);
                break;

            case R.id.edu_layout:
                startActivity(new Intent(LoanApplyActivity.this, EduInfoActivity.class));
                break;
            case R.id.personal_layout:
                startActivity(new Intent(LoanApplyActivity.this, PersonalInfoActivity.class));
                break;
            case R.id.auth_layout:
                startActivity(new Intent(LoanApplyActivity.this, AuthInfoActivity.class));
                break;

            case R.id.submit:
                // The label set in onRequestSuccess chooses the action; a label that matches
                // neither string does nothing.
                String str = btnSubmit.getText().toString();
                if (str.equals(getString(R.string.submit_info))) {
                    Intent intentConfirm = new Intent(LoanApplyActivity.this, ConfirmSubmitActivity.class);
                    startActivityForResult(intentConfirm, REQUESTCODE_CONFIRM_SUBMIT);
                } else if (str.equals(getString(R.string.open_other_platform))) {
                    // The response arrives under OPEN_ACCOUNT in onRequestSuccess, which makes the
                    // follow-up CHINAPNR_PUBLIC_REQUEST.
                    httpRequest(HttpRequestFactory.createOpenAccountRequest());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object data) {
        if (requestUrl.equals(HttpUrl.PROGRESS)) {
            Progress progress = ((ProgressData) data).progress;
            // Runs before user info is requested, so percent is final by the time the
            // GET_USER_INFO branch checks it.
            setView(progress.basic, progress.edu, progress.personal, progress.identity);

            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        } else if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
            int userState = ((UserInfo) data).user.userState;

            // Stored on the app-wide user object before isOpenOtherPlaform is called on that same
            // object.
            KaopuniaoApp.getInstance().user.userState = userState;
            if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
                // Until the other platform is opened, the button offers that step and is enabled
                // whatever the percent.
                txtOpenPlatform.setVisibility(View.VISIBLE);
                btnSubmit.setText(R.string.open_other_platform);
                btnSubmit.setEnabled(true);
                btnSubmit.setSelected(false);
            } else {
                txtOpenPlatform.setVisibility(View.GONE);
                btnSubmit.setText(R.string.submit_info);
                // Submitting is enabled only when all four sections are finished; otherwise the
                // button is disabled and shown as selected.
                if (percent == 100) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setSelected(false);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setSelected(true);
                }
            }
        } else if (requestUrl.equals(HttpUrl.OPEN_ACCOUNT)) {
            OpenPlatformThirdData thirdData = (OpenPlatformThirdData) data;
            // The open-account payload goes straight into the next request and nothing from it is
            // kept here.
            httpRequest(HttpRequestFactory.createChinapnrForOpenPlatformRequest(thirdData.data));
        } else if (requestUrl.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
            // The response body is passed to WebViewActivity as "web_content" with the
            // open-platform origin marker. This screen then finishes, so pressing back skips it.
            String webContent = (String) data;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_OPEN_PLATFORM);
            intent.putExtra("web_content", webContent);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String error, String message) {
        if (requestUrl.equals(HttpUrl.PROGRESS)) {
            // A failed progress fetch shows every section as unfinished and percent stays at 0
            // from onResume. No user-info request follows, so the button keeps its previous state.
            setView(false, false, false, false);
        }
    }
}
