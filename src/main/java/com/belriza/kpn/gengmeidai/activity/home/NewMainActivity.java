package com.belriza.kpn.gengmeidai.activity.home;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListzkdActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestnewListActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.user.UserCenterActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;

/**
 * The main screen: a bottom tab bar whose tabs are the tab screens (title without back button),
 * run as embedded activities (ActivityGroup), so their own requests and results keep working.
 * Tabs: loan (LoanTabActivity), invest market (only where ResConfig.isShowInvestTab), chat (the IM
 * conversation list), wallet and me. Chat, wallet and me need a login first.
 */
public class NewMainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

    private static final int REQUEST_CODE_LOGIN = 1;

    /** The running main screen; callers switch its tab or start its IM service through it. */
    public static NewMainActivity instance;

    private FrameLayout tabContent;
    private RadioGroup tabGroup;
    private int currentTabId = -1;
    private int pendingTabId = -1;
    /** Set once the IM account is signed in; the chat tab needs it. */
    private IYWConversationService conversationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        KaopuniaoApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_new_main);

        tabContent = (FrameLayout) findViewById(R.id.tab_content);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        findViewById(R.id.tab_invest).setVisibility(ResConfig.get().isShowInvestTab ? View.VISIBLE : View.GONE);
        tabGroup.setOnCheckedChangeListener(this);

        // The splash signs in to IM without calling back here, so pick up the service now.
        if (KaopuniaoApp.getInstance().isLogin()) {
            initConversationServiceAndListener();
        }
        setLoanTab();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Started again after a logout (settings, lock setup): leave the tabs that need a login.
        if (!KaopuniaoApp.getInstance().isLogin()) {
            conversationService = null;
        }
        setLoanTab();
    }

    @Override
    protected void onDestroy() {
        KaopuniaoApp.getInstance().removeActivity(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && pendingTabId != -1) {
            tabGroup.check(pendingTabId);
        }
    }

    /** Shows the loan tab, where a loan application starts. */
    public void setLoanTab() {
        tabGroup.check(R.id.tab_loan);
    }

    /** Takes the IM conversation service of the signed-in account (after the IM login). */
    public void initConversationServiceAndListener() {
        YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
        if (imKit != null) {
            conversationService = imKit.getConversationService();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == currentTabId || checkedId == -1) {
            return;
        }
        boolean needLogin = checkedId == R.id.tab_wallet || checkedId == R.id.tab_me || checkedId == R.id.tab_chat;
        if (needLogin && !KaopuniaoApp.getInstance().isLogin()) {
            // Stay on the current tab; the login result opens the chosen one.
            pendingTabId = checkedId;
            group.check(currentTabId);
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
            return;
        }
        if (checkedId == R.id.tab_chat && conversationService == null) {
            initConversationServiceAndListener();
        }
        showTab(checkedId);
    }

    private void showTab(int tabId) {
        Intent intent;
        if (tabId == R.id.tab_invest) {
            int app = ResConfig.get().currentAPP;
            Class<?> cls = app == ResConfig.APP_KAOPUNIAO ? InvestListActivity.class
                    : app == ResConfig.APP_ZHUANKEDAI ? InvestListzkdActivity.class : InvestnewListActivity.class;
            intent = new Intent(this, cls);
        } else if (tabId == R.id.tab_chat) {
            intent = LoginSampleHelper.getInstance().getIMKit().getConversationActivityIntent();
        } else if (tabId == R.id.tab_wallet) {
            intent = new Intent(this, WalletActivity.class);
        } else if (tabId == R.id.tab_me) {
            intent = new Intent(this, UserCenterActivity.class);
        } else {
            intent = new Intent(this, LoanTabActivity.class);
        }
        currentTabId = tabId;
        pendingTabId = -1;
        View tabView = getLocalActivityManager().startActivity(String.valueOf(tabId), intent).getDecorView();
        tabContent.removeAllViews();
        tabContent.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabGroup.getChildAt(i);
            tab.setTextColor(tab.getId() == tabId ? ResConfig.get().commonColor : getResources().getColor(R.color.grey_text));
        }
    }
}
