/*
 * Runs MailBindActivity's save through the app's request path against StubServer and checks how
 * each reply is routed. signedInMailBind signs in, opens the bound screen and clears what sign-in
 * started, so the later checks only see what the save itself started. The second test signs in and
 * scans the log.
 */
package com.belriza.kpn.gengmeidai;

import android.view.View;

import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.user.MailBindActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseActivity.httpRequest through asynchttp to the server replacement, and the routing of its
 * reply: result true → onRequestSuccess, false → onRequestError with the server's reason,
 * code 101001 → LoginActivity for result.
 */
public class HttpLayerTest extends AppTest {

    /**
     * Signs in before starting MailBindActivity, so the screen starts with a session.
     */
    private MailBindActivity signedInMailBind() {
        start(NewMainActivity.class);
        signIn(StubServer.READY_MOBILE, StubServer.READY_PASSWORD);
        MailBindActivity screen = start(MailBindActivity.class);
        // Drains both queues of started activities, plain and for-result, until both are empty;
        // otherwise the assertNull below could find an activity left over from sign-in.
        while (next(screen) != null || shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the screens the sign-in opened
        }
        return screen;
    }

    @Test
    public void failedAndExpiredRepliesAreRouted() {
        MailBindActivity screen = signedInMailBind();
        setText(screen, R.id.edit, "not-a-mail");
        click(screen, R.id.save);
        waitFor(() -> "邮箱格式不正确".equals(toast()));
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());

        // the server forgets the session: code 101001 opens the log-in screen for result
        StubServer.reset();
        setText(screen, R.id.edit, "reader@example.com");
        click(screen, R.id.save);
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Both the target class and the request code must match.
        assertEquals(555, login.requestCode);
        assertEquals(str(R.string.token_time_out), toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signInKeepsPasswordAndTokenOutOfTheLog() {
        start(NewMainActivity.class);
        signIn(StubServer.READY_MOBILE, StubServer.READY_PASSWORD);
        // Every message logged under "runkk" during sign-in must contain neither the literal
        // loginPass nor the current token taken from app().
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("runkk")) {
            String msg = String.valueOf(item.msg);
            assertFalse(msg, msg.contains("loginPass") || msg.contains(app().userToken));
        }
    }
}
