/*
 * Collects a nickname, signature, school, college, study years and degree, plus an optional
 * avatar, and posts them as a profile update. onCreate starts location, builds the year lists and
 * requests the school list grouped by province; that response fills the maps the school dialog
 * reads. Picking a school clears any chosen college and requests that school's colleges by colid,
 * and the college response replaces collegeNames. Every response is routed through
 * onRequestSuccess by URL. A successful save returns RESULT_OK, while skip finishes without
 * setting a result.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseSelectPictureActivity;
import com.belriza.kpn.gengmeidai.entity.Diploma;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.College;
import com.belriza.kpn.gengmeidai.http.data.CollegeListData;
import com.belriza.kpn.gengmeidai.http.data.DiplomaListData;
import com.belriza.kpn.gengmeidai.http.data.ProvinceUniversity;
import com.belriza.kpn.gengmeidai.http.data.SchoolData;
import com.belriza.kpn.gengmeidai.http.data.University;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.LocationUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息及学校填写界面
 *
 */
public class AddSchoolActivity extends BaseSelectPictureActivity implements View.OnClickListener {

	private ImageView imgHead;
	private View imgCamera;
	/**
	 * Set before the avatar upload is sent and read when the upload succeeds, so the local file is
	 * shown rather than fetched again.
	 */
	private String userHeadFilePath;

	private EditText editNickname, editDescription;
	private TextView txtSchool, txtCollege, txtSchoolTime, txtDegree;
	/**
	 * Each selection stays null until its dialog reports a choice; save checks every one before
	 * building the request.
	 */
	private String selectedSchool = null;
	private String selectedCollege = null;
	/**
	 * The year values keep their 年 suffix exactly as the dialog shows them; the suffix is removed
	 * only when saving.
	 */
	private String selectedInSchoolTime = null;
	private String selectedOutSchoolTime = null;
	private String selectedDegree = null;

	private List<String> universityList = new ArrayList<String>();
	private List<String> collegeNames = new ArrayList<String>();
	// 省份-大学名称映射
	private Map<String, List<String>> provinceSchoolMap = new HashMap<String, List<String>>();
	// 省份-大学对象映射
	private Map<String, List<University>> provinceSchools = new HashMap<String, List<University>>();
	/**
	 * Province names in server order, built together with the maps when the school list arrives;
	 * null before that.
	 */
	private String[] provinceArray;
	private String[] inSchoolTimeArray;
	private String[] outSchoolTimeArray;
	private String[] degreeArray;
	private List<Diploma> degreeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LocationUtils(this).startLocate();

		addTitleView(true, null, "个人信息", getString(R.string.skip), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addContentView(R.layout.activity_add_school);
		initView();

		initData();
		httpRequest(HttpRequestFactory.regLoadSchool());
	}

	private void initData() {
		// Entry years run from 1990 through the current year, so the count is the current year
		// minus 1989, and graduation years extend five years further. E.g. thirty years after 1990
		// gives 31 entry labels and 36 graduation labels.
		int inYearLength = Calendar.getInstance().get(Calendar.YEAR) - 1990 + 1;
		int outYearLength = Calendar.getInstance().get(Calendar.YEAR) + 5 - 1990 + 1;
		inSchoolTimeArray = new String[inYearLength];
		for (int i = 0; i < inYearLength; i++) {
			inSchoolTimeArray[i] = (1990 + i) + "年";
		}

		outSchoolTimeArray = new String[outYearLength];
		for (int i = 0; i < outYearLength; i++) {
			outSchoolTimeArray[i] = (1990 + i) + "年";
		}
	}

