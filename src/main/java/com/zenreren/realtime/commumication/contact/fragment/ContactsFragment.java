/*
 * Shows the user's contact groups in an expandable list, reloading them from the server on each
 * resume and on each LINE-type chat message, and fetching a group's members only when that group
 * is clicked or reopened after a reload. Long-pressing a row opens a bottom sheet whose buttons
 * share one PicDialogListener, which starts another screen or asks for a name or confirmation
 * before calling a net* request. Successful rename, create and delete requests call netGetGroup
 * instead of editing the list locally. groupList is shared by the adapter, listeners and
 * callbacks, and expandPosition carries the open group across reloads.
 */
package com.zenreren.realtime.commumication.contact.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.RealTimeActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.activities.SearchActivity;
import com.zenreren.realtime.commumication.contact.activities.ContactSetActivity;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.contact.adapter.ContactsListAdapter;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.contact.bean.Group;
import com.zenreren.realtime.commumication.crowd.activities.CrowdSetActivity;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.realtime.utils.WindowUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 *
 */
public class ContactsFragment extends Fragment implements LgMessageListenser{

    /**
     * Host activity, cast once in onCreate. Its toolbar anchors the guide popup, and the network
     * callbacks check it for null or finishing before touching any view.
     */
    private RealTimeActivity activity;
    private ExpandableListView friendListView;
    private ContactsListAdapter adapter;
    /**
     * The same list instance is handed to the adapter in onCreate, so every refresh clears and
     * refills it in place and then notifies the adapter. Assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private List<Group> groupList;

    /**
     * Static, so it is shared by every instance of this class. Here it is only ever reset to
     * false, after netGetGroup handles a status 1, a status -2 or a parse failure.
     */
    public static boolean isChange=false;

    private NetUtils netUtils;
    private ParseUtil parseUtil;
    /**
     * One progress dialog, created by whichever request runs first and reused by later ones. Each
     * callback cancels it only if it is still showing.
     */
    private ProDialog proDialog;
    private DbUtils dbUtils;

    /**
     * Kept in fields so the button listeners built inside showRenameDialog and showCreateDialog
     * can cancel them. Each call builds a fresh dialog.
     */
    private AlertDialog mRenameDialog;
    private AlertDialog mCreateDialog;

    private ImageView ivHintInfo;
    private LinearLayout llHintInfo;
    /**
     * Hint area shown in place of the list for empty, failed or offline loads, and hidden again
     * once a load returns a parsed status.
     */
    private TextView tvHintInfo;

    /**
     * Index of the currently open group, or -1 when none is open. The expand listener sets it, a
     * collapse of that same index clears it, and netGetGroup reads it to reopen the group after a
     * reload.
     */
    private int expandPosition=-1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a RealTimeActivity.
        activity = (RealTimeActivity) getActivity();
        groupList = new ArrayList<>();
        // Built on the empty groupList before any view exists, so onCreateView only has to attach
        // it, and later reloads reach it through the shared list.
        adapter = new ContactsListAdapter(activity, groupList);
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();
        // The database is opened here but used only in onDestroy, to store the groups.
        dbUtils = DbUtils.create(activity, ChatManager.getInstance().getDbName());

