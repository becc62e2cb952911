/*
 * Lets the user pick contacts to invite into a new crowd and then sends the request that creates
 * it. onCreate reads the crowd name, info and face from the intent and loads the user's groups.
 * Each group's contacts are fetched the first time its header is clicked. The chosen contacts live
 * in seletedList: the adapter's tap callback toggles entries, and a returning review or search
 * screen (request code 100) replaces the list. After that, every loaded contact's selected flag is
 * re-synced. The done button posts the joined user IDs with the crowd fields, and the activity
 * registers with CreateCrowdHandler for its whole lifetime.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.commumication.crowd.adapter.CreateInviteAdapter;
import com.zenreren.realtime.commumication.utils.CreateCrowdHandler;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateInviteActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView listView;
    private TextView mSelected, mDown;
    private LinearLayout mNoData;
    private CreateInviteAdapter adapter;
    /**
     * Index of the group that is currently expanded, or -1 when none is; it is written by the
     * expand and collapse listeners.
     */
    private int expandPosition = -1;
    private ArrayList<Group> groupList;
    /**
     * Holds separate Contact copies, not the adapter's own objects, so membership is always
     * matched by user ID rather than by reference.
     */
    private ArrayList<Contact> seletedList;

    private ProDialog proDialog;
    private NetUtils netUtils;
    private ParseUtil parseUtil;

    /**
     * Supplied by the previous screen; info and face are defaulted to an empty string in onCreate
     * so they are never null when forwarded or posted.
     */
    private String crowdName, crowdFace, crowdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_invite_layout);
        // Registers with CreateCrowdHandler so that a successful creation can call exitMove on it;
        // onDestroy removes the registration.
        addMovepathActivity();

        crowdName = getIntent().getStringExtra("CrowdName");
        crowdInfo = getIntent().getStringExtra("CrowdInfo");
        crowdFace = getIntent().getStringExtra("CrowdFace");
        if (crowdInfo == null) {
            crowdInfo = "";
        }
        if (crowdFace == null) {
            crowdFace = "";
        }
        // Order matters: listeners need the views found first, and init sets the adapter and
        // starts the group request, which both depend on the views.
        findView();
        registeListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeMovepathActivity();
    }

    private void findView() {
        listView = (ExpandableListView) findViewById(R.id.listview);
        mSelected = (TextView) findViewById(R.id.tvSelected);
        mDown = (TextView) findViewById(R.id.tvDown);
        mNoData = (LinearLayout) findViewById(R.id.llNoData);
    }

    private void registeListener() {
        mSelected.setOnClickListener(this);
        mDown.setOnClickListener(this);
        setLeftEvent(this);
        listView.setOnGroupExpandListener(new GroupExpandListener());
        listView.setOnGroupCollapseListener(new GroupCollapseListener());
        listView.setOnGroupClickListener(new GroupItemClickListener());
    }

    private void init() {
        setCenterTitle("邀请群成员");
        // The toolbar's right image is reused as a search button; its clicks reach the
        // ivActionBarRight branch of onClick.
        AutoBgImageView search = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        search.setImageResource(R.drawable.real_search);
        search.setVisibility(View.VISIBLE);
        search.setOnClickListener(this);

        groupList = new ArrayList<>();
        seletedList = new ArrayList<>();
        // The adapter keeps a reference to groupList, so later code only clears and refills this
        // same list and then calls notifyDataSetChanged; replacing the list object would leave the
        // adapter showing stale data.
        adapter = new CreateInviteAdapter(this, groupList);
        adapter.setSelectedContactItemListener(new OnSelectedContactListener());
        listView.setAdapter(adapter);
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();

        netGetGroup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            finish();
        } else if (id == R.id.tvSelected) {
            // Opening the review screen is refused with a toast when nothing has been chosen yet.
            if (seletedList.size() <= 0) {
                toast("还未选择要邀请的成员");
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, FindInvitedContactActivity.class);
            // Both child screens use request code 100, so onActivityResult handles their results
            // in the same way, expecting the full selection back under "SelectedList".
            intent.putParcelableArrayListExtra("ContactList", seletedList);
            intent.putExtra("CrowdName", crowdName);
            intent.putExtra("CrowdInfo", crowdInfo);
            intent.putExtra("CrowdFace", crowdFace);
            startActivityForResult(intent, 100);
        } else if (id == R.id.tvDown) {
            // Creation does not require any selection; with an empty list, the targetIDs value
            // sent is an empty string.
            netCreatCrowd();
        } else if (id == R.id.ivActionBarRight) {
            Intent intent1 = new Intent();
            intent1.setClass(this, CreateInviteSearchActivity.class);
            intent1.putParcelableArrayListExtra("SelectedList", seletedList);
            intent1.putExtra("CrowdName", crowdName);
            intent1.putExtra("CrowdInfo", crowdInfo);
            intent1.putExtra("CrowdFace", crowdFace);
            startActivityForResult(intent1, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // A returned list replaces the current selection entirely rather than merging
                    // with it; if the extra is missing, the old selection is kept.
                    ArrayList<Contact> contactList = data.getParcelableArrayListExtra("SelectedList");
                    if (contactList != null) {
                        if (seletedList == null) {
                            seletedList = new ArrayList<>();
                        } else {
                            seletedList.clear();
                        }
                        seletedList.addAll(contactList);
                    }

                    // The counter is refreshed even when no list came back, as long as data itself
                    // was not null.
                    changeSeletedText();

                    // The map is keyed by user ID for quick lookups during the re-sync below;
                    // duplicate IDs collapse into a single entry.
                    HashMap<String, Contact> map = new HashMap();
                    for (int i = 0; i < seletedList.size(); i++) {
                        String UserId = seletedList.get(i).getUserID();
                        map.put(UserId, seletedList.get(i));
                    }

                    // Every contact already loaded is re-flagged so that checkmarks match the
                    // returned selection; contacts fetched later get their flags from
                    // isSelectedUser in netGetGroupContacts.
                    if (groupList != null) {
                        for (int i = 0; i < groupList.size(); i++) {
                            List<Contact> list = groupList.get(i).getContacts();
                            if (list != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    String UserId = list.get(j).getUserID();
                                    Contact contact = list.get(j);
                                    if (map.containsKey(UserId)) {
                                        contact.setSelected(true);
                                    } else {
                                        contact.setSelected(false);
                                    }
                                }
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * For example, 3 selected shows "查看已选（3）", while 0 selected leaves the parentheses empty
     * instead of showing a zero.
     */
    private void changeSeletedText() {
        String s = "";
        s = seletedList.size() == 0 ? s : s + seletedList.size();
        mSelected.setText("查看已选（" + s + "）");
    }

    /**
     * Linear scan by user ID; the comparison treats two null IDs as equal, so it never throws on a
     * contact without an ID.
     */
    private boolean isSelectedUser(String userID) {
        for (Contact c : seletedList) {
            String id = c.getUserID();
            if (id == null ? userID == null : id.equals(userID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得群组
     */
    private void netGetGroup() {
        // The single ProDialog is created on first use and reshown afterwards; every request in
        // this screen shares it.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);

        } else {
            proDialog.show();
        }
        // The user ID is lowercased here and in netCreatCrowd, but not in netGetGroupContacts.
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress() + "contact/getGroupsInfoAndDefaultGroupMembers?userID=" + userID;
        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String responseString) {
                super.success(responseString);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject object = netUtils.getResult(responseString).getAsJsonObject();
                    // Status 1 fills the list, and -2 shows the empty state. Any other status, or
                    // an exception, falls through to the error toast after the try block.
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        //拿到总的群组信息
                        JsonObject obj = object.get("Groups").getAsJsonObject();
                        //拿到群组的JSONArray
                        List<Group> gs = parseUtil.jsonToGroupList(obj.get("Data").toString());
                        groupList.clear();
                        for (Group group : gs) {
                            // Groups reporting no members are dropped, so no empty headers are
                            // shown.
                            if (group.getMemberCount() > 0) {
                                groupList.add(group);
                            }
                        }
                        //更新适配器
                        adapter.notifyDataSetChanged();
                        // The empty-state view is only ever made visible in this file, never
                        // hidden again.
                        if (groupList.size() <= 0) {
                            mNoData.setVisibility(View.VISIBLE);
                        }
                        // The return skips the system-error toast that follows the try block.
                        return;

                    } else if (status == -2) {

                        groupList.clear();
                        adapter.notifyDataSetChanged();
                        mNoData.setVisibility(View.VISIBLE);
                        return;
                    }

                } catch (Exception e) {
                    // A malformed response, such as a missing key or a non-object result, clears
                    // the list and shows the empty state, then still reaches the toast below.
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    mNoData.setVisibility(View.VISIBLE);
                }
                toast(R.string.real_sys_error);
                mNoData.setVisibility(View.VISIBLE);

            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }

                // All failure codes are handled identically: the list is cleared and the empty
                // state is shown, with no toast.
                if (error == 100) {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    mNoData.setVisibility(View.VISIBLE);
                } else if (error == 101) {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    mNoData.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 获取群组下的联系人列表
     *
     * @param group 群组
     */
    private void netGetGroupContacts(final Group group) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // The user ID is sent as returned, without lowercasing, alongside the clicked group's ID.
        String url = ChatManager.getInstance().getConverAddress() + "contact/getGroupMembersInfoByGroupIDForAndroid?userID=" + ChatManager.getInstance().getUserID()
                + "&groupID=" + group.getGroupID();

        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String responseString) {
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                super.success(responseString);
                try {
                    //Response返回的结果
                    JsonObject object = netUtils.getResult(responseString).getAsJsonObject();
                    //本次请求的返回码
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        //联系人信息
                        String element = object.get("Members").toString();
                        ArrayList<Contact> list = parseUtil.jsonToContactList(element);
                        // Contacts are replaced rather than appended, so a repeated fetch cannot
                        // duplicate rows.
                        group.getContacts().clear();
                        if (list != null && list.size() > 0) {
                            List<Contact> tmpList = new ArrayList<>();
                            for (Contact contact : list) {
                                // Contacts whose user type is 0 or 6 are excluded from both the
                                // shown list and the stored JSON.
                                if (contact.getUserType() != 0 && contact.getUserType() != 6) {
                                    tmpList.add(contact);
                                }
                            }
                            group.getContacts().addAll(tmpList);
                            // The filtered list is serialized into the group's contact JSON. When
                            // the parsed list is null or empty, the raw Members element is stored
                            // instead.
                            Gson gson = new Gson();
                            String tmpString = gson.toJson(tmpList);
                            group.setContactJson(tmpString);
                        } else {
                            group.setContactJson(element);
                        }
                        // Flags come from seletedList, so contacts chosen earlier, for example via
                        // search, appear checked when their group first loads.
                        for (Contact contact : group.getContacts()) {
                            contact.setSelected(isSelectedUser(contact.getUserID()));
                        }
                        adapter.notifyDataSetChanged();
                        // The group is marked loaded only on status 1, so after a -2, an error or
                        // a failure, the next header click fetches again.
                        group.setNetFinish(true);
                        return;
                    } else if (status == -2) {
                        toast(R.string.real_contact_no_his);
                        group.getContacts().clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }

                } catch (Exception e) {
                }
                toast(R.string.real_sys_error);
            }

            @Override
            public void fail(int error) {
                // On failure the dialog is dismissed and the group stays unloaded, which allows a
                // retry on the next click.
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
            }
        });

    }


    public void netCreatCrowd() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        ChatManager cm = ChatManager.getInstance();
        String userID = cm.getUserID().toLowerCase();

        StringBuilder sb = new StringBuilder();
        // The IDs are joined with commas and the trailing comma is removed. For example, IDs a and
        // b give "a,b," and then "a,b"; an empty selection stays "".
        for (int i = 0; i < seletedList.size(); i++) {
            sb.append(seletedList.get(i).getUserID() + ",");
        }
        String s = "";
        s = sb.length() == 0 ? s : sb.substring(0, sb.length() - 1);

        // These two arrays are parallel: each key pairs with the value at the same index when the
        // request parameters are built.
        String[] keyString = {"userID", "groupName", "groupDsc", "groupFace", "targetIDs"};
        String[] valueString = {userID, crowdName, crowdInfo, crowdFace, s};

        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/insertFriendGroupInfo";
        RequestParams pm = netUtils.getParams(keyString, valueString);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    //Response返回内容
                    JsonObject object = netUtils.getResult(string).getAsJsonObject();
                    // 本次请求的返回码
                    int status = object.get("status").getAsInt();
                    // Status 1 means success, 2 means the name is already used, and 3 means the
                    // creation limit is reached; any other status or a parse error shows a generic
                    // failure toast.
                    if (status == 1) {
                        // Success calls exitMove on CreateCrowdHandler, where this activity is
                        // registered, and then closes this screen.
                        CreateCrowdHandler.getInstance().exitMove();
                        finish();
                    } else if (status == 2) {
                        toast("新建学友群失败！群名称重复");
                    }else if (status == 3) {
                            toast("新建学友群失败!最多只能创建5个学友群");
                    } else {
                        toast("新建学友群失败!");
                    }
                } catch (Exception e) {
                    toast("新建学友群失败!");
                }
            }

            @Override
            public void fail(int error) {
                // If the activity is already finishing, no UI work is done on failure.
                if (!isFinishing()) {
                    super.fail(error);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    if (error == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (error == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_crowd_member_invite_fail);
                    }
                }

            }
        });

    }

    private void addMovepathActivity() {
        CreateCrowdHandler.getInstance().addActivity(this);
    }

    private void removeMovepathActivity() {
        CreateCrowdHandler.getInstance().removeActivity(this);
    }

    private class GroupItemClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Contacts are requested on the first click only. Returning false lets
            // ExpandableListView expand or collapse as usual, so the group opens while the request
            // is still in flight and is refreshed once the data arrives.
            Group group = groupList.get(groupPosition);
            if (!group.isNetFinish()) {
                netGetGroupContacts(group);
            }
            return false;
        }
    }

    /**
     * 组折叠完成
     */
    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // Clears the adapter-side expand flag, keeping the group model consistent with the
            // list view's state.
            adapter.getGroup(groupPosition).setExpand(false);
            expandPosition = -1;
        }
    }

    /**
     * 组展开
     */
    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Accordion behaviour: every other group is collapsed and flagged closed, so at most
            // one group is open at a time.
            expandPosition = groupPosition;
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (i != groupPosition) {
                    listView.collapseGroup(i);
                    adapter.getGroup(i).setExpand(false);
                } else {
                    adapter.getGroup(i).setExpand(true);
                }
            }
        }
    }

    private class OnSelectedContactListener implements CreateInviteAdapter.SelectedContactItemListener {
        @Override
        public void onSelectedContactItemListener(int groupPosition, int childPosition, ImageView selectIV) {
            // Flips the selected flag on the adapter's own contact. The checks below read the new
            // value, so the icon and the list both follow the flipped state.
            adapter.getChild(groupPosition, childPosition).setSelected(adapter.getChild(groupPosition, childPosition).isSelected() ? false : true);

            if (adapter.getChild(groupPosition, childPosition).isSelected()) {
                selectIV.setImageResource(R.drawable.realtime_main_selected_icon);
            } else {
                selectIV.setImageResource(R.drawable.realtime_main_not_select_icon);
            }
            // On select, a new Contact holding the ID, name, photo and selected flag is appended,
            // unless that ID is already in seletedList; this prevents duplicates when the same
            // person appears in several groups.
            if (adapter.getChild(groupPosition, childPosition).isSelected()) {
                HashMap<String, String> map = new HashMap();
                for (int i = 0; i < seletedList.size(); i++) {
                    String UserId = seletedList.get(i).getUserID();
                    String UserName = seletedList.get(i).getUserName();
                    map.put(UserId, UserName);
                }
                if (!map.containsKey(adapter.getChild(groupPosition, childPosition).getUserID())) {
                    Contact contact = new Contact();
                    contact.setSelected(true);
                    contact.setUserName(adapter.getChild(groupPosition, childPosition).getUserName());
                    contact.setUserID(adapter.getChild(groupPosition, childPosition).getUserID());
                    contact.setPhotoPath(adapter.getChild(groupPosition, childPosition).getPhotoPath());
                    seletedList.add(contact);
                }
            } else {
                // On deselect, the stored copy is looked up by ID and removed by reference,
                // because the adapter's object is never the instance held in seletedList.
                HashMap<String, Contact> map = new HashMap();
                for (int i = 0; i < seletedList.size(); i++) {
                    String UserId = seletedList.get(i).getUserID();
                    Contact contact = seletedList.get(i);
                    map.put(UserId, contact);
                }
                if (map.containsKey(adapter.getChild(groupPosition, childPosition).getUserID())) {
                    seletedList.remove(map.get(adapter.getChild(groupPosition, childPosition).getUserID()));
                }
            }

            // Refreshes the counter after every toggle so the review button's count matches
            // seletedList.
            changeSeletedText();
        }
    }
}
