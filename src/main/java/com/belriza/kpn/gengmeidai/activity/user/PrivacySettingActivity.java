/*
 * Lets the user toggle whether education and work details are shown, and returns the updated
 * UserInfoPrivate to the caller. Each switch change sends both settings at once, reading the
 * changed one from its switch and the other from the local model, and raises a flag naming which
 * one changed. When the PRIVATE_EDIT reply succeeds, the flagged setting is flipped in the model.
 * The title back button and the system back key both go through pressBack, so the result is set
 * with RESULT_OK either way.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.UserInfoPrivate;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.view.UISwitchButton;

public class PrivacySettingActivity extends BaseActivity {

	private UISwitchButton eduButton;
	private UISwitchButton jobButton;

	private UserInfoPrivate userInfoPrivate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be present in the launching intent; the switches are initialised from it below.
		userInfoPrivate = (UserInfoPrivate) getIntent().getSerializableExtra("user_info_private");
		addContentView(R.layout.activity_privacy_setting);
		addTitleView(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pressBack();
			}
		}, getString(R.string.privacy_setting));
		eduButton = (UISwitchButton) findViewById(R.id.setting_edu);
		jobButton = (UISwitchButton) findViewById(R.id.setting_job);

		eduButton.setChecked(userInfoPrivate.isShowEdu());
		jobButton.setChecked(userInfoPrivate.isShowWork());

		eduButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChangeEdu = true;
				// Work is taken from the model, not from its switch, so only the edu value changes
				// in this request.
				httpRequest(HttpRequestFactory.privateEdit(eduButton.isChecked(), userInfoPrivate.isShowWork()));
			}
		});
		jobButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChangeWork = true;
				httpRequest(HttpRequestFactory.privateEdit(userInfoPrivate.isShowEdu(), jobButton.isChecked()));
			}
		});
	}

	@Override
	public void onBackPressed() {
		pressBack();
	}

	/**
	 * Mark which setting awaits a server reply; each flag is cleared once the reply flips that
	 * setting.
	 */
	private boolean isChangeEdu = false;
	private boolean isChangeWork = false;

	private void pressBack() {
		Intent intent = new Intent();
		intent.putExtra("user_info_private", userInfoPrivate);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onRequestSuccess(String url, Object response) {
		if (url.equals(HttpUrl.PRIVATE_EDIT)) {
			if (isChangeEdu) {
				// Sets edu to the opposite of what isShowEdu reports, e.g. a shown setting becomes
				// 0, bringing the model in line with the switch.
				if (userInfoPrivate.isShowEdu()) {
					userInfoPrivate.edu = 0;
				} else {
					userInfoPrivate.edu = 1;
				}
				isChangeEdu = false;
			}

			if (isChangeWork) {
				if (userInfoPrivate.isShowWork()) {
					userInfoPrivate.work = 0;
				} else {
					userInfoPrivate.work = 1;
				}
				isChangeWork = false;
			}

		}
	}
}
