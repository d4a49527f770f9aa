/*
 * Shown after a third-party sign-in succeeds. It reads five platform identity extras (token, icon,
 * id, name, platform) from the launching Intent and shows the avatar. The user then chooses
 * between creating a new account or binding an existing one. Either choice forwards the same five
 * extras to a child screen started for a result. The screen closes with RESULT_OK in two ways. The
 * first is onActivityResult, when a child returns OK. The second is an ACTION_ACTIVITY_RESULT_OK
 * broadcast, which covers a child that finished without returning a result, such as the bind
 * screen handing off to registration.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;

public class SocialAuthSuccessActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes tell the two child screens apart in onActivityResult; the bind code makes the
	 * result carry is_bind_kaopuniao_account=true.
	 */
	private static final int REQUEST_CODE_SOCIAL_REGISTER = 1;
	private static final int REQUEST_CODE_SOCIAL_BIND = 2;
	private String platformToken;
	private String platformUserIcon;
	private String platformUserId;
	private String platformUserName;
	private String platformName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		addContentView(R.layout.activity_social_auth_success);

		Intent intent = getIntent();
		platformToken = intent.getStringExtra("platform_token");
		platformUserIcon = intent.getStringExtra("platform_user_icon");
		platformUserId = intent.getStringExtra("platform_user_id");
		platformUserName = intent.getStringExtra("platform_user_name");
		platformName = intent.getStringExtra("platform_name");

		ImageView userHeadImageView = (ImageView) findViewById(R.id.user_head);
		findViewById(R.id.back_btn_layout).setOnClickListener(this);
		Button registerBtn = (Button) findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
		Button bindBtn = (Button) findViewById(R.id.bind);
		bindBtn.setOnClickListener(this);

		((ImageView)findViewById(R.id.back_btn_icon)).setBackgroundResource(ResConfig.get().titleBackBtn);
		registerBtn.setBackgroundResource(ResConfig.get().commonBtnResId);
		bindBtn.setBackgroundResource(ResConfig.get().commonBtnResId);
		
		// The default head image is used both as placeholder and as error image.
		ImageUtils.displayImage(this, platformUserIcon, userHeadImageView, R.drawable.user_head_default, R.drawable.user_head_default);
		// Registered here and unregistered in onDestroy; the pair must stay balanced or
		// unregisterReceiver throws.
		registerReceiver(broadcastReceiver, new IntentFilter(ACTION_ACTIVITY_RESULT_OK));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Initialised as a field, so it already exists when onCreate registers it.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_ACTIVITY_RESULT_OK.equals(intent.getAction())) {
				Intent data = new Intent();
				// Copies the binding flag from the broadcast, defaulting to false when absent, and
				// ends this screen with RESULT_OK.
				data.putExtra("is_bind_kaopuniao_account", intent.getBooleanExtra("is_bind_kaopuniao_account", false));
				SocialAuthSuccessActivity.this.setResult(RESULT_OK, data);
				SocialAuthSuccessActivity.this.finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result leaves this screen open so the user can pick again.
		if (requestCode == REQUEST_CODE_SOCIAL_REGISTER) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == REQUEST_CODE_SOCIAL_BIND) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				// The bind path always reports is_bind_kaopuniao_account=true; the register path
				// returns RESULT_OK with no data.
				intent.putExtra("is_bind_kaopuniao_account", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			Intent registerIntent = new Intent(this, SocialRegisterActivity.class);
			registerIntent.putExtra("platform_token", platformToken);
			registerIntent.putExtra("platform_user_icon", platformUserIcon);
			registerIntent.putExtra("platform_user_id", platformUserId);
			registerIntent.putExtra("platform_user_name", platformUserName);
			registerIntent.putExtra("platform_name", platformName);
			startActivityForResult(registerIntent, REQUEST_CODE_SOCIAL_REGISTER);
			break;
		case R.id.back_btn_layout:
			finish();
			break;
		case R.id.bind:
			Intent bindIntent = new Intent(this, SocialBindActivity.class);
			bindIntent.putExtra("platform_token", platformToken);
			bindIntent.putExtra("platform_user_icon", platformUserIcon);
			bindIntent.putExtra("platform_user_id", platformUserId);
			bindIntent.putExtra("platform_user_name", platformUserName);
			bindIntent.putExtra("platform_name", platformName);
			startActivityForResult(bindIntent, REQUEST_CODE_SOCIAL_BIND);
			break;
		default:
			break;
		}
	}
}
