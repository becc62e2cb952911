/*
 * Shows the members of one chat group passed in the launching Intent, loads them from the server,
 * orders them by the first letter of their pinyin name, and lets the user act on a member by tap
 * or long press. onCreate reads the group, init builds the toolbar, list, adapter and side index,
 * and netGetMember then fetches members; its success callback refills memberList, calls
 * prepareData to assign section letters and move flagged members to the top, and refreshes the
 * adapter. A long press picks one of several bottom dialogs from the group type, the user type and
 * who created the group, and one shared DialogClickListener routes their buttons to chat, external
 * mail, notice or questionnaire screens, or to confirm dialogs that run the kick, leave or
 * dissolve requests. memberList is the one list shared by the adapter, the listeners and the
 * network callbacks, and the positions passed by list listeners and dialogs index it directly.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.activities.SearchActivity;
import com.zenreren.realtime.commumication.contact.activities.ContactSetActivity;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.crowd.adapter.MemberAdapter;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.bean.Member;
import com.zenreren.cpbase.notice.util.chooseobj.ui.SortUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.realtime.utils.WindowUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.zenreren.cpbase.view.SideBar;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnListItemLongClickListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also serves as the click listener for the toolbar back button, the creator-only invite text and
 * the search row, all handled in onClick.
 */
