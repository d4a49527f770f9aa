/*
 * Drives the loan screens end to end under Robolectric against StubServer. Each test signs in a
 * seeded borrower, starts activities, taps views and answers dialogs, then reads texts, toasts and
 * the intents the screens start. Robolectric does not run a started activity by itself, so a test
 * takes the next started intent, starts its target with it and hands the result back through
 * receiveResult; the call order follows the real screen flow. Server replies arrive
 * asynchronously, so asserts come after waitFor or settle. Section helpers fill and save each
 * checklist part, and two ContentProvider subclasses answer for the phone book and the device's
 * pictures.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.activity.CalculatorActivity;
import com.belriza.kpn.gengmeidai.activity.WebViewActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.loan.AuthInfoActivity;
import com.belriza.kpn.gengmeidai.activity.loan.ConfirmSubmitActivity;
import com.belriza.kpn.gengmeidai.activity.loan.EditImageActivity;
import com.belriza.kpn.gengmeidai.activity.loan.EduInfoActivity;
import com.belriza.kpn.gengmeidai.activity.loan.LoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.loan.LoanInfoActivity;
import com.belriza.kpn.gengmeidai.activity.loan.LoanSubmitSuccessActivity;
import com.belriza.kpn.gengmeidai.activity.loan.NewLoanApplyActivity;
import com.belriza.kpn.gengmeidai.activity.loan.PersonalInfoActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.activity.user.loan.MyLoanActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;
import com.belriza.kpn.gengmeidai.adapter.CurrentLoanAdapter;
import com.belriza.kpn.gengmeidai.http.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20-J25: the loan application checklist and its four sections, and "my loans", against the server
 * replacement. Borrowers of the seeded data: 13800000001 (no loan yet), 13800000002 (a loan in
 * bidding), 13800000003 (a category 1 loan in bidding), 13800000004 (a loan being repaid, 2 of 12 paid).
 */
public class LoanJobsTest extends AppTest {

    /**
     * Seeded borrowers who sign in with the shared password in login; the my-loans tests read the
     * state of each one's loan.
     */
    private static final String MING = "13800000002", HONG = "13800000003", GANG = "13800000004";

    // ------------------------------------------------------------------------------------ J20

    @Test
    public void j20_applicationIsSavedSectionBySectionAndSubmitted() {
        login(StubServer.READY_MOBILE);
        // Built through a kept controller rather than started, so the checklist can be paused and
        // resumed after the sections are saved.
        ActivityController<NewLoanApplyActivity> checklist = build(NewLoanApplyActivity.class,
                new Intent().putExtra("loan_category", 0));
        NewLoanApplyActivity apply = checklist.get();
        // Waits until the disabled submit shows before the initial texts are read.
        waitFor(() -> !apply.findViewById(R.id.submit).isEnabled());
        assertEquals("提交申请", text(apply, R.id.submit));
        assertEquals("资料完成度已达到：0%", text(apply, R.id.percent));

        // Each section is saved in its own screen, which finishes. The checklist is not told about
        // it, so its progress stays stale until it is resumed.
        saveBasic(apply);
        saveEdu(apply);
        savePersonal(apply);
        uploadPhotos(apply);
        // Pausing and resuming makes the checklist ask for its progress again. Four saved sections
        // at 25% each give 100% and enable submit.
        checklist.pause().resume();
        waitFor(() -> text(apply, R.id.percent).endsWith("100%") && apply.findViewById(R.id.submit).isEnabled());
        assertEquals("已完成", text(apply, R.id.auth_status));

        click(apply, R.id.submit);
        // The category given to the checklist is carried on to the confirmation.
        Intent confirmIntent = next(apply);
        assertEquals(0, confirmIntent.getIntExtra("loan_category", -1));
        ConfirmSubmitActivity confirm = start(ConfirmSubmitActivity.class, confirmIntent);
        waitFor(() -> text(confirm, R.id.loan_title).equals("毕业设计经费"));
        // Submitting before the agreement is ticked only toasts; the screen stays open.
        click(confirm, R.id.submit);
        assertEquals("请先同意借款人协议", toast());
        ((CheckBox) confirm.findViewById(R.id.procotol_checkbox)).setChecked(true);
        click(confirm, R.id.submit);
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // Robolectric does not deliver results between activities, so the confirmation's RESULT_OK
        // is handed to the checklist by hand, and the checklist then finishes itself.
        shadowOf(apply).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(apply.isFinishing());

        // The success screen starts from the intent the confirmation launched and leads on to my
        // loans. The first page of my loans shows the new loan under review.
        LoanSubmitSuccessActivity success = start(LoanSubmitSuccessActivity.class, next(confirm));
        click(success, R.id.goto_my_loan);
        MyLoanActivity myLoan = start(MyLoanActivity.class, next(success));
        waitFor(() -> pageText(myLoan, 0, R.id.status).equals("状态：审核中"));
        assertEquals("查看进度", text(myLoan, R.id.right_btn));
    }

    /** The older checklist (mended: it now asks for the progress) counts 25% for each saved section. */
    @Test
    public void checklistCountsEachSavedSection() {
        login(StubServer.READY_MOBILE);
        // A null intent becomes an empty one in build.
        ActivityController<LoanApplyActivity> checklist = build(LoanApplyActivity.class, null);
        LoanApplyActivity apply = checklist.get();
        waitFor(() -> !apply.findViewById(R.id.submit).isEnabled());
        assertEquals("提交申请", text(apply, R.id.submit));
        assertEquals("资料完成度已达到：0%", text(apply, R.id.percent));
        // Each section has a status mark that stays hidden until that section is saved.
        assertEquals(View.INVISIBLE, apply.findViewById(R.id.loan_status).getVisibility());

        saveBasic(apply);
        checklist.pause().resume();
        // One of four sections saved: 1 × 25% = 25%.
        waitFor(() -> text(apply, R.id.percent).endsWith("25%"));
        // Only the saved section's mark shows; the others stay hidden and submit stays disabled.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.loan_status).getVisibility());
        assertEquals(View.INVISIBLE, apply.findViewById(R.id.edu_status).getVisibility());
        assertFalse(apply.findViewById(R.id.submit).isEnabled());
    }

