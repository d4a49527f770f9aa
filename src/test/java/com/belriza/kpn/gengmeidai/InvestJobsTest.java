/*
 * Runs the investment screens against StubServer: the loan markets, loan detail, bidding through
 * InvestActivity, bao products, the wallet's bao records and MyInvestActivity. The static helpers
 * find a pager's laid-out page and list rows by adapter position. Each test signs in with home(),
 * changes server state through StubServer's static calls (addBiddingLoans, fullyBid, markPaid,
 * failNext, praiseBy) and then waits for the screens to show it. Lists count one row before and
 * one after the data, so n loans give a count of n + 2 and the first loan is at position 1. Server
 * state and app().user are shared by every screen a test opens.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.activity.invest.ConsultActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestDetailActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestDetailnewbaoActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestListzkdActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestNotesActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestUserListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.InvestnewListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.MyInvestActivity;
import com.belriza.kpn.gengmeidai.activity.invest.PayHistoryListActivity;
import com.belriza.kpn.gengmeidai.activity.invest.PraiseUserListActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LoginActivity;
import com.belriza.kpn.gengmeidai.activity.wallet.WalletActivity;
import com.belriza.kpn.gengmeidai.view.PagerSlidingTabStrip;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.READY_MOBILE;

/** J10 to J14: the loan market, loan detail, investing, bao products and my investments. */
public class InvestJobsTest extends AppTest {

    /**
     * LOAN is the bidding loan still short 4000.00; REPAYING is the loan whose repayment list has
     * twelve rows.
     */
    private static final String LOAN = "考研辅导班学费", REPAYING = "创业启动资金";

