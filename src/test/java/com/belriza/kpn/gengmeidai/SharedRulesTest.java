package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LockActivity;
import com.belriza.kpn.gengmeidai.activity.user.account.LockSetupActivity;
import com.belriza.kpn.gengmeidai.adapter.BillListAdapter;
import com.belriza.kpn.gengmeidai.entity.Bill;
import com.belriza.kpn.gengmeidai.utils.CommonUtils;
import com.belriza.kpn.gengmeidai.view.LockPatternView;
import com.belriza.kpn.gengmeidai.view.MySectionIndexer;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.PullToRefreshBase;
import com.belriza.kpn.gengmeidai.view.pulltorefresh.RefreshLoadmoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the shared views and utils that screens rely on. */
public class SharedRulesTest extends AppTest {

    /** Drags a finger through the numbered cells (1..9, row by row) and lifts it. */
    private static void draw(LockPatternView view, int... cells) {
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = ((cells[i] - 1) % 3 + 0.5f) * w;
            y = ((cells[i] - 1) / 3 + 0.5f) * h;
            touch(view, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, t, MotionEvent.ACTION_UP, x, y);
        layout();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void layout() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void lockPatternIsStoredAsDrawnCellsInOrder() {
        start(NewMainActivity.class);
        signIn(StubServer.READY_MOBILE, StubServer.READY_PASSWORD);
        LockSetupActivity setup = start(LockSetupActivity.class, new Intent().putExtra("is_change_lock", true));
        LockPatternView view = (LockPatternView) setup.findViewById(R.id.lock_pattern);
        String mobile = StubServer.READY_MOBILE;

        // the same cells in another order are another pattern
        draw(view, 1, 4, 7, 8, 9);
        draw(view, 9, 8, 7, 4, 1);
        assertEquals(str(R.string.lock_setup_confirm_toast), toast());
        assertNull(app().preference.getLock(mobile));

        // a cell passed over on the way (2, 6, 8) joins the pattern as if drawn
        draw(view, 1, 3, 9, 7);
        draw(view, 1, 2, 3, 6, 9, 8, 7);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals("1236987", app().preference.getLock(mobile));

        // the lock check at start compares the same encoding: the reversed drag fails, the stored one opens
        LockActivity lock = start(LockActivity.class);
        view = (LockPatternView) lock.findViewById(R.id.lock_pattern);
        while (next(lock) != null) {
            // the screens the sign-in opened
        }
        draw(view, 7, 9, 3, 1);
        assertNull(next(lock));
        draw(view, 1, 3, 9, 7);
        assertEquals(NewMainActivity.class.getName(), next(lock).getComponent().getClassName());
    }

    @Test
    public void sectionIndexerMapsBillMonths() {
        // three months of bills as BillListActivity groups them: 2, 3 and 1 rows
        MySectionIndexer indexer = new MySectionIndexer(new String[]{"2016-03", "2016-02", "2016-01"}, new int[]{2, 3, 1});
        int[] sectionOf = {0, 0, 1, 1, 1, 2};
        for (int position = 0; position < sectionOf.length; position++) {
            assertEquals(sectionOf[position], indexer.getSectionForPosition(position));
        }
        assertEquals(-1, indexer.getSectionForPosition(6));
        assertEquals(-1, indexer.getSectionForPosition(-1));
        assertEquals(0, indexer.getPositionForSection(0));
        assertEquals(2, indexer.getPositionForSection(1));
        assertEquals(5, indexer.getPositionForSection(2));
        assertEquals(-1, indexer.getPositionForSection(3));

        // the pinned header is pushed up on a section's last row, and stays on the last section
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillListAdapter adapter = new BillListAdapter(host, new ArrayList<Bill>(), indexer, null);
        assertEquals(1, adapter.getPinnedHeaderState(0));
        assertEquals(2, adapter.getPinnedHeaderState(1));
        assertEquals(2, adapter.getPinnedHeaderState(4));
        assertEquals(1, adapter.getPinnedHeaderState(5));
        View header = host.getLayoutInflater().inflate(R.layout.listitem_bill_header, null);
        adapter.configurePinnedHeader(header, 3, 255);
        assertEquals("2月", ((TextView) header.findViewById(R.id.header_text)).getText().toString());
    }

    @Test
    public void amountsAreShownWithTwoDecimals() {
        // doubles as the loan calculator, recharge and withdraw pass them
        assertEquals("10661.85", CommonUtils.getRound2DecimalValue(888.4875 * 12));
        assertEquals("0.30", CommonUtils.get2DecimalValue(0.1 + 0.2));
        assertEquals("1.01", CommonUtils.get2DecimalValue(1.005));
        assertEquals("5000.00", CommonUtils.get2DecimalValue(5000));
        // texts as the wallet and user screens build them with "" + a Double
        assertEquals("12000000.00", CommonUtils.get2DecimalValue("" + Double.valueOf(1.2e7)));
        assertEquals("4800.00", CommonUtils.get2DecimalValue(Double.valueOf("5000") - 200.0 + ""));
        assertEquals("0.00", CommonUtils.get2DecimalValue("" + (Double) null));
        assertEquals("1234.50", CommonUtils.get2DecimalValue("1,234.5"));
        // the server's money texts, as WalletActivity parses them
        assertEquals("1234.50", CommonUtils.gotoNum("￥1,234.50"));
        assertEquals("12.50", CommonUtils.gotoNum("12.50元"));
        assertEquals("0", CommonUtils.gotoNum(""));
        // bao minimums: "￥100.00" is shown "100元起购"
        assertEquals("100", CommonUtils.getDecimalValu("100.00"));
        assertEquals("1000.5", CommonUtils.getDecimalValu("1,000.50"));
    }

    @Test
    public void refreshAndLoadMoreCallbacks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLoadmoreListView list = new RefreshLoadmoreListView(host);
        host.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1,
                new ArrayList<String>(Arrays.asList("a", "b", "c")));
        final int[] refreshes = {0}, loads = {0};
        final String[] clicked = {null};
        list.setAdapter(adapter);
        list.setOnRefreshListener(v -> refreshes[0]++);
        list.setOnLoadMoreListener(v -> loads[0]++);
        // callers map the clicked position to their adapter with position - 1
        list.setOnItemClickListener((parent, v, position, id) -> clicked[0] = adapter.getItem(position - 1));
        layout();
        assertEquals(0, loads[0]);

