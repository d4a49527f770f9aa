/*
 * Shows the signed-in user's profile summary and a menu of account screens as a full activity.
 * onCreate builds the title bar and layout, and initView binds the views and routes each menu row
 * to onClick. On every onResume while logged in, it first paints the cached user held by
 * KaopuniaoApp through setViewData and then requests fresh user info. onRequestSuccess replaces
 * the app's user and token with that response and repaints. Returning from the user info screen
 * triggers another fetch, and an OK return from settings switches the main screen to its loan tab.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.setting.SettingActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.GuideWebViewActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.NewUserGuideActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

public class UserCenterActivity extends BaseActivity implements OnClickListener{
    /**
     * Request codes let onActivityResult tell the user info screen apart from settings; the two
     * values only need to differ from each other.
     */
    private static final int REQUEST_CODE_START_USER_INFO = 666;
    private static final int REQUEST_CODE_SETTING = 555;

    private ImageView imgHead;
    private TextView txtName;
    private TextView txtMobile;
    private TextView txtSafe;
    private TextView txtMessageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view's click handler opens the message list, the same screen as the message
        // menu row.
        addUserCenterTitleView(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserCenterActivity.this, MessageActivity.class));
            }
        });
        // The layout must be attached before initView, because every findViewById there looks for
        // views inside it.
        addContentView(R.layout.activity_user_center);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When logged out, nothing is painted or fetched, so the views keep their layout defaults;
        // setViewData reads the app user only after isLogin holds.
        if(KaopuniaoApp.getInstance().isLogin()){
            setViewData();
            // The cached data appears at once, and this request refreshes it; its answer is
            // handled in onRequestSuccess.
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Settings must return RESULT_OK to move the main screen to its loan tab. Any result from
        // the user info screen, OK or not, triggers a refetch so that changes made there show up
        // here.
        if(requestCode == REQUEST_CODE_SETTING) {
            if(resultCode == Activity.RESULT_OK)
                NewMainActivity.instance.setLoanTab();
        }else if(requestCode == REQUEST_CODE_START_USER_INFO){
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    private void setViewData(){
        User user = KaopuniaoApp.getInstance().user;
        // With an empty image URL the head view is left as it is; otherwise the default head
        // drawable is passed for both fallback slots.
        if(!StringUtils.isEmpty(user.imageicon))
            ImageUtils.displayImage(this, user.imageicon, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
        txtName.setText(user.nickName);
        // Masks the middle of the mobile number by keeping the first three characters and
        // everything from index 7 onward, so 12345678901 becomes 123****8901. The mobile needs at
        // least seven characters, or substring throws.
        txtMobile.setText(user.mobile.substring(0,3) + "****" + user.mobile.substring(7));
        if(user.isOpenOtherPlaform())
            txtSafe.setText(R.string.already_auth);
        else
            txtSafe.setText(R.string.not_auth);
        // The badge is hidden for zero or negative counts; a count of 3 shows "3".
        if(user.unreadMsg > 0){
            txtMessageNumber.setVisibility(View.VISIBLE);
            txtMessageNumber.setText(user.unreadMsg + "");
        } else
            txtMessageNumber.setVisibility(View.GONE);
    }

    private void initView(){
        imgHead = (ImageView) findViewById(R.id.user_image);
        txtName = (TextView) findViewById(R.id.user_name);
        txtMobile = (TextView) findViewById(R.id.user_mobile);
        txtSafe = (TextView) findViewById(R.id.user_safe_text);
        txtMessageNumber = (TextView) findViewById(R.id.message_number);
        txtName.getPaint().setFakeBoldText(true);
        txtMobile.getPaint().setFakeBoldText(true);
        findViewById(R.id.top).setOnClickListener(this);
        imgHead.setOnClickListener(this);
        findViewById(R.id.user_item_loan_info).setOnClickListener(this);
        findViewById(R.id.user_item_safe).setOnClickListener(this);
        findViewById(R.id.user_item_guide).setOnClickListener(this);
        findViewById(R.id.user_item_recommend).setOnClickListener(this);
        findViewById(R.id.user_item_message).setOnClickListener(this);
        findViewById(R.id.user_item_setting).setOnClickListener(this);
        findViewById(R.id.user_item_coupon).setOnClickListener(this);
        findViewById(R.id.user_item_invite_code).setOnClickListener(this);

        TextView txtGuideLabel = (TextView)findViewById(R.id.item_guide_label);
        // The ZHUANKEDAI and MBB builds label the guide row differently, and onClick uses the same
        // test to send them to the web guide.
        if(ResConfig.get().currentAPP==ResConfig.APP_ZHUANKEDAI || ResConfig.get().currentAPP==ResConfig.APP_MBB)
            txtGuideLabel.setText(R.string.user_item_guide_label_zhuankedai);
        else
            txtGuideLabel.setText(R.string.user_item_guide_label);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_image:
                Intent imageIntent =new Intent(this, ShowBigImageActivity.class);
                // The current avatar URL travels under the extra key image_display_uri.
                imageIntent.putExtra("image_display_uri", getKaopuniaoApp().user.imageicon);
                startActivity(imageIntent);
                break;
            case R.id.top:
                startActivityForResult(new Intent(this, UserInfoActivity.class), REQUEST_CODE_START_USER_INFO);
                break;
            case R.id.user_item_loan_info:
                startActivity(new Intent(this, MyInfoActivity.class));
                break;
            case R.id.user_item_safe:
                startActivity(new Intent(this, InfoSafeActivity.class));
                break;
            case R.id.user_item_guide:
                if(ResConfig.get().currentAPP==ResConfig.APP_ZHUANKEDAI || ResConfig.get().currentAPP==ResConfig.APP_MBB) {
                    Intent intent = new Intent(this, GuideWebViewActivity.class);
                    intent.putExtra("started_from", GUIDE_PROBLEM);
                    startActivity(intent);
                }
                else
                    startActivity(new Intent(this, NewUserGuideActivity.class));
                break;
            case R.id.user_item_recommend:
                // Share title and text come from the per-app ResConfig, so each build shares its
                // own wording.
                ShareUtils.showShare(this,
                        ResConfig.get().usercenterShareTitle,
                        ResConfig.get().usercenterShareContent);
                break;
            case R.id.user_item_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.user_item_setting:
                startActivityForResult(new Intent(this, SettingActivity.class), REQUEST_CODE_SETTING);
                break;
            case R.id.user_item_invite_code:
                startActivity(new Intent(this, InviteCodeActivity.class));
                break;
            case R.id.user_item_coupon:
                startActivity(new Intent(this, NewCouponActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if(requestUrl.equals(HttpUrl.GET_USER_INFO)){
            // The cast assumes the GET_USER_INFO request yields a UserInfo. Token and user are
            // stored on the shared app object, so other screens see the refreshed user, and then
            // the views are repainted.
            UserInfo userInfo = (UserInfo) response;
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
            setViewData();
        }
    }
}
