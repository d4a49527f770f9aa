/*
 * Collects a borrower's home address, two social account IDs, two contacts and optional work
 * details, fills them in from a server request, and sends them back through a save request.
 * onCreate builds the views and address tables, hides the content and sends the
 * view-authentication request. When that response arrives, onRequestSuccess restores both the
 * widgets and the backing fields, then shows the content. Pickers and dialogs write into those
 * same fields, and the work switch toggles the work section and userType. save combines typed text
 * with field values, and a successful save response shows a toast and closes the screen.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.Address;
import com.belriza.kpn.gengmeidai.entity.Area;
import com.belriza.kpn.gengmeidai.entity.City;
import com.belriza.kpn.gengmeidai.entity.Contact;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Authentication;
import com.belriza.kpn.gengmeidai.http.data.AuthenticationData;
import com.belriza.kpn.gengmeidai.utils.DeviceUtils;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.UISwitchButton;

import java.util.List;

/**
 * Registers itself as both the click listener and the switch listener, so every tappable row and
 * the work switch are handled in onClick and onCheckedChanged.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Both contact rows use this one request code; contactIndex decides which row receives the
	 * picked contact in onActivityResult.
	 */
	private final static int REQUESTCODE_CONTACT = 1;
	
	/**
	 * These userType values are sent unchanged in the save request and compared with the server's
	 * userType on load, so they must match the server's strings exactly.
	 */
	private static final String USERTYPE_STUDENT = "在校生";
	private static final String USERTYPE_WORK = "就业人士";
	
	private UISwitchButton workSwitch;
	private View workView;
	
	/**
	 * These TextViews only display dialog choices; save reads the matching String fields instead,
	 * so any code that sets one of them must also set its field.
	 */
	private TextView editAddress, txtContactRelation1, txtContactRelation2, txtCompanyType, txtJobType, txtTimeLength, txtIncome, txtWorkAddress;
	private EditText editStreet, editQQ, editWeixin, editContactName1, editContactName2, editCompanyName, editPosition, editWorkStreet, editWorkPhone;
	/**
	 * The contact phones are TextViews, not EditTexts: they are filled only by the contact picker
	 * or by the server data, and tapping one opens the picker.
	 */
	private TextView editContactPhone1, editContactPhone2;
	
	/**
	 * Home address parts, set by the address dialog or by the server data; they stay null until
	 * one of those runs and are passed to save unchanged.
	 */
	private String province;
	private String city;
	private String area;
	
	/**
	 * The work address is kept apart from the home address, although both use the same address
	 * tables and dialog.
	 */
	private String workProvince;
	private String workCity;
	private String workArea;
	
	/**
	 * Each selected relation is passed to its dialog as the current value and sent by save; it
	 * stays null until a choice is made or server data arrives.
	 */
	private String relation1;
	private String relation2;

	/**
	 * Company type, job type, time and income change only through dialogs or server data. The
	 * name, position, street and phone are overwritten from their EditTexts on every save.
	 */
	private String workCompanyName;
	private String workCompanyType;
	private String workType;
	private String workPosition;
	private String workTime;
	private String workIncome;
	private String workStreet;
	private String workPhone;
	
	/**
	 * Set to 1 or 2 just before the contact picker is launched; any value other than 1 sends the
	 * result to the second row.
	 */
	private int contactIndex = 1;
	
	/**
	 * Built once in initAddress. Province names cover every entry in file order, while the city
	 * and area arrays hold only the first province's first city, as the starting lists for the
	 * address dialog.
	 */
	private String[] allProvinceNameArray;
	private String[] beijingCityNameArray;
	private String[] beijingAreaNameArray;
	private List<Address> addressList;
	/**
	 * Starts as the student value, matching the switch, which initView sets unchecked.
	 */
	private String userType = USERTYPE_STUDENT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_personal_info);
		addTitleView(true, null, getString(R.string.userinfo_title));
		
		// Views are bound first because the later handlers and the server response write into
		// them; the address tables come from the bundled asset and need no network.
		initView();
		initAddress();
		
		// Stays hidden until the view-authentication response arrives, so the user never edits an
		// empty form that the server data would then overwrite.
		hideContentView();
		
		// The response is handled by onRequestSuccess under HttpUrl.VIEW_AUTHENTICATION.
		httpRequest(HttpRequestFactory.createViewAuthenticationRequest());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a contact-picker result with RESULT_OK is used; a cancelled pick leaves both rows
		// unchanged.
		if (requestCode == REQUESTCODE_CONTACT && resultCode == RESULT_OK) {
			// The picked Contact is read as a Serializable extra under the key "contact", and its
			// phone and name fill the row chosen by contactIndex.
			Contact contact = (Contact) data.getSerializableExtra("contact");
			
			if (contactIndex == 1) {
				editContactPhone1.setText(contact.phone);
				editContactName1.setText(contact.name);
			} else {
				editContactPhone2.setText(contact.phone);
				editContactName2.setText(contact.name);
			}
		}
	}
	
	private void initView() {
		editAddress = (TextView) findViewById(R.id.address_text);
		editStreet = (EditText) findViewById(R.id.street_edit);
		editQQ = (EditText) findViewById(R.id.qq_edit);
		editWeixin = (EditText) findViewById(R.id.weixin_edit);
		editContactPhone1 = (TextView) findViewById(R.id.contact_phone_edit_1);
		editContactName1 = (EditText) findViewById(R.id.contact_name_edit_1);
		txtContactRelation1 = (TextView) findViewById(R.id.relation_text_1);
		editContactPhone2 = (TextView) findViewById(R.id.contact_phone_edit_2);
		editContactName2 = (EditText) findViewById(R.id.contact_name_edit_2);
		txtContactRelation2 = (TextView) findViewById(R.id.relation_text_2);
		
		workSwitch = (UISwitchButton) findViewById(R.id.is_graduate);
		workView = findViewById(R.id.work_view);
		editCompanyName = (EditText) findViewById(R.id.work_company_name);
		txtCompanyType = (TextView) findViewById(R.id.work_company_type);
		txtJobType = (TextView) findViewById(R.id.work_job_type);
		editPosition = (EditText) findViewById(R.id.work_position);
		txtTimeLength = (TextView) findViewById(R.id.work_time_length);
		txtIncome = (TextView) findViewById(R.id.work_income);
		txtWorkAddress = (TextView) findViewById(R.id.work_address);
		editWorkStreet = (EditText) findViewById(R.id.work_street);
		editWorkPhone = (EditText) findViewById(R.id.work_phone);
		
		// The row layout, its icon and the phone text all open the contact picker, because onClick
		// shares one set of cases for them.
		ImageView contactIcon1 = (ImageView) findViewById(R.id.contact_phone_icon_1);
		contactIcon1.setOnClickListener(this);
		findViewById(R.id.contact_phone_layout_1).setOnClickListener(this);
		editContactPhone1.setOnClickListener(this);
		ImageView contactIcon2 = (ImageView) findViewById(R.id.contact_phone_icon_2);
		contactIcon2.setOnClickListener(this);
		findViewById(R.id.contact_phone_layout_2).setOnClickListener(this);
		editContactPhone2.setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);
		findViewById(R.id.relation_layout_1).setOnClickListener(this);
		findViewById(R.id.relation_layout_2).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		
		// The switch is unchecked before the listener is attached, so this call cannot reach
		// onCheckedChanged, and userType keeps its student default.
		workSwitch.setChecked(false);
		workSwitch.setOnCheckedChangeListener(this);
		findViewById(R.id.work_company_type_layout).setOnClickListener(this);
		findViewById(R.id.work_job_type_layout).setOnClickListener(this);
		findViewById(R.id.work_time_length_layout).setOnClickListener(this);
		findViewById(R.id.work_income_layout).setOnClickListener(this);
		findViewById(R.id.work_address_layout).setOnClickListener(this);
		
		// The contact icon image depends on which app flavour ResConfig reports.
		if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
			contactIcon1.setImageResource(R.drawable.contact_icon_mbb);
			contactIcon2.setImageResource(R.drawable.contact_icon_mbb);
		} else {
			contactIcon1.setImageResource(R.drawable.contact_icon);
			contactIcon2.setImageResource(R.drawable.contact_icon);
		}
	}
	
	/**
	 * Reads the bundled address.json and parses it with fastjson into Address entries, each
	 * holding its own cities and areas.
	 */
	private void initAddress() {
		String json = DeviceUtils.readAssetsFileString(this, "address.json");
		
		addressList = JSON.parseArray(json, Address.class);
		
		// Index i in this array matches addressList index i, so a province chosen by position can
		// be looked up in addressList.
		allProvinceNameArray = new String[addressList.size()];
		for (int i = 0; i < addressList.size(); i++) {
			allProvinceNameArray[i] = addressList.get(i).province;
		}
		
		// The initial city and area choices are those of the first province and its first city
		List<City> beijingCityList = addressList.get(0).cityList;
		
		beijingCityNameArray = new String[beijingCityList.size()];
		for (int i = 0; i < beijingCityList.size(); i++) {
			beijingCityNameArray[i] = beijingCityList.get(i).name;
		}
		// For example, if the first province's first city has 5 areas, this array has 5 names in
		// file order. The asset must contain at least one province with at least one city,
		// otherwise get(0) throws here.
		List<Area> areaList = addressList.get(0).cityList.get(0).areaList;
		beijingAreaNameArray = new String[areaList.size()];
		for (int i = 0; i < areaList.size(); i++) {
			beijingAreaNameArray[i] = areaList.get(i).name;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only visibility and userType change here. Hiding the work section does not clear the
		// work fields, and save still sends them.
		if (isChecked) {
			workView.setVisibility(View.VISIBLE);
			userType = USERTYPE_WORK;
		} else {
			workView.setVisibility(View.GONE);
			userType = USERTYPE_STUDENT;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			save();
			break;
		case R.id.address_layout:
			// The listener stores the three chosen parts and shows them joined by single spaces,
			// e.g. "P C A" for province P, city C and area A.
			DialogUtils.showSelectAddressDialog(this, addressList, allProvinceNameArray, beijingCityNameArray, beijingAreaNameArray, new DialogUtils.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(String province, String city, String area) {
                	PersonalInfoActivity.this.province = province;
        			PersonalInfoActivity.this.city = city;
        			PersonalInfoActivity.this.area = area;
        			PersonalInfoActivity.this.editAddress.setText(PersonalInfoActivity.this.province 
        					+ " " + PersonalInfoActivity.this.city 
        					+ " " + PersonalInfoActivity.this.area);
                }
            });
			break;
		case R.id.contact_phone_layout_1:
		case R.id.contact_phone_icon_1:
		case R.id.contact_phone_edit_1:
			// The picker opens only when checkContactPermission returns true, and contactIndex
			// changes only in that case.
			if (checkContactPermission()) {
				contactIndex = 1;
				startActivityForResult(new Intent(this, ContactListActivity.class), REQUESTCODE_CONTACT);
			}
			break;
		case R.id.relation_layout_1:
			// The first contact's choices come from R.array.relation; the second contact uses the
			// separate R.array.relation_2.
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.relation), relation1, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtContactRelation1.setText(value);
					relation1 = value;
				}
				
			});
			break;
		case R.id.contact_phone_layout_2:
		case R.id.contact_phone_icon_2:
		case R.id.contact_phone_edit_2:
			if (checkContactPermission()) {
				contactIndex = 2;
				startActivityForResult(new Intent(this, ContactListActivity.class), REQUESTCODE_CONTACT);
			}
			break;
		case R.id.relation_layout_2:
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.relation_2), relation2, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtContactRelation2.setText(value);
					relation2 = value;
				}
				
			});
			break;
		case R.id.work_company_type_layout:
			// This dialog and the three below it each write both the TextView and the field,
			// because save reads only the field.
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.company_type_array), workCompanyType, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtCompanyType.setText(value);
					workCompanyType = value;
				}
				
			});
			break;
		case R.id.work_job_type_layout:
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.job_type_array), workType, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtJobType.setText(value);
					workType = value;
				}
				
			});
			break;
		case R.id.work_time_length_layout:
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.time_length_array), workTime, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtTimeLength.setText(value);
					workTime = value;
				}
				
			});
			break;
		case R.id.work_income_layout:
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.income_array), workIncome, new DialogUtils.OnSingleSelectedListener(){

				@Override
				public void onSingleSelected(String value) {
					txtIncome.setText(value);
					workIncome = value;
				}
				
			});
			break;
		case R.id.work_address_layout:
			// Uses the same tables as the home address but stores into the work fields and the
			// work address TextView.
			DialogUtils.showSelectAddressDialog(this, addressList, allProvinceNameArray, beijingCityNameArray, beijingAreaNameArray, new DialogUtils.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(String province, String city, String area) {
                	PersonalInfoActivity.this.workProvince = province;
                	PersonalInfoActivity.this.workCity = city;
                	PersonalInfoActivity.this.workArea = area;
        			PersonalInfoActivity.this.txtWorkAddress.setText(PersonalInfoActivity.this.workProvince 
        					+ " " + PersonalInfoActivity.this.workCity 
        					+ " " + PersonalInfoActivity.this.workArea);
                }
            });
			break;
		default:
			break;
		}
	}
	
	private void save() {
		// All typed values are trimmed, so input made only of spaces is sent as an empty string.
		String street = editStreet.getText().toString().trim();
		String qq = editQQ.getText().toString().trim();
		String weixin = editWeixin.getText().toString().trim();
		String contactPhone1 = editContactPhone1.getText().toString().trim();
		String contactName1 = editContactName1.getText().toString().trim();
		String contactPhone2 = editContactPhone2.getText().toString().trim();
		String contactName2 = editContactName2.getText().toString().trim();
		
		// Typed work values are copied into the fields just before sending, replacing whatever the
		// server data put there.
		workCompanyName = editCompanyName.getText().toString().trim();
		workPosition = editPosition.getText().toString().trim();
		workStreet = editWorkStreet.getText().toString().trim();
		workPhone = editWorkPhone.getText().toString().trim();
		
		// The arguments must follow the parameter order of createSavePersonalRequest, since all
		// are Strings and a swap would not fail to compile. Fields never set are sent as null; the
		// response comes back through onRequestSuccess under HttpUrl.SAVE_PERSONAL.
		httpRequest(HttpRequestFactory.createSavePersonalRequest(userType, province, city, area, street, qq, weixin, contactPhone1, 
				contactName1, relation1, contactPhone2, 
				contactName2, relation2, workCompanyName, workCompanyType, workType, workPosition, 
				workTime, workIncome, workProvince, workCity, workArea, workStreet, workPhone));
	}
	
	private void checkRequiredFields() {
		
		String street = editStreet.getText().toString().trim();
		String qq = editQQ.getText().toString().trim();
		String weixin = editWeixin.getText().toString().trim();
		String contactPhone1 = editContactPhone1.getText().toString().trim();
		String contactName1 = editContactName1.getText().toString().trim();
		String contactPhone2 = editContactPhone2.getText().toString().trim();
		String contactName2 = editContactName2.getText().toString().trim();
		
		if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city)) {
			UIUtils.showToast(R.string.userinfo_address_hint);
		} else if (StringUtils.isEmpty(street)) {
			UIUtils.showToast(R.string.userinfo_street_hint);
		} else if (StringUtils.isEmpty(qq)) {
			UIUtils.showToast(R.string.userinfo_qq_hint);
		} else if (StringUtils.isEmpty(contactPhone1)) {
			UIUtils.showToast(R.string.userinfo_contact_phone_hint_1);			
		} else if (StringUtils.isEmpty(contactName1)) {
			UIUtils.showToast(R.string.userinfo_contact_name_hint_1);			
		} else if (StringUtils.isEmpty(relation1)) {
			UIUtils.showToast(R.string.userinfo_relation_hint_1);			
		} else if (StringUtils.isEmpty(contactPhone2)) {
			UIUtils.showToast(R.string.userinfo_contact_phone_hint_2);			
		} else if (StringUtils.isEmpty(contactName2)) {
			UIUtils.showToast(R.string.userinfo_contact_name_hint_2);			
		} else if (StringUtils.isEmpty(relation2)) {
			UIUtils.showToast(R.string.userinfo_relation_hint_2);
		}
	}

	/**
	 * Handles two responses by URL: the initial load, which fills the form, and the save, which
	 * closes the screen. Other URLs are ignored.
	 */
	@Override
	protected void onRequestSuccess(String requestUrl, Object data) {
		// The dialog-backed values (address parts, relations, work selections) must be restored
		// into the fields as well as the widgets, because save reads those fields, not the
		// TextViews.
		if (requestUrl.equals(HttpUrl.VIEW_AUTHENTICATION)) {
			// The content hidden in onCreate is shown only once the load response arrives.
			showContentView();

			Authentication auth = ((AuthenticationData) data).data;

			province = auth.liveProvince;
			city = auth.liveCity;
			area = auth.liveCounty;
			relation1 = auth.familyContactRelation;
			relation2 = auth.otherContactRelation;
			
			// Null parts become "" so the joined text never shows "null". The address is shown
			// only when both province and city are present; for province P, city C and no area it
			// reads "P C " with a trailing space.
			String currentProvinceTxt = StringUtils.isEmpty(province) ? "" : province;
			String currentCityTxt = StringUtils.isEmpty(city) ? "" : city;
			String currentAreaTxt = StringUtils.isEmpty(area) ? "" : area;
			if (!StringUtils.isEmpty(currentProvinceTxt) && !StringUtils.isEmpty(currentCityTxt)) {
				editAddress.setText(currentProvinceTxt + " " + currentCityTxt + " " + currentAreaTxt);			
			}
			
			// These fields have no backing field and are read straight from their widgets in save,
			// so setting the widget is enough.
			editStreet.setText(auth.liveStreet);
			editQQ.setText(auth.snsQQ);
			editWeixin.setText(auth.weixin);
			editContactPhone1.setText(auth.familyContactPhone);
			editContactName1.setText(auth.familyContactPerson);
			txtContactRelation1.setText(auth.familyContactRelation);
			editContactPhone2.setText(auth.otherContactPhone);
			editContactName2.setText(auth.otherContactPerson);
			txtContactRelation2.setText(auth.otherContactRelation);
			
			workCompanyName = auth.workOrgName;
			workCompanyType = auth.workOrgType;
			workType = auth.industryType;
			workPosition = auth.workLevel;
			workTime = auth.workTime;
			workIncome = auth.workSalary;
			workProvince = auth.workProvince;
			workCity = auth.workCity;
			workArea = auth.workCounty;
			workStreet = auth.workStreet;
			workPhone = auth.workPhone;
			

			// The same rule as the home address: a work address without both province and city
			// leaves the TextView unchanged.
			String currentWorkProvinceTxt = StringUtils.isEmpty(workProvince) ? "" : workProvince;
			String currentWorkCityTxt = StringUtils.isEmpty(workCity) ? "" : workCity;
			String currentWorkAreaTxt = StringUtils.isEmpty(workArea) ? "" : workArea;
			if (!StringUtils.isEmpty(currentWorkProvinceTxt) && !StringUtils.isEmpty(currentWorkCityTxt)) {
				txtWorkAddress.setText(currentWorkProvinceTxt + " " + currentWorkCityTxt + " " + currentWorkAreaTxt);			
			}
			editCompanyName.setText(auth.workOrgName);
			// Moves the cursor to the end of the filled-in text. The length is read only when the
			// text is not empty, so a null name never reaches length().
			if (!StringUtils.isEmpty(auth.workOrgName)) {
				editCompanyName.setSelection(auth.workOrgName.length());
			}			
			txtCompanyType.setText(auth.workOrgType);
			txtJobType.setText(auth.industryType);
			// Unlike the company name, the position is written only when the server sent one, so
			// an empty value leaves the field as it was.
			if (!StringUtils.isEmpty(auth.workLevel)) {
				editPosition.setText(auth.workLevel);
				editPosition.setSelection(auth.workLevel.length());
			}
			
			txtTimeLength.setText(auth.workTime);
			txtIncome.setText(auth.workSalary);
			editWorkStreet.setText(auth.workStreet);
			if (!StringUtils.isEmpty(auth.workStreet)) {
				editWorkStreet.setSelection(auth.workStreet.length());
			}
			editWorkPhone.setText(auth.workPhone);
			if (!StringUtils.isEmpty(auth.workPhone)) {
				editWorkPhone.setSelection(auth.workPhone.length());
			}
			// userType follows the switch state set below (a missing type counts as a student's).
			// It is assigned before setChecked, which fires no listener when the state is unchanged.
			userType = USERTYPE_WORK.equals(auth.userType) ? USERTYPE_WORK : USERTYPE_STUDENT;
			// When the state differs from the current one, setChecked triggers onCheckedChanged,
			// which shows or hides the work section.
			if (USERTYPE_WORK.equals(auth.userType)) {
				workSwitch.setChecked(true);
			} else {
				workSwitch.setChecked(false);
			}
		} else if (requestUrl.equals(HttpUrl.SAVE_PERSONAL)) {
			// A successful save shows a toast and closes the screen, returning to whichever screen
			// opened it.
			UIUtils.showToast(R.string.save_success);
			finish();
		}
	}
}