public class MemberListActivity extends BaseActivity implements View.OnClickListener {
    private PullSlideListView pullSlideListView;
    /**
     * Group taken from the "crowd" Parcelable extra; onCreate finishes the activity when it is
     * absent, so the rest of the class reads it without null checks.
     */
    private Crowd crowd;
    /**
     * Backing list handed to MemberAdapter in init; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps the same instance and only needs notifyDataSetChanged
     * after each change.
     */
    private ArrayList<Member> memberList;
    private MemberAdapter adapter;
    private ProDialog proDialog;
    private NetUtils netUtils;
    private ParseUtil parseUtil;
    /**
     * Creator's user ID copied from crowd; the long-press handler compares it with the lower-cased
     * current user ID to decide whether the creator dialogs apply in group type 7.
     */
    public String creatorID;
    private SideBar mSideBar;
    private TextView tvHiniInfo;
    /**
     * Raw JSON text of the members array from the last successful fetch, handed to SearchActivity
     * so a search can work on the loaded members; it stays null until a fetch with status 1
     * succeeds.
     */
    private String memberStr;
    public boolean isCreator = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_crowd_member_activity);
        // Without the group nothing can be built or requested, so a missing extra ends the
        // activity before init runs.
        crowd = getIntent().getParcelableExtra("crowd");
        if (crowd == null) {
            this.finish();
        } else {
            creatorID=crowd.getCreatorID();
            // init must run before netGetMember, because the request uses netUtils and its
            // callback fills the adapter, side bar and hint view that init creates.
            init();
            netGetMember();
            isCreator = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        netUtils = null;
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle(R.string.real_crowd_member);
        String userId = ChatManager.getInstance().getUserID();
        // Only when the current user ID equals the group's creator ID does the toolbar show the
        // invite action, whose click onClick handles through the tvActionBarRight branch.
        if (userId.equals(crowd.getCreatorID())) {
            isCreator = true;
            TextView tvActionBarRight = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
            tvActionBarRight.setVisibility(View.VISIBLE);
            tvActionBarRight.setOnClickListener(this);
            tvActionBarRight.setText(R.string.real_crowd_member_invite);
        }

        //自定义PullToRefreshListView组件
        PullToRefreshListView refreshView;
        refreshView = (PullToRefreshListView) findViewById(R.id.listview);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);

        refreshView.setVisibility(View.VISIBLE);
        parseUtil = new ParseUtil();
        //获取之前的listView
        ListView listView = refreshView.getRefreshableView();
        //设置分割线
        listView.setDividerHeight(0);
        //设置内容
        memberList = new ArrayList<>();
        mSideBar.setVisibility(View.VISIBLE);

        // The adapter shares memberList, so the in-place refill and removals done later become
        // visible after notifyDataSetChanged; the group type is passed along to the adapter.
        adapter = new MemberAdapter(this, memberList,
                R.layout.real_crowd_member_item, R.layout.real_crowd_member_list_delete,crowd.getGroupType());
        pullSlideListView = new PullSlideListView();
        // PullSlideListView binds the adapter to the refresh view and delivers item clicks and
        // long clicks to the two listener classes set on the next lines.
        pullSlideListView.setView(refreshView, adapter, false, false);
        pullSlideListView.setOnItemClickListener(new ItemClickListener());
        pullSlideListView.setOnItemLongClickListener(new OnLongClickListener());

        tvHiniInfo = (TextView) findViewById(R.id.tvHiniInfo);
        RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        rlSearch.setOnClickListener(this);

        netUtils = new NetUtils();

        // Touching a letter on the side index asks the adapter for the first position of that
        // section and scrolls the list there.
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no member has that section letter, so the list stays where it is
                // instead of jumping.
                if (position != -1) {
                    pullSlideListView.getListView().setSelection(position);
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            MemberListActivity.this.finish();

        } else if (id == R.id.tvActionBarRight) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("fromFlag", 102);
            intent.putExtra("crowdID", crowd.getGroupID());
            startActivity(intent);

        } else if (id == R.id.rlSearch) {
            // Search works on memberStr, which is only set after a successful fetch, so with no
            // members loaded the tap is ignored.
            if (memberList.size() <= 0) {
                return;
            }
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("fromFlag", 101);
            intent.putExtra("memberStr", memberStr);
            startActivity(intent);
        }
    }


    /**
     * Gives each member a section letter and reorders memberList for the sectioned adapter; it
     * runs after each refill from the server. First every name's pinyin initial becomes its
     * letter, or "#" when it is not A to Z; then the list is sorted by letter; finally, depending
     * on group type, members with certain monitor flags are moved to the front under a special
     * section label.
     */
    private void prepareData() {
        SortUtil sortUtil = SortUtil.getInstance();
        for (Member member : memberList) {
            // Requires getSelling to return at least one character, since substring(0, 1) takes
            // the first one; a pinyin such as "zhang" yields "Z".
            String pinyin = sortUtil.getSelling(member.getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                member.setSortLetters(sortString.toUpperCase());
            } else {
                member.setSortLetters("#");
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(memberList, new Comparator<Member>() {
            @Override
            public int compare(Member o1, Member o2) {

                // Equal letters compare as 0; "@" always goes first and "#" always last, and any
                // other pair compares as strings, e.g. "B" before "K" and "K" before "#". The loop
                // above only assigns A to Z or "#".
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return -1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return o1.getSortLetters()
                            .compareTo(o2.getSortLetters());
                }
            }

        });
        //把群主放在第一个

        Member creator=new Member();
        // Group type 7: the first member with monitor flag "1" is relabeled "$" and moved to index
        // 0; the break stops the loop, so at most one member moves.
        if (7==crowd.getGroupType()) {
            for (int i=0;i< memberList.size();i++){
                Member member=memberList.get(i);
                if ("1".equals(member.getIsMonitor())){
                    member.setSortLetters("$");
                    creator=member;
                    memberList.remove(i);
                    memberList.add(0,creator);
                    break;
                }
            }
        }
        else if (1==crowd.getGroupType()){
            // Removing at i and inserting at 0 shifts the earlier elements right by one, so index
            // i + 1 still holds the next unchecked member and none are skipped. Each match lands
            // at index 0, which reverses their order: flagged A and C in [A, B, C] become [C, A,
            // B].
            for (int i=0;i< memberList.size();i++){
                Member member=memberList.get(i);
                if ("1".equals(member.getIsMonitor())){
                    member.setSortLetters(getString(R.string.member_teacher_and_monitor));
                    creator=member;
                    memberList.remove(i);
                    memberList.add(0,creator);
                }else {
                    continue;
                }
            }

            for (int i=0;i< memberList.size();i++){
                Member member=memberList.get(i);
                if ("2".equals(member.getIsMonitor())){
                    member.setSortLetters(getString(R.string.member_teacher_and_monitor));
                    creator=member;
                    memberList.remove(i);
                    memberList.add(0,creator);
                }
            }

        }else if (2==crowd.getGroupType()||3==crowd.getGroupType()||4==crowd.getGroupType()
                ){
            for (int i = 0; i < memberList.size(); i++) {
                Member member = memberList.get(i);
                if ("2".equals(member.getIsMonitor())) {
                    member.setSortLetters(getString(R.string.member_teacher_and_monitor));
                    creator = member;
                    memberList.remove(i);
                    memberList.add(0, creator);
                }
            }
        }
    }

    /**
     * Chooses which bottom dialog a long press opens, from the group type, the current user and
     * the pressed member. Group types other than 1 to 7 open nothing, and pressing one's own entry
     * opens nothing except in group type 7.
     */
    private class OnLongClickListener implements OnListItemLongClickListener {
        @Override
        public void onItemLongClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
            Member member = memberList.get(position);

            // The current user's ID is lower-cased before being compared with creatorID and with
            // the pressed member's ID.
            String userID = ChatManager.getInstance().getUserID().toLowerCase();
            switch (crowd.getGroupType()) {
                case 7:
                    // Group type 7: the creator gets the full member dialog for others and the
                    // dissolve dialog for their own entry; anyone else gets chat and mail for
                    // others and the leave dialog for their own entry.
                    if (userID.equals(creatorID)) {
                        if (!member.getUserID().equals(userID)) {
                            showMasterDialog(position,false,false);
                        }else{
                            showMasterExitDialog(position);
                        }
                    } else {
                        if (!member.getUserID().equals(userID)) {
                            showNotMasterDialog(position);
                        }else {
                            showNotMasterDialog(position,true);
                        }
                    }

                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    // Types 1 to 4: a user of type 1 gets the member dialog without delete; any
                    // other user gets it without delete or questionnaire when the pressed member
                    // has monitor flag "1", and only chat and mail for other members.
                    if (ChatManager.getInstance().getUserType() == 1) {
                        //老师用户
                        if (!member.getUserID().equals(userID)) {
                            showMasterDialog(position, true, false);
                        }
                    } else {
                        //其他用户

                        if ("1".equals(member.getIsMonitor())) {
                            //班主任
                            if (!member.getUserID().equals(userID)) {
                                showMasterDialog(position, false, true);
                            }
                        } else {
                            if (!member.getUserID().equals(userID)) {
                                showNotMasterDialog(position);
                            }
                        }
                    }


                    break;
                case 5:
                case 6:
                    // Types 5 and 6 only offer chat and mail on other members.
                    if (!member.getUserID().equals(userID)) {
                        showNotMasterDialog(position);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bottom action sheet for another member. isMonitor hides the questionnaire entry, either flag
     * hides delete, and add-to-group appears only when the member's contact flag is not "0". Every
     * button shares one DialogClickListener bound to this position, which carries out the action
     * and dismisses the dialog.
     */
    private void showMasterDialog(int position, boolean isTeacher, boolean isMonitor) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.real_invite_member_operate_layout, null);
        AlertDialog crowdDialog = new AlertDialog.Builder(this).setView(view).create();
        // The window exists once create() returns, so gravity can be set before show to place the
        // dialog at the bottom of the screen.
        crowdDialog.getWindow().setGravity(Gravity.BOTTOM);
        DialogClickListener picClick = new DialogClickListener(position, crowdDialog);
        view.findViewById(R.id.LLChat).setOnClickListener(picClick);
        view.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);
        view.findViewById(R.id.LLSendNotic).setOnClickListener(picClick);
        if (isMonitor) {

            view.findViewById(R.id.LLSendNaire).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.LLSendNaire).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.LLSendNaire).setOnClickListener(picClick);
        //判断是否为好友，决定是否可以添加联系人分组
        if ("0".equals(memberList.get(position).getIsContact())) {
            view.findViewById(R.id.LLAddGroup).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.LLAddGroup).setVisibility(View.VISIBLE);
        }

        //如果是老师或班主任的话,不能删除群成员
        if (isMonitor || isTeacher) {
            view.findViewById(R.id.LLDeleteContact).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.LLDeleteContact).setVisibility(View.VISIBLE);
            // The delete listener is attached only in the branch where the entry is visible.
            view.findViewById(R.id.LLDeleteContact).setOnClickListener(picClick);
        }
        view.findViewById(R.id.LLAddGroup).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        crowdDialog.show();
    }
    //群主退出群
    private void showMasterExitDialog(int position) {
        // Its only action, LLExitGroup, goes through a confirm dialog to netDeleteCrowd, which
        // dissolves the whole group rather than just leaving it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.real_group_exit_layout, null);
        AlertDialog crowdDialog = new AlertDialog.Builder(this).setView(view).create();
        crowdDialog.getWindow().setGravity(Gravity.BOTTOM);
        DialogClickListener picClick = new DialogClickListener(position, crowdDialog);
        view.findViewById(R.id.LLExitGroup).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        crowdDialog.show();
    }

    /**
     * 非群主时对其他群成员的操作弹出框
     *
     * @param position
     */
    private void showNotMasterDialog(int position) {

        // Shares its layout with the two-argument overload; here the leave entry is hidden and
        // chat and mail are offered.
        View view = LayoutInflater.from(this).inflate(
                R.layout.real_crowd_not_master_layout, null);

        AlertDialog crowdDialog = new AlertDialog.Builder(this).setView(view).create();

        crowdDialog.getWindow().setGravity(Gravity.BOTTOM);

        DialogClickListener picClick = new DialogClickListener(position, crowdDialog);
        view.findViewById(R.id.LLExitCrowd).setVisibility(View.GONE);
        view.findViewById(R.id.LLChat).setOnClickListener(picClick);
        view.findViewById(R.id.LLSendEmail).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        crowdDialog.show();
    }

    //非群主退出群的弹出框
    private void showNotMasterDialog(int position, boolean onlyExit) {

        // Same layout with the visibility inverted: only leave and cancel are shown, and chat and
        // mail are hidden.
        View view = LayoutInflater.from(this).inflate(
                R.layout.real_crowd_not_master_layout, null);

        AlertDialog crowdDialog = new AlertDialog.Builder(this).setView(view).create();

        crowdDialog.getWindow().setGravity(Gravity.BOTTOM);

        DialogClickListener picClick = new DialogClickListener(position, crowdDialog);

        view.findViewById(R.id.LLExitCrowd).setVisibility(View.VISIBLE);
        view.findViewById(R.id.LLExitCrowd).setOnClickListener(picClick);
        view.findViewById(R.id.LLChat).setVisibility(View.GONE);
        view.findViewById(R.id.LLSendEmail).setVisibility(View.GONE);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        crowdDialog.show();
    }

    /**
     * Holds the pressed position and the dialog it belongs to; onClick branches on the clicked
     * view's ID, and buttons without a branch, such as cancel, fall through to the dismiss at the
     * end.
     */
    private class DialogClickListener implements View.OnClickListener {
        private AlertDialog diaialog;
        private int position;

        public DialogClickListener(int position,AlertDialog picDialog) {
            this.position = position;
            diaialog = picDialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.LLChat) {
                Member member = memberList.get(position);
                String userId = ChatManager.getInstance().getUserID().toLowerCase();
                // Both IDs are lower-cased so the self check ignores case; choosing chat on one's
                // own entry does nothing.
                if ( userId.equals(member.getUserID().toLowerCase())) {
                    return;
                }
                LgChatActivity.goToChatActivityByContact(MemberListActivity.this,
                        member.getUserID(), member.getUserName(), member.getPhotoPath(), false, false);

            } else if (id == R.id.LLSendEmail) {
                // Mail, notice and questionnaire each open a screen named by string resources
                // through an explicit ComponentName, passing the member's name and ID and the
                // group type; if that screen is not installed, the overridden startActivity
                // swallows the ActivityNotFoundException.
                ComponentName cn = new ComponentName(
                        getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_email_activity_name));
                Bundle bundle = new Bundle();
                bundle.putString("receiverName", memberList.get(position).getUserName());
                bundle.putString("receiverID", memberList.get(position).getUserID());
                bundle.putInt("groupType", crowd.getGroupType());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setComponent(cn);
                startActivity(intent);

            } else if (id == R.id.LLSendNotic) {
                ComponentName cn = new ComponentName(
                        getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_notic_activity_name));
                Bundle bundle = new Bundle();
                bundle.putString("receiverName", memberList.get(position).getUserName());
                bundle.putString("receiverID", memberList.get(position).getUserID());
                bundle.putInt("groupType", crowd.getGroupType());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setComponent(cn);
                startActivity(intent);
            } else if (id == R.id.LLSendNaire) {
                ComponentName cn = new ComponentName(
                        getString(R.string.real_chat_email_package_name), getString(R.string.real_chat_questionnaire_activity_name));
                Bundle bundle = new Bundle();
                bundle.putString("receiverName", memberList.get(position).getUserName());
                bundle.putString("receiverID", memberList.get(position).getUserID());
                bundle.putInt("groupType", crowd.getGroupType());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setComponent(cn);
                startActivity(intent);

            }else if (id == R.id.LLAddGroup) {//添加联系人分组
                // Opens contact-group settings for this member with an empty GroupID and
                // FromUserDetail set to true.
                Intent intent = new Intent();
                intent.setClass(MemberListActivity.this, ContactSetActivity.class);
                intent.putExtra("GroupID", "");
                intent.putExtra("FromUserDetail", true);
                intent.putExtra("ContactID", memberList.get(position).getUserID());
                startActivity(intent);
            } else if (id == R.id.LLDeleteContact) {//删除群成员
                // Delete and both exit actions first show a confirmation; the network call happens
                // only when that dialog invokes the listener passed to it.
                createDeleteCrowdDialog(R.string.real_contact_delete_crowd_friend, position);
            } else if (id == R.id.LLExitCrowd) {//退出群
                createExitCrowdDialog(R.string.real_crowd_exit_crowd, crowd);
            } else if (id == R.id.LLExitGroup) {//群主退群
                createExitGroupDialog(R.string.real_crowd_delete_crowd,crowd);
            }
            diaialog.dismiss();
        }
    }


    private void netGetMember() {
        // One ProDialog is created lazily and then reused by every request in this class.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        // GET request whose query carries the group type, the current user ID as stored, and the
        // group ID.
        String url = ChatManager.getInstance().getConverAddress()
                + "friendgroup/getGroupDetailByGroupIDAndGroupType?groupType="
                + crowd.getGroupType()
                + "&userID="
                + ChatManager.getInstance().getUserID()
                + "&groupID=" + crowd.getGroupID();
        Log.i("MemberList", "netGetMember: "+url);
        // On success the progress dialog is closed and the JSON reply parsed: status 1 replaces
        // memberList with the parsed members, reorders them with prepareData and refreshes the
        // adapter; status -2 shows the no-members hint; any other status shows the data-error
        // hint.
        netUtils.get(url, null, this,false,new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String result) {
                super.success(result);
                Log.i("MemberList", "success: "+result);
                //先关闭对话框
                if (proDialog != null && proDialog.isShowing())
                    proDialog.cancel();

                //检查Activity是否被强制退出
                if (isFinishing()) {
                    return;
                }

                // Any parse failure, such as a missing status field, lands in the catch and shows
                // the system-error toast.
                try {
                    tvHiniInfo.setVisibility(View.GONE);
                        JsonObject jsonObject = netUtils.getResult(result).getAsJsonObject();
                    int status = jsonObject.get("status").getAsInt();
                    if( status == 1) {
                        mSideBar.setVisibility(View.VISIBLE);

                        // toString keeps the members array as JSON text, which is both parsed here
                        // and kept for the search screen.
                        memberStr = jsonObject.get("members").toString();

                        List<Member> list = parseUtil.jsonToMemberList(memberStr);
                        // A null parse result leaves the previously shown list in place.
                        if (list != null) {
                            Log.i("MemberList", "success: list.size"+list.size());
                            memberList.clear();
                            memberList.addAll(list);
                            prepareData();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if(status == -2) {
                        tvHiniInfo.setText("暂无群成员");
                        tvHiniInfo.setVisibility(View.VISIBLE);
                    } else{
                        tvHiniInfo.setText("获取群成员数据异常");
                        tvHiniInfo.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    toast(R.string.real_sys_error);
                }
            }

            @Override
            public void fail(int error) {
                //检查Activity是否还存在，不存在直接退出
                if (isFinishing()) {
                    return;
                }
                super.fail(error);
                if (proDialog != null && proDialog.isShowing())
                    proDialog.cancel();

                // Error 100 shows the no-network message and 101 the timeout message; any other
                // code shows the generic system error.
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else  if (error == 101) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_sys_error);
                }
            }
        }
        );

    }



    /**
     * Kicks the member at position out of the group, sending the group ID, that member's ID as
     * targetIDs and the creator ID. On status 1 the member is removed locally at the same
     * position, CrowdDetailsActivity.isChange is set and a success toast shown; any other status
     * or an unparsable reply shows the delete-failed toast.
     */
    public void netDeleteCrowdMember(final int position) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/kickGroupMember";
        String userID = memberList.get(position).getUserID();

        String[] valueStrings = new String[3];
        valueStrings[0] = crowd.getGroupID();
        valueStrings[1] = userID;
        valueStrings[2] = crowd.getCreatorID();
        String[] keyStrings = {"groupID", "targetIDs","creatorID"};
        RequestParams pm = netUtils.getParams(keyStrings, valueStrings);
        netUtils.get(url, pm, this,false, new NetUtils.SimpleNetCallBack() {
                    @Override
                    public void success(String result) {
                        super.success(result);
                        if (proDialog != null && proDialog.isShowing())
                            proDialog.cancel();

                        try {
                            JsonObject jsonObject = netUtils.getResult(result).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            if (status == 1) {
                                // Removes by the position captured when the dialog opened, so
                                // memberList must not be refilled or reordered between the long
                                // press and the reply.
                                memberList.remove(position);
                                adapter.notifyDataSetChanged();
                                CrowdDetailsActivity.isChange = true;
                                toast(R.string.real_crowd_toast_member_delete_success);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached for any status other than 1 and after a parse exception, since
                        // both paths skip the early return.
                        toast(R.string.real_crowd_toast_member_delete_fail);
                    }

                    @Override
                    public void fail(int error) {
                        super.fail(error);
                        if (proDialog != null && proDialog.isShowing())
                            proDialog.cancel();
                        if (error == 100) {
                            toast(R.string.real_network_no_network);
                        } else  if (error == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            toast(R.string.real_crowd_toast_member_delete_fail);
                        }
                    }
                }
        );
    }

    /**
     * Leaves the group as the current user, sending the group ID, the user name and the
     * lower-cased user ID.
     */
    private void netExitCrowd(final Crowd crowd) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = ChatManager.getInstance().getConverAddress()+"friendgroup/leaveFriendGroup";
        RequestParams rp = netUtils.getParams(new String[]{"groupID", "userName", "userID"},
                new String[]{crowd.getGroupID(), ChatManager.getInstance().getUserName(), ChatManager.getInstance().getUserID().toLowerCase()});
        netUtils.get(url, rp, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String result) {
                super.success(result);
                if (proDialog != null && proDialog.isShowing())
                    proDialog.cancel();

                try {
                    JsonObject jsonObject = netUtils.getResult(result).getAsJsonObject();
                    int status = jsonObject.get("status").getAsInt();
                    // Status 1 closes this screen; status -1 shows a no-response message; any
                    // other status or a parse error falls through to the generic failure toast.
                    if (status == 1) {
                        MemberListActivity.this.finish();
                        return;
                    } else if (status == -1) {
                        toast("退群失败！服务器无响应");
                        return;
                    }
                } catch (Exception e) {
                }
                toast("退群失败！" + getString(R.string.real_sys_error));
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null && proDialog.isShowing())
                    proDialog.cancel();
                // Error 100 reuses the no-network string, 101 shows a leave-failed timeout
                // message, and any other code the generic failure.
                if (error == 100) {
                    toast(R.string.real_network_no_network);
                } else if (error == 101) {
                    toast("退群失败！服务器连接超时");
                } else {
                    toast("退群失败！" + getString(R.string.real_sys_error));
                }
            }
        });
    }

    //带切换动画启动Activity，找不到目标Activity时忽略
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                // Every start from this activity, including those from the dialogs, goes through
                // here; the transition is overridden right after the start call, and is skipped
                // when the start throws because the target is missing.
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
    //点击删除群成员
    private void createDeleteCrowdDialog(int msgID, final int position) {
        // position is final so the confirm listener can hand it to netDeleteCrowdMember when the
        // user confirms.
        WindowUtil.showSysAlertDialog(this,
                getString(msgID), new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        netDeleteCrowdMember(position);
                    }
                });
    }
    private void createExitCrowdDialog(int msgID, final Crowd crowd) {
        // The prompt is the resource text followed by the group name in full-width parentheses and
        // a question suffix.
        WindowUtil.showSysAlertDialog(this,
                getString(msgID) + "（" + crowd.getGroupName() + "）吗？",
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        netExitCrowd(crowd);

                    }
                });
    }

    private void createExitGroupDialog(int msgID, final Crowd crowd) {
        // Confirming dissolves the group through netDeleteCrowd; this is reached only from the
        // creator's own entry in group type 7.
        WindowUtil.showSysAlertDialog(this,
                getString(msgID),
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        netDeleteCrowd(crowd);

                    }
                });
    }

    /**
     * Dissolves the group, sending the creator ID and group ID.
     */
    private void netDeleteCrowd(Crowd crowd) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        String url = ChatManager.getInstance().getConverAddress()
                + "friendgroup/deleteFriendGroup";
        RequestParams rp = netUtils.getParams(new String[] { "userID", "groupID" },
                new String[] { crowd.getCreatorID(), crowd.getGroupID() });
        netUtils.get(url, rp, this,
                new NetUtils.SimpleNetCallBack() {

                    @Override
                    public void success(String result) {
                        super.success(result);
                        if (proDialog != null && proDialog.isShowing())
                            proDialog.cancel();

                        try {
                            JsonObject jsonObject = netUtils.getResult(result).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            // 删除成功
                            if (status == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("ResType", "yes");
                                MemberListActivity.this.setResult(CrowdDetailsActivity.REQUEST_DELETE_SURE, intent);
                                MemberListActivity.this.finish();
                                return;
                                // 当前身份没有权限
                            } else if (status == -2) {
                                toast("你不是群主，无权解散该群！");
                                return;
                            }
                        } catch (Exception e) {
                        }
                        toast(R.string.real_sys_error);
                    }

                    @Override
                    public void fail(int error) {
                        super.fail(error);
                        if (proDialog != null && proDialog.isShowing())
                            proDialog.cancel();

                        if (error == 100) {
                            toast(R.string.real_network_no_network);
                        } else  if (error == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            toast(R.string.real_sys_error);
                        }
                    }
                });
    }

    /**
     * A tap on a member opens UserDetailsActivity with the member's ID, isself true when it equals
     * the current user's ID compared case-sensitively, and both invite flags that follow turned
     * off.
     */
    private class ItemClickListener implements OnListItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent(MemberListActivity.this, UserDetailsActivity.class);
            intent.putExtra("userID", memberList.get(position).getUserID());
            intent.putExtra("isFromChat",false);
            intent.putExtra("fromInvite",true);
            intent.putExtra("isself",ChatManager.getInstance().getUserID().equals(memberList.get(position).getUserID()));
            intent.putExtra("canInvite",false);
            startActivity(intent);
        }
    }

}
