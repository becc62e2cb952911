/*
 * Stores a JSON string under a key as a row of an xUtils-annotated table and parses it lazily.
 * getRootParent reads jsonValue as an object whose values must all be arrays, and records each key
 * and array in order. It then turns the first element of the first array into the root Node
 * through ParseUtil, and caches all three results.
 */
package zenreren.cp.v10.usermgr.selector.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zenreren.realtime.utils.ParseUtil;

@Table(name = "SelectData")
public class SelectData {
    @Id(column = "key")
    private String key;
    @Column(column = "jsonValue")
    private String jsonValue;  //json
    /**
     * Both lists stay null until getRootParent has run once.
     */
    private List<JsonArray> itemList;  //Json中各项的数组
    private List<String> itemKeys;  //Json中各项的键
    private Node rootParent;

    public SelectData(String key, String jsonValue) {
        super();
        this.key = key;
        this.jsonValue = jsonValue;
    }

    public SelectData() {
        super();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public List<JsonArray> getItemList() {
        return itemList;
    }

    public List<String> getItemKeys() {
        return itemKeys;
    }

    /**
     * After the first call the cached Node is returned, and later changes to jsonValue or
     * parseUtil have no effect.
     */
    public Node getRootParent(ParseUtil parseUtil) {
        if (rootParent == null) {
            JsonParser parser = new JsonParser();
            // A null jsonValue is parsed as an empty string instead.
            JsonElement element = parser.parse(jsonValue == null ? "" : jsonValue.trim());
            itemList = new ArrayList<>();
            itemKeys = new ArrayList<>();

            // getAsJsonObject and getAsJsonArray throw unless the top level is an object and each
            // of its values is an array.
            Set<Map.Entry<String, JsonElement>> set = element.getAsJsonObject().entrySet();
            Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> ent = iterator.next();
                itemKeys.add(ent.getKey());
                itemList.add(ent.getValue().getAsJsonArray());
            }

            // An empty object or an empty first array makes get(0) throw.
            String nodeStr = itemList.get(0).get(0).toString();
            rootParent = parseUtil.jsonToObject(nodeStr, Node.class);
        }

        return rootParent;
    }
}
