/*
 * Drives the wallet, recharge, withdraw, escrow-opening, coupon, ticket and bill screens end to
 * end against StubServer and checks what each screen shows. Each test picks an account with home,
 * starts or opens screens, changes server state with StubServer calls such as deposit or markPaid,
 * then uses comeBack so the screen reloads. The test then waits until the displayed values match.
 * Expected numbers come from each account's starting data on the server plus what the test adds,
 * so the counts in the assertions depend on that data.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.activity.invest.InvestNotesActivity;
import com.belriza.kpn.gengmeidai.activity.loan.TicketListActivity;
import com.belriza.kpn.gengmeidai.activity.user.CouponActivity;
import com.belriza.kpn.gengmeidai.activity.user.InviteCodeActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewCouponActivity;
import com.belriza.kpn.gengmeidai.activity.user.NewWithdrawActivity;
import com.belriza.kpn.gengmeidai.activity.user.OpenOtherPlatformActivity;
import com.belriza.kpn.gengmeidai.activity.user.RechargeActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.BillListActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;
import com.belriza.kpn.gengmeidai.adapter.BillListAdapter;
import com.belriza.kpn.gengmeidai.entity.Promotion;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.READY_MOBILE;

/** J15 to J19: wallet, recharge, withdraw and cards, the escrow account, coupons and promotions. */
public class WalletJobsTest extends AppTest {

    /**
     * A second account. Its withdraw list shows one row and no chosen card, and it is the inviter
     * whose code the other account enters in j19.
     */
    private static final String HONG = "13800000003";

    /**
     * Waits for the balance to leave the "0.00" placeholder, so that a caller reading it
     * afterwards gets the loaded balance rather than the empty starting text.
     */
    private static WalletActivity wallet() {
        WalletActivity wallet = start(WalletActivity.class);
        waitFor(() -> !text(wallet, R.id.available_amount).equals("0.00"));
        return wallet;
    }

    /**
     * BigDecimal keeps the scale of the displayed amount and avoids binary rounding, so the result
     * compares as text. For example, plus("1000.00", "250") gives "1250.00" and plus("1000.00",
     * "-100") gives "900.00".
     */
    private static String plus(String amount, String more) {
        return new BigDecimal(amount).add(new BigDecimal(more)).toPlainString();
    }

