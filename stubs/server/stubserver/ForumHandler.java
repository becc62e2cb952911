/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Forum: Community/Forum/Interface/API_Forum_*.ashx and the bare folder with Method=... —
 * boards, focus, topics, replies, comments, praise, best answer, hide, close, stick, invite,
 * blacklist, reports, search and the user's own lists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForumHandler implements Handler {
    private static final String FB = "/community/forum/interface";
    private static final Map<String, String> METHODS = new HashMap<>();

    static {
        String[][] m = {{"getboardtopicpagelist", "getindexpagetopiclist"}, {"getuserboardpagedata", "getuserboardlist"},
                {"getmypublishtopic", "getmycreatetopiclist"}, {"getforumtopicinfo", "gettopicinfo"},
                {"getforumtopicspeech", "getreplyandcommentinfo"}, {"delforumtopic", "deletetopic"},
                {"delforumtopicreply", "deletereply"}, {"delforumtopiccomment", "deletecomment"},
                {"setforumtopicreplyblock", "setblockreply"}, {"setreplybestanswer", "setbestanswer"},
                {"setreplypraise", "setpraise"}, {"settopicclosereply", "settopicstatus"},
                {"isuserinblacklist", "isuserinblacklist"}, {"addboardapply", "addboardapply"},
                {"addforumtopicreply", "addreply"}, {"addforumtopiccomment", "addcomment"},
                {"addforumtopicprosecute", "addprosecute"}};
        for (String[] p : m) METHODS.put(p[0], p[1]);
    }

    private final Store store;

    public ForumHandler(Store store) {
        this.store = store;
    }

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        int i = lp.indexOf(FB);
        if (i < 0) {
            return false;
        }
        String rest = lp.substring(i + FB.length());
        String call;
        if (rest.startsWith("/api_forum_")) {
            call = rest.substring("/api_forum_".length()).replace("formobile.ashx", "").replace(".ashx", "").trim();
        } else {
            call = METHODS.getOrDefault(r.p("Method").toLowerCase(), r.p("Method").toLowerCase());
        }
        JsonObject u = r.user("UserID", "CreatorID", "OperatorID", "ProsecutorID", "userID");
        String uid = J.s(u, "UserID");
        switch (call) {
            case "getindexpagetopiclist":
                return topicList(r, null, "TopicMainList", "TopicTotalCountModel", r.pInt("DataSort", 1));
            case "getuserboardlist":
            case "getmyfocusboardlist":
                return boards(r, uid, call.equals("getmyfocusboardlist"));
            case "setboardfocus": {
                JsonObject f = focus(uid, r.p("BoardID"));
                boolean on = !"0".equals(r.p("SetFlag"));
                if (on && f == null) store.table("forumFocus").add(J.o("UserID", uid, "BoardID", r.p("BoardID")));
                if (!on && f != null) store.table("forumFocus").remove(f);
                return r.json(J.o("Result", 1));
            }
            case "getmycreatetopiclist":
                return topicList(r, t -> J.s(t, "CreatorID").equalsIgnoreCase(uid), "MyPublishTopicList", "TopicTotalCountModel", 1);
            case "getmycollecttopiclist":
                return topicList(r, t -> has(J.arr(t, "Collectors"), uid), "MyCollectTopicList", "TopicTotalCountModel", 1);
            case "getmyreplytopiclist":
                return topicList(r, t -> repliedBy(J.s(t, "TopicID"), uid), "MyReplyTopicList", "TopicTotalCountModel", 2);
            case "getboarddetailinfo":
                return boardDetail(r, uid);
            case "getsearchtopiclist": {
                String key = Req.dec(r.p("SearchKey"), false);
                String board = r.p("BoardID");
                boolean byUser = "2".equals(r.p("SearchType"));
                return topicList(r, t -> (board.isEmpty() || board.equals(J.s(t, "BoardID")))
                                && (byUser ? J.s(t, "CreatorName").contains(key) : J.s(t, "TopicTitle").contains(key) || J.s(t, "TopicContent").contains(key)),
                        "SearchTopicMainList", "TopicTotalCountModel", 1);
            }
            case "addtopic":
                // here UserID carries the invitees; the author is CreatorID
                return addTopic(r, store.user(r.p("CreatorID")));
            case "isuserinblacklist": {
                StringBuilder b = new StringBuilder();
                for (JsonElement e : store.table("forumBlack")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!J.s(o, "UserID").equalsIgnoreCase(uid)) continue;
                    if (b.length() > 0) b.append(',');
                    b.append(J.s(o, "BoardID"));
                }
                return r.json(J.o("Result", b.length() > 0 ? 1 : 0, "BoardID", b.toString()));
            }
            case "gettopicinfo":
                // the named call wraps the topic in TopicInfoModel; the bare folder call sends it as is
                return topicInfo(r, uid, rest.startsWith("/api_forum_"));
            case "getreplyandcommentinfo":
                return speech(r, uid);
            case "addreply":
                return addReply(r, u);
            case "addcomment":
                return addComment(r, u);
            case "deletetopic": {
                JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
                if (t == null) return r.json(J.o("Result", 4, "BoardID", ""));
                if (!J.s(t, "CreatorID").equalsIgnoreCase(uid) && !isMaster(uid, J.s(t, "BoardID"))) return r.json(J.o("Result", 2, "BoardID", ""));
                store.table("forumTopics").remove(t);
                return r.json(J.o("Result", 1, "BoardID", J.s(t, "BoardID")));
            }
            case "deletereply": {
                JsonObject rep = store.find("forumReplies", "ReplyID", r.p("ReplyID"));
                if (rep == null) return r.json(J.o("Result", 4));
                store.table("forumReplies").remove(rep);
                return r.json(J.o("Result", 1));
            }
            case "deletecomment": {
                JsonObject c = store.find("forumComments", "CommentID", r.p("CommentID"));
                if (c == null) return r.json(J.o("Result", 4));
                store.table("forumComments").remove(c);
                return r.json(J.o("Result", 1));
            }
            case "setblockreply": {
                JsonObject rep = store.find("forumReplies", "ReplyID", r.p("ReplyID"));
                if (rep == null) return r.json(J.o("Result", 4));
                rep.addProperty("IsBlock", "0".equals(r.p("SetFlag")) ? 0 : 1);
                return r.json(J.o("Result", 1));
            }
            case "setbestanswer": {
                JsonObject rep = store.find("forumReplies", "ReplyID", r.p("ReplyID"));
                if (rep == null) return r.json(J.o("Result", 4));
                boolean on = !"0".equals(r.p("SetFlag"));
                for (JsonElement e : store.table("forumReplies")) {
                    JsonObject o = e.getAsJsonObject();
                    if (J.s(o, "TopicID").equals(J.s(rep, "TopicID"))) o.addProperty("IsBestAnswer", 0);
                }
                rep.addProperty("IsBestAnswer", on ? 1 : 0);
                JsonObject t = store.find("forumTopics", "TopicID", J.s(rep, "TopicID"));
                if (t != null) t.addProperty("IsSolved", on ? 1 : 0);
                return r.json(J.o("Result", 1));
            }
            case "setpraise": {
                JsonObject rep = store.find("forumReplies", "ReplyID", r.p("ReplyID"));
                if (rep == null) return r.json(J.o("Result", 4));
                JsonArray p = J.arr(rep, "Praisers");
                remove(p, uid);
                if (!"0".equals(r.p("SetFlag"))) p.add(uid);
                return r.json(J.o("Result", 1));
            }
            case "settopicstatus": {
                JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
                if (t == null) return r.json(J.o("Result", 4));
                // the named call's 1 opens replies; the bare settopicclosereply's 1 closes them, as its topic load reads the flag
                t.addProperty("ReplyStatus", "1".equals(r.p("SetFlag")) == rest.startsWith("/api_forum_") ? 0 : 1);
                return r.json(J.o("Result", 1));
            }
            case "settopicstick":
            case "cancelstickstatus": {
                JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
                if (t == null) return r.json(J.o("Result", 4));
                t.addProperty("IsStick", call.equals("settopicstick") ? 1 : 0);
                t.addProperty("StickExpireDate", r.p("StickExpireDate"));
                return r.json(J.o("Result", 1));
            }
            case "addinvite": {
                JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
                if (t == null) return r.json(J.o("Result", 4));
                invite(t, r.p("UserID"), J.s(store.user(r.p("CreatorID")), "UserName"));
                return r.json(J.o("Result", 1));
            }
            case "getinvitedobject": {
                JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
                JsonArray list = new JsonArray();
                for (JsonElement e : J.arr(t, "Invitees")) {
                    JsonObject iu = store.user(e.getAsString());
                    if (iu != null) list.add(J.o("UserID", J.s(iu, "UserID"), "UserName", J.s(iu, "UserName"), "PhotoPath", Store.url(r, J.s(iu, "PhotoPath"))));
                }
                return r.json(J.o("totalCount", list.size(), "objectList", list));
            }
            case "addblack": {
                String board = r.p("boardID");
                int done = 0;
                for (String id : r.p("userids").split("[,|]")) {
                    if (id.isEmpty()) continue;
                    JsonArray t = store.table("forumBlack");
                    boolean found = false;
                    for (int k = t.size() - 1; k >= 0; k--) {
                        JsonObject o = t.get(k).getAsJsonObject();
                        if (J.s(o, "UserID").equalsIgnoreCase(id) && J.s(o, "BoardID").equals(board)) {
                            found = true;
                            if ("0".equals(r.p("isForbid"))) t.remove(k);
                        }
                    }
                    if ("0".equals(r.p("isForbid"))) {
                        if (found) done++;
                    } else if (!found) {
                        t.add(J.o("UserID", id, "BoardID", board, "ExpDate", r.p("expDate")));
                        done++;
                    }
                }
                return r.json(J.o("Result", done > 0 ? 1 : 3));
            }
            case "addprosecute":
                store.table("forumReports").add(J.o("ID", store.newId(), "TargetID", r.any("TopicOrReplyID", "ReplyID", "TopicID"), "ContentTypeID", r.p("ContentTypeID"),
                        "ProsecutorID", r.p("ProsecutorID"), "ReasonTypeID", r.p("ReasonTypeID"), "ReasonExplain", Req.dec(r.p("ReasonExplain"), false),
                        "AttachUrl", r.any("AttachUrl", "AttachmentUrl")));
                return r.json(J.o("Result", 1));
            case "addboardapply":
                store.table("forumBoardApply").add(J.o("ID", store.newId(), "SchoolID", r.p("SchoolID"), "CreatorID", r.p("CreatorID"),
                        "BoardName", Req.dec(r.p("BoardName"), false), "BoardDescription", Req.dec(r.p("BoardDescription"), false),
                        "ApplyReason", Req.dec(r.p("ApplyReason"), false)));
                return r.json(J.o("Result", 1));
            default:
                return r.notFound();
        }
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equalsIgnoreCase(v)) return true;
        return false;
    }

    private static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equalsIgnoreCase(v)) a.remove(i);
    }

    private JsonObject focus(String uid, String board) {
        for (JsonElement e : store.table("forumFocus")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "UserID").equalsIgnoreCase(uid) && J.s(o, "BoardID").equals(board)) return o;
        }
        return null;
    }

    private boolean isMaster(String uid, String board) {
        JsonObject b = store.find("forumBoards", "BoardID", board);
        return b != null && J.s(b, "MasterID").equalsIgnoreCase(uid);
    }

    private boolean banned(String uid, String board) {
        for (JsonElement e : store.table("forumBlack")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "UserID").equalsIgnoreCase(uid) && J.s(o, "BoardID").equals(board)) return true;
        }
        return false;
    }

    private boolean repliedBy(String topicId, String uid) {
        for (JsonElement e : store.table("forumReplies")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "TopicID").equals(topicId) && J.s(o, "CreatorID").equalsIgnoreCase(uid)) return true;
        }
        return false;
    }

    private int replyCount(String topicId) {
        int n = 0;
        for (JsonElement e : store.table("forumReplies")) if (J.s(e.getAsJsonObject(), "TopicID").equals(topicId)) n++;
        return n;
    }

    private String lastReply(String topicId) {
        String last = "";
        for (JsonElement e : store.table("forumReplies")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "TopicID").equals(topicId) && J.s(o, "CreateTime").compareTo(last) > 0) last = J.s(o, "CreateTime");
        }
        return last;
    }

    private JsonObject topicRow(Req r, JsonObject t) {
        JsonObject b = store.find("forumBoards", "BoardID", J.s(t, "BoardID"));
        String photo = Store.url(r, J.s(store.user(J.s(t, "CreatorID")), "PhotoPath"));
        String id = J.s(t, "TopicID");
        String today = Store.now().substring(0, 10);
        return J.o("TopicID", id, "TopicType", J.i(t, "TopicType", 1), "TopicTitle", J.s(t, "TopicTitle"), "IsHot", J.arr(t, "Collectors").size() > 2,
                "ReplyStatus", J.i(t, "ReplyStatus", 0) == 1, "CreatorID", J.s(t, "CreatorID"), "CreatorName", J.s(t, "CreatorName"),
                "BoardID", J.s(t, "BoardID"), "BoardName", J.s(b, "BoardName"), "ReplyCount", replyCount(id), "CreateTime", J.s(t, "CreateTime"),
                "CreatorPhotoPath", photo, "CreatorHeadPath", photo, "ReplyTime", lastReply(id), "ScanCount", J.i(t, "ScanCount", 0),
                "IsSolved", J.i(t, "IsSolved", 0) == 1, "TopicContent", J.s(t, "TopicContent"), "ContentImg", J.s(t, "ContentImg"),
                "IsNew", J.s(t, "CreateTime").startsWith(today) ? 1 : 0, "IsElite", J.i(t, "IsElite", 0), "IsStick", J.i(t, "IsStick", 0),
                "CollectCount", J.arr(t, "Collectors").size());
    }

    private boolean topicList(Req r, java.util.function.Predicate<JsonObject> keep, String listKey, String countKey, int sort) throws IOException {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : store.table("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (keep == null || keep.test(t)) rows.add(t);
        }
        java.util.Comparator<JsonObject> c;
        if (sort == 2) c = java.util.Comparator.comparing((JsonObject t) -> lastReply(J.s(t, "TopicID")) + J.s(t, "CreateTime"));
        else if (sort == 3) c = java.util.Comparator.comparingInt((JsonObject t) -> J.i(t, "ScanCount", 0) + replyCount(J.s(t, "TopicID")));
        else c = java.util.Comparator.comparing((JsonObject t) -> J.s(t, "CreateTime")).thenComparing(t -> Store.toInt(J.s(t, "TopicID"), 0));
        rows.sort(c.reversed());
        JsonArray all = new JsonArray();
        for (JsonObject t : rows) all.add(topicRow(r, t));
        return r.json(J.o(countKey, J.o("TotalCount", all.size()), listKey, J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private boolean boards(Req r, String uid, boolean mine) throws IOException {
        JsonArray all = new JsonArray();
        String today = Store.now().substring(0, 10);
        for (JsonElement e : store.table("forumBoards")) {
            JsonObject b = e.getAsJsonObject();
            String id = J.s(b, "BoardID");
            boolean focused = focus(uid, id) != null;
            if (mine && !focused) continue;
            int total = 0;
            int todayNew = 0;
            int replies = 0;
            for (JsonElement te : store.table("forumTopics")) {
                JsonObject t = te.getAsJsonObject();
                if (!J.s(t, "BoardID").equals(id)) continue;
                total++;
                if (J.s(t, "CreateTime").startsWith(today)) todayNew++;
                replies += replyCount(J.s(t, "TopicID"));
            }
            int fans = 0;
            for (JsonElement fe : store.table("forumFocus")) if (J.s(fe.getAsJsonObject(), "BoardID").equals(id)) fans++;
            all.add(J.o("BoardID", id, "BoardName", J.s(b, "BoardName"), "BoardDesc", J.s(b, "BoardDesc"), "MasterID", J.s(b, "MasterID"),
                    "ModeratorID", J.s(b, "MasterID"), "ModeratorName", store.userName(J.s(b, "MasterID")), "IsFocus", focused ? 1 : 0,
                    "TodayNewTopicCount", todayNew, "TotalTopicCount", total, "ReplyCount", replies, "FocusCount", fans));
        }
        JsonArray page = J.page(all, r.pageIndex(), r.pInt("PageSize", 0));
        if (mine) return r.json(J.o("MyCareBoardCount", J.o("TotalCount", all.size()), "MyCareBoardList", page));
        return r.json(J.o("BoardTopicTotalCount", J.o("TotalCount", all.size()), "UserBoardPageList", page));
    }

    private boolean boardDetail(Req r, String uid) throws IOException {
        String board = r.p("BoardID");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : store.table("forumTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (J.s(t, "BoardID").equals(board)) rows.add(t);
        }
        rows.sort(java.util.Comparator.comparingInt((JsonObject t) -> J.i(t, "IsStick", 0))
                .thenComparing(t -> J.s(t, "CreateTime")).thenComparing(t -> Store.toInt(J.s(t, "TopicID"), 0)).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject t : rows) all.add(topicRow(r, t));
        return r.json(J.o("BoardTopicTotalCount", J.o("TotalCount", all.size(), "IsUserBlackList", banned(uid, board) ? 1 : 0),
                "TopicMainForBoardList", J.page(all, r.pageIndex(), r.pInt("PageSize", 0))));
    }

    private void invite(JsonObject t, String ids, String inviterName) {
        JsonArray inv = J.arr(t, "Invitees");
        for (String id : ids.split("[,|;]")) {
            if (id.isEmpty() || store.user(id) == null || has(inv, id) || id.equalsIgnoreCase(J.s(t, "CreatorID"))) continue;
            inv.add(id);
            MessageHandler.remind(store, id, "msg", "210", "210", inviterName + "邀请您参与讨论：" + J.s(t, "TopicTitle"),
                    "com.zenreren.cpbase%@%com.zenreren.cpbase.forum.activities.ForumActivity%@%" + J.s(t, "TopicID"));
        }
    }

    private boolean addTopic(Req r, JsonObject u) throws IOException {
        String board = r.p("BoardID");
        String uid = J.s(u, "UserID");
        if (u == null || store.find("forumBoards", "BoardID", board) == null) return r.json(J.o("Result", 3, "censorword", ""));
        if (banned(uid, board)) return r.json(J.o("Result", 5, "censorword", ""));
        String title = Req.dec(r.p("TopicTitle"), false);
        String content = Req.dec(r.p("TopicContent"), false);
        String bad = censor(title + content);
        if (!bad.isEmpty()) return r.json(J.o("Result", 6, "censorword", bad));
        JsonObject t = J.o("TopicID", store.newId(), "TopicType", r.pInt("TopicType", 1), "TopicTitle", title, "BoardID", board,
                "CreatorID", uid, "CreatorName", J.s(u, "UserName"), "CreateTime", Store.now(), "TopicContent", content,
                "ContentImg", r.p("ContentImg"), "AttachmentUrl", r.any("AttachmentUrl", "AttachUrl"), "AttachmentName", Req.dec(r.p("AttachmentName"), false),
                "AttachmentSize", r.p("AttachmentSize"), "ReplyStatus", 0, "IsSolved", 0, "IsElite", 0, "IsStick", 0, "ScanCount", 0);
        store.table("forumTopics").add(t);
        invite(t, r.p("UserID"), J.s(u, "UserName"));
        return r.json(J.o("Result", 1, "censorword", ""));
    }

    private String censor(String text) {
        for (JsonElement e : store.table("censorWords")) {
            if (text.contains(e.getAsString())) return e.getAsString();
        }
        return "";
    }

    private boolean topicInfo(Req r, String uid, boolean wrapped) throws IOException {
        JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
        if (t == null) return r.json(J.o("Result", "4"));
        t.addProperty("ScanCount", J.i(t, "ScanCount", 0) + 1);
        JsonObject b = store.find("forumBoards", "BoardID", J.s(t, "BoardID"));
        int created = 0;
        for (JsonElement e : store.table("forumTopics")) if (J.s(e.getAsJsonObject(), "CreatorID").equalsIgnoreCase(J.s(t, "CreatorID"))) created++;
        int replied = 0;
        for (JsonElement e : store.table("forumReplies")) if (J.s(e.getAsJsonObject(), "CreatorID").equalsIgnoreCase(J.s(t, "CreatorID"))) replied++;
        String id = J.s(t, "TopicID");
        JsonObject info = J.o("CreatorID", J.s(t, "CreatorID"), "CreatorName", J.s(t, "CreatorName"),
                "CreatorPhotoPath", Store.url(r, J.s(store.user(J.s(t, "CreatorID")), "PhotoPath")), "TopicID", id,
                "TopicTitle", J.s(t, "TopicTitle"), "TopicType", J.i(t, "TopicType", 1), "IsSolved", J.i(t, "IsSolved", 0) == 1,
                "StickStatus", J.i(t, "IsStick", 0) == 1, "CreateTime", J.s(t, "CreateTime"), "ReplyCount", replyCount(id),
                "TopicContent", J.s(t, "TopicContent"), "AttachmentUrl", Store.url(r, J.s(t, "AttachmentUrl")),
                "AttachmentName", J.s(t, "AttachmentName"), "AttachmentSize", J.s(t, "AttachmentSize"),
                "CountCollect", J.arr(t, "Collectors").size(), "IsCollect", has(J.arr(t, "Collectors"), uid) ? 1 : 0,
                "InviteCount", J.arr(t, "Invitees").size(), "ModeratorID", J.s(b, "MasterID"), "ReplyStatus", J.i(t, "ReplyStatus", 0) == 1 ? 0 : 1, // the named call: 1 = open
                "CreateTopicCount", created, "ReplyTopicCount", replied, "ActiveLevel", 1 + (created + replied) / 5, "IsNew", 0,
                "IsElite", J.i(t, "IsElite", 0), "IsInvite", has(J.arr(t, "Invitees"), uid) ? 1 : 0, "IsProsecute", 0,
                "IsUserBlackList", banned(uid, J.s(t, "BoardID")) ? 1 : 0, "TenTime", 1, "SchoolID", J.s(b, "SchoolID"),
                "BoardID", J.s(t, "BoardID"), "BoardName", J.s(b, "BoardName"), "IsUserForbid", banned(uid, J.s(t, "BoardID")) ? 1 : 0);
        if (!wrapped) {
            // the bare call is read straight into the topic bean, whose StickStatus is an int
            info.addProperty("StickStatus", J.i(t, "IsStick", 0));
            info.addProperty("ReplyStatus", J.i(t, "ReplyStatus", 0)); // and its ReplyStatus is the closed flag
        }
        return r.json(wrapped ? J.o("TopicInfoModel", info) : info);
    }

    private JsonObject replyModel(Req r, JsonObject rep, String uid) {
        String cid = J.s(rep, "CreatorID");
        return J.o("ReplyID", J.s(rep, "ReplyID"), "ReplyContent", J.s(rep, "ReplyContent"), "CreatorID", cid,
                "CreatorName", J.s(rep, "CreatorName"), "CreatorPhotoPath", Store.url(r, J.s(store.user(cid), "PhotoPath")),
                "CreateTime", J.s(rep, "CreateTime"), "PraiseCount", J.arr(rep, "Praisers").size(), "ReplyFloor", J.i(rep, "ReplyFloor", 1),
                "IsBlock", J.i(rep, "IsBlock", 0), "IsPraise", has(J.arr(rep, "Praisers"), uid) ? 1 : 0, "ActiveLevel", 1,
                "IsBestAnswer", J.i(rep, "IsBestAnswer", 0), "IsProsecute", 0, "IsUserForbid", 0);
    }

    private JsonObject speechItem(Req r, JsonObject rep, String uid) {
        JsonArray comments = new JsonArray();
        for (JsonElement e : store.table("forumComments")) {
            JsonObject c = e.getAsJsonObject();
            if (!J.s(c, "ReplyID").equals(J.s(rep, "ReplyID"))) continue;
            comments.add(comment(r, c));
        }
        return J.o("ReplyModel", replyModel(r, rep, uid), "CommentList", comments);
    }

    private JsonObject comment(Req r, JsonObject c) {
        return J.o("CommentID", J.s(c, "CommentID"), "ParentCommentID", J.s(c, "ParentCommentID"), "CreatorID", J.s(c, "CreatorID"),
                "CreatorName", J.s(c, "CreatorName"), "ParentID", J.s(c, "ParentID"), "ParentName", J.s(c, "ParentName"),
                "CommentContent", J.s(c, "CommentContent"), "CreateTime", J.s(c, "CreateTime"),
                "ParentPhotoPath", Store.url(r, J.s(store.user(J.s(c, "ParentID")), "PhotoPath")), "CommentFloor", J.i(c, "CommentFloor", 1),
                "CreatorPhotoPath", Store.url(r, J.s(store.user(J.s(c, "CreatorID")), "PhotoPath")));
    }

    private boolean speech(Req r, String uid) throws IOException {
        String topic = r.p("TopicID");
        JsonArray all = new JsonArray();
        JsonObject best = null;
        for (JsonElement e : store.table("forumReplies")) {
            JsonObject rep = e.getAsJsonObject();
            if (!J.s(rep, "TopicID").equals(topic)) continue;
            if (J.i(rep, "IsBestAnswer", 0) == 1) best = speechItem(r, rep, uid);
            else all.add(speechItem(r, rep, uid));
        }
        JsonArray page = J.page(all, r.pageIndex(), r.pInt("PageSize", 0));
        if ("2".equals(r.p("TopicType"))) {
            return r.json(J.o("BestAnswer", best, "SpeechInfoList", page));
        }
        if (best != null) page.add(best);
        return r.json(page);
    }

    private boolean addReply(Req r, JsonObject u) throws IOException {
        JsonObject t = store.find("forumTopics", "TopicID", r.p("TopicID"));
        if (u == null || t == null) return r.json(J.o("Result", 4, "censorword", ""));
        if (J.i(t, "ReplyStatus", 0) == 1) return r.json(J.o("Result", 3, "censorword", ""));
        if (banned(J.s(u, "UserID"), J.s(t, "BoardID"))) return r.json(J.o("Result", 5, "censorword", ""));
        String content = Req.dec(r.p("ReplyContent"), false);
        String bad = censor(content);
        if (!bad.isEmpty()) return r.json(J.o("Result", 6, "censorword", bad));
        store.table("forumReplies").add(J.o("ReplyID", store.newId(), "TopicID", J.s(t, "TopicID"), "CreatorID", J.s(u, "UserID"),
                "CreatorName", J.s(u, "UserName"), "ReplyContent", content, "CreateTime", Store.now(),
                "ReplyFloor", replyCount(J.s(t, "TopicID")) + 1, "IsBlock", 0, "IsBestAnswer", 0));
        return r.json(J.o("Result", 1, "censorword", ""));
    }

    private boolean addComment(Req r, JsonObject u) throws IOException {
        JsonObject rep = store.find("forumReplies", "ReplyID", r.p("ReplyID"));
        if (u == null || rep == null) return r.json(J.o("ResultModel", J.o("Result", 4, "censorword", "")));
        String content = Req.dec(r.p("CommentContent"), false);
        String bad = censor(content);
        if (!bad.isEmpty()) return r.json(J.o("ResultModel", J.o("Result", 6, "censorword", bad)));
        JsonObject parent = store.find("forumComments", "CommentID", r.any("ParentCommentID", "PreCommentID"));
        String parentUser = parent != null ? J.s(parent, "CreatorID") : J.s(rep, "CreatorID");
        int floor = 1;
        for (JsonElement e : store.table("forumComments")) if (J.s(e.getAsJsonObject(), "ReplyID").equals(J.s(rep, "ReplyID"))) floor++;
        JsonObject c = J.o("CommentID", store.newId(), "ReplyID", J.s(rep, "ReplyID"), "ParentCommentID", r.any("ParentCommentID", "PreCommentID"),
                "CreatorID", J.s(u, "UserID"), "CreatorName", J.s(u, "UserName"), "ParentID", parentUser,
                "ParentName", store.userName(parentUser), "CommentContent", content, "CreateTime", Store.now(), "CommentFloor", floor);
        store.table("forumComments").add(c);
        return r.json(J.o("ResultModel", J.o("Result", 1, "censorword", ""), "AddTopicCommentModel", comment(r, c)));
    }
}
