/*
 * Checks each finished pattern against the one stored under the current login name, allowing five
 * tries. A match opens the main screen and closes this one; a miss clears the view and counts
 * down. At zero, loginAgain deletes the stored pattern, login name and password, logs out and
 * opens the main screen. Then onStop, which runs once that screen covers this one, opens the
 * log-in and finishes. isLoginAgain is the only link between those two steps.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.user.AccountVerifyActivity;
import com.belriza.kpn.gengmeidai.utils.PreferenceUtils;
import com.belriza.kpn.gengmeidai.view.LockPatternView;

import java.util.List;

/**
 * Unlock at start: the drawn pattern must match the one stored for the login name. Splash starts
 * this screen and finishes, so a right pattern opens the main screen here. "Forgot pattern" asks
 * for the password again (AccountVerifyActivity), which then sets a new pattern to draw here. After
 * five wrong patterns the account is signed out and its pattern dropped, and the user logs in
 * again (and sets a new pattern there).
 */
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private static final int MAX_TRY_COUNT = 5;

    private LockPatternView lockPatternView;
    private TextView txtLabel;
    /**
     * Counts down from 5 and the label shows what is left, so the first miss reads 4 and the fifth
     * ends the tries.
     */
    private int remainTryCount = MAX_TRY_COUNT;
    /** Set after too many wrong patterns: the log-in opens once the main screen is up. */
    private boolean isLoginAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_lock);
        hideTitleBar();

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        txtLabel = (TextView) findViewById(R.id.label);
        TextView txtMobile = (TextView) findViewById(R.id.mobile);
        String loginName = getKaopuniaoApp().preference.getLoginName();
        // Masks characters 4 to 7 of a name of 11 or more characters, so "13812345678" shows as
        // "138****5678". Shorter names, and null, skip the substring calls, which need that
        // length.
        if (loginName != null && loginName.length() >= 11) {
            txtMobile.setText(loginName.substring(0, 3) + "****" + loginName.substring(7));
        } else {
            txtMobile.setText(loginName);
        }
        lockPatternView.setOnPatternListener(this);
        findViewById(R.id.lock_root).setBackgroundColor(ResConfig.get().commonColor);
        findViewById(R.id.forget_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockActivity.this, AccountVerifyActivity.class));
            }
        });
    }

    /**
     * Returns true here because this screen makes no request: the check reads only stored
     * preferences.
     */
    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }

    /**
     * Only the finished pattern matters, so the start, clear and per-cell callbacks do nothing.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        PreferenceUtils preference = getKaopuniaoApp().preference;
        String lock = preference.getLock(preference.getLoginName());
        // patternToString turns the cells into the stored form. With no stored pattern, lock is
        // null, equals is false, and the try counts as a miss.
        if (LockPatternView.patternToString(pattern).equals(lock)) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
            return;
        }
        // Cleared before counting so the next try starts on an empty grid.
        lockPatternView.clearPattern();
        remainTryCount--;
        if (remainTryCount <= 0) {
            txtLabel.setText("手势密码错误次数过多，请重新登录");
            loginAgain();
        } else {
            txtLabel.setText("手势密码错误，还可以再输入" + remainTryCount + "次");
        }
    }

    /** Signs out, forgets the pattern and the stored password, and asks for the password again. */
    private void loginAgain() {
        PreferenceUtils preference = getKaopuniaoApp().preference;
        // The pattern is deleted under the login name before that name is removed, since the
        // delete needs the name as its key.
        preference.deleteLock(preference.getLoginName());
        preference.deleteLoginNameAndPassword();
        getKaopuniaoApp().logout();
        // The main screen comes first, as on the start path: the log-in's IM callback uses it.
        isLoginAgain = true;
        startActivity(new Intent(this, NewMainActivity.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The main screen is up now: the log-in goes over it, and logged in or not the app stays there.
        if (isLoginAgain) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("is_from_forget_lock", true);
            startActivity(intent);
            finish();
        }
    }
}
