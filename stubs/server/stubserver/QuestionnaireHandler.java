/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Questionnaires: PsnInfo/Questionnaire/Interface/API_Qtn_*.ashx — questionnaire designs
 * (personal and shared), surveys published from them to recipients, answers and statistics.
 * Text values go back Uri-encoded, as the app's beans decode them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Set;

public class QuestionnaireHandler implements Handler {
    private final Store store;

    public QuestionnaireHandler(Store store) {
        this.store = store;
    }

    private static String e(String s) {
        return Req.enc(s);
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        int i = lp.indexOf("/psninfo/questionnaire/interface/api_qtn_");
        if (i < 0) {
            return false;
        }
        String call = lp.substring(lp.lastIndexOf("api_qtn_") + "api_qtn_".length());
        JsonObject form = form(r);
        JsonObject u = store.user(J.s(form, "UserID"));
        if (u == null) u = store.user(J.s(form, "userID"));
        if (u == null) u = r.user("UserID", "userID");
        String uid = J.s(u, "UserID");
        switch (call) {
            case "getpartakesurveylistformobile.ashx":
                return joined(r, uid);
            case "deletepartakesurvey.ashx": {
                int n = 0;
                for (String id : J.s(form, "SurveyIDs").split("\\|")) {
                    JsonObject inv = invite(id, uid);
                    if (inv != null) {
                        inv.addProperty("Deleted", true);
                        n++;
                    }
                }
                return r.json(J.o("Result", n > 0 ? 1 : 3));
            }
            case "getpublishedsurveylistformobile.ashx":
                return published(r, uid);
            case "getpersonalqtnlistformobile.ashx":
            case "getsharedqtnlistformobile.ashx":
                return qtnList(r, uid, call.contains("shared"));
            case "getqtninfoformobile.ashx": {
                JsonObject q = store.find("qtns", "QtnID", r.p("QtnID"));
                if (q == null) return r.json(new JsonObject());
                return r.json(J.o("QtnName", e(J.s(q, "QtnName")), "QtnContent", topics(r, q, null, null)));
            }
            case "createqtnformobile.ashx":
                return create(r, form, uid);
            case "publishsurveyformobile.ashx":
                return publish(r, form, u);
            case "getpartakesurveyformobile.ashx":
                return partake(r, uid);
            case "rpdsurveyformobile.ashx":
                return answer(r, form, uid);
            case "getpublishedsurveydetailformobile.ashx":
                return stats(r);
            case "getrpdresultcontentsformobile.ashx":
                return contents(r);
            case "getpubobjectformobile.ashx": {
                JsonObject s = store.find("surveys", "SurveyID", r.p("SurveyID"));
                JsonArray out = new JsonArray();
                for (JsonElement x : J.arr(s, "Receivers")) {
                    JsonObject ru = store.user(x.getAsString());
                    if (ru != null) out.add(J.o("UserID", J.s(ru, "UserID"), "UserName", e(J.s(ru, "UserName")), "PhotoPath", Store.url(r, J.s(ru, "PhotoPath"))));
                }
                return r.json(out);
            }
            case "endsurveyformobile.ashx":
            case "delpublishedsurveyformobile.ashx": {
                JsonObject s = store.find("surveys", "SurveyID", r.p("SurveyID"));
                if (s == null || !J.s(s, "PublisherID").equalsIgnoreCase(uid)) return r.json(J.o("Result", 2));
                s.addProperty(call.startsWith("end") ? "Ended" : "Deleted", true);
                return r.json(J.o("Result", 1));
            }
            default:
                return r.notFound();
        }
    }

    /** The form fields, or the JSON body's fields when the body is JSON. */
    private static JsonObject form(Req r) {
        JsonElement b = r.jsonBody();
        JsonObject o = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        for (String k : new String[]{"SecCode", "SysID", "UserID", "userID", "SurveyID", "SurveyIDs", "RpdID", "IsFinished", "completionRate",
                "datalist", "qtnid", "QtnID", "QtnName", "ResultList", "SurveyName", "ExpireDate", "SurveyDesc", "ObjIDList", "ObjTypeList",
                "objuniqidlist"}) {
            if (r.has(k) && !o.has(k)) o.addProperty(k, r.p(k));
        }
        return o;
    }

