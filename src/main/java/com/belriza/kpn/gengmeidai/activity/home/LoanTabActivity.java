package com.belriza.kpn.gengmeidai.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.loan.NewLoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.adapter.HomeBannerAdapter;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.Banner;
import com.belriza.kpn.gengmeidai.http.data.BannerData;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

/**
 * Loan tab of the main screen: the home banners and the entry to a loan application in the
 * brand's loan category (KAOPUNIAO also offers the heart loan). A user with a running loan is
 * sent to MyLoanActivity instead.
 */
public class LoanTabActivity extends BaseActivity implements View.OnClickListener, HomeBannerAdapter.OnBannerClickListener {

    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_LOAN_APPLY = 2;

    private Gallery bannerGallery;
    private int pendingCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleView(false, null, "借款");
        addContentView(R.layout.activity_loan_tab);

        bannerGallery = (Gallery) findViewById(R.id.banner);
        Button btnApply = (Button) findViewById(R.id.apply_loan);
        Button btnApplyHeart = (Button) findViewById(R.id.apply_heart_loan);
        btnApply.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnApplyHeart.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnApplyHeart.setVisibility(ResConfig.get().currentAPP == ResConfig.APP_KAOPUNIAO ? View.VISIBLE : View.GONE);
        btnApply.setOnClickListener(this);
        btnApplyHeart.setOnClickListener(this);

        httpRequest(HttpRequestFactory.banner(1), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loan state decides where the apply button leads, so it is refreshed on every visit.
        if (KaopuniaoApp.getInstance().isLogin()) {
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    @Override
    public void onClick(View v) {
        int category;
        if (v.getId() == R.id.apply_heart_loan) {
            category = LOAN_CATEGORY_HEART;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            category = LOAN_CATEGORY_ZHUANKE;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            category = LOAN_CATEGORY_MBB;
        } else {
            category = LOAN_CATEGORY_KAOPU;
        }
        if (!KaopuniaoApp.getInstance().isLogin()) {
            pendingCategory = category;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        } else {
            startLoanApply(category);
        }
    }

    private void startLoanApply(int category) {
        User user = KaopuniaoApp.getInstance().user;
        if (user.isBlack) {
            UIUtils.showToast(R.string.cannot_loan_toast);
            return;
        }
        String state = user.loanState;
        if (state != null && !state.equals("尚无借款") && !state.equals("未提交") && !state.equals("已结清")) {
            startActivity(new Intent(this, MyLoanActivity.class));
        } else {
            Intent intent = new Intent(this, NewLoanApplyActivity.class);
            intent.putExtra("loan_category", category);
            intent.putExtra("is_start_new_loan", "已结清".equals(state));
            startActivityForResult(intent, REQUEST_CODE_LOAN_APPLY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && KaopuniaoApp.getInstance().isLogin()) {
            startLoanApply(pendingCategory);
        }
    }

    @Override
    public void onBannerClick(Banner item) {
        if (!StringUtils.isEmpty(item.href)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_BANNER);
            intent.putExtra("web_url", item.href);
            startActivity(intent);
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.BANNER)) {
            BannerData bannerData = (BannerData) response;
            if (bannerData.data != null && !bannerData.data.isEmpty()) {
                HomeBannerAdapter adapter = new HomeBannerAdapter(this, bannerData.data);
                adapter.setOnBannerClickListener(this);
                bannerGallery.setAdapter(adapter);
                bannerGallery.setVisibility(View.VISIBLE);
            }
        } else if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
            UserInfo userInfo = (UserInfo) response;
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
        }
    }
}
