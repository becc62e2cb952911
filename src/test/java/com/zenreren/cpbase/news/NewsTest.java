/*
 * Robolectric tests for the news screens, run against a stub server with stu001 logged in. The
 * first test waits for the seeded item in the list, taps its row, and follows the started intent
 * into the detail screen to check the body text. The second test opens the search screen from the
 * list's action bar and runs two searches. It checks that a search with no hits clears the rows
 * from the search before.
 */
package com.zenreren.cpbase.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alvoria.pullrefresh.PullToRefreshListView;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.news.activities.NewsListActivity;
import com.zenreren.cpbase.news.activities.NewsOrNoticDetailActivity;
import com.zenreren.cpbase.news.activities.NewsSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The school's news: the list, then one item read in full. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Stub state is cleared before the login and again in tearDown.
        Stub.forget();
        Stub.login(server, "stu001");
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    @Test
    public void aNewsItemIsListedAndReadInFull() {
        // The explicit package and class name build the intent the way a launcher entry would.
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", NewsListActivity.class.getName());
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, desktop).setup().get();
        // PullToRefreshListView wraps the real list, and getRefreshableView returns that inner
        // ListView, whose rows the test reads.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refreshListView)).getRefreshableView();
        assertTrue(Stub.await(() -> Stub.texts(list).contains("秋季运动会圆满落幕"), 10000));
        // Only rows attached as children are scanned, so the item has to be among the rows
        // currently laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Stub.texts(row).contains("秋季运动会圆满落幕")) {
                list.performItemClick(row, list.getPositionForView(row), 0);
            }
        }
        // The detail intent has to carry the seeded item's id under the "newsID" key.
        Intent intent = Stub.nextStarted(activity, 3000);
        assertEquals("NW1", intent.getStringExtra("newsID"));
        NewsOrNoticDetailActivity detail = Robolectric.buildActivity(NewsOrNoticDetailActivity.class, intent).setup().get();
        // The body is matched as a substring of the joined texts. The publisher string below has
        // to appear as a text of its own.
        assertTrue(Stub.await(() -> Stub.texts(detail.getWindow().getDecorView()).toString()
                .contains("我校第十届秋季运动会于上周五圆满落幕。"), 10000));
        assertTrue(Stub.texts(detail.getWindow().getDecorView()).contains("校办"));
    }

    /** The news search: a second search that finds nothing no longer shows the first one's result. */
    @Test
    public void aSearchThatFindsNothingLeavesNoEarlierResultOnScreen() {
        Intent desktop = new Intent().setClassName("com.zenreren.cpbase", NewsListActivity.class.getName());
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, desktop).setup().get();
        // The action bar's right icon opens the search screen.
        activity.findViewById(R.id.ivActionBarRight).performClick();
        Intent intent = Stub.nextStarted(activity, 3000);
        assertEquals(NewsSearchActivity.class.getName(), intent.getComponent().getClassName());
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.etSearch);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.personalpulllistview)).getRefreshableView();
        field.setText("运动会");
        // Here tvOperate runs the search for the text typed into etSearch.
        search.findViewById(R.id.tvOperate).performClick();
        assertTrue(Stub.await(() -> Stub.texts(results).contains("秋季运动会圆满落幕"), 10000));

        field.setText("期末考试");
        search.findViewById(R.id.tvOperate).performClick();
        // Waiting for the first result to disappear proves the empty answer replaced the old rows
        // and did not leave them on screen.
        assertTrue(Stub.await(() -> !Stub.texts(results).contains("秋季运动会圆满落幕"), 10000));
    }
}