    /** A pager's page, found where the pager lays it out. */
    private static View pageView(Activity screen, int index) {
        // MyInvestActivity keeps its pager under R.id.viewpager; every other screen passed here
        // uses R.id.home_viewpager.
        ViewPager pager = (ViewPager) screen.findViewById(screen instanceof MyInvestActivity ? R.id.viewpager : R.id.home_viewpager);
        View[] page = new View[1];
        // A pager's child order need not follow page order, so a page is found by its left edge:
        // with a width of 480, page 2 is the child at left 960. The check waits for a non-zero
        // width and a finished layout. The one-slot array lets the lambda hand the match back.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (pager.getWidth() > 0 && child.getLeft() == index * pager.getWidth() && !child.isLayoutRequested()) {
                    page[0] = child;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static RefreshLoadmoreListView page(Activity screen, int index) {
        return (RefreshLoadmoreListView) pageView(screen, index).findViewById(R.id.listview);
    }

    /**
     * Clicks the tab at this index in the strip's container, the way a finger would pick the tab.
     */
    private static void tab(Activity market, int index) {
        ((PagerSlidingTabStrip) market.findViewById(R.id.home_tab)).tabsContainer.getChildAt(index).performClick();
    }

    private static ListView rows(Activity screen) {
        // The inner ListView carries the adapter positions that row() and tap() use, with the
        // first data row at 1.
        return ((RefreshLoadmoreListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    private static void tap(ListView list, int position) {
        // Passes the position as both position and id of the click.
        list.performItemClick(row(list, position), position, position);
    }

    /** Opens the loan with this title from the first tab of the market. */
    private static InvestDetailActivity openLoan(String title) {
        // Requires a count above 2, so at least one loan sits between the leading and trailing
        // rows. The scan covers positions 1 to count - 2 only. Since the list may still be a first
        // page, a title further down is not found, and the method throws.
        InvestListActivity market = start(InvestListActivity.class);
        ListView loans = page(market, 0).getRefreshableView();
        waitFor(() -> loans.getCount() > 2);
        for (int p = 1; p < loans.getCount() - 1; p++) {
            if (title.equals(text(row(loans, p), R.id.title))) {
                tap(loans, p);
                InvestDetailActivity detail = open(InvestDetailActivity.class, market);
                // Waits for the detail's own title, so callers only read fields once the detail
                // has loaded.
                waitFor(() -> text(detail, R.id.invest_title).equals(title));
                return detail;
            }
        }
        throw new AssertionError("no loan " + title);
    }

    /** Opens the market's first loan: the one addBiddingLoans opened last, still short 1000. */
    private static InvestDetailActivity openNewLoan() {
        InvestListActivity market = start(InvestListActivity.class);
        ListView loans = page(market, 0).getRefreshableView();
        waitFor(() -> loans.getCount() > 2);
        tap(loans, 1);
        InvestDetailActivity detail = open(InvestDetailActivity.class, market);
        // The new loan's title is not known here, so the remaining amount shows that its detail
        // has arrived.
        waitFor(() -> text(detail, R.id.remain).equals("还差 1000.00 元"));
        return detail;
    }

    /** Bids from the detail through InvestActivity, up to the gateway page (left unpaid). */
    private static void bid(InvestDetailActivity detail, String amount) {
        click(detail, R.id.bottom_button);
        InvestActivity invest = open(InvestActivity.class, detail);
        setText(invest, R.id.amount, amount);
        click(invest, R.id.invest);
        // The invest screen finishes once its request succeeds, and only then is the page it
        // opened read. No markPaid happens here, so each caller decides whether the order gets
        // paid.
        waitFor(invest::isFinishing);
        webPage(invest, 9);
    }

    /**
     * An unpaid bid leaves the loan and the balance as they were; paid after the loan left bidding, it is
     * refused and released, so the next bid goes through.
     */
    @Test
    public void anUnpaidBidChangesNothingAndIsReleasedOnceItNoLongerFits() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        // Read before bidding, so the exact comparison below (delta 0) shows that an unpaid order
        // takes nothing from the balance.
        double available = app().user.availableBalance;
        bid(detail, "500");
        // Kept at once, because the later bid replaces StubServer.lastOrderId().
        String unpaid = StubServer.lastOrderId();
        comeBack(detail);
        settle();
        assertEquals("还差 4000.00 元", text(detail, R.id.remain));
        assertEquals("1", text(detail, R.id.invest_user_number));
        assertEquals(available, app().user.availableBalance, 0);

        StubServer.fullyBid(detail.getIntent().getStringExtra("contractNumber"));
        // The loan is now fully bid, so paying the old order is refused. That releases it, and the
        // bid on the new loan is not held up behind it.
        assertFalse(StubServer.markPaid(unpaid));

        StubServer.addBiddingLoans(1);
        InvestDetailActivity other = openNewLoan();
        bid(other, "300");
        assertTrue(StubServer.markPaid(StubServer.lastOrderId()));
        comeBack(other);
        // 1000 short minus the paid 300 leaves 700.
        waitFor(() -> text(other, R.id.remain).equals("还差 700.00 元"));
    }

    @Test
    public void j10_marketTabsRefreshLoadMoreAndOpen() {
        // Ten new loans plus LOAN and REPAYING make twelve: a first page of ten rows (count 12),
        // then two more after loading (count 14).
        StubServer.addBiddingLoans(10);
        home(READY_MOBILE);
        InvestListActivity market = start(InvestListActivity.class);
        RefreshLoadmoreListView kaopu = page(market, 0);
        ListView loans = kaopu.getRefreshableView();
        waitFor(() -> loans.getCount() == 10 + 2);
        scrollToEnd(loans);
        waitFor(() -> loans.getCount() == 12 + 2);
        assertEquals(LOAN, text(row(loans, 11), R.id.title));
        assertEquals("还差4000.00元", text(row(loans, 11), R.id.remaian_money));
        assertEquals(REPAYING, text(row(loans, 12), R.id.title));
        // A second scroll to the end after everything is loaded adds nothing, so the count stays
        // at 14.
        scrollToEnd(loans);
        settle();
        assertEquals(12 + 2, loans.getCount());

        String newest = text(row(loans, 1), R.id.title);
        StubServer.addBiddingLoans(1);
        scrollToTop(loans);
        // A pull after one more loan reloads only the first page, so the count drops back to 12.
        // The new loan takes row 1, and the previous newest moves to row 2.
        pull(kaopu);
        waitFor(() -> loans.getCount() == 10 + 2);
        assertNotEquals(newest, text(row(loans, 1), R.id.title));
        assertEquals(newest, text(row(loans, 2), R.id.title));

        tab(market, 1);
        ListView heart = page(market, 1).getRefreshableView();
        waitFor(() -> heart.getCount() == 1 + 2);
        assertEquals("毕业旅行", text(row(heart, 1), R.id.title));
        tab(market, 2);
        ListView bao = page(market, 2).getRefreshableView();
        waitFor(() -> bao.getCount() == 3 + 2);
        assertEquals("靠谱宝-3月期", text(row(bao, 2), R.id.head_item3));
        tap(bao, 2);
        InvestDetailnewbaoActivity product = open(InvestDetailnewbaoActivity.class, market);
        waitFor(() -> text(product, R.id.bao_title).equals("靠谱宝-3月期"));

        tab(market, 0);
        // Row 2 is the previous newest loan. Its intent is started by hand, so the "negative"
        // extra it carries (1000.00) can be checked first.
        tap(loans, 2);
        Intent detail = next(market);
        assertEquals("1000.00", detail.getStringExtra("negative"));
        InvestDetailActivity loan = start(InvestDetailActivity.class, detail);
        waitFor(() -> text(loan, R.id.invest_title).equals(newest));
    }

    @Test
    public void otherMarketsListEveryCategoryAndBaoAndAskForALogin() {
        // Opened with no one signed in: tapping a bao row starts LoginActivity instead of the
        // product.
        InvestListzkdActivity zkd = start(InvestListzkdActivity.class);
        ListView zbao = page(zkd, 0).getRefreshableView();
        waitFor(() -> zbao.getCount() == 3 + 2);
        tap(zbao, 3);
        assertEquals(LoginActivity.class.getName(), next(zkd).getComponent().getClassName());

        home(READY_MOBILE);
        // After sign-in the same screen, tapped again, passes the product's id as "baoId" together
        // with its title.
        tap(zbao, 3);
        Intent i = next(zkd);
        assertEquals("3", i.getStringExtra("baoId"));
        assertEquals("靠谱宝-6月期", i.getStringExtra("title"));

        // This market lists both loan kinds in one list, the heart loan first and then LOAN. Its
        // bao tab passes the product id under "id" rather than "baoId".
        InvestnewListActivity all = start(InvestnewListActivity.class);
        ListView loans = page(all, 0).getRefreshableView();
        waitFor(() -> loans.getCount() == 3 + 2);
        assertEquals("毕业旅行", text(row(loans, 1), R.id.title));
        assertEquals(LOAN, text(row(loans, 2), R.id.title));
        tap(loans, 3);
        assertEquals(InvestDetailActivity.class.getName(), next(all).getComponent().getClassName());
        tab(all, 1);
        ListView bao = page(all, 1).getRefreshableView();
        waitFor(() -> bao.getCount() == 3 + 2);
        tap(bao, 1);
        assertEquals("1", next(all).getStringExtra("id"));
    }

    @Test
    public void j11_loanDetailPraiseCommentsInvestorsRepaymentsAndShare() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        assertEquals("还差 4000.00 元", text(detail, R.id.remain));
        assertEquals("北京大学", text(detail, R.id.school));
        assertEquals("0", text(detail, R.id.support_text));

        // A praise raises the count and adds one avatar. After comeBack and settle the count is
        // still 1, so reloading on resume does not count the praise twice.
        click(detail, R.id.support_layout);
        ViewGroup avatars = (ViewGroup) detail.findViewById(R.id.user_avatar_layout);
        waitFor(() -> text(detail, R.id.support_text).equals("1") && avatars.getChildCount() == 1);
        comeBack(detail);
        settle();
        assertEquals("1", text(detail, R.id.support_text));
        avatars.getChildAt(0).performClick();
        PraiseUserListActivity praisers = open(PraiseUserListActivity.class, detail);
        waitFor(() -> rows(praisers).getCount() == 1 + 2);
        assertEquals("小鸟", text(row(rows(praisers), 1), R.id.user_name));
        // A second click on the same layout withdraws the praise, bringing the count and avatars
        // back to zero.
        click(detail, R.id.support_layout);
        waitFor(() -> text(detail, R.id.support_text).equals("0") && avatars.getChildCount() == 0);

        click(detail, R.id.comment_layout);
        ConsultActivity consult = open(ConsultActivity.class, detail);
        setText(consult, R.id.comment_content, "利率多少？");
        click(consult, R.id.send);
        waitFor(() -> "发表成功".equals(toast()));
        comeBack(detail);
        settle();
        click(detail, R.id.comment_layout);
        // The comment list has no leading row, so the posted comment is at position 0.
        ListView comments = (ListView) open(ConsultActivity.class, detail).findViewById(R.id.listview);
        assertEquals(1, comments.getCount());
        assertEquals("利率多少？", text(row(comments, 0), R.id.content));

        click(detail, R.id.invest_user_layout);
        InvestUserListActivity investors = open(InvestUserListActivity.class, detail);
        waitFor(() -> rows(investors).getCount() == 1 + 2);
        assertEquals("小红", text(row(rows(investors), 1), R.id.user_name));
        assertEquals("1000.00元", text(row(rows(investors), 1), R.id.amount));

        // Cleared first, so the share message read below can only come from this click.
        ShadowLog.clear();
        detail.findViewById(R.id.right_btn).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareStandIn").get(0).msg.contains("你有校友在乐学贷借款"));

        InvestDetailActivity repaying = openLoan(REPAYING);
        click(repaying, R.id.look);
        PayHistoryListActivity pays = open(PayHistoryListActivity.class, repaying);
        waitFor(() -> rows(pays).getCount() == 12 + 2);
        // Row 2 has an actual repayment time, while row 3's is empty, so it has not been repaid.
        assertFalse(text(row(rows(pays), 2), R.id.actual_time).isEmpty());
        assertEquals("", text(row(rows(pays), 3), R.id.actual_time));
    }

    @Test
    public void j12_investInALoanThroughTheGateway() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        assertEquals("我要投资", text(detail, R.id.bottom_button));
        click(detail, R.id.bottom_button);
        InvestActivity invest = open(InvestActivity.class, detail);
        assertEquals("剩余可投：4000.00元", text(invest, R.id.remain_amount));
        setText(invest, R.id.amount, "500");
        click(invest, R.id.invest);
        waitFor(invest::isFinishing);
        String page = webPage(invest, 9);
        assertTrue(page, page.contains("投标") && page.contains("500.00 元"));

        // Only once the order is paid does the detail change on return: 4000 - 500 leaves 3500,
        // and the investor count goes from 1 to 2.
        StubServer.markPaid(StubServer.lastOrderId());

        comeBack(detail);
        waitFor(() -> text(detail, R.id.remain).equals("还差 3500.00 元"));
        assertEquals("2", text(detail, R.id.invest_user_number));
    }

    @Test
    public void aBidAboveTheRemainingAmountIsRefused() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        click(detail, R.id.bottom_button);
        InvestActivity invest = open(InvestActivity.class, detail);
        setText(invest, R.id.amount, "4000.01");
        click(invest, R.id.invest);
        // Refused on the screen at once, since no waitFor is needed: 4000.01 is above the 4000.00
        // still open.
        assertEquals("投资金额不能大于剩余可投金额", toast());

        // Meanwhile the big investor takes the rest: the server refuses what the screen still allows.
        StubServer.fullyBid(detail.getIntent().getStringExtra("contractNumber"));
        setText(invest, R.id.amount, "100");
        click(invest, R.id.invest);
        waitFor(() -> "该借款不在竞标中".equals(toast()));
        assertFalse(invest.isFinishing());
        assertNull(next(invest));
    }

