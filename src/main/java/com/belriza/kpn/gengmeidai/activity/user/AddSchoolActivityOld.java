/*
 * Lets the user either pick a school from a list grouped by province or type one in, and sends the
 * chosen name as a school update. onCreate requests the school list. Its response builds the
 * province map and array that the selection dialog reads, then sends a view-authentication
 * request. A successful update returns RESULT_OK and closes the screen, while skip closes it
 * without setting a result.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.ProvinceUniversity;
import com.belriza.kpn.gengmeidai.http.data.SchoolData;
import com.belriza.kpn.gengmeidai.http.data.University;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校填写界面
 * 
 */
@Deprecated
public class AddSchoolActivityOld extends BaseActivity implements View.OnClickListener {
	private TextView txtSchool;
	private EditText editSchool;
	private View editLayout;

	/**
	 * Null until a school is picked from the dialog; once set, it takes priority over typed text
	 * on save.
	 */
	private String selectedSchool = null;

	private List<String> universityList = new ArrayList<String>();
	// 省份-大学名称映射
	private Map<String, List<String>> provinceSchoolMap = new HashMap<String, List<String>>();
	private Map<String, List<String>> universitys = new HashMap<String, List<String>>();
	private String[] provinceArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addTitleView(true, null, getString(R.string.add_school_title), getString(R.string.skip),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		addContentView(R.layout.activity_add_school);
		initView();

		httpRequest(HttpRequestFactory.regLoadSchool());
	}

	private void initView() {
		txtSchool = (TextView) findViewById(R.id.school_text);
		editSchool = (EditText) findViewById(R.id.school_edit);
		editLayout = findViewById(R.id.school_edit_layout);
		findViewById(R.id.school_layout).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.school_layout:
			DialogUtils.showSelectSchoolDialog(this, provinceSchoolMap, provinceArray,
					new DialogUtils.OnSchoolSelectedListener() {
						@Override
						public void onSchoolSelected(String province, String school) {
							txtSchool.setText(school);
							selectedSchool = school;

							// After a pick, the free-text field is greyed and disabled so the two
							// inputs cannot disagree. Nothing on this screen enables it again.
							editSchool.setBackgroundColor(getResources().getColor(R.color.grey_divider));
							editSchool.setEnabled(false);
						}
					});
			break;
		case R.id.save:
			String school;
			// A dialog choice wins; otherwise the trimmed typed name is used. If both are empty, a
			// toast is shown instead of sending.
			if (!StringUtils.isEmpty(selectedSchool)) {
				school = selectedSchool;
			} else {
				school = editSchool.getText().toString().trim();
			}

			if (StringUtils.isEmpty(school)) {
				UIUtils.showToast(R.string.add_school_empty_toast);
				return;
			}

			httpRequest(HttpRequestFactory.updateSchool(school));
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
			// Each province adds its name to the array and its school names to the map, in
			// response order. A repeated province name overwrites its map entry.
			for (ProvinceUniversity pu : schoolData.data) {
				provinceList.add(pu.province);
				List<String> tempUniversityList = new ArrayList<String>();
				for (University university : pu.universities) {
					universityList.add(university.name);
					tempUniversityList.add(university.name);
				}
				provinceSchoolMap.put(pu.province, tempUniversityList);
			}
			provinceArray = provinceList.toArray(new String[provinceList.size()]);

			// Sent only after the school data is in place, so the two requests run one after the
			// other.
			httpRequest(HttpRequestFactory.createViewAuthenticationRequest());
		} else if (requestUrl.equals(HttpUrl.UPDATE_SCHOOL)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
