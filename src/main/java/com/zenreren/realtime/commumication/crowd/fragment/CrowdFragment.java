/*
 * Shows the current user's chat groups in an expandable list sorted into sections, and offers
 * actions on each group through dialogs anchored at the bottom of the screen. Every resume calls
 * netGetCrowd. Its reply is split by orderList into CrowdGroup sections held in cgList, which is
 * the same list the CrowdAdapter renders, so cgList is only changed in place and each change is
 * followed by notifyDataSetChanged. A long press picks one of three dialogs based on the section
 * type, the group type, the group's creator and the user type. DialogClickListener then sends each
 * button to chat, mail, notice, questionnaire, edit, dissolve or leave. expandPosition remembers
 * the open section across reloads, and the expand listener collapses all other sections whenever
 * one opens.
 */
package com.zenreren.realtime.commumication.crowd.fragment;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.crowd.activities.AddCrowdActivity;
import com.zenreren.realtime.commumication.crowd.activities.CompileCrowdDetailActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.adapter.CrowdAdapter;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.bean.CrowdGroup;
import com.zenreren.realtime.commumication.crowd.bean.Member;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.realtime.utils.WindowUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：交流-群界面
 */
public class CrowdFragment extends Fragment {
    /**
     * Intent extra key under which the tapped Crowd is passed to CrowdDetailsActivity.
     */
    public static final String FLAG_CROWD = "crowd";
    private ExpandableListView listView;
    /**
     * The adapter holds the same cgList instance, so reloads clear and refill cgList instead of
     * assigning a new list.
     */
    private CrowdAdapter adapter;
    /**
     * Sections in display order, as built by orderList or noDataDefault; each CrowdGroup carries
     * its Crowd children and an expand flag.
     */
    private List<CrowdGroup> cgList;
    /**
     * Members of the group last fetched for mail; cleared when netGetMember starts and replaced by
     * a freshly parsed list on success.
     */
    private ArrayList<Member> mMemberList;
    private NetUtils netUtils;
    private ParseUtil parseUtil;
    /**
     * Created by the first request and reused by later ones; each callback cancels it only if it
     * is still showing.
     */
    private ProDialog proDialog;
    private TextView tvHintInfo;
    private ImageView ivHintInfo;
    /**
     * Container for the empty or error hint; every reply hides it, and it is shown again only when
     * no section remains.
     */
    private LinearLayout llHintInfo;
    private DbUtils dbUtils;
    /**
     * Index into cgList of the section opened last, or -1 for none. Collapsing does not reset it,
     * so each launch path checks that section's expand flag and drops the index to -1 if the
     * section was closed; netGetCrowd then marks the remembered index open on the rebuilt
     * sections.
     */
    private int expandPosition = -1;
    /**
     * Raw JSON text of the members array from the last successful member fetch.
     */
    private String memberStr;
    /**
     * Type of the self-made friend groups and of the section that holds them; only groups of this
     * type show the leave row, and only their creators get the master dialog.
     */
    public static final int FRIEND = 7;
    /**
     * Static, so every instance shares it: it starts true, is set true after a group is dissolved,
     * and is set false after a list loads with status 1.
     */
    public static boolean isChange = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the state that does not depend on views once. The adapter is tied to cgList
        // before any view exists, so onViewCreated only has to attach it.
        super.onCreate(savedInstanceState);
        cgList = new ArrayList<>();
        mMemberList = new ArrayList<>();
        adapter = new CrowdAdapter(cgList, getActivity());
        adapter.setOnClickAddGroupBtnListener(new AddGroup());
        netUtils = new NetUtils();
        parseUtil = new ParseUtil();
        dbUtils = DbUtils.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.real_crowd_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvHintInfo = (TextView) view.findViewById(R.id.tvHintInfo);
        ivHintInfo = (ImageView) view.findViewById(R.id.ivHintInfo);
        llHintInfo = (LinearLayout) view.findViewById(R.id.llHintInfo);
        listView = (ExpandableListView) view.findViewById(R.id.listview);
        listView.setOnChildClickListener(new ChildItemClickListener());
        // Converts the flat list position into a group and child pair and opens an action dialog
        // only for child rows. Returning true consumes the press; returning false for a group
        // header lets the press fall through.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isOpt = true;
                // getExpandableListPosition returns a packed long. The group and child indexes are
                // unpacked from it, and the child index is INVALID_POSITION when a group header
                // was pressed.
                long packedPosition = listView.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                Crowd crowd;
                CrowdGroup cg = cgList.get(groupPosition);
                if (childPosition != AdapterView.INVALID_POSITION) {
                    // The FRIEND section holds only groups of type FRIEND (see orderList), so the
                    // choice depends on the creator: the current user gets the master dialog with
                    // edit and dissolve, and anyone else gets the reduced dialog, which includes
                    // leave.
                    if (cg.getcType() == FRIEND) {
                        crowd = cg.getCrowdList().get(childPosition);
                        if (crowd.getCreatorID().equals(ChatManager.getInstance().getUserID())) {
                            showMasterDialog(crowd);
                        } else {
                            showNotMasterDialog(crowd);
                        }
                    } else {
                        crowd = cg.getCrowdList().get(childPosition);
                        // Other sections choose by the group's own type. For types 1 to 4, users
                        // of type 1 get the teacher dialog and everyone else gets the reduced one.
                        // Types 5 and 6 always get the reduced one. Any other type opens nothing
                        // but still consumes the press.
                        switch (crowd.getGroupType()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (ChatManager.getInstance().getUserType() == 1) {
                                    showTeacherDialog(crowd);
                                } else {
                                    showNotMasterDialog(crowd);
                                }
                                break;
                            case 5:
                                // 老师
                                showNotMasterDialog(crowd);
                                break;
                            case 6:
                                // 专家
                                showNotMasterDialog(crowd);
                                break;
                        }
                    }
                } else {
                    isOpt = false;
                }
                return isOpt;
            }
        });
        listView.setAdapter(adapter);
        // The expand and collapse listeners keep each CrowdGroup's expand flag in step with what
        // the list shows, and the reload and launch paths rely on that flag.
        listView.setOnGroupExpandListener(new GroupExpandListener());
        listView.setOnGroupCollapseListener(new GroupCollapseListener());
    }

    /**
     * 群主操作弹窗
     */
    private void showMasterDialog(Crowd crowd) {
        // One DialogClickListener, bound to this dialog and crowd, serves every row including
        // cancel; it dispatches by view id and dismisses the dialog afterwards.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.real_crowd_master_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(contentView).create();
        // The dialog's window already exists after create(), so the sheet can be pinned to the
        // bottom before show().
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DialogClickListener picClick = new DialogClickListener(dialog, crowd);
        // 聊天
        contentView.findViewById(R.id.LLChat).setOnClickListener(picClick);

        // 发邮件
        contentView.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);

        // 发通知
        contentView.findViewById(R.id.LLSendNotic).setOnClickListener(picClick);

        // 发问卷
        contentView.findViewById(R.id.LLSendNaire).setOnClickListener(picClick);

        // 编辑群
        contentView.findViewById(R.id.LLEditCrowd).setOnClickListener(picClick);

        // 解散群
        contentView.findViewById(R.id.LLJIESAN).setOnClickListener(picClick);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(picClick);

        dialog.show();
    }

    /**
     * 教师操作弹窗（不可编辑、解散）
     */
    private void showTeacherDialog(Crowd crowd) {
        // Reuses the master layout. Edit and dissolve are hidden and get no click listener, so
        // only chat, mail, notice, questionnaire and cancel can be used.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.real_crowd_master_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(contentView).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DialogClickListener picClick = new DialogClickListener(dialog, crowd);
        // 聊天
        contentView.findViewById(R.id.LLChat).setOnClickListener(picClick);

        // 发邮件
        contentView.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);

        // 发通知
        contentView.findViewById(R.id.LLSendNotic).setOnClickListener(picClick);

        // 发问卷
        contentView.findViewById(R.id.LLSendNaire).setOnClickListener(picClick);

        // 编辑群
        contentView.findViewById(R.id.LLEditCrowd).setVisibility(View.GONE);

        // 解散群
        contentView.findViewById(R.id.LLJIESAN).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(picClick);

        dialog.show();
    }

    /**
     * 非群主操作弹窗
     */
    private void showNotMasterDialog(Crowd crowd) {
        // Uses the non-master layout, which offers chat, mail, leave and cancel.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.real_crowd_not_master_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(contentView).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        DialogClickListener picClick = new DialogClickListener(dialog, crowd);
        // 聊天
        contentView.findViewById(R.id.LLChat).setOnClickListener(picClick);

        // 发邮件
        contentView.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);

        // The leave row is visible only for FRIEND groups, so groups of any other type keep it
        // hidden even though its listener is attached below.
        if (crowd.getGroupType() != FRIEND) {
            contentView.findViewById(R.id.LLExitCrowd).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.LLExitCrowd).setVisibility(View.VISIBLE);
        }
        // 退群
        contentView.findViewById(R.id.LLExitCrowd).setOnClickListener(picClick);

        contentView.findViewById(R.id.tvCancel).setOnClickListener(picClick);

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display, so coming back from the add, edit,
        // detail or external screens shows fresh data.
        netGetCrowd();
    }

    @Override
    public void onDestroy() {
        parseUtil = null;
        netUtils = null;
        super.onDestroy();
    }

    /**
     * Click handler shared by every row of one action dialog; it holds that dialog and the Crowd
     * chosen by the long press.
     */
    private class DialogClickListener implements View.OnClickListener {
        private AlertDialog diaialog;
        private Crowd crowd;

        public DialogClickListener(AlertDialog picDialog, Crowd crowd) {
            this.diaialog = picDialog;
            this.crowd = crowd;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dispatches on the clicked row's id; ids not listed here, such as cancel, do nothing
            // except fall through to the dismiss at the end.
            if (id == R.id.LLChat) {
                //去到聊天界面
                LgChatActivity.goToChatActivityByCrowd(getActivity(), crowd.getGroupID(), crowd.getGroupName(), crowd.getGroupFace(), crowd.getGroupType(), false, false);
            } else if (id == R.id.LLSendEmail) {
                //发邮件
                netGetMember(crowd);
            } else if (id == R.id.LLSendNotic) {
                // The notice and questionnaire screens are reached by an explicit component whose
                // package and class names come from string resources. Any failure to launch, such
                // as no matching activity, is only printed, so the dialog still closes.
                try {
                    // Forgets the remembered section if it was collapsed, so the reload in
                    // onResume does not mark it open again.
                    if (cgList.size() > expandPosition && expandPosition != -1) {
                        if (!cgList.get(expandPosition).isExpand()) {
                            expandPosition = -1;
                        }
                    }
                    ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_notic_activity_name));
                    Bundle bundle = new Bundle();
                    // The keys receiverName, receiverID and groupType are what the external
                    // screens read; the mail screen gets the same three keys plus MemberList.
                    bundle.putString("receiverName", crowd.getGroupName());
                    bundle.putString("receiverID", crowd.getGroupID());
                    bundle.putInt("groupType", crowd.getGroupType());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.LLSendNaire) {
                try {
                    if (cgList.size() > expandPosition && expandPosition != -1) {
                        if (!cgList.get(expandPosition).isExpand()) {
                            expandPosition = -1;
                        }
                    }
                    ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_questionnaire_activity_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("receiverName", crowd.getGroupName());
                    bundle.putString("receiverID", crowd.getGroupID());
                    bundle.putInt("groupType", crowd.getGroupType());

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.LLEditCrowd) {
                //编辑群
                if (cgList.size() > expandPosition && expandPosition != -1) {
                    if (!cgList.get(expandPosition).isExpand()) {
                        expandPosition = -1;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), CompileCrowdDetailActivity.class);
                // The edit screen gets the group's name, face, description, type and id as
                // separate extras instead of the Crowd object.
                intent.putExtra("CrowdName", crowd.getGroupName());
                intent.putExtra("CrowdHead", crowd.getGroupFace());
                intent.putExtra("CrowdDesc", crowd.getGroupDesc());
                intent.putExtra("CrowdType", crowd.getGroupType());
                intent.putExtra("CrowdID", crowd.getGroupID());
                startActivity(intent);
            } else if (id == R.id.LLJIESAN) {
                //解散群
                createSimpleDialog(R.string.real_crowd_delete_crowd, crowd);
            } else if (id == R.id.LLExitCrowd) {
                //退群
                createExitCrowdDialog(R.string.real_crowd_exit_crowd, crowd);
            }
            // Runs for every button, including cancel. Dissolve and leave have already opened
            // their own confirmation dialog by this point, so only this action sheet closes.
            diaialog.dismiss();
        }
    }

    /**
     * 删除群弹窗
     */
    private void createSimpleDialog(int msgID, final Crowd crowd) {
        // Confirmation for dissolving; the request is sent from the listener passed to WindowUtil,
        // not from the action sheet.
        WindowUtil.showSysAlertDialog(getActivity(), getString(msgID), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                netDeleteCrowd(crowd);
            }
        });
    }

    /**
     * 退群弹窗
     */
    private void createExitCrowdDialog(int msgID, final Crowd crowd) {
        // The message is the resource text followed by the group name in full-width brackets and a
        // question suffix; confirming calls netExitCrowd.
        WindowUtil.showSysAlertDialog(getActivity(), getString(msgID) + "（" + crowd.getGroupName() + "）" + "吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                netExitCrowd(crowd);
            }
        });
    }

    /**
     * 解散群网络请求
     */
    private void netDeleteCrowd(final Crowd crowd) {
        // The progress dialog is created on first use and then reused, the same pattern as in
        // every request here.
        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }
        // Sends the creator id and the group id. The creator is the current user here, because
        // this action is offered only by the master dialog.
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/deleteFriendGroup";
        RequestParams pm = netUtils.getParams(new String[]{"userID", "groupID"}, new String[]{crowd.getCreatorID(), crowd.getGroupID()});
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    // Reads status from the result object. 1 means dissolved, so isChange is
                    // raised and the list reloaded; -2 is the not-owner reply; any other value, or
                    // a reply missing these fields, shows the generic error.
                    int result = netUtils.getResult(response).getAsJsonObject().get("status").getAsInt();
                    if (result == 1) {
                        isChange = true;
                        netGetCrowd();
                    } else if (result == -2) {
                        toast("你不是群主，无权解散该群！");
                    } else {
                        toast(R.string.real_sys_error);
                    }
                } catch (Exception e) {
                    toast(R.string.real_sys_error);
                }
            }

            @Override
            public void fail(int errorNo) {
                super.fail(errorNo);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Error 100 maps to the no-network message, 101 to the timeout message and
                // anything else to the generic error; the other requests repeat this mapping with
                // their own texts.
                if (errorNo == 100) {
                    toast(R.string.real_network_no_network);
                } else if (errorNo == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_sys_error);
                }
            }
        });
    }

    /**
     * 退出群
     */
    private void netExitCrowd(final Crowd crowd) {
        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/leaveFriendGroup";
        // Identifies the user by display name and lower-cased id; the list request also
        // lower-cases the id.
        RequestParams pm = netUtils.getParams(new String[]{"groupID", "userName", "userID"}, new String[]{crowd.getGroupID(), ChatManager.getInstance().getUserName(), ChatManager.getInstance().getUserID().toLowerCase()});
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                // Skips all UI work if the fragment was detached or its activity is finishing by
                // the time the reply arrives.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                super.success(response);
                Log.i("laotaitai", "success: " + response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    int result = netUtils.getResult(response).getAsJsonObject().get("status").getAsInt();
                    // Status 1 reloads the list so the group just left disappears; -1 and every
                    // other value only show a message and leave the list unchanged.
                    if (result == 1) {
                        netGetCrowd();
                    } else if (result == -1) {
                        toast("退群失败！服务器无响应");
                    } else {
                        toast("退群失败！" + getString(R.string.real_sys_error));
                    }
                } catch (Exception e) {
                    toast("退群失败！" + getString(R.string.real_sys_error));
                }
            }

            @Override
            public void fail(int errorNo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                super.fail(errorNo);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (errorNo == 100) {
                    toast(R.string.real_network_no_network);
                } else if (errorNo == 101) {
                    toast("退群失败！服务器连接超时");
                } else {
                    toast("退群失败！" + getString(R.string.real_sys_error));
                }
            }
        });
    }

    /**
     * 获取群成员后跳转发邮件
     */
    private void netGetMember(final Crowd crowd) {
        // Cleared before the request; on success the field is assigned a new parsed list instead
        // of being refilled.
        mMemberList.clear();
        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }
        // Group type, current user id and group id are placed in the query string, so no
        // RequestParams are passed.
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/getGroupDetailByGroupIDAndGroupType?groupType="
                + crowd.getGroupType() + "&userID=" + ChatManager.getInstance().getUserID() + "&groupID=" + crowd.getGroupID();
        netUtils.get(url, null, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonObject jnGroupS = netUtils.getResult(response).getAsJsonObject();
                    int result = jnGroupS.get("status").getAsInt();
                    if (result == 1) {

                        // Forgets the remembered section if it was collapsed, as the other launch
                        // paths do, before leaving for the mail screen.
                        if (cgList.size() > expandPosition && expandPosition != -1) {
                            if (!cgList.get(expandPosition).isExpand()) {
                                expandPosition = -1;
                            }
                        }

                        // The members array is kept as raw JSON in memberStr and parsed into
                        // Member objects; putParcelableArrayList below requires Member to be
                        // Parcelable.
                        memberStr = jnGroupS.get("members").toString();
                        mMemberList = parseUtil.jsonToMemberList(memberStr);
                        ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_email_activity_name));
                        Bundle bundle = new Bundle();
                        bundle.putString("receiverName", crowd.getGroupName());
                        bundle.putString("receiverID", crowd.getGroupID());
                        bundle.putInt("groupType", crowd.getGroupType());
                        bundle.putParcelableArrayList("MemberList", mMemberList);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setComponent(cn);
                        startActivity(intent);
                    } else if (result == -2) {
                        toast(R.string.real_getmember_null);
                    } else {
                        toast(R.string.real_sys_error);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing field or a failed launch of the external
                    // mail screen, shows the generic error.
                    toast(R.string.real_sys_error);
                }
            }

            @Override
            public void fail(int errorNo) {
                super.fail(errorNo);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (errorNo == 100) {
                    toast(R.string.real_network_no_network);
                } else if (errorNo == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    // Unlisted failures use a member-specific message instead of the generic one.
                    toast(R.string.real_getmember_fail);
                }
            }
        });
    }

    private void toast(int msgId) {
        // Both overloads resolve text against the current activity.
        ToastUtil.toast(getActivity(), msgId);
    }

    private void toast(String msg) {
        ToastUtil.toast(getActivity(), msg);
    }

    /**
     * 获取所有群，网络请求
     */
    private void netGetCrowd() {
        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }
        // Requests the list for the lower-cased current user id together with the user type.
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/getGroupInfoByUserIDAndUserType?userID="
                + ChatManager.getInstance().getUserID().toLowerCase() + "&userType=" + ChatManager.getInstance().getUserType();
        Log.i("szy", "netGetCrowd: " + url);
        netUtils.get(url, null, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                Log.i("szy", "success: " + response);
                // Hides the hint before the status is checked; the branches below show it again
                // only when nothing is left to list.
                llHintInfo.setVisibility(View.GONE);
                try {
                    JsonObject jnGroupS = netUtils.getResult(response).getAsJsonObject();
                    int result = jnGroupS.get("status").getAsInt();
                    if (result == 1) {
                        // The data field is passed as raw JSON to the parser. If parsing yields
                        // null, cgList is left as it was instead of being emptied.
                        String crowdStr = jnGroupS.get("data").toString();
                        List<Crowd> crowdList = parseUtil.jsonToCrowdList(crowdStr);

                        if (crowdList != null) {
                            cgList.clear();
                            orderList(crowdList);
                        }

                        // A single section opens automatically. Expanding it also runs
                        // GroupExpandListener, which sets the flags, and expandPosition is set to
                        // 0 here as well.
                        if (cgList.size() == 1) {
                            listView.expandGroup(0);
                            expandPosition = 0;
                        }

                        // orderList replaced the CrowdGroup objects, so the remembered section's
                        // flag is set again on the new one. The range check stops a stale index
                        // from going past the end when fewer sections come back.
                        if (cgList.size() > expandPosition && expandPosition != -1) {
                            cgList.get(expandPosition).setExpand(true);
                        }

                        adapter.notifyDataSetChanged();
                        isChange = false;
                    } else if (result == -2) {
                        cgList.clear();
                        // -2 and other unsuccessful statuses both reset to the default sections.
                        // The hint appears only if noDataDefault added nothing, which happens for
                        // user types 6 and 0; for example, user type 2 gets one empty FRIEND
                        // section and no hint.
                        noDataDefault();
                        adapter.notifyDataSetChanged();
                        if (cgList.size() <= 0) {
                            llHintInfo.setVisibility(View.VISIBLE);
                            ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                            tvHintInfo.setText(R.string.real_crowd_no_his);
                        }
                    } else {
                        cgList.clear();
                        noDataDefault();
                        adapter.notifyDataSetChanged();
                        if (cgList.size() <= 0) {
                            llHintInfo.setVisibility(View.VISIBLE);
                            ivHintInfo.setImageResource(R.drawable.global_nodata_image);
                            tvHintInfo.setText(R.string.real_crowd_fail);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply only shows a toast; cgList keeps its previous contents and
                    // the hint stays hidden.
                    toast(R.string.real_sys_error);
                }
            }

            @Override
            public void fail(int errorNo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                super.fail(errorNo);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Network failures rebuild the default sections like the unsuccessful replies, but
                // pair the text with the no-network image.
                if (errorNo == 100) {
                    cgList.clear();
                    noDataDefault();
                    adapter.notifyDataSetChanged();
                    if (cgList.size() <= 0) {
                        llHintInfo.setVisibility(View.VISIBLE);
                        tvHintInfo.setText(R.string.real_network_no_network);
                        ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                    }
                } else if (errorNo == 101) {
                    cgList.clear();
                    noDataDefault();
                    adapter.notifyDataSetChanged();
                    if (cgList.size() <= 0) {
                        llHintInfo.setVisibility(View.VISIBLE);
                        tvHintInfo.setText(R.string.real_network_timeout);
                        ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                    }
                } else {
                    cgList.clear();
                    noDataDefault();
                    adapter.notifyDataSetChanged();
                    if (cgList.size() <= 0) {
                        llHintInfo.setVisibility(View.VISIBLE);
                        tvHintInfo.setText(R.string.real_sys_error);
                        ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
                    }
                }
            }
        });
    }

    /**
     * 无数据时默认创建条目
     */
    private void noDataDefault() {
        // User types 6 and 0 get no FRIEND section; every other type keeps an empty one. Since
        // every caller clears cgList first, the list ends up empty only for those two types.
        if (ChatManager.getInstance().getUserType() != 6 && ChatManager.getInstance().getUserType() != 0) {                // 创建条目：好友

            CrowdGroup friend = new CrowdGroup();
            friend.setCgName(R.string.real_crowd_friend);
            friend.setcType(FRIEND);
            cgList.add(friend);
        }
    }

    /**
     * 服务器返回数据分组
     */
    private void orderList(List<Crowd> crowdList) {
        // Collects the friend groups created by the current user so they can lead the FRIEND
        // section.
        List<Crowd> master = new ArrayList<>();

        // 创建条目：好友
        CrowdGroup friend = new CrowdGroup();
        friend.setCgName(R.string.real_crowd_friend);
        friend.setcType(FRIEND);

        // 创建条目：老师
        CrowdGroup teacher = new CrowdGroup();
        teacher.setCgName(R.string.real_crowd_teacher);
        teacher.setcType(5);

        // 创建条目：专家
        CrowdGroup zhuanjia = new CrowdGroup();
        zhuanjia.setCgName(R.string.real_crowd_zhuanjia);
        zhuanjia.setcType(6);

        // 创建条目：班级、课程
        CrowdGroup fix = new CrowdGroup();
        // The class and course section is named but given no type here; it collects every group
        // whose type is not FRIEND, 5 or 6.
        fix.setCgName(R.string.real_crowd_class);

        // Each crowd goes into exactly one bucket by group type, and FRIEND ones are split further
        // by creator. Example: A (type 7, made by me), B (type 7, by someone else), C (type 2) and
        // D (type 5) give fix [C], teacher [D] and friend [A, B].
        for (Crowd crowd : crowdList) {
            if (crowd.getGroupType() == FRIEND) {
                if (ChatManager.getInstance().getUserID().equals(crowd.getCreatorID())) {
                    master.add(crowd);
                } else {
                    friend.getCrowdList().add(crowd);
                }
            } else if (crowd.getGroupType() == 5) {
                teacher.getCrowdList().add(crowd);
            } else if (crowd.getGroupType() == 6) {
                zhuanjia.getCrowdList().add(crowd);
            } else {
                fix.getCrowdList().add(crowd);
            }
        }

        // Sections are appended in the order class/course, teacher, expert, friend, and empty ones
        // are skipped. The friend section is the exception: it is added even when empty, but never
        // for user types 6 and 0. The example above yields [fix, teacher, friend] for user type 2.
        if (fix.getCrowdList().size() > 0) {
            cgList.add(fix);
        }
        if (teacher.getCrowdList().size() > 0) {
            cgList.add(teacher);
        }
        if (zhuanjia.getCrowdList().size() > 0) {
            cgList.add(zhuanjia);
        }
        // addAll at index 0 puts the user's own groups ahead of the others while keeping each
        // group's order from the server.
        if (master.size() > 0) {
            // 自己创建的群排在前面
            friend.getCrowdList().addAll(0, master);
        }
        if (ChatManager.getInstance().getUserType() != 6 && ChatManager.getInstance().getUserType() != 0) {
            cgList.add(friend);
        }
    }

    private class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
        /**
         * Opens the detail screen for the tapped group row; returning false leaves the click
         * unconsumed.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            Crowd crowd = adapter.getChild(groupPosition, childPosition);
            // Same reset of a collapsed remembered section as in the other launch paths.
            if (cgList.size() > expandPosition && expandPosition != -1) {
                if (!cgList.get(expandPosition).isExpand()) {
                    expandPosition = -1;
                }
            }
            Intent intent = new Intent(getActivity(), CrowdDetailsActivity.class);
            intent.putExtra(FLAG_CROWD, crowd);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Keeps one section open at a time: it records the opened index, collapses every other section
     * and copies the open or closed state into each CrowdGroup's flag.
     */
    private class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

        @Override
        public void onGroupExpand(int groupPosition) {
            expandPosition = groupPosition;
            //关闭其它组
            int count = adapter.getGroupCount();
            // Loops over the adapter's group count, which matches cgList, so each section's flag
            // is rewritten on every expand.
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

    private class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

        @Override
        public void onGroupCollapse(int groupPosition) {
            // Only clears the flag; expandPosition keeps its value until a launch path finds this
            // flag false and resets it.
            adapter.getGroup(groupPosition).setExpand(false);
        }
    }

    /**
     * 添加群
     */
    private class AddGroup implements CrowdAdapter.OnClickAddGroupBtn {

        @Override
        public void onClickAddGroupBtn() {
            if (cgList.size() > expandPosition && expandPosition != -1) {
                if (!cgList.get(expandPosition).isExpand()) {
                    expandPosition = -1;
                }
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddCrowdActivity.class);
            startActivity(intent);
        }
    }
}
