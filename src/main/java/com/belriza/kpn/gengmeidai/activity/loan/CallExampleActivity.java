/*
 * Example screen for call-record photos whose continue button returns RESULT_OK, which makes the
 * calling screen open its picture picker for the call section.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

public class CallExampleActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.callexample_title));
		addContentView(R.layout.activity_call_example);
		findViewById(R.id.continue_upload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_upload:
			// Only this button sets OK; leaving any other way keeps the default cancelled result,
			// so no picker opens.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
