/*
 * Lets the user search the conversation server for contacts and groups by keyword and lists the
 * matches. Both the toolbar operate button and the keyboard search action send the trimmed keyword
 * to netSearchContactData. Its callback rebuilds the shared searchList and calls refresh, which
 * switches between the result list, the no-data panel and the no-network panel. Clearing the field
 * empties the list. Tapping a row opens group details when the row has no user ID, and user
 * details otherwise.
 */
package com.zenreren.realtime.commumication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.adapter.SearchContactAdapter;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchContactActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText etSearch;
    private TextView tvOperate;
    private ListView mListView;
    private LinearLayout mNoDataLL;
    /**
     * Shown only when a search is attempted offline while no results are listed.
     */
    private LinearLayout mNoNetwork;    // 网络不可用
    /**
     * Wraps the result list; visible only while searchList has entries.
     */
    private LinearLayout mLinearLayout ;    // 当前搜索是否正常

    private SearchContactAdapter adapter;
    /**
     * The same list instance is handed to SearchContactAdapter, so it is only changed in place
     * with clear and addAll; reassigning it would leave the adapter showing a stale list.
     */
    private List<Search> searchList;

    /**
     * Created on the first online search and reused for later ones.
     */
    private ProDialog proDialog;    // 进度

    private NetUtils netUtils;
    private ParseUtil parseUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_search_activity);
        // Must run before init, because init looks up etSearch and tvOperate inside toolbar.
        initToolBar(R.layout.realtime_search_action_layout);
        init();
    }

    private void init() {
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();

        setLeftEvent(this);

        etSearch = (EditText) toolbar.findViewById(R.id.etSearch);
        tvOperate = (TextView) toolbar.findViewById(R.id.tvOperate);
        tvOperate.setOnClickListener(new OperateClickListener());

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());
        searchList = new ArrayList<>();
        adapter = new SearchContactAdapter(searchList, this);
        mListView.setAdapter(adapter);

        mNoDataLL = (LinearLayout) findViewById(R.id.llNoData);
        mNoNetwork = (LinearLayout) findViewById(R.id.llNoNetwork);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout) ;
        mLinearLayout.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new EditEditorActionListener());
        // Input is capped at 20 characters, and a second filter restricts which characters may be
        // typed.
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks every character in the inserted chunk. Returning "" drops the whole
                // insertion, so pasting "ab c" inserts nothing because of the space. Returning
                // null accepts the text unchanged. isLetterOrDigit also accepts non-ASCII letters
                // and digits.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && !Character.toString(source.charAt(i)).equals("_")
                            && !Character.toString(source.charAt(i)).equals("-")) {
                        return "";
                    }
                }
                return null;
            }
        }});

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框内容为空时，更新列表
                if ("".equals(s.toString())) {
                    searchList.clear();
                    // With the list empty, refresh shows the no-data panel rather than a blank
                    // list.
                    refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivActionBarLeft) {
            // 左侧返回按钮
            hideKeyboard();
            finish();
        }
    }

    // 更新显示
    private void refresh() {
        // An empty list selects the no-data panel; any entry selects the list.
        if (searchList.size() <= 0) {   // 没有搜索到结果
            mNoDataLL.setVisibility(View.VISIBLE);
            mNoNetwork.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
        } else {
            mNoDataLL.setVisibility(View.GONE);
            mNoNetwork.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    // 网络搜索联系人
    private void netSearchContactData(String keyWord) {
        // A state of 0 is handled as offline. If nothing is listed yet, the no-network panel
        // replaces everything. If results are already shown, they stay and only a toast appears.
        if (NetUtils.getNetState(this) == 0) {
            if (searchList.size() <= 0) {
                mNoNetwork.setVisibility(View.VISIBLE);
                mNoDataLL.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
            } else {
                toast(R.string.real_network_no_network);
            }
        } else {
            // Lazily created, then re-shown on later searches; both callbacks cancel it.
            if (proDialog == null) {
                proDialog = ProDialog.show(this);
            } else {
                proDialog.show();
            }
            ChatManager cm = ChatManager.getInstance();
            // The keyword is appended without URL encoding; the input filter limits it to letters,
            // digits, '_' and '-'.
            String url = cm.getConverAddress() + "contact/getContactAndGroupInfoForSearch"
                    + "?userID=" + cm.getUserID()
                    + "&userType=" + cm.getUserType()
                    + "&key=" + keyWord;
            netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
                @Override
                public void success(String response) {
                    super.success(response);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    // The list is made visible before parsing; each later path calls refresh,
                    // which switches back to no-data if the list ends up empty.
                    mNoDataLL.setVisibility(View.GONE);
                    mNoNetwork.setVisibility(View.GONE);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    try {
                        JsonElement e = netUtils.getResult(response);
                        JsonObject object = e.getAsJsonObject();
                        // A status of 1 carries "Users" and "Groups" arrays. A status of -2 is
                        // handled as no match. Any other status, or any exception while parsing,
                        // falls through to the clear below.
                        int status = object.get("status").getAsInt();
                        if (status == 1) {
                            List<Search> contactList = parseUtil.jsonToSearchList(object.get("Users").toString());
                            List<Search> groupList = parseUtil.jsonToSearchList(object.get("Groups").toString());
                            // Old results are dropped first. Users are then listed before groups,
                            // so 2 users and 1 group give user, user, group.
                            searchList.clear();
                            searchList.addAll(contactList);
                            searchList.addAll(groupList);
                            refresh();
                            return;
                        } else if (status == -2) {
                            searchList.clear();
                            refresh();
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // Fallback for unexpected status or parse failure: empties the list so no
                    // results from an earlier search remain.
                    searchList.clear();
                    refresh();
                }

                @Override
                public void fail(int error) {
                    super.fail(error);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    // Only the toast differs by error code (no network, timeout, or generic
                    // failure); searchList and the panels are left as they were.
                    if (error == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (error == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_search_toast_get_fail);
                    }
                }
            });
        }
    }

    // 右侧搜索操作点击事件
    private class OperateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Whitespace-only input trims to empty and triggers no request.
            String key = etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                netSearchContactData(key);
            }
        }
    }

    // 输入框输入事件
    private class EditEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only the IME search action runs a query. An empty key returns false so the system
            // handles the action itself; every other case reports it as consumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    netSearchContactData(key);
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    // 点击搜索结果
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes searchList directly; this is valid because the adapter renders the
            // same list in the same order.
            Search search = searchList.get(position);
            // An empty or null user ID marks a group row; SearchContactAdapter uses the same test,
            // so the tap target matches what the row shows.
            if (TextUtils.isEmpty(search.getUserID()) || search.getUserID() == null) {
                // 群聊
                Crowd crowd = new Crowd(search.getGroupType(), search.getGroupID(),
                        search.getGroupName(), search.getGroupFace(), search.getCreatorID());
                Intent intent = new Intent(SearchContactActivity.this, CrowdDetailsActivity.class);
                intent.putExtra("crowd", crowd);
                startActivity(intent);
            } else {
                // 点击联系人
                Intent intent = new Intent(SearchContactActivity.this, UserDetailsActivity.class);
                // The extras tell UserDetailsActivity the user was opened from search and not from
                // a chat.
                intent.putExtra("userID", search.getUserID());
                intent.putExtra("isFromChat", false);
                intent.putExtra("fromSearch", true);
                intent.putExtra("isContact",true);
                startActivity(intent);
            }
        }
    }
}
