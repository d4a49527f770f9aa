/*
 * Explains how to borrow; its loan button sends the user to the screen that fits their account.
 */
package com.belriza.kpn.gengmeidai.activity.user.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.loan.LoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

public class HowLoanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.how_loan_title));
		addContentView(R.layout.activity_how_loan);
		findViewById(R.id.loan).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on a user object being present on the app. Blacklisted users only see a
				// toast.
				if(getKaopuniaoApp().user.isBlack){
					UIUtils.showToast(R.string.cannot_loan_toast);
				}else{
					String state = getKaopuniaoApp().user.loanState;
					// When the loan state is anything other than the three states that allow a new
					// application, the user is sent to their existing loans; otherwise the user
					// goes to the apply form.
					if (!state.equals("尚无借款") && !state.equals("未提交") && !state.equals("已结清")) {
						startActivity(new Intent(HowLoanActivity.this, MyLoanActivity.class));
					}else{
						startActivity(new Intent(HowLoanActivity.this, LoanApplyActivity.class));
					}
				}

			}
		});
	}

}