    @Test
    public void anInvestorWithoutAnEscrowAccountOpensOneFromTheDetail() {
        // A fresh user has no escrow account, so the detail's bottom button offers to open one
        // instead of investing.
        StubServer.addUser("13900000078", "123456");
        home("13900000078");
        InvestDetailActivity detail = openLoan(LOAN);
        assertEquals("立即开通", text(detail, R.id.bottom_button));
        assertEquals("投资前需开通托管账户", text(detail, R.id.open_platform_label));
        click(detail, R.id.bottom_button);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(webPage(detail, 7).contains("开通托管账户"));

        // Marking the account-opening order paid is what turns the button into the invest button
        // on return.
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(detail);
        waitFor(() -> text(detail, R.id.bottom_button).equals("我要投资"));
    }

    @Test
    public void afterPayingAnEarlierBidTheRemainingAmountFollowsTheNextBid() {
        StubServer.addBiddingLoans(1);
        home(READY_MOBILE);
        // Leaves a 200 bid on LOAN unpaid before the new loan is opened.
        bid(openLoan(LOAN), "200");

        InvestDetailActivity other = openNewLoan();
        click(other, R.id.bottom_button);
        // With an unpaid bid waiting, the invest button shows a dialog. Its positive button opens
        // InvestActivity filled with the earlier 200.00, so that bid is paid first.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        InvestActivity payFirst = open(InvestActivity.class, other);
        assertEquals("200.00", text(payFirst, R.id.amount));
        click(payFirst, R.id.invest);
        waitFor(payFirst::isFinishing);
        assertTrue(webPage(payFirst, 9).contains("200.00 元"));
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(other);
        settle();
        // That payment went to LOAN, so the new loan is still short the full 1000.
        assertEquals("还差 1000.00 元", text(other, R.id.remain));

        bid(other, "300");
        StubServer.markPaid(StubServer.lastOrderId());
        comeBack(other);
        waitFor(() -> text(other, R.id.remain).equals("还差 700.00 元"));
    }

