/*
 * Shows the platform introduction as a static layout under a title bar.
 */
package com.belriza.kpn.gengmeidai.activity.user.guide;

import android.os.Bundle;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

public class IntroductActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.introduce_title));
		addContentView(R.layout.activity_introduce);
	}

}
