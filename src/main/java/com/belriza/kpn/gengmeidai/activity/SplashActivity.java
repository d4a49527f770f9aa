/*
 * Shows a branded splash image, tries a silent login with the stored mobile and password, and then
 * routes to the guide, lock or main screen. Every path ends by posting MESSAGE_START_ACTIVITY to
 * the handler. With no network or no saved credentials it is posted after the full DELAY_MILLIS;
 * otherwise startActivity() posts it once the login request succeeds or fails. On login success
 * the activity also caches the user and token on the app object, sets the push alias, seeds the
 * chat contact map, logs in to the IM service and starts location. The handler makes the routing
 * decision and finishes the splash.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.account.LockActivity;
import com.belriza.kpn.gengmeidai.entity.AliContact;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.UserData;
import com.belriza.kpn.gengmeidai.utils.LocationUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.SystemUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;

import java.util.Set;

public class SplashActivity extends BaseActivity {

    private static final int MESSAGE_START_ACTIVITY = 1;
    /**
     * Minimum total time the splash stays up. It is the fixed delay on the early-return paths of
     * login() and the target that startActivity() counts down from.
     */
    private static final long DELAY_MILLIS = 2000;

    private static final int REQUEST_CODE_LOCK = 1;

    /**
     * Set just before the login request is sent, so it only holds a meaningful value on the paths
     * that reach startActivity().
     */
    private long startTime;
    /**
     * Assigned in login() only after the network check passes. On the no-network path it is still
     * null when the handler looks up the lock pattern. After a successful login it also becomes
     * the push alias.
     */
    private String mobile;

    /**
     * Created on the main thread, so the delayed message is handled there. It is the single place
     * where the splash navigates away.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START_ACTIVITY:
                    // A splash the user has already left (back) opens nothing.
                    if (isFinishing()) {
                        break;
                    }
                    // A false guide flag means the guide was never shown, and the guide screen
                    // then wins over the lock and main screens whatever the login state.
                    boolean isAlreadyOpenGuide = getKaopuniaoApp().preference.getGuide();
                    if (!isAlreadyOpenGuide) {
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        SplashActivity.this.finish();
                    } else {
                        //跳转到相关页面
                        String patternString = getKaopuniaoApp().preference.getLock(mobile);
                        // The lock screen opens only when the app reports a logged-in user and a
                        // non-empty pattern is stored for this mobile. In every other case,
                        // including a skipped or failed login, the main screen opens.
                        if (getKaopuniaoApp().isLogin() && !StringUtils.isEmpty(patternString)) {
                            startActivity(new Intent(SplashActivity.this, LockActivity.class));
                            SplashActivity.this.finish();
                        } else {
                            startActivity(new Intent(SplashActivity.this, NewMainActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_splash);

        ((ImageView) findViewById(R.id.image)).setImageResource(ResConfig.get().splashResId);
        hideTitleBar();

        login();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOCK && resultCode == RESULT_OK) {
            startActivity(new Intent(this, NewMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending navigation message so a destroyed splash cannot start another screen
        // when the delay runs out.
        handler.removeMessages(MESSAGE_START_ACTIVITY);
        super.onDestroy();
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        // Returns true for the base-class network hook; this screen does its own connectivity
        // check in login().
        return true;
    }

    private void login() {
        // Without a network the login is skipped and navigation still happens after the full
        // delay.
        if (!SystemUtils.isNetworkAvailable()) {
            UIUtils.showToast(R.string.net_error_toast);
            handler.sendEmptyMessageDelayed(MESSAGE_START_ACTIVITY, DELAY_MILLIS);
            return;
        }

        mobile = getKaopuniaoApp().preference.getLoginName();
        String password = getKaopuniaoApp().preference.getPassword();
        // With no saved credentials there is nothing to log in with, so the flow goes straight to
        // the delayed navigation.
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password)) {
            handler.sendEmptyMessageDelayed(MESSAGE_START_ACTIVITY, DELAY_MILLIS);
            return;
        }

        startTime = System.currentTimeMillis();
        httpRequest(HttpRequestFactory.createLoginRequest(mobile, password), false);
    }

    // Keeps the splash screen visible for at least DELAY_MILLIS in total
    private void startActivity() {
        long useTime = System.currentTimeMillis() - startTime;
        // Example: a login that takes 600 ms leaves a 1400 ms delay, while one that takes 2500 ms
        // gives 0, so the message is posted at once.
        long time = useTime > DELAY_MILLIS ? 0 : (DELAY_MILLIS - useTime);
        handler.sendEmptyMessageDelayed(MESSAGE_START_ACTIVITY, time);
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        if (requestUrl.equals(HttpUrl.LOGIN)) {
            // The cast relies on the login request producing a UserData response. Its token and
            // user data are cached on the app object for later screens.
            UserData userData = (UserData) response;
            getKaopuniaoApp().userToken = userData.data.token;
            getKaopuniaoApp().user = userData.data;

            // Registers the logged-in mobile as the push alias; the callback ignores the result.
            JPushInterface.setAlias(this, mobile, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {

                }
            });

            // 登陆阿里
            getKaopuniaoApp().aliContactMap.put("kaopuniaoservice", new AliContact("在线客服", "pic_1_cs"));
            // The contact map holds the fixed customer-service entry and the user's own entry
            // keyed by friendIdBaichuan, so the profile callback below can resolve both ids.
            getKaopuniaoApp().aliContactMap.put(getKaopuniaoApp().user.friendIdBaichuan, new AliContact(getKaopuniaoApp().user.nickName, getKaopuniaoApp().user.imageicon));
            LoginSampleHelper.getInstance().getIMKit().getIMCore().getContactManager()
                    .setContactProfileCallback(new IYWContactProfileCallback() {
                @Override
                public Intent onShowProfileActivity(String userId) {
                    // Returning null supplies no custom profile screen.
                    return null;
                }

                @Override
                public IYWContact onFetchContactInfo(String userId) {
                    return getKaopuniaoApp().aliContactMap.get(userId);
                }
            });

            // The IM login result is only logged, and the navigation scheduled below does not wait
            // for it.
            LoginSampleHelper.getInstance().login_Sample(userData.data.getBaichuanId(), BAICHUAN_PASSWORD, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    Log.i("SplashLogin", "LoginSampleHelper onSuccess() " + result);
                }

                @Override
                public void onProgress(int progress) {
                    Log.i("SplashLogin", "LoginSampleHelper onProgress() " + progress);
                }

                @Override
                public void onError(int errCode, String description) {
                    Log.i("SplashLogin", "LoginSampleHelper onError() " + errCode + "," + description);
                }
            });

            new LocationUtils(this).startLocate();

            startActivity();
        }
    }

    @Override
    protected void onRequestError(String requestUrl, String code, String error) {
        if (requestUrl.equals(HttpUrl.LOGIN)) {
            // A failed login shows no error here; the splash still moves on after the remaining
            // delay.
            startActivity();
        }
    }
}