	private void initView() {
		imgHead = (ImageView) findViewById(R.id.user_image);
		imgCamera = findViewById(R.id.user_image_camera);
		editNickname = (EditText) findViewById(R.id.nickname_edit);
		editDescription = (EditText) findViewById(R.id.sign_edit);

		txtSchool = (TextView) findViewById(R.id.school_text);
		txtCollege = (TextView) findViewById(R.id.college_text);
		txtSchoolTime = (TextView) findViewById(R.id.school_time_text);
		txtDegree = (TextView) findViewById(R.id.degree_text);

		findViewById(R.id.user_image_layout).setOnClickListener(this);
		findViewById(R.id.school_layout).setOnClickListener(this);
		findViewById(R.id.college_layout).setOnClickListener(this);
		findViewById(R.id.school_time_layout).setOnClickListener(this);
		findViewById(R.id.degree_layout).setOnClickListener(this);
		Button btnSave = (Button) findViewById(R.id.save);
		btnSave.setOnClickListener(this);

		TextView txtLabel = (TextView) findViewById(R.id.middle_label);
		txtLabel.setTextColor(ResConfig.get().commonColor);
		btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
	}

	@Override
	protected void onPhotoGetComplete(FileInfo fileInfo) {
		// The path is stored before the request is sent because the success branch for
		// UPDATE_USER_AVATAR reads it.
		userHeadFilePath = fileInfo.uploadPath;
		httpRequest(HttpRequestFactory.createUpdateUserAvatarRequest(new File(fileInfo.uploadPath)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_image_layout:
			showSelectPictureDialog();
			break;
		case R.id.school_layout:
			// provinceSchoolMap supplies the names listed under each province. The listener also
			// returns the province, so the matching University objects and their colid can be
			// looked up.
			DialogUtils.showSelectSchoolDialog(this, provinceSchoolMap, provinceArray,
					new DialogUtils.OnSchoolSelectedListener() {
						@Override
						public void onSchoolSelected(String provinceName, String schoolName) {
							txtSchool.setText(schoolName);
							selectedSchool = schoolName;

							// A college belongs to the previous school, so it is cleared whenever
							// a new school is picked.
							if (!StringUtils.isEmpty(txtCollege.getText().toString().trim())) {
								txtCollege.setText("");
								selectedCollege = null;
							}
							// Linear search by name within the chosen province. If no name
							// matches, colid stays null and is still passed to the college
							// request.
							String colid = null;
							List<University> universitys = provinceSchools.get(provinceName);
							for (University university : universitys) {
								if (university.name.equals(schoolName)) {
									colid = university.colid;
									break;
								}
							}
							httpRequest(HttpRequestFactory.createCollegeRequest(colid));
						}
					});
			break;
		case R.id.college_layout:
			// Colleges are fetched only once a school has been chosen, so the list is not offered
			// before then.
			if (StringUtils.isEmpty(selectedSchool)) {
				UIUtils.showToast(R.string.school_empty_toast);
				return;
			}
			// The current choice is passed so the dialog can mark it. The options are whatever the
			// last college response produced.
			DialogUtils.showSingleSelectDialog(this, collegeNames.toArray(new String[0]), selectedCollege,
					new DialogUtils.OnSingleSelectedListener() {
						@Override
						public void onSingleSelected(String selectItem) {
							txtCollege.setText(selectItem);
							selectedCollege = selectItem;
						}
					});
			break;
		case R.id.degree_layout:
			// Degree options come from a string resource array, not from a server list.
			DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.degree_all), selectedDegree,
					new DialogUtils.OnSingleSelectedListener() {
						@Override
						public void onSingleSelected(String selectItem) {
							txtDegree.setText(selectItem);
							selectedDegree = selectItem;
						}
					});
			break;
		case R.id.school_time_layout:
			// One dialog picks both years. The label joins them with a dash, while the two fields
			// keep the separate values for validation.
			DialogUtils.showDoubleSelectDialog(this, inSchoolTimeArray, outSchoolTimeArray, selectedInSchoolTime,
					selectedOutSchoolTime, new DialogUtils.OnDoubleSelectedListener() {
						@Override
						public void onDoubleSelected(String selectItem1, String selectItem2) {
							selectedInSchoolTime = selectItem1;
							selectedOutSchoolTime = selectItem2;
							txtSchoolTime.setText(selectItem1 + "-" + selectItem2);
						}
					});
			break;
		case R.id.save:
			String nickname = editNickname.getText().toString().trim();
			String description = editDescription.getText().toString().trim();
			// The checks run in screen order and stop at the first missing value, so each tap
			// shows at most one toast.
			if (StringUtils.isEmpty(nickname)) {
				UIUtils.showToast("请输入昵称");
				return;
			}

			if (StringUtils.isEmpty(description)) {
				UIUtils.showToast("请输入签名");
				return;
			}

			if (StringUtils.isEmpty(selectedSchool)) {
				UIUtils.showToast(R.string.school_empty_toast);
				return;
			}

			if (StringUtils.isEmpty(selectedCollege)) {
				UIUtils.showToast(R.string.college_empty_toast);
				return;
			}

			if (StringUtils.isEmpty(selectedInSchoolTime) || StringUtils.isEmpty(selectedOutSchoolTime)) {
				UIUtils.showToast(R.string.school_time_empty_toast);
				return;
			}

			if (StringUtils.isEmpty(selectedDegree)) {
				UIUtils.showToast(R.string.degree_empty_toast);
				return;
			}

			// Strips the 年 suffix added in initData and parses the digits. Graduation must be
			// strictly later than entry, so equal years are rejected too.
			int inSchoolTime = Integer.valueOf(selectedInSchoolTime.replace("年", ""));
			int outSchoolTime = Integer.valueOf(selectedOutSchoolTime.replace("年", ""));

			if (inSchoolTime >= outSchoolTime) {
				UIUtils.showToast(R.string.school_time_error_toast);
				return;
			}

			// Years are sent as bare digit strings; school, college and degree go as the displayed
			// names.
			httpRequest(HttpRequestFactory.registerUpdate(nickname, description, selectedSchool, selectedCollege,
					selectedInSchoolTime.replace("年", ""), selectedOutSchoolTime.replace("年", ""), selectedDegree));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRequestSuccess(String requestUrl, Object jsonData) {
		if (requestUrl.equals(HttpUrl.REG_LOAD_SCHOOL)) {
			List<String> provinceList = new ArrayList<String>();
			SchoolData schoolData = (SchoolData) jsonData;
			// Each province adds its name to provinceList and builds both a name list for the
			// dialog and a University list for colid lookup, filled in the same loop and order. A
			// repeated province name replaces the earlier map entries.
			for (ProvinceUniversity pu : schoolData.data) {
				provinceList.add(pu.province);
				List<String> tempUniversityList = new ArrayList<String>();
				List<University> tempUniversitys = new ArrayList<University>();
				for (University university : pu.universities) {
					universityList.add(university.name);
					tempUniversityList.add(university.name);
					tempUniversitys.add(university);
				}
				provinceSchoolMap.put(pu.province, tempUniversityList);
				provinceSchools.put(pu.province, tempUniversitys);
			}
			provinceArray = provinceList.toArray(new String[provinceList.size()]);
		} else if (requestUrl.equals(HttpUrl.COLLEGE)) {
			CollegeListData collegeListData = (CollegeListData) jsonData;
			// A fresh list replaces the old one, so colleges of a previously chosen school never
			// mix in. An empty response falls back to a single placeholder entry, so the dialog
			// always has one option.
			collegeNames = new ArrayList<String>();
			for (College college : collegeListData.data) {
				collegeNames.add(college.name);
			}
			if (collegeNames.isEmpty()) {
				collegeNames.add("其他学院");
			}
		} else if (requestUrl.equals(HttpUrl.REGISTER_UPDATE)) {
			setResult(RESULT_OK);
			finish();
		} else if (requestUrl.equals(HttpUrl.UPDATE_USER_AVATAR)) {
			imgHead.setImageURI(Uri.parse("file://" + userHeadFilePath));
			imgCamera.setVisibility(View.GONE);
		} else if (requestUrl.equals(HttpUrl.DIPLOMA_LIST)) {
			DiplomaListData data = (DiplomaListData) jsonData;
			degreeList = data.data;
			degreeArray = new String[degreeList.size()];
			for (int i = 0; i < degreeList.size(); i++) {
				degreeArray[i] = degreeList.get(i).description;
			}
		}
	}
}
