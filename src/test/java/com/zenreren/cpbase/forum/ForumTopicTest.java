/*
 * Drives the topic-detail screen for topic 900 against a stub server, logged in as stu001. One
 * test types a reply, inserts an emoji from the reply bar's panel, sends it, and checks that the
 * emoji's text code reaches the server's forumReplies table. The other test removes the author's
 * picture file from the server and checks that the header falls back to the failure picture. setUp
 * starts the server, clears stored state, logs in and sets the forum URL before any activity is
 * built. tearDown clears state again and stops the server, so each test begins from the same
 * server contents.
 */
package com.zenreren.cpbase.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.forum.activities.ForumCardDetailActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.ForumGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Forum topic 900 read by stu001: the reply bar's emoji panel. */
@RunWith(RobolectricTestRunner.class)
public class ForumTopicTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.forget();
        Stub.login(server, "stu001");
        // Set in setUp so the forum URL is already in place when open() builds the activity.
        ForumGlobal.setUrl(CommonGlobal.mWebBaseUrl);
    }

    @After
    public void tearDown() throws Exception {
        Stub.forget();
        server.stop();
    }

    /** The topic opened from a topic list, as the list opens it. */
    private ForumCardDetailActivity open() {
        // The extras match what a topic list passes. The creator tea001 owns the picture file that
        // the second test removes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumCardDetailActivity.class)
                .putExtra("topicID", "900").putExtra("topicType", 1).putExtra("topicTitle", "欢迎来到学习交流版块")
                .putExtra("topicCreatorID", "tea001").putExtra("isForbidReply", false);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have begun by the time it is returned.
        return Robolectric.buildActivity(ForumCardDetailActivity.class, intent).setup().get();
    }

    private static boolean shows(ForumCardDetailActivity activity, String text) {
        // Searches the string form of what Stub.texts gathers from the whole window, so a match
        // need not be one view's complete text.
        return Stub.texts(activity.getWindow().getDecorView()).toString().contains(text);
    }

    @Test
    public void anEmojiTapPutsItsCodeIntoTheReplyThatIsSent() {
        ForumCardDetailActivity activity = open();
        // Seeing a line of the loaded topic proves the detail has arrived before the reply bar is
        // used.
        assertTrue(Stub.await(() -> shows(activity, "请大家文明发言"), 10000));
        EditText content = activity.findViewById(R.id.contentText);
        content.setText("好");
        // The caret goes after the single character, so the emoji lands at the end and gives
        // "好[/:呲牙]" rather than the code before the text.
        content.setSelection(1);
        activity.findViewById(R.id.smileImageView).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emojiLayout).getVisibility());
        ViewPager pages = activity.findViewById(R.id.smileViewPager);
        // The pager fills its pages later. The wait's result is not asserted, so an empty pager
        // shows up as an error on the lines below.
        Stub.await(() -> pages.getChildCount() > 0, 2000);
        GridView page = (GridView) pages.getChildAt(pages.getCurrentItem());
        // Item 0 of the current page is the drawable name ee_static_000. Clicking it must insert
        // the text code [/:呲牙], not that name.
        assertEquals("ee_static_000", page.getAdapter().getItem(0));
        page.performItemClick(null, 0, 0);
        assertEquals("好[/:呲牙]", content.getText().toString());

        activity.findViewById(R.id.sendButton).performClick();
        // Reads forumReplies under the store's lock, since the server side also touches it. The
        // test passes once any stored reply contains the emoji code.
        assertTrue(Stub.await(() -> {
            synchronized (server.store()) {
                for (JsonElement e : server.store().table("forumReplies")) {
                    if (e.getAsJsonObject().get("ReplyContent").getAsString().contains("[/:呲牙]")) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
    }

    /** The author's picture is missing on the server: the header shows the failure picture, not the loading one. */
    @Test
    public void anAuthorPictureThatFailsToLoadShowsTheFailurePicture() {
        // Removed under the lock before the activity opens, so the very first request for the
        // picture already misses.
        synchronized (server.store()) {
            server.store().files.remove("usermgr/photo/userinfo/tea001.png");
        }
        ForumCardDetailActivity activity = open();
        assertTrue(Stub.await(() -> shows(activity, "请大家文明发言"), 10000));
        ImageView photo = activity.findViewById(R.id.photoImageView);
        // The failure drawable is decoded here only to compare pixels, because the ImageView holds
        // a different drawable object.
        Bitmap fail = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_download_fail)).getBitmap();
        // sameAs compares size, config and pixels. Waiting until it holds rules out the loading
        // picture shown while the request is pending.
        assertTrue(Stub.await(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(fail), 10000));
    }
}
