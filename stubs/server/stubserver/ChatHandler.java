/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The chat server's HTTP calls (the NodeJS address the app gets from
 * WS_Base_GetNodeJSBsServerForMobile is this server's root): chatlog/, recentchats/,
 * friendgroup/, contact/. Messages themselves arrive through the chat socket (ChatSocket), which
 * stores them here. Names and contents travel JS-escaped, as the client escapes and unescapes them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatHandler implements Handler {
    private final Store store;
    private final ChatSocket socket;

    public ChatHandler(Store store, ChatSocket socket) {
        this.store = store;
        this.socket = socket;
    }

    /** JavaScript escape(): letters, digits and @*_+-./ stay; other chars %XX or %uXXXX. */
    static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "@*_+-./".indexOf(c) >= 0) b.append(c);
            else if (c < 256) b.append(String.format("%%%02X", (int) c));
            else b.append(String.format("%%u%04X", (int) c));
        }
        return b.toString();
    }

    /**
     * Integer.parseInt also accepts a leading sign, so text such as "%+41" or "%u-041" is decoded
     * into a character here, whereas JavaScript's unescape() leaves such text as it is because it
     * decodes only when exactly two or four hex digits follow.
     */
    static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            try {
                if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                }
                if (c == '%' && i + 2 < s.length()) {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                }
            } catch (NumberFormatException e) {
                // a stray '%' stays
            }
            b.append(c);
        }
        return b.toString();
    }

    // ------------------------------------------------------------ messages (also used by ChatSocket)

    /** Stores a single-chat message; returns it as the receiver gets it (dataType 331). */
    static JsonObject saveSingle(Store store, JsonObject m) {
        JsonObject msg = J.o("msgID", store.newId(), "kind", "single", "fromID", J.s(m, "fromID"), "fromName", J.s(m, "fromName"),
                "fromFace", J.s(m, "fromFace"), "toID", J.s(m, "toID"), "content", J.s(m, "content"), "sendTime", Store.now());
        J.arr(msg, "readBy").add(J.s(m, "fromID"));
        store.table("chatMsgs").add(msg);
        return J.o("dataType", 331, "msgID", J.s(msg, "msgID"), "fromID", J.s(msg, "fromID"), "fromName", J.s(msg, "fromName"),
                "fromFace", J.s(msg, "fromFace"), "sendTime", J.s(msg, "sendTime"), "content", J.s(msg, "content"));
    }

    /** Stores a group message; returns it as the members get it (dataType 332) or null when the group is gone. */
    static JsonObject saveGroup(Store store, JsonObject m) {
        JsonObject g = store.find("chatGroups", "GroupID", J.s(m, "groupID"));
        if (g == null) return null;
        JsonObject msg = J.o("msgID", store.newId(), "kind", "group", "fromID", J.s(m, "fromID"), "fromName", J.s(m, "fromName"),
                "fromFace", J.s(m, "fromFace"), "groupID", J.s(g, "GroupID"), "content", J.s(m, "content"), "sendTime", Store.now());
        J.arr(msg, "readBy").add(J.s(m, "fromID"));
        store.table("chatMsgs").add(msg);
        registerFiles(store, J.s(g, "GroupID"), J.s(m, "fromID"), J.s(m, "content"));
        return J.o("dataType", 332, "msgID", J.s(msg, "msgID"), "fromID", J.s(msg, "fromID"), "fromName", J.s(msg, "fromName"),
                "fromFace", J.s(msg, "fromFace"), "sendTime", J.s(msg, "sendTime"), "content", J.s(msg, "content"),
                "groupID", J.s(g, "GroupID"), "groupName", escape(J.s(g, "GroupName")), "groupFace", escape(J.s(g, "GroupFace")),
                "groupType", J.s(g, "GroupType"));
    }

    /** Files sent in a group chat (content type 4 "path,name,size,fileType,...") join the group's disk. */
    private static void registerFiles(Store store, String groupId, String fromId, String content) {
        try {
            JsonArray items = new com.google.gson.JsonParser().parse(unescape(content)).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                if (J.i(it, "type", 0) != 4) continue;
                String[] f = J.s(it, "value").split(",");
                if (f.length >= 4) DiskHandler.addGroupRes(store, groupId, fromId, f[0], f[1], f[2], f[3]);
            }
        } catch (RuntimeException ex) {
            // not a content list: nothing to register
        }
    }

    static List<String> members(Store store, String groupId) {
        List<String> out = new ArrayList<>();
        JsonObject g = store.find("chatGroups", "GroupID", groupId);
        for (JsonElement e : J.arr(g, "Members")) out.add(e.getAsString());
        return out;
    }

    private static boolean member(JsonObject g, String uid) {
        for (JsonElement e : J.arr(g, "Members")) if (e.getAsString().equalsIgnoreCase(uid)) return true;
        return false;
    }

    private static boolean read(JsonObject msg, String uid) {
        for (JsonElement e : J.arr(msg, "readBy")) if (e.getAsString().equalsIgnoreCase(uid)) return true;
        return false;
    }

    /** Whether the message is in uid's chat with the given partner/group (conversation id). */
    private static boolean inChat(JsonObject msg, String uid, String chatId) {
        if ("single".equals(J.s(msg, "kind"))) {
            String f = J.s(msg, "fromID");
            String t = J.s(msg, "toID");
            return (f.equalsIgnoreCase(uid) && t.equalsIgnoreCase(chatId)) || (t.equalsIgnoreCase(uid) && f.equalsIgnoreCase(chatId));
        }
        return J.s(msg, "groupID").equals(chatId);
    }

    /** The conversation a message belongs to, seen from uid, or null when uid is not in it. */
    private static String chatOf(Store store, JsonObject msg, String uid) {
        if ("single".equals(J.s(msg, "kind"))) {
            if (J.s(msg, "fromID").equalsIgnoreCase(uid)) return J.s(msg, "toID");
            if (J.s(msg, "toID").equalsIgnoreCase(uid)) return J.s(msg, "fromID");
            return null;
        }
        JsonObject g = store.find("chatGroups", "GroupID", J.s(msg, "groupID"));
        return g != null && member(g, uid) ? J.s(g, "GroupID") : null;
    }

    /** Marks uid's chat with a partner or a group as read (returnSingle/returnGroup). */
    static void markRead(Store store, String uid, String chatId) {
        for (JsonElement e : store.table("chatMsgs")) {
            JsonObject msg = e.getAsJsonObject();
            if (inChat(msg, uid, chatId) && !read(msg, uid)) J.arr(msg, "readBy").add(uid);
        }
    }

    /** Unread chat messages of a user (the desktop badge's ChatCount). */
    static int unread(Store store, String uid) {
        int n = 0;
        for (JsonElement e : store.table("chatMsgs")) {
            JsonObject msg = e.getAsJsonObject();
            if (chatOf(store, msg, uid) != null && !read(msg, uid)) n++;
        }
        return n;
    }

    // ------------------------------------------------------------ HTTP

    @Override
    public boolean handle(Req r) throws IOException {
        String lp = r.lpath;
        if (lp.endsWith("/community/chat/webapi/groupinfo.ashx")) {
            // GetCreateFriendGroupCount: how many friend groups the user created
            int n = 0;
            for (JsonElement e : store.table("chatGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (J.s(g, "CreatorID").equalsIgnoreCase(r.p("UserID")) && "7".equals(J.s(g, "GroupType"))) n++;
            }
            return r.json(J.a(J.o("Count", n)));
        }
        int i = -1;
        for (String p : new String[]{"/chatlog/", "/recentchats/", "/friendgroup/", "/contact/"}) {
            i = lp.indexOf(p);
            if (i >= 0) break;
        }
        if (i < 0) {
            return false;
        }
        String call = lp.substring(i + 1);
        String uid = r.p("userID");
        switch (call) {
            case "chatlog/getunreadmsgcount":
                return r.json(J.o("status", 1, "data", unread(store, uid)));
            case "chatlog/getsinglechatlog":
                return log(r, r.p("fromID"), r.p("toID"), false);
            case "chatlog/getgroupchatlog":
                return log(r, uid, r.p("groupID"), true);
            case "recentchats/getunreadmsgcountandlastcontent":
                return recent(r, uid);
            case "recentchats/removerecentmessage":
            case "recentchats/stickmessage":
            case "recentchats/unstickmessage":
                return recentOp(r, uid, call.substring("recentchats/".length()));
            case "chatlog/clearsinglechatlog":
            case "chatlog/cleargroupchatlog": {
                String chat = call.contains("single") ? r.p("toID") : r.p("groupID");
                for (JsonElement e : store.table("chatMsgs")) {
                    JsonObject msg = e.getAsJsonObject();
                    if (inChat(msg, uid, chat)) J.arr(msg, "clearedBy").add(uid);
                }
                return r.json(J.o("status", 1));
            }
            case "chatlog/getgroupsystemmessages":
                return sysMsgs(r, uid);
            case "chatlog/cleargroupsystemmessages": {
                JsonArray t = store.table("chatSysMsgs");
                for (int k = t.size() - 1; k >= 0; k--) if (J.s(t.get(k).getAsJsonObject(), "userID").equalsIgnoreCase(uid)) t.remove(k);
                return r.json(J.o("status", 1));
            }
            case "chatlog/deletesinglegroupsystemmessage": {
                JsonObject m = store.find("chatSysMsgs", "msgID", r.p("msgID"));
                if (m == null || !J.s(m, "userID").equalsIgnoreCase(uid)) return r.json(J.o("status", -2));
                store.table("chatSysMsgs").remove(m);
                return r.json(J.o("status", 1));
            }
            case "friendgroup/returngroupsystemchatmsg":
                for (JsonElement e : store.table("chatSysMsgs")) {
                    JsonObject m = e.getAsJsonObject();
                    if (J.s(m, "userID").equalsIgnoreCase(uid)) m.addProperty("read", true);
                }
                return r.json(J.o("status", 1));
            case "friendgroup/replyfriendgroupinvite":
                return replyInvite(r, uid);
            case "friendgroup/getuserbelongtogroup": {
                JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
                return r.json(J.o("status", 1, "isBelong", g != null && member(g, uid) ? 1 : 0));
            }
            case "friendgroup/getgroupdetailbygroupidandgrouptype":
                return groupDetail(r, uid);
            case "friendgroup/getgroupinfobyuseridandusertype":
                return myGroups(r, uid);
            case "friendgroup/getuserinfoforinvite": {
                JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
                JsonArray list = new JsonArray();
                for (JsonObject u : findUsers(r.p("key"))) {
                    if (g != null && member(g, J.s(u, "UserID"))) continue;
                    list.add(search(r, u, J.s(g, "CreatorID")));
                }
                return r.json(J.o("status", list.size() > 0 ? 1 : -2, "data", list));
            }
            case "friendgroup/invitefriendgroup":
                return invite(r);
            case "friendgroup/kickgroupmember":
                return kick(r);
            case "friendgroup/leavefriendgroup": {
                JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
                if (g == null || !member(g, uid)) return r.json(J.o("status", -1));
                removeMember(g, uid);
                for (JsonElement m : J.arr(g, "Members")) {
                    sysMsg(m.getAsString(), g, "5|" + store.userName(uid) + "|" + J.s(g, "GroupName") + "|", 245);
                }
                return r.json(J.o("status", 1));
            }
            case "friendgroup/deletefriendgroup": {
                JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
                if (g == null || !J.s(g, "CreatorID").equalsIgnoreCase(uid)) return r.json(J.o("status", -2));
                for (JsonElement m : J.arr(g, "Members")) {
                    if (!m.getAsString().equalsIgnoreCase(uid)) sysMsg(m.getAsString(), g, "4|" + store.userName(uid) + "|" + J.s(g, "GroupName") + "|", 244);
                }
                store.table("chatGroups").remove(g);
                return r.json(J.o("status", 1));
            }
            case "friendgroup/insertfriendgroupinfo":
                return createGroup(r, uid);
            case "friendgroup/updatefriendgroupinfo": {
                JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
                if (g == null) return r.json(J.o("status", -1));
                String name = unescape(r.p("groupName"));
                for (JsonElement e : store.table("chatGroups")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o != g && J.s(o, "CreatorID").equalsIgnoreCase(J.s(g, "CreatorID")) && J.s(o, "GroupName").equals(name)) return r.json(J.o("status", -2));
                }
                g.addProperty("GroupName", name);
                if (r.has("groupFace")) g.addProperty("GroupFace", unescape(r.p("groupFace")));
                if (r.has("groupDesc")) g.addProperty("GroupDesc", unescape(r.p("groupDesc")));
                return r.json(J.o("status", 1));
            }
            case "contact/getcontactgroupinfobyuserid":
            case "contact/getgroupsinfoanddefaultgroupmembers":
                return contactGroups(r, uid);
            case "contact/getgroupmembersinfobygroupidforandroid":
                return contactMembers(r, uid);
            case "contact/getuserdetailbyuserid": {
                JsonObject u = store.user(uid);
                if (u == null) return r.json(J.o("status", -2));
                return r.json(J.o("status", 1, "Data", J.o("UserID", Req.enc(J.s(u, "UserID")), "ClassID", J.s(u, "GroupID"),
                        "ClassName", J.s(u, "GroupName"), "UserName", Req.enc(J.s(u, "UserName")), "UserType", J.i(u, "UserType", 2),
                        "PhotoPath", Req.enc(Store.url(r, J.s(u, "PhotoPath"))), "UserClass", J.i(u, "UserClass", 0),
                        "Gender", Req.enc(J.s(u, "Gender")), "Email", J.s(u, "Email"), "Weixin", J.s(u, "Weixin"), "Weibo", J.s(u, "Weibo"),
                        "Telephone", J.s(u, "Telephone"), "Renren", J.s(u, "Renren"), "QQ", J.s(u, "QQ"), "Sign", J.s(u, "Sign"))));
            }
            case "contact/getuseriscontactandcontactgroupinfo": {
                JsonObject c = contact(uid, r.p("targetUserID"));
                JsonObject g = c == null ? null : store.find("contactGroups", "GroupID", J.s(c, "GroupID"));
                return r.json(J.o("status", 1, "IsContact", c != null ? 1 : 0, "GroupID", J.s(g, "GroupID"), "GroupName", Req.enc(J.s(g, "GroupName"))));
            }
            case "contact/getuserinfoforadd": {
                JsonArray list = new JsonArray();
                for (JsonObject u : findUsers(r.p("key"))) {
                    if (!J.s(u, "UserID").equalsIgnoreCase(uid)) list.add(search(r, u, uid));
                }
                return r.json(J.o("status", list.size() > 0 ? 1 : -2, "Data", list));
            }
            case "contact/getcontactandgroupinfoforsearch": {
                JsonArray users = new JsonArray();
                for (JsonObject u : findUsers(r.p("key"))) if (!J.s(u, "UserID").equalsIgnoreCase(uid)) users.add(search(r, u, uid));
                JsonArray groups = new JsonArray();
                String key = unescape(r.p("key"));
                for (JsonElement e : store.table("chatGroups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (member(g, uid) && J.s(g, "GroupName").contains(key)) {
                        groups.add(J.o("GroupType", J.s(g, "GroupType"), "GroupID", J.s(g, "GroupID"), "GroupName", J.s(g, "GroupName"),
                                "GroupFace", Store.url(r, J.s(g, "GroupFace")), "CreatorID", J.s(g, "CreatorID")));
                    }
                }
                return r.json(J.o("status", users.size() + groups.size() > 0 ? 1 : -2, "Users", users, "Groups", groups));
            }
            case "contact/insertcontactinfo": {
                String owner = r.p("creatorID");
                if (store.user(r.p("userID")) == null || contact(owner, r.p("userID")) != null) return r.json(J.o("status", -2));
                store.table("contacts").add(J.o("OwnerID", owner, "GroupID", r.p("groupID"), "UserID", r.p("userID")));
                return r.json(J.o("status", 1));
            }
            case "contact/updatecontactinfo": {
                for (String id : r.p("userIDs").split(",")) {
                    JsonObject c = contact(r.p("creatorID"), id);
                    if (c != null) c.addProperty("GroupID", r.p("newGroupID"));
                }
                return r.json(J.o("status", 1));
            }
            case "contact/deletecontactinfo": {
                for (String id : r.p("userIDs").split(",")) {
                    JsonObject c = contact(r.p("creatorID"), id);
                    if (c != null) store.table("contacts").remove(c);
                }
                return r.json(J.o("status", 1));
            }
            case "contact/insertcontactgroup":
            case "contact/updatecontactgroup": {
                String name = unescape(r.p("groupName"));
                for (JsonElement e : store.table("contactGroups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (J.s(g, "OwnerID").equalsIgnoreCase(uid) && J.s(g, "GroupName").equals(name)) return r.json(J.o("status", 2));
                }
                if (call.contains("insert")) {
                    store.table("contactGroups").add(J.o("GroupID", store.newId(), "OwnerID", uid, "GroupName", name));
                } else {
                    JsonObject g = store.find("contactGroups", "GroupID", r.p("groupID"));
                    if (g == null) return r.json(J.o("status", -1));
                    g.addProperty("GroupName", name);
                }
                return r.json(J.o("status", 1));
            }
            case "contact/deletecontactgroup": {
                for (String id : r.p("groupIDs").split(",")) {
                    JsonObject g = store.find("contactGroups", "GroupID", id);
                    if (g == null || !J.s(g, "OwnerID").equalsIgnoreCase(uid)) continue;
                    store.table("contactGroups").remove(g);
                    JsonArray t = store.table("contacts");
                    for (int k = t.size() - 1; k >= 0; k--) if (J.s(t.get(k).getAsJsonObject(), "GroupID").equals(id)) t.remove(k);
                }
                return r.json(J.o("status", 1));
            }
            default:
                return r.notFound();
        }
    }

    private boolean log(Req r, String uid, String chatId, boolean group) throws IOException {
        String beforeId = r.p("msgID");
        int before = Store.toInt(beforeId, 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.table("chatMsgs")) {
            JsonObject msg = e.getAsJsonObject();
            if (!inChat(msg, uid, chatId) || "group".equals(J.s(msg, "kind")) != group) continue;
            boolean cleared = false;
            for (JsonElement c : J.arr(msg, "clearedBy")) if (c.getAsString().equalsIgnoreCase(uid)) cleared = true;
            if (cleared || (before > 0 && Store.toInt(J.s(msg, "msgID"), 0) >= before)) continue;
            rows.add(msg);
        }
        markRead(store, uid, chatId);
        JsonArray data = new JsonArray();
        for (int k = rows.size() - 1; k >= 0 && data.size() < 20; k--) {
            JsonObject msg = rows.get(k);
            JsonObject row = J.o("fromID", J.s(msg, "fromID"), "msgID", J.s(msg, "msgID"), "sendTime", J.s(msg, "sendTime"), "content", J.s(msg, "content"));
            if (group) {
                row.addProperty("fromName", J.s(msg, "fromName"));
                row.addProperty("fromFace", J.s(msg, "fromFace"));
            }
            data.add(row);
        }
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "data", data));
    }

    private JsonObject recentRow(String uid, String chatId) {
        for (JsonElement e : store.table("chatRecent")) {
            JsonObject o = e.getAsJsonObject();
            if (J.s(o, "userID").equalsIgnoreCase(uid) && J.s(o, "chatObjectID").equalsIgnoreCase(chatId)) return o;
        }
        JsonObject o = J.o("userID", uid, "chatObjectID", chatId, "stick", 0, "stickTime", "", "removedAt", "");
        store.table("chatRecent").add(o);
        return o;
    }

    private boolean recent(Req r, String uid) throws IOException {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : store.table("chatMsgs")) {
            JsonObject msg = e.getAsJsonObject();
            String chat = chatOf(store, msg, uid);
            boolean cleared = false;
            for (JsonElement c : J.arr(msg, "clearedBy")) if (c.getAsString().equalsIgnoreCase(uid)) cleared = true;
            if (chat == null || cleared) continue;
            last.put(chat, msg);
            if (!read(msg, uid)) counts.merge(chat, 1, Integer::sum);
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<String, JsonObject> en : last.entrySet()) {
            JsonObject msg = en.getValue();
            JsonObject rec = recentRow(uid, en.getKey());
            if (J.s(msg, "sendTime").compareTo(J.s(rec, "removedAt")) <= 0 && !J.s(rec, "removedAt").isEmpty()) continue;
            boolean group = "group".equals(J.s(msg, "kind"));
            JsonObject row;
            if (group) {
                JsonObject g = store.find("chatGroups", "GroupID", en.getKey());
                row = J.o("senderType", Store.toInt(J.s(g, "GroupType"), 1), "senderID", J.s(g, "GroupID"), "senderName", escape(J.s(g, "GroupName")),
                        "senderFace", Store.url(r, J.s(g, "GroupFace")));
            } else {
                JsonObject p = store.user(en.getKey());
                row = J.o("senderType", 0, "senderID", J.s(p, "UserID"), "senderName", escape(J.s(p, "UserName")),
                        "senderFace", Store.url(r, J.s(p, "PhotoPath")), "userType", J.i(p, "UserType", 2), "sign", escape(J.s(p, "Sign")),
                        "IsContact", contact(uid, J.s(p, "UserID")) != null ? 1 : 0);
            }
            row.addProperty("fromID", J.s(msg, "fromID"));
            row.addProperty("fromName", J.s(msg, "fromName"));
            row.addProperty("fromFace", J.s(msg, "fromFace"));
            row.addProperty("content", J.s(msg, "content"));
            row.addProperty("sendTime", J.s(msg, "sendTime"));
            row.addProperty("count", counts.getOrDefault(en.getKey(), 0));
            row.addProperty("stick", J.i(rec, "stick", 0));
            row.addProperty("stickTime", J.s(rec, "stickTime"));
            row.add("FriendGroup", friendGroups(uid));
            data.add(row);
        }
        int sys = 0;
        JsonObject lastSys = null;
        for (JsonElement e : store.table("chatSysMsgs")) {
            JsonObject m = e.getAsJsonObject();
            if (!J.s(m, "userID").equalsIgnoreCase(uid)) continue;
            lastSys = m;
            if (!J.b(m, "read")) sys++;
        }
        if (lastSys != null) {
            data.add(J.o("senderType", -1, "senderID", "_group_msg_", "senderName", escape("群消息"), "senderFace", "",
                    "fromID", "_group_msg_", "fromName", "", "fromFace", "", "content", J.s(lastSys, "content"),
                    "sendTime", J.s(lastSys, "sendTime"), "count", sys, "stick", 0, "stickTime", "", "FriendGroup", friendGroups(uid)));
        }
        data.sort(Comparator.comparing((JsonObject o) -> J.s(o, "stick") + J.s(o, "sendTime")).reversed()); // stuck first, then the newest
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "data", data));
    }

    private JsonObject friendGroups(String uid) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : store.table("chatGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (member(g, uid)) groups.add(J.o("FriendGroupID", J.s(g, "GroupID"), "FriendGroupName", escape(J.s(g, "GroupName"))));
        }
        return J.o("Count", groups.size(), "Groups", groups);
    }

    private boolean recentOp(Req r, String uid, String op) throws IOException {
        JsonObject rec = recentRow(uid, r.p("chatObjectID"));
        switch (op) {
            case "removerecentmessage":
                rec.addProperty("removedAt", Store.now());
                return r.json(J.o("status", 1));
            case "stickmessage":
                if (J.i(rec, "stick", 0) == 1) return r.json(J.o("status", -2));
                rec.addProperty("stick", 1);
                rec.addProperty("stickTime", Store.now());
                return r.json(J.o("status", 1));
            default:
                rec.addProperty("stick", 0);
                rec.addProperty("stickTime", "");
                return r.json(J.o("status", 1));
        }
    }

    /** Leaves a group system message for a user and pushes it over the socket when connected. */
    private void sysMsg(String userId, JsonObject g, String content, int dataType) {
        JsonObject m = J.o("msgID", store.newId(), "userID", userId, "groupID", J.s(g, "GroupID"), "groupName", J.s(g, "GroupName"),
                "groupFace", J.s(g, "GroupFace"), "content", content, "contentType", content.substring(0, 1), "sendTime", Store.now(), "read", false);
        store.table("chatSysMsgs").add(m);
        if (socket != null) socket.push(userId, J.o("dataType", dataType, "groupID", J.s(g, "GroupID"), "content", escape(content), "sendTime", Store.now()));
    }

    private boolean sysMsgs(Req r, String uid) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.table("chatSysMsgs")) {
            JsonObject m = e.getAsJsonObject();
            if (!J.s(m, "userID").equalsIgnoreCase(uid)) continue;
            // the client unescapes the whole reply text before reading it, so the values go plain
            data.add(J.o("msgID", J.s(m, "msgID"), "groupID", J.s(m, "groupID"), "groupName", J.s(m, "groupName"),
                    "groupFace", Store.url(r, J.s(m, "groupFace")), "content", J.s(m, "content"), "contentType", J.s(m, "contentType")));
        }
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "data", data));
    }

    private boolean replyInvite(Req r, String uid) throws IOException {
        JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
        if (g == null) return r.json(J.o("status", -3));
        JsonObject m = store.find("chatSysMsgs", "msgID", r.p("msgID"));
        String result = r.p("result");
        if (m != null) m.addProperty("content", J.s(m, "content").replaceAll("\\|$", "," + result + "|")); // answered: "1|who|group,<result>|"
        JsonArray pending = J.arr(g, "Invited");
        boolean wasInvited = false;
        for (int k = pending.size() - 1; k >= 0; k--) {
            if (pending.get(k).getAsString().equalsIgnoreCase(uid)) {
                pending.remove(k);
                wasInvited = true;
            }
        }
        if ("1".equals(result) && (wasInvited || m != null) && !member(g, uid)) {
            J.arr(g, "Members").add(uid);
        }
        if (!"3".equals(result)) {
            sysMsg(J.s(g, "CreatorID"), g, "2|" + store.userName(uid) + "|" + J.s(g, "GroupName") + "|" + result, 242);
        }
        return r.json(J.o("status", 1));
    }

    private JsonObject memberRow(Req r, JsonObject g, String id) {
        JsonObject u = store.user(id);
        String mon = J.s(g, "CreatorID").equalsIgnoreCase(id) ? "1" : "0";
        return J.o("UserID", id, "UserName", J.s(u, "UserName"), "PhotoPath", Store.url(r, J.s(u, "PhotoPath")), "IsMonitor", mon,
                "UserType", J.i(u, "UserType", 2), "Sign", J.s(u, "Sign"));
    }

    private boolean groupDetail(Req r, String uid) throws IOException {
        JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
        if (g == null) return r.json(J.o("status", -2));
        JsonArray members = new JsonArray();
        for (JsonElement e : J.arr(g, "Members")) members.add(memberRow(r, g, e.getAsString()));
        return r.json(J.o("status", 1, "groupInfo", J.o("CreatorID", J.s(g, "CreatorID"), "GroupDesc", escape(J.s(g, "GroupDesc")),
                "IsMonitor", J.s(g, "CreatorID").equalsIgnoreCase(uid) ? "1" : "0"), "members", members));
    }

    private boolean myGroups(Req r, String uid) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.table("chatGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (!member(g, uid)) continue;
            data.add(J.o("GroupType", J.s(g, "GroupType"), "GroupID", J.s(g, "GroupID"), "GroupName", J.s(g, "GroupName"),
                    "GroupFace", Store.url(r, J.s(g, "GroupFace")), "CreatorID", J.s(g, "CreatorID"),
                    "IsMonitor", J.s(g, "CreatorID").equalsIgnoreCase(uid) ? "1" : "0", "GroupDesc", escape(J.s(g, "GroupDesc")),
                    "CountAll", J.arr(g, "Members").size(), "CreateTime", J.s(g, "CreateTime")));
        }
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "data", data));
    }

    private List<JsonObject> findUsers(String key) {
        String k = unescape(Req.dec(key, false));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!k.isEmpty() && (J.s(u, "UserName").contains(k) || J.s(u, "UserID").contains(k))) out.add(u);
        }
        return out;
    }

    private JsonObject search(Req r, JsonObject u, String viewer) {
        return J.o("UserID", J.s(u, "UserID"), "UserName", J.s(u, "UserName"), "PhotoPath", Store.url(r, J.s(u, "PhotoPath")),
                "IsContact", contact(viewer, J.s(u, "UserID")) != null ? 1 : 0, "QQ", J.s(u, "QQ"), "UserType", J.i(u, "UserType", 2));
    }

    private boolean invite(Req r) throws IOException {
        JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
        if (g == null) return r.json(J.o("status", -3));
        String creator = r.p("creatorID");
        for (String id : r.p("targetIDs").split(",")) {
            if (store.user(id) == null || member(g, id)) continue;
            J.arr(g, "Invited").add(id);
            sysMsg(id, g, "1|" + store.userName(creator) + "|" + J.s(g, "GroupName") + "|", 241);
        }
        return r.json(J.o("status", 1));
    }

    private void removeMember(JsonObject g, String id) {
        JsonArray m = J.arr(g, "Members");
        for (int k = m.size() - 1; k >= 0; k--) if (m.get(k).getAsString().equalsIgnoreCase(id)) m.remove(k);
    }

    private boolean kick(Req r) throws IOException {
        JsonObject g = store.find("chatGroups", "GroupID", r.p("groupID"));
        if (g == null || !J.s(g, "CreatorID").equalsIgnoreCase(r.p("creatorID"))) return r.json(J.o("status", -1));
        for (String id : r.p("targetIDs").split(",")) {
            if (!member(g, id)) continue;
            removeMember(g, id);
            sysMsg(id, g, "3|" + store.userName(r.p("creatorID")) + "|" + J.s(g, "GroupName") + "|", 243);
        }
        return r.json(J.o("status", 1));
    }

    private boolean createGroup(Req r, String uid) throws IOException {
        String name = unescape(r.p("groupName"));
        int mine = 0;
        for (JsonElement e : store.table("chatGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (!J.s(g, "CreatorID").equalsIgnoreCase(uid) || !"7".equals(J.s(g, "GroupType"))) continue;
            mine++;
            if (J.s(g, "GroupName").equals(name)) return r.json(J.o("status", 2));
        }
        if (mine >= 5) return r.json(J.o("status", 3));
        JsonObject g = J.o("GroupID", "fg" + store.newId(), "GroupType", "7", "GroupName", name, "GroupFace", unescape(r.p("groupFace")),
                "GroupDesc", unescape(r.p("groupDsc")), "CreatorID", uid, "CreateTime", Store.now());
        J.arr(g, "Members").add(uid);
        store.table("chatGroups").add(g);
        Set<String> targets = new LinkedHashSet<>();
        for (String id : r.p("targetIDs").split(",")) if (!id.isEmpty()) targets.add(id);
        for (String id : targets) {
            if (store.user(id) == null || id.equalsIgnoreCase(uid)) continue;
            J.arr(g, "Invited").add(id);
            sysMsg(id, g, "1|" + store.userName(uid) + "|" + name + "|", 241);
        }
        return r.json(J.o("status", 1, "groupID", J.s(g, "GroupID")));
    }

    private JsonObject contact(String owner, String userId) {
        for (JsonElement e : store.table("contacts")) {
            JsonObject c = e.getAsJsonObject();
            if (J.s(c, "OwnerID").equalsIgnoreCase(owner) && J.s(c, "UserID").equalsIgnoreCase(userId)) return c;
        }
        return null;
    }

    private boolean contactGroups(Req r, String uid) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.table("contactGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (!J.s(g, "OwnerID").equalsIgnoreCase(uid)) continue;
            int n = 0;
            for (JsonElement c : store.table("contacts")) {
                if (J.s(c.getAsJsonObject(), "GroupID").equals(J.s(g, "GroupID"))) n++;
            }
            data.add(J.o("GroupID", J.s(g, "GroupID"), "GroupName", J.s(g, "GroupName"), "MemberCount", n));
        }
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "Groups", J.o("Data", data)));
    }

    private boolean contactMembers(Req r, String uid) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : store.table("contacts")) {
            JsonObject c = e.getAsJsonObject();
            if (!J.s(c, "OwnerID").equalsIgnoreCase(uid) || !J.s(c, "GroupID").equals(r.p("groupID"))) continue;
            JsonObject u = store.user(J.s(c, "UserID"));
            if (u == null) continue;
            data.add(J.o("UserID", J.s(u, "UserID"), "UserName", J.s(u, "UserName"), "PhotoPath", Store.url(r, J.s(u, "PhotoPath")),
                    "Sign", J.s(u, "Sign"), "QQ", J.s(u, "QQ"), "UserType", J.i(u, "UserType", 2),
                    "FriendGroup", friendGroups(J.s(u, "UserID")).get("Count").getAsInt()));
        }
        return r.json(J.o("status", data.size() > 0 ? 1 : -2, "Members", data));
    }
}
