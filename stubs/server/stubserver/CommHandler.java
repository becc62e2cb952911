/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * Favourites (SysMgr/Favorite/Api/Service_Favorite.ashx: folders, collect, cancel, lists, query;
 * a forum topic collected with FolderType 21 also counts on the topic) and school news
 * (SysMgr/News/Api/Service_News.ashx: lists, query, detail). Text values Uri-encoded.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

public class CommHandler implements Handler {
    private static final String[] RES_FIELDS = {"ResID", "ResName", "ResAbstract", "SubjectID", "FolderType", "ResType", "ResTypeName",
            "ResLinkForWeb", "ResLinkForAndroid", "ResLinkForIos", "ResRemark", "CollectTime", "FolderID", "SysID"};
    private final Store store;

    public CommHandler(Store store) {
        this.store = store;
    }

    private static String g(List<String> pm, int i) {
        return LoginHandler.get(pm, i);
    }

    @Override
    public boolean handle(Req r) throws IOException {
        if (r.lpath.endsWith("/sysmgr/favorite/api/service_favorite.ashx")) return favorite(r);
        if (r.lpath.endsWith("/sysmgr/news/api/service_news.ashx")) return news(r);
        return false;
    }

    private JsonObject resRow(JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : RES_FIELDS) {
            String v = J.s(f, k);
            o.addProperty(k, k.startsWith("Res") && !k.equals("ResID") && !k.equals("ResType") ? Req.enc(v) : v);
        }
        o.addProperty("IsCollected", "1");
        o.addProperty("IsValidity", "1");
        return o;
    }

    private List<JsonObject> mine(String uid, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : store.table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if ((uid.isEmpty() || J.s(f, "UserID").equalsIgnoreCase(uid)) && keep.test(f)) out.add(f); // "" = everyone's
        }
        out.sort((a, b) -> J.s(b, "CollectTime").compareTo(J.s(a, "CollectTime")));
        return out;
    }

    private boolean favorite(Req r) throws IOException {
        JsonObject u = r.tokenUser();
        if (u == null) return r.err(3);
        String uid = J.s(u, "UserID");
        List<String> pm = r.params();
        String m = r.has("method") ? r.p("method") : r.p("Method");
        switch (m) {
            case "GetFolderInfo": {
                JsonArray out = new JsonArray();
                for (JsonElement e : store.table("favFolders")) {
                    JsonObject fo = e.getAsJsonObject();
                    String id = J.s(fo, "FolderID");
                    out.add(J.o("FolderID", id, "FolderName", Req.enc(J.s(fo, "FolderName")), "PID", J.s(fo, "PID"), "SysID", J.s(fo, "SysID"),
                            "ResCount", mine(uid, f -> J.s(f, "FolderID").equals(id)).size()));
                }
                return r.ok(out);
            }
            case "GetHotRes": { // every user's favourites, the most collected first; IsCollected is the caller's
                String filter = g(pm, 0);
                java.util.Map<String, List<JsonObject>> byRes = new java.util.LinkedHashMap<>();
                for (JsonObject f : mine("", f -> filter.isEmpty() || filter.equals(J.s(f, "SubjectID")) || filter.equals(J.s(f, "FolderID")))) {
                    byRes.computeIfAbsent(J.s(f, "ResID"), k -> new java.util.ArrayList<>()).add(f);
                }
                List<List<JsonObject>> hot = new java.util.ArrayList<>(byRes.values());
                hot.sort((a, b) -> b.size() - a.size());
                JsonArray out = new JsonArray();
                for (List<JsonObject> h : hot) {
                    JsonObject row = resRow(h.get(0));
                    row.addProperty("IsCollected", mine(uid, f -> J.s(f, "ResID").equals(J.s(row, "ResID"))).isEmpty() ? "0" : "1");
                    out.add(row);
                }
                return r.ok(J.page(out, 1, 20));
            }
            case "GetRecentRes": {
                String filter = g(pm, 0);
                JsonArray out = new JsonArray();
                for (JsonObject f : mine(uid, f -> filter.isEmpty() || filter.equals(J.s(f, "SubjectID")) || filter.equals(J.s(f, "FolderID")))) {
                    out.add(resRow(f));
                }
                return r.ok(J.page(out, 1, 20));
            }
            case "GetFileInfo":
            case "Query": {
                boolean query = m.equals("Query");
                String folder = query ? "" : g(pm, 0);
                String text = query ? g(pm, 0) : "";
                List<JsonObject> rows = mine(uid, f -> (folder.isEmpty() || folder.equals(J.s(f, "FolderID"))) && J.s(f, "ResName").contains(text));
                String sort = query ? g(pm, 1) : g(pm, 3);
                String order = query ? g(pm, 2) : g(pm, 4);
                if ("FileName".equalsIgnoreCase(sort)) rows.sort((a, b) -> J.s(b, "ResName").compareTo(J.s(a, "ResName"))); // DESC first, as by time
                if ("ASC".equalsIgnoreCase(order)) java.util.Collections.reverse(rows);
                JsonArray out = new JsonArray();
                for (JsonObject f : rows) out.add(resRow(f));
                if (!query) out = J.page(out, Store.toInt(g(pm, 1), 1), Store.toInt(g(pm, 2), 0));
                return r.ok(J.o("ResList", out));
            }
            case "DoCollectRes": {
                String resId = g(pm, 0);
                String folderType = g(pm, 4);
                if (resId.isEmpty()) return r.json(J.o("error", 0, "result", "0", "data", J.a(J.o("result", "0"))));
                if (!mine(uid, f -> J.s(f, "ResID").equals(resId)).isEmpty()) {
                    return r.json(J.o("error", 0, "result", "2", "data", J.a(J.o("result", "2"))));
                }
                JsonObject folder = store.find("favFolders", "FolderType", folderType);
                store.table("favorites").add(J.o("UserID", uid, "ResID", resId, "ResName", g(pm, 1), "ResAbstract", g(pm, 3),
                        "FolderType", folderType, "FolderID", J.s(folder, "FolderID"), "SysID", J.s(folder, "SysID"), "SubjectID", "",
                        "ResType", folderType, "ResTypeName", J.s(folder, "FolderName"), "ResLinkForWeb", g(pm, 5), "ResLinkForAndroid", g(pm, 6),
                        "ResLinkForIos", g(pm, 7), "ResRemark", g(pm, 8), "CollectTime", Store.now()));
                if ("21".equals(folderType)) {
                    JsonObject t = store.find("forumTopics", "TopicID", resId);
                    if (t != null) J.arr(t, "Collectors").add(uid);
                }
                return r.json(J.o("error", 0, "result", "1", "data", J.a(J.o("result", "1"))));
            }
            case "CancelCollectedRes": {
                int n = 0;
                for (String id : g(pm, 0).split(",")) {
                    for (JsonObject f : mine(uid, f -> J.s(f, "ResID").equals(id))) {
                        store.table("favorites").remove(f);
                        JsonObject t = "21".equals(J.s(f, "FolderType")) ? store.find("forumTopics", "TopicID", id) : null;
                        if (t != null) {
                            JsonArray c = J.arr(t, "Collectors");
                            for (int k = c.size() - 1; k >= 0; k--) if (c.get(k).getAsString().equalsIgnoreCase(uid)) c.remove(k);
                        }
                        n++;
                    }
                }
                String res = n > 0 ? "1" : "0";
                return r.json(J.o("error", 0, "result", res, "data", J.a(J.o("result", res))));
            }
            default:
                return r.err(-1);
        }
    }

    private JsonObject newsRow(JsonObject n) {
        return J.o("NewsID", J.s(n, "NewsID"), "NewsTitle", Req.enc(J.s(n, "NewsTitle")), "NewsAbstract", Req.enc(J.s(n, "NewsAbstract")),
                "NewsCoverUrl", J.s(n, "NewsCoverUrl"), "NewsType", J.s(n, "NewsType"), "PublishTime", J.s(n, "PublishTime"),
                "Publisher", Req.enc(J.s(n, "Publisher")), "Author", Req.enc(J.s(n, "Author")), "ValidRange", J.s(n, "ValidRange"),
                "EndDate", J.s(n, "EndDate"));
    }

    private boolean news(Req r) throws IOException {
        List<String> pm = r.params();
        String m = r.p("method");
        switch (m) {
            case "GetGroupNewsInfo":
            case "Query": {
                boolean query = m.equals("Query");
                String school = g(pm, 1);
                String text = query ? g(pm, 0) : "";
                JsonArray out = new JsonArray();
                JsonArray t = store.table("news");
                for (int k = t.size() - 1; k >= 0; k--) {
                    JsonObject n = t.get(k).getAsJsonObject();
                    if (!school.isEmpty() && !school.equals(J.s(n, "SchoolID"))) continue;
                    if (!J.s(n, "NewsTitle").contains(text)) continue;
                    out.add(newsRow(n));
                }
                if (!query) out = J.page(out, Store.toInt(g(pm, 2), 1), Store.toInt(g(pm, 3), 20));
                return r.ok(out);
            }
            case "GetDetailInfo": {
                JsonObject n = store.find("news", "NewsID", g(pm, 0));
                if (n == null) return r.ok(new JsonArray());
                return r.ok(J.a(J.o("NewsTitle", Req.enc(J.s(n, "NewsTitle")), "NewsType", J.s(n, "NewsType"), "Author", Req.enc(J.s(n, "Author")),
                        "PublishTime", J.s(n, "PublishTime"), "Publisher", Req.enc(J.s(n, "Publisher")), "NewsContent", Req.enc(J.s(n, "NewsContent")),
                        "AttachmentUrl", Store.url(r, J.s(n, "AttachmentUrl")), "AttachmentSize", J.s(n, "AttachmentSize"),
                        "AttachmentName", Req.enc(J.s(n, "AttachmentName")), "ValidRange", J.s(n, "ValidRange"))));
            }
            default:
                return r.err(-1);
        }
    }
}