    @Test
    public void j13_buyABaoProductAndFindItInMyBaoRecords() {
        home(READY_MOBILE);
        InvestListzkdActivity market = start(InvestListzkdActivity.class);
        ListView bao = page(market, 0).getRefreshableView();
        waitFor(() -> bao.getCount() == 3 + 2);
        tap(bao, 1);
        InvestDetailnewbaoActivity product = open(InvestDetailnewbaoActivity.class, market);
        // Waits for the product's available amount, so the buy goes out with the product loaded.
        waitFor(() -> text(product, R.id.available_amount).equals("可购买金额：45000.00元"));
        setText(product, R.id.amount, "1000");
        ((CheckBox) product.findViewById(R.id.agree)).setChecked(true);
        click(product, R.id.buy);
        waitFor(product::isFinishing);
        String page = webPage(product, 13);
        assertTrue(page, page.contains("购买靠谱宝") && page.contains("1000.00 元"));
        StubServer.markPaid(StubServer.lastOrderId());

        WalletActivity wallet = start(WalletActivity.class);
        // The wallet has loaded once its available amount is no longer 0.00.
        waitFor(() -> !text(wallet, R.id.available_amount).equals("0.00"));
        click(wallet, R.id.wallet_bao);
        InvestNotesActivity notes = open(InvestNotesActivity.class, wallet);
        ListView records = rows(notes);
        // Four rows in all: the totals head at position 1, whose coins show the bought 1000.00元,
        // and the one record at position 2.
        waitFor(() -> records.getCount() == 2 + 1 + 1);
        waitFor(() -> text(row(records, 1), R.id.coins).equals("1000.00元"));
        View record = row(records, 2);
        assertEquals("靠谱宝-1月期", text(record, R.id.notetitle));
        assertEquals("持有中", text(record, R.id.notestatus));
        tap(records, 2);
        assertEquals("1", next(notes).getStringExtra("baoId"));
        // A finger on the totals head view above the records opens nothing.
        View head = records.getChildAt(1 - records.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, head.getWidth() / 2f, head.getTop() + head.getHeight() / 2f, 0);
            records.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        assertNull(next(notes));
        pull(notes.findViewById(R.id.listview));
        // A pull on the records is not expected to show the screen's loading view.
        assertEquals(View.GONE, notes.findViewById(R.id.loading).getVisibility());
        settle();
    }

