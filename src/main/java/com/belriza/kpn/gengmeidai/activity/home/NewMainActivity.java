/*
 * The main screen keeps the loan tab checked at all times and treats the other tabs as buttons
 * that start separate screens. onCheckedChanged sends the check back to loan, and for the tabs
 * that need a session it stores the target in pendingTabId and starts a login; onActivityResult
 * resumes the stored action. The loan buttons work the same way through pendingCategory, then
 * startLoanApply picks the apply screen or MyLoanActivity from the user's loanState. Banners are
 * fetched once at creation; the user info is fetched on every resume and stored on the app in
 * onRequestSuccess. The static instance lets other screens call setLoanTab and
 * initConversationServiceAndListener.
 */
package com.belriza.kpn.gengmeidai.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListzkdActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestnewListActivity;
import com.belriza.kpn.gengmeidai.activity.loan.NewLoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.UserCenterActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;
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
 * The main screen (launchMode singleTask): its own page is the loan tab (the home banners and the
 * entry to a loan application in the brand's loan category; KAOPUNIAO also offers the heart
 * loan; a user with a running loan is sent to MyLoanActivity). The bottom tab bar opens the other
 * tab screens over it: invest market (only where ResConfig.isShowInvestTab), chat (the IM
 * conversation list), wallet and me; chat, wallet and me need a login first. Back from a tab
 * screen, or setLoanTab(), returns here. (Not an ActivityGroup: this app's Robolectric host can't
 * launch embedded activities.)
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HomeBannerAdapter.OnBannerClickListener {

    /**
     * Request codes, told apart in onActivityResult: login for a tab, login for a loan, and the
     * loan application.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_TAB = 1;
    private static final int REQUEST_CODE_LOGIN_FOR_LOAN = 2;
    private static final int REQUEST_CODE_LOAN_APPLY = 3;

    /** The running main screen; callers switch its tab or start its IM service through it. */
    public static NewMainActivity instance;

    private RadioGroup tabGroup;
    private Gallery bannerGallery;
    /**
     * Tab to open after a login; -1 when none is waiting.
     */
    private int pendingTabId = -1;
    /**
     * Loan category to apply for once a login started from a loan button succeeds.
     */
    private int pendingCategory;
    /** Set once the IM account is signed in; the chat tab needs it. */
    private IYWConversationService conversationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites any earlier instance; onDestroy clears the field only while it still points
        // here.
        instance = this;
        addTitleView(false, null, "借款");
        addContentView(R.layout.activity_new_main);

        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        findViewById(R.id.tab_invest).setVisibility(ResConfig.get().isShowInvestTab ? View.VISIBLE : View.GONE);
        // Checked before the listener is attached, so this does not call onCheckedChanged.
        tabGroup.check(R.id.tab_loan);
        tabGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tab_loan)).setTextColor(ResConfig.get().commonColor);

        bannerGallery = (Gallery) findViewById(R.id.banner);
        Button btnApply = (Button) findViewById(R.id.apply_loan);
        Button btnApplyHeart = (Button) findViewById(R.id.apply_heart_loan);
        btnApply.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnApplyHeart.setBackgroundResource(ResConfig.get().commonBtnResId);
        // Only KAOPUNIAO shows the heart-loan button.
        btnApplyHeart.setVisibility(ResConfig.get().currentAPP == ResConfig.APP_KAOPUNIAO ? View.VISIBLE : View.GONE);
        btnApply.setOnClickListener(this);
        btnApplyHeart.setOnClickListener(this);

        // The splash signs in to IM without calling back here, so pick up the service now.
        if (KaopuniaoApp.getInstance().isLogin()) {
            initConversationServiceAndListener();
        }
        // The banner list is requested once per creation; the result arrives in onRequestSuccess.
        httpRequest(HttpRequestFactory.banner(1), false);
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a tab screen: this page is the loan tab again.
        tabGroup.check(R.id.tab_loan);
        // The loan state decides where the apply button leads, so it is refreshed on every visit.
        if (KaopuniaoApp.getInstance().isLogin()) {
            httpRequest(HttpRequestFactory.createGetUserInfoRequest(), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started again after a logout (settings, lock setup): the IM service went with it.
        if (!KaopuniaoApp.getInstance().isLogin()) {
            conversationService = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A newer NewMainActivity may already have replaced instance, so only this activity's own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Shows the loan tab, where a loan application starts: this screen, above the tab screens. */
    public void setLoanTab() {
        tabGroup.check(R.id.tab_loan);
        // Starting itself on a singleTask activity brings this screen back to the front and closes
        // the tab screens above it; onNewIntent and onResume then run.
        startActivity(new Intent(this, NewMainActivity.class));
    }

    /** Takes the IM conversation service of the signed-in account (after the IM login). */
    public void initConversationServiceAndListener() {
        // The IM kit may not exist yet (no IM login), in which case conversationService stays
        // null.
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        if (imKit != null) {
            conversationService = imKit.getConversationService();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Loan is the resting state and -1 comes from a cleared group; neither opens a screen.
        if (checkedId == R.id.tab_loan || checkedId == -1) {
            return;
        }
        // Puts the check back on loan before leaving. The callback this fires returns at once
        // through the test above.
        group.check(R.id.tab_loan);
        // The invest tab is the only tab that opens without a session.
        boolean needLogin = checkedId == R.id.tab_wallet || checkedId == R.id.tab_me || checkedId == R.id.tab_chat;
        if (needLogin && !KaopuniaoApp.getInstance().isLogin()) {
            // The login result opens the chosen tab.
            pendingTabId = checkedId;
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_TAB);
            return;
        }
        showTab(checkedId);
    }

    private void showTab(int tabId) {
        Intent intent;
        if (tabId == R.id.tab_invest) {
            int app = ResConfig.get().currentAPP;
            // KAOPUNIAO and ZHUANKEDAI have their own invest lists; every other brand gets
            // InvestnewListActivity.
            Class<?> cls = app == ResConfig.APP_KAOPUNIAO ? InvestListActivity.class
                    : app == ResConfig.APP_ZHUANKEDAI ? InvestListzkdActivity.class : InvestnewListActivity.class;
            intent = new Intent(this, cls);
        } else if (tabId == R.id.tab_chat) {
            if (conversationService == null) {
                // Tries once more to get the service in case the IM login finished after onCreate;
                // the IM kit is used below either way.
                initConversationServiceAndListener();
            }
            intent = LoginSampleHelper.getInstance().getIMKit().getConversationActivityIntent();
        } else if (tabId == R.id.tab_wallet) {
            intent = new Intent(this, WalletActivity.class);
        } else {
            intent = new Intent(this, UserCenterActivity.class);
        }
        // Clears the pending tab so a later login result does not open it again.
        pendingTabId = -1;
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int category;
        // The heart button always applies in the heart category; the main button uses the brand's
        // category.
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
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN_FOR_LOAN);
        } else {
            startLoanApply(category);
        }
    }

    private void startLoanApply(int category) {
        User user = KaopuniaoApp.getInstance().user;
        // A user marked isBlack is stopped with a toast and never reaches either screen.
        if (user.isBlack) {
            UIUtils.showToast(R.string.cannot_loan_toast);
            return;
        }
        String state = user.loanState;
        // A null state or one of the three listed states may start a loan; any other non-null
        // state means a loan is running and opens MyLoanActivity.
        if (state != null && !state.equals("尚无借款") && !state.equals("未提交") && !state.equals("已结清")) {
            startActivity(new Intent(this, MyLoanActivity.class));
        } else {
            Intent intent = new Intent(this, NewLoanApplyActivity.class);
            intent.putExtra("loan_category", category);
            // Marks the application as a new loan only when the previous loan is settled ("已结清").
            intent.putExtra("is_start_new_loan", "已结清".equals(state));
            startActivityForResult(intent, REQUEST_CODE_LOAN_APPLY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and a live session are required, so a cancelled or failed login
        // resumes nothing.
        boolean loggedIn = resultCode == RESULT_OK && KaopuniaoApp.getInstance().isLogin();
        // pendingTabId is checked as well, because showTab resets it to -1 after use.
        if (requestCode == REQUEST_CODE_LOGIN_FOR_TAB && loggedIn && pendingTabId != -1) {
            showTab(pendingTabId);
        } else if (requestCode == REQUEST_CODE_LOGIN_FOR_LOAN && loggedIn) {
            startLoanApply(pendingCategory);
        }
    }

    @Override
    public void onBannerClick(Banner item) {
        // Banners without a link do nothing on tap.
        if (!StringUtils.isEmpty(item.href)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("started_from", VALUE_STARTED_FROM_BANNER);
            intent.putExtra("web_url", item.href);
            startActivity(intent);
        }
    }

    @Override
    protected void onRequestSuccess(String requestUrl, Object response) {
        // Responses are told apart by the request URL they came from.
        if (requestUrl.equals(HttpUrl.BANNER)) {
            BannerData bannerData = (BannerData) response;
            // The gallery is made visible only when the list has items; an empty or missing list
            // leaves it as it was.
            if (bannerData.data != null && !bannerData.data.isEmpty()) {
                HomeBannerAdapter adapter = new HomeBannerAdapter(this, bannerData.data);
                adapter.setOnBannerClickListener(this);
                bannerGallery.setAdapter(adapter);
                bannerGallery.setVisibility(View.VISIBLE);
            }
        } else if (requestUrl.equals(HttpUrl.GET_USER_INFO)) {
            UserInfo userInfo = (UserInfo) response;
            // The fresh token and user replace the app's copies; startLoanApply reads loanState
            // from this user.
            getKaopuniaoApp().userToken = userInfo.user.token;
            getKaopuniaoApp().user = userInfo.user;
        }
    }
}
