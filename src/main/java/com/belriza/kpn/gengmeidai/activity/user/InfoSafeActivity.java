/*
 * Shows the account-security screen: masked mobile, masked real name, real-name authentication
 * state, email binding state and a password-change entry. onCreate fills each row from the
 * app-wide user and picks status icons by app variant. Taps start the real-name flow, mail binding
 * or password change; results come back through onActivityResult, and the real-name row is
 * rechecked in onResume after the real-name flow was launched. A verification-mail request's
 * success opens the verify dialog.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseSelectPictureActivity;
import com.belriza.kpn.gengmeidai.activity.setting.ChangePasswordActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class InfoSafeActivity extends BaseSelectPictureActivity implements View.OnClickListener {
	private TextView txtMobileNumber;
	private TextView txtRealName;
	private View realnameNotAuthView;
	private View realnameAuthView;
	
	private View mailNotBindView;
	private View mailBindView;
	private View mailAuthSuccessView;
	private TextView mailBindTextView;
	private TextView mailAuthSuccessTextView;
	
	/**
	 * Request codes matched in onActivityResult; real-name authentication uses plain startActivity
	 * and no code.
	 */
	private static final int REQUESTCODE_CHANGE_PASSWORD = 1;
	private static final int REQUESTCODE_MAIL_BIND = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addContentView(R.layout.activity_info_safe);
		addTitleView(true, null, getString(R.string.info_safe));
		
		maxPicCount = 1;
		
		txtMobileNumber = (TextView) findViewById(R.id.mobile_number);
		txtRealName = (TextView) findViewById(R.id.real_name_auth);
		
		
		realnameNotAuthView = findViewById(R.id.real_name_not_auth_layout);
		realnameAuthView = findViewById(R.id.real_name_auth_layout);
		
		mailNotBindView = findViewById(R.id.mail_bind_not_layout);
		mailBindView = findViewById(R.id.mail_bind_layout);
		mailBindTextView = (TextView) findViewById(R.id.mail_bind_text);
		mailAuthSuccessView = findViewById(R.id.mail_auth_success_layout);
		mailAuthSuccessTextView = (TextView) findViewById(R.id.mail_auth_success_text);
		
		findViewById(R.id.change_password).setOnClickListener(this);
		realnameNotAuthView.setOnClickListener(this);
		mailNotBindView.setOnClickListener(this);
		mailBindView.setOnClickListener(this);
		
		ImageView realnameIcon = (ImageView) findViewById(R.id.real_name_auth_status);
		ImageView mobileIcon = (ImageView) findViewById(R.id.mobile_number_status);
		ImageView mailIcon = (ImageView) findViewById(R.id.mail_auth_success_status);
		
		// The APP_MBB variant uses its own success icon for all three status rows; every other
		// variant shares the default.
		if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			realnameIcon.setImageResource(R.drawable.auth_success_mbb);
			mobileIcon.setImageResource(R.drawable.auth_success_mbb);
			mailIcon.setImageResource(R.drawable.auth_success_mbb);
		} else {
			realnameIcon.setImageResource(R.drawable.auth_success);
			mobileIcon.setImageResource(R.drawable.auth_success);
			mailIcon.setImageResource(R.drawable.auth_success);
		}
		
		User user = getKaopuniaoApp().user;
		// Same masking as the profile screen: the first three characters, four asterisks, then
		// everything from index 7.
		txtMobileNumber.setText(user.mobile.substring(0,3)+"****"+user.mobile.substring(7));

		if (!StringUtils.isEmpty(user.realName)) {
			// Whatever its length, a real name shows as its first character plus two asterisks.
			txtRealName.setText(user.realName.substring(0, 1) + "**");
		}
		
		// An open account on the other platform counts as real-name authenticated; otherwise the
		// tappable not-authenticated row is shown.
		if(user.isOpenOtherPlaform()){
			realnameNotAuthView.setVisibility(View.GONE);
			realnameAuthView.setVisibility(View.VISIBLE);
		}else{
			realnameNotAuthView.setVisibility(View.VISIBLE);
			realnameAuthView.setVisibility(View.GONE);
		}
		
		// One of three mail rows: verified, no email, or saved but unverified.
		if (user.emailVerify) {
			setMailAuthSuccess();
		} else if (StringUtils.isEmpty(user.email)) {
			mailNotBindView.setVisibility(View.VISIBLE);
			mailBindView.setVisibility(View.GONE);
			mailAuthSuccessView.setVisibility(View.GONE);
		} else {
			setMailAlreadySave();
		}
	}
	
	private void setMailAuthSuccess() {
		mailNotBindView.setVisibility(View.GONE);
		mailBindView.setVisibility(View.GONE);
		mailAuthSuccessView.setVisibility(View.VISIBLE);
		mailAuthSuccessTextView.setText(KaopuniaoApp.getInstance().user.email);
	}

	private void setMailAlreadySave() {
		mailNotBindView.setVisibility(View.GONE);
		mailBindView.setVisibility(View.VISIBLE);
		mailAuthSuccessView.setVisibility(View.GONE);
		mailBindTextView
				.setText(KaopuniaoApp.getInstance().user.email);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE_CHANGE_PASSWORD:
			// A successful password change passes RESULT_OK to this screen's caller, closes it and
			// opens the login screen.
			if (resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case REQUESTCODE_MAIL_BIND:
			if (resultCode == RESULT_OK) {
				// Only the email is updated; emailVerify keeps its previous value before the bound
				// row is shown.
				String mail = data.getStringExtra("mail");
				KaopuniaoApp.getInstance().user.email = mail;
				setMailAlreadySave();
			}
			break;
		}
	}

	/**
	 * Set just before OpenOtherPlatformActivity starts. On the next onResume the real-name row
	 * switches to authenticated if the user's account is now open, and the flag is cleared so this
	 * happens once.
	 */
	private boolean isStartOpenOtherPlatform = false;
	@Override
	protected void onResume() {
		// Runs before super.onResume so the real-name rows already show the right state when the
		// screen reappears.
		if(isStartOpenOtherPlatform && getKaopuniaoApp().user.isOpenOtherPlaform()){
			realnameNotAuthView.setVisibility(View.GONE);
			realnameAuthView.setVisibility(View.VISIBLE);
			isStartOpenOtherPlatform = false;
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_bind_not_layout:
			startActivityForResult(new Intent(this, MailBindActivity.class), REQUESTCODE_MAIL_BIND);
			break;
		case R.id.mail_bind_layout:
			// Tapping the bound-but-unverified row asks the server to send a verification mail.
			httpRequest(HttpRequestFactory.mailSend());
			break;
		case R.id.real_name_not_auth_layout:
			// Set before launching so onResume knows to recheck the account state on return.
			isStartOpenOtherPlatform = true;
			startActivity(new Intent(this, OpenOtherPlatformActivity.class));
			break;
		case R.id.change_password:
			startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUESTCODE_CHANGE_PASSWORD);
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		if (requestUrl.equals(HttpUrl.MAIL_VERIFY_SEND)) {
			// 邮箱验证
			DialogUtils.showMailVerifyDialog(this);
		}
	}
}
