/*
 * Offers the user the choice to open an account on the third-party payment platform now or skip
 * it. Open now requests parameters from the server, and onRequestSuccess posts them to the
 * third-party service and shows the returned page in WebViewActivity. Skipping only closes the
 * screen, and when the screen was reached after registration, the main screen is also switched to
 * its loan tab.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.OpenPlatformThirdData;

public class OpenOtherPlatformActivity extends BaseActivity implements View.OnClickListener {

	private Button btnOpenNow;
	private TextView txtOpenNot;

	/**
	 * Read from the is_from_register_success extra; it decides whether skipping also switches the
	 * main screen's tab.
	 */
	private boolean isFromRegisterSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFromRegisterSuccess = getIntent().getBooleanExtra("is_from_register_success", false);
		addContentView(R.layout.activity_open_other_platform);
		addTitleView(true, null, getString(R.string.open_other_platform));
		btnOpenNow = (Button) findViewById(R.id.open_now);
		txtOpenNot = (TextView) findViewById(R.id.open_not);

		btnOpenNow.setOnClickListener(this);
		txtOpenNot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_now:
			httpRequest(HttpRequestFactory.createOpenAccountRequest());
			break;
		case R.id.open_not:
			finish();
			if (isFromRegisterSuccess) {
				// Reached only when opened after registration; the tab switch goes through the
				// static NewMainActivity.instance.
				NewMainActivity.instance.setLoanTab();
			}
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String url, Object response) {
		// This works in two steps. The server supplies parameters, which are posted to the
		// third-party service. Its returned page is then shown as VALUE_STARTED_FROM_OPEN_PLATFORM,
		// and this screen finishes so Back skips it.
		if (url.equals(HttpUrl.OPEN_ACCOUNT)) {
			OpenPlatformThirdData opptd = (OpenPlatformThirdData) response;
			httpRequest(HttpRequestFactory.createChinapnrForOpenPlatformRequest(opptd.data));
		} else if (url.equals(HttpUrl.CHINAPNR_PUBLIC_REQUEST)) {
			// The loading indicator is hidden before the page is launched and this screen
			// finishes.
			hideLoading();
			String content = (String) response;
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("started_from", VALUE_STARTED_FROM_OPEN_PLATFORM);
			intent.putExtra("web_content", content);
			startActivity(intent);
			finish();
		}
	}
}