        // Registered here and removed in onDestroy, so onMessage can trigger reloads at any point
        // between the two.
        ChatManager.getInstance().addMsgListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.real_contacts_fragment, null);
        friendListView = (ExpandableListView) view.findViewById(R.id.expandLVFriendList);
        friendListView.setAdapter(adapter);
        friendListView.setOnGroupExpandListener(new GroupExpandListener());
        friendListView.setOnGroupCollapseListener(new GroupCollapseListener());
        friendListView.setOnGroupClickListener(new GroupItemClickListener());
        friendListView.setOnChildClickListener(new ChildItemClickListener());
        // The long-click position is a flat row index, so it is converted to a packed position to
        // tell a group header from a child row. For example, with group 0 collapsed and group 1
        // expanded with two children, flat position 3 is group 1, child 1. A header gives child
        // -1.
        friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                long packedPosition = friendListView.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                Group group = groupList.get(groupPosition);
                if (childPosition == -1) {

                    // The group at index 0 is treated as the root: its sheet hides rename and
                    // delete.
                    if (groupPosition == 0) {
                        showGroupDialog(true, group);
                    } else {
                        showGroupDialog(false, group);
                    }
                } else {
                    Contact contact = group.getContacts().get(childPosition);
                    showContactDialog(contact, group);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        ivHintInfo = (ImageView) view.findViewById(R.id.ivHintInfo);
        llHintInfo = (LinearLayout) view.findViewById(R.id.llHintInfo);
        tvHintInfo = (TextView) view.findViewById(R.id.tvHintInfo);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because the guide popup is positioned against the activity
        // toolbar.
        needShowGuidImage();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the groups, which also refreshes the list after returning from the
        // search, move or invite screens started from the sheets.
        netGetGroup();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops onMessage from starting new requests while the fragment is
        // being torn down.
        ChatManager.getInstance().removeMsgListener(this);
        parseUtil = null;
        netUtils = null;
        // deleteAll followed by saveAll replaces every stored Group row with the in-memory list. A
        // DbException is swallowed, so super.onDestroy still runs.
        try {
            dbUtils.deleteAll(Group.class);
            dbUtils.saveAll(groupList);
        } catch (DbException e) {

        }
        super.onDestroy();
    }


    /**
     * The guide is shown only while the "isFirstIn" flag in the private "ContactsFragment"
     * preferences is unset or true. The flag defaults to true, so the first run shows the popup
     * and then writes false. commit writes it synchronously.
     */
    private void needShowGuidImage() {
        SharedPreferences pref = activity.getSharedPreferences("ContactsFragment", Context.MODE_PRIVATE);
        Boolean isFirstIn = pref.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            showGuidPopWindow(activity.toolbar);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        }
    }

    /**
     * Full-screen guide image placed at the anchor's on-screen position. The empty ColorDrawable
     * background, together with focusable and outside-touchable, lets the popup receive touches
     * and close on outside taps. Any touch on its content dismisses it and is consumed.
     */
    private void showGuidPopWindow(View v) {
        LayoutInflater inflater=activity.getLayoutInflater();
        View mMenuView = inflater.inflate(R.layout.guid_imageview_layout,null);
        final PopupWindow popupWindow=new PopupWindow(mMenuView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout alertLayout= (LinearLayout) mMenuView.findViewById(R.id.alertLayout);
        ImageView guidIV= (ImageView) mMenuView.findViewById(R.id.guidImageView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        guidIV.setImageResource(R.drawable.realtime_contact_guid_imageview);
        alertLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.in_from_down_xml));
        popupWindow.setAnimationStyle(R.style.PopupDownAnimation);
        int[] location = new int[2];
        // location receives the anchor's top-left x and y on screen. With NO_GRAVITY,
        // showAtLocation uses them as offsets from the screen origin.
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
    }

    @Override
    public void onMessage(LgMessage message) {
        // Only messages of the LINE operate type cause a reload. All other messages are ignored
        // here.
        if(message.operateType == LgMessage.OperateType.LINE){
            netGetGroup();
        }
    }

    /**
     * Bottom-anchored sheet for a group row. All five buttons share one listener that holds this
     * group and a null contact, so the contact-only branches do nothing from this sheet.
     */
    private void showGroupDialog(boolean isRoot, Group group) {
        View view = LayoutInflater.from(activity).inflate(R.layout.real_group_contact_operate_layout, null);
        AlertDialog groupDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        groupDialog.getWindow().setGravity(Gravity.BOTTOM);
        PicDialogListener picClick = new PicDialogListener(groupDialog, null, group);
        view.findViewById(R.id.LLReName).setOnClickListener(picClick);
        view.findViewById(R.id.LLAddContact).setOnClickListener(picClick);
        view.findViewById(R.id.LLAddGroup).setOnClickListener(picClick);
        view.findViewById(R.id.LLDeleteGroup).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        if (isRoot) {
            view.findViewById(R.id.LLDeleteGroup).setVisibility(View.GONE);
            view.findViewById(R.id.LLReName).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.LLDeleteGroup).setVisibility(View.VISIBLE);
            view.findViewById(R.id.LLReName).setVisibility(View.VISIBLE);
        }
        groupDialog.show();
    }

    /**
     * Bottom-anchored sheet for a contact row. The listener holds both the contact and its group,
     * so move and delete know the source group. The invite row is hidden when the contact's
     * friendGroup is 0.
     */
    private void showContactDialog(Contact contact, Group group) {
        View view = LayoutInflater.from(activity).inflate(R.layout.real_contact_operate_layout, null);
        AlertDialog contactDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        PicDialogListener picClick = new PicDialogListener(contactDialog, contact, group);
        view.findViewById(R.id.LLChat).setOnClickListener(picClick);
        view.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);
        view.findViewById(R.id.LLMove).setOnClickListener(picClick);
        if (contact.getFriendGroup() == 0) {
            view.findViewById(R.id.LLInviteGroup).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.LLInviteGroup).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.LLInviteGroup).setOnClickListener(picClick);
        view.findViewById(R.id.LLDeleteContact).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        contactDialog.show();
    }

    /**
     * Asks for confirmation with the text of msgID. The click listener handed to
     * showSysAlertDialog deletes this contact from this group.
     */
    private void createSimpleDialog(int msgID, final Group group, final Contact contact) {
        WindowUtil.showSysAlertDialog(activity, getString(msgID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                netDeleteContact(group, contact);
            }
        });
    }

    /**
     * Asks for confirmation with the text of msgID. The click listener handed to
     * showSysAlertDialog deletes the group with this ID.
     */
    private void createDeleteGroupDialog(int msgID, final String groupID) {
        WindowUtil.showSysAlertDialog(activity, getString(msgID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                netDeleteGroup(groupID);
            }
        });
    }

    /**
     * The input is capped at 20 characters and prefilled with the old name. A name that is blank
     * after trimming shows emptyToast. The untrimmed text is compared with oldName and sent as
     * typed, so "Work " against "Work" counts as a change.
     */
    private void showRenameDialog(String title, String editHint, final String emptyToast, final String oldName, final String groupID) {
        if (mRenameDialog != null) {
            mRenameDialog = null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.create_new_folder_layout, null);
        final EditText creatName = (EditText) view.findViewById(R.id.editName);
        // Only a length filter is set here, unlike the create dialog, so line breaks can be typed
        // into a new name.
        creatName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        creatName.setHint(editHint);
        creatName.setText(oldName);
        mRenameDialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setNegativeButton(R.string.real_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is cleared before cancelling, so the dialog closes with an
                        // empty input.
                        creatName.setText("");
                        mRenameDialog.cancel();
                    }
                }).setPositiveButton(R.string.real_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = creatName.getText().toString();
                        // name.trim() is never null, so the second test is only reached for a
                        // non-empty trimmed string and never holds.
                        if (TextUtils.isEmpty(name.trim()) || name.trim().equals("")) {
                            toast(emptyToast);
                        } else {
                            if (name.equals(oldName)) {
                                toast("名称未改变！");
                            } else {
                                netRenameGroup(groupID, name);
                                creatName.setText("");
                                mRenameDialog.cancel();
                            }
                        }
                    }
                }).create();

        mRenameDialog.show();
    }

    /**
     * Builds the new-group dialog. The custom filter and the 20-character limit are applied
     * together, and blank names are rejected with emptyToast before any request is sent.
     */
    private void showCreateDialog(String title, String editHint, final String emptyToast) {
        if (mCreateDialog != null) {
            mCreateDialog = null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.create_new_folder_layout, null);
        final EditText creatName = (EditText) view.findViewById(R.id.editName);
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Per the InputFilter contract, returning "" replaces the inserted text with
                // nothing and returning null keeps it. So a lone Enter key is dropped, while
                // pasted text that contains a newline among other characters passes through.
                return (source.toString().contentEquals("\n")) ? "" : null;
            }
        };
        creatName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(20)});
        creatName.setHint(editHint);
        mCreateDialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
                .setNegativeButton(R.string.real_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        creatName.setText("");
                        mCreateDialog.cancel();
                    }
                }).setPositiveButton(R.string.real_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = creatName.getText().toString();
                        if (TextUtils.isEmpty(name.trim()) || name.trim().equals("")) {
                            toast(emptyToast);
                        } else {
                            netAddGroup(name);
                            creatName.setText("");
                            mCreateDialog.cancel();
                        }
                    }
                }).create();
        mCreateDialog.show();
    }

    private void toast(int resId) {
        ToastUtil.toast(activity, resId);
    }

    private void toast(String text) {
        ToastUtil.toast(activity, text);
    }

    /**
     * Loads the group list for the current user. The user ID goes into the query string as
     * returned by ChatManager; other requests in this class lowercase it.
     */
    private void netGetGroup() {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        String userID = ChatManager.getInstance().getUserID();
        String url = ChatManager.getInstance().getConverAddress() + "contact/getContactGroupInfoByUserID?userID=" + userID;
        netUtils.get(url, null, activity, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                // If the activity is gone or finishing, the callback stops before any view or
                // dialog is touched.
                if (ContactsFragment.this.activity == null || ContactsFragment.this.activity.isFinishing())
                    return;
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    // Status 1 replaces the groups, and status -2 empties them and shows the
                    // no-history hint. Both return early. Any other status, or a parse exception,
                    // falls through to the system-error toast at the end.
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    // The hint is hidden before the status check, so an unknown status leaves the
                    // previous list showing without a hint.
                    llHintInfo.setVisibility(View.GONE);
                    if (status == 1) {
                        // Groups are nested under Groups.Data. That value's JSON text is what the
                        // parser receives.
                        JsonObject obj = object.get("Groups").getAsJsonObject();
                        List<Group> gs = parseUtil.jsonToGroupList(obj.get("Data").toString());
                        groupList.clear();
                        groupList.addAll(gs);
                        adapter.notifyDataSetChanged();
                        // Rules for which group to reopen after a reload. A single group with
                        // members is always opened and becomes expandPosition. Otherwise the last
                        // expanded index is reopened if it is still in range: with expandPosition
                        // 2, a new list of 3 groups reopens index 2, while a list of 2 only
                        // refreshes. The adapter is refreshed above before any group is reopened,
                        // and netGetGroupContacts refreshes it again on success.
                        if (groupList.size() == 1 && groupList.get(0).getMemberCount() > 0) {
                            friendListView.expandGroup(0);
                            netGetGroupContacts(groupList.get(0));
                            expandPosition = 0;
                        } else if (groupList.size() > expandPosition && expandPosition != -1) {
                            groupList.get(expandPosition).setExpand(true);
                            netGetGroupContacts(groupList.get(expandPosition));
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The return skips the trailing error toast.
                        isChange = false;
                        return;
                    } else if (status == -2) {
                        groupList.clear();
                        llHintInfo.setVisibility(View.VISIBLE);
                        tvHintInfo.setText(R.string.real_contact_no_his);
                        ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                        adapter.notifyDataSetChanged();
                        isChange = false;
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure empties the list and shows the failure hint, then still
                    // reaches the error toast below.
                    groupList.clear();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_contact_get_info_fail);
                    ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                    adapter.notifyDataSetChanged();
                    isChange = false;
                }
                // Reached only for a status other than 1 or -2, or after the catch block.
                toast(R.string.real_sys_error);
            }

            @Override
            public void fail(int error) {
                if (ContactsFragment.this.activity == null || ContactsFragment.this.activity.isFinishing())
                    return;
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Every failure code clears the list and shows the hint with the no-network image.
                // Only the text differs: 100 gets the no-network text, 101 the timeout text, and
                // any other code the system-error text.
                if (error == 100) {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_network_no_network);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                } else if (error == 101) {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_network_timeout);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                } else {
                    groupList.clear();
                    adapter.notifyDataSetChanged();
                    llHintInfo.setVisibility(View.VISIBLE);
                    tvHintInfo.setText(R.string.real_sys_error);
                    ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                }
            }
        });
    }

    /**
     * Loads one group's members into that Group object. This request does not take the false
     * argument that the list request passes.
     */
    private void netGetGroupContacts(final Group group) {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress()
                + "contact/getGroupMembersInfoByGroupIDForAndroid?userID=" + ChatManager.getInstance().getUserID().toLowerCase()
                + "&groupID=" + group.getGroupID();
        netUtils.get(url, null, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                // Here the progress dialog is cancelled before the activity check, so it closes
                // even when the rest of the callback is skipped.
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (ContactsFragment.this.activity == null || ContactsFragment.this.activity.isFinishing())
                    return;
                super.success(response);
                try {
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    llHintInfo.setVisibility(View.GONE);
                    if (status == 1) {
                        // The raw Members JSON is both parsed into contacts and stored on the
                        // group.
                        String element = object.get("Members").toString();
                        ArrayList<Contact> list = parseUtil.jsonToContactList(element);
                        // The contacts are cleared before adding, so a refetch does not duplicate
                        // rows. A null parse result leaves the group empty.
                        group.getContacts().clear();
                        if (list != null) {
                            group.getContacts().addAll(list);
                        }
                        group.setContactJson(element);
                        adapter.notifyDataSetChanged();
                        // netFinish is set only on status 1, so the group click listener stops
                        // refetching this Group object. Status -2 and failures leave it false, so
                        // the next click retries.
                        group.setNetFinish(true);
                        return;
                    } else if (status == -2) {
                        proDialog.cancel();
                        toast(R.string.real_contact_no_his);
                        // A -2 status empties this group's contacts and shows the no-history
                        // toast.
                        group.getContacts().clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached for any other status or after a parse exception.
                toast(R.string.real_sys_error);
            }

            @Override
            public void fail(int error) {
                // A failure only hides the progress dialog. No toast is shown, and netFinish stays
                // false.
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
            }
        });
    }

    /**
     * Removes one contact from one group. userIDs carries a single ID, and creatorID is the
     * current user. A status-1 reply shows a toast and reloads the groups. Anything else,
     * including a parse error, shows the delete-failure toast.
     */
    private void netDeleteContact(final Group group, final Contact contact) {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        ChatManager manager = ChatManager.getInstance();
        final String url = manager.getConverAddress() + "contact/deleteContactInfo";
        String userID = manager.getUserID();
        String[] key = new String[]{"creatorID", "groupID", "userIDs"};
        String[] value = new String[]{userID, group.getGroupID(), contact.getUserID()};
        RequestParams pm = netUtils.getParams(key, value);
        netUtils.get(url, pm, activity, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        toast(R.string.real_contacts_toast_delete_success);
                        netGetGroup();
                        return;
                    }
                } catch (Exception e) {
                }
                toast(R.string.real_contacts_toast_delete_fail);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // 100 and 101 get the network and timeout messages, and any other failure code
                // gets the delete-failure message.
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else if (error == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_contacts_toast_delete_fail);
                }
            }
        });
    }

    /**
     * Renames a group. Status 1 toasts success and reloads. Status 2 shows the rename-failure text
     * with a duplicate-name note and returns. Any other status or a parse error shows the plain
     * rename-failure toast.
     */
    private void netRenameGroup(String groupID, String newName) {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        ChatManager manager = ChatManager.getInstance();
        final String url = manager.getConverAddress() + "contact/updateContactGroup";
        // The user ID is lowercased here, as in the member and delete-group requests.
        String userID = manager.getUserID().toLowerCase();
        String[] key = new String[]{"userID", "groupName", "groupID"};
        String[] value = new String[]{userID, newName, groupID};
        RequestParams pm = netUtils.getParams(key, value);
        netUtils.get(url, pm, activity, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        toast(R.string.real_contacts_toast_rename_success);
                        netGetGroup();
                        return;
                    } else if (status == 2) {
                        toast(activity.getString(R.string.real_contacts_toast_rename_fail) + "群名称重复！");
                        return;
                    }
                } catch (Exception e) {
                }
                toast(R.string.real_contacts_toast_rename_fail);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else if (error == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_contacts_toast_rename_fail);
                }
            }
        });
    }

    /**
     * Creates a group. Status 1 reloads the list with no success toast. Status 2 reports a
     * duplicate name, and any other status or an exception reports a generic failure.
     */
    private void netAddGroup(String groupName) {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        final String url = ChatManager.getInstance().getConverAddress() + "contact/insertContactGroup";
        String userID = ChatManager.getInstance().getUserID();
        RequestParams pm = netUtils.getParams(new String[]{"userID", "groupName"}, new String[]{userID, groupName});

        netUtils.get(url, pm, activity, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    // TextUtils.isEmpty already covers null. An empty body returns without any
                    // toast.
                    if (TextUtils.isEmpty(response) || response == null) {
                        return;
                    }
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    switch (status) {
                        case 1:
                            netGetGroup();
                            break;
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
                // Each failure text is prefixed with the create-failure message before the
                // network, timeout or system-error string.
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
     * Deletes one group, passed as the only value of groupIDs. Status 1 toasts success and
     * reloads. Anything else shows the delete-group failure toast.
     */
    private void netDeleteGroup(final String groupID) {
        if (proDialog == null) {
            proDialog = ProDialog.show(activity);
        } else {
            proDialog.show();
        }
        ChatManager manager = ChatManager.getInstance();
        String url = manager.getConverAddress() + "contact/deleteContactGroup";
        String userID = manager.getUserID().toLowerCase();
        final RequestParams pm = netUtils.getParams(new String[]{"userID", "groupIDs"}, new String[]{userID, groupID});
        netUtils.get(url, pm, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject object = netUtils.getResult(response).getAsJsonObject();
                    int status = object.get("status").getAsInt();
                    if (status == 1) {
                        toast(R.string.real_contacts_toast_delete_group_success);
                        netGetGroup();
                        return;
                    }
                } catch (Exception e) {
                }
                toast(R.string.real_contacts_toast_delete_group_fail);
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else if (error == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_contacts_toast_delete_group_fail);
                }
            }
        });
    }

    /**
     * Opens the details screen for the tapped contact, passing its user ID and the group's ID and
     * name. Returning false reports the click as unhandled to the list.
     */
    private class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Group group = groupList.get(groupPosition);
            Contact contact = groupList.get(groupPosition).getContacts().get(childPosition);
            Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
            intent.putExtra("userID", contact.getUserID());
            intent.putExtra("groupID", group.getGroupID());
            intent.putExtra("groupName", group.getGroupName());
            startActivity(intent);
            return false;
        }
    }

    /**
     * Members are fetched only while the group's netFinish is false. Returning false lets the list
     * run its own expand or collapse, which then reaches the listeners below.
     */
    private class GroupItemClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            Group group = groupList.get(groupPosition);
            if (!group.isNetFinish()) {
                netGetGroupContacts(group);
            }
            return false;
        }
    }

    /**
     * Clears expandPosition only when the collapsed index is the remembered one. That way,
     * collapses made by the expand listener for other groups leave the new value alone.
     */
    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
        @Override
        public void onGroupCollapse(int groupPosition) {
            if (groupPosition == expandPosition) {
                expandPosition = -1;
            }
            // adapter.getGroup(groupPosition) is the Group at that index of the shared groupList,
            // so this flag goes on the same object netGetGroup reads and replaces.
            adapter.getGroup(groupPosition).setExpand(false);
        }
    }

    /**
     * Keeps at most one group open. expandPosition is set before the loop, and the loop's
     * collapses do not reset it because their indexes differ. Example: with group 2 open,
     * expanding 0 sets expandPosition to 0, collapses 2, and the value stays 0.
     */
    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupExpand(int groupPosition) {
            expandPosition = groupPosition;
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (i != groupPosition) {
                    friendListView.collapseGroup(i);
                    adapter.getGroup(i).setExpand(false);
                } else {
                    adapter.getGroup(i).setExpand(true);
                }
            }

        }
    }

    /**
     * Shared click handler for both bottom sheets. The branch is chosen by the clicked view's ID,
     * and the sheet is dismissed after any branch runs.
     */
    private class PicDialogListener implements View.OnClickListener {

        /**
         * The sheet this listener closes after every click.
         */
        private AlertDialog diaialog;
        /**
         * Null when the sheet was opened for a group row, which turns the contact branches into
         * no-ops.
         */
        private Contact contact;
        private Group group;

        public PicDialogListener(AlertDialog picDialog, Contact contact, Group group) {
            diaialog = picDialog;
            this.contact = contact;
            this.group = group;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // The group's current name is passed as the old name, so the rename dialog can detect
            // an unchanged entry.
            if (viewId == R.id.LLReName) {
                showRenameDialog("修改分组名称", "请输入名称(20字以内)", "分组名称不能为空！", group.getGroupName(), group.getGroupID());

            } else if (viewId == R.id.LLAddContact) {
                // Passes the group ID and fromFlag 100 as extras to the search screen.
                Intent intent = new Intent();
                intent.setClass(activity, SearchActivity.class);
                intent.putExtra("groupID", group.getGroupID());
                intent.putExtra("fromFlag", 100);
                startActivity(intent);

            } else if (viewId == R.id.LLAddGroup) {
                // Opens the create dialog with fixed title, hint and empty-name texts.
                showCreateDialog("新建联系人分组", "请输入名称(20字以内)", "分组名称不能为空！");

            } else if (viewId == R.id.LLDeleteGroup) {
                // Asks for confirmation before the group is deleted.
                createDeleteGroupDialog(R.string.real_remove_group_dialog_text, group.getGroupID());

            } else if (viewId == R.id.LLChat) {
                if (contact != null) {
                    // Opens a chat with this contact, using its ID, name and photo path, and
                    // passes false for both boolean flags.
                    LgChatActivity.goToChatActivityByContact(activity, contact.getUserID(), contact.getUserName(),contact.getPhotoPath(), false, false);
                }

            } else if (viewId == R.id.LLSendEmail) {
                if (contact != null) {
                    //邮件
                    try {
                        // The explicit component's package and activity names come from string
                        // resources. If no such activity exists, startActivity throws
                        // ActivityNotFoundException, which the catch turns into a toast.
                        ComponentName cn = new ComponentName(
                                getString(R.string.real_chat_email_package_name),
                                getString(R.string.real_chat_email_activity_name));

                        Bundle bundle = new Bundle();
                        bundle.putString("receiverName", contact.getUserName());
                        bundle.putString("receiverID", contact.getUserID());

                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (Exception e) {
                        toast(R.string.send_fail_real_need_cloutplamtfor);
                    }
                }

            } else if (viewId == R.id.LLMove) {
                if (contact != null) {
                    // Starts the move screen with the source group ID and the contact's ID. The
                    // list is refreshed by onResume on return.
                    Intent intent = new Intent();
                    intent.setClass(activity, ContactSetActivity.class);
                    intent.putExtra("GroupID", group.getGroupID());
                    intent.putExtra("ContactID", contact.getUserID());
                    startActivity(intent);
                }

            } else if (viewId == R.id.LLInviteGroup) {
                if (contact != null) {
                    Intent intent = new Intent();
                    // Starts the invite screen with only the contact's user ID.
                    intent.setClass(activity, CrowdSetActivity.class);
                    intent.putExtra("InviteID", contact.getUserID());
                    startActivity(intent);
                }

            } else if (viewId == R.id.LLDeleteContact) {
                if (contact != null) {
                    // Asks for confirmation before the contact is removed from this group.
                    createSimpleDialog(R.string.real_remove_contact_dialog_text, group, contact);
                }

            }
            // Runs after every branch, including cancel, which matches none of them. So the sheet
            // closes even when contact is null or a second dialog has just opened.
            diaialog.dismiss();
        }
    }
}
