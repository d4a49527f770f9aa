/*
 * Shows the user's invite code one character per box under a logo chosen by app variant. The code
 * is read from the app-wide user when the screen is created and split into six boxes.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;

public class InviteCodeActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.invite_code_title));
		addContentView(R.layout.activity_invite_code);
		
		ImageView logoImage = (ImageView) findViewById(R.id.logo);
		// Two variants have their own logos; every other variant uses the default logo.
		if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
			logoImage.setImageResource(R.drawable.invite_code_logo_zhuankedai);
		} else if(ResConfig.get().currentAPP == ResConfig.APP_MBB){
			logoImage.setImageResource(R.drawable.invite_code_logo_mbb);
		}else {
			logoImage.setImageResource(R.drawable.invite_code_logo);
		}
		
		TextView number1 = (TextView) findViewById(R.id.number_1);
		TextView number2 = (TextView) findViewById(R.id.number_2);
		TextView number3 = (TextView) findViewById(R.id.number_3);
		TextView number4 = (TextView) findViewById(R.id.number_4);
		TextView number5 = (TextView) findViewById(R.id.number_5);
		TextView number6 = (TextView) findViewById(R.id.number_6);
		String inviteCode = KaopuniaoApp.getInstance().user.inviteCode;
		// Each box gets one character, so the code needs at least six characters; a code like
		// "A1B2C3" fills the boxes in order, and any characters after the sixth are not shown.
		number1.setText(inviteCode.substring(0, 1));
		number2.setText(inviteCode.substring(1, 2));
		number3.setText(inviteCode.substring(2, 3));
		number4.setText(inviteCode.substring(3, 4));
		number5.setText(inviteCode.substring(4, 5));
		number6.setText(inviteCode.substring(5, 6));
	}
}
