/*
 * Drives a four-part loan application checklist. On each resume it fetches progress for the
 * current loan category, marks each of the four sections done or not done, and adds 25 for each
 * done section to the percentage shown at the top. Once progress arrives, a user-info request sets
 * the submit button's label to either "open other platform" or "submit info", and onClick later
 * chooses its action from that label. Opening an account chains the OPEN_ACCOUNT and
 * CHINAPNR_PUBLIC_REQUEST responses into a WebViewActivity and then finishes. A confirmed
 * submission returns RESULT_OK to the caller, and a chosen ticket stores its promotion id on the
 * app singleton.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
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

public class NewLoanApplyActivity extends BaseActivity implements View.OnClickListener {
    
    private static final int REQUESTCODE_CONFIRM_SUBMIT = 1;
    private static final int REQUESTCODE_SELECT_TICKET = 2;
    
    /**
     * Forwarded only to LoanInfoActivity, and not to the other section screens.
     */
    private boolean isStartNewLoan = false;
    
    /**
     * Sent with the progress request and to the loan, education, auth and confirm screens, but not
     * to the personal or ticket screens.
     */
    private int loanCategory;
    
    private TextView txtPercent;
    private ImageView imgLoanIcon;
    private ImageView imgEduIcon;
    private ImageView imgPersonalIcon;
    private ImageView imgAuthIcon;
    private ImageView imgTicketIcon;
    private TextView txtLoanStatus;
    private TextView txtEduStatus;
    private TextView txtPersonalStatus;
    private TextView txtAuthStatus;
    private TextView txtOpenPlatform;
    private Button btnSubmit;

    /**
     * Running total built by setView: 0, 25, 50, 75 or 100 after one pass. The GET_USER_INFO
     * handler reads it to enable submit only at 100.
     */
    private int percent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getExtras();
        
        // The calculator button is left out for APP_ZHUANKEDAI and for categories 1 and 4.
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI || loanCategory == 4 || loanCategory == 1) {
            addTitleView(true, null, getString(R.string.loanapply_title));
        } else {
            addTitleViewWithImageBtn(true, null, getString(R.string.loanapply_title), R.drawable.calculator_selector, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewLoanApplyActivity.this, CalculatorActivity.class);
					startActivity(intent);
				}
            });
        }
        addContentView(R.layout.activity_new_loan_apply);

        initView();
    }
    
    @Override
    protected void onResume() {
    	// setView adds to percent rather than assigning it, so it must be reset before each
    	// refetch. Without this, returning from a section screen with all four parts done would
    	// show 200.
    	percent = 0;
        httpRequest(HttpRequestFactory.createProgressRequest(loanCategory));
        
        super.onResume();
    }

    /**
     * The result flows back to this screen's caller only for a confirmed submission; other results
     * only update local state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_CONFIRM_SUBMIT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUESTCODE_SELECT_TICKET) {
            if (resultCode == RESULT_OK) {
                // A result without "promotion_id" stores 0. The id is kept on the app singleton
                // rather than here, so other screens can read it.
                KaopuniaoApp.getInstance().userPromotionId = data.getIntExtra("promotion_id", 0);
                imgTicketIcon.setImageResource(R.drawable.new_ticket_info_completed);
            }
        }
    }
    
    private void getExtras() {
        Intent intent = getIntent();
        // When there is no intent, the defaults stay: not a new loan, and category 0.
        if (intent != null) {
            isStartNewLoan = intent.getBooleanExtra("is_start_new_loan", false);
            loanCategory = intent.getIntExtra("loan_category", 0);
        }
    }
    
    private void initView() {
        txtPercent = (TextView) findViewById(R.id.percent);
        imgLoanIcon = (ImageView) findViewById(R.id.loan_icon);
        imgEduIcon = (ImageView) findViewById(R.id.edu_icon);
        imgPersonalIcon = (ImageView) findViewById(R.id.personal_icon);
        imgAuthIcon = (ImageView) findViewById(R.id.auth_icon);
        imgTicketIcon = (ImageView) findViewById(R.id.ticket_icon);
        txtLoanStatus = (TextView) findViewById(R.id.loan_status);
        txtEduStatus = (TextView) findViewById(R.id.edu_status);
        txtPersonalStatus = (TextView) findViewById(R.id.personal_status);
        txtAuthStatus = (TextView) findViewById(R.id.auth_status);
        txtOpenPlatform = (TextView) findViewById(R.id.open_platform_label);
        btnSubmit = (Button) findViewById(R.id.submit);

        findViewById(R.id.loan_layout).setOnClickListener(this);
        findViewById(R.id.edu_layout).setOnClickListener(this);
        findViewById(R.id.personal_layout).setOnClickListener(this);
        findViewById(R.id.auth_layout).setOnClickListener(this);
        findViewById(R.id.ticket_layout).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        
        // Shows 0% until the first progress response arrives.
        setPercentText(0);
        
        btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
    }
    
    private void setPercentText(int percent) {
        // The percent sign is added here, so a value of 25 is passed into the format string as
        // "25%".
        String str = getString(R.string.loanapply_percent_format, percent + "%");
        Spannable sp = new SpannableString(str);
        // Highlight everything from offset 9 on (the percentage part)
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 9, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 9, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 9, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtPercent.setText(sp);
    }
    
    /**
     * Each flag picks either a completed or an incomplete icon, label and color for its section.
     * Every true flag adds 25 to percent. For example, basic and edu done gives 50, shown as
     * "50%".
     */
    private void setView(boolean basic, boolean edu, boolean personal, boolean identity) {
    	if(basic) {
    		imgLoanIcon.setImageResource(R.drawable.new_loan_info_completed);
    		txtLoanStatus.setText(R.string.completed);
    		txtLoanStatus.setTextColor(getResources().getColor(R.color.loan_info_color));
    		percent += 25;
    	} else {
    		imgLoanIcon.setImageResource(R.drawable.new_loan_info_complete_not);
    		txtLoanStatus.setText(R.string.complete_not);
    		txtLoanStatus.setTextColor(getResources().getColor(R.color.grey_text));
    	}
    	
    	if(edu) {
    		imgEduIcon.setImageResource(R.drawable.new_edu_info_completed);
    		txtEduStatus.setText(R.string.completed);
    		txtEduStatus.setTextColor(getResources().getColor(R.color.edu_info_color));
    		percent += 25;
    	} else {
    		imgEduIcon.setImageResource(R.drawable.new_edu_info_complete_not);
    		txtEduStatus.setText(R.string.complete_not);
    		txtEduStatus.setTextColor(getResources().getColor(R.color.grey_text));
    	}
    	
    	if(personal) {
    		imgPersonalIcon.setImageResource(R.drawable.new_personal_info_completed);
    		txtPersonalStatus.setText(R.string.completed);
    		txtPersonalStatus.setTextColor(getResources().getColor(R.color.personal_info_color));
    		percent += 25;
    	} else {
    		imgPersonalIcon.setImageResource(R.drawable.new_personal_info_complete_not);
    		txtPersonalStatus.setText(R.string.complete_not);
    		txtPersonalStatus.setTextColor(getResources().getColor(R.color.grey_text));
    	}
    	
    	if(identity) {
    		imgAuthIcon.setImageResource(R.drawable.new_auth_info_completed);
    		txtAuthStatus.setText(R.string.completed);
    		txtAuthStatus.setTextColor(getResources().getColor(R.color.auth_info_color));
    		percent += 25;
    	} else {
    		imgAuthIcon.setImageResource(R.drawable.new_auth_info_complete_not);
    		txtAuthStatus.setText(R.string.complete_not);
    		txtAuthStatus.setTextColor(getResources().getColor(R.color.grey_text));
    	}
    	
    	// This shows the total accumulated since percent was last reset in onResume.
    	setPercentText(percent);
    }
    
    @Override
    public void onClick(View v) {
        // Only the ticket and submit actions wait for a result. The other sections just open their
        // screens, and onResume refreshes progress when the user comes back.
        switch (v.getId()) {
        case R.id.loan_layout:
            Intent loanIntent = new Intent(NewLoanApplyActivity.this, LoanInfoActivity.class);
            loanIntent.putExtra("loan_category", loanCategory);
            loanIntent.putExtra("is_start_new_loan", isStartNewLoan);
            startActivity(loanIntent);
            break;
        case R.id.edu_layout:
            Intent eduIntent = new Intent(NewLoanApplyActivity.this, EduInfoActivity.class);
            eduIntent.putExtra("loan_category", loanCategory);
            startActivity(eduIntent);
            break;
        case R.id.personal_layout:
            startActivity(new Intent(NewLoanApplyActivity.this, PersonalInfoActivity.class));
            break;
        case R.id.auth_layout:
            Intent authIntent = new Intent(NewLoanApplyActivity.this, AuthInfoActivity.class);
            authIntent.putExtra("loan_category", loanCategory);
            startActivity(authIntent);
            break;
        case R.id.ticket_layout:
            startActivityForResult(new Intent(NewLoanApplyActivity.this, TicketListActivity.class), REQUESTCODE_SELECT_TICKET);
            break;
        case R.id.submit:
        	// The action is chosen from the label that the GET_USER_INFO handler set. If the label
        	// matches neither string, for example before user info has arrived, the click does
        	// nothing.
        	String text = btnSubmit.getText().toString();
        	if(text.equals(getString(R.string.submit_info))) {
        		Intent intent = new Intent(NewLoanApplyActivity.this, ConfirmSubmitActivity.class);
        		intent.putExtra("loan_category", loanCategory);
            	startActivityForResult(intent, REQUESTCODE_CONFIRM_SUBMIT);
        	} else if(text.equals(getString(R.string.open_other_platform))) {
        	    httpRequest(HttpRequestFactory.createOpenAccountRequest());
        	}
            break;
        }
    }
    
    @Override
    protected void onRequestSuccess(String url, Object data) {
    	// Responses are told apart by URL, because all requests from this screen report to this
    	// single callback.
    	if(url.equals(HttpUrl.PROGRESS)) {
            Progress progress = ((ProgressData)data).progress;
            setView(progress.basic, progress.edu, progress.personal, progress.identity);
            // User info is requested only after progress has arrived and setView has run, so
            // percent is already final when the submit button's state is decided.
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
		} else if (url.equals(HttpUrl.GET_USER_INFO)) {
		    int state = ((UserInfo) data).user.userState;
		    // The fresh state is written to the shared user object first, because
		    // isOpenOtherPlaform is then asked about that object.
		    KaopuniaoApp.getInstance().user.userState = state;
		    if (!KaopuniaoApp.getInstance().user.isOpenOtherPlaform()) {
                txtOpenPlatform.setVisibility(View.VISIBLE);
                btnSubmit.setText(R.string.open_other_platform);
                // Opening the platform account is allowed whatever the checklist percentage is.
                btnSubmit.setEnabled(true);
                btnSubmit.setSelected(false);
            } else {
                txtOpenPlatform.setVisibility(View.GONE);
                btnSubmit.setText(R.string.submit_info);
                // Submit is enabled only when all four sections are done. Otherwise the button is
                // disabled and marked selected.
                if (percent == 100) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setSelected(false);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setSelected(true);
                }
            }
		} else if(url.equals(HttpUrl.OPEN_ACCOUNT)) {
            OpenPlatformThirdData opData = (OpenPlatformThirdData)data;
		    // The payload from the open-account response is passed straight into the follow-up
		    // request.
		    httpRequest(HttpRequestFactory.createChinapnrForOpenPlatformRequest(opData.data));
		} else if(url.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
		    String content = (String)data;
		    Intent intent = new Intent(NewLoanApplyActivity.this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_OPEN_PLATFORM);
            intent.putExtra("web_content", content);
            startActivity(intent);
            // This screen finishes after the web page opens, so it is not left on the back stack
            // behind it.
            finish();
		}
    }
    
    @Override
    protected void onRequestError(String url, String errorCode, String errorMsg) {
    	// On a progress failure every section is shown as incomplete at 0%, since percent was
    	// reset in onResume. No user-info request is sent, so the button keeps its previous label
    	// and state.
    	if(url.equals(HttpUrl.PROGRESS)) {
    		setView(false, false, false, false);
    	}
    }
}
