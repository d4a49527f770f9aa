/*
 * Shows a success screen after a loan submission, with an icon and hint chosen by the
 * "loan_category" extra, and a button that opens the user's loan list. Categories 0 and 1 share
 * one icon but show different hints, while 2 and 4 share one hint but show different icons. Any
 * other value leaves the layout's own icon and text. Both the back key and the button report
 * RESULT_OK before finishing, so the caller sees the same result either way.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;

public class LoanSubmitSuccessActivity extends BaseActivity implements View.OnClickListener {
    
    private static final int REQUESTCODE_MY_LOAN = 1;
    
    private int loanCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A missing extra reads as 0, so the screen then shows the category-0 icon and hint.
        loanCategory = getIntent().getIntExtra("loan_category", 0);
        
        addTitleView(false, null, getString(R.string.loansubmitsuccess_title));
        addContentView(R.layout.activity_loan_submit_success);
        ImageView iconImage = (ImageView) findViewById(R.id.success_icon);
        TextView txtHint = (TextView) findViewById(R.id.hint);
        if (loanCategory == 0) {
        	iconImage.setImageResource(R.drawable.loan_submit_success);
        	txtHint.setText(R.string.loansubmitsuccess_hint);
        } else if (loanCategory == 1) {
            iconImage.setImageResource(R.drawable.loan_submit_success);
            txtHint.setText(R.string.loansubmitsuccess_hint_heart);
        } else if (loanCategory == 4) {
            iconImage.setImageResource(R.drawable.loan_submit_success_mbb);
            txtHint.setText(R.string.loansubmitsuccess_hint_zhuanke);
        } else if (loanCategory == 2) {
        	iconImage.setImageResource(R.drawable.loan_submit_success_zhuankedai);
        	txtHint.setText(R.string.loansubmitsuccess_hint_zhuanke);
        }
        
        Button btn = (Button) findViewById(R.id.goto_my_loan);
        btn.setOnClickListener(this);
        // The background comes from the ResConfig singleton, so the button matches the style set
        // for the current app.
        btn.setBackgroundResource(ResConfig.get().commonBtnResId);
    }
    
    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK instead of the default cancelled result, so the caller treats
        // leaving this screen the same as pressing the button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goto_my_loan:
            Intent intent = new Intent(this, MyLoanActivity.class);
            // This flag tells the loan list screen that it was opened from this success screen.
            intent.putExtra("started_from_loan_submit_success_activity", true);
            startActivityForResult(intent, REQUESTCODE_MY_LOAN);
            // This screen finishes right after the launch, so the loan list replaces it and back
            // does not return here.
            setResult(RESULT_OK);
            finish();
            break;
        }
    }
}
