/*
 * Base class for the app's screens. onCreate picks a title colour for the app flavour and inflates
 * a shared frame that holds a swappable title bar, a content area, and loading, network-error and
 * no-data overlays. It also registers the activity with the application object until onDestroy
 * removes it. Subclasses call super.onCreate before addContentView or any title builder, because
 * those write into views that initView looks up. httpRequest sends GET or POST calls whose
 * handlers hide the loading overlay and call the overridable onRequestSuccess and onRequestError
 * hooks, while two error codes send the user to LoginActivity.
 */
package com.belriza.kpn.gengmeidai.activity.base;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belriza.kpn.gengmeidai.BuildConfig;
import com.belriza.kpn.gengmeidai.Constants;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.utils.DialogUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;
import com.belriza.kpn.gengmeidai.utils.SystemUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.DispatchTouchFrameLayout;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements Constants {
    /**
     * Used only when JsonResponseHandler launches LoginActivity; onActivityResult matches it to
     * call onLoginSuccess.
     */
    private static final int REQUEST_CODE_LOGIN = 555;
    protected LinearLayout titleView;
    private LinearLayout contentView;
    private DispatchTouchFrameLayout frameView;
    private View loadingView;
    private View netErrorView;
    private View noDataView;
    private View titleHorizontalDivider;
    private View messageDotView;
    private Button titleRightBtn;
    /**
     * Default back action, used by every title builder whose back listener argument is null.
     */
    private View.OnClickListener mFinishActivityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Set once in onCreate and read by addBlueTitleView and addUserInfoTitleView.
     */
    private int titleBgColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // APP_MBB gets red; every other value of currentAPP gets blue.
        if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            titleBgColor = getResources().getColor(R.color.red);
        } else {
            titleBgColor = getResources().getColor(R.color.blue);
        }
        // initView must come after setContentView, since it looks up views inside activity_base;
        // until then every view field is null.
        setContentView(R.layout.activity_base);
        initView();
        // Offline screens that do not opt out keep only the error view visible. contentView stays
        // GONE afterwards, so content that a subclass adds later is hidden too.
        if (!SystemUtils.isNetworkAvailable() && !isIgnoreNetworkAvailable()) {
            netErrorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        getKaopuniaoApp().addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login started from this class that returns RESULT_OK reaches the hook; a
        // cancelled login does nothing.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            onLoginSuccess(requestCode);
        }
    }

    /**
     * Hook that does nothing by default; it always receives REQUEST_CODE_LOGIN, so a subclass can
     * repeat the request that failed on the expired token.
     */
    protected void onLoginSuccess(int requestCode) {

    }

    /**
     * Return true in a subclass so the content stays visible with no network at onCreate.
     */
    protected boolean isIgnoreNetworkAvailable() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library sees each visible period of
        // the screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors addActivity in onCreate, so the application's list holds only activities that
        // are not yet destroyed.
        getKaopuniaoApp().removeActivity(this);
        super.onDestroy();
    }

    protected KaopuniaoApp getKaopuniaoApp() {
        return KaopuniaoApp.getInstance();
    }

    private void initView() {
        titleView = (LinearLayout) findViewById(R.id.title);
        titleHorizontalDivider = findViewById(R.id.title_horizontal_divider);
        frameView = (DispatchTouchFrameLayout) findViewById(R.id.frame);
        contentView = (LinearLayout) findViewById(R.id.content);
        netErrorView = findViewById(R.id.net_error);
        noDataView = findViewById(R.id.no_data);
        loadingView = findViewById(R.id.loading);
        ImageView imageLoading = (ImageView) findViewById(R.id.page_loading_image);
        // loadingResId must point to an AnimationDrawable, or the cast below throws
        // ClassCastException. The animation starts once here and keeps running, but it is seen
        // only while loadingView is visible.
        imageLoading.setImageResource(ResConfig.get().loadingResId);
        AnimationDrawable anim = (AnimationDrawable) imageLoading.getDrawable();
        anim.start();
    }

    protected void addContentView(int layoutResId) {
        // Inflated with no parent, so the root's XML layout params are dropped; the match-parent
        // params below fill contentView instead. Repeated calls stack children in the
        // LinearLayout.
        View childRootView = getLayoutInflater().inflate(layoutResId, null);
        contentView.addView(childRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The message area is left INVISIBLE; the listener forwards the click to messageClickListener
     * when the click happens.
     */
    protected void addUserCenterTitleView(final View.OnClickListener messageClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_user_center, null);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        int title = 0;
        if (ResConfig.get().currentAPP == ResConfig.APP_KAOPUNIAO) {
            title = R.string.user_center_title;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI || ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            title = R.string.user_center_title_zhuankedai;
        }
        txtMiddle.setText(title);
        // messageDotView is assigned only here, so showMessageDot and hideMessageDot need this
        // builder to have run first.
        messageDotView = view.findViewById(R.id.message_notice);
        View messageView = view.findViewById(R.id.message_layout);
        messageView.setVisibility(View.INVISIBLE);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageClickListener.onClick(v);
            }
        });
        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * Needs addUserCenterTitleView to have run first, because messageDotView is assigned only
     * there.
     */
    protected void showMessageDot() {
        messageDotView.setVisibility(View.VISIBLE);
    }

    protected void hideMessageDot() {
        messageDotView.setVisibility(View.INVISIBLE);
    }

    /**
     * Passes null right-button text, so the right button ends up GONE.
     */
    protected void addTitleView(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title) {
        addTitleView(isShowBackBtn, backButtonClickListener, title, null, null);
    }

    protected void addTitleView(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title, String rightBtnText, View.OnClickListener rightBtnClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_text, null);
        ((ImageView) view.findViewById(R.id.back_btn_icon)).setImageResource(ResConfig.get().titleBackBtn);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        // A null or empty title keeps whatever text the layout defines.
        if (!StringUtils.isEmpty(title)) {
            txtMiddle.setText(title);
        }
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        View backBtn = view.findViewById(R.id.back_btn);
        // The listener goes on both the layout and the button, so a tap on either one triggers it.
        if (isShowBackBtn) {
            if (backButtonClickListener != null) {
                backBtnLayout.setOnClickListener(backButtonClickListener);
                backBtn.setOnClickListener(backButtonClickListener);
            } else {
                backBtnLayout.setOnClickListener(mFinishActivityListener);
                backBtn.setOnClickListener(mFinishActivityListener);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space the back area takes in the layout.
            backBtnLayout.setVisibility(View.INVISIBLE);
        }
        Button rightBtn = (Button) view.findViewById(R.id.right_btn);
        rightBtn.setTextColor(ResConfig.get().commonColor);
        // The right button shows only with non-empty text; its listener is optional.
        if (!StringUtils.isEmpty(rightBtnText)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
            if (rightBtnClickListener != null) {
                rightBtn.setOnClickListener(rightBtnClickListener);
            }
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * Also stores the right button for setTitleRightButton and hides the divider under the title.
     * The white bar with dark text is used only when this is MyLoanActivity and currentAPP is APP_MBB;
     * otherwise the bar takes titleBgColor with white text.
     */
    public void addBlueTitleView(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title, String rightBtnText, View.OnClickListener rightBtnClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_text_blue, null);
        // Hidden here and not shown again by the other builders; only showTitleBar makes it
        // visible again.
        titleHorizontalDivider.setVisibility(View.GONE);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        txtMiddle.setText(title);
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        View backBtn = view.findViewById(R.id.back_btn);
        ImageView backBtnIcon = (ImageView) view.findViewById(R.id.back_btn_icon);
        if (isShowBackBtn) {
            if (backButtonClickListener != null) {
                backBtnLayout.setOnClickListener(backButtonClickListener);
                backBtn.setOnClickListener(backButtonClickListener);
            } else {
                backBtnLayout.setOnClickListener(mFinishActivityListener);
                backBtn.setOnClickListener(mFinishActivityListener);
            }
        } else {
            backBtnLayout.setVisibility(View.INVISIBLE);
        }
        // Kept in a field so setTitleRightButton can change its text later.
        titleRightBtn = (Button) view.findViewById(R.id.right_btn);
        if (!StringUtils.isEmpty(rightBtnText)) {
            titleRightBtn.setVisibility(View.VISIBLE);
            titleRightBtn.setText(rightBtnText);
            if (rightBtnClickListener != null) {
                titleRightBtn.setOnClickListener(rightBtnClickListener);
            }
        } else {
            titleRightBtn.setVisibility(View.GONE);
        }
        if (this instanceof MyLoanActivity && ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            view.findViewById(R.id.root).setBackgroundColor(Color.WHITE);
            backBtnIcon.setImageResource(R.drawable.title_back_mbb);
            txtMiddle.setTextColor(getResources().getColor(R.color.black_text));
            titleRightBtn.setTextColor(getResources().getColor(R.color.black_text));
        } else {
            view.findViewById(R.id.root).setBackgroundColor(titleBgColor);
            backBtnIcon.setImageResource(R.drawable.title_back_white_selector);
            txtMiddle.setTextColor(Color.WHITE);
            titleRightBtn.setTextColor(Color.WHITE);
        }

        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * Works only after addBlueTitleView, the only builder that assigns titleRightBtn.
     */
    public void setTitleRightButton(String text) {
        titleRightBtn.setText(text);
    }

    /**
     * The right image gets rightBtnClickListener directly, and a null listener leaves the image
     * with no click action.
     */
    protected void addTitleViewWithImageBtn(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title, int imageResId, View.OnClickListener rightBtnClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_right_image_button, null);
        ((ImageView) view.findViewById(R.id.back_btn_icon)).setImageResource(ResConfig.get().titleBackBtn);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        txtMiddle.setText(title);
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        View backBtn = view.findViewById(R.id.back_btn);
        if (isShowBackBtn) {
            if (backButtonClickListener != null) {
                backBtnLayout.setOnClickListener(backButtonClickListener);
                backBtn.setOnClickListener(backButtonClickListener);
            } else {
                backBtnLayout.setOnClickListener(mFinishActivityListener);
                backBtn.setOnClickListener(mFinishActivityListener);
            }
        } else {
            backBtnLayout.setVisibility(View.INVISIBLE);
        }
        ImageView rightBtn = (ImageView) view.findViewById(R.id.right_btn);
        rightBtn.setImageResource(imageResId);
        rightBtn.setOnClickListener(rightBtnClickListener);
        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * Same layout as the image-button variant, but the right button is left as the layout defines
     * it, with no image or listener set.
     */
    protected void addTitleViewWithImageTextBtn(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title) {
        View view = getLayoutInflater().inflate(R.layout.title_right_image_button, null);
        ((ImageView) view.findViewById(R.id.back_btn_icon)).setImageResource(ResConfig.get().titleBackBtn);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        txtMiddle.setText(title);
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        View backBtn = view.findViewById(R.id.back_btn);
        if (isShowBackBtn) {
            if (backButtonClickListener != null) {
                backBtnLayout.setOnClickListener(backButtonClickListener);
                backBtn.setOnClickListener(backButtonClickListener);
            } else {
                backBtnLayout.setOnClickListener(mFinishActivityListener);
                backBtn.setOnClickListener(mFinishActivityListener);
            }
        } else {
            backBtnLayout.setVisibility(View.INVISIBLE);
        }

        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * Unlike addTitleView, the button text is set without an emptiness check, so the right button
     * is shown even with empty text.
     */
    protected void addTitleViewWithTextBtn(boolean isShowBackBtn, View.OnClickListener backButtonClickListener, String title, String buttonText, View.OnClickListener rightBtnClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_right_text_button, null);
        ((ImageView) view.findViewById(R.id.back_btn_icon)).setImageResource(ResConfig.get().titleBackBtn);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        txtMiddle.setText(title);
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        View backBtn = view.findViewById(R.id.back_btn);
        if (isShowBackBtn) {
            if (backButtonClickListener != null) {
                backBtnLayout.setOnClickListener(backButtonClickListener);
                backBtn.setOnClickListener(backButtonClickListener);
            } else {
                backBtnLayout.setOnClickListener(mFinishActivityListener);
                backBtn.setOnClickListener(mFinishActivityListener);
            }
        } else {
            backBtnLayout.setVisibility(View.INVISIBLE);
        }
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);
        rightBtn.setTextColor(ResConfig.get().commonColor);
        rightBtn.setText(buttonText);
        rightBtn.setOnClickListener(rightBtnClickListener);
        titleView.removeAllViews();
        titleView.addView(view);
    }

    /**
     * The back area is always active here, with no option to hide it; a null listener falls back
     * to finishing the activity.
     */
    protected void addUserInfoTitleView(View.OnClickListener backButtonClickListener, String title, String buttonText, View.OnClickListener rightBtnClickListener) {
        View view = getLayoutInflater().inflate(R.layout.title_user_info, null);
        view.findViewById(R.id.root).setBackgroundColor(titleBgColor);
        TextView txtMiddle = (TextView) view.findViewById(R.id.middle_text);
        txtMiddle.setText(title);
        View backBtnLayout = view.findViewById(R.id.back_btn_layout);
        if (backButtonClickListener != null) {
            backBtnLayout.setOnClickListener(backButtonClickListener);
        } else {
            backBtnLayout.setOnClickListener(mFinishActivityListener);
        }
        TextView rightBtn = (TextView) view.findViewById(R.id.right_btn);
        // With no text the button is GONE and rightBtnClickListener is ignored.
        if (StringUtils.isEmpty(buttonText)) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setText(buttonText);
            rightBtn.setOnClickListener(rightBtnClickListener);
        }
        titleView.removeAllViews();
        titleView.addView(view);
        // Hides the divider as addBlueTitleView does, so these headers sit directly on the
        // content.
        titleHorizontalDivider.setVisibility(View.GONE);
    }

    /**
     * Hides the bar and the divider together.
     */
    protected void hideTitleBar() {
        titleView.setVisibility(View.GONE);
        titleHorizontalDivider.setVisibility(View.GONE);
    }

    /**
     * Also brings back a divider hidden by addBlueTitleView or addUserInfoTitleView.
     */
    protected void showTitleBar() {
        titleView.setVisibility(View.VISIBLE);
        titleHorizontalDivider.setVisibility(View.VISIBLE);
    }

    /**
     * hideLoading and showLoading always set the overlay and the frame's dispatch flag together,
     * so the two stay in step.
     */
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
        frameView.setCanDispatch(true);
    }

    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        frameView.setCanDispatch(false);
    }

    protected void hideContentView() {
        contentView.setVisibility(View.GONE);
    }

    protected void showContentView() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Probes contact access by querying display names and numbers. An exception or a null cursor
     * counts as no access: the method shows a dialog and returns false. Otherwise it closes the
     * cursor and returns true. The dialog's confirm button opens system settings with request code
     * 0, which onActivityResult here ignores.
     */
    protected boolean checkContactPermission() {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        } catch (Exception e) {
        }
        if (cursor == null) {
            DialogUtils.showContactPermissionDialog(this, new DialogUtils.OnDialogButtonClickListener() {
                @Override
                public void onSubmitClick() {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else {
            cursor.close();
            result = true;
        }
        return result;
    }

    /**
     * Shows the loading overlay by default.
     */
    protected void httpRequest(HttpRequest httpRequest) {
        httpRequest(httpRequest, true);
    }

    protected void httpRequest(HttpRequest httpRequest, boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        // The handler type is chosen by responseType, JSON or TEXT.
        ResponseHandlerInterface responseHandler = null;
        if (httpRequest.responseType == HttpRequest.JSON) {
            responseHandler = new JsonResponseHandler(httpRequest);
        } else if (httpRequest.responseType == HttpRequest.TEXT) {
            responseHandler = new TextResponseHandler(httpRequest);
        }
        // A new client is built for each call, with ports 80 and 443 as the HTTP and HTTPS ports.
        // The method is chosen by requestMethod, GET or POST.
        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        if (httpRequest.requestMethod == HttpRequest.GET) {
            httpClient.get(this, httpRequest.requestUrl, httpRequest.requestParams, responseHandler);
        } else if (httpRequest.requestMethod == HttpRequest.POST) {
            httpClient.post(this, httpRequest.requestUrl, httpRequest.requestParams, responseHandler);
        }
    }

    /**
     * Handles JSON replies. Object bodies are checked for a "result" flag, while array bodies are
     * parsed straight into a list.
     */
    private class JsonResponseHandler extends JsonHttpResponseHandler {
        private HttpRequest httpRequest;

        public JsonResponseHandler(HttpRequest httpRequest) {
            this.httpRequest = httpRequest;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            showLog("onSuccess", httpRequest, response.toString());
            boolean result = false;
            String reason = null, code = null;
            try {
                // getBoolean throws if "result" is missing or not a boolean. In that case result
                // stays false and code and reason are never read, so the flow reaches
                // onRequestError with both null.
                result = response.getBoolean("result");
                reason = response.optString("reason", null);
                code = response.optString("code", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (result) {
                // Both success overloads are called, so a subclass may override either one. With
                // no responseClass, Boolean true is passed in place of a parsed object.
                if (httpRequest.responseClass != null) {
                    Object responseObj = JSON.parseObject(response.toString(), httpRequest.responseClass);
                    onRequestSuccess(httpRequest.requestUrl, responseObj);
                    onRequestSuccess(httpRequest.requestUrl, code, responseObj);
                } else {
                    onRequestSuccess(httpRequest.requestUrl, true);
                    onRequestSuccess(httpRequest.requestUrl, code, true);
                }
            } else if ("101001".equals(code) || "101002".equals(code)) {//token无效 重新登录
                UIUtils.showToast(R.string.token_time_out);
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
            } else {
                onRequestError(httpRequest.requestUrl, code, reason);
            }
            // The loading overlay is hidden here and again in onFinish.
            hideLoading();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            showLog("onSuccess", httpRequest, response.toString());
            // An array body skips the result and code checks. It is parsed into a list of
            // responseClass and goes only to the two-argument hook.
            onRequestSuccess(httpRequest.requestUrl, JSON.parseArray(response.toString(), httpRequest.responseClass));
            hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A transport or HTTP failure is only logged and the overlay is removed. Neither
            // onRequestError nor any toast is triggered.
            showLog("onFailure", httpRequest, statusCode + " " + responseString);
            hideLoading();
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    }

    /**
     * Passes the raw body to the two-argument success hook with no code parsing, so text replies
     * never reach onRequestError.
     */
    private class TextResponseHandler extends TextHttpResponseHandler {
        private HttpRequest httpRequest;

        public TextResponseHandler(HttpRequest httpRequest) {
            this.httpRequest = httpRequest;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            showLog("onSuccess", httpRequest, response);
            onRequestSuccess(httpRequest.requestUrl, response);
            hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showLog("onFailure", httpRequest, responseString);
            hideLoading();
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    }

    private void showLog(String tag, HttpRequest httpRequest, String response) {
        // In debug builds only, each request and its response are written at info level under one
        // tag, followed by a separator line; they may hold passwords, tokens and personal data.
        if (BuildConfig.DEBUG) {
            Log.i("runkk", tag);
            Log.i("runkk", httpRequest.requestUrl);
            Log.i("runkk", httpRequest.requestParams.toString());
            Log.i("runkk", response);
            Log.i("runkk", "--------------------");
        }
    }

    /**
     * Called for JSON objects whose result is true, for JSON arrays and for text replies. It does
     * nothing by default.
     */
    protected void onRequestSuccess(String requestUrl, Object response) {

    }

    /**
     * Only the JSON object path calls this; code is null when the reply lacked it.
     */
    protected void onRequestSuccess(String requestUrl, String code, Object response) {

    }

    /**
     * By default this shows reason as a toast. Reason is null when the reply had no "reason" field
     * or lacked a boolean "result".
     */
    protected void onRequestError(String requestUrl, String code, String error) {
        UIUtils.showToast(error);
    }
}
