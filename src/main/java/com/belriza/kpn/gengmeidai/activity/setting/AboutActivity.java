/*
 * Builds the About screen: it picks the logo and the two description texts by
 * ResConfig.get().currentAPP, enlarges and colors the opening characters of each text, shows the
 * app version and hides the web address row for one value. Tapping the phone row opens a call
 * dialog whose confirm listener starts dialing.
 */
package com.belriza.kpn.gengmeidai.activity.setting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.utils.DeviceUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;

/**
 * Desc: 关于
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addTitleView(true, null, getString(R.string.about_title));
		addContentView(R.layout.activity_about);

		ImageView icon = (ImageView) findViewById(R.id.icon);
		// The icon is chosen from currentAPP: ZHUANKEDAI and MBB each have their own logo, and any other
		// value falls back to the default.
		if(ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI){
			icon.setImageResource(R.drawable.about_logo_zhuankedai);
		} else if (ResConfig.get().currentAPP == ResConfig.APP_MBB){
			icon.setImageResource(R.drawable.about_logo_mbb);
		} else {
			icon.setImageResource(R.drawable.about_logo);
		}
		TextView version = (TextView) findViewById(R.id.version);
		// The label is the fixed prefix followed by whatever DeviceUtils.getVersionName returns
		// for this context.
		version.setText("版本 " + DeviceUtils.getVersionName(this));

		TextView content1 = (TextView) findViewById(R.id.about_content_1);
		TextView content2 = (TextView) findViewById(R.id.about_content_2);
		if(ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI){
			content1.setText(R.string.about_content_1_zhuankedai);
			content2.setText(R.string.about_content_2_zhuankedai);
		} else if (ResConfig.get().currentAPP == ResConfig.APP_MBB){
			content1.setText(R.string.about_content_1_mbb);
			content2.setText(R.string.about_content_2_mbb);
		} else {
			content1.setText(R.string.about_content_1);
			content2.setText(R.string.about_content_2);
		}
		// The first label is red only for APP_MBB and blue for every other value. The
		// orange label below does not depend on currentAPP.
		int label1Color = ResConfig.get().currentAPP == ResConfig.APP_MBB ? R.color.red : R.color.blue;
		// The spans are applied only after the per-app strings are set, because they are built
		// from content1's current text. The first three characters become 1.5 times larger and
		// take label1Color. SpannableString.setSpan throws IndexOutOfBoundsException when the text
		// is shorter than the span, so every about_content_1 string must have at least three
		// characters.
		SpannableString ss = new SpannableString(content1.getText());
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(label1Color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(1.5f), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content1.setText(ss);
		// The second text gets the same treatment on its first two characters, so every
		// about_content_2 string needs at least two.
		ss = new SpannableString(content2.getText());
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		content2.setText(ss);

		TextView txtWebUrl = (TextView) findViewById(R.id.web_url);
		// The web address row is hidden only when currentAPP is APP_ZHUANKEDAI.
		if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
			txtWebUrl.setVisibility(View.GONE);
		} else {
			txtWebUrl.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phone:
				// Dialing does not start here: it runs only from the listener handed to
				// showCallPhoneDialog, when the dialog calls it back.
				DialogUtils.showCallPhoneDialog(AboutActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceUtils.startDial(AboutActivity.this, "4000000000");
					}
				});
				break;
			default:
				break;
		}
	}
}
