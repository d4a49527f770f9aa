/*
 * Drives the app's user screens under Robolectric against the stub server, checking each flow both
 * by what the screens show and by what the server holds afterwards. Static helpers send
 * form-encoded requests straight to the server, as another user's phone would, so a test can seed
 * state first: tokens, friendships, tags, comments and messages. The test then opens a screen and
 * reads the server's data back once the screen has acted. Screen helpers open profiles and read
 * tag chips, entry rows, list rows and dialog fields. Each test then walks one flow: the me tab,
 * profiles, editing, messages, chat, sign-in background work and the old tab host.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ConversationListActivity;
import com.belriza.kpn.gengmeidai.activity.message.FriendListActivity;
import com.belriza.kpn.gengmeidai.activity.user.EditEduInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.EditJobInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.PrivacySettingActivity;
import com.belriza.kpn.gengmeidai.activity.MainActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.loan.EduInfoActivity;
import com.belriza.kpn.gengmeidai.activity.message.helper.LoginSampleHelper;
import com.belriza.kpn.gengmeidai.activity.setting.SettingActivity;
import com.belriza.kpn.gengmeidai.activity.user.AddSchoolActivity;
import com.belriza.kpn.gengmeidai.activity.user.EditUserInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.InfoSafeActivity;
import com.belriza.kpn.gengmeidai.activity.user.InviteCodeActivity;
import com.belriza.kpn.gengmeidai.activity.user.MailBindActivity;
import com.belriza.kpn.gengmeidai.activity.user.MarkFriendActivity;
import com.belriza.kpn.gengmeidai.activity.user.MessageActivity;
import com.belriza.kpn.gengmeidai.activity.user.MyInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewCouponActivity;
import com.belriza.kpn.gengmeidai.activity.user.ShowBigImageActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserCenterActivity;
import com.belriza.kpn.gengmeidai.activity.user.UserInfoActivity;
import com.belriza.kpn.gengmeidai.entity.FileInfo;
import com.belriza.kpn.gengmeidai.entity.UserInfoRelation;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.view.TagView;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import stubserver.StubServer;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26-J33: me tab, own and other profiles, user info, messages, chat, background work, old tab host. */
public class UserJobsTest extends AppTest {

    /**
     * Three accounts used throughout; all of them sign in through token() with the same
     * READY_PASSWORD, and ME is the account the stub server has ready.
     */
    private static final String ME = StubServer.READY_MOBILE, MING = "13800000002", HONG = "13800000003";
    /**
     * User id of MING, for calls that take an id rather than a mobile; the tests use the literal
     * 10001 for ME's own id, since its visitor view is checked against edits made as ME.
     */
    private static final long MING_ID = 10002;

    // ------------------------------------------------------------------------------------ helpers