    @Test
    public void j15_walletShowsTheBalanceAndTheBillsByMonth() {
        home(READY_MOBILE);
        WalletActivity wallet = wallet();
        // Read before the deposit so the expected value can be computed from it rather than
        // hard-coded.
        String before = text(wallet, R.id.available_amount);
        StubServer.deposit(READY_MOBILE, 250);
        comeBack(wallet);
        // Passes only after comeBack has made the wallet fetch the balance again; the deposit
        // alone does not change the screen.
        waitFor(() -> text(wallet, R.id.available_amount).equals(plus(before, "250")));

        click(wallet, R.id.wallet_mybill);
        BillListActivity bills = open(BillListActivity.class, wallet);
        ListView list = (ListView) bills.findViewById(R.id.listview);
        // Six bills: the account's existing bills plus the new deposit, which row 0 shows first,
        // so the newest bill is at the top.
        waitFor(() -> list.getCount() == 6);
        assertEquals("+250.00", text(row(list, 0), R.id.amount));
        String previous = null;
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            // The first seven characters are the year-month part of the date; substring(5) then
            // holds only the month digits, so a prefix ending in "03" parses to 3 and is expected
            // as "3月".
            String month = text(row, R.id.date).substring(0, 7);
            boolean first = !month.equals(previous);
            // The month header is visible only on the first row of each month group, and hidden on
            // the rows that follow within the same month.
            assertEquals(first, row.findViewById(R.id.header_text).getVisibility() == View.VISIBLE);
            if (first) assertEquals(Integer.parseInt(month.substring(5)) + "月", text(row, R.id.header_text));
            // the pinned month header is pushed up on a month's last row
            boolean last = i + 1 < list.getCount() && !month.equals(text(row(list, i + 1), R.id.date).substring(0, 7));
            // State 2 only when the next row starts a new month; the list's final row always
            // expects 1, because the i + 1 < count check fails there.
            assertEquals(last ? 2 : 1, ((BillListAdapter) list.getAdapter()).getPinnedHeaderState(i));
            previous = month;
        }
    }

    @Test
    public void j16_rechargeOpensTheGatewayPageAndThePaidOrderReachesTheWallet() {
        home(READY_MOBILE);
        WalletActivity wallet = wallet();
        String before = text(wallet, R.id.available_amount);
        click(wallet, R.id.wallet_change);
        RechargeActivity recharge = open(RechargeActivity.class, wallet);
        // The recharge screen repeats the wallet's balance behind its label, so both screens must
        // show the same text.
        assertEquals("可用余额（元）：" + before, text(recharge, R.id.amount_remain));
        setText(recharge, R.id.amount, "100");
        click(recharge, R.id.recharge);
        // Recharge closes itself once it has handed off to the gateway page, which is what the
        // next line reads.
        waitFor(recharge::isFinishing);
        String page = webPage(recharge, 4);
        assertTrue(page, page.contains("充值") && page.contains("100.00 元") && page.contains("未支付"));

        // Paying the last order stands in for the gateway; the wallet's balance only rises by 100
        // after this.
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(wallet);
        waitFor(() -> text(wallet, R.id.available_amount).equals(plus(before, "100")));
    }

    @Test
    public void rechargeAmountIsCheckedBeforeAnyOrder() {
        home(READY_MOBILE);
        RechargeActivity recharge = start(RechargeActivity.class);
        click(recharge, R.id.recharge);
        assertEquals("请输入充值金额", toast());
        setText(recharge, R.id.amount, "250000");
        // Input above the limit is clamped to 100000 while it is typed.
        assertEquals("100000", text(recharge, R.id.amount));
        setText(recharge, R.id.amount, "12.345");
        // Extra decimals are cut off rather than rounded: 12.345 becomes 12.34, not 12.35.
        assertEquals("12.34", text(recharge, R.id.amount));
        settle();
        assertFalse(recharge.isFinishing());
        // None of the refused or corrected inputs may create an order, so the server has no order
        // id.
        assertNull(StubServer.lastOrderId());
    }

    @Test
    public void j17_withdrawBindsChoosesCashesAndDeletesCards() {
        home(READY_MOBILE);
        NewWithdrawActivity withdraw = start(NewWithdrawActivity.class);
        ListView list = (ListView) withdraw.findViewById(R.id.listview);
        // Row 0 is the existing card; row 1 is the entry that starts binding a new card.
        waitFor(() -> list.getCount() == 2);
        assertEquals("6222020200001234", text(row(list, 0), R.id.bankcard_number));

        row(list, 1).findViewById(R.id.data_layout).performClick();
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        assertTrue(webPage(withdraw, 2).contains("绑定银行卡"));
        // Completing the bind order adds a card; after the reload the list has three rows and the
        // new card sits at row 1.
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(withdraw);
        waitFor(() -> list.getCount() == 3);
        String card = text(row(list, 1), R.id.bankcard_number);

        String remain = text(withdraw, R.id.amount_remain);
        // Clicking a card row selects it as the payout card that the page below names.
        row(list, 1).findViewById(R.id.data_layout).performClick();
        setText(withdraw, R.id.amount, "100");
        click(withdraw, R.id.submit);
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        String page = webPage(withdraw, 3);
        assertTrue(page, page.contains("取现") && page.contains("100.00 元") && page.contains("银行卡：" + card));
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(withdraw);
        // Strip the label to get the bare amount; the expected text is then that amount minus 100,
        // computed with plus and "-100".
        String avail = remain.substring("可用余额（元）：".length());
        waitFor(() -> text(withdraw, R.id.amount_remain).equals("可用余额（元）：" + plus(avail, "-100")));

        row(list, 1).findViewById(R.id.delete_layout).performClick();
        waitFor(() -> list.getCount() == 2);
        comeBack(withdraw);
        // After a further reload the count must still be 2, so the deletion is kept on the server
        // and not only in the list.
        settle();
        assertEquals(2, list.getCount());
    }

    @Test
    public void choosingAnotherCardUnchecksTheFirstAndLeavesItDeletable() {
        home(READY_MOBILE);
        NewWithdrawActivity withdraw = start(NewWithdrawActivity.class);
        ListView list = (ListView) withdraw.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        row(list, 1).findViewById(R.id.data_layout).performClick();
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
        next(withdraw);
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(withdraw);
        waitFor(() -> list.getCount() == 3);

        row(list, 1).findViewById(R.id.data_layout).performClick();
        // Choosing row 0 after row 1 must clear row 1's checkbox, since only one card is chosen at
        // a time.
        row(list, 0).findViewById(R.id.data_layout).performClick();
        assertFalse(((android.widget.CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
        // The card that was unchecked can still be deleted.
        row(list, 1).findViewById(R.id.delete_layout).performClick();
        waitFor(() -> list.getCount() == 2);
    }

    @Test
    public void withdrawalIsRefusedWithoutAmountWithinTheBalanceOrWithoutACard() {
        home(HONG);
        NewWithdrawActivity withdraw = start(NewWithdrawActivity.class);
        ListView list = (ListView) withdraw.findViewById(R.id.listview);
        // The HONG account's single row is not a usable card, so the last check below fails on the
        // card rather than the amount.
        waitFor(() -> list.getCount() == 1);
        // The checks run in this order: empty amount, zero, more than the balance, then no card.
        // Each input here passes the earlier checks so that it reaches the next one.
        click(withdraw, R.id.submit);
        assertEquals("请输入提现金额", toast());
        setText(withdraw, R.id.amount, "0");
        click(withdraw, R.id.submit);
        assertEquals("提现金额不能为0", toast());
        setText(withdraw, R.id.amount, "99999");
        click(withdraw, R.id.submit);
        assertEquals("提现金额不能大于账户余额", toast());
        setText(withdraw, R.id.amount, "100");
        click(withdraw, R.id.submit);
        assertEquals("请选择银行卡", toast());
        settle();
        // No refused withdrawal leaves an order on the server.
        assertNull(StubServer.lastOrderId());
    }

    @Test
    public void j18_openTheEscrowAccountBeforeRecharging() {
        // A fresh account has not opened the escrow account, so the recharge button leads to the
        // opening screen instead.
        StubServer.addUser("13900000077", "123456");
        home("13900000077");
        WalletActivity wallet = start(WalletActivity.class);
        settle();
        click(wallet, R.id.wallet_change);
        OpenOtherPlatformActivity open = open(OpenOtherPlatformActivity.class, wallet);
        click(open, R.id.open_now);
        waitFor(open::isFinishing);
        assertTrue(webPage(open, 7).contains("开通托管账户"));

        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(wallet);
        // The opened flag on the app's user changes only after the wallet reloads the user.
        waitFor(() -> app().user.isOpenOtherPlaform());
        click(wallet, R.id.wallet_change);
        // With the account opened, the same button now goes straight to recharge.
        assertEquals(RechargeActivity.class.getName(), next(wallet).getComponent().getClassName());
    }

    @Test
    public void j19_couponsPromotionsAndInvitations() {
        // Hong's own invitation code, as the invite screen shows it.
        home(HONG);
        InviteCodeActivity invite = start(InviteCodeActivity.class);
        StringBuilder code = new StringBuilder();
        // The invite code is shown one digit per view, so it is read back as six pieces.
        for (int id : new int[]{R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5, R.id.number_6}) {
            code.append(text(invite, id));
        }

        home(READY_MOBILE);
        WalletActivity wallet = wallet();
        click(wallet, R.id.wallet_ticket);
        NewCouponActivity coupons = open(NewCouponActivity.class, wallet);
        ListView list = ((RefreshLoadmoreListView) coupons.findViewById(R.id.listview)).getRefreshableView();
        // Three promotions plus two list rows that are not promotions; row 0 is one of those rows,
        // so promotions start at row 1.
        waitFor(() -> list.getCount() == 3 + 2);
        assertEquals("邀请好友送现金", text(row(list, 2), R.id.name));
        // Clicking a promotion opens its web page, whose address ends in the promotion's id.
        list.performItemClick(row(list, 2), 2, 2);
        assertTrue(webPage(coupons, 10).endsWith("/promotion/2"));

        TicketListActivity tickets = start(TicketListActivity.class);
        ListView ticketList = (ListView) tickets.findViewById(R.id.listview);
        waitFor(() -> ticketList.getCount() == 2);
        Promotion used = (Promotion) ticketList.getItemAtPosition(1);
        assertEquals(1, used.used);
        // A ticket marked used ignores the click and leaves the list open.
        ticketList.performItemClick(row(ticketList, 1), 1, 1);
        assertFalse(tickets.isFinishing());
        ticketList.performItemClick(row(ticketList, 0), 0, 0);
        // An unused ticket closes the list with RESULT_OK and returns its userPromotionId as
        // "promotion_id".
        assertEquals(Activity.RESULT_OK, shadowOf(tickets).getResultCode());
        assertEquals(((Promotion) ticketList.getItemAtPosition(0)).userPromotionId,
                shadowOf(tickets).getResultIntent().getIntExtra("promotion_id", -1));

        CouponActivity coupon = start(CouponActivity.class);
        waitFor(() -> text(coupon, R.id.coupon_number).length() > 7);
        // Clearing the log first makes get(0) the entry from this share click.
        ShadowLog.clear();
        click(coupon, R.id.share);
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").get(0).msg.contains("url=https://www.lending-app.example/activity/invitation/share?ic="
                + app().user.inviteCode));
        // The other account enters HONG's code, which is why HONG's screen later counts one
        // invitee.
        setText(coupon, R.id.edittext, code.toString());
        click(coupon, R.id.submit);
        waitFor(coupon::isFinishing);
        assertEquals("邀请成功", toast());

        home(HONG);
        CouponActivity hongs = start(CouponActivity.class);
        waitFor(() -> text(hongs, R.id.coupon_number).length() > 7);
        assertEquals("您的邀请码为：" + code, text(hongs, R.id.coupon_number));
        assertEquals("已邀请1人", text(hongs, R.id.person_number));
    }

    @Test
    public void couponShareBeforeTheInviterInfoArrivesWaitsForIt() {
        home(READY_MOBILE);
        CouponActivity coupon = start(CouponActivity.class);
        ShadowLog.clear();
        click(coupon, R.id.share);
        // Sharing before the invite info has loaded logs nothing; the later click logs a link
        // carrying the user's code.
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").isEmpty());
        waitFor(() -> text(coupon, R.id.coupon_number).length() > 7);
        click(coupon, R.id.share);
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").get(0).msg.contains("?ic=" + app().user.inviteCode));
    }

    @Test
    public void couponListPagesOnLoadMoreStopsAtTheLastPageAndStartsAgainOnRefresh() {
        // Nine extra promotions on top of the three base ones make twelve. With a page size of
        // ten, the pages hold 10 and then 2 promotions.
        StubServer.addPromotions(9);
        home(READY_MOBILE);
        NewCouponActivity coupons = start(NewCouponActivity.class);
        RefreshLoadmoreListView refresh = (RefreshLoadmoreListView) coupons.findViewById(R.id.listview);
        ListView list = refresh.getRefreshableView();
        waitFor(() -> list.getCount() >= 10 + 2);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 12 + 2);
        // A scroll past the last page must not add rows, so the count stays at 12 + 2.
        scrollToEnd(list);
        settle();
        assertEquals(12 + 2, list.getCount());
        assertEquals("活动12", text(row(list, 12), R.id.name));

        scrollToTop(list);
        pull(refresh);
        // Pull-to-refresh starts again at page one, so the list drops back to ten promotions.
        waitFor(() -> list.getCount() == 10 + 2);
        assertEquals("新手红包", text(row(list, 1), R.id.name));
    }

    @Test
    public void billListAsksForTheNextPageOnceWhileItIsLoading() {
        // Forty one-unit deposits plus the account's five base bills make 45. Pages of 20 load as
        // 20, then 40, then 45.
        for (int i = 0; i < 40; i++) StubServer.deposit(READY_MOBILE, 1);
        home(READY_MOBILE);
        BillListActivity bills = start(BillListActivity.class);
        ListView list = (ListView) bills.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 20);
        scrollToEnd(list);
        settle();
        // The list comes to rest twice (two short flings) before the next page arrives.
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) list.getAdapter();
        // Two idle events arrive while the next page is still loading; only one request may go
        // out, or the count would pass 40.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() > 20);
        settle();
        assertEquals(40, list.getCount());

        scrollToEnd(list);
        settle();
        ((AbsListView.OnScrollListener) list.getAdapter()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 45);
        // The last row on the final page is the oldest base bill.
        assertEquals("投资冻结", text(row(list, 44), R.id.title));
    }

    /** Without the wallet's user info (its request failed), the bao entry still opens and comes back. */
    @Test
    public void baoEntryWorksWithoutTheUserInfo() {
        home(READY_MOBILE);
        // Only the user-info request fails; the wallet still opens and the bao entry still starts
        // the notes screen.
        StubServer.failNext("/user/info");
        WalletActivity wallet = start(WalletActivity.class);
        settle();
        click(wallet, R.id.wallet_bao);
        android.content.Intent notes = next(wallet);
        assertEquals(InvestNotesActivity.class.getName(), notes.getComponent().getClassName());
        shadowOf(wallet).receiveResult(notes, Activity.RESULT_OK, null);
        // Returning RESULT_OK from the notes screen makes the wallet load its balance, which the
        // loss of user info had left at "0.00".
        waitFor(() -> !text(wallet, R.id.available_amount).equals("0.00"));
    }
}
