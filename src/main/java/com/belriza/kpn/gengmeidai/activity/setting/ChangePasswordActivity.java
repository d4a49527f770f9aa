/*
 * Change-password screen with three password fields, each with a show/hide label, and a submit
 * button. Submit checks the trimmed inputs locally, then sends a change request with the stored
 * login name. On success it logs the user out, deletes the saved login name and password, and
 * returns RESULT_OK, so SettingActivity can send the user to the login screen. The label colors
 * and the button background come from ResConfig.
 */
package com.belriza.kpn.gengmeidai.activity.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.DeleteEmojiTextWatcher;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Desc: 更改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText editOldPassword;
	private EditText editPassword;
	private EditText editPasswordAgain;
	private Button btnSubmit;
	private TextView oldPasswordShowHide;
	private TextView passwordShowHide;
	private TextView passwordAgainShowHide;
	/**
	 * Holds the trimmed new password from the last submit. It is written before the checks run, so
	 * it may hold a value that then failed them.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentView(R.layout.activity_change_password);
		addTitleView(true, null, getString(R.string.change_password));

		editOldPassword = (EditText) findViewById(R.id.old_password);
		editPassword = (EditText) findViewById(R.id.password);
		editPasswordAgain = (EditText) findViewById(R.id.password_again);
		btnSubmit = (Button) findViewById(R.id.submit);
		oldPasswordShowHide = (TextView) findViewById(R.id.old_password_show_hide);
		passwordShowHide = (TextView) findViewById(R.id.password_show_hide);
		passwordAgainShowHide = (TextView) findViewById(R.id.password_again_show_hide);

		oldPasswordShowHide.setOnClickListener(this);
		passwordShowHide.setOnClickListener(this);
		passwordAgainShowHide.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		editOldPassword.addTextChangedListener(new DeleteEmojiTextWatcher(editOldPassword));
		editPassword.addTextChangedListener(new DeleteEmojiTextWatcher(editPassword));
		editPasswordAgain.addTextChangedListener(new DeleteEmojiTextWatcher(editPasswordAgain));

		oldPasswordShowHide.setTextColor(ResConfig.get().commonColor);
		passwordShowHide.setTextColor(ResConfig.get().commonColor);
		passwordAgainShowHide.setTextColor(ResConfig.get().commonColor);
		btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The toggle does nothing while the field is empty or holds only spaces. The current
			// mode is read from the label text, not from the field. A label equal to R.string.show
			// means the text is masked, so the field switches to plain text and the label to hide;
			// any other label switches the field back to masked. The other two cases follow the
			// same steps for their own field and label.
			case R.id.old_password_show_hide: {
				String input = editOldPassword.getText().toString().trim();
				if (!StringUtils.isEmpty(input)) {
					String label = oldPasswordShowHide.getText().toString().trim();
					// The caret position is read before the transformation changes and is set back
					// afterwards, so the caret stays where the user left it.
					int selection = editOldPassword.getSelectionStart();
					if (label.equals(getString(R.string.show))) {
						oldPasswordShowHide.setText(R.string.hide);
						editOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						editOldPassword.setSelection(selection);
					} else {
						oldPasswordShowHide.setText(R.string.show);
						editOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						editOldPassword.setSelection(selection);
					}
				}
				break;
			}
			case R.id.password_show_hide: {
				String input = editPassword.getText().toString().trim();
				if (!StringUtils.isEmpty(input)) {
					String label = passwordShowHide.getText().toString().trim();
					int selection = editPassword.getSelectionStart();
					if (label.equals(getString(R.string.show))) {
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
			}
			case R.id.password_again_show_hide: {
				String input = editPasswordAgain.getText().toString().trim();
				if (!StringUtils.isEmpty(input)) {
					String label = passwordAgainShowHide.getText().toString().trim();
					int selection = editPasswordAgain.getSelectionStart();
					if (label.equals(getString(R.string.show))) {
						passwordAgainShowHide.setText(R.string.hide);
						editPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						editPasswordAgain.setSelection(selection);
					} else {
						passwordAgainShowHide.setText(R.string.show);
						editPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
						editPasswordAgain.setSelection(selection);
					}
				}
				break;
			}
			// The checks run in a fixed order and stop at the first failure, each with its own
			// toast: all three fields non-empty, then each at least 6 characters after trimming,
			// then new equal to repeat, then new different from old. For example, old "abc123"
			// with new and repeat both "abc123" passes every check but the last and is rejected as
			// unchanged. " abcde " trims to 5 characters and is rejected as too short.
			case R.id.submit: {
				String oldPassword = editOldPassword.getText().toString().trim();
				password = editPassword.getText().toString().trim();
				String passwordAgain = editPasswordAgain.getText().toString().trim();
				if (StringUtils.isEmpty(oldPassword)) {
					UIUtils.showToast(R.string.old_password_empty_toast);
					return;
				}
				if (StringUtils.isEmpty(password)) {
					UIUtils.showToast(R.string.new_password_empty_toast);
					return;
				}
				if (StringUtils.isEmpty(passwordAgain)) {
					UIUtils.showToast(R.string.new_password_again_empty_toast);
					return;
				}
				if (oldPassword.length() < 6) {
					UIUtils.showToast(R.string.old_password_short_toast);
					return;
				}
				if (password.length() < 6) {
					UIUtils.showToast(R.string.new_password_short_toast);
					return;
				}
				if (passwordAgain.length() < 6) {
					UIUtils.showToast(R.string.new_password_again_short_toast);
					return;
				}
				if (!password.equals(passwordAgain)) {
					UIUtils.showToast(R.string.new_password_and_new_password_again_not_same_toast);
					return;
				}
				if (oldPassword.equals(password)) {
					UIUtils.showToast(R.string.old_password_and_new_password_same_toast);
					return;
				}
				// The outcome arrives through onRequestSuccess, which acts only when the URL is
				// CHANGE_PASSWORD.
				httpRequest(HttpRequestFactory.createChangePasswordRequest(getKaopuniaoApp().preference.getLoginName(), oldPassword, password));
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		if (requestUrl.equals(HttpUrl.CHANGE_PASSWORD)) {
			UIUtils.showToast(R.string.change_password_success);
			// The app session is logged out before the stored credentials are deleted. RESULT_OK
			// then makes SettingActivity finish itself and open LoginActivity, because
			// SettingActivity started this screen with REQUESTCODE_CHANGE_PASSWORD.
			getKaopuniaoApp().logout();
			getKaopuniaoApp().preference.deleteLoginNameAndPassword();
			setResult(RESULT_OK);
			finish();
		}
	}
}
