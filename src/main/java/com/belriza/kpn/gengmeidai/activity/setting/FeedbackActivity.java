/*
 * Feedback screen: the submit button sends the trimmed text as a feedback request, and the screen
 * closes with a toast when that request succeeds. The button background comes from ResConfig.
 */
package com.belriza.kpn.gengmeidai.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Desc: 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_feed_back);
		addTitleView(true, null, getString(R.string.feed_back));

		editContent = (EditText) findViewById(R.id.edittext);
		btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
		btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit: {
			// Because of the trim, text made only of spaces counts as empty and is rejected with a
			// toast before any request is sent.
			String content = editContent.getText().toString().trim();
			if (StringUtils.isEmpty(content)) {
				UIUtils.showToast(R.string.feed_back_empty);
				return;
			}
			httpRequest(HttpRequestFactory.createFeedbackRequest(content));
			break;
		}
			default:
				break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		// Replies for other request URLs are ignored, so the screen stays open unless the reply is
		// for FEEDBACK.
		if (requestUrl.equals(HttpUrl.FEEDBACK)) {
			UIUtils.showToast(R.string.feed_back_success);
			finish();
		}
	}

	/**
	 * These fields are declared after the methods but are assigned in onCreate, before any click
	 * can use them.
	 */
	private EditText editContent;
	private Button btnSubmit;
}