    private static JsonArray jsonList(JsonObject form, String key) {
        JsonElement v = form.get(key);
        if (v == null || v.isJsonNull()) return new JsonArray();
        if (v.isJsonArray()) return v.getAsJsonArray();
        try {
            JsonElement p = new JsonParser().parse(v.getAsString());
            return p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    private JsonObject invite(String surveyId, String uid) {
        for (JsonElement x : store.table("surveyInvites")) {
            JsonObject o = x.getAsJsonObject();
            if (J.s(o, "SurveyID").equals(surveyId) && J.s(o, "UserID").equalsIgnoreCase(uid)) return o;
        }
        return null;
    }

    private boolean joined(Req r, String uid) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("surveyInvites");
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject inv = t.get(k).getAsJsonObject();
            if (!J.s(inv, "UserID").equalsIgnoreCase(uid) || J.b(inv, "Deleted")) continue;
            JsonObject s = store.find("surveys", "SurveyID", J.s(inv, "SurveyID"));
            if (s == null || J.b(s, "Deleted") || !J.s(s, "SurveyName").contains(key)) continue;
            all.add(J.o("SurveyID", J.s(s, "SurveyID"), "SurveyName", e(J.s(s, "SurveyName")),
                    "CompletionRate", Double.parseDouble(J.s(inv, "CompletionRate").isEmpty() ? "0" : J.s(inv, "CompletionRate")),
                    "PublishTime", J.s(s, "PublishTime"), "ExpireDate", J.s(s, "ExpireDate"),
                    "PublisherName", e(store.userName(J.s(s, "PublisherID"))), "id", J.s(s, "SurveyID")));
        }
        return r.json(J.o("TotalCount", all.size(), "JoinedList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private int joinCount(String surveyId) {
        int n = 0;
        for (JsonElement x : store.table("surveyInvites")) {
            JsonObject o = x.getAsJsonObject();
            if (J.s(o, "SurveyID").equals(surveyId) && J.b(o, "Done")) n++;
        }
        return n;
    }

    private static boolean ended(JsonObject s) {
        return J.b(s, "Ended") || (!J.s(s, "ExpireDate").isEmpty() && J.s(s, "ExpireDate").compareTo(Store.now()) < 0);
    }

    private boolean published(Req r, String uid) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("surveys");
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject s = t.get(k).getAsJsonObject();
            if (!J.s(s, "PublisherID").equalsIgnoreCase(uid) || J.b(s, "Deleted") || !J.s(s, "SurveyName").contains(key)) continue;
            int send = J.arr(s, "Receivers").size();
            int join = joinCount(J.s(s, "SurveyID"));
            all.add(J.o("SurveyID", J.s(s, "SurveyID"), "SurveyName", e(J.s(s, "SurveyName")), "SendNum", send, "JoinNum", join,
                    "JoinPercent", send == 0 ? "0" : String.valueOf(join * 100 / send), "ExpireDate", J.s(s, "ExpireDate"),
                    "SurveyStatus", ended(s) ? 2 : 1, "PublishTime", J.s(s, "PublishTime"), "id", J.s(s, "SurveyID")));
        }
        return r.json(J.o("TotalCount", all.size(), "SendedList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean qtnList(Req r, String uid, boolean shared) throws IOException {
        String key = Req.dec(r.p("Key"), false);
        JsonArray all = new JsonArray();
        JsonArray t = store.table("qtns");
        for (int k = t.size() - 1; k >= 0; k--) {
            JsonObject q = t.get(k).getAsJsonObject();
            if (shared ? !J.b(q, "Shared") : !J.s(q, "CreatorID").equalsIgnoreCase(uid)) continue;
            if (!J.s(q, "QtnName").contains(key)) continue;
            int used = 0;
            for (JsonElement x : store.table("surveys")) if (J.s(x.getAsJsonObject(), "QtnID").equals(J.s(q, "QtnID"))) used++;
            JsonObject row = J.o("QtnID", J.s(q, "QtnID"), "QtnName", e(J.s(q, "QtnName")), "QtnNum", J.arr(q, "Topics").size(),
                    "CreateTime", e(J.s(q, "CreateTime")), "UpdateTime", e(J.s(q, "UpdateTime")), "id", J.s(q, "QtnID"));
            if (shared) {
                row.addProperty("CreatorName", e(store.userName(J.s(q, "CreatorID"))));
                row.addProperty("UsedNum", used);
            }
            all.add(row);
        }
        return r.json(J.o("TotalCount", all.size(), shared ? "SharedQtnList" : "PersonalQtnList",
                J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    /** Topics of a design, optionally with one respondent's answers or with the counts of a survey. */
    private JsonArray topics(Req r, JsonObject q, JsonObject answers, String statsSurvey) {
        JsonArray out = new JsonArray();
        for (JsonElement te : J.arr(q, "Topics")) {
            JsonObject t = te.getAsJsonObject();
            String tid = J.s(t, "TopicID");
            JsonArray opts = new JsonArray();
            for (JsonElement oe : J.arr(t, "Options")) {
                JsonObject o = oe.getAsJsonObject();
                JsonObject row = J.o("OptionID", J.s(o, "OptionID"), "OrderNO", J.i(o, "OrderNO", 0), "MustFill", J.i(o, "MustFill", 0),
                        "IsBlank", J.i(o, "IsBlank", 0) == 1, "OptionImg", Store.url(r, J.s(o, "OptionImg")), "OptionContent", e(J.s(o, "OptionContent")));
                if (statsSurvey != null) {
                    int chosen = 0;
                    StringBuilder part = new StringBuilder();
                    for (JsonObject a : answersOf(statsSurvey)) {
                        if (J.s(a, "OptionID").equals(J.s(o, "OptionID")) && J.s(a, "TopicID").equals(tid)) {
                            chosen++;
                            if (!J.s(a, "ResultContent").isEmpty() && part.length() == 0) part.append(J.s(a, "ResultContent"));
                        }
                    }
                    row.addProperty("ChooseOptionCount", chosen);
                    row.addProperty("PartAnswerContent", e(part.toString()));
                }
                opts.add(row);
            }
            JsonArray att = new JsonArray();
            for (JsonElement ae : J.arr(t, "TopicAttachment")) {
                JsonObject a = ae.getAsJsonObject();
                att.add(J.o("AttachmentID", J.s(a, "AttachmentID"), "AttachmentType", J.i(a, "AttachmentType", 1),
                        "AttachmentUrl", Store.url(r, J.s(a, "AttachmentUrl"))));
            }
            JsonObject row = J.o("TopicID", tid, "OrderNO", J.i(t, "OrderNO", 0), "TopicType", J.i(t, "TopicType", 1),
                    "TopicContent", e(J.s(t, "TopicContent")), "Options", opts, "TopicAttachment", att);
            if (answers != null) {
                JsonArray mine = new JsonArray();
                for (JsonElement ae : J.arr(answers, "Answers")) {
                    JsonObject a = ae.getAsJsonObject();
                    if (J.s(a, "TopicID").equals(tid)) {
                        mine.add(J.o("RpdID", J.s(answers, "RpdID"), "TopicID", tid, "OptionID", J.s(a, "OptionID"),
                                "OptionContent", e(J.s(a, "OptionContent")), "ResultOptionID", J.s(a, "ResultOptionID"),
                                "ResultContent", e(J.s(a, "ResultContent"))));
                    }
                }
                row.add("TopicAnswerList", mine);
            }
            if (statsSurvey != null) {
                int shortN = 0;
                String part = "";
                java.util.Set<String> joinedUsers = new java.util.HashSet<>();
                for (JsonObject a : answersOf(statsSurvey)) {
                    if (!J.s(a, "TopicID").equals(tid)) continue;
                    joinedUsers.add(J.s(a, "UserID"));
                    if (J.i(t, "TopicType", 1) == 3 && !J.s(a, "ResultContent").isEmpty()) {
                        shortN++;
                        if (part.isEmpty()) part = J.s(a, "ResultContent");
                    }
                }
                row.addProperty("ShortAnswerCount", shortN);
                row.addProperty("PartAnswerContent", e(part));
                row.addProperty("JoinNum", joinedUsers.size());
            }
            out.add(row);
        }
        return out;
    }

    /** Every answer row of a survey, each with its UserID. */
    private java.util.List<JsonObject> answersOf(String surveyId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement x : store.table("surveyAnswers")) {
            JsonObject rpd = x.getAsJsonObject();
            if (!J.s(rpd, "SurveyID").equals(surveyId)) continue;
            for (JsonElement ae : J.arr(rpd, "Answers")) {
                JsonObject a = ae.getAsJsonObject().deepCopy();
                a.addProperty("UserID", J.s(rpd, "UserID"));
                out.add(a);
            }
        }
        return out;
    }

    private boolean create(Req r, JsonObject form, String uid) throws IOException {
        String name = Req.dec(J.s(form, "QtnName"), false);
        JsonObject q = store.find("qtns", "QtnID", J.s(form, "qtnid"));
        for (JsonElement x : store.table("qtns")) {
            JsonObject o = x.getAsJsonObject();
            if (o != q && J.s(o, "CreatorID").equalsIgnoreCase(uid) && J.s(o, "QtnName").equals(name)) return r.json(J.o("Result", 3, "qtnid", ""));
        }
        if (name.trim().isEmpty() || store.user(uid) == null) return r.json(J.o("Result", 2, "qtnid", ""));
        if (q == null) {
            q = J.o("QtnID", store.newId(), "CreatorID", uid, "CreateTime", Store.now(), "Shared", false);
            store.table("qtns").add(q);
        }
        q.addProperty("QtnName", name);
        q.addProperty("UpdateTime", Store.now());
        JsonArray topics = new JsonArray();
        for (JsonElement te : jsonList(form, "ResultList")) {
            JsonObject t = te.getAsJsonObject();
            JsonArray opts = new JsonArray();
            for (JsonElement oe : J.arr(t, "Options")) {
                JsonObject o = oe.getAsJsonObject();
                opts.add(J.o("OptionID", store.newId(), "OrderNO", J.i(o, "OrderNO", 0), "IsBlank", J.i(o, "IsBlank", 0),
                        "OptionImg", J.s(o, "OptionImg"), "OptionContent", Req.dec(J.s(o, "OptionContent"), false), "MustFill", 0));
            }
            JsonArray att = new JsonArray();
            for (JsonElement ae : J.arr(t, "AttachArray")) {
                JsonObject a = ae.getAsJsonObject();
                att.add(J.o("AttachmentID", store.newId(), "AttachmentType", J.i(a, "AttachmentType", 1), "AttachmentUrl", J.s(a, "AttachmentUrl")));
            }
            if (att.size() == 0 && !J.s(t, "AttachmentUrl").isEmpty()) {
                att.add(J.o("AttachmentID", store.newId(), "AttachmentType", J.i(t, "AttachmentType", 1), "AttachmentUrl", J.s(t, "AttachmentUrl")));
            }
            topics.add(J.o("TopicID", store.newId(), "OrderNO", J.i(t, "OrderNO", topics.size() + 1), "TopicType", J.i(t, "TopicType", 1),
                    "TopicContent", Req.dec(J.s(t, "TopicContent"), false), "Options", opts, "TopicAttachment", att));
        }
        q.add("Topics", topics);
        return r.json(J.o("Result", 1, "qtnid", J.s(q, "QtnID")));
    }

    private boolean publish(Req r, JsonObject form, JsonObject u) throws IOException {
        boolean may = false;
        for (JsonElement a : J.arr(u, "Authorities")) if ("2301".equals(a.getAsString())) may = true;
        if (!may) return r.json(J.o("Result", 2));
        JsonObject q = store.find("qtns", "QtnID", J.s(form, "QtnID"));
        String name = Req.dec(J.s(form, "SurveyName"), false);
        if (q == null || name.trim().isEmpty()) return r.json(J.o("Result", 3));
        String expire = J.s(form, "ExpireDate");
        if (!expire.isEmpty() && expire.compareTo(Store.now()) < 0) return r.json(J.o("Result", 5));
        for (JsonElement x : store.table("surveys")) {
            JsonObject s = x.getAsJsonObject();
            if (J.s(s, "PublisherID").equalsIgnoreCase(J.s(u, "UserID")) && J.s(s, "SurveyName").equals(name) && !J.b(s, "Deleted") && !ended(s)) {
                return r.json(J.o("Result", 9));
            }
        }
        Set<String> to = Org.resolve(store, J.s(form, "ObjIDList"), J.s(form, "objuniqidlist"));
        if (to.isEmpty()) return r.json(J.o("Result", 7));
        JsonObject s = J.o("SurveyID", store.newId(), "QtnID", J.s(q, "QtnID"), "PublisherID", J.s(u, "UserID"), "SurveyName", name,
                "SurveyDesc", Req.dec(J.s(form, "SurveyDesc"), false), "ExpireDate", expire, "PublishTime", Store.now(), "Receivers", J.el(to));
        store.table("surveys").add(s);
        for (String id : to) {
            store.table("surveyInvites").add(J.o("SurveyID", J.s(s, "SurveyID"), "UserID", id, "Done", false, "CompletionRate", "0"));
            MessageHandler.remind(store, id, "task", "230", "230", J.s(u, "UserName") + "邀请您填写问卷：" + name,
                    "com.zenreren.cpbase%@%com.zenreren.cpbase.questionnaire.activities.NaireActivity%@%" + J.s(s, "SurveyID"));
        }
        return r.json(J.o("Result", 1));
    }

    private JsonObject answersRow(String surveyId, String uid) {
        for (JsonElement x : store.table("surveyAnswers")) {
            JsonObject o = x.getAsJsonObject();
            if (J.s(o, "SurveyID").equals(surveyId) && J.s(o, "UserID").equalsIgnoreCase(uid)) return o;
        }
        return null;
    }

    private boolean partake(Req r, String uid) throws IOException {
        JsonObject s = store.find("surveys", "SurveyID", r.p("SurveyID"));
        if (s == null || invite(J.s(s, "SurveyID"), uid) == null) return r.json(new JsonObject());
        JsonObject q = store.find("qtns", "QtnID", J.s(s, "QtnID"));
        JsonObject ans = answersRow(J.s(s, "SurveyID"), uid);
        return r.json(J.o("SurveyName", e(J.s(s, "SurveyName")), "SurveyDesc", e(J.s(s, "SurveyDesc")), "RpdID", J.s(ans, "RpdID"),
                "SurveyID", J.s(s, "SurveyID"), "surveycontent", topics(r, q, ans == null ? new JsonObject() : ans, null)));
    }

    private boolean answer(Req r, JsonObject form, String uid) throws IOException {
        JsonObject s = store.find("surveys", "SurveyID", J.s(form, "SurveyID"));
        if (s == null || J.b(s, "Deleted")) return r.json(J.o("Result", 2, "RpdID", "", "qtnid", ""));
        if (ended(s)) return r.json(J.o("Result", 3, "RpdID", "", "qtnid", ""));
        JsonObject inv = invite(J.s(s, "SurveyID"), uid);
        if (inv == null) return r.json(J.o("Result", 4, "RpdID", "", "qtnid", ""));
        if (J.b(inv, "Done")) return r.json(J.o("Result", 5, "RpdID", "", "qtnid", ""));
        JsonObject rpd = answersRow(J.s(s, "SurveyID"), uid);
        if (rpd == null) {
            rpd = J.o("RpdID", store.newId(), "SurveyID", J.s(s, "SurveyID"), "UserID", uid);
            store.table("surveyAnswers").add(rpd);
        }
        JsonArray answers = new JsonArray();
        JsonArray designTopics = J.arr(store.find("qtns", "QtnID", J.s(s, "QtnID")), "Topics");
        JsonArray sent = jsonList(form, "datalist");
        for (int k = 0; k < sent.size(); k++) {
            JsonObject t = sent.get(k).getAsJsonObject();
            // the app's answers carry SaveTopicID (no OrderNo/TopicType); without a known one the k-th topic is meant
            String topicId = J.s(t, "SaveTopicID");
            boolean known = false;
            for (JsonElement de : designTopics) known |= J.s(de.getAsJsonObject(), "TopicID").equals(topicId);
            if (!known && k < designTopics.size()) topicId = J.s(designTopics.get(k).getAsJsonObject(), "TopicID");
            for (JsonElement ce : J.arr(t, "SaveContent")) {
                JsonObject c = ce.getAsJsonObject();
                // the app writes the typed text (short answer, blank of an option) into OptionContent
                String text = Req.dec(J.s(c, "ResultContent").isEmpty() ? J.s(c, "OptionContent") : J.s(c, "ResultContent"), false);
                answers.add(J.o("TopicID", J.s(c, "TopicID").isEmpty() ? topicId : J.s(c, "TopicID"),
                        "OptionID", J.s(c, "OptionID"), "OptionContent", Req.dec(J.s(c, "OptionContent"), false),
                        "ResultOptionID", J.s(c, "ResultOptionID").isEmpty() ? J.s(c, "OptionID") : J.s(c, "ResultOptionID"), "ResultContent", text));
            }
        }
        rpd.add("Answers", answers);
        boolean finished = "true".equalsIgnoreCase(J.s(form, "IsFinished")) || "1".equals(J.s(form, "IsFinished"));
        inv.addProperty("CompletionRate", J.s(form, "completionRate").isEmpty() ? (finished ? "1" : "0") : J.s(form, "completionRate"));
        inv.addProperty("Done", finished);
        inv.addProperty("RpdID", J.s(rpd, "RpdID"));
        return r.json(J.o("Result", 1, "RpdID", J.s(rpd, "RpdID"), "qtnid", J.s(s, "QtnID")));
    }

    private boolean stats(Req r) throws IOException {
        JsonObject s = store.find("surveys", "SurveyID", r.p("SurveyID"));
        if (s == null) return r.json(new JsonObject());
        JsonObject q = store.find("qtns", "QtnID", J.s(s, "QtnID"));
        return r.json(J.o("SendNum", J.arr(s, "Receivers").size(), "JoinNum", joinCount(J.s(s, "SurveyID")), "SurveyStatus", ended(s) ? 2 : 1,
                "SurveyDesc", e(J.s(s, "SurveyDesc")), "TopicContent", e(J.s(s, "SurveyName")),
                "SurveyContent", topics(r, q, null, J.s(s, "SurveyID"))));
    }

    private boolean contents(Req r) throws IOException {
        String id = r.p("ID");
        boolean byTopic = !"2".equals(r.p("IDType"));
        JsonArray all = new JsonArray();
        for (JsonElement x : store.table("surveyAnswers")) {
            for (JsonElement ae : J.arr(x.getAsJsonObject(), "Answers")) {
                JsonObject a = ae.getAsJsonObject();
                if ((byTopic ? J.s(a, "TopicID") : J.s(a, "OptionID")).equals(id) && !J.s(a, "ResultContent").isEmpty()) {
                    all.add(J.o("ResultContent", e(J.s(a, "ResultContent"))));
                }
            }
        }
        return r.json(J.o("TotalCount", all.size(), "ContentList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }
}