    /** The checklist's calculator works on the preview's rule; under this brand the fee is a flat 5%. */
    @Test
    public void calculatorFromTheChecklistUsesThePreviewRule() {
        login(StubServer.READY_MOBILE);
        NewLoanApplyActivity apply = start(NewLoanApplyActivity.class, new Intent().putExtra("loan_category", 0));
        // The title bar's right button opens the calculator.
        click(apply, R.id.right_btn);
        CalculatorActivity calculator = start(CalculatorActivity.class, next(apply));
        // Worked example: 10000 at 1% a month for 12 months gives 10000 × 0.01 × 1.01^12 /
        // (1.01^12 − 1) ≈ 888.49 a month. The total 10661.85 is twelve times the unrounded
        // payment; 12 × 888.49 would give 10661.88. 10000 less the 5% fee leaves 9500.00.
        setText(calculator, R.id.amount, "10000");
        setText(calculator, R.id.rate, "1");
        setText(calculator, R.id.duration, "12");
        click(calculator, R.id.calculate);
        assertEquals("每月还款：888.49元", text(calculator, R.id.pay_month));
        assertEquals("还款总额：10661.85元", text(calculator, R.id.pay_total));
        assertEquals("到账金额：9500.00元", text(calculator, R.id.income_amount));
        // A zero rate gives the plain split 10000 / 12 = 833.33, not the annuity formula, which
        // would divide zero by zero.
        setText(calculator, R.id.rate, "0");
        click(calculator, R.id.calculate);
        assertEquals("每月还款：833.33元", text(calculator, R.id.pay_month));
    }

    // ------------------------------------------------------------------------------------ J21

    @Test
    public void j21_basicLoanInfoIsSavedWithItsRepaymentPreview() {
        login(StubServer.READY_MOBILE);
        LoanInfoActivity info = start(LoanInfoActivity.class, new Intent().putExtra("loan_category", 0)
                .putExtra("is_start_new_loan", false));
        // The default amount text shows that the form's choices have loaded before it is filled.
        waitFor(() -> text(info, R.id.amount_text).equals("1000元"));
        fillBasic(info);
        // 10000 at 1% a month over 12 months, equal instalments
        assertEquals("每月还款：888.49元", text(info, R.id.pay_month));
        assertEquals("还款总额：10661.85元", text(info, R.id.pay_total));

        // The agreement link opens the web page with started_from 5.
        click(info, R.id.procotol);
        Intent protocol = next(info);
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(5, protocol.getIntExtra("started_from", 0));

        // A successful save both toasts and finishes the form.
        click(info, R.id.save);
        waitFor(info::isFinishing);
        assertEquals("保存成功", toast());

        // Reopened, the form shows the saved values as the server returns them: the amount with
        // two decimals, the rate as a percentage, and the same preview.
        LoanInfoActivity again = start(LoanInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(again, R.id.title_edit).equals("毕业设计经费"));
        assertEquals("10000.00", text(again, R.id.amount_text));
        assertEquals("1.00%", text(again, R.id.rate_text));
        assertEquals("12个月", text(again, R.id.duration_text));
        assertEquals("每月还款：888.49元", text(again, R.id.pay_month));
    }

    /** The save's own checks: a title under 4 characters, the unticked agreement; nothing is saved. */
    @Test
    public void basicLoanInfoSaveChecksTitleAndAgreement() {
        login(StubServer.READY_MOBILE);
        LoanInfoActivity info = start(LoanInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(info, R.id.amount_text).equals("1000元"));
        // A two-character title is refused first, before the agreement is looked at.
        setText(info, R.id.title_edit, "学费");
        click(info, R.id.save);
        assertEquals("借款标题不能少于4个字", toast());
        setText(info, R.id.title_edit, "毕业设计经费");
        ((CheckBox) info.findViewById(R.id.procotol_checkbox)).setChecked(false);
        click(info, R.id.save);
        assertEquals("请先同意借款人协议", toast());
        ((CheckBox) info.findViewById(R.id.procotol_checkbox)).setChecked(true);
        // An empty title is caught by the same length check.
        setText(info, R.id.title_edit, "");
        click(info, R.id.save);
        assertEquals("借款标题不能少于4个字", toast());
        // Lets posted work run, so a save that had slipped through would have finished the form by
        // now.
        settle();
        assertFalse(info.isFinishing());

        // The reopened form has an empty title, so none of the three attempts reached the server.
        LoanInfoActivity again = start(LoanInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(again, R.id.amount_text).equals("1000元"));
        assertEquals("", text(again, R.id.title_edit));
    }

    // ------------------------------------------------------------------------------------ J22

