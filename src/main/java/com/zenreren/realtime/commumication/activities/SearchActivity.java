/*
 * Search screen that runs in one of three modes chosen by an int extra: a server search for users
 * and groups from the main screen, a local filter over a group's member list passed in as JSON, or
 * a server search for users to invite into a group. dealIntentData reads the mode and its required
 * extras and finishes the activity when they are missing, then init wires the toolbar search box,
 * whose button and keyboard search action dispatch on the mode in the same way. Every result path
 * fills the shared searchList and calls refresh, which switches between the no-data, no-network
 * and results panels and notifies the adapter. One progress dialog is created lazily and reused by
 * each network call, and every callback returns early once the activity is finishing.
 */
package com.zenreren.realtime.commumication.activities;

import android.content.ActivityNotFoundException;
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

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.adapter.SearchAdapter;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.realtime.commumication.contact.activities.ContactSetActivity;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    //跳转的源头
    public static final String FLAG_FROM = "fromFlag";
    /**
     * Mode read from FLAG_FROM; it stays 0 when the extra is absent, and dealIntentData then
     * finishes the activity because 0 matches none of the three mode constants.
     */
    public int from;

    /**
     * 1.主界面搜索
     */
    public static final int FROM_MAIN = 100;
    /**
     * 2.群成员搜索,只是在所有群成员中进行过滤即可
     */
    public static final int FROM_MEMBER_SEARCH = 101;
    public static final String FLAG_MEMBER_STR = "memberStr";
    public static final String FLAG_GROUP_ID = "groupID";
    public String groupID;
    /**
     * Raw JSON of the group's members, only read in FROM_MEMBER_SEARCH mode and parsed into
     * memberList.
     */
    private String memberStr;

    /**
     * 3.群邀请成员搜索
     */
    public static final int FROM_MEMBER_INVITE = 102;
    public static final String FLAG_CROWD_ID = "crowdID";
    public String crowdID;

    private ListView mListView;

    private SearchAdapter adapter;
    private List<Search> searchList;
    /**
     * Only filled in FROM_MEMBER_SEARCH mode, so filterData may only be reached from that mode's
     * branches.
     */
    private List<Search> memberList;

    private LinearLayout mNoDataLL;
    private LinearLayout mNoNetwork;
    private LinearLayout mLinearLayout;
    private ProDialog proDialog;
    private EditText etSearch;
    private TextView tvOperate;
    /**
     * Set only by netGetSearchData, so onResume repeats a search only after a main-mode search has
     * been started; clearing the text box does not reset it.
     */
    private String lastSearchString;
    private NetUtils netUtils;
    private ParseUtil parseUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_search_activity);
        initToolBar(R.layout.realtime_search_action_layout);
        // Must run before init because init's listeners and the result handlers branch on from,
        // crowdID and memberList.
        dealIntentData();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the last main-mode query on every resume so results reflect changes made in
        // screens opened from this list, such as adding a contact.
        if (!TextUtils.isEmpty(lastSearchString)) {
            netGetSearchData(lastSearchString);
        }
    }

    private void dealIntentData() {
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();
        Intent intent = getIntent();
        from = intent.getIntExtra(FLAG_FROM, 0);
        memberStr = intent.getStringExtra(FLAG_MEMBER_STR);
        groupID = intent.getStringExtra(FLAG_GROUP_ID);
        // Any mode value other than the three constants ends the screen immediately.
        if (from == FROM_MAIN || from == FROM_MEMBER_INVITE || from == FROM_MEMBER_SEARCH) {
            if (from == FROM_MEMBER_SEARCH) {
                // Member search has nothing to filter without the member JSON, so the screen
                // closes and parsing is skipped.
                if (TextUtils.isEmpty(memberStr)) {
                    finish();
                    return;
                }
                memberList = parseUtil.jsonToSearchList(memberStr);
            }
            if (from == FROM_MEMBER_INVITE) {
                crowdID = intent.getStringExtra(FLAG_CROWD_ID);
                // An invite search needs the group id for its server URL, so the screen is
                // finished when it is missing.
                if (TextUtils.isEmpty(crowdID)) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private void init() {
        setLeftEvent(this);
        etSearch = (EditText) toolbar.findViewById(R.id.etSearch);
        tvOperate = (TextView) toolbar.findViewById(R.id.tvOperate);
        tvOperate.setOnClickListener(new OperateClickListener());
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new ListItemClickListener());

        // The adapter holds this same list instance, so later code always clears and refills it
        // rather than replacing it, then notifies the adapter.
        searchList = new ArrayList<Search>();
        adapter = new SearchAdapter(searchList, this);
        mListView.setAdapter(adapter);
        mNoDataLL = (LinearLayout) findViewById(R.id.llNoData);
        mNoNetwork = (LinearLayout) findViewById(R.id.llNoNetwork);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
        mLinearLayout.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new EditEditorActionListener());
        // The length filter caps the query at 20 characters; the second filter rejects the whole
        // inserted chunk when any character is not a letter, digit, underscore or hyphen, so
        // pasting "ab c" inserts nothing because of the space, while "ab_c" is accepted.
        etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
                for(int i= start; i < end; i++){
                    if(!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-") ){
                        // Returning an empty string replaces the entire inserted range with
                        // nothing.
                        return "";
                    }
                }
                // Returning null keeps the input as typed.
                return null;
            }
        }});

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchStr = s.toString();
                // Only an emptied box reacts here: the result list is cleared and refresh shows
                // the no-data panel; typing other text waits for an explicit search.
                if ("".equals(searchStr)) {
                    searchList.clear();
                    refresh();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the toolbar's left icon is handled; any other id, such as the results container
        // registered in init, is ignored.
        if (id == R.id.ivActionBarLeft) {
            hideKeyboard();
            finish();
        }
    }

    /**
     * Opens a different screen per mode for the tapped row, using the row's position directly as
     * an index into searchList.
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Search item = searchList.get(position);
            if (from == FROM_MAIN) {
                // In main mode a row is either a user or a group; isContact selects between the
                // user details screen and the group details screen.
                if (item.isContact()) {
                    //好友详情
                   Intent intent =  new Intent(SearchActivity.this, UserDetailsActivity.class);
                    intent.putExtra("userID",item.getUserID());
                    intent.putExtra("isFromChat",false);
                    intent.putExtra("fromSearch",true);
                    // The int flag from the server, where 1 means an existing contact, is turned
                    // into the boolean extra the details screen reads.
                    if(1 == item.getIsContact()){
                        intent.putExtra("isContact",true);
                    }else{
                        intent.putExtra("isContact",false);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, CrowdDetailsActivity.class);
                    // Builds a Crowd from the row's group fields so the details screen gets the
                    // group without another lookup.
                    Crowd crowd = new Crowd(item.getGroupType(), item.getGroupID(), item.getGroupName(), item.getGroupFace(),item.getCreatorID());
                    intent.putExtra("crowd", crowd);
                    startActivity(intent);
                }
            } else if (from == FROM_MEMBER_SEARCH) {
                // Tapping a group member opens a chat with that user directly instead of a details
                // screen.
                LgChatActivity.goToChatActivityByContact(SearchActivity.this, item.getUserID(), item.getUserName(), item.getPhotoPath(), false, false);
            } else if (from == FROM_MEMBER_INVITE) {
                // Invite mode opens user details with flags and the group id so that screen can
                // offer the invite action for this group.
                Intent intent =  new Intent(SearchActivity.this, UserDetailsActivity.class);
                intent.putExtra("userID",item.getUserID());
                intent.putExtra("isFromChat",false);
                intent.putExtra("fromInvite",true);
                intent.putExtra("canInvite",true);
                intent.putExtra("isFromSearchInvite",true);
                intent.putExtra("crowdID",crowdID);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the toolbar operate button; its dispatch on mode mirrors EditEditorActionListener.
     */
    private class OperateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String key = etSearch.getText().toString();
            // An empty query does nothing, leaving the current results on screen.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (from == FROM_MEMBER_SEARCH) {
                //本地过滤
                searchList.clear();
                searchList.addAll(filterData(key));
                refresh();
            } else if (from == FROM_MAIN) {
                //去服务器获取数据
                netGetSearchData(key);
            } else if (from == FROM_MEMBER_INVITE) {
                netGetInviteData(key);
            }
        }
    }

    private class EditEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Any action other than search also returns true below, so the editor action is
            // consumed in every case except an empty search query.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = etSearch.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    // Returning false for an empty query lets the keyboard's default handling run.
                    return false;
                }

                if (from == FROM_MEMBER_SEARCH) {
                    //本地过滤
                    searchList.clear();
                    searchList.addAll(filterData(key));
                    refresh();
                } else if (from == FROM_MAIN) {
                    //去服务器获取数据
                    netGetSearchData(key);
                } else if (from == FROM_MEMBER_INVITE) {
                    netGetInviteData(key);
                }
            }
            return true;
        }
    }

    /**
     * Picks which of the three panels is visible from the list size alone: an empty list shows the
     * no-data panel, otherwise the results container; the no-network panel is always hidden here.
     */
    private void refresh() {
        if (searchList.size() <= 0) {
            //没有结果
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

    /**
     * Keeps members whose name or id contains the key case-insensitively, and drops an entry whose
     * name equals the signed-in user name and whose id contains that name. For example, key "an"
     * keeps a member named "Dana" with id "u7" and matches "jan01" through the id.
     */
    private List<Search> filterData(String key) {
        List<Search> newList = new ArrayList<Search>();
        for (Search search : memberList) {
            //User ID or user name
            if ((search.getUserName().toLowerCase().contains(key.toLowerCase())
                    || search.getUserID().toLowerCase().contains(key.toLowerCase()))
                    && !(search.getUserName().toLowerCase().equals(ChatManager.getInstance().getUserName().toLowerCase())
                    && search.getUserID().toLowerCase().contains(ChatManager.getInstance().getUserName().toLowerCase()))) {
                newList.add(search);
            }
        }
        return newList;
    }

    /**
     * 获取主界面搜索数据
     */
    private void netGetSearchData(String s) {
        // Stored before the network check so that onResume can retry the same query after
        // connectivity returns.
        lastSearchString = s;
        // A state of 0 is treated as offline: with no results yet the no-network panel is shown;
        // with existing results they stay visible and only a toast is shown.
        if (NetUtils.getNetState(this) == 0) {
            if (searchList.size() <= 0) {
                mNoNetwork.setVisibility(View.VISIBLE);
                mNoDataLL.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
            } else {
                toast(R.string.real_network_no_network);
            }
            return;
        }
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        ChatManager cm = ChatManager.getInstance();
        // pageIndex 1 with a very large pageSize requests every match in a single page, so there
        // is no paging in this screen.
        String url = cm.getConverAddress() + "contact/getUserInfoForAdd?userID=" + cm.getUserID() + "&key=" + s + "&pageIndex=1&pageSize=999999";
        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String response) {
                        // The response can arrive after the screen is closed, so views are left
                        // untouched then.
                        if (isFinishing()) {
                            return;
                        }
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        super.success(response);
                        mNoDataLL.setVisibility(View.GONE);
                        mNoNetwork.setVisibility(View.GONE);
                        // The results container is made visible before parsing, so a failed parse
                        // leaves it shown while the error toast appears.
                        mLinearLayout.setVisibility(View.VISIBLE);
                        try {
                            JsonObject rootJO = netUtils.getResult(response).getAsJsonObject();
                            int status = rootJO.get("status").getAsInt();
                            // Status 1 replaces the list with the parsed data, or empties it when
                            // parsing yields null, before refresh picks the panel.
                            if (status == 1) {
                                List<Search> searches = parseUtil.jsonToSearchList(rootJO.get("Data").toString());
                                searchList.clear();
                                if (searches != null) {
                                    searchList.addAll(searches);
                                }
                                refresh();
                                return;
                            } else if (status == -2) {
                                mNoDataLL.setVisibility(View.VISIBLE);
                                mNoNetwork.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.GONE);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached for any other status or a parse exception.
                        toast(R.string.real_sys_error);
                    }

                    @Override
                    public void fail(int type) {
                        if (isFinishing()) {
                            return;
                        }
                        super.fail(type);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        // The callback's failure type 100 maps to the no-network message and 101
                        // to the timeout message; any other type shows a generic error.
                        if (type == 100) {
                            toast(R.string.real_network_no_network);
                        } else if (type == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            toast(R.string.real_sys_error);
                        }
                    }
                }
        );
    }

    /**
     * 获取群邀请成员搜索数据
     */
    private void netGetInviteData(String s) {
        // Unlike the main search there is no connectivity check before the request; offline cases
        // arrive through fail.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        // The query is appended to the URL as typed; the input filter limits it to letters,
        // digits, underscores and hyphens.
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/getUserInfoForInvite?groupID=" + crowdID + "&key=" + s;
        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        super.success(response);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        try {
                            JsonObject rootJO = netUtils.getResult(response).getAsJsonObject();
                            int status = rootJO.get("status").getAsInt();
                            // Status 1 refills the list; a null parse result leaves it empty and
                            // refresh then shows the no-data panel.
                            if (status == 1) {
                                List<Search> searches = parseUtil.jsonToSearchList(rootJO.get("data").toString());
                                if (searches != null) {
                                    searchList.clear();
                                    searchList.addAll(searches);
                                } else {
                                    searchList.clear();
                                }
                                refresh();
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Any other status or a parse exception empties the list, so the no-data
                        // panel is shown with no toast.
                        searchList.clear();
                        refresh();
                    }

                    @Override
                    public void fail(int type) {
                        if (isFinishing()) {
                            return;
                        }
                        super.fail(type);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        if (type == 100) {
                            toast(R.string.real_network_no_network);
                        } else if (type == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            // Other failure types use the search-failure message instead of the
                            // generic error used by the main search.
                            toast(R.string.real_search_toast_get_fail);
                        }
                    }
                }

        );
    }

    /**
     * 群邀请--点击邀请发起邀请
     */
    public void netInviteContact(final int position, final String crowdID, final String contactID) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        ChatManager cm = ChatManager.getInstance();
        String url = cm.getConverAddress() + "friendgroup/inviteFriendGroup";
        // Values pair by index with the names below, so the single contactID is sent as targetIDs
        // and the current user id is sent lowercased as creatorID.
        String[] values = {crowdID, contactID, ChatManager.getInstance().getUserID().toLowerCase()};
        RequestParams pm = netUtils.getParams(new String[]{"groupID", "targetIDs", "creatorID"}, values);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        super.success(response);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        try {
                            JsonObject rootJO = netUtils.getResult(response).getAsJsonObject();
                            int status = rootJO.get("status").getAsInt();
                            if (status == 1) {
                                // position indexes searchList as it is when the response arrives;
                                // the row is marked invited and the adapter is told to redraw.
                                searchList.get(position).setSendInvite(true);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } catch (Exception e) {
                        }
                        toast(R.string.real_crowd_member_invite_fail);
                        // The flag is reset without notifying the adapter, so the row updates on
                        // the next redraw.
                        searchList.get(position).setSendInvite(false);
                    }

                    @Override
                    public void fail(int type) {
                        if (isFinishing()) {
                            return;
                        }
                        super.fail(type);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        // Clears the invited flag on transport failure before choosing a message
                        // by failure type.
                        searchList.get(position).setSendInvite(false);
                        if (type == 100) {
                            toast(R.string.real_network_no_network);
                        } else if (type == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            toast(R.string.real_crowd_member_invite_fail);
                        }
                    }
                }

        );
    }

    /**
     * 主界面--点击添加请求
     */
    public void netAddContact(String contactID) {
        // Adding a contact is delegated to ContactSetActivity, flagged as coming from search and
        // carrying the target id.
        Intent intent = new Intent();
        intent.setClass(this, ContactSetActivity.class);
        intent.putExtra("FromSearch", true);
        intent.putExtra("ContactID", contactID);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call in this class, including those from the inner listeners, passes
        // here: a null intent is ignored, a missing target activity is silently dropped, and each
        // successful start uses the slide-in animation.
        if (intent != null) {
            try {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }

        }
    }


}
