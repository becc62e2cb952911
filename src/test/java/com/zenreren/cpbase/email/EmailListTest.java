/*
 * Tests stu001's inbox list against a StubServer seeded through EmailReplyTest.mailFromTea002. It
 * acts on the list with synthetic drags and clicks, then checks both the shown rows and the
 * server's inbox rows. rows counts only data rows, because the pull-to-refresh list adds header
 * and footer views to its adapter. drag feeds one straight gesture into a view and then pauses, so
 * loads and animations it starts can run. cached reads the receive fragment's cache database,
 * letting the offline test wait until the first screen has written it.
 */
package com.zenreren.cpbase.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The inbox of the mail module (stu001): pull-to-refresh list pages and refreshes; a slid row's delete deletes; multi-select. */
@RunWith(RobolectricTestRunner.class)
public class EmailListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** Data rows shown (header and footer rows left out). */
    private static int rows(ListView list) {
        // For example, 20 mails with one header and one footer give an adapter count of 22 and a
        // result of 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Every event shares the down time t and is stamped 20 ms after the last, so the moves
        // span 200 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Ten equal steps: dragging y from 240 to 40 puts step i at 240 - 20*i, ending exactly on
        // the target.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // the finger rests before it lifts, so the list does not fling on
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x2, y2, 0));
        // The condition never holds, so this is a 400 ms pause for work the gesture started.
        Stub.await(() -> false, 400);
    }

    @Test
    public void theInboxPagesAtItsEndAndAPullDownShowsNewMail() throws Exception {
        // 24 mails exceed one page of 20, so the first load shows 20 rows, and the newest of them
        // must be among them.
        for (int i = 1; i <= 24; i++) {
            EmailReplyTest.mailFromTea002(server, "通知" + i);
        }
        EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.pullToRefreshListView);
        ListView list = pull.getRefreshableView();
        assertEquals(Integer.valueOf(20), Stub.await(() -> rows(list) == 20 ? 20 : null, 10000));
        assertTrue(Stub.texts(list).contains("通知24"));

        // Up to 20 upward drags, stopping as soon as the full 25 rows have loaded past the first
        // page.
        for (int i = 0; i < 20 && rows(list) < 25; i++) { // the user scrolls down to the end and on
            drag(pull, 100, 240, 100, 40);
        }
        assertEquals(Integer.valueOf(25), Stub.await(() -> rows(list) == 25 ? 25 : null, 10000));

        EmailReplyTest.mailFromTea002(server, "新邮件");
        // After a new mail lands on the server, the list is dragged down repeatedly until it
        // appears. Only the first page of 20 remains, so the refresh replaces the paged rows
        // instead of adding to them.
        for (int i = 0; i < 20 && !Stub.texts(list).contains("新邮件"); i++) { // back up to the top and a pull down
            drag(pull, 100, 20, 100, 420);
        }
        assertTrue(Stub.await(() -> Stub.texts(list).contains("新邮件"), 10000));
        assertEquals(20, rows(list));
    }

    /** The rows of the inbox's cache database, or null before any (the app writes it off the main thread). */
    private static java.util.List<?> cached(EmailActivity activity) {
        // The receive fragment is found by type. An empty table counts as none so callers can poll
        // until rows are written, and a failed read is treated the same way.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zenreren.cpbase.email.fragment.EmailReceiveTabFragment) {
                try {
                    java.util.List<?> rows = ((com.zenreren.cpbase.email.fragment.EmailReceiveTabFragment) f).dbUtils
                            .findAll(com.zenreren.cpbase.email.bean.Rtn_ReceiveEmail.class);
                    return rows == null || rows.isEmpty() ? null : rows;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Test
    public void theInboxOnceLoadedIsShownFromItsCacheWhenTheServerIsOutOfReach() throws Exception {
        EmailReplyTest.mailFromTea002(server, "运动会通知");
        org.robolectric.android.controller.ActivityController<EmailActivity> first = Robolectric.buildActivity(EmailActivity.class).setup();
        ListView list = ((PullToRefreshListView) first.get().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("运动会通知"), 10000));
        // Waits for the cache before destroying the first screen, so the second run has rows to
        // fall back on.
        Stub.await(() -> cached(first.get()), 5000);
        first.pause().stop().destroy();

        server.stop(); // the school's server is out of reach now
        // With no server answering, a fresh screen can only take the title from the cache.
        EmailActivity again = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ListView shown = ((PullToRefreshListView) again.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(shown).contains("运动会通知"), 10000));
    }

    @Test
    public void aSlidRowsDeleteButtonDeletesTheMailOnTheServer() throws Exception {
        EmailReplyTest.mailFromTea002(server, "要删除的邮件");
        EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.pullToRefreshListView);
        ListView list = pull.getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("要删除的邮件"), 10000));
        // Child index of the first data row: header count minus first visible position. For
        // example, one header with nothing scrolled gives child 1.
        int row = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        View first = list.getChildAt(row);
        float y = first.getTop() + first.getHeight() / 2f;
        // A right-to-left drag across the row's middle slides it open. The positive scrollX
        // confirms this before the delete button behind it is pressed.
        drag(pull, pull.getWidth() - 20, y, 20, y);

        View delete = first.findViewById(R.id.deleteLinearLayout);
        assertTrue(first.getScrollX() > 0);
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Stub.await(() -> !Stub.texts(list).contains("要删除的邮件"), 10000));
        // The server's inbox row must be gone too, not just the shown row.
        assertNull(EmailReplyTest.inboxRow(server, "stu001", "要删除的邮件"));
    }

    @Test
    public void aLongPressStartsMultiSelectWhoseRowsAreMarkedImportantAndSelectAllDeletesEveryMail() throws Exception {
        for (String title : new String[] {"甲", "乙", "丙"}) {
            EmailReplyTest.mailFromTea002(server, title);
        }
        EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.row(list, "丙") != null, 10000));
        View first = Stub.row(list, "甲");
        // The long-click listener is called directly to enter multi-select with the first row
        // checked. The select-all text and the bottom delete bar must then both show.
        list.getOnItemLongClickListener().onItemLongClick(list, first, list.getPositionForView(first), 0);
        TextView all = activity.findViewById(R.id.operateText);
        assertTrue(all.isShown() && activity.findViewById(R.id.bottomDeleteLayout).isShown());
        View second = Stub.row(list, "乙");
        list.performItemClick(second, list.getPositionForView(second), 0); // checks the row, opens no mail
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An activated row is a checked row; the third row was never touched.
        assertTrue(Stub.await(() -> Stub.row(list, "乙").isActivated() && !Stub.row(list, "丙").isActivated(), 5000));

        // Marking sets IsImportant on the server for both checked rows only.
        activity.findViewById(R.id.pop_mark).performClick();
        assertTrue(Stub.await(() -> EmailReplyTest.inboxRow(server, "stu001", "甲").get("IsImportant").getAsBoolean()
                && EmailReplyTest.inboxRow(server, "stu001", "乙").get("IsImportant").getAsBoolean(), 10000));
        assertFalse(EmailReplyTest.inboxRow(server, "stu001", "丙").get("IsImportant").getAsBoolean());

        // Select all switches its label to the cancel text, and delete then removes every inbox
        // row on the server and in the list.
        all.performClick();
        assertEquals(activity.getString(R.string.cancle_all), all.getText().toString());
        activity.findViewById(R.id.pop_delete).performClick();
        assertTrue(Stub.await(() -> EmailReplyTest.inboxRow(server, "stu001", "甲") == null && EmailReplyTest.inboxRow(server, "stu001", "乙") == null && EmailReplyTest.inboxRow(server, "stu001", "丙") == null, 10000));
        assertTrue(Stub.await(() -> Stub.row(list, "丙") == null, 5000));
        activity.onBackPressed(); // leaves multi-select, not the screen
        assertFalse(activity.isFinishing() || activity.findViewById(R.id.bottomDeleteLayout).isShown());
        // The back arrow showing again means the normal header is back.
        assertTrue(activity.findViewById(R.id.backImageView).isShown());
    }
}
