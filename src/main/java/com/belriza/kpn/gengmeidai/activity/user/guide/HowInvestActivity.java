/*
 * Explains how to invest; pressing the invest button ends the screen with RESULT_OK so that the
 * caller can close as well.
 */
package com.belriza.kpn.gengmeidai.activity.user.guide;

import android.os.Bundle;
import android.view.View;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

public class HowInvestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.how_invest_title));
		addContentView(R.layout.activity_how_invest);
		findViewById(R.id.invest).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RESULT_OK tells the caller that the user chose to invest.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

}
