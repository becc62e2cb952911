/*
 * Robolectric tests for the recipient picker, reached the way the mail compose screen reaches it.
 * setUp logs in as tea001, opens the mail screen, then compose, then the picker, and keeps each
 * screen and the picker's request intent in fields. Each test ticks someone in the picker, either
 * inside a group or through the search screen. finishAndSend returns the picker's result to
 * compose and sends a mail, and inbox then checks who received that mail in the stub server's
 * tables.
 */
package com.zenreren.cpbase.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailActivity;
import com.zenreren.cpbase.email.activities.EmailCreateActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ObjSearchActivity;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The recipient picker (chooseobj SelectActivity) as the mail's compose screen uses it: what is ticked is what the caller gets. */
@RunWith(RobolectricTestRunner.class)
public class ChooseObjTest {
    private StubServer server;
    /**
     * The compose screen that started the picker; the picker's result goes back to it.
     */
    private EmailCreateActivity create;
    /**
     * The request intent is kept because receiveResult needs the intent that started the activity.
     */
    private Intent pick;
    private SelectActivity select;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // These static lists outlive a single test in one JVM, so they are nulled to start every
        // test from the same empty state.
        ChooseObjGlobal.mRootNodeList = null;
        ChooseObjGlobal.mSearchNodeList = null;
        Stub.login(server, "tea001");
        EmailActivity mail = Robolectric.buildActivity(EmailActivity.class).setup().get();
        mail.findViewById(R.id.createActionButton).performClick();
        // Builds compose from the intent the mail screen's create button started.
        create = Robolectric.buildActivity(EmailCreateActivity.class, Stub.nextStarted(mail, 2000)).setup().get();
        create.findViewById(R.id.chooseObjImageView).performClick();
        pick = Stub.nextStarted(create, 2000);
        select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        // The picker's list view exists only once the tree's answer has been handled.
        assertNotNull(Stub.await(() -> select.findViewById(R.id.listview), 10000)); // its list comes with the tree's answer
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first laid-out row whose texts include the given text. The lambda returns null
     * while no row matches, and Stub.await is given up to 10000 ms.
     */
    private static View row(ListView list, String text) {
        return Stub.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Stub.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }, 10000);
    }

    /** Finishes the picker and hands its result to the compose screen; then sends a mail titled so. */
    private void finishAndSend(String title) {
        select.findViewById(R.id.tvFinish).performClick();
        // Tapping finish has to finish the picker, or no result reaches compose.
        assertTrue(select.isFinishing());
        // Only the result code is passed and the data is null, so the result intent is not what
        // carries the recipients that compose shows.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), null);
        ((EditText) create.findViewById(R.id.emailTitleText)).setText(title);
        ((EditText) create.findViewById(R.id.emailContentText)).setText("正文");
        create.findViewById(R.id.sendButton).performClick();
        // The send counts as successful only if the latest toast is exactly the app's send-success
        // string.
        assertEquals(create.getString(R.string.email_send_success), Stub.toast(10000));
    }

    /**
     * Looks for a mailInbox row that belongs to the user and whose EmailID points to a mail in the
     * mails table with this title. It returns false when there is no such row.
     */
    private boolean inbox(String user, String title) {
        synchronized (server.store()) {
            for (JsonElement e : server.store().table("mailInbox")) {
                String id = e.getAsJsonObject().get("EmailID").getAsString();
                if (user.equals(e.getAsJsonObject().get("UserID").getAsString())
                        && title.equals(server.store().find("mails", "EmailID", id).get("EmailTitle").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void oneMemberTickedInsideAGroupIsTheOnlyRecipient() {
        ListView list = Stub.await(() -> select.findViewById(R.id.listview), 10000); // the tree comes in the background
        View group = row(list, "高一(1)班学生");
        // A click on the group row opens it and shows its members; it does not tick it.
        list.performItemClick(group, list.getPositionForView(group), 0); // opens the group
        // Ticking the member's own select icon chooses only that member, not the group.
        row(list, "李四").findViewById(R.id.ivSelect).performClick();
        finishAndSend("只给李四");
        // Compose shows the chosen recipient as name followed by the id in brackets.
        assertTrue(Stub.texts(create.getWindow().getDecorView()).toString().contains("李四(stu002)"));
        assertTrue(inbox("stu002", "只给李四"));
        // stu001 belongs to the same group and must not receive the mail, which proves the group
        // as a whole was not chosen.
        assertFalse(inbox("stu001", "只给李四"));
    }

    @Test
    public void aPersonFoundBySearchIsReturnedToTheCaller() {
        // The tree is loaded before searching, so the search runs over a filled tree.
        assertNotNull(row(Stub.await(() -> select.findViewById(R.id.listview), 10000), "高一(1)班学生"));
        select.findViewById(R.id.searchImageView).performClick();
        Intent searchIntent = Stub.nextStarted(select, 2000);
        ObjSearchActivity search = Robolectric.buildActivity(ObjSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText("张三");
        search.findViewById(R.id.searchButton).performClick();
        ListView found = Stub.listShowing(search, "张三", 10000);
        View row = row(found, "张三");
        found.performItemClick(row, found.getPositionForView(row), 0);
        // Going back from the search screen ends it, and its result code is then passed to the
        // picker by hand.
        search.findViewById(R.id.backImageView).performClick();
        shadowOf(select).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
        finishAndSend("找到张三");
        assertTrue(inbox("stu001", "找到张三"));
        // Only the person found by the search received the mail, not the other group member.
        assertFalse(inbox("stu002", "找到张三"));
    }
}
