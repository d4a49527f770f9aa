/*
 * Signs the user in with mobile and password, or through QQ, Weibo or WeChat via ShareSDK, then
 * sets up the session and makes sure a gesture lock exists. Social authorization reports through
 * ShareSDK callbacks that post messages to handler, which keeps the platform profile in fields and
 * asks the server to sign in by alias. onRequestSuccess handles both login replies: it stores the
 * user and token in the app, saves credentials, sets the JPush alias, caches IM contacts, signs in
 * to the IM kit and starts location. It then either finishes or opens LockSetupActivity.
 * onActivityResult chains sign-up through lock setup, optional school info and the account-binding
 * page.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.belriza.kpn.gengmeidai.DeleteEmojiTextWatcher;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.AddSchoolActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.entity.AliContact;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.LocationUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.HashMap;
import java.util.Set;

public class LoginActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes tell onActivityResult which child activity is answering. LockSetupActivity is
	 * started under two codes, so its result ends either a login (2) or a registration (3).
	 */
	private static final int REQUEST_CODE_REGISTER = 1;
	private static final int REQUEST_CODE_LOCK_SETUP_FOR_LOGIN = 2;
	private static final int REQUEST_CODE_LOCK_SETUP_FOR_REGISTER = 3;
	private static final int REQUEST_CODE_ADD_SCHOOL = 4;
	private static final int REQUEST_CODE_LOGIN_FOR_INVEST_LIST = 66;
	private static final int REQUEST_CODE_SOCIAL_AUTH_SUCCESS_ACTIVITY = 5;
	private boolean isFromForgetLock = false; // 是否是从忘记手势密码进入的
	
	private View viewClose;
	private EditText editMobile;
	private EditText editPassword;
	private Button btnLogin;
	private TextView txtRegister;
	private TextView txtForgetPassword;
	private TextView passwordShowHide;

    /**
     * These fields hold the last authorized platform profile from MSG_AUTH_COMPLETE until the
     * alias reply. A 101101 reply forwards them unchanged to SocialAuthSuccessActivity.
     */
    private String platformToken;
    private String platformUserIcon;
    private String platformUserId;
    private String platformUserName;
    private String platformName;

    /**
     * Set from SocialAuthSuccessActivity's result. After lock setup for registration, true skips
     * AddSchoolActivity and reports registration success at once.
     */
    boolean isBindKaopuniaoAccount = false; // 是否已经绑定靠谱鸟账号了

    /**
     * These values are only compared with msg.what in handler, so sharing the value 2 with a
     * request code has no effect.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.activity_login);

		hideTitleBar();

		// The page enters from the bottom; every exit path here applies the reverse top/bottom
		// transition after finish.
		overridePendingTransition(R.anim.page_in_from_bottom, R.anim.page_out_to_top);
		
		isFromForgetLock = getIntent().getBooleanExtra("is_from_forget_lock", false);

		viewClose = findViewById(R.id.close);
		editMobile = (EditText) findViewById(R.id.mobile);
		editPassword = (EditText) findViewById(R.id.password);
		btnLogin = (Button) findViewById(R.id.login);
		txtRegister = (TextView) findViewById(R.id.register);
		txtForgetPassword = (TextView) findViewById(R.id.forgetPassword);
		passwordShowHide = (TextView) findViewById(R.id.password_show_hide);

		viewClose.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtRegister.setOnClickListener(this);
		txtForgetPassword.setOnClickListener(this);
		passwordShowHide.setOnClickListener(this);

		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_weixin).setOnClickListener(this);

		((ImageView) findViewById(R.id.logo)).setImageResource(ResConfig.get().logoResId);

		editPassword.addTextChangedListener(new PasswordWatcher(editPassword));
        ShareSDK.initSDK(this);

		passwordShowHide.setTextColor(ResConfig.get().commonColor);
		txtRegister.setTextColor(ResConfig.get().commonColor);
		txtForgetPassword.setTextColor(ResConfig.get().commonColor);
		btnLogin.setBackgroundResource(ResConfig.get().commonBtnResId);
		
		ImageView closeIcon = (ImageView) findViewById(R.id.close_icon);
		// The close icon depends on which app build ResConfig reports; any value other than
		// APP_MBB gets the default selector.
		if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			closeIcon.setImageResource(R.drawable.login_close_mbb_selector);
		} else {
			closeIcon.setImageResource(R.drawable.login_close_selector);
		}
	}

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
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
	}

	/**
	 * Set by the login click and overwritten for alias sign-in. onRequestSuccess reads them to
	 * save credentials and to find the lock, so they must match the request that just succeeded.
	 */
	private String mobile;
	private String password;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_REGISTER) {
			if (resultCode == RESULT_OK) {
				// 注册成功，去设置手势解锁
				startActivityForResult(new Intent(this, LockSetupActivity.class), REQUEST_CODE_LOCK_SETUP_FOR_REGISTER);
			}
		} else if (requestCode == REQUEST_CODE_LOCK_SETUP_FOR_LOGIN) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
			// The page finishes whatever the lock-setup result is. Only RESULT_OK tells the caller
			// that login completed; a cancelled setup still closes the page without a result.
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
		} else if (requestCode == REQUEST_CODE_LOGIN_FOR_INVEST_LIST) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
		} else if (requestCode == REQUEST_CODE_LOCK_SETUP_FOR_REGISTER) {
			// A cancelled lock setup during registration leaves this page open with no result set.
			if (resultCode == RESULT_OK) {
				// 手势解锁密码设置成功
				if (!isBindKaopuniaoAccount) {
					// 需要设置专业信息
					startActivityForResult(new Intent(this, AddSchoolActivity.class), REQUEST_CODE_ADD_SCHOOL);
				} else {
                    // 注册完成
                    Intent intent = new Intent();
                    intent.putExtra("register_success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
                }
			}
		} else if (requestCode == REQUEST_CODE_ADD_SCHOOL) {
            // This branch runs for any result code, so leaving AddSchoolActivity still reports
            // registration success. finish does not end the method, so the account-binding page is
            // still started after it.
            Intent intent = new Intent();
			intent.putExtra("register_success", true);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
			// 填写完专业信息，去选择账号绑定活动
            Intent toOpenOtherPlatform = new Intent(this, OpenOtherPlatformActivity.class);
            toOpenOtherPlatform.putExtra("is_from_register_success", true);
            startActivity(toOpenOtherPlatform);
        } else if (requestCode == REQUEST_CODE_SOCIAL_AUTH_SUCCESS_ACTIVITY) {
            // The flag is read before the result code is checked, so it is updated even when the
            // social sign-up is cancelled.
            if (data != null) {
                isBindKaopuniaoAccount = data.getBooleanExtra("is_bind_kaopuniao_account", false);
            }

            if (resultCode == RESULT_OK) {
                // 注册成功，去设置手势解锁
                startActivityForResult(new Intent(this, LockSetupActivity.class), REQUEST_CODE_LOCK_SETUP_FOR_REGISTER);
            }
        }
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login:
			// Both values are trimmed first, so surrounding spaces never count. The checks run in
			// order (empty mobile, empty password, mobile under 11 characters, password under 6),
			// and only the first failure is shown. For example, a 10-digit mobile with any
			// password gets mobile_error.
			mobile = editMobile.getText().toString().trim();
			password = editPassword.getText().toString().trim();
			
			if (StringUtils.isEmpty(mobile)) {
				UIUtils.showToast(R.string.mobile_empty);
				return;
			}
			
			if (StringUtils.isEmpty(password)) {
				UIUtils.showToast(R.string.password_empty);
				return;
			}

			if (mobile.length() < 11) {
				UIUtils.showToast(R.string.mobile_error);
				return;
			}

			if (password.length() < 6) {
				UIUtils.showToast(R.string.password_short_toast);
				return;
			}

			httpRequest(HttpRequestFactory.createLoginRequest(mobile, password));
			break;
		case R.id.close:
			finish();
			overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
			break;
		case R.id.password_show_hide:
			// The toggle is ignored while the field is empty. The label's current text decides the
			// direction: a label reading show makes the password visible and switches the label to
			// hide. The cursor position is saved first and restored after each transformation
			// change.
			if (!StringUtils.isEmpty(editPassword.getText().toString().trim())) {
				String passwordShowHideValue = passwordShowHide.getText().toString().trim();
				int selection = editPassword.getSelectionStart();
				if (passwordShowHideValue.equals(getString(R.string.show))) {
					passwordShowHide.setText(R.string.hide);
					editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					editPassword.setSelection(selection);
				} else {
					passwordShowHide.setText(R.string.show);
					editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					editPassword.setSelection(selection);

				}
			}
			break;
		case R.id.register:
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
			break;
		case R.id.forgetPassword:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
        case R.id.share_qq:
            authorize(ShareSDK.getPlatform(QQ.NAME));
            break;
        case R.id.share_weibo:
            authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
            break;
        case R.id.share_weixin:
            authorize(ShareSDK.getPlatform(Wechat.NAME));

			break;
		}
	}

    /** 授权 */
    private void authorize(Platform plat) {
        // Nothing happens when no platform object is returned.
        if (plat == null) {
            return;
        }

        // 判断指定平台是否已经完成授权
        if (plat.isValid()) {
            // Dropping an existing authorization forces a fresh one, so the profile fetched
            // belongs to the account the user picks now.
            plat.removeAccount(true);
        }

        // Only ACTION_USER_INFOR results, the action that showUser triggers, are forwarded. They
        // go to handler, which is created with the activity and so runs its work on the main
        // thread. An error stack trace is printed for any action.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
            }
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }
            }
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
                t.printStackTrace();
            }
        });
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    /** 处理操作结果 */
    private Handler handler = new Handler() {
        // MSG_AUTH_COMPLETE is the only message that starts network work; cancel and error only
        // show a toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    UIUtils.showToast(R.string.auth_cancel);
                    break;
                case MSG_AUTH_ERROR:
                    UIUtils.showToast(R.string.auth_error);
                    break;
                case MSG_AUTH_COMPLETE:
                    Platform platform = (Platform) msg.obj;
                    PlatformDb platDB = platform.getDb();

                    platformToken = platDB.getToken();
                    platformUserIcon = platDB.getUserIcon();
                    platformUserId = platDB.getUserId();
                    platformUserName = platDB.getUserName();

                    // The mapped label is what the server receives as the platform. A platform
                    // other than these three leaves platformName as it was from any earlier
                    // authorization.
                    if (platform.getName().equals(QQ.NAME)) {
                        platformName = "QQ";
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        platformName = "微信";
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        platformName = "微博";
                    }

                    // 尝试用社交账号登录
                    httpRequest(HttpRequestFactory.signinByAlias(platformUserId, platformName));
                    break;
            }
        }
    };

    @Override
	protected void onRequestSuccess(String requestUrl, String code, Object response) {
		// Plain LOGIN replies take this branch whatever the code. Alias replies take it for every
		// code except 101101, which goes to the branch at the end.
		if (requestUrl.equals(HttpUrl.LOGIN)
				|| (requestUrl.equals(HttpUrl.SIGNIN_BY_ALIAS) && !"101101".equals(code))) {
			// code为101101表示没有关联的账号，这时候进入填写基本信息，之后进入填写用户专业信息，然后跳转到选择一个新的绑定账号的页面
			// 其余情况正常登陆
			UserData data = (UserData) response;
			getKaopuniaoApp().userToken = data.data.token;
			getKaopuniaoApp().user = data.data;
			// A frozen account only shows the dialog. The token and user are already stored above,
			// but no credentials are saved and the page stays open.
			if ("-1".equals(data.data.accountState)) {
				DialogUtils.showAccountFreezeDialog(this);
			} else {
				if (requestUrl.equals(HttpUrl.SIGNIN_BY_ALIAS)) {
					// 社交账号登录不输入手机号和密码：用账号的手机号，密码只在已为它保存过时保留
					password = data.data.mobile.equals(getKaopuniaoApp().preference.getLoginName())
							? getKaopuniaoApp().preference.getPassword() : null;
					mobile = data.data.mobile;
				}
				// For plain login this saves the typed mobile and password, which passed the
				// checks in onClick.
				getKaopuniaoApp().preference.saveLoginNameAndPassword(mobile, password);

				// 进入登陆状态前为当前用户激活极光推送别名
				JPushInterface.setAlias(this, mobile, new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
					}
				});
				// 缓存靠谱鸟客服的信息
				getKaopuniaoApp().aliContactMap.put("kaopuniaoservice", new AliContact("靠谱鸟客服",
						"pic_1_cs"));
				// 缓存用户自己的信息
				getKaopuniaoApp().aliContactMap.put(getKaopuniaoApp().user.friendIdBaichuan, new AliContact(getKaopuniaoApp().user.nickName,
						getKaopuniaoApp().user.imageicon));
				// 设置contact管理器的头像提供者
				LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactManager().setContactProfileCallback(new IYWContactProfileCallback() {
					@Override
					public Intent onShowProfileActivity(String userId) {
						return null;
					}

					@Override
					public IYWContact onFetchContactInfo(String userId) {
						return getKaopuniaoApp().aliContactMap.get(userId);
					}
				});

				// 登陆完成后开始阿里百川账号登陆，所有账号使用同一个密码
				LoginSampleHelper.getInstance().login_Sample(data.data.getBaichuanId(), BAICHUAN_PASSWORD, new IWxCallback() {
					@Override
					public void onSuccess(Object... results) {
						// 获取百川会话列表
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								NewMainActivity.instance.initConversationServiceAndListener();
							}
						});
						Log.i("applog", "LoginSampleHelper onSuccess() " + results);
					}

					@Override
					public void onProgress(int progress) {
						Log.i("applog", "LoginSampleHelper onProgress() " + progress);
					}

					@Override
					public void onError(int code, String info) {
						Log.i("applog", "LoginSampleHelper onError() " + code + "," + info);
					}
				});

				// 登录成功之后开启定位
				new LocationUtils(this).startLocate();

				// The lock is looked up per mobile. The server's mobile is used when the field is
				// empty, so the key matches the login name just saved, which is the name
				// LockSetupActivity saves under.
				String actualMobile = mobile;
				if (StringUtils.isEmpty(actualMobile)) {
					actualMobile = data.data.mobile;
				}
				String lock  = getKaopuniaoApp().preference.getLock(actualMobile);
				// With no saved pattern, lock setup runs under the login request code, and its
				// result decides what the caller gets.
				if (StringUtils.isEmpty(lock)) {
					// 未设置手势解锁，去设置
					startActivityForResult(new Intent(this, LockSetupActivity.class), REQUEST_CODE_LOCK_SETUP_FOR_LOGIN);
				} else {
					// 已设置手势解锁，直接登录
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.page_in_from_top, R.anim.page_out_to_bottom);
				}
			}
		} else if (requestUrl.equals(HttpUrl.SIGNIN_BY_ALIAS) && ("101101".equals(code))) {
            // The unbound social account is passed on with the profile stored when authorization
            // completed. The reply comes back under REQUEST_CODE_SOCIAL_AUTH_SUCCESS_ACTIVITY and
            // continues into lock setup.
            Intent toSocialAuthSuccess = new Intent(this, SocialAuthSuccessActivity.class);
            toSocialAuthSuccess.putExtra("platform_token", platformToken);
            toSocialAuthSuccess.putExtra("platform_user_icon", platformUserIcon);
            toSocialAuthSuccess.putExtra("platform_user_id", platformUserId);
            toSocialAuthSuccess.putExtra("platform_user_name", platformUserName);
            toSocialAuthSuccess.putExtra("platform_name", platformName);
            startActivityForResult(toSocialAuthSuccess, REQUEST_CODE_SOCIAL_AUTH_SUCCESS_ACTIVITY);
        }
	}

}
