/*
 * Shows one guide page from the server in a WebView; the page is chosen by the started_from extra.
 * The extra picks both the title and the base URL, and a category parameter for the running app
 * build is added to the URL. While the page loads, a loading indicator is shown and then hidden
 * once the page finishes.
 */
package com.belriza.kpn.gengmeidai.activity.user.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpUrl;

public class GuideWebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_webview);
		init();
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(false);
		// JavaScript is turned on and pages may open windows by script.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Shown before anything loads; onPageFinished hides it again.
		showLoading();

		webView.setWebChromeClient(new WebChromeClient() {
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView. Returning true means the system does not
				// hand the URL to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideLoading();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancels the load when the certificate fails, so the page is not shown.
				handler.cancel();
			}

		});

		Intent intent = getIntent();
		int startedFrom = intent.getIntExtra("started_from", 0);
		String url = "";
		String title;
		// Each case sets the title bar and the base URL together. A value that matches no case
		// leaves no title view.
		switch (startedFrom) {
		case GUIDE_INTRODUCT:
			title = getString(R.string.introduce_title);
			addTitleView(true, null, title);
			url = HttpUrl.ABOUT_PLATFORM;
			break;
		case GUIDE_HOW_LOAN:
			title = getString(R.string.how_loan_title);
			addTitleView(true, null, title);
			url = HttpUrl.ABOUT_LOAN;
			break;
		case GUIDE_HOW_INVEST:
			title = getString(R.string.how_invest_title);
			addTitleView(true, null, title);
			url = HttpUrl.ABOUT_INVESTMENT;
			break;
		case GUIDE_FEE_INTRO:
			title = getString(R.string.fee_intro_title);
			addTitleView(true, null, title);
			url = HttpUrl.ABOUT_TARIFF;
			break;
		case GUIDE_SAFE:
			title = getString(R.string.safe_title);
			addTitleView(true, null, title);
			url = HttpUrl.ABOUT_SAFETY;
			break;
		case GUIDE_PROBLEM:
			title = getString(R.string.setting_problem);
			addTitleView(true, null, title);
			url = HttpUrl.PROBLEM_URL;
			break;
		}
		// The default is the kaopu category; the zhuanke and mbb builds replace it.
		int category = LOAN_CATEGORY_KAOPU;
		if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
			category = LOAN_CATEGORY_ZHUANKE;
		} else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			category = LOAN_CATEGORY_MBB;
		}
		// The base URL gets "?category=" followed by the category number appended.
		webView.loadUrl(url + "?category=" + category);
		Log.i("guidelog", "GuideWebViewActivity:" + url + "?category=" + category);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pauses and resumes the WebView together with the activity.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}
}
