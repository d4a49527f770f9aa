/*
 * Builds the same user-center page as a deprecated tab fragment inside MainActivity. onCreateView
 * inflates the layout and binds the views. Instead of its own onResume and onActivityResult, it
 * refreshes through MainActivity's tab-resume callback and receives results through the tab-result
 * callback. Screens it opens for a result are launched on the host activity, and the request codes
 * coming back are matched here. A successful user info fetch replaces the shared app user and
 * token and repaints the views.
 */
package com.belriza.kpn.gengmeidai.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.activity.MainActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseFragment;
import com.belriza.kpn.gengmeidai.activity.setting.SettingActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.NewUserGuideActivity;
import com.belriza.kpn.gengmeidai.entity.User;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserInfo;
import com.belriza.kpn.gengmeidai.utils.ImageUtils;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

@Deprecated
public class UserCenterFragment extends BaseFragment implements OnClickListener, MainActivity.OnTabFragmentResumeListener, MainActivity.OnTabFragmentResultListener{
    /**
     * Same request code values as the activity version; they come back through onTabFragmentResult
     * rather than onActivityResult.
     */
    private static final int REQUEST_CODE_START_USER_INFO = 666;
    private static final int REQUEST_CODE_SETTING = 555;

    private ImageView imgHead;
    private TextView txtName;
    private TextView txtMobile;
    private TextView txtSafe;
    private TextView txtMessageNumber;

    /**
     * Becomes true once setViewData has filled the views and is not reset in this class.
     */
    private boolean isInited = false;
    /**
     * Records whether the last fetched user brought a non-null avatar URL that differs from the
     * one held before.
     */
    private boolean isUserAvatarChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class creates the root view; addContentView places the layout in it before
        // initView searches the returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addContentView(R.layout.fragment_user_center);
        initView(view);
        return view;
    }

    @Override
    public void onTabFragmentResume() {
        // Paints cached data first and then fetches fresh info, but only while logged in.
        if(KaopuniaoApp.getInstance().isLogin()){
            setViewData();
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    @Override
    public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_SETTING) {
            // Casting the host to MainActivity means this fragment may only be hosted there. An OK
            // from settings moves the host to its home tab.
            if(resultCode == Activity.RESULT_OK)
                ((MainActivity) getActivity()).setHomeChecked();
        }else if(requestCode == REQUEST_CODE_START_USER_INFO){
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    private void setViewData(){
        User user = KaopuniaoApp.getInstance().user;
        if(!StringUtils.isEmpty(user.imageicon))
            ImageUtils.displayImage(getActivity(), user.imageicon, imgHead, R.drawable.user_head_default, R.drawable.user_head_default);
        txtName.setText(user.nickName);
        // Same mask as the activity: 12345678901 becomes 123****8901, and the mobile needs at
        // least seven characters.
        txtMobile.setText(user.mobile.substring(0,3) + "****" + user.mobile.substring(7));
        if(user.isOpenOtherPlaform())
            txtSafe.setText(R.string.already_auth);
        else
            txtSafe.setText(R.string.not_auth);
        if(user.unreadMsg > 0){
            txtMessageNumber.setVisibility(View.VISIBLE);
            txtMessageNumber.setText(user.unreadMsg + "");
        } else
            txtMessageNumber.setVisibility(View.GONE);

        isInited = true;
    }

    private void initView(View view){
        imgHead = (ImageView) view.findViewById(R.id.user_image);
        txtName = (TextView) view.findViewById(R.id.user_name);
        txtMobile = (TextView) view.findViewById(R.id.user_mobile);
        txtSafe = (TextView) view.findViewById(R.id.user_safe_text);
        txtMessageNumber = (TextView) view.findViewById(R.id.message_number);
        txtName.getPaint().setFakeBoldText(true);
        txtMobile.getPaint().setFakeBoldText(true);
        view.findViewById(R.id.top).setOnClickListener(this);
        imgHead.setOnClickListener(this);
        view.findViewById(R.id.user_item_loan_info).setOnClickListener(this);
        view.findViewById(R.id.user_item_safe).setOnClickListener(this);
        view.findViewById(R.id.user_item_guide).setOnClickListener(this);
        view.findViewById(R.id.user_item_recommend).setOnClickListener(this);
        view.findViewById(R.id.user_item_message).setOnClickListener(this);
        view.findViewById(R.id.user_item_setting).setOnClickListener(this);
        view.findViewById(R.id.user_item_coupon).setOnClickListener(this);
        view.findViewById(R.id.user_item_invite_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_image:
                Intent imageIntent =new Intent(getActivity(), ShowBigImageActivity.class);
                imageIntent.putExtra("image_display_uri", getKaopuniaoApp().user.imageicon);
                startActivity(imageIntent);
                break;
            case R.id.top:
                // Started on the host activity, so the result reaches that activity with this
                // request code, which onTabFragmentResult then matches.
                getActivity().startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), REQUEST_CODE_START_USER_INFO);
                break;
            case R.id.user_item_loan_info:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.user_item_safe:
                startActivity(new Intent(getActivity(), InfoSafeActivity.class));
                break;
            case R.id.user_item_guide:
                startActivity(new Intent(getActivity(), NewUserGuideActivity.class));
                break;
            case R.id.user_item_recommend:
                // Here the share title and text are fixed literals rather than read from
                // ResConfig.
                ShareUtils.showShare(getActivity(),
                        "\u6821\u53cb\u5708\u7684\u91d1\u878d\u670d\u52a1\u5e73\u53f0",
                        "ExampleApp--\u6821\u53cb\u5708\u91cc\u7684\u91d1\u878d\u670d\u52a1\u5e73\u53f0:\u4e00\u4e2a\u6e29\u6696\u5feb\u6377\u3001\u5b89\u5168\u53ef\u9760\u7684\u501f\u6b3e\u3001\u7406\u8d22\u5e73\u53f0\u3002\u501f\u6b3e\u5229\u606f\u4f4e\u81f30.75%\uff0c\u65e0\u9700\u62b5\u62bc\uff0c\u98de\u901f\u5ba1\u6838\uff0c4\u6b65\u8f7b\u677e\u5b8c\u6210\u501f\u6b3e\u7533\u8bf7\u3002\u81f4\u529b\u4e8e\u8ba9\u9760\u8c31\u6821\u53cb\u4eab\u53d7\u6700\u597d\u7684\u501f\u6b3e\u7406\u8d22\u670d\u52a1\u3002");
                break;
            case R.id.user_item_message:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.user_item_setting:
                getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), REQUEST_CODE_SETTING);
                break;
            case R.id.user_item_invite_code:
                startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                break;
            case R.id.user_item_coupon:
                startActivity(new Intent(getActivity(), NewCouponActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if(requestUrl.equals(HttpUrl.GET_USER_INFO)){
            UserInfo userInfo = (UserInfo) response;
            // The comparison runs before the app user is replaced below; afterward both sides
            // would be the same object and the flag could never be true. A null fetched URL counts
            // as unchanged.
            isUserAvatarChanged =
                    userInfo.user.imageicon != null && !userInfo.user.imageicon.equals(getKaopuniaoApp().user.imageicon);
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
            setViewData();
        }
    }
}
