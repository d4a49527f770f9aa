/*
 * Settings hub: a location switch writes straight to the stored preference, and the rows open the
 * password, lock, feedback, about and FAQ screens or the store page. The password change is
 * started for a result; a RESULT_OK back from it closes this screen and opens login. Logout asks
 * for confirmation, clears the app session and stored credentials, then logs out of the IM kit
 * while a loading indicator is shown.
 */
package com.belriza.kpn.gengmeidai.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.account.LockSetupActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.view.UISwitchButton;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code that onActivityResult matches to recognise the return from
	 * ChangePasswordActivity.
	 */
	private static final int REQUESTCODE_CHANGE_PASSWORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_setting);
		addTitleView(true, null, getString(R.string.setting));

		UISwitchButton locationButton = (UISwitchButton) findViewById(R.id.location_button);
		// The checked state is set before the listener is attached, so loading the saved value
		// does not trigger onCheckedChanged and write it back.
		locationButton.setChecked(getKaopuniaoApp().preference.getLocation());
		locationButton.setOnCheckedChangeListener(this);
		findViewById(R.id.change_password).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.goto_appstore).setOnClickListener(this);
		findViewById(R.id.change_lock).setOnClickListener(this);
		findViewById(R.id.logout_layout).setOnClickListener(this);
		findViewById(R.id.problem).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both conditions are needed: backing out of the password screen leaves the result at its
		// default, and ChangePasswordActivity sets RESULT_OK only after a successful change.
		if (requestCode == REQUESTCODE_CHANGE_PASSWORD && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_password: {
				startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUESTCODE_CHANGE_PASSWORD);
				break;
			}
			case R.id.change_lock: {
				Intent intent = new Intent(this, LockSetupActivity.class);
				intent.putExtra("is_change_lock", true);
				startActivity(intent);
				break;
			}
			case R.id.feedback: {
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			}
			case R.id.goto_appstore: {
				// The market URI is built from this app's own package name. If no app handles it,
				// startActivity throws ActivityNotFoundException, which is caught and only logged.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app store on the device
					e.printStackTrace();
				}
				break;
			}
			case R.id.about: {
				startActivity(new Intent(this, AboutActivity.class));
				break;
			}
			case R.id.logout_layout: {
				// The session is cleared only when the dialog reports a confirm through
				// onLogoutClick. The order is app logout first, then deletion of the stored login
				// name and password, then the IM logout below.
				DialogUtils.showLogoutDialog(this, new DialogUtils.OnLogoutClickListener() {
					@Override
					public void onLogoutClick() {
						getKaopuniaoApp().logout();
						getKaopuniaoApp().preference.deleteLoginNameAndPassword();
						SettingActivity.this.logout();
					}
				});
				break;
			}
			case R.id.problem: {
				startActivity(new Intent(this, FAQActivity.class));
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle is saved at once; there is no separate save step.
		getKaopuniaoApp().preference.saveLocation(isChecked);
	}

	/**
	 * 登出
	 */
	private void logout() {
		// The indicator shown here is hidden on IM success or when there is no IM kit. On error,
		// loginOut_Sample runs and the screen finishes with RESULT_OK.
		showLoading();
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		// When there is no IM kit, no IM logout is attempted and the screen goes on as after a
		// successful one.
		if (imKit != null) {
			IYWLoginService loginService = imKit.getLoginService();
			loginService.logout(new IWxCallback() {
				@Override
				public void onSuccess(Object... results) {
					Intent intent = new Intent(KaopuniaoApp.getInstance(), NewMainActivity.class);
					startActivity(intent);
					hideLoading();
				}

				@Override
				public void onProgress(int progress) {

				}

				@Override
				public void onError(int code, String info) {
					LoginSampleHelper.getInstance().loginOut_Sample();
					setResult(RESULT_OK);
					finish();

				}
			});
		} else {
			startActivity(new Intent(KaopuniaoApp.getInstance(), NewMainActivity.class));
			hideLoading();
		}
	}

}
