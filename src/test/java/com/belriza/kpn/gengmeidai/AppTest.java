/*
 * Shared helpers for Robolectric tests that drive the app against a StubServer running in the same
 * process. The server starts once per class and is reset before each test, and settle runs after
 * each test. Screens are built with ActivityController, and the controllers are kept so a screen
 * can later be paused and resumed. Robolectric only records Intents that screens start, so
 * navigation reads the next recorded Intent and starts it as a new activity. Waiting alternates
 * short real sleeps, which give the server's reply threads time, with advancing the main looper's
 * clock so posted and delayed work runs.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server replacement runs in this process, and the main looper is run
 * while the app's HTTP replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    /** Replies still on their way land in this test, not in the next one. */
    @After
    public void settleReplies() {
        settle();
    }

    public static KaopuniaoApp app() {
        return KaopuniaoApp.getInstance();
    }

    public static String str(int id) {
        return app().getString(id);
    }

    /** Runs the main looper (advancing its clock) until the condition holds, or fails after 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The 15 s deadline is measured on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                // Each round advances the looper by 50 ms for about 20 ms of real time, running
                // every post that has come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending replies arrive for a short while. */
    public static void settle() {
        // The 25 rounds give about 500 ms of real time and 1250 ms of looper time.
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass replaces the component of a passed Intent, so a recorded Intent can be started
        // here with its extras intact.
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(app(), cls);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, i).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * The weak keys keep screens from being held after a test drops them. comeBack needs an
     * activity that came from start, since only those are entered here.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    /** The user comes back to a screen (started by start) from another one: it pauses and resumes. */
    public static void comeBack(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** Pulls the list down past its refresh header and lets go, as a finger does. */
    public static void pull(View list) {
        // The first move goes one pixel past the touch slop, so it counts as a drag. The move then
        // travels a further 200 dp. For example, with a slop of 8 and a density of 1, the y values
        // are 5, 14, 214 and 214.
        float slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1;
        float far = 200 * list.getResources().getDisplayMetrics().density;
        float[] ys = {5, 5 + slop, 5 + slop + far, 5 + slop + far};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // All four events share the down time t and are 20 ms apart, and each is placed at the
            // list's horizontal centre.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], list.getWidth() / 2f, ys[i], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Scrolls the list to its last row (above any footer); the next looper run lays it out. */
    public static void scrollToEnd(ListView list) {
        // getCount includes header and footer rows. With 12 rows, one of them a footer, the
        // selection is 10.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
    }

    /** Scrolls the list back to its first row, as a finger does (header rows can't be selected). */
    public static void scrollToTop(ListView list) {
        // Half-height steps continue until the first row is at the top and not cut off. The count
        // of 100 bounds the loop.
        for (int i = 0; i < 100 && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0); i++) {
            list.scrollListBy(-list.getHeight() / 2);
        }
    }

    /** The page the activity opened next in WebViewActivity (for the given started_from): its HTML, or else its URL. */
    public static String webPage(Activity from, int startedFrom) {
        Intent i = next(from);
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        // A missing started_from extra reads as 0.
        assertEquals(startedFrom, i.getIntExtra("started_from", 0));
        WebView web = (WebView) start(WebViewActivity.class, i).findViewById(R.id.webview);
        // HTML loaded through loadDataWithBaseURL takes precedence over the last loaded URL.
        return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : shadowOf(web).getLastLoadedUrl();
    }

    /** The next screen the activity started, or null. */
    public static Intent next(Activity activity) {
        // Each call removes the Intent it returns from Robolectric's queue, so successive calls
        // walk the started screens in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the activity starts another screen and returns that Intent. */
    public static Intent await(Activity activity) {
        final Intent[] started = new Intent[1];
        // Because next consumes the Intent, the condition stores it in a one-element array, which
        // a lambda may assign to. Otherwise the Intent would be lost once it was seen.
        waitFor(() -> (started[0] = next(activity)) != null);
        return started[0];
    }

    /** Starts the screen the activity opened next (waiting for it), which must be of this class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = await(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Starts the screen the activity has already opened, which must be of this class. */
    public static <T extends Activity> T open(Class<T> cls, Activity from) {
        // Nothing is awaited here: the Intent must already be queued when this is called.
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    public static void back(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        // done.getIntent() is the Intent that from started for a result, so Robolectric can match
        // it to from's pending request and deliver the code and data.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest AlertDialog and lets replies arrive. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        settle();
    }

    /** The row the list shows at this position (header rows counted), bound as the list binds it. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build and bind a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void setText(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
    }

    /** Signs in through the app's own log-in screen, as a person would. */
    public static void signIn(String mobile, String password) {
        Activity login = start(com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity.class);
        setText(login, R.id.mobile, mobile);
        setText(login, R.id.password, password);
        click(login, R.id.login);
        // The test is signed in only once the app reports a login; a failed sign-in ends in the 15
        // s timeout.
        waitFor(() -> app().isLogin());
    }

    /** The main screen, then log-in through the app's own log-in screen; the screens the log-in opened are dropped. */
    public static NewMainActivity home(String mobile) {
        NewMainActivity main = start(NewMainActivity.class);
        signIn(mobile, StubServer.READY_PASSWORD);
        settle();
        // Each call consumes one recorded Intent, so the loop empties the queue. A later next,
        // follow or open then sees only screens the test itself opens.
        while (next(main) != null) {
            // the log-in's own follow-ups (lock setup) are not part of the jobs
        }
        return main;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
