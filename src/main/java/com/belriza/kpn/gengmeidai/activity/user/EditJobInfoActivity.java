/*
 * Edits one work entry in a form. With a "work" extra, it fills the fields and offers delete in
 * the title bar; without one, it starts empty and adds a new entry. The save click copies the
 * trimmed fields into a new UserInfoWork, checks company, position and times, keeps the entry in
 * savingWork and sends an add or edit request. onRequestSuccess returns the entry, preferring the
 * server's copy when the reply carries one. Delete goes through a confirm dialog before workDel is
 * sent.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.entity.UserInfoWork;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.WorkAddSuccess;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Adds one work entry of the own profile, or edits or deletes the one given under "work".
 * Returns RESULT_OK with the saved entry under "work" (an added one with the id the server gave
 * it), or RESULT_DELETE after a delete. Times are "yyyy-MM".
 */
public class EditJobInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null means add mode, and non-null means edit mode; the mode is fixed once in onCreate.
     */
    private UserInfoWork work;
    /**
     * The entry sent with the latest add or edit request, returned when the reply carries no data.
     */
    private UserInfoWork savingWork;
    private EditText editCompany;
    private EditText editPosition;
    private EditText editStartTime;
    private EditText editEndTime;
    private EditText editDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        work = (UserInfoWork) getIntent().getSerializableExtra("work");
        if (work == null) {
            addTitleView(true, null, "添加工作经历");
        } else {
            // The delete button appears only in edit mode, because deleting needs work.id.
            addTitleView(true, null, "编辑工作经历", "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
        }
        addContentView(R.layout.activity_edit_job_info);

        editCompany = (EditText) findViewById(R.id.company);
        editPosition = (EditText) findViewById(R.id.position);
        editStartTime = (EditText) findViewById(R.id.start_time);
        editEndTime = (EditText) findViewById(R.id.end_time);
        editDesc = (EditText) findViewById(R.id.desc);
        Button btnSave = (Button) findViewById(R.id.save);
        btnSave.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnSave.setOnClickListener(this);

        if (work != null) {
            editCompany.setText(work.companyName);
            editPosition.setText(work.position);
            editStartTime.setText(work.startTime);
            editEndTime.setText(work.endTime);
            editDesc.setText(work.desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save button is registered; any other id is ignored.
        if (v.getId() != R.id.save) {
            return;
        }
        UserInfoWork entry = new UserInfoWork();
        // A new entry gets id 0, while an edit keeps the id of the entry being edited.
        entry.id = work == null ? 0 : work.id;
        entry.companyName = editCompany.getText().toString().trim();
        entry.position = editPosition.getText().toString().trim();
        entry.startTime = editStartTime.getText().toString().trim();
        entry.endTime = editEndTime.getText().toString().trim();
        entry.desc = editDesc.getText().toString().trim();
        if (StringUtils.isEmpty(entry.companyName)) {
            UIUtils.showToast("请输入公司名称");
        } else if (StringUtils.isEmpty(entry.position)) {
            UIUtils.showToast("请输入职位");
        } else if (!entry.startTime.matches("\\d{4}-\\d{2}") || !entry.endTime.matches("\\d{4}-\\d{2}")) {
            UIUtils.showToast("时间格式为年-月，例如2014-05");
        } else if (entry.startTime.compareTo(entry.endTime) > 0) {
            UIUtils.showToast("结束时间不能早于开始时间");
        } else {
            // Stored before the request so that onRequestSuccess can return it.
            savingWork = entry;
            httpRequest(work == null ? HttpRequestFactory.workAdd(entry) : HttpRequestFactory.workEdit(entry));
        }
    }

    private void confirmDelete() {
        DialogUtils.showNoticeDialog(this, false, -1, "确定删除这条工作经历吗？", null, R.string.cancel, R.string.ok,
                new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onSubmitClick() {
                        // work is non-null here, because this dialog is reachable only from the
                        // edit-mode title button.
                        httpRequest(HttpRequestFactory.workDel(work.id));
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.WORK_ADD) || requestUrl.equals(HttpUrl.WORK_EDIT)) {
            UserInfoWork saved = savingWork;
            // Applies to both add and edit replies: a WorkAddSuccess with data replaces the local
            // entry, and any other reply returns savingWork unchanged.
            if (response instanceof WorkAddSuccess && ((WorkAddSuccess) response).data != null) {
                saved = ((WorkAddSuccess) response).data;
            }
            Intent data = new Intent();
            data.putExtra("work", saved);
            setResult(RESULT_OK, data);
            finish();
        } else if (requestUrl.equals(HttpUrl.WORK_DEL)) {
            // Sent without an Intent; the caller already knows which entry it opened.
            setResult(RESULT_DELETE);
            finish();
        }
    }
}
