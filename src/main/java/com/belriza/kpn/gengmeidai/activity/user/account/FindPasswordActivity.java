/*
 * Runs a two-step password reset. Tapping the code button checks the typed mobile locally, then
 * asks the server whether it is registered. Only a registered mobile triggers the SMS request and
 * a 60-second countdown on the button. Submit checks that the mobile field still holds the mobile
 * the code was requested for, then checks the code, the password and its confirmation, and sends
 * all three in one request. Replies come back through onRequestSuccess and onRequestError, told
 * apart by URL, and the field mobile is the state shared by the tap, the replies and submit.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.belriza.kpn.gengmeidai.http.data.FlagData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Reset a forgotten login password: a registered mobile, the SMS code sent to it and the new
 * password (twice). The server checks the code with the reset, as at register.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText editMobile;
    private EditText editVerifyCode;
    private EditText editPassword;
    private EditText editPasswordConfirm;
    private TextView btnGetVerifyCode;
    /**
     * Set on every tap of the code button from the trimmed mobile field. Submit and every reply
     * use this value, not the field, so editing the field after the request is caught at submit.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(true, null, "找回密码");
        addContentView(R.layout.activity_find_password);

        editMobile = (EditText) findViewById(R.id.mobile);
        editVerifyCode = (EditText) findViewById(R.id.verify_code);
        editPassword = (EditText) findViewById(R.id.password);
        editPasswordConfirm = (EditText) findViewById(R.id.password_confirm);
        btnGetVerifyCode = (TextView) findViewById(R.id.get_verify_code);
        Button btnSubmit = (Button) findViewById(R.id.submit);

        // Both password fields get the same watcher, so the two texts compared at submit are
        // treated alike.
        editPassword.addTextChangedListener(new DeleteEmojiTextWatcher(editPassword));
        editPasswordConfirm.addTextChangedListener(new DeleteEmojiTextWatcher(editPasswordConfirm));
        btnGetVerifyCode.setTextColor(ResConfig.get().commonColor);
        btnSubmit.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnGetVerifyCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code:
                mobile = editMobile.getText().toString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    UIUtils.showToast(R.string.mobile_empty);
                } else if (mobile.length() != 11) {
                    UIUtils.showToast(R.string.mobile_error);
                } else {
                    // Stays disabled until the registration check says no or fails, or the
                    // countdown ends, so a second tap cannot start a second request meanwhile.
                    btnGetVerifyCode.setEnabled(false);
                    httpRequest(HttpRequestFactory.createValidMobileRequest(mobile));
                }
                break;
            case R.id.submit:
                String password = editPassword.getText().toString().trim();
                String verifyCodeInput = editVerifyCode.getText().toString().trim();
                // A null mobile means no code was requested yet. A field that differs means the
                // number was edited since the request, and the user must request a code for the
                // new one.
                if (StringUtils.isEmpty(mobile) || !mobile.equals(editMobile.getText().toString().trim())) {
                    UIUtils.showToast("请先获取验证码");
                } else if (StringUtils.isEmpty(verifyCodeInput)) {
                    UIUtils.showToast(R.string.verify_code_empty);
                } else if (StringUtils.isEmpty(password)) {
                    UIUtils.showToast(R.string.password_empty);
                } else if (password.length() < 6) {
                    UIUtils.showToast(R.string.password_short_toast);
                } else if (!password.equals(editPasswordConfirm.getText().toString().trim())) {
                    UIUtils.showToast("两次输入的密码不一致");
                } else {
                    httpRequest(HttpRequestFactory.findPassword(mobile, password, verifyCodeInput));
                }
                break;
        }
    }

    /**
     * Dispatches on the request URL. Only the mobile check reads the result, cast to FlagData; the
     * other two replies are not read.
     */
    @Override
    protected void onRequestSuccess(String url, Object result) {
        if (url.equals(HttpUrl.VALID_MOBILE)) {
            // flag true means the mobile is registered, which is what a reset needs.
            if (!((FlagData) result).data.flag) {
                UIUtils.showToast("该手机号尚未注册");
                btnGetVerifyCode.setEnabled(true);
            } else {
                // The SMS request and the countdown start together, so the countdown runs whatever
                // the SMS reply turns out to be.
                httpRequest(HttpRequestFactory.createGetVerifyCodeRequest(mobile));
                // 60000 ms in 1000 ms ticks: onTick receives the time left, for example 59990 ms,
                // and integer division shows 59.
                new CountDownTimer(60000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnGetVerifyCode.setText((millisUntilFinished / 1000) + "秒后重新获取");
                    }

                    @Override
                    public void onFinish() {
                        // Only here does the button come back on a registered mobile; until then
                        // it stays disabled from the tap.
                        btnGetVerifyCode.setEnabled(true);
                        btnGetVerifyCode.setText(R.string.get_verify_code);
                    }
                }.start();
            }
        } else if (url.equals(HttpUrl.GET_VERIFY_CODE)) {
            UIUtils.showToast(R.string.verify_code_sended);
        } else if (url.equals(HttpUrl.FIND_PASSWORD)) {
            // A stored password for this mobile is now wrong; keep the new one for the next start.
            if (mobile.equals(getKaopuniaoApp().preference.getLoginName())) {
                // Re-reads and trims the password field rather than keeping the value that was
                // sent.
                getKaopuniaoApp().preference.savePassword(editPassword.getText().toString().trim());
            }
            UIUtils.showToast("密码重置成功，请重新登录");
            finish();
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        super.onRequestError(requestUrl, code, error);
        // Only the mobile check re-enables the button, because after the SMS request the countdown
        // owns it.
        if (HttpUrl.VALID_MOBILE.equals(requestUrl)) {
            btnGetVerifyCode.setEnabled(true);
        }
    }
}
