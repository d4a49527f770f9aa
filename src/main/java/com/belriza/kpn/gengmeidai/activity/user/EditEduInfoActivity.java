/*
 * Edits one education entry in a form. With an "edu" extra, it fills the fields and offers delete
 * in the title bar; without one, it starts empty and adds a new entry. save copies the trimmed
 * fields into a new UserInfoEdu, checks the school and years, keeps the entry in savingEdu and
 * sends an add or edit request. onRequestSuccess returns the entry, preferring the server's copy
 * when the reply carries one. Delete goes through a confirm dialog before eduDel is sent.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.UserInfoEdu;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.EduAddSuccess;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Adds one education entry of the own profile, or edits or deletes the one given under "edu".
 * Returns RESULT_OK with the saved entry under "edu" (an added one with the id the server gave
 * it), or RESULT_DELETE after a delete.
 */
public class EditEduInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null means add mode, and non-null means edit mode; the mode is fixed once in onCreate.
     */
    private UserInfoEdu edu;
    /**
     * The entry sent with the latest add or edit request, returned when the reply carries no data.
     */
    private UserInfoEdu savingEdu;
    private EditText editUniversity;
    private EditText editCollege;
    private TextView txtQualification;
    private EditText editMajor;
    private EditText editEnrollTime;
    private EditText editGraduateTime;
    private EditText editDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edu = (UserInfoEdu) getIntent().getSerializableExtra("edu");
        if (edu == null) {
            addTitleView(true, null, "添加教育经历");
        } else {
            // The delete button appears only in edit mode, because deleting needs edu.id.
            addTitleView(true, null, "编辑教育经历", "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
        }
        addContentView(R.layout.activity_edit_edu_info);

        editUniversity = (EditText) findViewById(R.id.university);
        editCollege = (EditText) findViewById(R.id.college);
        txtQualification = (TextView) findViewById(R.id.qualification);
        editMajor = (EditText) findViewById(R.id.major);
        editEnrollTime = (EditText) findViewById(R.id.enroll_time);
        editGraduateTime = (EditText) findViewById(R.id.graduate_time);
        editDesc = (EditText) findViewById(R.id.desc);
        Button btnSave = (Button) findViewById(R.id.save);
        btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnSave.setOnClickListener(this);
        txtQualification.setOnClickListener(this);

        if (edu != null) {
            editUniversity.setText(edu.university);
            editCollege.setText(edu.college);
            txtQualification.setText(edu.qualification);
            editMajor.setText(edu.major);
            editEnrollTime.setText(edu.enrollTime);
            editGraduateTime.setText(edu.graduateTime);
            editDesc.setText(edu.desc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qualification:
                // Offers the degree_all options, and passes the current text so the dialog can
                // mark it as selected.
                DialogUtils.showSingleSelectDialog(this, getResources().getStringArray(R.array.degree_all),
                        txtQualification.getText().toString(), new DialogUtils.OnSingleSelectedListener() {
                            @Override
                            public void onSingleSelected(String selectedItem) {
                                txtQualification.setText(selectedItem);
                            }
                        });
                break;
            case R.id.save:
                save();
                break;
        }
    }

    private void save() {
        UserInfoEdu entry = new UserInfoEdu();
        // A new entry gets id 0, while an edit keeps the id of the entry being edited.
        entry.id = edu == null ? 0 : edu.id;
        entry.university = editUniversity.getText().toString().trim();
        entry.college = editCollege.getText().toString().trim();
        entry.qualification = txtQualification.getText().toString().trim();
        entry.major = editMajor.getText().toString().trim();
        entry.enrollTime = editEnrollTime.getText().toString().trim();
        entry.graduateTime = editGraduateTime.getText().toString().trim();
        entry.desc = editDesc.getText().toString().trim();
        if (StringUtils.isEmpty(entry.university)) {
            UIUtils.showToast("请输入学校");
        } else if (!entry.enrollTime.matches("\\d{4}") || !entry.graduateTime.matches("\\d{4}")) {
            UIUtils.showToast("请输入四位数的入学和毕业年份");
        } else if (entry.enrollTime.compareTo(entry.graduateTime) > 0) {
            UIUtils.showToast("毕业年份不能早于入学年份");
        } else {
            // Stored before the request so that onRequestSuccess can return it.
            savingEdu = entry;
            httpRequest(edu == null ? HttpRequestFactory.eduAdd(entry) : HttpRequestFactory.eduEdit(entry));
        }
    }

    private void confirmDelete() {
        DialogUtils.showNoticeDialog(this, false, -1, "确定删除这条教育经历吗？", null, R.string.cancel, R.string.ok,
                new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onSubmitClick() {
                        // edu is non-null here, because this dialog is reachable only from the
                        // edit-mode title button.
                        httpRequest(HttpRequestFactory.eduDel(edu.id));
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.EDU_ADD) || requestUrl.equals(HttpUrl.EDU_EDIT)) {
            UserInfoEdu saved = savingEdu;
            // Applies to both add and edit replies: an EduAddSuccess with data replaces the local
            // entry, and any other reply returns savingEdu unchanged.
            if (response instanceof EduAddSuccess && ((EduAddSuccess) response).data != null) {
                saved = ((EduAddSuccess) response).data;
            }
            Intent data = new Intent();
            data.putExtra("edu", saved);
            setResult(RESULT_OK, data);
            finish();
        } else if (requestUrl.equals(HttpUrl.EDU_DEL)) {
            // Sent without an Intent; the caller already knows which entry it opened.
            setResult(RESULT_DELETE);
            finish();
        }
    }
}
