/*
 * Shows whether the personal, education and identity information sections are complete and opens
 * each section's edit screen. Progress is fetched on every resume, so returning from an edit
 * screen refreshes the icons and status texts. A failed fetch shows all three sections as not
 * completed. Rows can be opened only while the user's loan state is not the in-review value.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.loan.AuthInfoActivity;
import com.belriza.kpn.gengmeidai.activity.loan.EduInfoActivity;
import com.belriza.kpn.gengmeidai.activity.loan.PersonalInfoActivity;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Progress;
import com.belriza.kpn.gengmeidai.http.data.ProgressData;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgPersonalIcon;
    private ImageView imgEduIcon;
    private ImageView imgAuthIcon;
    private TextView txtPersonalStatus;
    private TextView txtEduStatus;
    private TextView txtAuthStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_my_info);
        addTitleView(true, null, getString(R.string.myinfo_title));

        initView();
    }

    /**
     * Requesting here rather than in onCreate makes the status reflect edits made on the screens
     * opened from here. The request uses the user's stored category, not the variant override that
     * onClick applies.
     */
    @Override
    protected void onResume() {
        httpRequest(HttpRequestFactory.createProgressRequest(getKaopuniaoApp().user.category));
        super.onResume();
    }

    private void initView() {
        imgPersonalIcon = (ImageView) findViewById(R.id.personal_icon);
        imgEduIcon = (ImageView) findViewById(R.id.edu_icon);
        imgAuthIcon = (ImageView) findViewById(R.id.auth_icon);
        txtPersonalStatus = (TextView) findViewById(R.id.personal_status);
        txtEduStatus = (TextView) findViewById(R.id.edu_status);
        txtAuthStatus = (TextView) findViewById(R.id.auth_status);

        View personalLayout = findViewById(R.id.personal_layout);
        View eduLayout = findViewById(R.id.edu_layout);
        View authLayout = findViewById(R.id.auth_layout);
        // While the loan is in review, rows get a plain white background and no click listener, so
        // the sections cannot be opened. Otherwise each row gets a pressed-state selector and this
        // activity as its listener. This is decided once in onCreate, so a state change while the
        // screen is open is not picked up.
        if (!StringUtils.isEmpty(getKaopuniaoApp().user.loanState) && getKaopuniaoApp().user.loanState.equals("审核中")) {
            personalLayout.setBackgroundColor(Color.WHITE);
            eduLayout.setBackgroundColor(Color.WHITE);
            authLayout.setBackgroundColor(Color.WHITE);
        } else {
            personalLayout.setBackgroundResource(R.drawable.item_white_to_gray_selector);
            eduLayout.setBackgroundResource(R.drawable.item_white_to_gray_selector);
            authLayout.setBackgroundResource(R.drawable.item_white_to_gray_selector);

            personalLayout.setOnClickListener(this);
            eduLayout.setOnClickListener(this);
            authLayout.setOnClickListener(this);
        }
    }

    /**
     * Each flag independently picks the completed or not-completed icon and text for its row;
     * progress.identity drives the auth row.
     */
    private void setView(Progress progress) {
        if (progress.edu) {
            imgEduIcon.setImageResource(R.drawable.edu_info_completed);
            txtEduStatus.setText(R.string.completed);
        } else {
            imgEduIcon.setImageResource(R.drawable.edu_info_complete_not);
            txtEduStatus.setText(R.string.complete_not);
        }

        if (progress.personal) {
            imgPersonalIcon.setImageResource(R.drawable.personal_info_completed);
            txtPersonalStatus.setText(R.string.completed);
        } else {
            imgPersonalIcon.setImageResource(R.drawable.personal_info_complete_not);
            txtPersonalStatus.setText(R.string.complete_not);
        }

        if (progress.identity) {
            imgAuthIcon.setImageResource(R.drawable.auth_info_completed);
            txtAuthStatus.setText(R.string.completed);
        } else {
            imgAuthIcon.setImageResource(R.drawable.auth_info_complete_not);
            txtAuthStatus.setText(R.string.complete_not);
        }
    }

    @Override
    public void onClick(View v) {
        // The loan category is overridden by the current app variant
        int category = KaopuniaoApp.getInstance().user.category;
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            category = LOAN_CATEGORY_ZHUANKE;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            category = LOAN_CATEGORY_MBB;
        }

        // The personal screen starts without the category; the education and auth screens receive
        // the variant-adjusted value as loan_category.
        switch (v.getId()) {
            case R.id.personal_layout:
                Intent personalIntent = new Intent(MyInfoActivity.this, PersonalInfoActivity.class);
                startActivity(personalIntent);
                break;

            case R.id.edu_layout:
                Intent eduIntent = new Intent(MyInfoActivity.this, EduInfoActivity.class);
                eduIntent.putExtra("loan_category", category);
                startActivity(eduIntent);
                break;

            case R.id.auth_layout:
                Intent authIntent = new Intent(MyInfoActivity.this, AuthInfoActivity.class);
                authIntent.putExtra("loan_category", category);
                startActivity(authIntent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.PROGRESS)) {
            ProgressData progressData = (ProgressData) response;
            setView(progressData.progress);
        }
    }

    /**
     * On a progress failure an all-false Progress is rendered, so every row reads as not completed
     * instead of keeping its earlier state.
     */
    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        if (requestUrl.equals(HttpUrl.PROGRESS)) {
            Progress progress = new Progress();
            progress.edu = false;
            progress.identity = false;
            progress.personal = false;
            setView(progress);
        }
    }
}
