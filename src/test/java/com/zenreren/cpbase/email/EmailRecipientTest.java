/*
 * Checks that taking a recipient chip out of a draft changes who receives the mail. The draft is
 * put on the stub server through its send endpoint with IsSended=false, and the compose screen is
 * opened on it. The chip is tapped twice with real touch events at its drawn position. After
 * sending, the server's mailInbox rows for that draft are collected and compared.
 */
package com.zenreren.cpbase.email;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Layout;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.email.view.EmailTextArea;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.email.activities.EmailCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** stu001 edits a draft addressed to two teachers, takes one recipient chip out and sends. */
@RunWith(RobolectricTestRunner.class)
public class EmailRecipientTest {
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

    /** Taps the middle of the chip that shows name. */
    private static void tapChip(EmailTextArea area, String name) {
        Editable text = area.getText();
        int start = text.toString().indexOf(name);
        ImageSpan chip = text.getSpans(start, start + 1, ImageSpan.class)[0];
        int end = text.getSpanEnd(chip);
        Layout layout = area.getLayout();
        int line = layout.getLineForOffset(start);
        float x = area.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(end - 1)) / 2
                - area.getScrollX();
        float y = area.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - area.getScrollY();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap that goes through the view's
        // own touch handling.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aRecipientChipTappedTwiceIsRemovedAndTheMailGoesToTheOthersOnly() throws Exception {
        URL url = new URL(Stub.address(server) + "PsnInfo/Email/Interface/API_Email_SendEmailForMobile.ashx?UserID=stu001"
                + "&IsSended=false&EmailContent=x&EmailTitle=" + URLEncoder.encode("请假条", "UTF-8")
                + "&ObjIDList=tea001,tea002&ObjNameList=" + URLEncoder.encode("王老师,李老师", "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
        String draftId;
        synchronized (server.store()) {
            // The draft is found by its title, so that title must be unique in the mails table.
            draftId = server.store().find("mails", "EmailTitle", "请假条").get("EmailID").getAsString();
        }

        // the drafts tab opens a draft like this
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailCreateActivity.class)
                .putExtra("refreshCode", 114).putExtra("emailID", draftId).putExtra("emailTitle", "请假条");
        EmailCreateActivity activity = Robolectric.buildActivity(EmailCreateActivity.class, intent).setup().get();
        EmailTextArea recipients = activity.findViewById(R.id.chooseObjText);
        // The recipients load asynchronously; the test waits for both keys before asserting their
        // order.
        Stub.await(() -> recipients.getOutKeys().length == 2, 10000);
        assertEquals("[tea001, tea002]", Arrays.toString(recipients.getOutKeys()));

        tapChip(recipients, "李老师");
        // The test expects the chip to be gone only after the second tap.
        tapChip(recipients, "李老师");
        assertEquals("[tea001]", Arrays.toString(recipients.getOutKeys()));
        // The remaining chip is written as its name followed by a comma.
        assertEquals("王老师,", recipients.getText().toString());

        activity.findViewById(R.id.sendButton).performClick();
        // Rows of mailInbox for this draft are collected under the store's lock. An empty list is
        // turned into null, so only a non-empty list is taken as the awaited value.
        List<String> receivers = Stub.await(() -> {
            List<String> ids = new ArrayList<>();
            synchronized (server.store()) {
                for (JsonElement e : server.store().table("mailInbox")) {
                    JsonObject row = e.getAsJsonObject();
                    if (row.get("EmailID").getAsString().equals(draftId)) {
                        ids.add(row.get("UserID").getAsString());
                    }
                }
            }
            return ids.isEmpty() ? null : ids;
        }, 10000);
        assertEquals("[tea001]", String.valueOf(receivers));
    }
}
