/*
 * Robolectric tests that drive the questionnaire screens as teacher tea001 against a stub server,
 * then read the server's store to check what the app saved. One test builds a questionnaire
 * through the create screen and its two editor screens, reorders the topics on the sort screen,
 * saves it and finds it in the personal list. The others edit a stored questionnaire and switch
 * between the personal and shared tabs, reload the list with no network, and save an edit without
 * opening every topic page. Each screen is built from the Intent the previous one started, so the
 * tests walk screens in the order a user would. Every access to the store is made while holding
 * its lock.
 */
package com.zenreren.cpbase.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.questionnaire.activities.NaireActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireChooseQtnActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireQtnDetailActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireSendSurveyActivity;
import com.zenreren.cpbase.questionnaire.create.activity.NaireAddChooseActivity;
import com.zenreren.cpbase.questionnaire.create.activity.NaireAddShortActivity;
import com.zenreren.cpbase.questionnaire.create.activity.NaireCreateActivity;
import com.zenreren.cpbase.questionnaire.create.activity.QuestionSortActivity;
import com.zenreren.cpbase.view.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** tea001 builds a questionnaire (a choice topic, a short topic), sorts it, saves it, and finds it in the personal list. */
@RunWith(RobolectricTestRunner.class)
public class NaireCreateTest {
    /**
     * A new server comes from Stub.start before each test and is stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        // Login is made against this server, so it has to follow start.
        Stub.login(server, "tea001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String shown(Activity activity) {
        // Joins the text Stub.texts finds under the activity's whole window into one string, used
        // both for contains checks and as the failure message of assertions.
        return Stub.texts(activity.getWindow().getDecorView()).toString();
    }

    /** The option fields (the rows' ClearEditText, not the topic's own title). */
    private static void options(View view, List<EditText> out) {
        // Walks the tree depth first in layout order, so the first two fields found are the first
        // two option rows; the topic title is itself a ClearEditText, which is why its id is
        // excluded.
        if (view instanceof ClearEditText && view.getId() != R.id.choose_title) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                options(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the editor the create screen starts, lets the test fill it, and hands its result back. */
    private <T extends Activity> void edit(NaireCreateActivity create, int button, Class<T> type, java.util.function.Consumer<T> fill) {
        // The button starts the editor, and nextStarted returns that Intent within 2000 ms;
        // building the editor from it gives the editor the extras the create screen put in.
        create.findViewById(button).performClick();
        Intent next = Stub.nextStarted(create, 2000);
        T editor = Robolectric.buildActivity(type, next).setup().get();
        fill.accept(editor);
        // The editor's operate button confirms, and the assertion checks that confirming closed
        // it.
        editor.findViewById(R.id.operateText).performClick();
        assertTrue(editor.isFinishing());
        // Separately built activities are not wired together, so the editor's result code and
        // intent are handed by hand to the create screen's onActivityResult.
        shadowOf(create).receiveResult(next, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The condition never holds, so this only lets 300 ms pass for the create screen to add
        // the returned topic.
        Stub.await(() -> false, 300);
    }

    @Test
    public void aBuiltAndSortedQuestionnaireIsSavedAndListedAsPersonal() throws Exception {
        NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
        // The create screen is reached the way a user reaches it: the list's create button opens
        // the send screen, whose create entry opens the editor.
        naires.findViewById(R.id.createActionButton).performClick();
        NaireSendSurveyActivity send = Robolectric.buildActivity(NaireSendSurveyActivity.class, Stub.nextStarted(naires, 2000)).setup().get();
        send.findViewById(R.id.naire_create).performClick();
        NaireCreateActivity create = Robolectric.buildActivity(NaireCreateActivity.class, Stub.nextStarted(send, 2000)).setup().get();
        ((EditText) create.findViewById(R.id.create_title)).setText("作业问卷");

        edit(create, R.id.create_choose, NaireAddChooseActivity.class, choose -> {
            ((EditText) choose.findViewById(R.id.choose_title)).setText("作业多吗");
            List<EditText> options = new ArrayList<>();
            // A pause before reading the option rows, which may not be laid out right after setup.
            Stub.await(() -> false, 300);
            options(choose.findViewById(R.id.recyclerview), options);
            // A new choice topic starts with exactly two option fields; 少 goes into the second,
            // which the saved data is later checked for at option index 1.
            assertEquals(2, options.size());
            options.get(0).setText("多");
            options.get(1).setText("少");
        });
        edit(create, R.id.create_short, NaireAddShortActivity.class,
                write -> ((EditText) write.findViewById(R.id.title)).setText("想说的话"));
        // After the second editor returns, the create screen shows the newest topic's page, so its
        // title has to appear within 3000 ms.
        assertTrue(shown(create), Stub.await(() -> shown(create).contains("想说的话"), 3000)); // the new topic's page
        // naire_pre steps back one page to the choice topic, whose title and second option are
        // then checked.
        create.findViewById(R.id.naire_pre).performClick();
        assertTrue(shown(create), Stub.await(() -> shown(create).contains("作业多吗") && shown(create).contains("少"), 3000));

        create.findViewById(R.id.btn_sort).performClick();
        QuestionSortActivity sort = Robolectric.buildActivity(QuestionSortActivity.class, Stub.nextStarted(create, 2000)).setup().get();
        RecyclerView topics = sort.findViewById(R.id.rv_question);
        // Both topic rows must be laid out before their view holders at adapter positions 0 and 1
        // can be fetched.
        Stub.await(() -> topics.getChildCount() == 2, 3000);
        // A drag callback over the sort list's adapter is called directly with onMove and onMoved
        // instead of simulating touch events.
        ItemDragAndSwipeCallback drag = new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) topics.getAdapter());
        RecyclerView.ViewHolder from = topics.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder to = topics.findViewHolderForAdapterPosition(0);
        assertTrue(drag.onMove(topics, from, to)); // the short topic dragged above the choice topic
        // Passes source position 1 and target position 0; the last two arguments are the drop
        // coordinates.
        drag.onMoved(topics, from, 1, to, 0, 0, 0);
        // Confirming the sort closes the old create screen and starts a new one from the sort
        // screen; saving is done on that new screen.
        sort.findViewById(R.id.operateText).performClick();
        Stub.await(() -> false, 300);
        assertTrue(create.isFinishing());
        NaireCreateActivity sorted = Robolectric.buildActivity(NaireCreateActivity.class, Stub.nextStarted(sort, 2000)).setup().get();
        sorted.findViewById(R.id.operateText).performClick();
        assertEquals("新建成功！已保存到个人问卷库", Stub.toast(10000));
        // Lock held for the reads, as for every other store access in these tests.
        synchronized (server.store()) {
            JsonObject qtn = server.store().find("qtns", "QtnName", "作业问卷");
            assertNotNull(qtn);
            assertEquals("tea001", qtn.get("CreatorID").getAsString());
            JsonArray saved = qtn.getAsJsonArray("Topics");
            // Two topics in sorted order: the short topic first with TopicType 3, then the choice
            // topic.
            assertEquals(2, saved.size());
            assertEquals("想说的话", saved.get(0).getAsJsonObject().get("TopicContent").getAsString());
            assertEquals(3, saved.get(0).getAsJsonObject().get("TopicType").getAsInt());
            JsonObject choice = saved.get(1).getAsJsonObject();
            assertEquals("作业多吗", choice.get("TopicContent").getAsString());
            assertEquals("少", choice.getAsJsonArray("Options").get(1).getAsJsonObject().get("OptionContent").getAsString());
        }

        // A freshly built personal list loads from the server and must show the new title within
        // 10000 ms.
        NaireChooseQtnActivity mine = Robolectric.buildActivity(NaireChooseQtnActivity.class).setup().get();
        assertNotNull(Stub.listShowing(mine, "作业问卷", 10000));
    }

    @Test
    public void aColleaguesSharedQuestionnaireIsListedAndAPersonalOneViewedAndEdited() throws Exception {
        synchronized (server.store()) {
            // tea001's own unshared questionnaire with one short topic, and tea002's shared one
            // with no topics.
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9001',CreatorID:'tea001',QtnName:'食堂问卷',Shared:false,"
                    + "CreateTime:'2026-12-01 08:00:00',UpdateTime:'2026-12-01 08:00:00',Topics:["
                    + "{TopicID:'9004',OrderNO:1,TopicType:3,TopicContent:'有何建议',TopicAttachment:[],Options:[]}]}"));
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9011',CreatorID:'tea002',QtnName:'读书问卷',Shared:true,"
                    + "CreateTime:'2026-12-02 08:00:00',UpdateTime:'2026-12-02 08:00:00',Topics:[]}"));
        }
        NaireChooseQtnActivity choose = Robolectric.buildActivity(NaireChooseQtnActivity.class).setup().get();
        // The personal tab is the one shown first, and it lists tea001's own questionnaire.
        assertNotNull(Stub.listShowing(choose, "食堂问卷", 10000));
        choose.findViewById(R.id.tab_right).performClick(); // shared: a colleague's only
        ListView shared = Stub.listShowing(choose, "读书问卷", 10000);
        assertNotNull(shared);
        // The shared list holds the colleague's questionnaire but not tea001's unshared one.
        assertFalse(Stub.texts(shared).contains("食堂问卷"));
        choose.findViewById(R.id.tab_left).performClick();
        ListView mine = Stub.listShowing(choose, "食堂问卷", 10000);
        assertNotNull(mine);
        // Every visible row is checked for the title, and the matching row's sendButton, which
        // opens the detail screen in this list, is clicked.
        for (int i = 0; i < mine.getChildCount(); i++) {
            if (Stub.texts(mine.getChildAt(i)).contains("食堂问卷")) {
                mine.getChildAt(i).findViewById(R.id.sendButton).performClick(); // "view"
            }
        }
        NaireQtnDetailActivity detail = Robolectric.buildActivity(NaireQtnDetailActivity.class, Stub.nextStarted(choose, 2000)).setup().get();
        assertTrue(Stub.await(() -> shown(detail).contains("有何建议"), 10000));
        detail.findViewById(R.id.operateText).performClick(); // "edit"
        NaireCreateActivity edit = Robolectric.buildActivity(NaireCreateActivity.class, Stub.nextStarted(detail, 2000)).setup().get();
        EditText title = edit.findViewById(R.id.create_title);
        // The edit screen opens filled from the stored questionnaire, so its title field already
        // holds the old name.
        assertEquals("食堂问卷", title.getText().toString());
        title.setText("食堂问卷二");
        edit.findViewById(R.id.operateText).performClick();
        assertEquals("编辑成功！已保存到个人问卷库", Stub.toast(10000));
        synchronized (server.store()) {
            // The row with QtnID 9001 now carries the new name and still holds its one topic.
            JsonObject qtn = server.store().find("qtns", "QtnID", "9001");
            assertEquals("食堂问卷二", qtn.get("QtnName").getAsString());
            assertEquals("有何建议", qtn.getAsJsonArray("Topics").get(0).getAsJsonObject().get("TopicContent").getAsString());
        }

        choose.findViewById(R.id.tab_right).performClick(); // the shared tab still lists the colleague's
        assertNotNull(Stub.listShowing(choose, "读书问卷", 10000));
    }

    @Test
    public void personalQuestionnairesStayListedWhenAReloadFindsNoNetwork() throws Exception {
        synchronized (server.store()) {
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9001',CreatorID:'tea001',QtnName:'食堂问卷',Shared:false,"
                    + "CreateTime:'2026-12-01 08:00:00',UpdateTime:'2026-12-01 08:00:00',Topics:[]}"));
        }
        NaireChooseQtnActivity choose = Robolectric.buildActivity(NaireChooseQtnActivity.class).setup().get();
        ListView mine = Stub.listShowing(choose, "食堂问卷", 10000);
        assertNotNull(mine);
        // A pause so the first load is done before the network goes away.
        Stub.await(() -> false, 500);
        ConnectivityManager connectivity = (ConnectivityManager) choose.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the finally block can put it back for whatever runs
        // next.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the reload that follows cannot reach the server; the list must
        // keep showing what it had.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            LocalBroadcastManager.getInstance(choose).sendBroadcast(new Intent("NaireGlobal.naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS")); // the list reloads
            // Gives the reload 1000 ms to run before the list is read.
            Stub.await(() -> false, 1000);
            assertTrue(Stub.texts(mine).toString(), Stub.texts(mine).contains("食堂问卷"));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void anEditedChoiceTopicKeepsItsOptionOrder() throws Exception {
        StringBuilder topics = new StringBuilder(); // three choice topics: the editor builds only the first two pages at once
        for (int t = 1; t <= 3; t++) {
            // Topic t, from 1 to 3, gets TopicID 910t, OrderNO t and options 920t and 930t with
            // OrderNO 1 and 2; from t = 2 on a comma is prepended, so the pieces join into one
            // JSON array.
            topics.append(t > 1 ? "," : "").append("{TopicID:'910").append(t).append("',OrderNO:").append(t)
                    .append(",TopicType:1,TopicContent:'第").append(t).append("题',TopicAttachment:[],Options:[")
                    .append("{OptionID:'920").append(t).append("',OrderNO:1,IsBlank:0,OptionImg:'',OptionContent:'是',MustFill:0},")
                    .append("{OptionID:'930").append(t).append("',OrderNO:2,IsBlank:0,OptionImg:'',OptionContent:'否',MustFill:0}]}");
        }
        synchronized (server.store()) {
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9001',CreatorID:'tea001',QtnName:'食堂问卷',Shared:false,"
                    + "CreateTime:'2026-12-01 08:00:00',UpdateTime:'2026-12-01 08:00:00',Topics:[" + topics + "]}"));
        }
        // The detail screen is opened directly with the questionnaire's id, name and a personal
        // flag, without going through a list.
        Intent open = new Intent().putExtra("qtnID", "9001").putExtra("qtnName", "食堂问卷").putExtra("IsQuestionnairePersonal", true);
        NaireQtnDetailActivity detail = Robolectric.buildActivity(NaireQtnDetailActivity.class, open).setup().get();
        assertTrue(Stub.await(() -> shown(detail).contains("第1题"), 10000));
        detail.findViewById(R.id.operateText).performClick(); // "edit", then save without opening the third topic
        NaireCreateActivity edit = Robolectric.buildActivity(NaireCreateActivity.class, Stub.nextStarted(detail, 2000)).setup().get();
        edit.findViewById(R.id.operateText).performClick();
        assertEquals("编辑成功！已保存到个人问卷库", Stub.toast(10000));
        synchronized (server.store()) {
            // Topics index 2 is the third topic, whose page was never built; its two options must
            // still be saved with OrderNO 1 and 2 in that order.
            JsonArray options = server.store().find("qtns", "QtnID", "9001").getAsJsonArray("Topics").get(2).getAsJsonObject().getAsJsonArray("Options");
            assertEquals(1, options.get(0).getAsJsonObject().get("OrderNO").getAsInt());
            assertEquals(2, options.get(1).getAsJsonObject().get("OrderNO").getAsInt());
        }
    }
}