    @Test
    public void j22_educationIsSavedWithTheDegreeCode() {
        login(StubServer.READY_MOBILE);
        EduInfoActivity edu = start(EduInfoActivity.class, new Intent().putExtra("loan_category", 0));
        // The years are picked as the list shows them, with the 年 suffix.
        fillEdu(edu, "2014年", "2018年");
        click(edu, R.id.save);
        waitFor(edu::isFinishing);
        assertEquals("保存成功", toast());

        EduInfoActivity again = start(EduInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(again, R.id.school_text).equals("浙江大学"));
        assertEquals("管理学院", text(again, R.id.college_text));
        // Read back, the entry year shows without the suffix and the degree shows by its name, so
        // the saved values are mapped back to text.
        assertEquals("2014", text(again, R.id.in_school_time_text));
        assertEquals("本科", text(again, R.id.degree_text));
        // sent back unchanged, the form saves again
        click(again, R.id.save);
        waitFor(again::isFinishing);
    }

    /** The form's own checks stop a save at the first empty field, and at years out of order. */
    @Test
    public void educationSaveStopsAtEmptyFieldsAndYearsOutOfOrder() {
        login(StubServer.READY_MOBILE);
        EduInfoActivity edu = start(EduInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> edu.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // With nothing picked, the school is the first field checked.
        click(edu, R.id.save);
        assertEquals("请选择学校", toast());
        // The college picker needs a school first and says so with the same toast.
        click(edu, R.id.college_layout);
        assertEquals("请选择学校", toast());
        // The years are given out of order on purpose. Clearing the college then shows that the
        // college is checked before the year order.
        fillEdu(edu, "2018年", "2014年");
        setText(edu, R.id.college_text, "");
        click(edu, R.id.save);
        assertEquals("请选择学院", toast());
        setText(edu, R.id.college_text, "管理学院");
        click(edu, R.id.save);
        // With every field set, the entry year must still come before graduation.
        assertEquals("入学时间须早于毕业时间", toast());
        settle();
        assertFalse(edu.isFinishing());
    }

    /** The college tapped before the picked school's colleges arrive offers none yet, then offers them. */
    @Test
    public void collegeTappedBeforeItsListArrivesOffersItLater() {
        login(StubServer.READY_MOBILE);
        EduInfoActivity edu = start(EduInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> edu.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // Settled so the school list has arrived before the picker opens.
        settle();
        click(edu, R.id.school_layout);
        ListView[] columns = columns();
        // Second province, then its first school. No settle follows, so the colleges for that
        // school have not arrived yet.
        columns[0].performItemClick(null, 1, 1);
        columns[1].performItemClick(null, 0, 0);
        button(DialogInterface.BUTTON_POSITIVE);
        // Tapped at once, before the college reply is handled, so the dialog opens with no rows.
        click(edu, R.id.college_layout);
        assertEquals(0, dialog().getListView().getCount());
        dialog().dismiss();
        // Once the reply has landed, the same tap offers the colleges.
        settle();
        click(edu, R.id.college_layout);
        pick("管理学院");
        assertEquals("管理学院", text(edu, R.id.college_text));
    }

    // ------------------------------------------------------------------------------------ J23

    @Test
    public void j23_personalInfoIsSavedWithAPickedContact() {
        // The fake phone book must be registered under the contacts authority before the screen
        // queries it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        login(StubServer.READY_MOBILE);
        PersonalInfoActivity personal = start(PersonalInfoActivity.class);
        fillPersonal(personal);
        assertEquals("北京 北京市 东城区", text(personal, R.id.address_text));
        // The provider stores the number with a space and a dash. The plain digits shown here mean
        // the screen strips that formatting.
        assertEquals("13912345678", text(personal, R.id.contact_phone_edit_1));
        assertEquals("王芳", text(personal, R.id.contact_name_edit_1));
        click(personal, R.id.save);
        waitFor(personal::isFinishing);

        // Reopened, every field, the relation included, comes back from the server.
        PersonalInfoActivity again = start(PersonalInfoActivity.class);
        waitFor(() -> again.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("北京 北京市 东城区", text(again, R.id.address_text));
        assertEquals("学院路5号", text(again, R.id.street_edit));
        assertEquals("13912345678", text(again, R.id.contact_phone_edit_1));
        assertEquals("王芳", text(again, R.id.contact_name_edit_1));
        assertEquals("母亲", text(again, R.id.relation_text_1));
    }

    /** Without a readable phone book the picker is not opened; the dialog leads to the settings. */
    @Test
    public void contactPickerNeedsThePhoneBook() {
        // No Contacts provider is registered in this test, so the phone book can't be read.
        login(StubServer.READY_MOBILE);
        PersonalInfoActivity personal = start(PersonalInfoActivity.class);
        waitFor(() -> personal.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        click(personal, R.id.contact_phone_layout_2);
        button(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button opens the system settings. Nothing else was started, so the
        // contact picker never opened.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, next(personal).getAction());
        assertNull(next(personal));
    }

    // ------------------------------------------------------------------------------------ J24

    @Test
    public void j24_photosAreUploadedViewedAndDeleted() throws Exception {
        login(StubServer.READY_MOBILE);
        AuthInfoActivity auth = start(AuthInfoActivity.class, new Intent().putExtra("loan_category", 0));
        // The ID card label appears once the section's requirements have loaded.
        waitFor(() -> text(auth, R.id.idcard_label).startsWith("请上传身份证"));
        // Saving with no photos stops at the ID card.
        click(auth, R.id.save);
        assertEquals("请上传身份证照片", toast());
        // Three pictures on the device for the album to list.
        devicePictures(3);

        addFromAlbum(auth, R.id.idcard_layout, 3);
        addFromCamera(auth, R.id.degree_layout);
        // Tile counts include each section's add tile: 3 photos plus 1 is 4, and 1 plus 1 is 2.
        assertEquals(4, count(auth, R.id.idcard_layout));
        assertEquals(2, count(auth, R.id.degree_layout));

        // A fresh screen loads the photos from the server, so the counts show the uploads were
        // kept.
        AuthInfoActivity again = start(AuthInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> count(again, R.id.idcard_layout) == 4 && count(again, R.id.degree_layout) == 2);
        ((ViewGroup) again.findViewById(R.id.idcard_layout)).getChildAt(0).performClick();
        Intent view = next(again);
        assertNotNull(view.getStringExtra("image_id"));
        assertTrue(view.getStringExtra("image_display_uri").startsWith("https://www.lending-app.example/upload/"));
        EditImageActivity edit = start(EditImageActivity.class, view);
        // The viewer's right button asks for deletion. Confirming finishes the viewer with
        // RESULT_OK, which the photo screen takes as a delete.
        click(edit, R.id.right_btn);
        button(DialogInterface.BUTTON_POSITIVE);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(again).receiveResult(view, Activity.RESULT_OK, null);
        // 4 tiles less the deleted photo leaves 3.
        assertEquals(3, count(again, R.id.idcard_layout));

        // A third screen shows the deletion held on the server while the degree photo stayed.
        AuthInfoActivity third = start(AuthInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> count(third, R.id.degree_layout) == 2);
        assertEquals(3, count(third, R.id.idcard_layout));
    }

    /** The camera may outlive the photo screen: the recreated screen adds the shot to the section that asked. */
    @Test
    public void cameraShotArrivesAfterThePhotoScreenWasRecreated() throws Exception {
        login(StubServer.READY_MOBILE);
        ActivityController<AuthInfoActivity> c = build(AuthInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(c.get(), R.id.idcard_label).startsWith("请上传身份证"));
        // The add tile is the grid's last child, and item 0 of its dialog is the camera.
        ViewGroup grid = (ViewGroup) c.get().findViewById(R.id.degree_layout);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent camera = next(c.get());
        // The camera's file is written before the screen is recreated, as a real camera would do
        // while the app is in the background.
        writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Recreating replaces the activity instance. The result goes to the new one from c.get(),
        // which must still know that the degree section asked.
        c.recreate();
        settle();
        shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // One photo plus the add tile.
        waitFor(() -> count(c.get(), R.id.degree_layout) == 2);
    }

    /** Category 4 shows the income and call sections and, as categories 0 and 2, needs their photos. */
    @Test
    public void categoryFourNeedsIncomeAndCallPhotos() {
        login(StubServer.READY_MOBILE);
        AuthInfoActivity auth = start(AuthInfoActivity.class, new Intent().putExtra("loan_category", 4));
        waitFor(() -> text(auth, R.id.idcard_label).startsWith("请上传身份证"));
        devicePictures(3);
        addFromAlbum(auth, R.id.idcard_layout, 3);
        addFromAlbum(auth, R.id.degree_layout, 1);
        // With ID card and degree photos present, the checks move on to income, then to call
        // records, in that order. The screen stays open until both are added.
        click(auth, R.id.save);
        assertEquals(str(R.string.income_auth_toast), toast());
        addFromAlbum(auth, R.id.income_layout, 1);
        click(auth, R.id.save);
        assertEquals(str(R.string.call_auth_toast), toast());
        assertFalse(auth.isFinishing());
        addFromAlbum(auth, R.id.call_layout, 1);
        click(auth, R.id.save);
        assertEquals("保存成功", toast());
    }

    /** Each example screen's "continue" opens the picture picker for its section; back does not. */
    @Test
    public void exampleScreensContinueToThePicker() {
        login(StubServer.READY_MOBILE);
        AuthInfoActivity auth = start(AuthInfoActivity.class, new Intent().putExtra("loan_category", 0));
        // Lets the section requirements load before the example buttons are tapped.
        settle();
        for (int id : new int[]{R.id.idcard_example, R.id.degree_example, R.id.income_example, R.id.call_example,
                R.id.credit_example, R.id.work_example}) {
            // Each example button starts its own screen; the class to start is taken from the
            // intent.
            click(auth, id);
            Intent example = next(auth);
            Activity screen = start(classOf(example), example);
            // Continue finishes the example screen with RESULT_OK. Handed back, that result makes
            // the photo screen open its picker, which is then dismissed so the next round starts
            // clean.
            click(screen, R.id.continue_upload);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            shadowOf(auth).receiveResult(example, Activity.RESULT_OK, null);
            AlertDialog picker = dialog();
            assertTrue(picker.isShowing());
            picker.dismiss();
        }
        click(auth, R.id.credit_example);
        Intent example = next(auth);
        // Built directly so back can be pressed on it. Whatever result code back leaves is
        // forwarded unchanged.
        ActivityController<? extends Activity> credit = Robolectric.buildActivity(classOf(example), example).setup();
        credit.get().onBackPressed();
        shadowOf(auth).receiveResult(example, shadowOf(credit.get()).getResultCode(), null);
        // After back, no picker is showing.
        assertFalse(dialog().isShowing());
    }

    // ------------------------------------------------------------------------------------ J25

    @Test
    public void j25_anInstalmentIsRepaidAndTheScheduleShownAgain() {
        login(GANG);
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        ListView list = waitForSchedule(myLoan);
        // Page 0 of the pager holds the current loan.
        assertEquals("状态：还款中", pageText(myLoan, 0, R.id.status));
        assertEquals(12, list.getAdapter().getCount());
        // Row 1 is paid and row 2 is the next one due.
        assertEquals("已还款", rowText(list, 1, R.id.time_out));
        assertEquals("待还款", rowText(list, 2, R.id.time_out));
        String balanceBefore = pageText(myLoan, 0, R.id.account_total);
        // the early payoff's text takes its colour from the button's state
        assertTrue(((TextView) page(myLoan, 0).findViewById(R.id.before_pay_off)).getTextColors().isStateful());

        // Repays the next instalment from its row and confirms the dialog.
        row(list, 2).findViewById(R.id.pay_off).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        // The schedule is looked up again on each poll, since the page rebuilds its list after the
        // payment.
        waitFor(() -> rowText(waitForSchedule(myLoan), 2, R.id.time_out).equals("已还款"));
        ListView shown = waitForSchedule(myLoan);
        assertEquals("待还款", rowText(shown, 3, R.id.time_out));
        // Once a row is paid its button is disabled, and the following instalment's button becomes
        // the enabled one.
        assertFalse(row(shown, 2).findViewById(R.id.pay_off).isEnabled());
        assertTrue(row(shown, 3).findViewById(R.id.pay_off).isEnabled());
        waitFor(() -> !pageText(myLoan, 0, R.id.account_total).equals(balanceBefore));
        // The amount due is read from the row that was paid. The regex keeps only digits and dots,
        // so a label ending in 元 reduces to its number.
        String paid = rowText(list, 2, R.id.total).replace("应还金额（元）：", "");
        double expected = Double.parseDouble(balanceBefore.replaceAll("[^0-9.]", "")) - Double.parseDouble(paid);
        // The new balance must equal the old one less that amount, within half a cent to absorb
        // double rounding.
        assertEquals(expected, Double.parseDouble(pageText(myLoan, 0, R.id.account_total).replaceAll("[^0-9.]", "")), 0.005);
    }

    /** Only the earliest unpaid instalment can be repaid: a later overdue one is refused. */
    @Test
    public void repayingOutOfOrderIsRefused() {
        // StubServer's clock is moved first, so the loan is read with both instalments 2 and 3
        // overdue.
        StubServer.advanceDays(60);
        login(GANG);
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        ListView list = waitForSchedule(myLoan);
        assertEquals("逾期", rowText(list, 2, R.id.time_out));
        assertEquals("逾期", rowText(list, 3, R.id.time_out));
        // Tapping the later instalment is refused with a toast and opens no dialog at all; only
        // the earlier one gets a confirmation.
        row(list, 3).findViewById(R.id.pay_off).performClick();
        assertEquals("请按顺序还款", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row(list, 2).findViewById(R.id.pay_off).performClick();
        assertTrue(dialog().isShowing());
    }

    /** A short balance sends the early payoff to recharge; once recharged the loan is paid off and in the history. */
    @Test
    public void shortBalanceLeadsToRechargeThenPayoffAndHistory() {
        login(GANG);
        // Built with a kept controller so the page can be resumed after the recharge.
        ActivityController<MyLoanActivity> controller = build(MyLoanActivity.class, null);
        MyLoanActivity myLoan = controller.get();
        waitForSchedule(myLoan);
        // Paying off early with too little balance offers recharge as the positive button.
        click(myLoan, R.id.before_pay_off);
        assertEquals("去充值", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE);
        Intent recharge = next(myLoan);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

        RechargeActivity charge = start(RechargeActivity.class, recharge);
        settle();
        setText(charge, R.id.amount, "3000");
        click(charge, R.id.recharge);
        // Each poll takes the next started intent, skipping others until the payment page with
        // started_from 4 comes up.
        waitFor(() -> {
            Intent page = next(charge);
            return page != null && page.getIntExtra("started_from", 0) == 4;
        });
        // Marks the recharge order paid on StubServer; true means the order was found.
        assertTrue(StubServer.markPaid(StubServer.lastOrderId()));

        // Resumed, then waited on until the app's user shows the recharged balance.
        controller.pause().resume();
        waitFor(() -> app().user.balance > 10000);
        click(myLoan, R.id.before_pay_off);
        // With enough balance, the same button's dialog confirms payment instead.
        assertEquals("确认还款", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        button(DialogInterface.BUTTON_POSITIVE);
        // Once paid off, the page shows no loan and the loan state reads settled.
        waitFor(() -> "您当前没有借款".equals(pageText(myLoan, 0, R.id.label)));
        assertEquals("已结清", app().user.loanState);

        // History is the pager's second page. Its list wraps the rows in a HeaderViewListAdapter,
        // so the row count comes from the wrapped adapter, without headers.
        click(myLoan, R.id.tab_history);
        waitFor(() -> {
            ListView history = find(page(myLoan, 1), ListView.class, l -> l.getAdapter() instanceof HeaderViewListAdapter);
            android.widget.ListAdapter rows = history == null ? null : ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
            return rows != null && rows.getCount() == 1
                    && rowText(rows, history, 0, R.id.title).contains("创业启动资金");
        });
        // The tab label gains the history count.
        assertEquals(str(R.string.my_borrow_tab_history) + " 1", text(myLoan, R.id.tab_history));
    }

    /** A fully bid loan shows what arrives after fees, its contract page, and is confirmed only with the agreement ticked. */
    @Test
    public void fullyBidLoanIsConfirmedWithTheContractPage() {
        login(MING);
        MyLoanActivity bidding = start(MyLoanActivity.class);
        waitFor(() -> pageText(bidding, 0, R.id.status).equals("状态：竞标中"));
        assertTrue(pageText(bidding, 0, R.id.progress).contains("20%"));
        // Share is only tapped; nothing is asserted about it.
        click(bidding, R.id.share);

        // The app's current loan id is the contract number expected in the link below.
        String contract = app().user.loanId;
        StubServer.fullyBid(contract);
        // StubServer now reports the loan fully bid, and a new page is started to read that state.
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        waitFor(() -> pageText(myLoan, 0, R.id.status).equals("状态：已满标"));
        // 5000 less the management fee (5%), as the loan preview shows
        assertEquals("到账金额：4750.00元", pageText(myLoan, 0, R.id.account));
        assertTrue(((TextView) page(myLoan, 0).findViewById(R.id.procotol)).getTextColors().isStateful());
        // The contract link uses started_from 6 and carries the token, the contract number and the
        // category in its query.
        click(myLoan, R.id.procotol);
        Intent page = next(myLoan);
        assertEquals(6, page.getIntExtra("started_from", 0));
        assertEquals(HttpUrl.INVEST_CONTRACT + "?token=" + app().userToken + "&contractNumber="
                + contract + "&category=0", page.getStringExtra("web_url"));

        // Confirming needs the agreement ticked.
        click(myLoan, R.id.submit);
        assertEquals("请先同意借款协议", toast());
        ((CheckBox) myLoan.findViewById(R.id.procotol_checkbox)).setChecked(true);
        click(myLoan, R.id.submit);
        // Once confirmed, the page turns into the 12-instalment schedule and shows a dialog; the
        // wallet then holds the 4750.00 that arrived.
        ListView list = waitForSchedule(myLoan);
        assertEquals(12, list.getAdapter().getCount());
        waitFor(() -> dialog() != null && dialog().isShowing());
        WalletActivity wallet = start(WalletActivity.class);
        waitFor(() -> text(wallet, R.id.available_amount).equals("4750.00"));
    }

    /** On the fully bid page the fee mark shows nothing (and doesn't fail) while the fee hasn't come. */
    @Test
    public void feeMarkWithoutTheFeeShowsNothing() {
        login(MING);
        MyLoanActivity bidding = start(MyLoanActivity.class);
        waitFor(() -> pageText(bidding, 0, R.id.status).equals("状态：竞标中"));
        StubServer.fullyBid(app().user.loanId);
        // The management fee request is made to fail on its next call, so the fully bid page loads
        // without a fee.
        StubServer.failNext("/parameter/loan/managementFee/get");
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        waitFor(() -> pageText(myLoan, 0, R.id.status).equals("状态：已满标"));
        // Settled so the failed fee reply has been handled before the mark is tapped.
        settle();
        click(myLoan, R.id.mark);
        assertNull(dialog());
    }

    /** A failed bid is edited (mended: the edit button is attached) back into a draft; a rejected one is relaunched. */
    @Test
    public void failedLoanIsEditedAndRejectedLoanRelaunched() {
        // Six days on, the loan's bidding has failed.
        StubServer.advanceDays(6);
        login(MING);
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        waitFor(() -> pageText(myLoan, 0, R.id.status).equals("状态：已流标"));
        // On a failed loan, start_new_borrow turns it back into an unsubmitted draft and closes
        // the page.
        click(myLoan, R.id.start_new_borrow);
        waitFor(myLoan::isFinishing);
        assertEquals("未提交", app().user.loanState);

        // the draft keeps its sections: submitted again straight from the confirmation
        ConfirmSubmitActivity confirm = start(ConfirmSubmitActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(confirm, R.id.loan_title).equals("考研辅导班学费"));
        ((CheckBox) confirm.findViewById(R.id.procotol_checkbox)).setChecked(true);
        click(confirm, R.id.submit);
        waitFor(confirm::isFinishing);
        // StubServer rejects the submitted loan in review.
        StubServer.review(app().user.loanId, false);

        MyLoanActivity rejected = start(MyLoanActivity.class);
        waitFor(() -> pageText(rejected, 0, R.id.status).equals("状态：审核未通过"));
        // On a rejected loan the same button clears the loan state, yet the loan form still opens
        // with the old title.
        click(rejected, R.id.start_new_borrow);
        waitFor(rejected::isFinishing);
        assertEquals("尚无借款", app().user.loanState);
        LoanInfoActivity info = start(LoanInfoActivity.class, new Intent().putExtra("loan_category", 0));
        waitFor(() -> text(info, R.id.title_edit).equals("考研辅导班学费"));
    }

    /** A failed bid can be cancelled: the page then shows no loan. */
    @Test
    public void failedLoanIsCancelled() {
        StubServer.advanceDays(6);
        login(HONG);
        MyLoanActivity myLoan = start(MyLoanActivity.class);
        waitFor(() -> pageText(myLoan, 0, R.id.status).equals("状态：已流标"));
        // Cancelling resets the loan state, and the page shows no loan.
        click(myLoan, R.id.calcel_borrow);
        waitFor(() -> "您当前没有借款".equals(pageText(myLoan, 0, R.id.label)));
        assertEquals("尚无借款", app().user.loanState);
    }

    // ------------------------------------------------------------------------------------ sections

    /** Opens the checklist's loan section and saves 10000 at 1% over 12 months. */
    private static void saveBasic(Activity checklist) {
        // The loan section opens from its checklist row. The form is ready once its default amount
        // shows.
        click(checklist, R.id.loan_layout);
        LoanInfoActivity info = start(LoanInfoActivity.class, next(checklist));
        waitFor(() -> text(info, R.id.amount_text).equals("1000元"));
        fillBasic(info);
        click(info, R.id.save);
        waitFor(info::isFinishing);
    }

    /**
     * Fills the loan form with its use, the title, 10000, 1% a month and 12 months, and ticks the
     * agreement, leaving the save to the caller. Each list dialog is answered through pick, which
     * idles the main looper so each choice is applied before the next tap.
     */
    private static void fillBasic(LoanInfoActivity info) {
        click(info, R.id.use_layout);
        pick("创业");
        setText(info, R.id.title_edit, "毕业设计经费");
        click(info, R.id.amount_layout);
        pick("10000元");
        click(info, R.id.rate_layout);
        pick("月利率1%");
        click(info, R.id.duration_layout);
        pick("12个月");
        ((CheckBox) info.findViewById(R.id.procotol_checkbox)).setChecked(true);
    }

    private static void saveEdu(Activity checklist) {
        // Opens the education section from the checklist, fills in 2014 to 2018 and waits for the
        // save to close the form.
        click(checklist, R.id.edu_layout);
        EduInfoActivity edu = start(EduInfoActivity.class, next(checklist));
        fillEdu(edu, "2014年", "2018年");
        click(edu, R.id.save);
        waitFor(edu::isFinishing);
    }

    /** Picks 浙江大学 (second province), 管理学院, the years given and 本科. */
    private static void fillEdu(EduInfoActivity edu, String in, String out) {
        // The content shows once the form's data has loaded, and settle lets the school list
        // arrive too.
        waitFor(() -> edu.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        settle();
        click(edu, R.id.school_layout);
        ListView[] columns = columns();
        // The school picker has two list columns, province then school. The positions depend on
        // the seeded list.
        columns[0].performItemClick(null, 1, 1);
        columns[1].performItemClick(null, 0, 0);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("浙江大学", text(edu, R.id.school_text));
        // Settled so the chosen school's colleges arrive before the college picker opens.
        settle();
        click(edu, R.id.college_layout);
        pick("管理学院");
        click(edu, R.id.in_school_time_layout);
        pick(in);
        click(edu, R.id.out_school_time_layout);
        pick(out);
        click(edu, R.id.degree_layout);
        pick("本科");
    }

    private static void savePersonal(Activity checklist) {
        // Registers the phone book again, since this section's contact is picked from it; then
        // fills, saves and waits for the form to close.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(checklist, R.id.personal_layout);
        PersonalInfoActivity personal = start(PersonalInfoActivity.class, next(checklist));
        fillPersonal(personal);
        click(personal, R.id.save);
        waitFor(personal::isFinishing);
    }

    /** The first address offered, a street, QQ, and contact 1 picked from the phone book as mother. */
    private static void fillPersonal(PersonalInfoActivity personal) {
        waitFor(() -> personal.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        click(personal, R.id.address_layout);
        // The address dialog opens on its first choice, which is accepted as it is.
        button(DialogInterface.BUTTON_POSITIVE);
        setText(personal, R.id.street_edit, "学院路5号");
        setText(personal, R.id.qq_edit, "123456");
        click(personal, R.id.contact_phone_layout_1);
        Intent picker = next(personal);
        // The contact picker is started from the intent the screen launched. Its single row is the
        // one contact the provider returns.
        Activity contacts = start(classOf(picker), picker);
        settle();
        // Found by searching the window's views for a list with rows, so no id is needed.
        ListView list = find(contacts.getWindow().getDecorView(), ListView.class, l -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // The picker's result intent carries the contact back to the form.
        shadowOf(personal).receiveResult(picker, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        click(personal, R.id.relation_layout_1);
        pick("母亲");
    }

    /** The photos category 0 needs: 3 ID card, 1 degree, 1 income, 1 call record. */
    private static void uploadPhotos(Activity checklist) {
        // Unlike the other sections, this one checks the toast but does not wait for the screen to
        // finish.
        click(checklist, R.id.auth_layout);
        AuthInfoActivity auth = start(AuthInfoActivity.class, next(checklist));
        waitFor(() -> text(auth, R.id.idcard_label).startsWith("请上传身份证"));
        devicePictures(3);
        addFromAlbum(auth, R.id.idcard_layout, 3);
        addFromAlbum(auth, R.id.degree_layout, 1);
        addFromAlbum(auth, R.id.income_layout, 1);
        addFromAlbum(auth, R.id.call_layout, 1);
        click(auth, R.id.save);
        assertEquals("保存成功", toast());
    }

    /** Taps the section's add tile, chooses the album and picks that many of the device's pictures there. */
    private static void addFromAlbum(AuthInfoActivity auth, int section, int pictures) {
        ViewGroup grid = (ViewGroup) auth.findViewById(section);
        // The add tile is the grid's last child, and item 1 of its dialog opens the album.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        shadowOf(dialog()).clickOnItem(1);
        Intent albumIntent = next(auth);
        Activity album = start(classOf(albumIntent), albumIntent);
        GridView found = (GridView) album.findViewById(R.id.gridview);
        for (int i = 0; i < pictures; i++) {
            // Selects the first cells in grid order, as many as were asked for.
            found.performItemClick(null, i, i);
        }
        // The album's right button confirms the choice and must finish the album.
        click(album, R.id.right_btn);
        assertTrue(album.isFinishing());
        shadowOf(auth).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // Waits for the loading indicator to hide before the next section is touched.
        waitFor(() -> auth.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
    }

    /** Taps the section's add tile, chooses the camera and returns a shot written where it asked. */
    private static void addFromCamera(AuthInfoActivity auth, int section) throws Exception {
        ViewGroup grid = (ViewGroup) auth.findViewById(section);
        // The tile count from before, so the wait can tell when the new tile has appeared.
        int tiles = grid.getChildCount();
        grid.getChildAt(tiles - 1).performClick();
        shadowOf(dialog()).clickOnItem(0);
        Intent camera = next(auth);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen names the file the camera must write, and the picture is written there before
        // the result is handed back.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(out.getPath());
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        // the shot is compressed on a worker thread; a reply arriving meanwhile also hides the loading
        waitFor(() -> grid.getChildCount() > tiles && auth.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Signs in from the main screen (the log-in's chat sign-in reports to it). */
    private static void login(String mobile) {
        // Starting from the main screen gives the sign-in a screen to report to.
        start(NewMainActivity.class);
        // READY_MOBILE has its own password; every other seeded borrower uses the shared one.
        signIn(mobile, mobile.equals(StubServer.READY_MOBILE) ? StubServer.READY_PASSWORD : "123456");
        // screens started on the way in are not the job's
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // Settling after each drained intent lets screens started in response show up as well,
            // so the loop ends only when nothing more is queued.
            settle();
        }
    }

    /**
     * Starts an activity through a kept controller, so the test can pause, resume or recreate it;
     * setup takes it through create, start and resume. A null intent becomes an empty one, and the
     * target class is always set on it, replacing any component it already named.
     */
    private static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(app(), cls);
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Turns a started intent's component into its class, so the target can be started as the
     * system would. An unknown class fails the test with an AssertionError. The cast is unchecked
     * because Class.forName returns Class<?>.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the item with this text in the latest list dialog. */
    private static void pick(String item) {
        // Looks for an exact match among the latest dialog's items. An absent item runs off the
        // end of the array and throws ArrayIndexOutOfBoundsException, which fails the test.
        CharSequence[] items = shadowOf(dialog()).getItems();
        int i = 0;
        while (!items[i].toString().equals(item)) {
            i++;
        }
        shadowOf(dialog()).clickOnItem(i);
        // Idling the main looper runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void button(int which) {
        // Clicks a button of the latest dialog, chosen by its DialogInterface constant, then runs
        // the posted work.
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list columns of the latest picker dialog (school, address). */
    private static ListView[] columns() {
        // Each child of the dialog's view is taken as one ListView column, from left to right.
        ViewGroup layout = (ViewGroup) shadowOf(dialog()).getView();
        ListView[] columns = new ListView[layout.getChildCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = (ListView) layout.getChildAt(i);
        }
        return columns;
    }

    /** Photo tiles in a section, its add tile included. */
    private static int count(Activity auth, int section) {
        return ((ViewGroup) auth.findViewById(section)).getChildCount();
    }

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments,
     * android:switcher:<pager id>:<position>. Returns null until that fragment and its view exist.
     */
    private static View page(MyLoanActivity myLoan, int index) {
        ViewPager pager = (ViewPager) myLoan.findViewById(R.id.viewpager);
        Fragment f = myLoan.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
        return f == null ? null : f.getView();
    }

    /**
     * Returns an empty string rather than throwing while the page or view is missing, so it can be
     * polled inside waitFor.
     */
    private static String pageText(MyLoanActivity myLoan, int index, int id) {
        View page = page(myLoan, index);
        View v = page == null ? null : page.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** Waits for the current loan page to show its repayment schedule, and returns it. */
    private static ListView waitForSchedule(MyLoanActivity myLoan) {
        // The schedule list is told apart from other lists by its adapter type.
        Predicate<ListView> schedule = l -> l.getAdapter() instanceof CurrentLoanAdapter;
        waitFor(() -> page(myLoan, 0) != null && find(page(myLoan, 0), ListView.class, schedule) != null);
        // Searched again on return, so the caller gets the list currently shown.
        return find(page(myLoan, 0), ListView.class, schedule);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter to build the row itself, so this works for rows that are not laid out and
     * for positions that don't count list headers.
     */
    private static String rowText(android.widget.ListAdapter rows, ListView list, int position, int id) {
        return ((TextView) rows.getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in pre-order: the root is tested before its children, and the first match
     * wins. A null root or no match gives null.
     */
    private static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (root == null) {
            return null;
        }
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small JPEG where a picture is expected. */
    private static void writePicture(String path) throws Exception {
        java.io.File file = new java.io.File(path);
        // The camera's output folder may not exist yet.
        file.getParentFile().mkdirs();
        // A blank 40×30 bitmap saved as JPEG at quality 80 is enough to decode as a picture.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** Pictures on the device (the media store), as many as asked for. */
    private static void devicePictures(int count) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                // Each picture is written to its own temporary file. writePicture's checked
                // exception is rethrown as an AssertionError, since this method declares none.
                java.io.File file = java.io.File.createTempFile("photo", ".jpg");
                writePicture(file.getPath());
                paths.add(file.getPath());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        // The paths are set before the provider is registered, because every query reads this
        // shared static list.
        Pictures.paths = paths;
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /** A content provider answering every query with the rows given (one value for each column). */
    public abstract static class Rows extends ContentProvider {
        /**
         * Each row is one array of values in column order.
         */
        abstract java.util.List<Object[]> rows();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for. Arrays.copyOf cuts or pads each row
            // with nulls to that width, and the selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows()) {
                cursor.addRow(Arrays.copyOf(row, projection.length));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes do nothing; only queries matter to these providers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone book (name, number): one contact. */
    public static class Contacts extends Rows {
        @Override
        java.util.List<Object[]> rows() {
            // One contact, name then number; the number keeps its space and dash.
            return java.util.Collections.singletonList(new Object[]{"王芳", "139 1234-5678"});
        }
    }

    /** The media store's images (their paths). */
    public static class Pictures extends Rows {
        /**
         * Static, so it is shared by every instance and set by devicePictures; each query reads
         * the latest list.
         */
        static java.util.List<String> paths;

        @Override
        java.util.List<Object[]> rows() {
            java.util.List<Object[]> rows = new java.util.ArrayList<>();
            // One single-column row per path.
            for (String path : paths) {
                rows.add(new Object[]{path});
            }
            return rows;
        }
    }
}
