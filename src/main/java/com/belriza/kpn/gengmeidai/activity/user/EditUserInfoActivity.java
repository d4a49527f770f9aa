/*
 * Shows the signed-in user's editable profile (head image, nickname, signature, QQ, location) and
 * read-only gender, masked mobile and email state, then returns the edited profile to the caller.
 * onCreate fills the fields from the intent's profile and the app-wide user, loads the address
 * table and asks the server for fresh user info. Head-image picks are uploaded at once, while Save
 * sends one profile-edit request whose success copies the server's values into the profile. Every
 * server reply lands in onRequestSuccess and is routed by its request URL, and both back paths
 * return through finishActivity.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseSelectPictureActivity;
import com.belriza.kpn.gengmeidai.entity.Address;
import com.belriza.kpn.gengmeidai.entity.Area;
import com.belriza.kpn.gengmeidai.entity.City;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.entity.UserInfoProfile;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.http.data.UserInfoData;
import com.belriza.kpn.gengmeidai.utils.DeviceUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.io.File;
import java.util.List;

public class EditUserInfoActivity extends BaseSelectPictureActivity implements
		View.OnClickListener {
	private EditText editNickName;
	private EditText editSignature;
	private EditText editQQ;
	private TextView textLocation;
	private View mailNotBindView;
	private View mailBindView;
	private View mailAuthSuccessView;
	private ImageView imgHead;
	private TextView mailBindTextView;
	private TextView mailAuthSuccessTextView;
	private TextView txtGender;
	private TextView txtMobile;
	private View locationView;
	
	private String newNickName;
	private String newDesc;
	/**
	 * Location sent on Save: seeded from the incoming profile in onCreate and overwritten by the
	 * address picker, and left null when the profile field is empty and nothing is picked.
	 */
	private String province;
	private String city;
	private String area;
	
	/**
	 * Filled once by initAddress; the three arrays are the picker's starting columns, for every
	 * province, the first province's cities and that city's areas.
	 */
	private List<Address> addressList;
	private String[] allProvinceNameArray;
	private String[] beijingCityNameArray;
	private String[] beijingAreaNameArray;
	
	/**
	 * Kept from onPhotoGetComplete until the avatar upload succeeds, so the new head can then be
	 * shown from this local file.
	 */
	private String userHeadFilePath;
	private UserInfoProfile profile;
	private String comment;				//如果有备注，用作昵称

	/**
	 * Matched in onActivityResult for results coming back from MailBindActivity.
	 */
	private static final int REQUESTCODE_MAIL_BIND = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UserFragment opens this screen without "user_info_profile"; an empty profile stands in.
		profile = (UserInfoProfile) getIntent().getSerializableExtra("user_info_profile");
		if (profile == null) profile = new UserInfoProfile();
		comment = getIntent().getStringExtra("comment");
		
		if (!StringUtils.isEmpty(profile.province)) {
			province = profile.province;
		}
		
		if (!StringUtils.isEmpty(profile.ctiy)) {
			city = profile.ctiy;
		}
		
		if (!StringUtils.isEmpty(profile.country)) {
			area = profile.country;
		}
		
		addContentView(R.layout.activity_edit_user_info);

		// The title's back button goes through finishActivity, so the caller still gets a
		// RESULT_OK with the unchanged profile even when nothing was saved.
		addTitleViewWithTextBtn(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		}, getString(R.string.edit_userinfo_title), getString(R.string.save),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nickname, signature and QQ are read trimmed only at Save time; the sixth
						// profileEdit argument is always null here.
						newNickName = editNickName.getText().toString().trim();
						newDesc = editSignature.getText().toString().trim();
						String qq = editQQ.getText().toString().trim();
						httpRequest(HttpRequestFactory.profileEdit(newNickName, province, city, area, newDesc, null, qq));
					}
				});

		maxPicCount = 1;
		
		imgHead = (ImageView) findViewById(R.id.head_image);
		editNickName = (EditText) findViewById(R.id.nick_name);
		editSignature = (EditText) findViewById(R.id.signature);
		txtGender = (TextView) findViewById(R.id.gender);
		txtMobile = (TextView) findViewById(R.id.mobile);

		mailNotBindView = findViewById(R.id.mail_bind_not_layout);
		mailBindView = findViewById(R.id.mail_bind_layout);
		mailBindTextView = (TextView) findViewById(R.id.mail_bind_text);
		mailAuthSuccessView = findViewById(R.id.mail_auth_success_layout);
		mailAuthSuccessTextView = (TextView) findViewById(R.id.mail_auth_success_text);
		

		mailNotBindView.setOnClickListener(this);
		findViewById(R.id.mail_bind_right).setOnClickListener(this);
		mailBindTextView.setOnClickListener(this);
		mailAuthSuccessView.setOnClickListener(this);
		
		editQQ = (EditText) findViewById(R.id.qq);
		textLocation = (TextView) findViewById(R.id.location);
		locationView = findViewById(R.id.location_layout);
		
		findViewById(R.id.head_image_layout).setOnClickListener(this);
		locationView.setOnClickListener(this);

		User user = getKaopuniaoApp().user;
		ImageUtils.displayImage(this, getKaopuniaoApp().user.imageicon,
				imgHead, R.drawable.user_head_default,
				R.drawable.user_head_default);
		
		// A non-empty comment wins over the account nickname; in both cases the caret is placed
		// after the last character.
		if (!StringUtils.isEmpty(comment)) {
			editNickName.setText(comment);
			editNickName.setSelection(comment.length());
		} else if (!StringUtils.isEmpty(user.nickName)) {
			editNickName.setText(user.nickName);
			editNickName.setSelection(user.nickName.length());
		}
		
		if (!StringUtils.isEmpty(user.sex)) {
			txtGender.setText(user.sex);
		}

		// Keeps the first three characters and everything from index 7, so an 11-digit number like
		// 13800001234 shows as 138****1234; the mobile needs at least 7 characters.
		txtMobile.setText(user.mobile.substring(0,3)+"****"+user.mobile.substring(7));
		
		if (!StringUtils.isEmpty(profile.desc)) {
			editSignature.setText(profile.desc);
			editSignature.setSelection(editSignature.getText().toString().length());
		}
		
		
		// Exactly one of the three mail rows is shown: verified email, no email at all, or an
		// email that is saved but not yet verified.
		if (user.emailVerify) {
			setMailAuthSuccess();
		} else if (StringUtils.isEmpty(user.email)) {
			mailNotBindView.setVisibility(View.VISIBLE);
			mailBindView.setVisibility(View.GONE);
			mailAuthSuccessView.setVisibility(View.GONE);
		} else {
			setMailAlreadySave();
		}

		if (!StringUtils.isEmpty(profile.qq)) {
			editQQ.setText(profile.qq);
			editQQ.setSelection(editQQ.getText().toString().length());
		}
		
		if (!StringUtils.isEmpty(profile.province) && !StringUtils.isEmpty(profile.ctiy)) {
			textLocation.setText(profile.province + " " + profile.ctiy + (StringUtils.isEmpty(profile.country)? "" : (" " + profile.country)));
		}
		
		// While loanState equals this literal, QQ can't be edited and the location row stops
		// responding to taps.
		if ("审核中".equals(user.loanState)) {
			editQQ.setEnabled(false);
			locationView.setOnClickListener(null);
		}
		
		initAddress();
		
		// The reply replaces the app's user and token, but the fields above were filled from the
		// earlier user and are not refreshed.
		httpRequest(HttpRequestFactory.createGetUserInfoRequest());
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}

	/**
	 * Shared by onCreate only; both helpers read the email from the app-wide user, so that value
	 * must be set before they run.
	 */
	private void setMailAuthSuccess() {
		mailNotBindView.setVisibility(View.GONE);
		mailBindView.setVisibility(View.GONE);
		mailAuthSuccessView.setVisibility(View.VISIBLE);
		mailAuthSuccessTextView.setText(KaopuniaoApp.getInstance().user.email);
	}

	private void setMailAlreadySave() {
		mailNotBindView.setVisibility(View.GONE);
		mailBindView.setVisibility(View.VISIBLE);
		mailAuthSuccessView.setVisibility(View.GONE);
		mailBindTextView
				.setText(KaopuniaoApp.getInstance().user.email);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_MAIL_BIND:
			if (resultCode == RESULT_OK) {
				// A RESULT_OK from MailBindActivity carries the saved address under "mail"; a new
				// address is unverified, so emailVerify is reset and the bound-but-unverified row
				// is shown.
				String mail = data.getStringExtra("mail");
				KaopuniaoApp.getInstance().user.email = mail;
				KaopuniaoApp.getInstance().user.emailVerify = false;
				setMailAlreadySave();
			}
			break;
		}
	}
	
	/**
	 * Reads the bundled address.json, parses it into Address objects and builds the name arrays
	 * the picker opens with.
	 */
	private void initAddress() {
		String json = DeviceUtils.readAssetsFileString(this, "address.json");
		addressList = JSON.parseArray(json, Address.class);

		allProvinceNameArray = new String[addressList.size()];
		for (int i = 0; i < addressList.size(); i++) {
			allProvinceNameArray[i] = addressList.get(i).province;
		}

		// Uses entry 0 of the province list and of its city list, so the asset must hold at least
		// one province with at least one city.
		List<City> beijingCityList = addressList.get(0).cityList;
		beijingCityNameArray = new String[beijingCityList.size()];
		for (int i = 0; i < beijingCityList.size(); i++) {
			beijingCityNameArray[i] = beijingCityList.get(i).name;
		}

		List<Area> areaList = addressList.get(0).cityList.get(0).areaList;
		beijingAreaNameArray = new String[areaList.size()];
		for (int i = 0; i < areaList.size(); i++) {
			beijingAreaNameArray[i] = areaList.get(i).name;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_image_layout:
			showSelectPictureDialog();
			break;
		case R.id.mail_auth_success_layout:
			startActivityForResult(new Intent(this, MailBindActivity.class),
					REQUESTCODE_MAIL_BIND);
			break;
		case R.id.mail_bind_not_layout:
			startActivityForResult(new Intent(this, MailBindActivity.class),
					REQUESTCODE_MAIL_BIND);
			break;
		// Sends a verification mail for the saved address; its success reply opens the verify
		// dialog.
		case R.id.mail_bind_right:
			httpRequest(HttpRequestFactory.mailSend());
			break;
		case R.id.mail_bind_text:
			startActivityForResult(new Intent(this, MailBindActivity.class),
					REQUESTCODE_MAIL_BIND);
			break;
		case R.id.location_layout:
			// The callback stores all three choices and shows them space-separated, e.g. province,
			// city and area as "A B C"; they are sent only on the next Save.
			DialogUtils.showSelectAddressDialog(this, addressList, allProvinceNameArray, 
					beijingCityNameArray, beijingAreaNameArray, new DialogUtils.OnAddressSelectedListener() {
						@Override
						public void onAddressSelected(String selectedProvince,
								String selectedCity, String selectedArea) {
							province = selectedProvince;
							city = selectedCity;
							area = selectedArea;
							textLocation.setText(province + " " + city + " " + area);
						}
					});
			break;
		}
	}

	@Override
	protected void onPhotoGetComplete(FileInfo file) {
		Log.i("EditUserInfoActivity", "onPhotoGetComplete " + file.uploadPath);
		// The upload starts as soon as a picture is chosen, with no separate Save step.
		userHeadFilePath = file.uploadPath;
		httpRequest(HttpRequestFactory.createUpdateUserAvatarRequest(new File(file.uploadPath)));
	}
	
	/**
	 * Hands the current profile back under "user_info_profile" with RESULT_OK; after a successful
	 * Save it carries the server's values.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.putExtra("user_info_profile", profile);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		// Routes by request URL; a URL with no matching branch is ignored.
		if (requestUrl.equals(HttpUrl.UPDATE_USER_AVATAR)) {
			// 修改头像
			imgHead.setImageURI(Uri.parse("file://" + userHeadFilePath));
			// The app-wide user now points at the local file URI, so screens that read imageicon
			// show the new head without another download.
			getKaopuniaoApp().user.imageicon = "file://" + userHeadFilePath;
			UIUtils.showToast(R.string.upload_head_image_success_toast);
		} else if (requestUrl.equals(HttpUrl.UPDATE_USER_NICKNAME)) {
			// 修改昵称
			UIUtils.showToast(R.string.change_success);
			// Finishes without a result intent, unlike finishActivity.
			finish();
		} else if (requestUrl.equals(HttpUrl.PROFILE_EDIT)){
			UserInfoProfile newProfile = ((UserInfoData) response).data.profile;
			UIUtils.showToast(R.string.change_success);
			
			// nickName, desc, qq and the three location fields are copied back before the profile
			// is returned to the caller.
			profile.nickName = newProfile.nickName;
			profile.desc = newProfile.desc;
			profile.qq = newProfile.qq;
			profile.province = newProfile.province;
			profile.ctiy = newProfile.ctiy;
			profile.country = newProfile.country;
			// Only after the copy above does the caller receive the updated profile.
			finishActivity();
		} else if (requestUrl.equals(HttpUrl.MAIL_VERIFY_SEND)) {
			// 邮箱验证
			DialogUtils.showMailVerifyDialog(this);
		} else if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
			UserInfo userInfo = (UserInfo) response;
			// Token and user object are replaced together from the same reply.
			getKaopuniaoApp().userToken = userInfo.user.token;
			getKaopuniaoApp().user = userInfo.user;
		}
	}
}