    @Test
    public void j14_myInvestmentsHoldingBiddingAndRepaidTabs() {
        home(READY_MOBILE);
        bid(openLoan(LOAN), "500");
        StubServer.markPaid(StubServer.lastOrderId());
        MyInvestActivity mine = start(MyInvestActivity.class);
        ListView holding = page(mine, 0).getRefreshableView();
        // The holding tab shows only REPAYING: LOAN, just bid on and paid, is still bidding.
        waitFor(() -> holding.getCount() == 1 + 2);
        assertEquals(REPAYING, text(row(holding, 1), R.id.title));
        row(holding, 1).findViewById(R.id.look_pay).performClick();
        assertEquals(PayHistoryListActivity.class.getName(), next(mine).getComponent().getClassName());

        click(mine, R.id.tab_bidding);
        ListView bidding = page(mine, 1).getRefreshableView();
        waitFor(() -> bidding.getCount() == 1 + 2);
        assertEquals(LOAN, text(row(bidding, 1), R.id.title));
        // The bidding tab shows the frozen 500.00 of the paid bid. Opening it shows the loan short
        // 3500.
        assertEquals("500.00", text(row(bidding, 1), R.id.bidding_freeze_amount));
        tap(bidding, 1);
        InvestDetailActivity detail = open(InvestDetailActivity.class, mine);
        waitFor(() -> text(detail, R.id.remain).equals("还差 3500.00 元"));

        click(mine, R.id.tab_paid);
        View paid = pageView(mine, 2);
        // Nothing has been repaid, so the third page shows its no-data view instead of rows.
        waitFor(() -> paid.findViewById(R.id.my_invest_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refreshingTheInvestorsKeepsTheScreenUsable() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        click(detail, R.id.invest_user_layout);
        InvestUserListActivity investors = open(InvestUserListActivity.class, detail);
        waitFor(() -> rows(investors).getCount() == 1 + 2);
        // fullyBid adds an investor who takes the rest. After the pull the list has two rows, the
        // new investor first, and the loading view stays hidden.
        StubServer.fullyBid(detail.getIntent().getStringExtra("contractNumber"));
        pull(investors.findViewById(R.id.listview));
        assertEquals(View.GONE, investors.findViewById(R.id.loading).getVisibility());
        waitFor(() -> rows(investors).getCount() == 2 + 2);
        assertEquals("大户", text(row(rows(investors), 1), R.id.user_name));
    }

    @Test
    public void leavingALoanDetailBeforeItArrivesHandsBackTheMarketsAmount() {
        home(READY_MOBILE);
        InvestListActivity market = start(InvestListActivity.class);
        ListView loans = page(market, 0).getRefreshableView();
        waitFor(() -> loans.getCount() > 2);
        tap(loans, 1);
        InvestDetailActivity detail = open(InvestDetailActivity.class, market);
        // Leaves at once without waiting for the detail to load. The result must still carry the
        // "negative" value the market passed in.
        click(detail, R.id.back_btn_layout);
        assertTrue(detail.isFinishing());
        assertEquals(detail.getIntent().getStringExtra("negative"), shadowOf(detail).getResultIntent().getStringExtra("negative"));
    }

    /** Each resume reloads the detail: its images are not added twice, and un-praising works behind the five avatars shown. */
    @Test
    public void aResumedDetailKeepsItsImagesAndUnPraisesBehindTheFiveAvatarsShown() {
        home(READY_MOBILE);
        InvestDetailActivity detail = openLoan(LOAN);
        ViewGroup pics = (ViewGroup) detail.findViewById(R.id.auth_layout);
        ViewGroup avatars = (ViewGroup) detail.findViewById(R.id.user_avatar_layout);
        // Counted after the first load, so a reload on resume that appended the images again would
        // fail the equality below.
        int shown = pics.getChildCount();
        assertTrue(shown > 0);
        click(detail, R.id.support_layout);
        waitFor(() -> text(detail, R.id.support_text).equals("1"));
        // Five more praisers make six in all. After resume the count reads 6 but only five avatars
        // are drawn.
        StubServer.praiseBy(detail.getIntent().getStringExtra("contractNumber"), 5);
        comeBack(detail);
        waitFor(() -> text(detail, R.id.support_text).equals("6"));
        assertEquals(shown, pics.getChildCount());
        assertEquals(5, avatars.getChildCount());

        click(detail, R.id.support_layout);
        // Withdrawing the user's own praise leaves five others, so five avatars are still shown.
        waitFor(() -> text(detail, R.id.support_text).equals("5"));
        assertEquals(5, avatars.getChildCount());
    }

    /** Each market tab's list lands in its own tab, whichever tab is shown when it arrives. */
    @Test
    public void marketListsArrivingAfterATabSwitchFillTheirOwnTabs() {
        InvestListActivity market = start(InvestListActivity.class);
        RefreshLoadmoreListView kaopu = page(market, 0);
        ListView loans = kaopu.getRefreshableView();
        waitFor(() -> loans.getCount() > 2);
        String first = text(row(loans, 1), R.id.title);
        StubServer.addBiddingLoans(1);
        // The pull is sent and the tab switched before its reply arrives. Both replies must then
        // land in their own lists: the heart loan in tab 1, and the new loan at row 1 of tab 0.
        pull(kaopu);
        tab(market, 1);
        ListView heart = page(market, 1).getRefreshableView();
        waitFor(() -> heart.getCount() == 1 + 2 && !text(row(loans, 1), R.id.title).equals(first));
        assertEquals("毕业旅行", text(row(heart, 1), R.id.title));
        assertEquals(first, text(row(loans, 2), R.id.title));

        tab(market, 0);
        String newest = text(row(loans, 1), R.id.title);
        StubServer.addBiddingLoans(1);
        pull(page(market, 0));
        tab(market, 2);
        RefreshLoadmoreListView kaopubao = page(market, 2);
        ListView bao = kaopubao.getRefreshableView();
        // The same with tab 2 shown, checked by the bao list's five rows while tab 0 gains its new
        // first row.
        waitFor(() -> bao.getCount() == 3 + 2 && !text(row(loans, 1), R.id.title).equals(newest));

        // A bao pull followed by a switch back to tab 0 must still leave the bao list at 3 + 2
        // once everything settles.
        pull(kaopubao);
        tab(market, 0);
        settle();
        assertEquals(3 + 2, bao.getCount());
    }

    /** A list page the server fails is reported, and the next load more asks for that page again. */
    @Test
    public void aFailedListPageIsReportedAndAskedForAgain() {
        StubServer.addBiddingLoans(10);
        InvestListActivity market = start(InvestListActivity.class);
        ListView kaopu = page(market, 0).getRefreshableView();
        waitFor(() -> kaopu.getCount() == 10 + 2);
        // Fails only the next load of this path. The toast reports it, and the next scroll asks
        // for the same page again, reaching twelve loans.
        StubServer.failNext("/loan/list");
        scrollToEnd(kaopu);
        waitFor(() -> "服务器繁忙".equals(toast()));
        scrollToEnd(kaopu);
        waitFor(() -> kaopu.getCount() == 12 + 2);

        InvestnewListActivity all = start(InvestnewListActivity.class);
        ListView loans = page(all, 0).getRefreshableView();
        waitFor(() -> loans.getCount() == 10 + 2);
        // Cleared so that the wait matches this screen's toast and not the one above. This list
        // also holds the heart loan, so its full count is 13 + 2.
        ShadowToast.reset();
        StubServer.failNext("/loan/list");
        scrollToEnd(loans);
        waitFor(() -> "服务器繁忙".equals(toast()));
        scrollToEnd(loans);
        waitFor(() -> loans.getCount() == 13 + 2);

        InvestListzkdActivity zkd = start(InvestListzkdActivity.class);
        RefreshLoadmoreListView bao = page(zkd, 0);
        waitFor(() -> bao.getRefreshableView().getCount() == 3 + 2);
        ShadowToast.reset();
        // A failed pull of the bao list is reported in the same way.
        StubServer.failNext("/kpbBao/bao/list");
        pull(bao);
        waitFor(() -> "服务器繁忙".equals(toast()));
    }
}
