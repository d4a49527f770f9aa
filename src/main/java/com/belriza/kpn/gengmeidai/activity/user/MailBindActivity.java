/*
 * Lets the user enter an email address, saves it on the server and returns it to the caller. The
 * trimmed input is kept in a field between the Save tap and the server's reply, which returns it
 * under "mail" with RESULT_OK.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

public class MailBindActivity extends BaseActivity implements View.OnClickListener {
	private String mail;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.mail_bind_title));
		addContentView(R.layout.activity_mail_bind);
		initView();
	}

	private void initView() {
		editText = (EditText) findViewById(R.id.edit);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Trimmed input; an empty value only shows the hint toast and sends nothing.
			mail = editText.getText().toString().trim();
			if (StringUtils.isEmpty(mail)) {
				UIUtils.showToast(R.string.mail_bind_hint);
			} else {
				httpRequest(HttpRequestFactory.mailSave(mail));
			}
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		if (requestUrl.equals(HttpUrl.MAIL_SAVE)) {
			// 保存邮箱地址
			Intent intent = new Intent();
			// The callers read this "mail" extra and store it on the app-wide user.
			intent.putExtra("mail", mail);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
