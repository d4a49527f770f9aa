/*
 * Drives the app's sign-in and account screens end to end under Robolectric against StubServer,
 * one journey per test. Each test clicks views, types into fields and draws lock patterns, then
 * checks the next started activity, toasts, dialogs and stored preferences. The helpers inherited
 * from AppTest (start, follow, click, setText, waitFor and the like) carry each screen on to the
 * next, while draw and pick here simulate a lock pattern and a two-column picker. Tests set up the
 * state they need through pref(), signIn or earlier screens, and the seeded account
 * MOBILE/PASSWORD is the existing user most of them use.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.support.v4.view.ViewPager;

import com.belriza.kpn.gengmeidai.activity.GuideActivity;
import com.belriza.kpn.gengmeidai.activity.SplashActivity;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.loan.LoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.loan.NewLoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.setting.AboutActivity;
import com.belriza.kpn.gengmeidai.activity.setting.ChangePasswordActivity;
import com.belriza.kpn.gengmeidai.activity.setting.FAQActivity;
import com.belriza.kpn.gengmeidai.activity.setting.FeedbackActivity;
import com.belriza.kpn.gengmeidai.activity.setting.SettingActivity;
import com.belriza.kpn.gengmeidai.activity.user.AccountVerifyActivity;
import com.belriza.kpn.gengmeidai.activity.user.AddSchoolActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserCenterActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.FindPasswordActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LockActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LockSetupActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.RegisterActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.SocialAuthSuccessActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.SocialBindActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.SocialRegisterActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.GuideWebViewActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.HowInvestActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.HowLoanActivity;
import com.belriza.kpn.gengmeidai.activity.user.guide.NewUserGuideActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J9: start, main screen, log-in, social log-in, register, find password, gesture lock, settings, help. */
public class AccountJobsTest extends AppTest {

    /**
     * The stub server's ready account; tests that need an existing user sign in or bind with it.
     */
    private static final String MOBILE = StubServer.READY_MOBILE;
    private static final String PASSWORD = StubServer.READY_PASSWORD;

    /**
     * The application's PreferenceUtils, where the tests store and read the guide flag, the login
     * name, the password and the patterns.
     */
    private static PreferenceUtils pref() {
        return app().preference;
    }

