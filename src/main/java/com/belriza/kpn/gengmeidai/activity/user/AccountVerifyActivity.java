/*
 * Re-checks the signed-in user's password and then opens the lock setup screen in change mode. The
 * mobile number comes from the stored login name and cannot be edited. A tap on verify checks the
 * password locally and sends a login request. BaseActivity routes the response to onRequestSuccess
 * by URL, which stores the returned token and user, saves the credentials, registers the push
 * alias and hands over to LockSetupActivity.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belriza.kpn.gengmeidai.DeleteEmojiTextWatcher;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LockSetupActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.Set;

/**
 * 账户验证界面
 */
public class AccountVerifyActivity extends BaseActivity implements View.OnClickListener {
	private EditText editMobile;
	private EditText editPassword;
	private Button btnVerify;

	/**
	 * mobile is set once in onCreate. password is kept in a field so the success handler saves
	 * exactly the value that was sent with the request.
	 */
	private String mobile;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.account_verify));
		addContentView(R.layout.activity_account_verify);

		editMobile = (EditText) this.findViewById(R.id.mobile);
		editPassword = (EditText) this.findViewById(R.id.password);
		btnVerify = (Button) this.findViewById(R.id.verify);
		btnVerify.setOnClickListener(this);

		// 不允许输入emoji表情
		editPassword.addTextChangedListener(new DeleteEmojiTextWatcher(editPassword));

		// The field is filled and disabled, so the login request always uses the stored login name
		// rather than anything typed.
		mobile = getKaopuniaoApp().preference.getLoginName();
		editMobile.setText(mobile);
		editMobile.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.verify:
			// The password is trimmed before both checks, so a password of spaces counts as empty
			// and outer blanks never reach the server; e.g. " abc12 " becomes five characters and
			// is rejected by the length rule.
			password = editPassword.getText().toString().trim();
			if (StringUtils.isEmpty(password)) {
				UIUtils.showToast(R.string.password_empty);
				return;
			}

			if (password.length() < 6) {
				UIUtils.showToast(R.string.password_short_toast);
				return;
			}

			httpRequest(HttpRequestFactory.createLoginRequest(mobile, password));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object jsonData) {
		// Only the login response is acted on; other URLs routed here are ignored.
		if (requestUrl.equals(HttpUrl.LOGIN)) {
			UserData userData = (UserData) jsonData;
			getKaopuniaoApp().userToken = userData.data.token;
			getKaopuniaoApp().user = userData.data;
			getKaopuniaoApp().preference.saveLoginNameAndPassword(mobile, password);
			// Push messages are bound to the mobile number. The callback body is empty, so the
			// flow continues whatever result the alias call reports.
			JPushInterface.setAlias(this, mobile, new TagAliasCallback() {

				@Override
				public void gotResult(int responseCode, String alias, Set<String> tags) {
				}
			});

			// finish() after startActivity drops this screen from the back stack, so going back
			// from lock setup does not return to verification.
			Intent intent = new Intent(this, LockSetupActivity.class);
			intent.putExtra("is_change_lock", true);
			startActivity(intent);
			finish();
		}
	}
}
