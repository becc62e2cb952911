/*
 * Robolectric tests of answering, publishing, ending and deleting surveys, and of the list
 * screen's layout for each role. The stub server is seeded with tea001's questionnaire (a
 * two-option choice topic and a short topic), a survey of it, and an open invite for stu001. Each
 * test logs in as its own user and builds each activity from the Intent the previous one started,
 * then checks toasts, dialogs and stored rows. The static choice globals are cleared before each
 * test, so no selection made in one test carries into the next.
 */
package com.zenreren.cpbase.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.questionnaire.activities.NaireActivity;
import com.zenreren.cpbase.notice.util.chooseobj.ui.NoticeAndNairerSelectedActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireChooseQtnActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireDoSurveyActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireSendSurveyActivity;
import com.zenreren.cpbase.questionnaire.view.TopicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Questionnaires: tea001's survey (a single choice and a short answer) sent to stu001, who answers it. */
@RunWith(RobolectricTestRunner.class)
public class NaireTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        ChooseObjGlobal.mHaveSelected = null;
        ChooseObjGlobal.OldPublisherIdentity = null;
        synchronized (server.store()) { // tea001's design, and a survey of it published to stu001
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9001',CreatorID:'tea001',QtnName:'食堂问卷',Shared:false,"
                    + "CreateTime:'2026-12-01 08:00:00',UpdateTime:'2026-12-01 08:00:00',Topics:["
                    + "{TopicID:'9003',OrderNO:1,TopicType:1,TopicContent:'饭菜可口吗',TopicAttachment:[],Options:["
                    + "{OptionID:'9005',OrderNO:1,IsBlank:0,OptionImg:'',OptionContent:'可口',MustFill:0},"
                    + "{OptionID:'9006',OrderNO:2,IsBlank:0,OptionImg:'',OptionContent:'一般',MustFill:0}]},"
                    + "{TopicID:'9004',OrderNO:2,TopicType:3,TopicContent:'有何建议',TopicAttachment:[],Options:[]}]}"));
            server.store().table("surveys").add(new JsonParser().parse("{SurveyID:'9002',QtnID:'9001',PublisherID:'tea001',"
                    + "SurveyName:'食堂调查',SurveyDesc:'',ExpireDate:'2099-01-01 00:00:00',PublishTime:'2026-12-01 09:00:00',Receivers:['stu001']}"));
            // The invite starts not done with rate 0, so submitting has to turn Done to true and
            // set a new rate.
            server.store().table("surveyInvites").add(new JsonParser().parse("{SurveyID:'9002',UserID:'stu001',Done:false,CompletionRate:'0'}"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** The topic list of the survey page that shows the text. */
    private static TopicView page(NaireDoSurveyActivity activity, String text) {
        // Retries for up to 10000 ms, since the survey's pages may not be built right after setup.
        return Stub.await(() -> find(activity.findViewById(R.id.viewPager), text), 10000);
    }

    private static TopicView find(View view, String text) {
        // The outer TopicView is tested before its children, so the topic list itself is returned,
        // not a row inside it.
        if (view instanceof TopicView && Stub.texts(view).toString().contains(text)) {
            return (TopicView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TopicView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonObject answers() {
        // Returns the answers row of survey 9002, or null while none has been saved.
        synchronized (server.store()) {
            return server.store().find("surveyAnswers", "SurveyID", "9002");
        }
    }

    @Test
    public void aStudentAnswersTheSurveyAndAnEmptyChoiceTopicIsRefused() throws Exception {
        Stub.login(server, "stu001");
        NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
        ListView list = Stub.listShowing(naires, "食堂调查", 10000);
        assertNotNull(list);
        assertEquals(View.GONE, naires.findViewById(R.id.tab_actionbar).getVisibility()); // a student: the joined list only
        assertTrue(naires.findViewById(R.id.createActionButton).getVisibility() != View.VISIBLE);
        View joined = Stub.row(list, "食堂调查");
        list.performItemClick(joined, list.getPositionForView(joined), 0);
        Intent open = Stub.nextStarted(naires, 2000);
        assertNotNull(open);
        NaireDoSurveyActivity survey = Robolectric.buildActivity(NaireDoSurveyActivity.class, open).setup().get();
        TopicView choice = page(survey, "可口");
        assertNotNull(choice);

        View submit = survey.findViewById(R.id.operateText);
        submit.performClick(); // nothing chosen yet
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // Both topics are still unanswered, so the refusal counts 2.
        assertTrue(Stub.texts(refused.getWindow().getDecorView()).toString().contains("还有2道题未完成"));
        // Closing the dialog must not send anything: after a pause no answers row exists.
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(() -> false, 300);
        assertEquals(null, answers());

        // Tapping the radio image on the 可口 row chooses that option.
        Stub.row(choice, "可口").findViewById(R.id.radioImageView).performClick();
        survey.findViewById(R.id.nextButton).performClick();
        TopicView text = page(survey, "有何建议");
        assertNotNull(text);
        // Picks the first shown fill-in field among the short topic's rows, retrying for up to
        // 2000 ms.
        EditText fill = Stub.await(() -> {
            for (int i = 0; i < text.getChildCount(); i++) {
                EditText e = text.getChildAt(i).findViewById(R.id.fillInText);
                if (e != null && e.isShown()) {
                    return e;
                }
            }
            return null;
        }, 2000);
        fill.setText("多些蔬菜");
        submit.performClick();
        assertTrue(Stub.await(() -> answers() != null, 10000));
        synchronized (server.store()) {
            // Submitting marked the invite as done.
            assertTrue(server.store().find("surveyInvites", "SurveyID", "9002").get("Done").getAsBoolean());
            JsonArray given = answers().getAsJsonArray("Answers");
            String all = given.toString();
            // The saved answers name option 9005 and the written text, and never the unchosen
            // 9006.
            assertTrue(all, all.contains("\"9005\"") && all.contains("多些蔬菜") && !all.contains("\"9006\""));
        }
    }

    @Test
    public void aTeacherPublishesASurveyToAPickedClassAndAStudentFindsItInTheJoinedList() throws Exception {
        Stub.login(server, "tea001");
        NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
        naires.findViewById(R.id.createActionButton).performClick();
        NaireSendSurveyActivity send = Robolectric.buildActivity(NaireSendSurveyActivity.class, Stub.nextStarted(naires, 2000)).setup().get();
        // naire_choose opens the list of stored questionnaire designs.
        send.findViewById(R.id.naire_choose).performClick();
        NaireChooseQtnActivity choose = Robolectric.buildActivity(NaireChooseQtnActivity.class, Stub.nextStarted(send, 2000)).setup().get();
        ListView designs = Stub.listShowing(choose, "食堂问卷", 10000);
        assertNotNull(designs);
        // The design's use button picks it for the survey, followed by a short pause.
        Stub.row(designs, "食堂问卷").findViewById(R.id.use).performClick();
        Stub.await(() -> false, 300);

        send.findViewById(R.id.chooseObjImageView).performClick();
        Intent pick = Stub.nextStarted(send, 2000);
        NoticeAndNairerSelectedActivity select = Robolectric.buildActivity(NoticeAndNairerSelectedActivity.class, pick).setup().get();
        RecyclerView identities = select.findViewById(R.id.recyclerView);
        assertTrue(Stub.await(() -> identities.getChildCount() > 0, 5000));
        // The first identity row is tapped to load its groups.
        identities.getChildAt(0).performClick();
        ListView groups = select.findViewById(R.id.lv_chooseobj_fragment_content_onelist);
        assertTrue(Stub.await(() -> Stub.row(groups, "高一(1)班学生") != null, 10000));
        // Checks the box of the class group 高一(1)班学生.
        Stub.row(groups, "高一(1)班学生").findViewById(R.id.iv_chooseobj_listview_item_checked).performClick();
        Stub.await(() -> false, 500);
        select.findViewById(R.id.tvFinish).performClick();
        // The selection screen's result code is delivered to the send screen by hand with a null
        // intent, so the picked group does not travel in result extras.
        shadowOf(send).receiveResult(pick, shadowOf(select).getResultCode(), null);
        Stub.await(() -> false, 500);

        ((EditText) send.findViewById(R.id.explainText)).setText("请如实填写");
        ((EditText) send.findViewById(R.id.deadlineText)).setText("2099-1-1"); // what its date dialog writes
        send.findViewById(R.id.operateText).performClick();
        // The success toast must match the string resource within 10000 ms.
        assertEquals(send.getString(R.string.naire_send_success), Stub.toast(10000));

        // stu002 was not in the seeded invite, so finding the questionnaire in stu002's joined
        // list shows the new survey reached the picked class.
        Stub.login(server, "stu002");
        NaireActivity student = Robolectric.buildActivity(NaireActivity.class).setup().get();
        assertNotNull(Stub.listShowing(student, "食堂问卷", 10000));
    }

    @Test
    public void thePublisherEndsThenDeletesTheSurvey() throws Exception {
        Stub.login(server, "tea001");
        NaireActivity naires;
        synchronized (server.store()) { // the group-master check answers only after the tap on 我发布的
            naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
            naires.findViewById(R.id.tab_right).performClick();
        }
        ListView list = Stub.listShowing(naires, "食堂调查", 10000);
        assertNotNull(list);
        Stub.row(list, "食堂调查").findViewById(R.id.naire_finish).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("已结束调查", Stub.toast(10000));
        JsonObject survey;
        synchronized (server.store()) {
            survey = server.store().find("surveys", "SurveyID", "9002");
            // Ending sets Ended on the stored survey row.
            assertTrue(survey.get("Ended").getAsBoolean());
        }

        // The row's delete control opens a confirm dialog, answered with its positive button.
        Stub.row(list, "食堂调查").findViewById(R.id.deleteLinearLayout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Stub.await(() -> "删除调查成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the toast the row must also leave the list within 2000 ms.
        assertTrue(Stub.await(() -> Stub.row(list, "食堂调查") == null, 2000));
        synchronized (server.store()) {
            // The object found earlier is read again, so the delete shows up as a Deleted flag on
            // that same row.
            assertTrue(survey.get("Deleted").getAsBoolean());
        }
    }

    /** An administrator of an environment with both lists: the bar's first tab is the joined list, and search opens on it. */
    @Test
    public void anAdministratorSearchesTheJoinedListTheBarOpensOn() throws Exception {
        synchronized (server.store()) {
            server.store().section("config").addProperty("EnvironmentType", "2");
        }
        // This login passes a password as well as the user id.
        Stub.login(server, "admin", "admin123");
        NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
        // The bar only becomes visible after the server answers, so this waits up to 10000 ms.
        assertTrue(Stub.await(() -> naires.findViewById(R.id.tab_actionbar).getVisibility() == View.VISIBLE, 10000));
        Stub.await(() -> false, 1000); // the other late answer rebuilds the bar too
        naires.findViewById(R.id.searchLinearLayout).performClick();
        // The search screen must be started with naire extra 0, the joined list's index; a missing
        // extra would read as -1 and fail.
        assertEquals(0, Stub.nextStarted(naires, 2000).getIntExtra("naire", -1));
    }

    @Test
    public void aStudentOnAPhoneInGermanSubmitsTheSurvey() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // a phone whose language writes a half as 0,50
        try {
            Stub.login(server, "stu001");
            NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
            ListView list = Stub.listShowing(naires, "食堂调查", 10000);
            View joined = Stub.row(list, "食堂调查");
            list.performItemClick(joined, list.getPositionForView(joined), 0);
            NaireDoSurveyActivity survey = Robolectric.buildActivity(NaireDoSurveyActivity.class, Stub.nextStarted(naires, 2000)).setup().get();
            TopicView choice = page(survey, "可口");
            Stub.row(choice, "可口").findViewById(R.id.radioImageView).performClick();
            survey.findViewById(R.id.operateText).performClick(); // one of two topics answered; the short answer may stay empty
            assertTrue(Stub.await(() -> answers() != null, 10000));
            synchronized (server.store()) {
                // One of two topics answered gives the rate 0.50, which must be written with a
                // point and two decimals even though the default locale writes 0,50.
                assertEquals("0.50", server.store().find("surveyInvites", "SurveyID", "9002").get("CompletionRate").getAsString());
            }
        } finally {
            // The default locale is put back so other tests run in their usual locale.
            java.util.Locale.setDefault(before);
        }
    }
}
