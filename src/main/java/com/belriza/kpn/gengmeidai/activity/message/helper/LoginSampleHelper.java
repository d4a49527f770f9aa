/*
 * Holds the app's single YWIMKit in an eagerly created singleton and routes login and logout to
 * its login service. initSDK_Sample must run first, because login_Sample and loginOut_Sample use
 * mIMKit directly and would throw NullPointerException before it.
 */
package com.belriza.kpn.gengmeidai.activity.message.helper;

import android.app.Application;
import android.util.Log;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belriza.kpn.gengmeidai.ResConfig;

/**
 * 百川IM的初始化、登录与登出。The kit exists from initSDK_Sample on (KaopuniaoApp.onCreate), so
 * callers may set its contact profile callback before login_Sample.
 */
public class LoginSampleHelper {

    private static final String TAG = "LoginSampleHelper";

    private static LoginSampleHelper instance = new LoginSampleHelper();

    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return instance;
    }

    /** Null until initSDK_Sample has run. */
    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public void initSDK_Sample(Application application) {
        // The kit is built with the Baichuan app key of the current ResConfig app; a second call
        // replaces the kit.
        mIMKit = new YWIMKit(application, ResConfig.get().baichuanAppKey);
    }

    public void login_Sample(String userId, String password, IWxCallback callback) {
        mIMKit.getLoginService().login(userId, password, callback);
    }

    public void loginOut_Sample() {
        // The logout outcome is only logged and is never reported to the caller.
        mIMKit.getLoginService().logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Log.i(TAG, "loginOut_Sample onSuccess()");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                Log.i(TAG, "loginOut_Sample onError() " + code + "," + info);
            }
        });
    }
}
