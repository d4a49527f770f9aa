/*
 * Runs phone-number registration: the user enters a mobile number, password and SMS code, then
 * accepts the protocol checkbox. Getting a code takes two requests. The number is first checked
 * against the server. Only when it is not taken does the screen request the code and start a
 * 60-second countdown on the button. Registering sends the form. On success it stores the token
 * and user on the application object, saves the credentials, and sets the push alias to the mobile
 * number. It then sets up IM contacts and login, starts locating, and finishes with RESULT_OK. The
 * mobile and password fields are written in onClick and read back in onRequestSuccess, so the
 * success handling always uses the values from the latest click.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.belriza.kpn.gengmeidai.DeleteEmojiTextWatcher;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.entity.AliContact;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.FlagData;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.LocationUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.Set;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText editMobile;
	private EditText editPassword;
	private EditText editVerifyCode;
	private TextView btnGetVerifyCode;
	private EditText editInviteCode;
	private CheckBox checkBox;
	private Button btnRegister;
	private TextView txtProcotol;
	private TextView txtLogin;
	private View viewClose;
	private TextView passwordShowHide;
	/**
	 * Captured at click time rather than read from the inputs later, so the server responses act
	 * on the number that was actually submitted even if the text has changed since.
	 */
	private String mobile;
	private String password;
	/**
	 * Created only after a successful availability check. It is null until then, which is why
	 * onDestroy tests it before cancelling so that no tick touches the views of a destroyed
	 * activity.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_register);
		hideTitleBar();
		// Slides in from the bottom; every exit path below uses the reverse pair (in from top, out
		// to bottom) so the screen leaves the way it came.
		overridePendingTransition(R.anim.page_in_from_bottom, R.anim.page_out_to_top);
		
		viewClose = findViewById(R.id.close);
		editMobile = (EditText) findViewById(R.id.mobile);
		editPassword = (EditText) findViewById(R.id.password);
		editVerifyCode = (EditText) findViewById(R.id.verify_code);
		btnGetVerifyCode = (TextView) findViewById(R.id.getVerifyCode);
		editInviteCode = (EditText) findViewById(R.id.invite_code);
		btnRegister = (Button) findViewById(R.id.register);
		checkBox = (CheckBox) findViewById(R.id.procotol_checkbox);
		txtProcotol = (TextView) findViewById(R.id.procotol);
		txtLogin = (TextView) findViewById(R.id.login);
		passwordShowHide = (TextView) findViewById(R.id.password_show_hide);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		// Logo, colours and button background come from ResConfig, so one layout serves every app
		// variant; only APP_MBB gets its own close and checkbox selectors.
		logo.setImageResource(ResConfig.get().logoResId);

		viewClose.setOnClickListener(this);
		btnGetVerifyCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		txtProcotol.setOnClickListener(this);
		txtLogin.setOnClickListener(this);
		passwordShowHide.setOnClickListener(this);
		editPassword.addTextChangedListener(new PasswordWatcher(editPassword));

		passwordShowHide.setTextColor(ResConfig.get().commonColor);
		txtProcotol.setTextColor(ResConfig.get().commonColor);
		txtLogin.setTextColor(ResConfig.get().commonColor);
		btnRegister.setBackgroundResource(ResConfig.get().commonBtnResId);
		
		ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
		if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			closeIcon.setImageResource(R.drawable.login_close_mbb_selector);
			checkBox.setButtonDrawable(R.drawable.agree_protocol_mbb_selector);
		} else {
			closeIcon.setImageResource(R.drawable.login_close_selector);
			checkBox.setButtonDrawable(R.drawable.agree_protocol_selector);
		}
	}

	/**
	 * Adds no behaviour of its own: afterTextChanged only delegates, so all filtering of the
	 * password text comes from DeleteEmojiTextWatcher.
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
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// finish() must come before overridePendingTransition so the top-down exit animation
		// applies to this closing, matching the close and login buttons.
		finish();
		overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_show_hide:
			// Does nothing on an empty password. The current label decides the direction: while it
			// reads the "show" string the password is revealed and the label flips to "hide", and
			// vice versa. The caret position is saved and restored around the transformation
			// change so it stays put.
			if (!StringUtils.isEmpty(editPassword.getText().toString().trim())) {
				String passwordShowHideValue = passwordShowHide.getText().toString().trim();
				int selectionStart = editPassword.getSelectionStart();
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
		case R.id.getVerifyCode:
			// Two local checks must pass before any request. The first is non-empty; the second is
			// exactly 11 characters starting with 13 through 19. For example "12812345678" fails
			// on the prefix and "1381234567" fails on length 10; both show mobile_error and send
			// nothing.
			mobile = editMobile.getText().toString().trim();
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
				break;
			} else if (mobile.length() != 11 || (!mobile.startsWith("13") && !mobile.startsWith("14")
					&& !mobile.startsWith("15") && !mobile.startsWith("16") && !mobile.startsWith("17")
					&& !mobile.startsWith("18") && !mobile.startsWith("19"))) {
				UIUtils.showToast(R.string.mobile_error);
				break;
			}
			httpRequest(HttpRequestFactory.createValidMobileRequest(mobile));
			// Disabled as soon as the availability request goes out. It is re-enabled only when
			// the number already exists or the countdown finishes, which blocks repeated taps.
			btnGetVerifyCode.setEnabled(false);
			break;
		case R.id.procotol:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("started_from", VALUE_STARTED_FROM_PROTOCOL);
			startActivity(intent);
			break;
		case R.id.close:
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
			break;
		case R.id.login:
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
			break;
		case R.id.register:
			mobile = editMobile.getText().toString().trim();
			password = editPassword.getText().toString().trim();
			String verifyCodeInput = editVerifyCode.getText().toString().trim();
			String inviteCode = editInviteCode.getText().toString().trim();

			// Checks run in order and only the first failure is shown. For example, an empty code
			// with the box unchecked reports verify_code_empty. The mobile format rule used for
			// getting a code is not re-applied here.
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
				break;
			} else if (StringUtils.isEmpty(password)) {
				UIUtils.showToast(R.string.password_empty);
				break;
			} else if (password.length() < 6) {
				UIUtils.showToast(R.string.password_short_toast);
				break;
			} else if (StringUtils.isEmpty(verifyCodeInput)) {
				UIUtils.showToast(R.string.verify_code_empty);
				break;
			} else if (!checkBox.isChecked()) {
				UIUtils.showToast(R.string.must_agree_protocol);
				break;
			}
			inviteCode = "";
			httpRequest(HttpRequestFactory.createRegisterRequest(mobile, password, verifyCodeInput, inviteCode));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String url, Object result) {
		// Responses are told apart by URL, because one callback receives the availability check,
		// the code request and registration.
		if (url.equals(HttpUrl.VALID_MOBILE)) {
			// A true flag means the number is already registered, so no code is requested and the
			// button is released again.
			boolean mobileExist = ((FlagData) result).data.flag;
			if (mobileExist) {
				UIUtils.showToast(R.string.mobile_exist_toast);
				btnGetVerifyCode.setEnabled(true);
			} else {
				// The code request is sent and the countdown starts at once, without waiting for
				// that request's response.
				httpRequest(HttpRequestFactory.createGetVerifyCodeRequest(mobile));
				// 60000 ms in 1000 ms steps. onTick shows whole seconds by integer division, so
				// 59999 ms remaining displays 59.
				timer = new CountDownTimer(60000L, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						btnGetVerifyCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
					}

					@Override
					public void onFinish() {
						// Restores the button's enabled state and original label after the 60
						// seconds.
						btnGetVerifyCode.setEnabled(true);
						btnGetVerifyCode.setText(R.string.get_verify_code);
					}
				}.start();
			}
		} else if (url.equals(HttpUrl.GET_VERIFY_CODE)) {
			// The code goes by SMS only; the server checks it on registration.
			UIUtils.showToast(R.string.verify_code_sended);
		} else if (url.equals(HttpUrl.REGISTER)) {
			UserData data = (UserData) result;
			// Token and user are kept on the application object, where the rest of the app reads
			// the logged-in session.
			getKaopuniaoApp().userToken = data.data.token;
			getKaopuniaoApp().user = data.data;
			// BEGIN 帐号密码缓存
			getKaopuniaoApp().preference.saveLoginNameAndPassword(mobile, password);
			// END 帐号密码缓存
			JPushInterface.setAlias(this, mobile, new TagAliasCallback() {
	            @Override
	            public void gotResult(int statusCode, String alias, Set<String> tags) {}
	        });
			
			//淘宝百川--注册登录
			getKaopuniaoApp().aliContactMap.put("kaopuniaoservice", new AliContact("示例客服", "pic_1_cs"));// 把客服加到map里
			// Fills the contact map that the profile callback below reads. It has a fixed
			// customer-service entry and one for the new user's friendIdBaichuan with nickname and
			// icon, so the IM kit can resolve those ids to names and pictures.
			getKaopuniaoApp().aliContactMap.put(getKaopuniaoApp().user.friendIdBaichuan, new AliContact(getKaopuniaoApp().user.nickName, getKaopuniaoApp().user.imageicon));
			LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactManager().setContactProfileCallback(new IYWContactProfileCallback() {
				@Override
				public IYWContact onFetchContactInfo(String userid) {
					return getKaopuniaoApp().aliContactMap.get(userid);//根据账号获取用户信息
				}
				@Override
				public Intent onShowProfileActivity(String userid) {
					return null;
				}
			});
			// IM login is asynchronous, and the activity finishes below without waiting for it.
			// Errors and progress are only logged.
			LoginSampleHelper.getInstance().login_Sample(data.data.getBaichuanId(), BAICHUAN_PASSWORD, new IWxCallback() {
				
				@Override
				public void onSuccess(Object... results) {
					// The success callback hands off to the UI thread before calling into
					// NewMainActivity.instance to set up conversations.
					RegisterActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NewMainActivity.instance.initConversationServiceAndListener();
						}
					});
					Log.i("ImLogin", "LoginSampleHelper onSuccess() "+results);
				}
				
				@Override
				public void onProgress(int progress) {
					Log.i("ImLogin", "LoginSampleHelper onProgress() "+progress);
				}
				
				@Override
				public void onError(int code, String info) {
					Log.i("ImLogin", "LoginSampleHelper onError() "+code+","+info);
				}
			});
			
			
			//获取位置
			new LocationUtils(this).startLocate();
			
			// Result is set before finish so the caller sees RESULT_OK together with the top-down
			// exit animation.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
		}
	}
}
