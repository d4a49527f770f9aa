/*
 * Logs in with an existing mobile number and password and binds the third-party identity passed in
 * the Intent extras to it. All of it goes in a single signinAndBinding request. On success it
 * stores the token and user on the application object, saves the credentials and sets the push
 * alias. It then reports completion in one of two ways, chosen by need_send_broadcast. With the
 * flag set it sends an ACTION_ACTIVITY_RESULT_OK broadcast carrying
 * is_bind_kaopuniao_account=true. Without it, it sets a plain RESULT_OK for the caller. The
 * register button instead hands off to SocialRegisterActivity and closes this screen.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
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
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.Set;

public class SocialBindActivity extends BaseActivity implements View.OnClickListener {

	private EditText editMobile;
	private EditText editPassword;
	private String mobile;
	private String password;
	private TextView passwordShowHide;
	private String platformToken;
	private String platformUserIcon;
	private String platformUserId;
	private String platformUserName;
	private String platformName;
	/**
	 * False unless the launching Intent sets need_send_broadcast. SocialAuthSuccessActivity never
	 * sets it, so from there success is reported through setResult.
	 */
	private boolean needSendBroadcast = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		addContentView(R.layout.activity_social_bind);

		Intent intent = getIntent();
		platformToken = intent.getStringExtra("platform_token");
		platformUserIcon = intent.getStringExtra("platform_user_icon");
		platformUserId = intent.getStringExtra("platform_user_id");
		platformUserName = intent.getStringExtra("platform_user_name");
		platformName = intent.getStringExtra("platform_name");
		needSendBroadcast = intent.getBooleanExtra("need_send_broadcast", false);

		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		Button bindBtn = (Button) findViewById(R.id.bind);
		bindBtn.setOnClickListener(this);
		editMobile = (EditText) findViewById(R.id.mobile);
		editPassword = (EditText) findViewById(R.id.password);
		passwordShowHide = (TextView) findViewById(R.id.password_show_hide);
		
		passwordShowHide.setOnClickListener(this);
		editPassword.addTextChangedListener(new PasswordWatcher(editPassword));

		ImageView icon = (ImageView)findViewById(R.id.icon);
		// Step icon is chosen per app variant: ZHUANKEDAI and MBB have their own drawables and
		// every other variant uses the default.
		if(ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI){
			icon.setImageResource(R.drawable.last_step_icon_zhuankedai);
		}else if(ResConfig.get().currentAPP == ResConfig.APP_MBB){
			icon.setImageResource(R.drawable.last_step_mbb);
		}else{
			icon.setImageResource(R.drawable.last_step_icon);
		}
		ImageView backBtnIcon = (ImageView) findViewById(R.id.back_btn_icon);
		backBtnIcon.setBackgroundResource(ResConfig.get().titleBackBtn);
		
		((TextView)findViewById(R.id.middle_label)).setTextColor(ResConfig.get().commonColor);
		passwordShowHide.setTextColor(ResConfig.get().commonColor);
		bindBtn.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	/**
	 * Adds nothing over DeleteEmojiTextWatcher; afterTextChanged only calls through to it.
	 */
	private class PasswordWatcher extends DeleteEmojiTextWatcher {

		public PasswordWatcher(EditText editText) {
			super(editText);
		}

		@Override
		public void afterTextChanged(Editable s) {
			super.afterTextChanged(s);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_show_hide:
			if (!StringUtils.isEmpty(editPassword.getText().toString().trim())) {
				String passwordShowHideValue = passwordShowHide.getText().toString().trim();
				int selectionStart = editPassword.getSelectionStart();
				// The label text is the state: while it reads "show", the password becomes visible
				// and the label turns to "hide". The caret is restored so toggling does not move
				// it.
				if (passwordShowHideValue.equals(getString(R.string.show))) {
					passwordShowHide.setText(R.string.hide);
					editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					editPassword.setSelection(selectionStart);
				} else {
					passwordShowHide.setText(R.string.show);
					editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					editPassword.setSelection(selectionStart);
				}
			}
			break;
		case R.id.register:
			Intent intent = new Intent(this, SocialRegisterActivity.class);
			intent.putExtra("platform_token", platformToken);
			intent.putExtra("platform_user_icon", platformUserIcon);
			intent.putExtra("platform_user_id", platformUserId);
			intent.putExtra("platform_user_name", platformUserName);
			intent.putExtra("platform_name", platformName);
			// This screen finishes right after starting registration, so registration cannot
			// return a result here. Passing need_send_broadcast=true lets it report completion by
			// broadcast to whichever screen is still waiting. Since nothing calls setResult first,
			// the screen that started this one receives RESULT_CANCELED and ignores it.
			intent.putExtra("need_send_broadcast", true);
			startActivity(intent);
			finish();
			break;
		case R.id.back_btn_layout:
			finish();
			break;
		case R.id.bind:
			mobile = editMobile.getText().toString().trim();
			password = editPassword.getText().toString().trim();

			// Checks run in order and only the first failure is shown. The mobile rule here is
			// only a minimum of 11 characters, so "1381234567" (10) gets mobile_error while a
			// longer string passes. The password must be at least 6 characters after trim.
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
				break;
			} else if (StringUtils.isEmpty(password)) {
				UIUtils.showToast(R.string.password_empty);
				break;
			} else if (mobile.length() < 11) {
				UIUtils.showToast(R.string.mobile_error);
				break;
			} else if (password.length() < 6) {
				UIUtils.showToast(R.string.password_short_toast);
				break;
			}
			
			// Credentials and all five platform values go in one request, so sign-in and binding
			// succeed or fail together.
			httpRequest(HttpRequestFactory.signinAndBinding(mobile, password, platformUserId, platformUserName, platformUserIcon, platformToken, platformName));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String url, Object result) {
		if (url.equals(HttpUrl.SIGNIN_AND_BINDING)) {
			UserData data = (UserData) result;
			getKaopuniaoApp().userToken = data.data.token;
			getKaopuniaoApp().user = data.data;
			// BEGIN 帐号密码缓存
			getKaopuniaoApp().preference.saveLoginNameAndPassword(mobile, password);
			// END 帐号密码缓存
			JPushInterface.setAlias(this, mobile, new TagAliasCallback() {
	            @Override
	            public void gotResult(int statusCode, String alias, Set<String> tags) {}
	        });
			// A broadcast reaches any receiver registered for ACTION_ACTIVITY_RESULT_OK, such as
			// SocialAuthSuccessActivity, which then closes with the bind flag. The plain RESULT_OK
			// path relies on the caller's bind request code to add that flag itself.
			if (needSendBroadcast) {
				Intent intent = new Intent(ACTION_ACTIVITY_RESULT_OK);
				intent.putExtra("is_bind_kaopuniao_account", true);
				sendBroadcast(intent);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
	}
}
