/*
 * Shows one chat group's details. It reads a parcelable Crowd from the launching Intent, fills in
 * its name, description, member count and avatar, and reloads the group's details from the
 * conversation server on every resume. A successful reload sets isNetGetDetails, which gates the
 * member list, shared drive, email, notice and questionnaire actions; until then those clicks only
 * show a toast. The reload also writes server values back into the Crowd and decides whether the
 * notice and questionnaire buttons are visible. All requests share one progress dialog: each
 * request shows it and each callback cancels it.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.bean.Member;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.resshare.activities.OpenResShareActivity;
import com.zenreren.realtime.resshare.activities.ResShareActivity;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.realtime.utils.StringUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.CircularImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 群的详细信息
 */
public class CrowdDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 点击进入本页面是否是从聊天列表来的
     */
    public static final String FLAG_IS_FROM_CHAT = "isFromChat";
    /**
     * 成员列表页返回此结果码时关闭本页面
     */
    public static final int REQUEST_DELETE_SURE = 2;
    /**
     * 进入本页面之前数据是否发生改变
     */
    public static boolean isChange = true;
    /**
     * Request code checked only in onActivityResult. A result for it that carries data replaces
     * the whole Crowd with the returned "crowd" extra and refreshes the name and description
     * views.
     */
    private final int REQUEST_MODIFY = 0;
    /**
     * Request code used to open MemberListActivity. If that screen returns the result code
     * REQUEST_DELETE_SURE (2), this page closes as well.
     */
    private final int REQUEST_DELETE = 1;
    private TextView mDescTextView;
    /**
     * Built on the first showForbidenDialog call and reused by later calls.
     */
    private AlertDialog forbidenDialog;
    private TextView mMemberNumTextView;
    private Crowd crowd;
    /**
     * One progress dialog shared by all network calls. It is created on first use and shown again
     * by each request; every success and fail callback cancels it if it is still showing.
     */
    private ProDialog proDialog;
    /**
     * 是否已经加载过通知群的详细信息了
     */
    private boolean isNetGetDetails = false;
    /**
     * 获取群人员结构
     **/
    private String memberStr;
    /**
     * Replaced by netGetMember with the parsed members, then passed to the email screen as a
     * parcelable list.
     */
    private ArrayList<Member> mMemberList;
    private ParseUtil parseUtil;
    private TextView tvGroupName;
    private CircularImageView ciHead;

    /**
     * Created only when a Crowd was supplied. When there is none, finish() in onCreate ends the
     * activity before onResume runs, so the network methods never meet a null field.
     */
    private NetUtils netUtils;
    /**
     * 网盘权限查询接口方法名
     **/
    private String CHECK_USER_MGR = "CheckUserMgr";
    /**
     * 是否从聊天界面传过来
     **/
    private boolean isFromChat = false;

    /**
     * The "crowd" extra is required. Without it the page closes at once; otherwise the views are
     * filled from the local copy until the server reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_crowd_activity_details);
        crowd = getIntent().getParcelableExtra("crowd");
        isFromChat = getIntent().getBooleanExtra(FLAG_IS_FROM_CHAT, false);
        parseUtil = new ParseUtil();
        mMemberList = new ArrayList<>();
        if (crowd == null) {
            finish();
        } else {
            netUtils = new NetUtils();
            init();

            // The avatar is loaded only when the group has a face URL. Otherwise the view keeps
            // whatever image the layout gives it, and a failed load falls back to the default
            // crowd icon.
            if (!TextUtils.isEmpty(crowd.getGroupFace())) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.realtime_crowd_default_icon);
                options.error(R.drawable.realtime_crowd_default_icon);
                // thumbnail(0.1f) makes Glide show a copy at one tenth of the size first, while
                // the full image is still loading.
                Glide.with(this).load(crowd.getGroupFace()).thumbnail(0.1f).apply(options).into(ciHead);
            }

            // Marks the data as changed until the details request succeeds, which sets it back to
            // false.
            isChange = true;
            Intent intent = new Intent();
            intent.putExtra("titlecontent", crowd.getGroupName());
            // The caller gets result code 1 with the group name under "titlecontent" however this
            // page is closed, unless a later setResult replaces it.
            setResult(1, intent);
        }
    }

    /**
     * Wires the toolbar back button and the six clickable views to onClick, then fills the texts
     * from the passed Crowd. It must run after setContentView and after crowd is known to be
     * non-null.
     */
    @SuppressWarnings("all")
    private void init() {
        AutoBgImageView ivActionLeft = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
        ivActionLeft.setOnClickListener(this);

        TextView titleView = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.real_crowd_details);

        mDescTextView = (TextView) findViewById(R.id.tvDesc);
        mMemberNumTextView = (TextView) findViewById(R.id.tvMemberNum);
        findViewById(R.id.rlMembers).setOnClickListener(this);
        findViewById(R.id.ivShareRes).setOnClickListener(this);
        findViewById(R.id.tvSendEmail).setOnClickListener(this);
        findViewById(R.id.tvSendNotify).setOnClickListener(this);
        findViewById(R.id.tvSendNaire).setOnClickListener(this);
        findViewById(R.id.tvSendMsg).setOnClickListener(this);

        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        ciHead = (CircularImageView) findViewById(R.id.ciHead);

        if (!TextUtils.isEmpty(crowd.getGroupDesc())) {
            mDescTextView.setText(crowd.getGroupDesc());
        } else {
            mDescTextView.setText(R.string.real_has_not_set);
        }
        // A count of zero leaves the layout's own text in place; initContent later always writes
        // the server's count.
        if (crowd.getCountAll() != 0) {
            mMemberNumTextView.setText(crowd.getCountAll() + getString(R.string.ren));
        }

        tvGroupName.setText(crowd.getGroupName());

    }

    /**
     * Reloads the details every time the page becomes visible, so returning from the member list
     * or another screen shows fresh data and can re-enable the gated actions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        netGetGroupDetails();
    }

    /**
     * Every action except sending a message first checks isNetGetDetails. Before the details reply
     * has succeeded, those actions only show the "get details failed" toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivActionBarLeft) {
            finish();
        } else if (v.getId() == R.id.rlMembers) {
            if (!isNetGetDetails) {
                toast(R.string.real_crowd_toast_get_details_fail);
            } else {
                Intent intent = new Intent(CrowdDetailsActivity.this,
                        MemberListActivity.class);
                intent.putExtra("crowd", crowd);
                startActivityForResult(intent, REQUEST_DELETE);
            }
        } else if (v.getId() == R.id.ivShareRes) {
            if (!isNetGetDetails) {
                toast(R.string.real_crowd_toast_get_details_fail);
            } else {
                // The group type is passed as a string because getPanState sends both values as
                // string request parameters.
                getPanState(crowd.getGroupID(), String.valueOf(crowd.getGroupType()));
            }
        } else if (v.getId() == R.id.tvSendEmail) {
            // netGetMember does the actual sending asynchronously, so this catch only covers
            // exceptions thrown while the request is being set up.
            try {
                if (!isNetGetDetails) {
                    toast(R.string.real_crowd_toast_get_details_fail);
                } else {
                    netGetMember();
                }
            } catch (Exception ex) {
                toast(R.string.send_fail_real_need_cloutplamtfor);
            }
        } else if (v.getId() == R.id.tvSendNotify) {
            try {
                if (!isNetGetDetails) {
                    toast(R.string.real_crowd_toast_get_details_fail);
                } else {
                    // The notice screen belongs to another app, named by package and class strings
                    // from resources. ActivityNotFoundException is already handled inside
                    // startActivity, so this catch only gets other exceptions.
                    ComponentName cn = new ComponentName(
                            getString(R.string.real_chat_email_package_name),
                            getString(R.string.real_chat_notic_activity_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("receiverName", crowd.getGroupName());
                    bundle.putString("receiverID", crowd.getGroupID());
                    bundle.putInt("groupType", crowd.getGroupType());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                toast(R.string.send_fail_real_need_cloutplamtfor);
            }
        } else if (v.getId() == R.id.tvSendNaire) {
            try {
                if (!isNetGetDetails) {
                    toast(R.string.real_crowd_toast_get_details_fail);
                } else {
                    ComponentName cn = new ComponentName(
                            getString(R.string.real_chat_email_package_name),
                            getString(R.string.real_chat_questionnaire_activity_name));
                    Bundle bundle = new Bundle();
                    bundle.putString("receiverName", crowd.getGroupName());
                    bundle.putString("receiverID", crowd.getGroupID());
                    bundle.putInt("groupType", crowd.getGroupType());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setComponent(cn);
                    startActivity(intent);
                }
            } catch (Exception ex) {
                toast(R.string.send_fail_real_need_cloutplamtfor);
            }
        } else if (v.getId() == R.id.tvSendMsg) {
            // Not gated by isNetGetDetails. Membership is checked on the server instead, every
            // time the button is pressed.
            netGetUserInGroup();
        }
    }

    /**
     * Asks the server whether the current user still belongs to this group. Status 1 with isBelong
     * 1 opens the group chat. Status 1 with any other isBelong shows a toast and closes the page.
     * Any other status, or a reply that cannot be parsed, falls through to the generic "system
     * error" toast.
     */
    private void netGetUserInGroup() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ChatManager.getInstance().getConverAddress());
        sb.append("friendgroup/getUserBelongToGroup?");
        sb.append("userID=");
        // The user id is lower-cased before it goes into the query string.
        sb.append(ChatManager.getInstance().getUserID().toLowerCase());
        sb.append("&");
        sb.append("groupID=");
        sb.append(crowd.getGroupID());
        sb.append("&");
        sb.append("groupType=");
        sb.append(crowd.getGroupType());
        String url = sb.toString();

        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }

                try {
                    JsonObject result = netUtils.getResult(response).getAsJsonObject();

                    int status = result.get("status").getAsInt();
                    if (status == 1) {
                        int isBelong = result.get("isBelong").getAsInt();
                        if (isBelong == 1) {
                            LgChatActivity.goToChatActivityByCrowd(CrowdDetailsActivity.this, crowd.getGroupID(), crowd.getGroupName(), crowd.getGroupFace()
                                    , crowd.getGroupType(), false, false);
                        } else {
                            toast("你已不在该群中！无法访问");
                            finish();
                        }
                        // Returning here skips the trailing error toast. Only a status other than
                        // 1, or an exception, reaches it.
                        return;
                    }
                } catch (Exception ex) {

                }
                toast("系统异常！请稍后再试");
            }

            @Override
            public void fail(int errorType) {
                super.fail(errorType);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Error type 100 means no network and 101 means timeout; any other code gets the
                // generic system-error message.
                if (errorType == 100) {
                    toast(R.string.real_network_no_network);
                } else if (errorType == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_sys_error);
                }
            }
        });
    }

    /**
     * Both handled cases set CrowdFragment.isChange. REQUEST_MODIFY with non-null data replaces
     * crowd. REQUEST_DELETE paired with result code 2 closes this page too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MODIFY && data != null) {
            CrowdFragment.isChange = true;
            crowd = data.getParcelableExtra("crowd");
            mDescTextView.setText(crowd.getGroupDesc());
            tvGroupName.setText(crowd.getGroupName());
        } else if (requestCode == REQUEST_DELETE && resultCode == REQUEST_DELETE_SURE) {
            CrowdFragment.isChange = true;
            finish();
        }
    }

    /**
     * 初始化数据
     *
     * @param creatorID 群创建者的帐号
     * @param desc      群描述
     **/
    private void initContent(String creatorID, String desc, int memberNum, boolean isMonitor) {
        // Server values are written back into crowd, so the Crowd later sent to MemberListActivity
        // carries the fresh count, description and creator.
        crowd.setCountAll(memberNum);
        crowd.setGroupDesc(desc);
        crowd.setCreatorID(creatorID);

        if (!TextUtils.isEmpty(desc)) {
            mDescTextView.setText(desc);
        } else {
            mDescTextView.setText(R.string.real_has_not_set);
        }
        // Unlike init, this always writes the count, even when it is zero, e.g. "0" followed by
        // the R.string.ren suffix.
        mMemberNumTextView.setText(memberNum + getString(R.string.ren));

        // When userType is 2 and the user is not the creator, this step leaves both buttons as
        // they were; otherwise it makes both visible. The switch below can still override either
        // result. The comparison here is case-sensitive.
        if (ChatManager.getInstance().getUserType() == 2 && !ChatManager.getInstance().getUserID().equals(creatorID)) {
            //如果不是者群组的学生禁止发通知和问卷
        } else {
            findViewById(R.id.tvSendNotify).setVisibility(View.VISIBLE);
            findViewById(R.id.tvSendNaire).setVisibility(View.VISIBLE);
        }

        // Group types 1–4: userType 1 shows both buttons. For other users, a monitor gets the
        // notice button only, and the questionnaire button keeps its earlier state; a non-monitor
        // loses both. Example: userType 2, a non-creator, type 3, monitor → the step above changes
        // nothing and notice becomes visible here.
        switch (crowd.getGroupType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (ChatManager.getInstance().getUserType() == 1) {
                    findViewById(R.id.tvSendNotify).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvSendNaire).setVisibility(View.VISIBLE);
                } else {
                    if (isMonitor) {
                        findViewById(R.id.tvSendNotify).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tvSendNotify).setVisibility(View.GONE);
                        findViewById(R.id.tvSendNaire).setVisibility(View.GONE);
                    }
                }
                break;
            // Types 5 and 6 hide both buttons for every user, whatever the step above did.
            case 5:
            case 6:
                findViewById(R.id.tvSendNotify).setVisibility(View.GONE);
                findViewById(R.id.tvSendNaire).setVisibility(View.GONE);
                break;
            // Type 7 shows both buttons only to the creator, compared case-insensitively, so a
            // creator "Abc" matches the user id "abc". When the reply had no CreatorID, creatorID
            // is "", which matches only an empty user id. Other types keep the result of the step
            // above.
            case 7:
                if (!ChatManager.getInstance().getUserID().toLowerCase().equals(creatorID.toLowerCase())) {
                    findViewById(R.id.tvSendNotify).setVisibility(View.GONE);
                    findViewById(R.id.tvSendNaire).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tvSendNotify).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvSendNaire).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 侦测禁止分享网盘的对话框
     **/
    private void showForbidenDialog(String textContent) {
        // The dialog view is inflated and its message set only when the dialog is first built;
        // later calls only show it again.
        if (forbidenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.lh_real_forbiden_dialog, null);
            panClickListener listener = new panClickListener();
            TextView tvShowMsg = (TextView) view.findViewById(R.id.tvShowMsg);
            tvShowMsg.setText(textContent);
            forbidenDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setNegativeButton(R.string.real_cancel, listener)
                    .setPositiveButton(R.string.real_sure, listener)
                    .create();
        }
        forbidenDialog.show();
    }

    /**
     * 打开或禁止分享网盘的对话框按钮的监听
     **/
    private class panClickListener implements DialogInterface.OnClickListener {

        /**
         * Both dialog buttons use this listener, and each one only dismisses the dialog.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            forbidenDialog.cancel();
        }

    }

    /**
     * 查询群网盘的使用权限和状态
     */
    private void getPanState(String groupID, String groupType) {
        // Asks the shared-drive service for this user's permission on the group. The URL comes
        // from getAddress, not the conversation address. The method name, a parameter array
        // [groupID, groupType] and the session token are packed by netUtils.getParams.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(ChatManager.getInstance().getAddress());
        builder.append("SysMgr/ResShare/Api/Service_ResShare.ashx");
        String url = builder.toString();

        String[] params = new String[2];
        params[0] = groupID;
        params[1] = groupType;
        RequestParams pm = netUtils.getParams(CHECK_USER_MGR, params, ChatManager.getInstance().getToken());
        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // An empty response, a missing field or an empty data array all throw or
                        // skip to the trailing "get failed" toast, because JsonArray.get(0) on an
                        // empty array throws.
                        JsonObject result = (JsonObject) netUtils.getResult(response);
                        int error = result.get("error").getAsInt();

                        if (error == 0) {
                            JsonObject object = result.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            int power = object.get("Power").getAsInt();
                            int useState = object.get("UseState").getAsInt();

                            // Power 0 gives the "forbidden" dialog. Power 1 or 2 with UseState 0
                            // opens OpenResShareActivity. Power 3 with UseState 0 only gives a
                            // toast. UseState 3 gives the "closed" dialog, except for power 1 or 2
                            // in FRIEND groups. Every other case opens ResShareActivity. Example:
                            // Power 2, UseState 3, FRIEND group → ResShareActivity with "Power"
                            // "2".
                            if (power == 0) {
                                showForbidenDialog(getString(R.string.real_crowd_forbiden_notic));
                            } else {
                                // Any power other than 0, 1, 2 and 3, for example 4, goes straight
                                // to ResShareActivity whatever UseState is.
                                if (1 != power && 2 != power) {
                                    if (3 == power) {
                                        if (useState == 0) {
                                            toast(R.string.real_crowd_find_host_notic);
                                        } else if (3 == useState) {
                                            showForbidenDialog(getString(R.string.real_crowd_close_notic));
                                        } else {
                                            Intent intent = new Intent(CrowdDetailsActivity.this, ResShareActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            // Power and GroupType travel as strings.
                                            // ResShareActivity takes the id under "crowdID", while
                                            // OpenResShareActivity below takes it under "GroupID".
                                            intent.putExtra("Power", "" + power);
                                            intent.putExtra("CrowdName", crowd.getGroupName());
                                            intent.putExtra("crowdID", crowd.getGroupID());
                                            intent.putExtra("GroupType", String.valueOf(crowd.getGroupType()));
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(CrowdDetailsActivity.this, ResShareActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.putExtra("Power", "" + power);
                                        intent.putExtra("CrowdName", crowd.getGroupName());
                                        intent.putExtra("crowdID", crowd.getGroupID());
                                        intent.putExtra("GroupType", String.valueOf(crowd.getGroupType()));
                                        startActivity(intent);
                                    }
                                } else {
                                    if (useState == 0) {
                                        Intent intent = new Intent(CrowdDetailsActivity.this, OpenResShareActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.putExtra("Power", "" + power);
                                        intent.putExtra("CrowdName", crowd.getGroupName());
                                        intent.putExtra("GroupID", crowd.getGroupID());
                                        intent.putExtra("GroupType", String.valueOf(crowd.getGroupType()));
                                        startActivity(intent);
                                    } else if (3 == useState && crowd.getGroupType() != CrowdFragment.FRIEND) {
                                        showForbidenDialog(getString(R.string.real_crowd_close_notic));
                                    } else {
                                        Intent intent = new Intent(CrowdDetailsActivity.this, ResShareActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.putExtra("Power", "" + power);
                                        intent.putExtra("CrowdName", crowd.getGroupName());
                                        intent.putExtra("crowdID", crowd.getGroupID());
                                        intent.putExtra("GroupType", String.valueOf(crowd.getGroupType()));
                                        startActivity(intent);
                                    }
                                }
                            }
                        } else if (3 == error) {
                            // Error code 3 is passed to ChatManager.onTokenExpiry; any other
                            // non-zero code shows the "get failed" toast.
                            ChatManager.getInstance().onTokenExpiry(error);
                        } else {
                            toast(R.string.real_search_toast_get_fail);
                        }
                        // This return keeps handled replies from also showing the trailing failure
                        // toast.
                        return;
                    } catch (Exception e) {

                    }
                }
                toast(R.string.real_search_toast_get_fail);
            }

            // On a transport failure this call only hides the dialog; it shows no message.
            @Override
            public void fail(int errorType) {
                super.fail(errorType);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
            }
        });
    }

    /**
     * 将日期转换为 年月日 格式
     **/
    private String getFormatDate(String date) {
        // Splits at the first space and keeps the part before it, then splits that on '-'. Exactly
        // three parts "a-b-c" become "a年b月c日". Any other shape is returned unchanged. A null date
        // throws.
        String dateTime = date;

        String[] oldTime = date.split(" ");
        String[] timeArr = oldTime[0].split("-");
        if (timeArr.length == 3) {
            dateTime = timeArr[0] + "年" + timeArr[1] + "月"
                    + timeArr[2] + "日";
        }
        return dateTime;
    }

    /**
     * Every activity started for a result from this page gets the slide-in-from-right animation.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * A null Intent is ignored. ActivityNotFoundException is caught here and its message is shown
     * as a toast, so the try/catch blocks in onClick never see it.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
                toast(e.getMessage());
            }
        }
    }

    /**
     * 请求群详情 包含人员结构
     */
    private void netGetMember() {
        // Uses the same details endpoint as netGetGroupDetails, with the user id lower-cased, in
        // order to get the current member list for the email screen. Status 1 opens the external
        // email activity. Status -2 shows the "no members" toast. Any other status or a parse
        // error shows the system-error toast.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ChatManager.getInstance().getConverAddress());
        sb.append("friendgroup/getGroupDetailByGroupIDAndGroupType?");
        sb.append("groupType=");
        sb.append(crowd.getGroupType());
        sb.append("&userID=");
        sb.append(ChatManager.getInstance().getUserID().toLowerCase());
        sb.append("&groupID=");
        sb.append(crowd.getGroupID());
        String url = sb.toString();

        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }

                // If the page is already finishing, the reply is dropped, so no toast or launch
                // happens for a closed screen.
                if (!isFinishing()) {
                    try {
                        JsonObject result = netUtils.getResult(response).getAsJsonObject();
                        int status = result.get("status").getAsInt();
                        if (status == 1) {
                            // The members array is turned back into a JSON string because
                            // ParseUtil.jsonToMemberList parses from a string. The result is kept
                            // in memberStr and mMemberList.
                            memberStr = result.get("members").toString(); //群人员
                            mMemberList = parseUtil.jsonToMemberList(memberStr);
                            ComponentName cn = new ComponentName(getString(R.string.real_chat_email_package_name),
                                    getString(R.string.real_chat_email_activity_name));
                            Bundle bundle = new Bundle();
                            bundle.putString("receiverName", crowd.getGroupName());
                            bundle.putString("receiverID", crowd.getGroupID());
                            bundle.putInt("groupType", crowd.getGroupType());
                            // The full member list travels in the Intent as a parcelable ArrayList
                            // under "MemberList", together with the same receiver name, id and
                            // type that the notice and questionnaire screens get.
                            bundle.putParcelableArrayList("MemberList", mMemberList);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setComponent(cn);
                            startActivity(intent);

                            return;
                        } else if (status == -2) {
                            toast(R.string.real_getmember_null);
                            return;
                        }
                    } catch (Exception ex) {

                    }
                    toast(R.string.real_sys_error);
                }
            }

            @Override
            public void fail(int errorType) {
                super.fail(errorType);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!isFinishing()) {
                    if (errorType == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (errorType == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_getmember_fail);
                    }
                }
            }
        });
    }

    /**
     * 获取群详情
     */
    private void netGetGroupDetails() {
        // Loads the group info and members. A status of 1 updates crowd, sets the flags and
        // refreshes the views through initContent. Any other status changes nothing and shows
        // nothing. Once isNetGetDetails has become true, later failures do not reset it.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ChatManager.getInstance().getConverAddress());
        sb.append("friendgroup/getGroupDetailByGroupIDAndGroupType?");
        sb.append("groupType=");
        sb.append(crowd.getGroupType());
        sb.append("&userID=");
        sb.append(ChatManager.getInstance().getUserID());
        sb.append("&groupID=");
        sb.append(crowd.getGroupID());
        String url = sb.toString();

        netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!isFinishing()) {
                    try {
                        JsonObject result = netUtils.getResult(response).getAsJsonObject();
                        int status = result.get("status").getAsInt();
                        if (status == 1) {
                            JsonObject obj = result.get("groupInfo")
                                    .getAsJsonObject();  //群信息
                            // CreatorID is optional and defaults to "". GroupDesc is required: if
                            // it is missing, get() returns null, getAsString throws, and the "get
                            // details failed" toast is shown.
                            String creatorID = "";
                            if (obj.has("CreatorID"))
                                creatorID = obj.get("CreatorID").getAsString(); //创建人ID
                            String desc = StringUtil.unescape(obj.get("GroupDesc")
                                    .getAsString()); //群简介

                            JsonArray arr = result.get("members")
                                    .getAsJsonArray(); // 群成员
                            int size = 0;
                            // The member count is the length of the members array, so an empty
                            // array gives 0.
                            if (arr != null && arr.size() > 0)
                                size = arr.size();

                            // Both flags are set before the views are updated, so the gated
                            // actions are enabled even if initContent fails.
                            isNetGetDetails = true;
                            isChange = false;

                            try {
                                //1表示监控者，取不到该字段时按非监控者处理
                                int isMonitor = obj.get("IsMonitor").getAsInt();
                                // Any exception in this try, including one thrown inside
                                // initContent, makes the catch run initContent again with
                                // isMonitor false.
                                initContent(creatorID, desc, size, isMonitor == 1 ? true : false);
                            } catch (Exception e) {
                                initContent(creatorID, desc, size, false);
                            }
                        }
                    } catch (Exception ex) {
                        toast(R.string.real_crowd_toast_get_details_fail);
                    }
                }
            }

            @Override
            public void fail(int errorType) {
                super.fail(errorType);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!isFinishing()) {
                    // Same error mapping as the membership check: 100 means no network, 101 means
                    // timeout, and anything else gives the system-error toast.
                    if (errorType == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (errorType == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_sys_error);
                    }
                }
            }
        });
    }
}
