/*
 * Acts as a menu for new users: most entries open GuideWebViewActivity with a different
 * started_from value, one starts a phone call after a dialog, and one opens a customer-service
 * chat. Only the invest entry is started for a result; when it returns RESULT_OK under
 * REQUEST_CODE_INVEST, this menu closes too.
 */
package com.belriza.kpn.gengmeidai.activity.user.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.utils.DeviceUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;

public class NewUserGuideActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Links the invest guide's result to onActivityResult; no other entry is started for a result.
	 */
	private static final int REQUEST_CODE_INVEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.new_user_guide));
		addContentView(R.layout.activity_new_user_guide);
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, and a cancelled result, leave the menu open.
		if(requestCode == REQUEST_CODE_INVEST && resultCode == RESULT_OK){
			finish();
		}
	}

	private void initView() {
		findViewById(R.id.introduce).setOnClickListener(this);
		findViewById(R.id.how_loan).setOnClickListener(this);
		findViewById(R.id.how_invest).setOnClickListener(this);
		findViewById(R.id.fee_introduce).setOnClickListener(this);
		findViewById(R.id.save_ensure).setOnClickListener(this);
		findViewById(R.id.faq).setOnClickListener(this);
		findViewById(R.id.kaopuniao_service).setOnClickListener(this);
		findViewById(R.id.phone_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.phone_layout:
			// The number is dialled only when the user confirms in the dialog.
			DialogUtils.showCallPhoneDialog(this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeviceUtils.startDial(NewUserGuideActivity.this, "4000000000");
				}
			});
			break;
		case R.id.introduce:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_INTRODUCT);
			startActivity(intent);
			break;
		case R.id.how_loan:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_HOW_LOAN);
			startActivity(intent);
			break;
		case R.id.how_invest:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_HOW_INVEST);
			// The only launch that uses startActivityForResult.
			startActivityForResult(intent, REQUEST_CODE_INVEST);
			break;
		case R.id.fee_introduce:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_FEE_INTRO);
			startActivity(intent);
			break;
		case R.id.save_ensure:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_SAFE);
			startActivity(intent);
			break;
		case R.id.faq:
			intent = new Intent(this, GuideWebViewActivity.class);
			intent.putExtra("started_from", GUIDE_PROBLEM);
			startActivity(intent);
			break;
		case R.id.kaopuniao_service:
			// The chat title is set on the app before the chat screen opens.
			KaopuniaoApp.getInstance().chatTitle = "示例客服";
			EServiceContact eServiceContact = new EServiceContact(
					"kaopuniaoservice", 0);
			// The chat intent comes from the IM kit held by LoginSampleHelper, for a fixed service
			// contact.
			intent = LoginSampleHelper.getInstance().getIMKit()
					.getChattingActivityIntent(eServiceContact);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
