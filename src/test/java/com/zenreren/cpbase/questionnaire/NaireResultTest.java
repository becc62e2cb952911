/*
 * A Robolectric test of the survey result screens as teacher tea001. The stub server is seeded
 * with one questionnaire (a two-option choice topic and a short topic), a survey of it sent to
 * stu001 and stu002, and both students' finished answers. The test opens the survey from the
 * published tab, checks the option counts, pages to the short topic, and opens the list of written
 * answers and then the list of recipients. Each screen is built from the Intent the one before it
 * started.
 */
package com.zenreren.cpbase.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.Stub;
import com.zenreren.cpbase.questionnaire.activities.NaireActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireAnswerDetailActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireResultPersonActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireSurveyResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Questionnaires: the results of tea001's survey after stu001 and stu002 answered it. */
@RunWith(RobolectricTestRunner.class)
public class NaireResultTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        synchronized (server.store()) { // a choice and a short topic; both students chose 可口 and wrote a suggestion
            server.store().table("qtns").add(new JsonParser().parse("{QtnID:'9001',CreatorID:'tea001',QtnName:'食堂问卷',Shared:false,"
                    + "CreateTime:'2026-12-01 08:00:00',UpdateTime:'2026-12-01 08:00:00',Topics:["
                    + "{TopicID:'9003',OrderNO:1,TopicType:1,TopicContent:'饭菜可口吗',TopicAttachment:[],Options:["
                    + "{OptionID:'9005',OrderNO:1,IsBlank:0,OptionImg:'',OptionContent:'可口',MustFill:0},"
                    + "{OptionID:'9006',OrderNO:2,IsBlank:0,OptionImg:'',OptionContent:'一般',MustFill:0}]},"
                    + "{TopicID:'9004',OrderNO:2,TopicType:3,TopicContent:'有何建议',TopicAttachment:[],Options:[]}]}"));
            server.store().table("surveys").add(new JsonParser().parse("{SurveyID:'9002',QtnID:'9001',PublisherID:'tea001',"
                    + "SurveyName:'食堂调查',SurveyDesc:'',ExpireDate:'2099-01-01 00:00:00',PublishTime:'2026-12-01 09:00:00',"
                    + "Receivers:['stu001','stu002']}"));
            // Each pair is a student id and the suggestion that student wrote; both pick option
            // 9005, so it counts 2 of 2 and 9006 counts 0 of 2.
            String[][] said = {{"stu001", "多些蔬菜"}, {"stu002", "少放盐"}};
            for (String[] s : said) {
                // Done is true and CompletionRate is 1 for both invites, marking each student as
                // finished.
                server.store().table("surveyInvites").add(new JsonParser().parse("{SurveyID:'9002',UserID:'" + s[0] + "',Done:true,CompletionRate:'1'}"));
                server.store().table("surveyAnswers").add(new JsonParser().parse("{RpdID:'r" + s[0] + "',SurveyID:'9002',UserID:'" + s[0] + "',Answers:["
                        + "{TopicID:'9003',OptionID:'9005',OptionContent:'可口',ResultOptionID:'9005',ResultContent:''},"
                        + "{TopicID:'9004',OptionID:'',OptionContent:'" + s[1] + "',ResultOptionID:'',ResultContent:'" + s[1] + "'}]}"));
            }
        }
        // Login runs only after the store has been filled.
        Stub.login(server, "tea001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String shown(Activity activity) {
        return Stub.texts(activity.getWindow().getDecorView()).toString();
    }

    private static View withId(View view, int id) {
        // Depth first search for the first view with the id that is also shown; matches that are
        // not shown, such as those on other pages of the view pager, are passed over.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theResultsCountBothAnswersAndOpenTheShortAnswersAndTheRecipients() throws Exception {
        NaireActivity naires = Robolectric.buildActivity(NaireActivity.class).setup().get();
        // tab_right switches the list to the surveys tea001 published.
        naires.findViewById(R.id.tab_right).performClick();
        ListView list = Stub.listShowing(naires, "食堂调查", 10000);
        assertNotNull(list);
        View row = null;
        // The last row whose text holds the survey name is kept; performItemClick needs both that
        // view and its adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Stub.texts(list.getChildAt(i)).contains("食堂调查")) {
                row = list.getChildAt(i);
            }
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent open = Stub.nextStarted(naires, 2000);
        // The clicked row must open the result screen, not the answering screen.
        assertEquals(NaireSurveyResultActivity.class.getName(), open.getComponent().getClassName());
        NaireSurveyResultActivity result = Robolectric.buildActivity(NaireSurveyResultActivity.class, open).setup().get();
        assertTrue(shown(result), Stub.await(() -> shown(result).contains("(2/2)"), 10000)); // 可口: both
        assertTrue(shown(result), shown(result).contains("(0/2)")); // 一般: nobody

        result.findViewById(R.id.naire_next).performClick(); // the short topic's page
        // The short topic's page shows a written answer and a 2/2 count of students who answered
        // it.
        assertTrue(shown(result), Stub.await(() -> shown(result).contains("多些蔬菜") && shown(result).contains("2/2"), 5000));
        // detailText is searched only among shown views, so the link on the current page is the
        // one clicked, opening the written answers.
        withId(result.findViewById(R.id.viewPager), R.id.detailText).performClick();
        Intent detail = Stub.nextStarted(result, 2000);
        NaireAnswerDetailActivity answers = Robolectric.buildActivity(NaireAnswerDetailActivity.class, detail).setup().get();
        assertTrue(shown(answers), Stub.await(() -> shown(answers).contains("多些蔬菜") && shown(answers).contains("少放盐"), 10000));

        // naire_result_send opens the list of the survey's recipients.
        result.findViewById(R.id.naire_result_send).performClick();
        NaireResultPersonActivity people = Robolectric.buildActivity(NaireResultPersonActivity.class, Stub.nextStarted(result, 2000)).setup().get();
        // Both recipients have to appear by name within 10000 ms.
        assertTrue(shown(people), Stub.await(() -> shown(people).contains("张三") && shown(people).contains("李四"), 10000));
    }
}
