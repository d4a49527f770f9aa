/*
 * Gives fragments a shared page frame and an HTTP helper. onCreateView inflates a frame holding a
 * title bar, a content area and overlays for no network, no data and loading, then switches
 * straight to the no-network overlay when offline unless a subclass opts out. Subclasses put their
 * layout into the content area with addContentView and send requests with httpRequest. That method
 * shows the loading overlay, blocks touches, and routes each reply through a private handler to
 * the overridable onRequestSuccess or onRequestError callbacks. Replies whose code marks an
 * expired token open LoginActivity instead, and a successful login comes back through
 * onActivityResult to onLoginSuccess.
 */
package com.belriza.kpn.gengmeidai.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.belriza.kpn.gengmeidai.BuildConfig;
import com.belriza.kpn.gengmeidai.Constants;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belriza.kpn.gengmeidai.http.HttpRequest;
import com.belriza.kpn.gengmeidai.utils.SystemUtils;
import com.belriza.kpn.gengmeidai.utils.UIUtils;
import com.belriza.kpn.gengmeidai.view.DispatchTouchFrameLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements Constants {

    /** 请求码跳转登陆页面 */
    private static final int REQUEST_CODE_LOGIN = 666;

    //title
    protected LinearLayout titleView;

    /**
     * Holds the subclass layout added by addContentView, and is hidden when the no-network overlay
     * is shown at creation.
     */
    private LinearLayout contentView;
    /** 无网络情况下显示的页面 */
    private View netErrorView;
    /** 无数据情况下显示的页面 */
    private View noDataView;
    /** 正在加载 */
    private View loadingView;

    /** 在dispatchtouchevent中判断是否正在加载，显示正在加载时，不允许点击事件的分发 */
    private DispatchTouchFrameLayout frameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        // Views must be bound before the visibility checks below, because those checks use the
        // fields that initView sets.
        initView(view);

        //如果网络不可用，并且不忽略网络不可用的状况，直接显示无网络状态页面
        if (!SystemUtils.isNetworkAvailable() && !isIgnoreNetworkAvailable()) {
            netErrorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen is started from this fragment inside JsonResponseHandler, so its result
        // arrives here; a cancelled login, or any result other than RESULT_OK, calls nothing.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            onLoginSuccess(requestCode);
        }
    }

    /**
     * 登陆成功
     * @param requestCode requestCode of login
     */
    protected void onLoginSuccess(int requestCode) {

    }
    /**
     * @return 是否忽略网络不可用的状况<br/>
     * true:无论网络有无，都进行请求<br/>
     * false:无网络的情况下，直接显示页面上无网络
     */
    protected boolean isIgnoreNetworkAvailable() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /****************************
     * 获取组件                 *
     ****************************
     */
    /** 获取Application */
    protected KaopuniaoApp getKaopuniaoApp() {
        return KaopuniaoApp.getInstance();
    }
    /****************************
     * 初始化View               *
     ****************************
     */
    private void initView(View view) {
        titleView = (LinearLayout) view.findViewById(R.id.title);
        frameView = (DispatchTouchFrameLayout) view.findViewById(R.id.frame);
        contentView = (LinearLayout) view.findViewById(R.id.content);
        netErrorView = view.findViewById(R.id.net_error);
        noDataView = view.findViewById(R.id.no_data);
        loadingView = view.findViewById(R.id.loading);
        //设置loadingView的动画
        ImageView imageLoading = (ImageView) view.findViewById(R.id.page_loading_image);
        // The drawable comes from ResConfig and must be an animation list, because the next line
        // casts it to AnimationDrawable; the animation is started once here, not in showLoading.
        imageLoading.setImageResource(ResConfig.get().loadingResId);
        AnimationDrawable loadingAnimation = (AnimationDrawable) imageLoading.getDrawable();
        loadingAnimation.start();
    }
    /**
     * 为contentview添加子View
     * @param layoutResID 子View的layoutResID
     * @return contentview
     */
    protected View addContentView(int layoutResID) {
        // Inflating with a null root drops the layout params of the XML root, so the MATCH_PARENT
        // params below decide the child's size.
        View childRootView = getActivity().getLayoutInflater().inflate(layoutResID, null);
        // Clearing first means each call replaces the earlier child rather than stacking a second
        // one.
        contentView.removeAllViews();
        contentView.addView(childRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container is returned, not the inflated child, so callers look up their views inside
        // it.
        return contentView;
    }

    /**
     * 隐藏加载动画框，并允许点击事件向父View分发
     */
    protected void hideLoading() {
        // showLoading and hideLoading only toggle visibility and the frame's dispatch flag, so
        // calling hideLoading twice for one reply, as the handlers do, ends in the same state.
        loadingView.setVisibility(View.GONE);
        //设置点击事件可以传递给父View，可点击
        frameView.setCanDispatch(true);
    }

    /**
     * 显示加载动画框，并禁止点击事件向父View分发
     */
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        //设置点击事件不能传递给父View，不可点击
        frameView.setCanDispatch(false);
    }

    /****************************
     * 请求接口                 *
     ****************************
     */
    /**
     * 发送请求
     * @param httpRequest 请求实体
     */
    protected void httpRequest(HttpRequest httpRequest){
        // The one-argument form always shows the loading overlay.
        httpRequest(httpRequest, true);
    }
    /**
     * 发送请求
     * @param httpRequest 请求实体
     * @param isShowLoading 是否显示加载动画框
     */
    protected void httpRequest(HttpRequest httpRequest, boolean isShowLoading){
        if (isShowLoading) {
            showLoading();
        }
        // The handler follows responseType: JSON replies are parsed and checked for a result flag,
        // while TEXT replies are passed through as a plain string.
        ResponseHandlerInterface responseHandler = null;
        if(httpRequest.responseType == HttpRequest.JSON){
            responseHandler = new JsonResponseHandler(httpRequest);
        }else if(httpRequest.responseType == HttpRequest.TEXT){
            responseHandler = new TextResponseHandler(httpRequest);
        }
        // A new client is made for each request, using ports 80 and 443 for http and https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        if(httpRequest.requestMethod == HttpRequest.GET){
            // Only GET and POST are sent, and the URL and params are taken from the HttpRequest as
            // they are.
            client.get(getActivity(), httpRequest.requestUrl, httpRequest.requestParams, responseHandler);
        }else if(httpRequest.requestMethod == HttpRequest.POST){
            client.post(getActivity(), httpRequest.requestUrl, httpRequest.requestParams, responseHandler);
        }
    }

    private class TextResponseHandler extends TextHttpResponseHandler{
        private HttpRequest httpRequest;
        public TextResponseHandler(HttpRequest httpRequest){
            this.httpRequest = httpRequest;
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            showLog("onSuccess", httpRequest, responseString);
            // Text replies go raw to the two-argument onRequestSuccess, with no result or code
            // check.
            onRequestSuccess(httpRequest.requestUrl, responseString);
            hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            // Failures only log and hide the loading overlay; onRequestError is not called for
            // HTTP or network failures.
            showLog("onFailure", httpRequest, responseString);
            hideLoading();
        }

        @Override
        public void onFinish() {
            // The library calls onFinish after success or failure, so hideLoading runs a second
            // time here.
            hideLoading();
        }
    }

    private class JsonResponseHandler extends JsonHttpResponseHandler{
        private HttpRequest httpRequest;

        public JsonResponseHandler(HttpRequest httpRequest){
            this.httpRequest = httpRequest;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            showLog("onSuccess", httpRequest, response.toString());
            boolean result = false;
            String reason = null;
            String code = null;
            // A missing reason or code reads as null. A missing result stops the rest and leaves it
            // false, so the reply takes the error path with reason and code still null.
            try {
                result = response.getBoolean("result");
                reason = response.optString("reason", null);
                code = response.optString("code", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With result true, the whole reply is mapped by fastjson onto responseClass and
            // passed to both success overloads, so a subclass may override either one; with no
            // responseClass, the value true is passed instead.
            if(result){
                if(httpRequest.responseClass != null) {
                    Object entity = JSON.parseObject(response.toString(), httpRequest.responseClass);
                    BaseFragment.this.onRequestSuccess(httpRequest.requestUrl, entity);
                    BaseFragment.this.onRequestSuccess(httpRequest.requestUrl,code, entity);
                } else {
                    BaseFragment.this.onRequestSuccess(httpRequest.requestUrl, true);
                    BaseFragment.this.onRequestSuccess(httpRequest.requestUrl,code,true);
                }
            }else{
                //token过期
                if("101001".equals(code) || "101002".equals(code)){
                    UIUtils.showToast(R.string.token_time_out);
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_LOGIN);
                }else{
                    BaseFragment.this.onRequestError(httpRequest.requestUrl, code, reason);
                }
            }
            hideLoading();
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONArray response) {
            showLog("onSuccess", httpRequest, response.toString());
            // Array replies skip the result check and are parsed as a list of responseClass, which
            // is passed only to the two-argument onRequestSuccess.
            Object entityList = JSON.parseArray(response.toString(), httpRequest.responseClass);
            BaseFragment.this.onRequestSuccess(httpRequest.requestUrl, entityList);
            hideLoading();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            showLog("onFailure", httpRequest, responseString);
            hideLoading();
        }

        @Override
        public void onFinish() {
            hideLoading();
        }
    }

    /**
     * Logs under the tag runkk the handler method, the URL, the params and the raw reply, followed
     * by a separator line.
     */
    private void showLog(String method, HttpRequest httpRequest, String response){
        // Debug builds only: requests and replies may hold passwords, tokens and personal data.
        if (BuildConfig.DEBUG) {
            Log.i("runkk", method);
            Log.i("runkk", httpRequest.requestUrl);
            Log.i("runkk", httpRequest.requestParams.toString());
            Log.i("runkk", response);
            Log.i("runkk", "--------------------");
        }
    }


    /**
     * 请求接口成功回调
     * @param requestUrl 接口
     * @param data 返回数据
     *             如果responseClass==null，说明没有内容返回，将data设置为true<br>
     *             如果response.data是一个对象，将data设置为data对象<br>
     *             如果response.data是一个对象列表，将data设置为data对象列表<br>
     */
    protected void onRequestSuccess(String requestUrl, Object data){}

    /**
     * Same callback with the reply's code added; it is called alongside the two-argument form for
     * JSON object replies only, never for text or array replies.
     */
    protected void onRequestSuccess(String requestUrl, String code, Object data){}
    /**
     * KPN：请求接口失败回调
     * @param requestUrl 接口
     * @param code 错误代码
     * @param reason 失败的原因
     */
    protected void onRequestError(String requestUrl, String code, String reason){
        // The default shows the server's reason as a toast; override it to handle errors per
        // requestUrl.
        UIUtils.showToast(reason);
    }
}