    /** Draws a pattern (cells 1-9 row by row) across the screen's LockPatternView, as a finger would. */
    private static void draw(Activity activity, String cells) {
        View view = activity.findViewById(R.id.lock_pattern);
        // Cell size, with the view split into a 3 by 3 grid.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // Runs one step more than there are cells: step 0 is the down, the middle steps are moves,
        // and the extra last step repeats the final cell as the up. Example "1478": indices 0, 3,
        // 6, 7 give a down at column 0 row 0, moves to rows 1 and 2 of column 0 and to column 1
        // row 2, then the up there. cells must hold at least one character.
        for (int i = 0; i <= cells.length(); i++) {
            int n = cells.charAt(Math.min(i, cells.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands at the centre of its cell and comes one millisecond after the
            // previous one.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (n % 3 + 0.5f) * w, (n / 3 + 0.5f) * h, 0));
        }
        settle();
    }

    private static NewMainActivity signedInWithLock(String pattern) {
        // The main screen is started first, and the pattern for MOBILE is stored before signIn
        // runs, so the session begins with a pattern on record.
        NewMainActivity main = start(NewMainActivity.class);
        pref().saveLock(MOBILE, pattern);
        signIn(MOBILE, PASSWORD);
        return main;
    }

    // ------------------------------------------------------------------------------------ J1 start

    @Test
    public void j1_firstStartShowsGuideThenMainScreen() {
        // With no guide flag stored, the splash leads to the five-page guide, and start is pressed
        // on its last page.
        SplashActivity splash = start(SplashActivity.class);
        GuideActivity guide = follow(splash, GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        click(guide, R.id.start);
        // Pressing start stores the guide flag and opens the main screen.
        assertTrue(pref().getGuide());
        assertEquals(NewMainActivity.class.getName(), await(guide).getComponent().getClassName());
        // A second start from the splash, with the flag now stored, goes straight to the main
        // screen.
        Intent next = await(start(SplashActivity.class));
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithStalePasswordGoesOnLoggedOutWithoutPattern() {
        // The guide has been seen and a pattern is stored, but the remembered password does not
        // match the stub account. The splash must still open the main screen rather than the lock
        // screen, and leave the user signed out.
        pref().saveGuide();
        pref().saveLock(MOBILE, "1478");
        pref().saveLoginNameAndPassword(MOBILE, "000000"); // changed elsewhere since
        Intent main = await(start(SplashActivity.class));
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(app().isLogin());
    }

    @Test
    public void splashLeftWithBackBeforeItsDelayOpensNothing() {
        SplashActivity first = start(SplashActivity.class);
        // Back is pressed before the splash's delay runs out; idling the main looper for 3 seconds
        // passes the delay, yet nothing may start.
        first.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(next(first));

        pref().saveGuide();
        pref().saveLoginNameAndPassword(MOBILE, PASSWORD);
        SplashActivity signingIn = start(SplashActivity.class);
        signingIn.onBackPressed();
        // With stored credentials, the background sign-in still completes after back, and still
        // nothing opens.
        waitFor(() -> app().isLogin());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(next(signingIn));
    }

    // ------------------------------------------------------------------------------------ J2 main screen

    @Test
    public void j2_mainScreenTabsOpenWalletAndMeAndComeBackToLoan() {
        // Signed in, the wallet and me tabs open their screens, and setLoanTab returns to the main
        // screen with the loan tab checked.
        NewMainActivity main = signedInWithLock("1478");
        assertEquals(View.GONE, main.findViewById(R.id.tab_invest).getVisibility()); // not offered by this brand
        click(main, R.id.tab_wallet);
        WalletActivity wallet = follow(main, WalletActivity.class);
        // The test waits until the wallet figure equals the user's available balance formatted by
        // CommonUtils.get2DecimalValue.
        waitFor(() -> text(wallet, R.id.available_amount).equals(CommonUtils.get2DecimalValue(app().user.availableBalance + "")));
        assertFalse("0.00".equals(text(wallet, R.id.available_amount))); // the seeded account has money
        click(main, R.id.tab_me);
        UserCenterActivity me = follow(main, UserCenterActivity.class);
        assertEquals("小鸟", text(me, R.id.user_name));
        main.setLoanTab();
        assertEquals(NewMainActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_loan)).isChecked());
        // The apply button on the loan tab opens NewLoanApplyActivity.
        click(main, R.id.apply_loan);
        assertEquals(NewLoanApplyActivity.class.getName(), await(main).getComponent().getClassName());
    }

    @Test
    public void loggedOutTabAsksForLogInThenOpens() {
        NewMainActivity main = start(NewMainActivity.class);
        // Logged out, the me tab leaves the loan tab checked and opens the login screen instead.
        click(main, R.id.tab_me);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_loan)).isChecked());
        LoginActivity login = follow(main, LoginActivity.class);
        // A pattern is stored before logging in. The test expects the login screen to finish by
        // itself and, after returning to main, the user centre to open.
        pref().saveLock(MOBILE, "1478");
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        waitFor(login::isFinishing);
        back(main, login);
        assertEquals(UserCenterActivity.class.getName(), next(main).getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------------ J3 log in

    @Test
    public void j3_firstLogInSetsPatternAndReturnsOk() {
        // No pattern is stored for MOBILE, so a successful login leads to pattern setup. The same
        // pattern drawn twice is saved, then the login screen returns RESULT_OK with the password
        // remembered.
        start(NewMainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        LockSetupActivity setup = follow(login, LockSetupActivity.class);
        assertEquals(MOBILE, app().user.mobile);
        draw(setup, "1478");
        // After the first draw, the label asks for the pattern again.
        assertEquals(str(R.string.lock_setup_label_again), text(setup, R.id.label));
        draw(setup, "1478");
        assertEquals("1478", pref().getLock(MOBILE));
        back(login, setup);
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(PASSWORD, pref().getPassword());
    }

    @Test
    public void logInCatchesEmptyAndShortFieldsAndShowsServerReason() {
        LoginActivity login = start(LoginActivity.class);
        // Client checks come in this order: empty mobile, empty password, a mobile that is too
        // short, a five-character password. Each toast is read at once, without waitFor, because
        // no request is made.
        click(login, R.id.login);
        assertEquals(str(R.string.mobile_empty), toast());
        setText(login, R.id.mobile, MOBILE);
        click(login, R.id.login);
        assertEquals(str(R.string.password_empty), toast());
        setText(login, R.id.mobile, "1380000");
        setText(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        assertEquals(str(R.string.mobile_error), toast());
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, "12345");
        click(login, R.id.login);
        assertEquals(str(R.string.password_short_toast), toast());

        // A well-formed but wrong password reaches the server, whose reason is shown as a toast;
        // there is no sign-in and no next screen.
        setText(login, R.id.password, "654321");
        click(login, R.id.login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(app().isLogin());
        assertNull(next(login));
    }

    @Test
    public void frozenAccountGetsDialogAndIsNotRemembered() {
        LoginActivity login = start(LoginActivity.class);
        // This stub mobile belongs to a frozen account: login shows a dialog that says so, stays
        // on screen and stores no login name.
        setText(login, R.id.mobile, "13800000006");
        setText(login, R.id.password, "123456");
        click(login, R.id.login);
        waitFor(() -> dialog() != null);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("冻结"));
        assertNull(next(login));
        assertFalse(login.isFinishing());
        assertEquals("", pref().getLoginName());
    }

    @Test
    public void cancellingPatternSetupAfterLogInLogsOut() {
        // Backing out of pattern setup right after signIn signs the user out, clears the stored
        // login name and returns to the main screen.
        start(NewMainActivity.class);
        signIn(MOBILE, PASSWORD);
        LockSetupActivity setup = start(LockSetupActivity.class);
        setup.onBackPressed();
        assertFalse(app().isLogin());
        assertEquals("", pref().getLoginName());
        assertEquals(NewMainActivity.class.getName(), next(setup).getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------------ J4 social

    @Test
    public void j4_qqLogInWithoutLinkedAccountBindsExistingAccount() {
        // The share_qq button goes through the social auth to SocialAuthSuccessActivity, whose
        // intent carries the platform name; bind then links the existing MOBILE account.
        start(NewMainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.share_qq);
        SocialAuthSuccessActivity auth = follow(login, SocialAuthSuccessActivity.class);
        assertEquals("QQ", auth.getIntent().getStringExtra("platform_name"));
        click(auth, R.id.bind);
        SocialBindActivity bind = follow(auth, SocialBindActivity.class);
        setText(bind, R.id.mobile, MOBILE);
        setText(bind, R.id.password, PASSWORD);
        click(bind, R.id.bind);
        waitFor(bind::isFinishing);
        // Each finished screen is backed out to its caller in turn, and pattern setup then follows
        // on the login screen.
        back(auth, bind);
        back(login, auth);
        LockSetupActivity setup = follow(login, LockSetupActivity.class);
        draw(setup, "1236");
        draw(setup, "1236");
        back(login, setup);
        assertEquals(RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MOBILE, app().user.mobile);

        // After logout, the same social sign-in goes straight through to MOBILE, since the account
        // is now linked.
        app().logout();
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.share_qq);
        waitFor(() -> app().isLogin());
        assertEquals(MOBILE, app().user.mobile);
    }

    @Test
    public void weChatLogInCanRegisterNewLinkedAccount() {
        start(NewMainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        // The share_weixin path registers a new mobile instead. The server refuses a wrong code,
        // then accepts the code StubServer recorded for that mobile.
        click(login, R.id.share_weixin);
        SocialAuthSuccessActivity auth = follow(login, SocialAuthSuccessActivity.class);
        assertEquals("微信", auth.getIntent().getStringExtra("platform_name"));
        click(auth, R.id.register);
        SocialRegisterActivity register = follow(auth, SocialRegisterActivity.class);
        setText(register, R.id.mobile, "13912345678");
        click(register, R.id.getVerifyCode);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        setText(register, R.id.password, "abcdef");
        setText(register, R.id.verify_code, "000000x");
        click(register, R.id.register);
        waitFor(() -> str(R.string.verify_code_error).equals(toast()));
        setText(register, R.id.verify_code, StubServer.lastSmsCode("13912345678"));
        click(register, R.id.register);
        waitFor(register::isFinishing);
        back(auth, register);
        back(login, auth);
        LockSetupActivity setup = follow(login, LockSetupActivity.class);
        draw(setup, "1236");
        draw(setup, "1236");
        back(login, setup);
        // A newly registered account is sent on to AddSchoolActivity after pattern setup.
        follow(login, AddSchoolActivity.class);
        assertEquals("13912345678", app().user.mobile);

        app().logout();
        click(start(LoginActivity.class), R.id.share_weixin);
        waitFor(() -> app().isLogin());
        assertEquals("13912345678", app().user.mobile);
    }

    @Test
    public void qqLogInOfALinkedAccountKeepsItsMobileForPushAndLock() {
        // No main screen is started here. After binding and logging out, the social sign-in stores
        // MOBILE and PASSWORD as the remembered login, and pattern setup saves its pattern under
        // MOBILE.
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.share_qq);
        SocialAuthSuccessActivity auth = follow(login, SocialAuthSuccessActivity.class);
        click(auth, R.id.bind);
        SocialBindActivity bind = follow(auth, SocialBindActivity.class);
        setText(bind, R.id.mobile, MOBILE);
        setText(bind, R.id.password, PASSWORD);
        click(bind, R.id.bind);
        waitFor(bind::isFinishing);

        app().logout();
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.share_qq);
        waitFor(() -> app().isLogin());
        assertEquals(MOBILE, pref().getLoginName());
        assertEquals(PASSWORD, pref().getPassword());
        LockSetupActivity setup = follow(again, LockSetupActivity.class);
        draw(setup, "1478");
        draw(setup, "1478");
        assertNotNull(pref().getLock(MOBILE));
    }

    @Test
    public void cancelledSocialSignInAsksServerNothing() {
        // The stubbed social sign-in reads this property and reports a cancel, which shows the
        // auth_cancel toast and opens no next screen. It is cleared in finally because system
        // properties outlive the test.
        System.setProperty("stub.sharesdk.result", "cancel");
        try {
            LoginActivity login = start(LoginActivity.class);
            click(login, R.id.share_weibo);
            settle();
            assertEquals(str(R.string.auth_cancel), toast());
            assertNull(next(login));
        } finally {
            System.clearProperty("stub.sharesdk.result");
        }
    }

    // ------------------------------------------------------------------------------------ J5 register

    @Test
    public void j5_registerThenSchoolThenEscrowOffer() {
        // Registration starts from the login screen: request a code, type password and code, tick
        // the agreement, then pattern setup, the school form and finally an offer screen.
        start(NewMainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        String mobile = "13712345678";
        setText(register, R.id.mobile, mobile);
        click(register, R.id.getVerifyCode);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        setText(register, R.id.password, "abcdef");
        setText(register, R.id.verify_code, StubServer.lastSmsCode(mobile));
        // Without ticking the agreement, registration is refused, as
        // registerChecksMobileCodeAndAgreement shows.
        click(register, R.id.procotol_checkbox);
        click(register, R.id.register);
        waitFor(register::isFinishing);
        assertEquals(mobile, app().user.mobile);
        back(login, register);
        LockSetupActivity setup = follow(login, LockSetupActivity.class);
        draw(setup, "3578");
        draw(setup, "3578");
        back(login, setup);

        AddSchoolActivity school = follow(login, AddSchoolActivity.class);
        settle();
        setText(school, R.id.nickname_edit, "新同学");
        setText(school, R.id.sign_edit, "你好");
        // School and entrance time come from two-column pickers; college and degree come from
        // single-list dialogs whose first item is clicked.
        click(school, R.id.school_layout);
        String picked = pick(0, 0);
        settle();
        // The school text shows the second-column value that pick read before pressing OK.
        assertEquals(picked, text(school, R.id.school_text));
        click(school, R.id.college_layout);
        dialog().getListView().performItemClick(null, 0, 0);
        click(school, R.id.school_time_layout);
        // Rows 25 and 29 of the time picker are checked; the returned value is not used.
        pick(25, 29);
        click(school, R.id.degree_layout);
        dialog().getListView().performItemClick(null, 0, 0);
        click(school, R.id.save);
        waitFor(school::isFinishing);
        back(login, school);
        assertTrue(login.isFinishing());
        // Saving the school finishes the login screen and starts OpenOtherPlatformActivity, marked
        // as coming from registration.
        Intent offer = await(login);
        assertEquals(OpenOtherPlatformActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("is_from_register_success", false));
    }

    /** Checks the given rows of the open two-column picker and presses OK; returns the first column's... second. */
    private static String pick(int first, int second) {
        // collect fills this array with the dialog's first two ListViews, in depth-first order of
        // the view tree.
        ListView[] columns = new ListView[2];
        collect(dialog().getWindow().getDecorView(), columns, new int[1]);
        columns[0].setItemChecked(first, true);
        columns[1].setItemChecked(second, true);
        String item = (String) columns[1].getItemAtPosition(second);
        press(DialogInterface.BUTTON_POSITIVE);
        return item;
    }

    private static void collect(View view, ListView[] found, int[] count) {
        // A ListView is taken whole and its children are not searched. The one-element array is a
        // counter shared across the recursion, and nothing more is stored once found is full.
        if (view instanceof ListView && count[0] < found.length) {
            found[count[0]++] = (ListView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, count);
            }
        }
    }

    @Test
    public void registerChecksMobileCodeAndAgreement() {
        RegisterActivity register = start(RegisterActivity.class);
        // A mobile starting with 12 fails the client check at once. The registered MOBILE gets the
        // server's mobile-exists toast, and the code button stays enabled.
        setText(register, R.id.mobile, "12345678901");
        click(register, R.id.getVerifyCode);
        assertEquals(str(R.string.mobile_error), toast());
        setText(register, R.id.mobile, MOBILE);
        click(register, R.id.getVerifyCode);
        waitFor(() -> str(R.string.mobile_exist_toast).equals(toast()));
        assertTrue(register.findViewById(R.id.getVerifyCode).isEnabled());

        setText(register, R.id.mobile, "13712345678");
        click(register, R.id.getVerifyCode);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        setText(register, R.id.password, "abcdef");
        setText(register, R.id.verify_code, StubServer.lastSmsCode("13712345678"));
        // Everything is valid except that the agreement is unticked: registration is refused with
        // must_agree_protocol and the screen stays.
        click(register, R.id.register);
        assertEquals(str(R.string.must_agree_protocol), toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerTakesA19xMobile() {
        RegisterActivity register = start(RegisterActivity.class);
        // A mobile starting with 199 passes the client check and gets a code.
        setText(register, R.id.mobile, "19912345678");
        click(register, R.id.getVerifyCode);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
    }

    @Test
    public void registerTakesTheCodeSentBeforeTheScreenWasReopened() {
        // A code requested on a register screen that was then closed is still accepted after the
        // screen is reopened, using the code read from StubServer for that mobile.
        RegisterActivity first = start(RegisterActivity.class);
        setText(first, R.id.mobile, "13712345678");
        click(first, R.id.getVerifyCode);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        click(first, R.id.close);

        RegisterActivity register = start(RegisterActivity.class);
        setText(register, R.id.mobile, "13712345678");
        setText(register, R.id.password, "abcdef");
        setText(register, R.id.verify_code, StubServer.lastSmsCode("13712345678"));
        click(register, R.id.procotol_checkbox);
        click(register, R.id.register);
        waitFor(register::isFinishing);
        assertEquals("13712345678", app().user.mobile);
    }

    // ------------------------------------------------------------------------------------ J6 find password

    @Test
    public void j6_findPasswordFromLogInResetsIt() {
        // The password is reset through find password, then the same login screen signs in with
        // the new password.
        start(NewMainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forgetPassword);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        setText(find, R.id.mobile, MOBILE);
        click(find, R.id.get_verify_code);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        setText(find, R.id.verify_code, StubServer.lastSmsCode(MOBILE));
        setText(find, R.id.password, "abc123");
        setText(find, R.id.password_confirm, "abc123");
        click(find, R.id.submit);
        waitFor(find::isFinishing);
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, "abc123");
        click(login, R.id.login);
        waitFor(() -> app().isLogin());
    }

    @Test
    public void findPasswordRefusesUnknownMobileAndWrongCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        // An unregistered mobile gets the server's reason, and the code button stays enabled. A
        // code with an extra leading 1 cannot match the one sent, so submit is refused and the
        // screen stays.
        setText(find, R.id.mobile, "13999999999");
        click(find, R.id.get_verify_code);
        waitFor(() -> "该手机号尚未注册".equals(toast()));
        assertTrue(find.findViewById(R.id.get_verify_code).isEnabled());
        setText(find, R.id.mobile, MOBILE);
        click(find, R.id.get_verify_code);
        waitFor(() -> str(R.string.verify_code_sended).equals(toast()));
        setText(find, R.id.verify_code, "1" + StubServer.lastSmsCode(MOBILE));
        setText(find, R.id.password, "abc123");
        setText(find, R.id.password_confirm, "abc123");
        click(find, R.id.submit);
        waitFor(() -> str(R.string.verify_code_error).equals(toast()));
        assertFalse(find.isFinishing());
    }

    // ------------------------------------------------------------------------------------ J7 lock

    @Test
    public void j7_storedPatternUnlocksStartIntoMainScreen() {
        // With the guide seen and credentials and a pattern stored, the splash leads to the lock
        // screen, and the stored pattern opens the main screen.
        pref().saveGuide();
        pref().saveLoginNameAndPassword(MOBILE, PASSWORD);
        pref().saveLock(MOBILE, "1478");
        LockActivity lock = follow(start(SplashActivity.class), LockActivity.class);
        draw(lock, "1478");
        assertEquals(NewMainActivity.class.getName(), await(lock).getComponent().getClassName());
    }

    @Test
    public void patternSetupRefusesShortAndMismatchedPatterns() {
        signedInWithLock("1478");
        // is_change_lock opens setup for a user who already has a pattern.
        Intent change = new Intent().putExtra("is_change_lock", true);
        LockSetupActivity setup = start(LockSetupActivity.class, change);
        // Three cells are refused as too short. A confirm that differs (1235, then 1236) is
        // refused and leaves the stored 1478, while a matching pair replaces it and finishes
        // setup.
        draw(setup, "123");
        assertEquals(str(R.string.lock_setup_too_short_toast), toast());
        draw(setup, "1235");
        draw(setup, "1236");
        assertEquals(str(R.string.lock_setup_confirm_toast), toast());
        assertEquals("1478", pref().getLock(MOBILE));
        draw(setup, "1235");
        draw(setup, "1235");
        assertEquals("1235", pref().getLock(MOBILE));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void wrongPatternIsRefusedAndForgottenOneResetAfterPasswordCheck() {
        pref().saveGuide();
        pref().saveLoginNameAndPassword(MOBILE, PASSWORD);
        pref().saveLock(MOBILE, "1478");
        LockActivity lock = follow(start(SplashActivity.class), LockActivity.class);
        // One wrong pattern keeps the lock screen and puts a 4 in its label.
        draw(lock, "1236");
        assertTrue(text(lock, R.id.label).contains("4"));
        assertNull(next(lock));
        // Forgetting the pattern asks for the password of the mobile shown. A wrong password gets
        // the server's reason; the right one opens setup, and the new pattern then unlocks the
        // lock screen, which is still open.
        click(lock, R.id.forget_lock);
        AccountVerifyActivity verify = follow(lock, AccountVerifyActivity.class);
        assertEquals(MOBILE, text(verify, R.id.mobile));
        setText(verify, R.id.password, "654321");
        click(verify, R.id.verify);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        setText(verify, R.id.password, PASSWORD);
        click(verify, R.id.verify);
        LockSetupActivity setup = follow(verify, LockSetupActivity.class);
        draw(setup, "9632");
        draw(setup, "9632");
        draw(lock, "9632");
        assertEquals(NewMainActivity.class.getName(), await(lock).getComponent().getClassName());
    }

    @Test
    public void fiveWrongPatternsSignOutThenLogInEndsOnMainScreen() {
        pref().saveGuide();
        pref().saveLoginNameAndPassword(MOBILE, PASSWORD);
        pref().saveLock(MOBILE, "1478");
        LockActivity lock = follow(start(SplashActivity.class), LockActivity.class);
        // Five wrong patterns sign the user out and clear the stored pattern. The lock screen then
        // opens the main screen and after it the login screen, marked is_from_forget_lock.
        for (int i = 0; i < 5; i++) {
            draw(lock, "1236");
        }
        NewMainActivity main = open(NewMainActivity.class, lock);
        new Instrumentation().callActivityOnStop(lock); // the main screen now covers the lock screen
        LoginActivity login = open(LoginActivity.class, lock);
        assertTrue(login.getIntent().getBooleanExtra("is_from_forget_lock", false));
        assertFalse(app().isLogin());
        assertNull(pref().getLock(MOBILE));
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        LockSetupActivity setup = follow(login, LockSetupActivity.class);
        draw(setup, "9632");
        draw(setup, "9632");
        // After logging in and setting a new pattern, login and lock both finish, and the main
        // screen opened earlier stays.
        back(login, setup);
        assertTrue(login.isFinishing() && lock.isFinishing() && app().isLogin());
        assertFalse(main.isFinishing());
    }

    // ------------------------------------------------------------------------------------ J8 settings

    @Test
    public void j8_changePasswordThenLogInWithNewOne() {
        // A password change shows a success toast and signs the user out. Settings then finishes
        // and opens login, where the new password works.
        signedInWithLock("1478");
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.change_password);
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);
        setText(change, R.id.old_password, PASSWORD);
        setText(change, R.id.password, "654321");
        setText(change, R.id.password_again, "654321");
        click(change, R.id.submit);
        waitFor(change::isFinishing);
        assertEquals(str(R.string.change_password_success), toast());
        assertFalse(app().isLogin());
        back(settings, change);
        assertTrue(settings.isFinishing());
        LoginActivity login = follow(settings, LoginActivity.class);
        setText(login, R.id.mobile, MOBILE);
        setText(login, R.id.password, "654321");
        click(login, R.id.login);
        waitFor(() -> app().isLogin());
    }

    @Test
    public void changePasswordChecksFieldsAndShowsServerReason() {
        signedInWithLock("1478");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // An empty old password and mismatched new ones are refused on the device. A wrong old
        // password is refused by the server, and the session survives.
        click(change, R.id.submit);
        assertEquals(str(R.string.old_password_empty_toast), toast());
        setText(change, R.id.old_password, "111111");
        setText(change, R.id.password, "654321");
        setText(change, R.id.password_again, "654320");
        click(change, R.id.submit);
        assertEquals(str(R.string.new_password_and_new_password_again_not_same_toast), toast());
        setText(change, R.id.password_again, "654321");
        click(change, R.id.submit);
        waitFor(() -> "原密码错误".equals(toast()));
        assertTrue(app().isLogin());
        assertFalse(change.isFinishing());
    }

    @Test
    public void settingsOpenFeedbackAboutHotlineAndFaq() {
        signedInWithLock("1478");
        SettingActivity settings = start(SettingActivity.class);
        // Feedback is refused when empty and sent when it has text, which finishes its screen.
        click(settings, R.id.feedback);
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        click(feedback, R.id.submit);
        assertEquals(str(R.string.feed_back_empty), toast());
        setText(feedback, R.id.edittext, "希望增加夜间模式");
        click(feedback, R.id.submit);
        waitFor(feedback::isFinishing);
        assertEquals(str(R.string.feed_back_success), toast());

        click(settings, R.id.about);
        AboutActivity about = follow(settings, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.version));
        // Confirming the hotline dialog starts an ACTION_DIAL intent for the hotline number.
        click(about, R.id.phone);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(settings, R.id.problem);
        FAQActivity faq = follow(settings, FAQActivity.class);
        assertEquals(View.GONE, faq.findViewById(R.id.question_1_content).getVisibility());
        // Tapping a question title shows its answer, which starts hidden.
        click(faq, R.id.question_1_title);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.question_1_content).getVisibility());

        // a device with no app store: rating does nothing, and the settings stay
        shadowOf(app()).checkActivities(true);
        // With checkActivities(true), Robolectric throws when an intent resolves to no activity,
        // and this click must survive that case.
        click(settings, R.id.goto_appstore);
        assertNull(next(settings));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void logoutEndsSessionAndForgetsLogin() {
        signedInWithLock("1478");
        SettingActivity settings = start(SettingActivity.class);
        // Logout asks for confirmation. The positive button ends the session, clears the login
        // name and goes to the main screen.
        click(settings, R.id.logout_layout);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(app().isLogin());
        assertEquals("", pref().getLoginName());
        assertEquals(NewMainActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------------ J9 help

    @Test
    public void j9_helpMenuOpensPagesServiceChatAndHotline() {
        signedInWithLock("1478");
        NewUserGuideActivity guide = start(NewUserGuideActivity.class);
        // The six rows start their pages with started_from 1 to 6, in this order.
        int[] rows = {R.id.introduce, R.id.how_loan, R.id.how_invest, R.id.fee_introduce, R.id.save_ensure, R.id.faq};
        for (int i = 0; i < rows.length; i++) {
            click(guide, rows[i]);
            assertEquals(i + 1, await(guide).getIntExtra("started_from", 0));
        }
        // The FAQ row opens GuideWebViewActivity on PROBLEM_URL with category 4.
        click(guide, R.id.faq);
        GuideWebViewActivity page = follow(guide, GuideWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(HttpUrl.PROBLEM_URL + "?category=4", shadowOf(web).getLastLoadedUrl());

        // The service row starts an external chat activity, checked by its class name. The phone
        // row, once confirmed, dials the hotline.
        click(guide, R.id.kaopuniao_service);
        assertEquals("com.alibaba.mobileim.ui.ChattingActivity", await(guide).getComponent().getClassName());
        click(guide, R.id.phone_layout);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:4000000000", next(guide).getDataString());
    }

    @Test
    public void webViewShowsAgreementPageAndGatewayForm() {
        RegisterActivity register = start(RegisterActivity.class);
        // The agreement link loads AGREEMENT_REGISTER with a category parameter.
        click(register, R.id.procotol);
        WebViewActivity page = follow(register, WebViewActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HttpUrl.AGREEMENT_REGISTER + "?category="));

        // For a gateway page, started_from 4 with web_content makes the screen load the HTML
        // itself. The base URL must be the gateway's request address so that the form's relative
        // action resolves against it.
        String form = "<form action=\"/muser/publicRequests\" method=\"post\"><input type=\"submit\" value=\"充值\"></form>";
        Intent gateway = new Intent().putExtra("started_from", 4).putExtra("web_content", form);
        WebViewActivity charge = start(WebViewActivity.class, gateway);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) charge.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertEquals(HttpUrl.CHINAPNR_PUBLIC_REQUEST, shown.baseUrl);
        assertEquals(form, shown.data);
    }

    @Test
    public void staticGuidePagesLeadToLoanApplyAndInvest() {
        signedInWithLock("1478");
        HowLoanActivity howLoan = start(HowLoanActivity.class);
        // On the how-to-loan page the loan button opens LoanApplyActivity. The invest button on
        // the how-to-invest page finishes that screen with RESULT_OK instead.
        click(howLoan, R.id.loan);
        assertEquals(LoanApplyActivity.class.getName(), next(howLoan).getComponent().getClassName());
        HowInvestActivity howInvest = start(HowInvestActivity.class);
        click(howInvest, R.id.invest);
        assertEquals(RESULT_OK, shadowOf(howInvest).getResultCode());
        assertTrue(howInvest.isFinishing());
    }
}
