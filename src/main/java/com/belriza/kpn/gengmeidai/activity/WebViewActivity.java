/*
 * Configures one WebView (JavaScript on, zoom off, links kept inside it) and loads a single page
 * chosen by the "started_from" extra. The switch sets the title and, for the register agreement,
 * the loan agreement and the loan progress page, builds the URL itself. Otherwise the URL or HTML
 * comes from the caller. The title bar gets a share button only for a promotion that has a share
 * URL. A loading indicator is shown until the first page finishes, and back steps through the
 * WebView's history before leaving.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.ShareUtils;
import com.belriza.kpn.gengmeidai.utils.StringUtils;

/**
 * Shows one page, chosen by "started_from": an agreement or the loan progress page (built here),
 * a page the caller gives under "web_url", or a payment-gateway form the caller got from the
 * gateway under "web_content" (bind card 2, cash 3, charge 4, open account 7, invest 9, bao 13).
 * Banners (11), bao agreement (14) and bao detail (15) come with "web_url".
 * A promotion (10) can be shared with its "share_url".
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView keeps navigation inside the screen
                // instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every page that finishes, including later ones; it is what clears the
                // loading shown before the first load.
                hideLoading();
            }
        });

        Intent intent = getIntent();
        // Without the extra, 0 falls to the default case and the title is empty.
        int startedFrom = intent.getIntExtra("started_from", 0);
        String webUrl = intent.getStringExtra("web_url");
        String webContent = intent.getStringExtra("web_content");
        String title;
        switch (startedFrom) {
            case VALUE_STARTED_FROM_PROTOCOL:
                title = "注册协议";
                // The category is the current brand's, from getBrandCategory.
                webUrl = HttpUrl.AGREEMENT_REGISTER + "?category=" + getBrandCategory();
                break;
            case VALUE_STARTED_FROM_ADD_BANKCARD:
                title = "绑定银行卡";
                break;
            case VALUE_STARTED_FROM_CASH:
                title = "提现";
                break;
            case VALUE_STARTED_FROM_CHARGE:
                title = "充值";
                break;
            case VALUE_STARTED_FROM_LOAN_PERSON_PROTOCOL:
                title = "借款协议";
                // Takes the caller's "loan_category"; without it the URL is built with category 0.
                webUrl = HttpUrl.AGREEMENT_LOAN + "?category=" + intent.getIntExtra("loan_category", 0);
                break;
            case VALUE_STARTED_FROM_LOAN_PROTOCOL:
                title = "借款合同";
                break;
            case VALUE_STARTED_FROM_OPEN_PLATFORM:
                title = "开通托管账户";
                break;
            case VALUE_STARTED_FROM_INVEST:
            case VALUE_STARTED_FROM_INVESTBAO:
                title = "投资";
                break;
            case PROMOTION_LIST_ALL:
                title = "活动详情";
                break;
            case VALUE_STARTED_FROM_BANNER:
                title = "活动";
                break;
            case VALUE_STARTED_FROM_LOAN_PROGRESS:
                title = "借款进度";
                KaopuniaoApp app = KaopuniaoApp.getInstance();
                // The session token and the user's loan id are put in the query; with no user,
                // loan_no is sent empty.
                webUrl = HttpUrl.LOAN_PROGRESS + "?token=" + app.userToken + "&loan_no=" + (app.user == null ? "" : app.user.loanId);
                break;
            case VALUE_STARTED_FROM_LOANBAO_PERSON_PROTOCOL:
                title = "服务协议";
                break;
            case VALUE_STARTED_FROM_LOANBAO_LIST:
                title = "产品详情";
                break;
            default:
                title = "";
                break;
        }

        final String shareUrl = intent.getStringExtra("share_url");
        // A promotion without a share URL gets the plain title bar.
        if (startedFrom == PROMOTION_LIST_ALL && !StringUtils.isEmpty(shareUrl)) {
            addTitleViewWithImageBtn(true, null, title, R.drawable.title_share_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share text is the page's title at the time of the tap, so it follows
                    // whatever page the view is on.
                    ShareUtils.showShare(WebViewActivity.this, ResConfig.get().usercenterShareTitle, webView.getTitle(), shareUrl);
                }
            });
        } else {
            addTitleView(true, null, title);
        }

        showLoading();
        // Gateway HTML wins over web_url when both are given.
        if (!StringUtils.isEmpty(webContent)) {
            // The gateway's answer is a page whose form and links are relative to the gateway.
            webView.loadDataWithBaseURL(HttpUrl.CHINAPNR_PUBLIC_REQUEST, webContent, "text/html", "UTF-8", null);
        } else if (!StringUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        } else {
            // Nothing to load: the loading indicator shown above is cleared at once.
            hideLoading();
        }
    }

    /** The brand's loan category, as the agreement pages take it. */
    private int getBrandCategory() {
        // ZHUANKEDAI and MBB have their own categories; every other brand uses the KAOPU one.
        if (ResConfig.get().currentAPP == ResConfig.APP_ZHUANKEDAI) {
            return LOAN_CATEGORY_ZHUANKE;
        } else if (ResConfig.get().currentAPP == ResConfig.APP_MBB) {
            return LOAN_CATEGORY_MBB;
        }
        return LOAN_CATEGORY_KAOPU;
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the WebView together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
}
