/*
 * Collects an education record through pick-from-list dialogs and saves it with one request:
 * school, college, enrollment year, graduation year and degree. onCreate requests the school list
 * and the degree list. The school response fills the province and school maps and then requests
 * the saved authentication record. That record fills the form and, when it names a school,
 * requests that school's colleges. Picking a school also requests colleges by its colid, so the
 * college dialog always offers the latest college response. The content stays hidden until the
 * record arrives, and save checks that every field is filled and enrollment precedes graduation.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.Diploma;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Authentication;
import com.belriza.kpn.gengmeidai.http.data.AuthenticationData;
import com.belriza.kpn.gengmeidai.http.data.College;
import com.belriza.kpn.gengmeidai.http.data.CollegeListData;
import com.belriza.kpn.gengmeidai.http.data.DiplomaListData;
import com.belriza.kpn.gengmeidai.http.data.ProvinceUniversity;
import com.belriza.kpn.gengmeidai.http.data.SchoolData;
import com.belriza.kpn.gengmeidai.http.data.University;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学历信息
 */
public class EduInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtSchool;// 学校
    private TextView txtCollege;// 学院
    private TextView txtInSchoolTime;// 入学时间
    private TextView txtOutSchoolTime;// 毕业时间
    private TextView txtDegree;// 学位

    /**
     * Entries look like "1990年"; the suffix is stripped before years are compared or sent.
     */
    private String[] inSchoolTimeArray;// 入学年份数组
    private String[] outSchoolTimeArray;// 毕业年份数组

    /**
     * The selected* fields hold the value last chosen or loaded, and they are passed to each
     * dialog as its preselection.
     */
    private String selectedSchool = null;// 已选择的学校
    private String selectedCollege = null;// 已选择的学院
    private String selectedInSchoolTime = null;// 已选择的入学时间
    private String selectedOutSchoolTime = null;// 已选择的毕业时间
    /**
     * After a pick from the dialog this holds the diploma code rather than the shown description.
     * When loaded, it holds auth.qualification as given. Save sends this value, not the label
     * text.
     */
    private String selectedDegree = null;// 已选择的学位

    private List<String> universityList = new ArrayList<String>();// 学校列表
    /**
     * Maps a province to its school names and feeds the school dialog.
     */
    private Map<String, List<String>> provinceSchoolMap = new HashMap<String, List<String>>();// 省-学校名称
    private Map<String, List<String>> universitys = new HashMap<String, List<String>>();
    /**
     * Same provinces, holding University objects so a picked school's colid can be found.
     */
    private Map<String, List<University>> provinceSchools = new HashMap<String, List<University>>();// 省-学校
    /**
     * A flat list across all provinces, used when only a school name is known, as in the loaded
     * record.
     */
    private List<University> allUniversities = new ArrayList<University>();// 所有学校
    /**
     * Province order follows the order of the school response.
     */
    private String[] provinceArray;// 省数组
    /**
     * Empty until the first college response arrives, then replaced by each one.
     */
    private List<String> collegeNames = new ArrayList<String>();

    /**
     * Built in the same order as degreeList, so index i names the same diploma in both.
     */
    private String[] degreeArray;// 学位数组

    /**
     * Defaults to 0 when the extra is absent; it selects which degree list the server returns.
     */
    private int loanCategory;// 贷款类别
    private List<Diploma> degreeList;// 学位列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 贷款类别
        Intent intent = getIntent();
        loanCategory = intent.getIntExtra("loan_category", 0);

        addContentView(R.layout.activity_edu_info);
        addTitleView(true, null, getString(R.string.eduinfo_title));
        initView();
        initData();

        // The view is shown again only in the authentication-record handler.
        hideContentView();
        // The record request is chained from this response, so the record's school lookup always
        // finds allUniversities filled.
        httpRequest(HttpRequestFactory.regLoadSchool());// 查询学校，省与学校对应
        httpRequest(HttpRequestFactory.diplomaList(loanCategory));// 获取学位列表
    }

    private void initView() {
        txtSchool = (TextView) findViewById(R.id.school_text);
        txtCollege = (TextView) findViewById(R.id.college_text);
        txtInSchoolTime = (TextView) findViewById(R.id.in_school_time_text);
        txtOutSchoolTime = (TextView) findViewById(R.id.out_school_time_text);
        txtDegree = (TextView) findViewById(R.id.degree_text);

        findViewById(R.id.school_layout).setOnClickListener(this);
        findViewById(R.id.college_layout).setOnClickListener(this);
        findViewById(R.id.in_school_time_layout).setOnClickListener(this);
        findViewById(R.id.out_school_time_layout).setOnClickListener(this);
        findViewById(R.id.degree_layout).setOnClickListener(this);

        Button btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(this);

        // 学位标签的前两个字符设为透明
        TextView txtDegreeLabel = (TextView) findViewById(R.id.degree_label);
        SpannableString spannableString = new SpannableString(txtDegreeLabel.getText());
        // The span covers characters 0 to 2, so setSpan throws if the label text is shorter than
        // two characters.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.transparent)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtDegreeLabel.setText(spannableString);

        btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
    }

    // 初始化数据
    private void initData() {
        // 入学时间
        int inSchoolTimeArrayLength = Calendar.getInstance().get(Calendar.YEAR) - 1990 + 1;
        int outSchoolTimeArrayLength = (Calendar.getInstance().get(Calendar.YEAR) + 5) - 1990 + 1;
        inSchoolTimeArray = new String[inSchoolTimeArrayLength];
        for (int i = 0; i < inSchoolTimeArrayLength; i++) {
            inSchoolTimeArray[i] = (1990 + i) + "年";
        }

        // 毕业时间
        outSchoolTimeArray = new String[outSchoolTimeArrayLength];
        for (int i = 0; i < outSchoolTimeArrayLength; i++) {
            outSchoolTimeArray[i] = (1990 + i) + "年";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:// 保存
                // Only the school text is trimmed; the other labels are set from dialog picks or
                // the loaded record.
                final String school = txtSchool.getText().toString().trim();// 学校
                final String college = txtCollege.getText().toString();// 学院
                final String inSchoolTime = txtInSchoolTime.getText().toString();// 入学时间
                final String outSchoolTime = txtOutSchoolTime.getText().toString();// 毕业时间
                final String degree = txtDegree.getText().toString();// 学位

                if (StringUtils.isEmpty(school)) { // 判断学校非空
                    UIUtils.showToast(R.string.school_empty_toast);
                    return;
                }

                if (StringUtils.isEmpty(college)) {// 判断学院非空
                    UIUtils.showToast(R.string.college_empty_toast);
                    return;
                }

                if (StringUtils.isEmpty(inSchoolTime)) {// 入学时间非空
                    UIUtils.showToast(R.string.in_school_time_empty_toast);
                    return;
                }

                if (StringUtils.isEmpty(outSchoolTime)) {// 毕业时间非空
                    UIUtils.showToast(R.string.out_school_time_empty_toast);
                    return;
                }

                if (StringUtils.isEmpty(degree)) {// 学位非空
                    UIUtils.showToast(R.string.degree_empty_toast);
                    return;
                }

                // 入学年份必须早于毕业年份
                int inSchoolTimeInt = Integer.valueOf(inSchoolTime.replace("年", ""));
                int outSchoolTimeInt = Integer.valueOf(outSchoolTime.replace("年", ""));
                // Equal years are rejected too: enrollment 2015 with graduation 2015 shows the
                // error toast.
                if (inSchoolTimeInt >= outSchoolTimeInt) {
                    UIUtils.showToast(R.string.school_time_error_toast);
                    return;
                }

                // 保存
                httpRequest(HttpRequestFactory.createSaveEduRequest(school, college,
                                                                    inSchoolTime.replace("年", ""),
                                                                    outSchoolTime.replace("年", ""), selectedDegree));
                break;
            case R.id.school_layout:// 点击学校区域
                // provinceArray stays null until the school response has been handled.
                DialogUtils.showSelectSchoolDialog(this, provinceSchoolMap, provinceArray,
                                                   new DialogUtils.OnSchoolSelectedListener() {
                    @Override
                    public void onSchoolSelected(String province, String school) {
                        txtSchool.setText(school);
                        selectedSchool = school;

                        // Any college shown belonged to the previously chosen school, so the label
                        // is cleared.
                        if (!StringUtils.isEmpty(txtCollege.getText().toString().trim())) {
                            txtCollege.setText("");
                        }

                        // colid stays null when no school name in that province matches; the
                        // college request is sent either way.
                        String colid = null;
                        List<University> universitys = provinceSchools.get(province);
                        for (University university : universitys) {
                            if (university.name.equals(school)) {
                                colid = university.colid;
                                break;
                            }
                        }

                        // 调用学院接口
                        httpRequest(HttpRequestFactory.createCollegeRequest(colid));

                    }

                });

                break;
            case R.id.college_layout:// 点击学院区域
                // 先选择学校
                if (StringUtils.isEmpty(selectedSchool)) {// 判断学校非空
                    UIUtils.showToast(R.string.school_empty_toast);
                    return;
                }

                // Before any college response arrives, the dialog gets an empty array.
                DialogUtils.showSingleSelectDialog(this, collegeNames.toArray(new String[] {}), selectedCollege,
                                                   new DialogUtils.OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        txtCollege.setText(selectedItem);
                        selectedCollege = selectedItem;
                    }
                });

                break;
            case R.id.degree_layout:// 点击学位区域
                // degreeArray stays null until the diploma list response arrives.
                DialogUtils.showSingleSelectDialog(this, degreeArray, selectedDegree, new DialogUtils.OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        txtDegree.setText(selectedItem);

                        // 根据选中的学位，获取学位代码
                        for (Diploma diploma : degreeList) {
                            if (diploma.description.equals(selectedItem)) {
                                selectedDegree = diploma.diploma;
                                break;
                            }
                        }

                    }
                });
                break;
            case R.id.in_school_time_layout:// 入学时间
                DialogUtils.showSingleSelectDialog(this, inSchoolTimeArray, selectedInSchoolTime,
                                                   new DialogUtils.OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        txtInSchoolTime.setText(selectedItem);
                        selectedInSchoolTime = selectedItem;
                    }
                });
                break;
            case R.id.out_school_time_layout:// 毕业时间
                DialogUtils.showSingleSelectDialog(this, outSchoolTimeArray, selectedOutSchoolTime,
                                                   new DialogUtils.OnSingleSelectedListener() {
                    @Override
                    public void onSingleSelected(String selectedItem) {
                        txtOutSchoolTime.setText(selectedItem);
                        selectedOutSchoolTime = selectedItem;
                    }
                });
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // This response arrives only after the school response, because the request is made there.
        if (requestUrl.equals(HttpUrl.VIEW_AUTHENTICATION)) {// 查看认证信息
            showContentView();
            Authentication auth = ((AuthenticationData) response).data;
            // The selected fields and the labels are both set, so dialogs preselect the loaded
            // values and save treats them as filled.
            selectedSchool = auth.university;
            selectedCollege = auth.college;
            selectedInSchoolTime = auth.enrollTime;
            selectedOutSchoolTime = auth.graduateTime;
            selectedDegree = auth.qualification;
            txtSchool.setText(auth.university);
            txtCollege.setText(auth.college);
            txtInSchoolTime.setText(auth.enrollTime);
            txtOutSchoolTime.setText(auth.graduateTime);
            txtDegree.setText(auth.qualification);

            if (!StringUtils.isEmpty(selectedSchool)) {
                // 根据school获取college列表
                String colid = null;
                // Searches every province, since the record holds only the school name; the first
                // name match supplies the colid.
                for (University university : allUniversities) {
                    if (university.name.equals(selectedSchool)) {
                        colid = university.colid;
                        break;
                    }
                }

                // 调用学院接口
                httpRequest(HttpRequestFactory.createCollegeRequest(colid));
            }
        } else if (requestUrl.equals(HttpUrl.SCHOOL)
                || requestUrl.equals(HttpUrl.REG_LOAD_SCHOOL)) {// 查询学校
            // Each school response overwrites the map entries per province but appends to the flat
            // lists, so a repeated response grows allUniversities.
            List<String> provinceList = new ArrayList<String>();
            SchoolData schoolData = (SchoolData) response;
            for (ProvinceUniversity pu : schoolData.data) {
                provinceList.add(pu.province);// 省份
                List<String> tempUniversityList = new ArrayList<String>();
                List<University> universities = new ArrayList<University>();
                for (University university : pu.universities) {
                    universityList.add(university.name);// 学校
                    tempUniversityList.add(university.name);// 学校
                    universities.add(university);
                    allUniversities.add(university);
                }
                provinceSchoolMap.put(pu.province, tempUniversityList);
                provinceSchools.put(pu.province, universities);
            }

            // Province order in the dialog follows the response order.
            provinceArray = provinceList.toArray(new String[provinceList.size()]);

            // 获取认证信息
            httpRequest(HttpRequestFactory.createViewAuthenticationRequest());
        } else if (requestUrl.equals(HttpUrl.COLLEGE)) {// 查询学院
            CollegeListData collegeListData = (CollegeListData) response;
            // The list is replaced rather than cleared, so the old college list is dropped whole.
            collegeNames = new ArrayList<String>();
            for (College college : collegeListData.data) {
                collegeNames.add(college.name);
            }
        } else if (requestUrl.equals(HttpUrl.SAVE_EDU)) {// 保存学历信息
            // 显示保存成功信息
            UIUtils.showToast(R.string.save_success);
            // The screen closes after a successful save without setting a result.
            finish();
        } else if (requestUrl.equals(HttpUrl.DIPLOMA_LIST)) {
            DiplomaListData data = (DiplomaListData) response;
            degreeList = data.data;
            // Filled in the same order as degreeList, keeping the two parallel.
            degreeArray = new String[degreeList.size()];
            for (int i = 0; i < degreeList.size(); i++) {
                degreeArray[i] = degreeList.get(i).description;
            }
        }
    }
}