        ListView inner = list.getRefreshableView();
        for (int i = 0; i < inner.getChildCount(); i++) {
            View row = inner.getChildAt(i);
            if (row instanceof TextView && "b".equals(((TextView) row).getText().toString())) {
                long t = SystemClock.uptimeMillis();
                float y = row.getTop() + row.getHeight() / 2f;
                touch(list, t, MotionEvent.ACTION_DOWN, 10, y);
                touch(list, t, MotionEvent.ACTION_UP, 10, y);
            }
        }
        layout();
        assertEquals("b", clicked[0]);

        // the last row is shown: load more fires once, not again while it runs, nor when it can't
        list.setCanLoadMore(true);
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, loads[0]);
        adapter.add("d");
        layout();
        assertEquals(1, loads[0]);
        list.onLoadMoreComplete();
        list.setCanLoadMore(false);
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, loads[0]);

        // a short pull does nothing; a pull past the header refreshes once, and blocks load more
        float header = 60 * host.getResources().getDisplayMetrics().density;
        pull(list, header);
        assertEquals(0, refreshes[0]);
        pull(list, 3 * header);
        assertEquals(1, refreshes[0]);
        pull(list, 3 * header);
        list.setCanLoadMore(true);
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(1, refreshes[0]);
        assertEquals(1, loads[0]);
        list.onRefreshComplete();
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(2, loads[0]);

        // HistoryLoanFragment's list has no pull to refresh
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        pull(list, 3 * header);
        assertEquals(1, refreshes[0]);
    }

    /** A finger pulls the list down by distance pixels (plus the touch slop) and lets go. */
    private static void pull(View list, float distance) {
        long t = SystemClock.uptimeMillis();
        float slop = android.view.ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1;
        touch(list, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, t, MotionEvent.ACTION_MOVE, 10, 10 + slop);
        touch(list, t, MotionEvent.ACTION_MOVE, 10, 10 + slop + distance);
        touch(list, t, MotionEvent.ACTION_UP, 10, 10 + slop + distance);
        layout();
    }
}
