/*
 * Lets the signed-in user draw an unlock pattern twice and saves it under the current login name
 * once both drawings match. LockPatternView reports each finished drawing to onPatternDetected.
 * The first valid drawing is kept in choosePattern and the second is compared with it by string
 * form. A match saves the pattern through the app preference and returns RESULT_OK, while a
 * mismatch sends the user back to the first drawing. The is_change_lock extra decides what leaving
 * does: in change mode the page just closes, otherwise the user is logged out and sent to
 * NewMainActivity.
 */
package com.belriza.kpn.gengmeidai.activity.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.LockIndicator;
import com.belriza.kpn.gengmeidai.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	private LockIndicator lockIndicator;
	private LockPatternView lockPatternView;
	private TextView txtLabel;
	/**
	 * Null while waiting for the first drawing; it holds the first drawing while waiting for the
	 * confirmation.
	 */
	private List<LockPatternView.Cell> choosePattern = null;
	private boolean isChangeLock = false; // 是否是修改解锁

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isChangeLock = getIntent().getBooleanExtra("is_change_lock", false);
		String title = isChangeLock ? getString(R.string.lock_change) : getString(R.string.lock_setup);

		addBlueTitleView(true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				pressBack();
			}
		}, title, null, null);

		addContentView(R.layout.activity_lock_setup);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		txtLabel = (TextView) findViewById(R.id.label);

		// This registration is what routes finished drawings into onPatternDetected; the start,
		// clear and cell-added callbacks below do nothing.
		lockPatternView.setOnPatternListener(this);

		findViewById(R.id.lock_root).setBackgroundColor(ResConfig.get().commonColor);
	}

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
		lockIndicator.setPath(pattern); // update lock indicator

		// The length check runs before either step, so a drawing of three cells never becomes
		// choosePattern and never counts as a failed confirmation.
		if (pattern.size() < 4) {
			UIUtils.showToast(R.string.lock_setup_too_short_toast);
			// pattern too short, clear the drawn pattern
			lockPatternView.clearPattern();
		} else {
			if (choosePattern == null) {
				// A new list is built from the cells passed in, so choosePattern keeps the first
				// drawing after the view is cleared for the second.
				choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
				txtLabel.setText(R.string.lock_setup_label_again);
				lockPatternView.clearPattern();
			} else {
				String patternString1 = LockPatternView.patternToString(choosePattern);
				String patternString2 = LockPatternView.patternToString(pattern);

				// The saved value is the string form of the first drawing, which equals the second
				// here, so either could be stored.
				if (patternString1.equals(patternString2)) {
					Log.i("applog", "LockSetupActivity save      " + getKaopuniaoApp().preference.getLoginName());
					// 设置对应登录用户的解锁密码
					getKaopuniaoApp().preference.saveLock(getKaopuniaoApp().preference.getLoginName(),
							patternString1);
					txtLabel.setText(R.string.lock_setup_label_success);
					UIUtils.showToast(R.string.lock_setup_label_success);
					setResult(RESULT_OK);
					finish();
				} else {
					// not equals between the two choose, clear choose pattern
					UIUtils.showToast(R.string.lock_setup_confirm_toast);
					txtLabel.setText(R.string.lock_setup_label);
					lockPatternView.clearPattern();
					// Resetting to null restarts the whole flow, so after a mismatch the user must
					// draw a new first pattern and not only retry the confirmation.
					choosePattern = null;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		pressBack();
		super.onBackPressed();
	}

	/**
	 * Shared by the title back button and the system back key, so leaving during first-time setup
	 * always logs the user out and clears the saved credentials.
	 */
	private void pressBack() {
		if (isChangeLock) {
			finish();
		} else {
			getKaopuniaoApp().logout();
			getKaopuniaoApp().preference.deleteLoginNameAndPassword();
			Intent intent = new Intent(LockSetupActivity.this, NewMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
