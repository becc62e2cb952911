/*
 * Shows the current user's contact groups and lets the user pick one for a contact passed in the
 * intent: in add mode the pick inserts the contact into that group, otherwise it moves the contact
 * from its current group. onCreate reads the intent, builds the views and adapter, attaches
 * listeners, then loads the group list from the server. The action bar's right button opens a
 * dialog for a new group name; a successful create reloads the list. Every request shares one
 * progress dialog, and the list lives in groupList, which the adapter also holds.
 */
package com.zenreren.realtime.commumication.contact.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.contact.adapter.ContactSetAdapter;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ContactSetActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRView;
    private ContactSetAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so reloads must clear and refill it in place,
     * then call notifyDataSetChanged, rather than assign a new list.
     */
    private ArrayList<Group> groupList;
    /**
     * Created by whichever request runs first, then reused and re-shown by every later request;
     * each callback cancels it when a response or failure arrives.
     */
    private ProDialog proDialog;
    private NetUtils netUtils;
    private ParseUtil parseUtil;
    private String contactID;
    /**
     * The contact's current group; the adapter gets it to mark the current selection, and it is
     * sent as oldGroupID when moving.
     */
    private String groupID;
    private LinearLayout llHintInfo;
    private ImageView ivHintInfo;
    private TextView tvHintInfo;
    private AutoBgImageView ivActionbarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_set_activity_layout);
        groupID = getIntent().getStringExtra("GroupID");
        contactID = getIntent().getStringExtra("ContactID");
        // If any of these three flags is true, picking a group adds the contact instead of moving
        // it.
        isFromUserDetail = getIntent().getBooleanExtra("FromUserDetail", false);
        isFromConver = getIntent().getBooleanExtra("FromConver", false);
        isFromSearch = getIntent().getBooleanExtra("FromSearch", false);
        // Order matters: findview creates mAdapter before registerListener sets its listener, and
        // init creates netUtils before netGetGroup uses it.
        findview();
        registerListener();
        init();
    }

    private void registerListener() {
        setLeftEvent(this);
        ivActionbarRight.setOnClickListener(this);
        mAdapter.setOnSelectGroupItemListener(new GroupItemListener());
    }

    private void init() {
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();
        netGetGroup();
    }

    private void findview() {
        ivHintInfo = (ImageView) findViewById(R.id.ivHintInfo);
        llHintInfo = (LinearLayout) findViewById(R.id.llHintInfo);
        tvHintInfo = (TextView) findViewById(R.id.tvHintInfo);
        setCenterTitle(R.string.real_contact_group);
        // The right-hand action bar icon is taken from the toolbar and turned into the add-group
        // button.
        ivActionbarRight = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarRight);
        ivActionbarRight.setVisibility(View.VISIBLE);
        ivActionbarRight.setImageResource(R.drawable.actionbar_add);
        mRView = (RecyclerView) findViewById(R.id.contactRV);
        mRView.setLayoutManager(new LinearLayoutManager(this));
        groupList = new ArrayList<>();
        // The adapter gets groupList by reference and groupID so it can show which group is
        // current.
        mAdapter = new ContactSetAdapter(this, groupList, groupID);
        mRView.setAdapter(mAdapter);
        mRView.setItemAnimator(new DefaultItemAnimator());
        mRView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button reaches this handler because setLeftEvent(this) registered the activity;
        // it closes the screen.
        if (id == R.id.ivActionBarLeft) {
            finish();
        } else if (id == R.id.ivActionBarRight) {//弹出对话框，输入新建分组名称，上传服务器
            showCreatFolderDialog("新建联系人分组", "请输入分组名称，20字以内", "分组名称不能为空！");
        }
    }

    private AlertDialog mCreatDialog;

    /**
     * The dialog is built once and cached, so the title, hint and empty message from the first
     * call stay for all later calls.
     */
    private void showCreatFolderDialog(String title, String editHint, final String emptyToast) {
        if (mCreatDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.create_new_folder_layout, null);
            final EditText creatName = (EditText) view.findViewById(R.id.editName);
            creatName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//限制分组名称长度在20以内
            creatName.setHint(editHint);
            mCreatDialog = new AlertDialog.Builder(this).setTitle(title).setView(view).setNegativeButton(R.string.real_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The text is cleared on both buttons because the cached dialog and its
                    // EditText are reused the next time it is shown.
                    creatName.setText("");
                    mCreatDialog.cancel();
                }
            }).setPositiveButton(R.string.real_sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String name = creatName.getText().toString();
                    // A blank or whitespace-only name such as "   " only shows emptyToast; a valid
                    // name is sent as typed, without trimming.
                    if (TextUtils.isEmpty(name.trim()) || name.trim().equals("")) {
                        toast(emptyToast);
                    } else {
                        netAddGroup(name);
                        creatName.setText("");
                        mCreatDialog.cancel();
                    }
                }
            }).create();
        }
        mCreatDialog.show();
    }

    /**
     * Sends the lowercased user ID as creatorID. On status 1 it sets result code 1 and finishes.
     * On status -2 it shows the duplicate message and then, like any other status or a parse
     * exception, also the generic add-failure toast.
     */
    private void netAddContact(String groupID, String contactID) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress() + "contact/insertContactInfo";
        String creatorID = ChatManager.getInstance().getUserID().toLowerCase();
        RequestParams pm = netUtils.getParams(new String[]{"creatorID", "groupID", "userID"}, new String[]{creatorID, groupID, contactID});
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                // The isFinishing check skips the toasts and dialog handling once the activity is
                // closing.
                if (!ContactSetActivity.this.isFinishing()) {
                    super.success(response);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    try {
                        JsonObject jb = netUtils.getResult(response).getAsJsonObject();
                        int status = jb.get("status").getAsInt();
                        if (status == 1) {
                            toast(R.string.real_contacts_toast_add_success);
                            setResult(1);
                            finish();
                            return;
                        }
                        if (status == -2) {
                            toast("已是你的联系人！请不要重复添加");
                        }
                    } catch (Exception e) {
                    }
                    toast(R.string.real_contacts_toast_add_fail);
                }
            }

            @Override
            public void fail(int error) {
                if (!ContactSetActivity.this.isFinishing()) {
                    super.fail(error);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    // Error 100 shows the no-network text and 101 the timeout text; any other code
                    // shows the add-failure text.
                    if (error == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (error == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_contacts_toast_add_fail);
                    }
                }

            }
        });
    }

    /**
     * userIDs carries the single contactID. Unlike netAddContact, the creator ID is not
     * lowercased, and on success the screen finishes without setting a result.
     */
    private void netMoveContact(String oldGroupID, String newGroupID, String contactID) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress() + "contact/updateContactInfo";
        String creatorID = ChatManager.getInstance().getUserID();
        RequestParams pm = netUtils.getParams(new String[]{"oldGroupID", "newGroupID", "userIDs", "creatorID"}, new String[]{oldGroupID, newGroupID, contactID, creatorID});
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                if (!ContactSetActivity.this.isFinishing()) {
                    super.success(response);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    try {
                        JsonObject jb = netUtils.getResult(response).getAsJsonObject();
                        int status = jb.get("status").getAsInt();
                        if (status == 1) {
                            toast(R.string.real_contacts_toast_move_success);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                    }
                    toast(R.string.real_contacts_toast_move_fail);
                }
            }

            @Override
            public void fail(int error) {
                if (!ContactSetActivity.this.isFinishing()) {
                    super.fail(error);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    if (error == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (error == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_contacts_toast_move_fail);
                    }
                }
            }
        });
    }

    /**
     * The user ID goes in the URL query, so no RequestParams are passed.
     */
    private void netGetGroup() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String therUserID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress() + "contact/getGroupsInfoAndDefaultGroupMembers?userID=" + therUserID;
        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject jb = netUtils.getResult(response).getAsJsonObject();
                    int status = jb.get("status").getAsInt();
                    // The hint panel is hidden first; only the -2 branch and the exception path
                    // show it again.
                    llHintInfo.setVisibility(View.GONE);
                    if (status == 1) {
                        JsonObject object = jb.get("Groups").getAsJsonObject();
                        // Takes the Groups.Data array as raw JSON text and replaces the list
                        // contents with the parsed groups.
                        List<Group> gs = parseUtil.jsonToGroupList(object.get("Data").toString());
                        groupList.clear();
                        groupList.addAll(gs);
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else if (status == -2) {
                        groupList.clear();
                        llHintInfo.setVisibility(View.VISIBLE);
                        tvHintInfo.setText(R.string.real_contact_no_his);
                        ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                    groupList.clear();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_contact_get_info_fail);
                    ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                    mAdapter.notifyDataSetChanged();
                }
                // Reached for any status other than 1 or -2, and after the exception path, so a
                // parse failure shows both the failure hint and this toast.
                toast(R.string.real_sys_error);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Every failure branch empties the list and shows the hint with the no-network
                // image; only the hint text differs.
                if (error == 100) {
                    groupList.clear();
                    mAdapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_network_no_network);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                } else if (error == 101) {
                    groupList.clear();
                    mAdapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_network_timeout);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                } else {
                    groupList.clear();
                    mAdapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_sys_error);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                }
            }
        });
    }

    /**
     * Sends the user ID without lowercasing, along with the name typed in the dialog.
     */
    private void netAddGroup(String groupName) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress() + "contact/insertContactGroup";
        String therUserID = ChatManager.getInstance().getUserID();
        RequestParams pm = netUtils.getParams(new String[]{"userID", "groupName"}, new String[]{therUserID, groupName});
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    // An empty response returns without any toast; the progress dialog has already
                    // been cancelled above.
                    if (TextUtils.isEmpty(response) || response == null) {
                        return;
                    }
                    JsonObject jb = netUtils.getResult(response).getAsJsonObject();
                    int status = jb.get("status").getAsInt();
                    switch (status) {
                        case 1:
                            // A successful create reloads the groups, and that reload re-shows the
                            // shared progress dialog.
                            netGetGroup();//刷新分组列表
                            break;
                        // Status 2 means the name already exists; any other status, or an
                        // exception while parsing, shows the generic failure toast.
                        case 2:
                            toast("新建分组失败!群名称重复");
                            break;
                        default:
                            toast("新建分组失败!请稍后再试");
                            break;
                    }
                } catch (Exception e) {
                    toast("新建分组失败!请稍后再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Error 100 and 101 add the no-network or timeout text to the failure prefix; any
                // other code adds the system-error text.
                if (error == 100) {
                    toast("新建分组失败！" + getString(R.string.real_network_no_network));
                } else if (error == 101) {
                    toast("新建分组失败！" + getString(R.string.real_network_timeout));
                } else {
                    toast("新建分组失败!" + getString(R.string.real_sys_error));
                }
            }
        });
    }

    /**
     * These flags are set from intent extras in onCreate and decide between add and move in
     * GroupItemListener.
     */
    private boolean isFromUserDetail = false;
    private boolean isFromConver = false;
    private boolean isFromSearch = false;

    private class GroupItemListener implements ContactSetAdapter.OnSelectGroupItemListener {
        @Override
        public void onSelectGroupItem(int position) {
            // The position comes from the adapter and indexes the same groupList the adapter
            // shows.
            Group group = groupList.get(position);
            // The adapter's selection moves to the tapped group before the request runs, so it
            // stays on that group even if the request fails.
            mAdapter.changeGroupID(group.getGroupID());
            if (isFromUserDetail || isFromConver || isFromSearch) {
                netAddContact(group.getGroupID(), contactID);
            } else {
                // groupID is the contact's group from the intent, so the move goes from that group
                // to the tapped one.
                netMoveContact(groupID, group.getGroupID(), contactID);
            }

        }
    }
}
