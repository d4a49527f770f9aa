/*
 * Finishes sign-up for a user who came in through a social login: it collects a mobile number,
 * password and SMS code, then creates an account and binds the social identity to it in one
 * request. The platform fields arrive in the launch intent and are passed unchanged either to the
 * register-and-bind request or to the bind screen when the user picks login instead. Server
 * replies come back through onRequestSuccess and are dispatched by URL. The verify-code flow has a
 * fixed order: check the number, then request the code, then run a countdown.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belriza.kpn.gengmeidai.DeleteEmojiTextWatcher;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.FlagData;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.Set;

public class SocialRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView btnGetVerifyCode, txtProcotol, passwordShowHide;
	private EditText editMobile, editPassword, editVerifyCode;
	/**
	 * Platform identity values from the launch intent; they are only forwarded, never checked, so
	 * null extras are passed on as null.
	 */
	private String mobile, password, platformToken,
			platformUserIcon, platformUserId, platformUserName, platformName;
	/**
	 * Chooses how success is reported: by broadcast when true, by setResult(RESULT_OK) when false.
	 */
	private boolean needSendBroadcast = false;
	/**
	 * Created only after the number is found unregistered; it is null until then, which is why
	 * onDestroy checks it.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		addContentView(R.layout.activity_social_register);
		// Missing string extras become null and a missing need_send_broadcast becomes false.
		Intent intent = getIntent();
		platformToken = intent.getStringExtra("platform_token");
		platformUserIcon = intent.getStringExtra("platform_user_icon");
		platformUserId = intent.getStringExtra("platform_user_id");
		platformUserName = intent.getStringExtra("platform_user_name");
		platformName = intent.getStringExtra("platform_name");
		needSendBroadcast = intent.getBooleanExtra("need_send_broadcast", false);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		TextView loginText = (TextView) findViewById(R.id.login);
		loginText.setOnClickListener(this);
		Button registerBtn = (Button) findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
		editMobile = (EditText) findViewById(R.id.mobile);
		editPassword = (EditText) findViewById(R.id.password);
		editVerifyCode = (EditText) findViewById(R.id.verify_code);
		btnGetVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
		txtProcotol = (TextView) findViewById(R.id.procotol);
		passwordShowHide = (TextView) findViewById(R.id.password_show_hide);
		btnGetVerifyCode.setOnClickListener(this);
		txtProcotol.setOnClickListener(this);
		passwordShowHide.setOnClickListener(this);
		// Text typed into the password field goes through the emoji-removing watcher.
		editPassword.addTextChangedListener(new PasswordWatcher(editPassword));
		ImageView icon = (ImageView) findViewById(R.id.icon);
		// The header icon depends on which app build is running, with last_step_icon as the
		// fallback.
		if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
			icon.setImageResource(R.drawable.social_register_last_step_icon_zhuankedai);
		} else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			icon.setImageResource(R.drawable.social_register_last_step_icon_mbb);
		} else {
			icon.setImageResource(R.drawable.last_step_icon);
		}
		((ImageView) findViewById(R.id.back_btn_icon))
				.setBackgroundResource(ResConfig.get().titleBackBtn);
		((TextView) findViewById(R.id.middle_label))
				.setTextColor(ResConfig.get().commonColor);
		passwordShowHide.setTextColor(ResConfig.get().commonColor);
		btnGetVerifyCode.setTextColor(ResConfig.get().commonColor);
		txtProcotol.setTextColor(ResConfig.get().commonColor);
		loginText.setTextColor(ResConfig.get().commonColor);
		registerBtn.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_show_hide:
			// The toggle does nothing while the password is empty or only spaces, so the label
			// stays as it is.
			if (!StringUtils.isEmpty(editPassword.getText().toString().trim())) {
				String text = passwordShowHide.getText().toString().trim();
				// The cursor position is saved before the transformation changes and put back
				// afterwards, so it does not jump.
				int selection = editPassword.getSelectionStart();
				// The current label tells the state: while it reads "show" the text is masked, so
				// tapping unmasks it and the label becomes "hide".
				if (text.equals(getString(R.string.show))) {
					passwordShowHide.setText(R.string.hide);
					editPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					editPassword.setSelection(selection);
				} else {
					passwordShowHide.setText(R.string.show);
					editPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					editPassword.setSelection(selection);
				}
			}
			break;
		case R.id.getVerifyCode:
			// The trimmed number is stored in the field because onRequestSuccess reuses it to ask
			// for the SMS code.
			mobile = editMobile.getText().toString().trim();
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
			} else {
				httpRequest(HttpRequestFactory.createValidMobileRequest(mobile));
				// The button stays disabled until the server says the number exists or the
				// countdown ends, which blocks repeat taps while the check is running.
				btnGetVerifyCode.setEnabled(false);
			}
			break;
		case R.id.procotol:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("started_from", VALUE_STARTED_FROM_PROTOCOL);
			startActivity(intent);
			break;
		case R.id.login:
			// The platform values are handed to the bind screen. need_send_broadcast is forced to
			// true because this screen finishes and cannot pass a result back.
			intent = new Intent(this, SocialBindActivity.class);
			intent.putExtra("platform_token", platformToken);
			intent.putExtra("platform_user_icon", platformUserIcon);
			intent.putExtra("platform_user_id", platformUserId);
			intent.putExtra("platform_user_name", platformUserName);
			intent.putExtra("platform_name", platformName);
			intent.putExtra("need_send_broadcast", true);
			startActivity(intent);
			finish();
			break;
		case R.id.register:
			// Checks run in order and only the first failure is shown: mobile, empty password,
			// short password, verify code.
			mobile = editMobile.getText().toString().trim();
			password = editPassword.getText().toString().trim();
			String verifyCode = editVerifyCode.getText().toString().trim();
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
			} else if (StringUtils.isEmpty(password)) {
				UIUtils.showToast(R.string.password_empty);
			} else if (password.length() < 6) {
				UIUtils.showToast(R.string.password_short_toast);
			} else if (StringUtils.isEmpty(verifyCode)) {
				UIUtils.showToast(R.string.verify_code_empty);
			} else {
				// A fixed invite code is sent with every registration from this screen.
				String inviteCode = "MW7FAU";
				httpRequest(HttpRequestFactory.registerAndBinding(mobile,
						password, verifyCode, inviteCode, platformUserId, platformUserName, platformUserIcon, platformToken, platformName));
			}
			break;
		case R.id.back_btn_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its onTick and onFinish do not update views after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Its filtering comes entirely from DeleteEmojiTextWatcher; the override only calls super.
	 */
	private class PasswordWatcher extends DeleteEmojiTextWatcher {

		public PasswordWatcher(EditText editText) {
			super(editText);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 去除表情
			super.afterTextChanged(s);
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		// The response type depends on the URL: FlagData for the mobile check and UserData for
		// register-and-bind.
		if (requestUrl.equals(HttpUrl.VALID_MOBILE)) {
			FlagData data = (FlagData) response;
			// When the flag is true the number is already registered, so no code is sent and the
			// button is enabled again.
			boolean mobileExist = data.data.flag;
			if (mobileExist) {
				UIUtils.showToast(R.string.mobile_exist_toast);
				btnGetVerifyCode.setEnabled(true);
			} else {
				// Asks for the code using the mobile captured at click time, even if the field has
				// been edited since.
				httpRequest(HttpRequestFactory.createGetVerifyCodeRequest(mobile));

				// Counts down 60 seconds with a tick every second, and the button stays disabled
				// until onFinish.
				timer = new CountDownTimer(60000, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						// Shows whole seconds left followed by a fixed suffix; for example, 45300
						// ms left shows 45.
						btnGetVerifyCode.setText(millisUntilFinished / 1000
								+ "秒后重新获取");

					}

					@Override
					public void onFinish() {
						btnGetVerifyCode.setEnabled(true);
						btnGetVerifyCode.setText(R.string.get_verify_code);
					}

				}.start();
			}
		} else if (requestUrl.equals(HttpUrl.GET_VERIFY_CODE)) {
			// The code goes by SMS only; the server checks it on registration.
			UIUtils.showToast(R.string.verify_code_sended);

		} else if (requestUrl.equals(HttpUrl.REGISTER_AND_BINDING)) {
			UserData userData = (UserData) response;
			// The token and user are stored on the app object so that later screens see a
			// logged-in user.
			getKaopuniaoApp().userToken = userData.data.token;
			getKaopuniaoApp().user = userData.data;
			// The mobile and password are kept as the saved login for later sign-ins.
			getKaopuniaoApp().preference.saveLoginNameAndPassword(mobile,
					password);
			// Registers the mobile number as this device's push alias.
			JPushInterface.setAlias(this,mobile,new TagAliasCallback() {
				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {

				}
			});
			// Only one of the two signals is sent, depending on the flag read in onCreate.
			if (needSendBroadcast) {
				Intent intent = new Intent(ACTION_ACTIVITY_RESULT_OK);
				sendBroadcast(intent);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
	}

}
