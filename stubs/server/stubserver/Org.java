/*
 * Replacement of the school's servers for tests and for the README's start (stubs/server).
 * The school's organisation as recipients: groups of the seed ("orgGroups": teachers, a class's
 * students, a class's parents ...) with their members. Builds the chooser trees the notice, mail,
 * questionnaire and forum pickers show, and turns the picked lists back into users.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class Org {
    private Org() {
    }

    /** The users named by the picked lists: any token that is a UserID or a group's ObjUniqID/ObjID. */
    static Set<String> resolve(Store store, String... lists) {
        Set<String> out = new LinkedHashSet<>();
        for (String list : lists) {
            if (list == null || list.isEmpty()) continue;
            boolean any = false;
            for (String tok : list.split("[$&|;,:]")) {
                tok = Req.dec(tok.trim(), false);
                if (tok.isEmpty()) continue;
                JsonObject u = store.user(tok);
                if (u != null) {
                    out.add(J.s(u, "UserID"));
                    any = true;
                    continue;
                }
                JsonObject g = group(store, tok);
                if (g != null) {
                    for (JsonElement m : J.arr(g, "Members")) out.add(m.getAsString());
                    any = true;
                }
            }
            if (any) break;
        }
        return out;
    }

    static JsonObject group(Store store, String id) {
        JsonObject g = store.find("orgGroups", "ObjUniqID", id);
        return g != null ? g : store.find("orgGroups", "ObjID", id);
    }

    static JsonObject userNode(Store store, JsonObject u, String parentUniq) {
        String name = J.s(u, "UserName");
        return J.o("ObjType", "000", "ObjID", J.s(u, "UserID"), "ObjUniqID", (parentUniq.isEmpty() ? "" : parentUniq + ",") + J.s(u, "UserID"), "ObjParentUniqID", parentUniq,
                "NodeName", name, "ObjName", name, "NodeSelectState", "0", "LeftShowName", name,
                "FinishShowName", name, "TreeType", "Common2", "NodeType", "3", "IsAsynLoadChild", false,
                "IsLastLevel", true, "Children", new JsonArray());
    }

    static JsonObject groupNode(Store store, JsonObject g, boolean withMembers) {
        JsonArray children = new JsonArray();
        if (withMembers) {
            for (JsonElement m : J.arr(g, "Members")) {
                JsonObject u = store.user(m.getAsString());
                if (u != null) children.add(userNode(store, u, J.s(g, "ObjUniqID")));
            }
        }
        String name = J.s(g, "NodeName");
        return J.o("ObjType", J.s(g, "ObjType"), "ObjID", J.s(g, "ObjID"), "ObjUniqID", J.s(g, "ObjUniqID"), "ObjParentUniqID", "",
                "NodeName", name, "ObjName", name, "NodeSelectState", "0", "LeftShowName", J.s(g, "LeftShowName"),
                "FinishShowName", name, "TreeType", "Common2", "NodeType", "3", "IsAsynLoadChild", !withMembers,
                "IsLastLevel", false, "Children", children);
    }

    /** The whole chooser tree: every group with its members. */
    static JsonArray tree(Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("orgGroups")) out.add(groupNode(store, e.getAsJsonObject(), true));
        return out;
    }

    /** The members of one group (asynchronous child loading). */
    static JsonArray children(Store store, String groupId) {
        JsonObject g = group(store, groupId);
        return g == null ? new JsonArray() : groupNode(store, g, true).getAsJsonArray("Children");
    }

    /** Users whose name or ID holds the key. */
    static JsonArray search(Store store, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!key.isEmpty() && (J.s(u, "UserName").contains(key) || J.s(u, "UserID").contains(key))) {
                out.add(userNode(store, u, ""));
            }
        }
        return out;
    }

    /** The names of the users, joined with ";" (what lists show as receivers). */
    static String names(Store store, Set<String> ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) {
            if (b.length() > 0) b.append(';');
            b.append(store.userName(id));
        }
        return b.toString();
    }
}
