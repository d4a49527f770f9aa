/*
 * Shows a static example screen. Its only button, continue_upload, closes the screen and reports
 * RESULT_OK to the caller.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

public class WorkExampleActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.workexample_title));
		addContentView(R.layout.activity_work_example);
		
		findViewById(R.id.continue_upload).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_upload:
			// The result carries no data Intent; the caller only sees RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

}
