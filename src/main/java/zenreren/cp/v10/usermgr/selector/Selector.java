/*
 * Launches the person-picker screen and reads back what was picked. The constructor takes the
 * server address, the host Activity, the user ID and the token, and refuses any null.
 * openSelectView packs those values, plus the query type, the preselected list and two flags, into
 * an Intent for SelectActivity under the FLAG keys and starts it for a result. The host's
 * onActivityResult must then pass its request code and Intent to getResults. typeNames maps each
 * query code to its index in strIds.
 */
package zenreren.cp.v10.usermgr.selector;

import android.app.Activity;
import android.content.Intent;

import com.zenreren.selector.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zenreren.cp.v10.usermgr.selector.entity.Result;
import zenreren.cp.v10.usermgr.selector.ui.SelectActivity;

/**
 * 选人控件的使用类
 */
public class Selector {

    /**
     * 返回的结果的键值
     */
    public static final String FLAG_RESULT_LIST = "resultList";
    /**
     * 是否单选的键值
     */
    public static final String FLAG_IS_SINGLE = "singleChoice";
    /**
     * 是否显示已选部分的键值
     */
    public static final String FLAG_SHOW_SELECTED = "showSelected";
    /**
     * UserMgr应用的地址的键值
     */
    public static final String FLAG_ADDRESS = "address";
    /**
     * 当前用户ID的键值
     */
    public static final String FLAG_USER_ID = "userId";
    /**
     * 获取最新的TOKEN的键值
     */
    public static final String FLAG_TOKEN = "token";
    /**
     * 要查询的节点类型
     */
    public static final String FLAG_GROUP_TYPE = "groupType";

    /**
     * 查询类型对应的字符串--- 所属部门(S1); 所属班级(S2); 家长部门(P1); 家长班级(P2); 创建的班级(T1);
     * 任教班级(T2); 任教科目(T3); 行政班级(A1); 我的班级(E1); 学院(L1); 学科组(M1); 任教班级组(M2); 命名授课班级(M3); 自然班级(M4); 我的科组(M5);
     * 命名我的科组(M6); 命名班级(C); 同事(F)
     */
    public static final int strIds[] = { R.string.select_S1, R.string.select_S2, R.string.select_P1,
            R.string.select_P2, R.string.select_T1, R.string.select_T2, R.string.select_T3, R.string.select_A1,
            R.string.select_E, R.string.select_L, R.string.select_M1, R.string.select_M2, R.string.select_M3,
            R.string.select_M4, R.string.select_M5, R.string.select_M6, R.string.select_C, R.string.select_F };
    /**
     * 查询类型对应的生成名---各个查询类型标识符的index，可以直接使用get方法来获取结果。
     */
    public static final Map<String, Integer> typeNames;
    static {
        // 对应查询类型的字符串标识符
        String strs[] = { "S1", "S2", "P1", "P2", "T1", "T2", "T3", "A1", "E1", "L1", "M1", "M2",
                "M3", "M4", "M5", "M6", "C", "F" };
        // Each code's array position becomes its value, so typeNames.get("T3") gives 6, and
        // strIds[6] is its label string. Both arrays hold 18 entries in the same order, and every
        // code is distinct, so the map ends with 18 keys.
        typeNames = new HashMap<String, Integer>();
        for (int i = 0; i < strs.length; i++) {
            Selector.typeNames.put(strs[i], i);
        }
    }

    /**
     * 临时的请求码
     */
    private final int REQUEST_SELECT = 1;

    /**
     * UserMgr应用的地址
     */
    private String address;
    /**
     * 控制当前控件的Activity
     */
    private Activity activity;
    /**
     * 用当前授权用户的ID
     */
    private String userId;
    /**
     * 当前使用者最新的TOKEN
     */
    private String token;

    /**
     * @param address
     *            UserMgr应用的地址
     * @param context
     *            控制当前控件的Activity
     * @param userId
     *            当前授权用户的ID
     * @param token
     *            当前使用者最新的TOKEN
     **/
    public Selector(String address, Activity context, String userId, String token) {
        // All four arguments are checked before any field is set, so a constructed Selector never
        // holds a null, and the getters below never return one.
        if (address == null || context == null || userId == null || token == null) {
            throw new NullPointerException(" the params of Selector constructor can not be null");
        } else {
            this.address = address;
            this.activity = context;
            this.userId = userId;
            this.token = token;
        }

    }

    /**
     * 开启选人控件
     *
     * @param groupType
     *            需要查询的类型。可以使用typeNames中的字符串来表示。
     * @param resultList
     *            默认需要显示的选人，传进去之后会现在已选部分中。可传入null或空ArrayList
     * @param singleChoice
     *            是否为单选
     * @param showSelected
     *            是否展开已选部分
     */
    public void openSelectView(String groupType, ArrayList<Result> resultList, boolean singleChoice,
            boolean showSelected) {
        // An explicit Intent targets SelectActivity by class. Every value the screen is given
        // travels as an extra under a FLAG constant rather than through shared state.
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra(FLAG_ADDRESS, address);
        intent.putExtra(FLAG_USER_ID, userId);
        intent.putExtra(FLAG_TOKEN, token);
        intent.putExtra(FLAG_GROUP_TYPE, groupType);
        intent.putExtra(FLAG_RESULT_LIST, resultList);
        intent.putExtra(FLAG_IS_SINGLE, singleChoice);
        intent.putExtra(FLAG_SHOW_SELECTED, showSelected);
        // The pick comes back to the host Activity's onActivityResult tagged with request code 1,
        // which is the code getResults checks for.
        activity.startActivityForResult(intent, REQUEST_SELECT);

    }

    /**
     * 开启选人控件。默认多选，展开已选部分
     */
    public void openSelectView(String groupType, ArrayList<Result> resultList) {
        // Passes false for singleChoice and true for showSelected, so the picker allows several
        // people and opens with the chosen part expanded.
        openSelectView(groupType, resultList, false, true);
    }

    /**
     * 获取选人结果出来的结果
     *
     * @param requestCode
     *            onActivityResult传出的requestCode
     * @param data
     *            onActivityResult传出的intent
     * @return 返回选择的结果数组
     */
    public ArrayList<Result> getResults(int requestCode, Intent data) {
        // A result from any other request the host Activity started, or a null Intent, yields null
        // here rather than an error.
        if ((requestCode == REQUEST_SELECT) && (data != null)) {
            ArrayList<Result> list = data.getParcelableArrayListExtra(FLAG_RESULT_LIST);
            // An empty list is folded into null as well, so callers need only one null check and
            // never receive an empty list. For example, zero picks returns null, while three picks
            // returns that list of three.
            if (list != null && list.size() > 0) {
                return list;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Returns the value given at construction. Nothing in this class reassigns it afterwards.
     */
    public String getAddress() {
        return address;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

}