    /** A request straight to the server, as another user's phone (or this user's other device) sends it. */
    private static JSONObject api(String path, Object... kv) {
        // kv holds alternating keys and values, so an odd length fails with
        // ArrayIndexOutOfBoundsException when kv[i + 1] is read.
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Only values are URL-encoded, after String.valueOf, so numbers and longs can be
                // passed as they are; for ("token", t, "tag", 5) the body is token=<encoded
                // t>&tag=5, with no '&' before the first pair.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            // A new connection on every call, to the same BASE_URL the app's screens use, so both
            // sides see one server state.
            HttpURLConnection c = (HttpURLConnection) new URL(HttpUrl.BASE_URL + path).openConnection();
            // Ten-second limits make a stalled server fail the test instead of hanging it.
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send the form body as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body stream is closed before the reply is read; getInputStream then completes
            // the request and throws IOException on an HTTP error status.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter makes Scanner return the whole body as one token; an empty body
                // throws NoSuchElementException.
                JSONObject reply = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // Every reply must carry result=true, and the server's reason becomes the failure
                // message, so callers only ever get successful replies.
                assertTrue(reply.getString("reason"), reply.getBooleanValue("result"));
                return reply;
            }
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets helpers and the lambdas given to waitFor call the
            // server without declaring checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private static JSONObject data(String path, Object... kv) {
        // Returns only the data object; where data is an array, the tests call api and read
        // getJSONArray("data") instead.
        return api(path, kv).getJSONObject("data");
    }

    private static String token(String mobile) {
        // Signs in afresh on every call, so each server-side check uses a new token for that
        // mobile.
        return data("/user/signin", "mobile", mobile, "loginPass", StubServer.READY_PASSWORD).getString("token");
    }

    private static JSONObject ownerView(String mobile) {
        // The owner's view of a profile, reached with that user's own token; it still lists
        // entries that privacy hides from visitors.
        return data("/user/profile/view/owner", "token", token(mobile));
    }

    /** The two users become friends: b asked, a agreed. */
    private static void friends(String a, String b) {
        // b's token sends the invitation, then a's token lists the invitations a received and
        // agrees to the first one the list returns.
        String tb = token(b), ta = token(a);
        data("/user/sns/friend/invite", "token", tb, "mobile", a, "comeFrom", 3, "comment", "hi");
        JSONArray inv = api("/user/sns/friend/invitation/list", "token", ta).getJSONArray("data");
        data("/user/sns/friend/agree", "token", ta, "invitationId", inv.getJSONObject(0).get("invitationId"));
    }

    /** back, once the screen has finished on the server's reply. */
    private static void backOnReply(Activity from, Activity done) {
        // Waits for the screen to finish on its own after the server replies, and only then goes
        // back, so the screen returned to can show the saved state.
        waitFor(done::isFinishing);
        back(from, done);
    }

    /** Types into the dialog's own field and presses its positive button. */
    private static void answer(String value) {
        // Settles first so the dialog is showing; its view must be an EditText, or the cast fails.
        settle();
        ((EditText) shadowOf(dialog()).getView()).setText(value);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static ListView column(AlertDialog dialog, int index) {
        // The dialog's view is taken as a ViewGroup whose children are list columns; index picks
        // the column, such as 0 for the first wheel of the location picker.
        return (ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(index);
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both read false; an id missing from
        // the layout throws NullPointerException.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring over every entry logged under the tag, so a message prefix is
        // enough to find an entry.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** The own profile, opened from the me tab's header as the app does. */
    private static UserInfoActivity ownProfile() {
        // Opens the own profile through the header click, as a user would, instead of passing a
        // user id.
        UserCenterActivity me = start(UserCenterActivity.class);
        click(me, R.id.top);
        UserInfoActivity p = follow(me, UserInfoActivity.class);
        // The masked mobile appears only once the profile is filled from the server, so the wait
        // marks the reply as applied.
        waitFor(() -> text(p, R.id.user_mobile).contains("****"));
        return p;
    }

    /** Another user's profile, opened with the user id as the market lists do. */
    private static UserInfoActivity profileOf(long userId) {
        // The id goes in as a long extra; this is the path a visitor takes, and also the path a
        // user takes to reach their own profile by id.
        UserInfoActivity p = start(UserInfoActivity.class, new Intent().putExtra("user_id", userId));
        waitFor(() -> text(p, R.id.user_mobile).contains("****"));
        return p;
    }

    private static TagView tags(Activity p) {
        return (TagView) p.findViewById(R.id.tagview);
    }

    private static String tagText(TagView tags, int index) {
        // Each chip holds a name view and, in counted layouts, a count view; the result joins
        // them, so a tag named A clicked once reads A/1 and an uncounted chip reads just A.
        View tag = tags.getChildAt(index);
        TextView count = (TextView) tag.findViewById(R.id.count);
        return ((TextView) tag.findViewById(R.id.name)).getText() + (count == null ? "" : "/" + count.getText());
    }

    private static ListView list(View page) {
        // The pull-to-refresh wrapper holds the real ListView, whose header and footer rows item
        // and rows correct for.
        return ((RefreshLoadmoreListView) page.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Row i of a list with a header row, as the list shows it. */
    private static View item(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        // Offsets by the header count so that index 0 is the first data row; the adapter builds a
        // fresh view with no recycled view.
        return adapter.getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static int rows(ListView list) {
        // Counts data rows only: one header, one footer and 10 messages give getCount 12 and a
        // result of 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // ------------------------------------------------------------------------------------ J26 me tab

    @Test
    public void j26_meTabShowsTheServersSummaryAndItsEntries() {
        NewMainActivity main = home(ME);
        // The nickname is changed on the server after sign-in, so the wait below shows the me tab
        // reading it from the server when opened.
        data("/user/profile/edit", "token", token(ME), "nickName", "阿鸟");
        click(main, R.id.tab_me);
        UserCenterActivity me = follow(main, UserCenterActivity.class);
        waitFor(() -> "阿鸟".equals(text(me, R.id.user_name)));
        // The mobile is shown masked, with four asterisks in the middle.
        assertEquals("138****0001", text(me, R.id.user_mobile));
        // The badge shows the server's unreadMsg value as it is.
        assertEquals(data("/user/info", "token", token(ME)).getString("unreadMsg"), text(me, R.id.message_number));

        click(me, R.id.user_image);
        ShowBigImageActivity big = follow(me, ShowBigImageActivity.class);
        // The big-image screen receives the avatar URL from the owner view as its
        // image_display_uri extra.
        assertEquals(ownerView(ME).getJSONObject("profile").getString("avatar"), big.getIntent().getStringExtra("image_display_uri"));

        click(me, R.id.user_item_recommend);
        // The recommend entry is checked through the log, where the share reports the configured
        // title.
        assertTrue(logged("ShareStandIn", "share title=" + ResConfig.get().usercenterShareTitle));

        // Each pair is a clickable id and the screen it must start; each click is checked against
        // the intent await returns before the next click.
        Object[][] entries = {{R.id.top, UserInfoActivity.class}, {R.id.user_item_loan_info, MyInfoActivity.class},
                {R.id.user_item_safe, InfoSafeActivity.class}, {R.id.user_item_message, MessageActivity.class},
                {R.id.user_item_setting, SettingActivity.class}, {R.id.user_item_coupon, NewCouponActivity.class},
                {R.id.user_item_invite_code, InviteCodeActivity.class}};
        for (Object[] entry : entries) {
            click(me, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), await(me).getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------------------------------ J27 own profile

    private static String rowText(Activity p, int layoutId, int index, int id) {
        // layoutId is a container whose children are entry rows; index picks the row and id the
        // text view inside it.
        View row = ((ViewGroup) p.findViewById(layoutId)).getChildAt(index);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONObject visitorView(long userId) {
        // Asks by user id with no token, so it shows what other users see under the privacy
        // settings.
        return data("/user/profile/view/visitor", "userId", userId);
    }

    @Test
    public void j27_ownProfileTagsEntriesAndPrivacy() {
        home(ME);
        UserInfoActivity p = ownProfile();
        // The account starts with one tag, so child 1 is the add button, which opens the name
        // dialog.
        assertEquals("靠谱", tagText(tags(p), 0));
        tags(p).getChildAt(1).performClick();
        answer("爱读书");
        // Two tags plus the add button make three chips, and the new tag takes index 1.
        waitFor(() -> tags(p).getChildCount() == 3);
        assertEquals("爱读书", tagText(tags(p), 1));
        // Clicking the owner's own first tag hides it from visitors; the visitor view is polled
        // until it lists a single tag, the new one, as checked at the end.
        tags(p).getChildAt(0).performClick();
        waitFor(() -> visitorView(10001).getJSONArray("tags").size() == 1);

        click(p, R.id.add_edu);
        EditEduInfoActivity edu = follow(p, EditEduInfoActivity.class);
        setText(edu, R.id.university, "清华大学");
        setText(edu, R.id.enroll_time, "2018");
        setText(edu, R.id.graduate_time, "2021");
        click(edu, R.id.save);
        // The new entry is row 1 because the account already holds one education entry; the owner
        // view counts two at the end.
        backOnReply(p, edu);
        assertEquals("清华大学", rowText(p, R.id.edu_layout, 1, R.id.school));
        // Each year is followed by 年, with a dash between them: 2018 and 2021 read 2018年-2021年.
        assertEquals("2018年-2021年", rowText(p, R.id.edu_layout, 1, R.id.time));

        click(p, R.id.add_job);
        EditJobInfoActivity job = follow(p, EditJobInfoActivity.class);
        setText(job, R.id.company, "书店");
        setText(job, R.id.position, "店员");
        setText(job, R.id.start_time, "2021-07");
        setText(job, R.id.end_time, "2022-06");
        click(job, R.id.save);
        backOnReply(p, job);
        // Row 0, because the account has no work entry before this one.
        assertEquals("书店", rowText(p, R.id.job_layout, 0, R.id.company));

        click(p, R.id.privacy_setting_layout);
        PrivacySettingActivity privacy = follow(p, PrivacySettingActivity.class);
        click(privacy, R.id.setting_edu);
        // The education switch sets edu privacy to 0 on the server; visitors then see no
        // education, while work entries still show.
        waitFor(() -> ownerView(ME).getJSONObject("private").getIntValue("edu") == 0);
        privacy.onBackPressed();
        backOnReply(p, privacy);

        JSONObject visitor = visitorView(10001);
        assertEquals("爱读书", visitor.getJSONArray("tags").getJSONObject(0).getString("tagName"));
        assertTrue(visitor.getJSONArray("edus").isEmpty());
        assertEquals("店员", visitor.getJSONArray("works").getJSONObject(0).getString("position"));
        // Privacy hides entries only from visitors; the owner still gets both education entries.
        assertEquals(2, ownerView(ME).getJSONArray("edus").size());
    }

    @Test
    public void anEditedEntryReopensWithItsNewValuesAndDeleteRemovesIt() {
        // Seeds a work entry before sign-in, so the profile opens with one job row.
        data("/user/work/add", "token", token(ME), "companyName", "书店", "position", "店员", "startTime", "2016-07", "endTime", "2017-06");
        home(ME);
        UserInfoActivity p = ownProfile();
        ViewGroup edus = (ViewGroup) p.findViewById(R.id.edu_layout), works = (ViewGroup) p.findViewById(R.id.job_layout);
        edus.getChildAt(0).performClick();
        EditEduInfoActivity edu = follow(p, EditEduInfoActivity.class);
        // The first row is the account's ready education entry; enrolment moves to 2015 while
        // graduation keeps the stored year, giving 2015年-2018年.
        assertEquals("北京大学", text(edu, R.id.university));
        setText(edu, R.id.university, "清华大学");
        setText(edu, R.id.enroll_time, "2015");
        click(edu, R.id.save);
        backOnReply(p, edu);
        assertEquals("清华大学", rowText(p, R.id.edu_layout, 0, R.id.school));
        assertEquals("2015年-2018年", rowText(p, R.id.edu_layout, 0, R.id.time));

        edus.getChildAt(0).performClick();
        EditEduInfoActivity again = follow(p, EditEduInfoActivity.class);
        assertEquals("清华大学", text(again, R.id.university));
        // On an existing entry right_btn deletes it, after a confirmation dialog whose positive
        // button is pressed next.
        click(again, R.id.right_btn);
        settle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backOnReply(p, again);
        // The same container view is read again, so the profile rebuilt its rows in place.
        assertEquals(0, edus.getChildCount());
        assertTrue(ownerView(ME).getJSONArray("edus").isEmpty());

        works.getChildAt(0).performClick();
        EditJobInfoActivity job = follow(p, EditJobInfoActivity.class);
        setText(job, R.id.position, "店长");
        click(job, R.id.save);
        backOnReply(p, job);
        // Reopening the edited job shows the new position, so the row's stored data was updated
        // along with its text.
        works.getChildAt(0).performClick();
        assertEquals("店长", text(follow(p, EditJobInfoActivity.class), R.id.position));
    }

    // ------------------------------------------------------------------------------------ J28 another user's profile

    @Test
    public void j28_acceptAnInvitationThenChatAndRemark() {
        // MING invites ME before the profile opens, so the button offers to accept the invitation.
        data("/user/sns/friend/invite", "token", token(MING), "mobile", ME, "comeFrom", 3, "comment", "我是小明");
        home(ME);
        UserInfoActivity p = profileOf(MING_ID);
        assertEquals("小明", text(p, R.id.user_name));
        assertEquals("通过验证", text(p, R.id.add_friend));
        click(p, R.id.add_friend);
        // Accepting turns the button into send message, and the server's friend list now holds one
        // friend.
        waitFor(() -> "发送消息".equals(text(p, R.id.add_friend)));
        assertEquals("通过验证成功", toast());
        assertEquals(1, api("/user/sns/friend/list", "token", token(ME)).getJSONArray("data").size());

        // Once friends, the same button starts the chat screen.
        click(p, R.id.add_friend);
        Intent chat = await(p);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());

        UserInfoActivity again = profileOf(MING_ID);
        // A friend's profile shows the profile settings button, which leads to the remark screen.
        assertEquals("资料设置", text(again, R.id.right_btn));
        click(again, R.id.right_btn);
        MarkFriendActivity mark = follow(again, MarkFriendActivity.class);
        setText(mark, R.id.edit, "明哥");
        click(mark, R.id.save);
        backOnReply(again, mark);
        assertEquals("明哥", text(again, R.id.user_name));
        // The saved remark is stored as the friend's comment on the server.
        assertEquals("明哥", api("/user/sns/friend/list", "token", token(ME)).getJSONArray("data").getJSONObject(0).getString("comment"));
    }

    @Test
    public void visitorInvitesAFriendOnce() {
        home(ME);
        UserInfoActivity p = profileOf(MING_ID);
        assertEquals("加为好友", text(p, R.id.add_friend));
        // With no friendship and no pending invitation, the button asks for a greeting in a
        // dialog.
        click(p, R.id.add_friend);
        answer("我是小鸟");
        assertEquals("添加好友成功，等待对方确认", toast());
        // The button is disabled after sending, so a second tap cannot send another invitation.
        assertFalse(p.findViewById(R.id.add_friend).isEnabled());
        JSONObject inv = api("/user/sns/friend/invitation/list", "token", token(MING)).getJSONArray("data").getJSONObject(0);
        assertEquals("我是小鸟", inv.getString("comment"));
        // The invitation reaches the other user with the typed greeting and the same comeFrom
        // value, 3, that friends() sends.
        assertEquals(3, inv.getIntValue("comeFrom"));
        assertEquals(3, inv.getIntValue("processResult"));
    }

    @Test
    public void ownerAndVisitorSeeTheProfileDifferently() {
        String t = token(ME);
        // Toggles ME's first tag and sets edu privacy to 0 while work stays 1, all before MING
        // views the profile.
        long tag = ownerView(ME).getJSONArray("tags").getJSONObject(0).getLongValue("tag");
        data("/user/tag/edit", "token", t, "tag", tag);
        data("/user/private/edit", "token", t, "edu", 0, "work", 1);

        home(MING);
        // MING looks at ME's profile by id, so every owner-only control must be hidden.
        UserInfoActivity visitor = profileOf(10001);
        assertEquals("小鸟", text(visitor, R.id.user_name));
        assertTrue(shown(visitor, R.id.add_friend));
        assertFalse(shown(visitor, R.id.add_edu) || shown(visitor, R.id.add_job) || shown(visitor, R.id.privacy_setting_layout));
        assertEquals("小鸟的标签", text(visitor, R.id.tag_label));
        assertEquals(1, tags(visitor).getChildCount()); // the hidden tag is left out: only the add button
        // The empty-education text starts with the owner's nickname.
        assertEquals("小鸟" + str(R.string.exp_empty_label), text(visitor, R.id.edu_empty_text));

        // MING opening his own id shows no add-friend button, just as the own profile reached from
        // the me tab shows none.
        UserInfoActivity self = profileOf(MING_ID);
        assertFalse(shown(self, R.id.add_friend));
        UserInfoActivity owner = ownProfile();
        assertEquals("小明", text(owner, R.id.user_name));
        assertFalse(shown(owner, R.id.add_friend));
        assertTrue(shown(owner, R.id.add_edu) && shown(owner, R.id.privacy_setting_layout));
        assertEquals("我的标签", text(owner, R.id.tag_label));
    }

    @Test
    public void visitorTagsAndLikesWithTheServersCounts() {
        // HONG clicks MING's new tag once so it starts at count 1; ME's click then raises it to 2.
        data("/user/tag/add", "token", token(MING), "tagName", "学霸");
        data("/user/tag/click", "token", token(HONG), "tag", ownerView(MING).getJSONArray("tags").getJSONObject(0).get("tag"));
        home(ME);
        UserInfoActivity p = profileOf(MING_ID);
        assertEquals("学霸/1", tagText(tags(p), 0));

        tags(p).getChildAt(0).performClick();
        waitFor(() -> "学霸/2".equals(tagText(tags(p), 0)));
        // A tag added by a visitor starts at count 1 and takes index 1, which pushes the add
        // button to index 2.
        tags(p).getChildAt(1).performClick();
        answer("靠谱");
        waitFor(() -> tags(p).getChildCount() == 3);
        assertEquals("靠谱/1", tagText(tags(p), 1));
        JSONArray server = ownerView(MING).getJSONArray("tags");
        assertEquals(2, server.size());
        // The server agrees: two tags, and the first has accumulateCount 2.
        assertEquals(2, server.getJSONObject(0).getIntValue("accumulateCount"));
    }

    @Test
    public void tagLimitReplyKeepsTheTags() {
        String t = token(ME);
        // Nine more tags on top of the account's one make ten.
        for (int i = 1; i < 10; i++) {
            data("/user/tag/add", "token", t, "tagName", "标签" + i);
        }
        home(ME);
        UserInfoActivity p = ownProfile();
        // Ten tags plus the add button make eleven chips, and child 10 is the add button.
        assertEquals(11, tags(p).getChildCount());
        tags(p).getChildAt(10).performClick();
        answer("第十一个");
        // The server refuses an eleventh tag; the screen shows the refusal and keeps its eleven
        // chips, and the server still holds ten tags.
        assertEquals("标签数量超出", toast());
        assertEquals(11, tags(p).getChildCount());
        assertEquals(10, ownerView(ME).getJSONArray("tags").size());
    }

    @Test
    public void aCountedTagWiderThanTheProfileIsCutToItsWidth() {
        // The name repeats 200 times, far wider than the profile.
        String name = String.join("", java.util.Collections.nCopies(200, "学霸"));
        data("/user/tag/add", "token", token(MING), "tagName", name);
        data("/user/tag/click", "token", token(HONG), "tag", ownerView(MING).getJSONArray("tags").getJSONObject(0).get("tag"));
        home(ME);
        UserInfoActivity p = profileOf(MING_ID);
        // After layout the chip keeps the full name and its count in its text, but its width is
        // cut to exactly the tag view's width.
        settle();
        assertEquals(name + "/1", tagText(tags(p), 0));
        assertEquals(tags(p).getWidth(), tags(p).getChildAt(0).getWidth());
    }

    @Test
    public void removingAFriendTurnsTheButtonBack() {
        friends(ME, MING);
        home(ME);
        UserInfoActivity p = profileOf(MING_ID);
        assertEquals("发送消息", text(p, R.id.add_friend));
        click(p, R.id.right_btn);
        MarkFriendActivity mark = follow(p, MarkFriendActivity.class);
        // On the remark screen right_btn removes the friend, after a confirmation dialog.
        click(mark, R.id.right_btn);
        settle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backOnReply(p, mark);
        assertEquals("删除成功", toast());
        // Back on the profile, the button offers friendship again and the server's friend list is
        // empty.
        assertEquals("加为好友", text(p, R.id.add_friend));
        assertTrue(api("/user/sns/friend/list", "token", token(ME)).getJSONArray("data").isEmpty());
    }

    @Test
    public void emptyRemarkAndEmptyMailAreCaughtBeforeSending() {
        // The remark screen is given its relation and names as extras directly, without going
        // through a profile.
        UserInfoRelation relation = new UserInfoRelation();
        relation.isFriend = true;
        relation.friendId = MING_ID;
        relation.comment = "";
        MarkFriendActivity mark = start(MarkFriendActivity.class, new Intent().putExtra("user_info_relation", relation)
                .putExtra("friend_id_baichuan", "kpn0610002").putExtra("nick_name", "小明"));
        // A remark of spaces only counts as empty: the screen shows a toast and stays open.
        setText(mark, R.id.edit, "   ");
        click(mark, R.id.save);
        settle();
        assertEquals("请填写备注", toast());
        assertFalse(mark.isFinishing());

        // An empty mail field is caught the same way, with the hint shown as a toast.
        MailBindActivity mail = start(MailBindActivity.class);
        click(mail, R.id.save);
        settle();
        assertEquals(str(R.string.mail_bind_hint), toast());
        assertFalse(mail.isFinishing());
    }

    // ------------------------------------------------------------------------------------ J29 edit user info

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the new avatar is decoded from its file
    public void j29_editUserInfoFromTheProfile() throws Exception {
        home(ME);
        UserInfoActivity p = ownProfile();
        click(p, R.id.right_btn);
        EditUserInfoActivity e = follow(p, EditUserInfoActivity.class);
        settle();

        click(e, R.id.head_image_layout);
        // Item 1 of the photo source dialog picks from the album; the next test uses item 0 for
        // the camera.
        shadowOf(dialog()).clickOnItem(1);
        Intent album = await(e);
        // A real 4x4 PNG, because native graphics mode decodes the file; the result hands it back
        // as a FileInfo whose uploadPath points at it.
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileInfo file = new FileInfo();
        file.uploadPath = png.getPath();
        shadowOf(e).receiveResult(album, RESULT_OK, new Intent().putExtra("file", file));
        waitFor(() -> str(R.string.upload_head_image_success_toast).equals(toast()));

        click(e, R.id.mail_bind_not_layout);
        MailBindActivity mail = follow(e, MailBindActivity.class);
        // The address is entered with spaces around it, and the bound text shows it trimmed.
        setText(mail, R.id.edit, " niao@example.cn ");
        click(mail, R.id.save);
        backOnReply(e, mail);
        // Once a mail is bound, the bound row replaces the not-bound row.
        assertTrue(shown(e, R.id.mail_bind_layout));
        assertEquals("niao@example.cn", text(e, R.id.mail_bind_text));

        setText(e, R.id.nick_name, "飞鸟");
        setText(e, R.id.signature, "好好学习");
        setText(e, R.id.qq, "12345");
        click(e, R.id.location_layout);
        settle();
        // Picks item 1 in the first column and confirms, which yields a three-part location; the
        // profile later shows only its first two parts.
        column(dialog(), 0).performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("广东 广州市 天河区", text(e, R.id.location));
        click(e, R.id.right_btn);
        backOnReply(p, e);
        assertEquals("飞鸟", text(p, R.id.user_name));
        assertEquals("好好学习", text(p, R.id.user_description));
        assertEquals("广东 广州市", text(p, R.id.user_location));

        JSONObject profile = ownerView(ME).getJSONObject("profile");
        // Joins the server's fields with slashes so one assertion covers them all; the field names
        // are the server's own.
        assertEquals("飞鸟/好好学习/12345/广东/广州市/天河区", profile.getString("nickName") + "/" + profile.getString("desc") + "/"
                + profile.getString("qq") + "/" + profile.getString("province") + "/" + profile.getString("ctiy") + "/" + profile.getString("country"));
        // The uploaded avatar's URL lies under the server's upload path.
        assertTrue(profile.getString("avatar").contains("/upload/"));
        assertEquals("niao@example.cn", data("/user/info", "token", token(ME)).getString("email"));
    }

    @Test
    public void aSecondEditKeepsTheSavedQq() {
        home(ME);
        UserInfoActivity p = ownProfile();
        click(p, R.id.right_btn);
        EditUserInfoActivity e = follow(p, EditUserInfoActivity.class);
        setText(e, R.id.qq, "12345");
        click(e, R.id.right_btn);
        backOnReply(p, e);
        click(p, R.id.right_btn);
        EditUserInfoActivity again = follow(p, EditUserInfoActivity.class);
        // Reopening the editor shows the saved QQ, so the editor loads it back rather than
        // starting empty.
        assertEquals("12345", text(again, R.id.qq));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the shot is decoded from its file
    public void avatarShotArrivesAfterTheScreenWasRecreatedBehindTheCamera() throws Exception {
        home(ME);
        UserInfoActivity p = ownProfile();
        click(p, R.id.right_btn);
        // The editor is built through its own controller from the intent the profile started, so
        // the test can recreate it later.
        org.robolectric.android.controller.ActivityController<EditUserInfoActivity> e =
                org.robolectric.Robolectric.buildActivity(EditUserInfoActivity.class, await(p)).setup();
        settle();
        click(e.get(), R.id.head_image_layout);
        // Item 0 takes a photo; the camera intent names its output file in EXTRA_OUTPUT.
        shadowOf(dialog()).clickOnItem(0);
        Intent camera = await(e.get());
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // The folder is created and a JPEG written at that path, where a camera would leave the
        // shot.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Recreating the screen before the result arrives matches the system destroying it behind
        // the camera; the upload must still succeed afterwards.
        e.recreate();
        settle();
        // The result carries no data, because the shot arrives only through the output file.
        shadowOf(e.get()).receiveResult(camera, RESULT_OK, null);
        waitFor(() -> str(R.string.upload_head_image_success_toast).equals(toast()));
    }

    @Test
    public void infoSafeMasksTheIdentityAndSendsTheVerificationMail() {
        // A mail is saved on the server before the screen opens, so its bound row shows.
        data("/user/email/verify/save", "token", token(ME), "email", "niao@example.cn");
        home(ME);
        InfoSafeActivity safe = start(InfoSafeActivity.class);
        assertEquals("138****0001", text(safe, R.id.mobile_number));
        // The real name is masked after its first character.
        assertEquals("张**", text(safe, R.id.real_name_auth));
        assertEquals("niao@example.cn", text(safe, R.id.mail_bind_text));
        click(safe, R.id.mail_bind_layout);
        // Tapping the bound mail row shows a dialog and puts a verification message at the top of
        // the server's message list.
        waitFor(() -> dialog() != null && dialog().isShowing());
        JSONArray msgs = data("/message/list/messages", "token", token(ME)).getJSONArray("results");
        assertEquals("邮箱验证", msgs.getJSONObject(0).getString("title"));
    }

    @Test
    public void realNameRowStaysUnverifiedWhenTheOpeningScreenIsLeft() {
        // A fresh account with no real-name verification.
        StubServer.addUser("13900000078", "123456");
        home("13900000078");
        InfoSafeActivity safe = start(InfoSafeActivity.class);
        click(safe, R.id.real_name_not_auth_layout);
        // Coming back from the started screen without finishing it leaves the row unverified.
        assertTrue(next(safe) != null);
        comeBack(safe);
        assertTrue(shown(safe, R.id.real_name_not_auth_layout));
        assertFalse(shown(safe, R.id.real_name_auth_layout));
    }

    @Test
    public void myInfoShowsTheServersProgressAndOpensTheEditors() {
        home(MING);
        MyInfoActivity info = start(MyInfoActivity.class);
        String done = str(R.string.completed);
        // MING's account shows all three sections as completed, as the server reports them.
        waitFor(() -> done.equals(text(info, R.id.edu_status)));
        assertEquals(done, text(info, R.id.personal_status));
        assertEquals(done, text(info, R.id.auth_status));
        click(info, R.id.edu_layout);
        assertEquals(EduInfoActivity.class.getName(), await(info).getComponent().getClassName());
    }

    // ------------------------------------------------------------------------------------ J30 messages and comments

    @Test
    public void j30_messagesAndCommentsWithBadgeAndMarkRead() {
        // HONG comments on MING's loan by its id, which gives MING one unread comment.
        String loan = data("/user/info", "token", token(MING)).getString("loanId");
        api("/loan/detail/comment", "token", token(HONG), "contractNumber", loan, "content", "加油");
        home(MING);
        MessageActivity m = start(MessageActivity.class);
        waitFor(() -> shown(m, R.id.comment_number));
        assertEquals("1", text(m, R.id.comment_number));
        ViewGroup pager = (ViewGroup) m.findViewById(R.id.viewpager);
        // Pager child 0 is the messages page and child 1 the comments page.
        ListView messages = list(pager.getChildAt(0)), comments = list(pager.getChildAt(1));
        assertEquals(1, rows(comments));
        assertEquals("加油", ((TextView) item(comments, 0).findViewById(R.id.content)).getText().toString());
        JSONObject server = data("/message/list/messages", "token", token(MING));
        // The messages list holds every message the server counts.
        assertEquals(server.getIntValue("totalRecord"), rows(messages));

        click(m, R.id.tab_comment);
        // The comment tab moves the pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        int unread = data("/user/info", "token", token(MING)).getIntValue("unreadMsg");
        // Tapping the first message marks it read: the server's unread count drops by one and the
        // row's unread dot becomes INVISIBLE rather than GONE.
        item(messages, 0).performClick();
        waitFor(() -> data("/user/info", "token", token(MING)).getIntValue("unreadMsg") == unread - 1);
        assertEquals(View.INVISIBLE, item(messages, 0).findViewById(R.id.unread).getVisibility());
    }

    @Test
    public void messagesPageInAndMarkReadSendsTheTappedOne() {
        String t = token(ME);
        data("/user/email/verify/save", "token", t, "email", "niao@example.cn");
        // Eleven verification mails, on top of the messages the account already has, push the
        // total past one page of ten.
        for (int i = 0; i < 11; i++) {
            data("/user/email/verify/send", "token", t);
        }
        int total = data("/message/list/messages", "token", t).getIntValue("totalRecord");
        home(ME);
        MessageActivity m = start(MessageActivity.class);
        ListView messages = list(((ViewGroup) m.findViewById(R.id.viewpager)).getChildAt(0));
        // Only the first page of ten is shown at first.
        waitFor(() -> rows(messages) == 10);
        messages.setSelection(messages.getCount() - 2); // the last row: the footer takes no selection
        // Scrolling to the end loads later pages until every message the server counts is shown.
        waitFor(() -> rows(messages) == total);
        // Only mail messages were added, so the comment badge stays hidden.
        assertFalse(shown(m, R.id.comment_number));

        item(messages, total - 1).performClick(); // the oldest: the welcome message
        // The oldest message is index total - 11 on page 2: with 12 messages page 1 holds 10, so
        // the oldest is index 1 on page 2.
        waitFor(() -> "1".equals(data("/message/list/messages", "token", t, "pageNo", 2).getJSONArray("results")
                .getJSONObject(total - 11).getString("readed")));
        // The newest message stays unread, so only the tapped message was marked read.
        assertEquals("0", data("/message/list/messages", "token", t).getJSONArray("results").getJSONObject(0).getString("readed"));
    }

    // ------------------------------------------------------------------------------------ J31 chat

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the string,
        // or null if none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void j31_friendListFromTheChatTitleThenAChatCustomisedByTheApp() {
        // ME and MING are friends with a remark, and HONG has a pending invitation to ME.
        friends(ME, MING);
        data("/user/sns/friend/remark", "token", token(ME), "friendId", MING_ID, "comment", "明哥");
        data("/user/sns/friend/invite", "token", token(HONG), "mobile", ME, "comeFrom", 3, "comment", "我是小红");
        NewMainActivity main = home(ME);
        click(main, R.id.tab_chat);
        Activity chats = follow(main, ConversationListActivity.class);
        click(chats, R.id.friend_list);
        FriendListActivity friends = follow(chats, FriendListActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.listview);
        // The friend list shows one friend, under the remark rather than the nickname.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View friend = list.getAdapter().getView(0, null, list);
        assertEquals("明哥", ((TextView) friend.findViewById(R.id.item_text)).getText().toString());

        click(friends, R.id.tab_new_friend);
        ListView invitations = (ListView) friends.findViewById(R.id.invitation_listview);
        waitFor(() -> invitations.getAdapter().getCount() > 0);
        // Accepting HONG's invitation on the new-friend tab adds a second friend.
        invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.accept).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The row view built before accepting still opens the chat, with the remark as its title.
        friend.findViewById(R.id.item_text).performClick();
        ChattingActivity chat = follow(friends, ChattingActivity.class);
        waitFor(() -> "明哥".equals(text(chat, R.id.title)));
        // The chat carries the app's own location entry, found by its text.
        assertTrue(find(chat.getWindow().getDecorView(), "位置") != null);
        // The Say-Hi button sends Hi as the first message the conversation loads.
        find(chat.getWindow().getDecorView(), "Say-Hi").performClick();
        YWConversation conversation = WXAPI.getInstance().getConversationManager()
                .getConversationByConversationId(chat.getIntent().getStringExtra(ChattingActivity.EXTRA_CONVERSATION_ID));
        assertEquals("Hi", conversation.getMessageLoader().getLoadedMessages().get(0).getMessageBody().getContent());

        Activity list2 = start(ConversationListActivity.class);
        // The conversation list row shows the remark and the last message on two lines.
        assertTrue(find(list2.getWindow().getDecorView(), "明哥\nHi") != null);
    }

    @Test
    public void chatWarnsWhenTheFriendHasDeletedYou() {
        friends(ME, MING);
        home(ME);
        // The chat intent for the friend's chat id is kept so the same chat can be opened twice.
        Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent("kpn0610002");
        ChattingActivity chat = start(ChattingActivity.class, intent);
        waitFor(() -> "小明".equals(text(chat, R.id.title)));
        settle();
        // No warning while both are still friends.
        assertNull(dialog());

        // MING removes ME (id 10001), so opening the same chat again shows the warning dialog.
        data("/user/sns/friend/remove", "token", token(MING), "friendId", 10001);
        start(ChattingActivity.class, intent);
        waitFor(() -> dialog() != null);
        assertEquals("对方已将您从好友中删除，消息将无法送达", shadowOf(dialog()).getMessage().toString());
    }

    // ------------------------------------------------------------------------------------ J32 background work

    @Test
    public void j32_signInSetsThePushAliasReportsTheLocationAndCountsPages() {
        // The location properties exist only during sign-in and are cleared in finally, so other
        // tests never see them.
        System.setProperty("stub.location.latitude", "30.2743791234");
        System.setProperty("stub.location.longitude", "120.14225");
        try {
            home(ME);
        } finally {
            System.clearProperty("stub.location.latitude");
            System.clearProperty("stub.location.longitude");
        }
        assertTrue(logged("JPushStandIn", "alias set: " + ME));
        waitFor(() -> StubServer.location(ME) != null);
        JSONObject at = JSON.parseObject(StubServer.location(ME));
        // The latitude is cut, not rounded, to five decimals: 30.2743791234 becomes 30.27437,
        // where rounding would give 30.27438.
        assertEquals("30.27437", at.getString("latitude"));
        assertEquals("120.14225", at.getString("longitude"));
        assertEquals("北京市东城区东长安街", at.getString("address"));
        // Page starts are recorded from the first screen onward, the login screen included.
        assertTrue(logged("AnalyticsStandIn", "page start LoginActivity"));
    }

    @Test
    public void locationSwitchOffInSettingsStopsTheReportAfterSignIn() {
        SettingActivity settings = start(SettingActivity.class);
        // The switch starts on; after the click, a newly started settings screen reads it off, so
        // the choice is stored.
        assertTrue(((CompoundButton) settings.findViewById(R.id.location_button)).isChecked());
        click(settings, R.id.location_button);
        assertFalse(((CompoundButton) start(SettingActivity.class).findViewById(R.id.location_button)).isChecked());
        home(ME);
        settle();
        // With the switch off, sign-in reports no location.
        assertNull(StubServer.location(ME));
    }

    @Test
    public void crashHandlerTellsTheUserAndClosesTheApp() {
        UserCenterActivity me = start(UserCenterActivity.class);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app installs its own default handler.
        assertTrue(handler instanceof UncaughtHandler);
        // Calling the handler directly on the test thread finishes open screens, kills the process
        // as ShadowProcess records it, and shows the exception toast.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(me.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(str(R.string.exception_toast), toast());
    }

    // ------------------------------------------------------------------------------------ J33 old tab host

    private static Fragment tab(MainActivity main, int tabId) {
        // The fragments are tagged with the tab's id written as a string.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId));
    }

    private static String text(Fragment tab, int id) {
        // Reads from the fragment's own view, so the fragment must already have one.
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void j33_oldTabHostRefreshesEachTabAndHandsBackResults() {
        home(ME);
        // The deposit comes first, so the balances read next include it; the tabs show them
        // formatted to two decimals.
        StubServer.deposit(ME, 100);
        JSONObject info = data("/user/info", "token", token(ME));
        MainActivity main = start(MainActivity.class);
        Fragment wallet = tab(main, R.id.tab_home);
        waitFor(() -> CommonUtils.get2DecimalValue(info.getString("availableBalance")).equals(text(wallet, R.id.available_amount)));

        click(main, R.id.tab_user_center);
        Fragment center = tab(main, R.id.tab_user_center);
        waitFor(() -> "小鸟".equals(text(center, R.id.user_name)));
        center.getView().findViewById(R.id.user_item_setting).performClick();
        Intent settings = await(main);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // An OK result from settings sends the host back to the home tab.
        shadowOf(main).receiveResult(settings, RESULT_OK, null);
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.tab_group)).getCheckedRadioButtonId());

        click(main, R.id.tab_user);
        Fragment user = tab(main, R.id.tab_user);
        waitFor(() -> CommonUtils.get2DecimalValue(info.getString("balance")).equals(text(user, R.id.balance_number)));
        // The account has one bank card.
        assertEquals("1", text(user, R.id.bankcard_number));
        // The top row opens the user info editor, filled with the nickname.
        user.getView().findViewById(R.id.top).performClick();
        EditUserInfoActivity edit = follow(main, EditUserInfoActivity.class);
        assertEquals("小鸟", text(edit, R.id.nick_name));
    }

    // ------------------------------------------------------------------------------------ registration slip

    @Test
    public void anotherSchoolDropsTheCollegeChosenForTheFirst() {
        home(ME);
        AddSchoolActivity s = start(AddSchoolActivity.class);
        settle();
        click(s, R.id.school_layout);
        // Confirming the school picker straight away keeps its default choice.
        press(DialogInterface.BUTTON_POSITIVE);
        click(s, R.id.college_layout);
        settle();
        // The first college of that school is chosen.
        shadowOf(dialog()).clickOnItem(0);
        assertNotEquals("", text(s, R.id.college_text));

        click(s, R.id.school_layout);
        settle();
        // Choosing another school in the second column clears the college, so saving then asks for
        // a college.
        column(dialog(), 1).performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(s, R.id.college_text));
        setText(s, R.id.nickname_edit, "小鸟");
        setText(s, R.id.sign_edit, "你好");
        click(s, R.id.save);
        assertEquals(str(R.string.college_empty_toast), toast());
    }

    @Test
    public void collegeTappedBeforeItsListArrivesKeepsTheScreen() {
        home(ME);
        AddSchoolActivity s = start(AddSchoolActivity.class);
        settle();
        click(s, R.id.school_layout);
        // Confirms the school picker and idles only the main looper, so the college list may not
        // have arrived yet.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotEquals("", text(s, R.id.school_text));
        // The first college tap comes before the list arrives and must leave the screen open; the
        // second tap, after settling, shows the list.
        click(s, R.id.college_layout);
        settle();
        click(s, R.id.college_layout);
        settle();
        shadowOf(dialog()).clickOnItem(0);
        assertNotEquals("", text(s, R.id.college_text));
    }
}
