/*
 * Shows the signed-in user's recent conversations. The locally stored list appears first, and the
 * server's list replaces it each time the fragment resumes. Two collections hold the shared state:
 * converList gives adapter positions to the click handlers, and converMap, keyed by sender ID, is
 * what most updates edit before redrawing through notifyDataByMap. Incoming chat and group
 * messages reach onMessage while the fragment is registered between onResume and onStop, and they
 * reorder the list in place. Row buttons and a bottom menu send stick, unstick, delete and clear
 * requests to the conversation server, then update the map, the local database and the empty-state
 * views.
 */
package com.zenreren.realtime.conver.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.LgChatActivity;
import com.zenreren.realtime.commumication.contact.activities.ContactSetActivity;
import com.zenreren.realtime.commumication.contact.activities.UserDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdDetailsActivity;
import com.zenreren.realtime.commumication.crowd.activities.CrowdSetActivity;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.conver.activities.CrowdConverActivity;
import com.zenreren.realtime.conver.adapter.ConversAdapter;
import com.zenreren.realtime.conver.bean.Conver;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.AddressUtil;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.StringUtil;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.realtime.utils.WindowUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Listener registration happens in onResume and removal in onStop. Messages that arrive while the
 * fragment is stopped are therefore not applied; the reload in the next onResume picks them up
 * instead.
 */
public class ConversFragment extends Fragment implements LgMessageListenser {

    /**
     * Request code for the system-message screen, which is opened from a row with sender type -1.
     * onActivityResult matches it to drop the "_group_msg_" conversation.
     */
    public static final int REQUEST_CONVER_CROWD = 101;

    /**
     * mNoConverLL and its children form the empty or error panel, and mLLConver holds the list.
     * Every branch below makes one of the two visible and hides the other.
     */
    private TextView mNoConverTV, mClickRefreash;
    private ImageView mNoConverIV;
    private LinearLayout mLLConver, mNoConverLL;

    private Activity activity;
    private ProDialog proDialog;
    private ConversAdapter adapter;
    private DbUtils dbUtils;
    /**
     * Ordered rows the adapter was built with. The click handlers index into it by list position,
     * so it has to stay in the order of the rows on screen.
     */
    private ArrayList<Conver> converList;
    /**
     * Maps sender ID to conversation. A LinkedHashMap keeps insertion order, which is the order
     * the entries are handed to notifyDataByMap; a second entry with the same ID replaces the
     * value but not the position.
     */
    private LinkedHashMap<String, Conver> converMap;
    private NetUtils netUtils;
    private PullSlideListView pullSlideListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        converList = new ArrayList<Conver>();
        converMap = new LinkedHashMap<String, Conver>();
        adapter = new ConversAdapter(this, converList,
                R.layout.real_convers_item,
                R.layout.real_crowd_member_list_delete, getResources()
                .getDimensionPixelOffset(R.dimen.chat_item_max_img_hei_210));
        dbUtils = DbUtils.create(activity, ChatManager.getInstance()
                .getDbName());
        netUtils = new NetUtils();
        // The thread writes whatever address it gets into ChatManager, and nothing here waits for
        // it to finish.
        new NetGetHttpResPath().start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.real_time_convers_fragment_layout,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNoConverLL = (LinearLayout) view.findViewById(R.id.llNoData);
        mNoConverTV = (TextView) view.findViewById(R.id.tvNoData);
        mClickRefreash = (TextView) view.findViewById(R.id.tvNoHint);
        mNoConverIV = (ImageView) view.findViewById(R.id.noDataiv);
        mLLConver = (LinearLayout) view.findViewById(R.id.llConver);
        pullSlideListView = new PullSlideListView();
        PullToRefreshListView refreshView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        // A database error is swallowed, which leaves the map empty until the network reload fills
        // it.
        try {
            dbGetConvers();
        } catch (DbException e) {
        }
        // Tapping the empty or error panel retries the server load, which covers the no-network
        // and timeout states set in netGetConvers.
        mNoConverLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                netGetConvers();
            }
        });

        ListView listView = refreshView.getRefreshableView();
        listView.setDividerHeight(0);
        // Item clicks are registered on the PullSlideListView wrapper, and the top and more
        // buttons are registered on the adapter, so all three row actions reach the handler
        // classes defined below.
        pullSlideListView.setView(refreshView, adapter, false, false);
        adapter.setOnClickTopButtonListener(new ClickTopButton());
        adapter.setOnClickMoreOperateButtonListener(new CliclMoreOperateButton());
        pullSlideListView.setOnItemClickListener(new ConverItemClickListener());
    }


    /**
     * The listener passed to showSysAlertDialog runs clearChatlog with the captured ID and chat
     * type. Nothing is cleared until that listener fires.
     */
    private void createClearChatlogDialog(int msgID,
                                          final String converID, final LgMessage.ChatType chatType) {
        WindowUtil.showSysAlertDialog(activity, getString(msgID),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearChatlog(converID, chatType);
                    }
                });
    }

    /**
     * Uses the same confirmation pattern for the system-message row. The listener calls
     * clearSysMsg, which needs no ID because it always targets "_group_msg_".
     */
    private void createClearSysMsgDialog(int msgID) {
        WindowUtil.showSysAlertDialog(activity, getString(msgID),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearSysMsg();
                    }
                });
    }

    /**
     * Builds a bottom-anchored menu of row actions and hides the entries that do not apply. Every
     * button goes to one OperateDialogListener, which dismisses the dialog after acting.
     */
    private void showChatOperateMenu(Conver conver, LgMessage.ChatType chatType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.real_single_chat_operate_layout, null);
        AlertDialog contactDialog = new AlertDialog.Builder(activity).setView(
                view).create();
        contactDialog.getWindow().setGravity(Gravity.BOTTOM);
        OperateDialogListener picClick = new OperateDialogListener(
                contactDialog, conver, chatType);

        // Group rows never offer adding a friend or creating a group, leaving the detail,
        // clear-chatlog and cancel entries.
        if (chatType == LgMessage.ChatType.GROUP) {
            view.findViewById(R.id.addFriend).setVisibility(View.GONE);
            view.findViewById(R.id.addCrowd).setVisibility(View.GONE);
        } else {
            // parseNetData falls back to 0 when IsContact is missing from the reply, so a missing
            // field also shows the add-friend entry; any non-zero value hides it.
            if (conver.getIsContact() == 0) {
                view.findViewById(R.id.addFriend).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.addFriend).setVisibility(View.GONE);
            }

            // Group creation is hidden when the friend-group count is 0 or the user type is 0 or
            // 6. A user type of -1, which parseNetData sets when the field is absent, leaves the
            // entry visible as long as the count is positive.
            if ((conver.getFriendGroup().getCount() == 0)//没有分组情况
                    || conver.getUserType() == 0 || 6 == conver.getUserType()) {
                //未激活与孤儿 不让创建群组
                view.findViewById(R.id.addCrowd).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.addCrowd).setVisibility(View.VISIBLE);
            }

        }
        view.findViewById(R.id.userDetail).setOnClickListener(picClick);
        view.findViewById(R.id.addFriend).setOnClickListener(picClick);
        view.findViewById(R.id.addCrowd).setOnClickListener(picClick);
        view.findViewById(R.id.clearChatlog).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        contactDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        netGetConvers();
        ChatManager.getInstance().addMsgListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ChatManager.getInstance().removeMsgListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onMessage(LgMessage message) {
        // Messages of any other operate type are ignored entirely.
        if(message.operateType == LgMessage.OperateType.CHAT || message.operateType == LgMessage.OperateType.GROUP){
            // The content is escaped before the Conver is built from it, so the row shows the
            // escaped text.
            message.setContent(StringUtil.escape(message.getContent()));
            // The new Conver carries only what the message holds. Stick state, stick time, contact
            // flag, friend group and unread count are copied from the existing row below.
            Conver addConver = new Conver(message);
            Conver mapConver = converMap.get(addConver.getSenderID());
            if (mapConver != null) {//更新最新消息
                int count = mapConver.getCount() + 1;
                addConver.setCount(count);
                addConver.setStick(mapConver.getStick());
                addConver.setStickTime(mapConver.getStickTime());
                addConver.setIsContact(mapConver.getIsContact());
                addConver.setFriendGroup(mapConver.getFriendGroup());
                // Removing the old object first keeps the insertion scan below from stopping at
                // the stale row of the same sender.
                if (converList.contains(mapConver)) {
                    converList.remove(mapConver);
                }
                // put() on a key that is already there keeps its old slot in a LinkedHashMap, so
                // converMap is rebuilt from converList below once the new order is set, and a
                // later notifyDataByMap(converMap) redraws in that order.
                converMap.put(addConver.getSenderID(), addConver);
                // After the removal, an empty list means the sender was the only row, so it simply
                // goes first.
                if (converList.size() > 0) {
                    if (addConver.getStick() != 1) {//不是置顶，则加在置顶会话之后
                        for (int i = 0; i < converList.size(); i++) {
                            if (converList.get(i).getStick() != 1) {
                                converList.add(i, addConver);
                                break;
                            }
                        }
                        if (!converList.contains(addConver)) {//全部都是置顶会话，加在末尾
                            converList.add(addConver);
                        }
                    } else {//表示是置顶，加在最前面
                        converList.add(0, addConver);
                    }
                } else {
                    converList.add(0, addConver);
                }
                // Rebuilding the map from the list reinserts every entry in list order, so the map
                // and the list agree again.
                converMap.clear();
                for (Conver c : converList) {
                    converMap.put(c.getSenderID(), c);
                }

                try {
                    // Only the view changes are posted to the UI thread; the list and map were
                    // already updated on whichever thread called onMessage. Any exception thrown
                    // while posting is swallowed.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The panel is swapped only if it was showing, so the first live
                            // message after an empty state reveals the list.
                            if (mNoConverLL.getVisibility() == View.VISIBLE) {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                }
            } else {//重新获取
                // An unknown sender has no stick or friend-group data locally, so the whole list
                // is fetched again instead of building a row.
                netGetConvers();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONVER_CROWD && resultCode == 110) {
            converMap.remove("_group_msg_");
            dbDeleteConver("_group_msg_");
            netDeleteConver("_group_msg_");
            adapter.notifyDataByMap(converMap);
        }
    }

    /**
     * Shows the empty panel with the no-data image when the map is empty, and otherwise shows the
     * list. It reads only the map, so callers update the map before calling it.
     */
    private void refresh() {
        if (converMap.size() <= 0) {
            mNoConverLL.setVisibility(View.VISIBLE);
            mClickRefreash.setVisibility(View.VISIBLE);
            mNoConverIV.setImageResource(R.drawable.global_nodata_image);
            mNoConverTV.setText(R.string.real_has_no_conver);
            mLLConver.setVisibility(View.GONE);
        } else {
            mNoConverLL.setVisibility(View.GONE);
            mLLConver.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks with the server whether the current user still belongs to the group before its chat
     * opens. groupID and groupType go into the query string, and the user ID goes in lower case.
     */
    private void getIsUserInGroup(String groupID, int groupType, final int position, final Conver conver) {
        String url = ChatManager.getInstance().getConverAddress()
                + "friendgroup/getUserBelongToGroup?userID="
                + ChatManager.getInstance().getUserID().toLowerCase()
                + "&groupID=" + groupID + "&groupType=" + groupType;
        netUtils.get(url, null, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string1) {
                super.success(string1);
                //检测用户是否在群内
                try {
                    JsonObject result = netUtils.getResult(string1).getAsJsonObject();
                    int status = result.get("status").getAsInt();
                    // Status 1 with isBelong 1 opens the group chat and passes whether the row had
                    // unread messages. Any other isBelong value shows a notice and asks the server
                    // to remove the conversation, which on success also drops it from the map.
                    if (status == 1) {
                        if (result.get("isBelong").getAsInt() == 1) {
                            LgChatActivity.goToChatActivityByCrowd(activity, conver.getSenderID(),
                                    conver.getSenderName(), conver.getSenderFace(), conver.getSenderType(),
                                    conver.getCount() > 0 ? true : false, true);
                        } else {
                            toast(R.string.real_check_user_in_group);
                            netDeleteConver(conver.getSenderID());
                        }
                        // Both status branches return here; only parse failures fall through to
                        // the generic error toast below.
                        return;
                    } else {
                        toast("系统异常！请稍后再试");
                        return;
                    }
                } catch (Exception e) {
                }
                toast("系统异常！请稍后再试");
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                try {
                    if (error == NetUtils.ERROR_NO_NETWORK) {
                        toast(R.string.real_network_no_network);
                    } else if (error == NetUtils.ERROR_TIMEOUT) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_sys_error);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void toast(int resId) {
        ToastUtil.toast(activity, resId);
    }

    private void toast(String st) {
        ToastUtil.toast(activity, st);
    }

    /**
     * Loads the rows saved for the current user, ordered by sendTime, into the map and redraws.
     * converList is not filled here; the redraw goes through notifyDataByMap. A duplicate sender
     * ID keeps the first row's position but takes the later row's value.
     */
    private void dbGetConvers() throws DbException {
        converMap.clear();
        List<Conver> list = dbUtils.findAll(Selector
                .from(Conver.class)
                .where("currentUserID", "=",
                        ChatManager.getInstance().getUserID()).orderBy(
                        "sendTime", true));
        // On a null result the map stays cleared and the adapter is not notified, so whatever it
        // last drew remains.
        if (list != null) {
            Iterator<Conver> iterator = list.iterator();
            while (iterator.hasNext()) {
                Conver conver = iterator.next();
                converMap.put(conver.getSenderID(), conver);
            }
            adapter.notifyDataByMap(converMap);
        }
    }

    /**
     * Replaces the user's saved rows with the given list by deleting first and then calling
     * saveAll. If saveAll fails after the delete succeeded, the table has none of the user's rows
     * until the next successful save.
     */
    private void dbSaveConver(List<Conver> list) {
        try {
            dbUtils.delete(Conver.class, WhereBuilder.b("currentUserID", "=",
                    ChatManager.getInstance().getUserID().toLowerCase()));
            dbUtils.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties memory and the table for the current user, and is used when the server reports
     * status -2 for the list.
     */
    private void dbDeleteAllConver() {
        converMap.clear();
        converList.clear();
        adapter.notifyDataSetChanged();
        try {
            dbUtils.delete(Conver.class, WhereBuilder.b("currentUserID", "=",
                    ChatManager.getInstance().getUserID().toLowerCase()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the conversation row by its ID, then removes stored messages using the in-memory
     * entry for that ID. The ID therefore has to still be in converMap for messages to go too.
     * Database errors are swallowed.
     */
    public void dbDeleteConver(String converID) {
        try {
            dbUtils.deleteById(Conver.class, converID);
            Conver conver = converMap.get(converID);
            if (conver != null) {
                //删除会话时删除本地消息记录
                if (conver.getSenderType() == 0) {//个人
                    String userID = ChatManager.getInstance().getUserID().toLowerCase();
                    dbUtils.delete(
                            LgMessage.class,
                            WhereBuilder.b("receiverId", "=", conver.getSenderID()).and("senderId", "=", userID)
                                    .or("senderId", "=", conver.getSenderID()).and("receiverId", "=", userID)
                    );
                } else if (conver.getSenderType() > 0) {//群
                    // For groups, every message addressed to the group ID is deleted. A negative
                    // sender type, the system row, keeps its messages.
                    dbUtils.delete(LgMessage.class, WhereBuilder.b("receiverId", "=", conver.getSenderID()));
                }
            }
        } catch (DbException e) {
        }
    }

    /**
     * Central reload that first shows the progress dialog. If the conversation server address is
     * not known yet, AddressTask resolves it and calls back into this method. Otherwise it
     * requests the user's unread counts and last contents with msgType 2, then rebuilds the list,
     * map, local table and empty state from the reply.
     */
    private void netGetConvers() {
        showProgressDialog();
        String converAddress = ChatManager.getInstance().getConverAddress();
        if (TextUtils.isEmpty(converAddress)) {
            new AddressTask().execute();
        } else {
            String userID = ChatManager.getInstance().getUserID();
            String url = ChatManager.getInstance().getConverAddress()
                    + "recentchats/getUnreadMsgCountAndLastContent?userID="
                    + userID + "&msgType=2";
            netUtils.get(url, null, activity, false, new NetUtils.SimpleNetCallBack() {
                @Override
                public void success(String string1) {
                    super.success(string1);
                    // Results that arrive after the host activity is finishing are dropped,
                    // leaving the dialog as it is.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    try {
                        JsonObject result = netUtils.getResult(string1).getAsJsonObject();
                        int status = result.get("status").getAsInt();
                        // Both collections are cleared before the status is examined, so every
                        // status leaves them empty until they are refilled below.
                        converMap.clear();
                        converList.clear();
                        if (status == 1) {

                            mNoConverLL.setVisibility(View.GONE);
                            mLLConver.setVisibility(View.VISIBLE);

                            // Elements are parsed in server order. One element that parseNetData
                            // cannot read throws, stopping the loop with the list partly filled
                            // and the map still empty.
                            JsonArray array = result.get("data").getAsJsonArray();
                            if (array != null && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    Conver parseConver = parseNetData(array.get(i).getAsJsonObject());
                                    converList.add(parseConver);
                                }
                            }
                            // The map is built from the list in server order, and the same list is
                            // written to the database before the redraw.
                            if (converList.size() > 0) {
                                Iterator<Conver> iterator = converList.iterator();
                                while (iterator.hasNext()) {
                                    Conver conver = iterator.next();
                                    converMap.put(conver.getSenderID(), conver);
                                }
                                dbSaveConver(converList);
                                adapter.notifyDataByMap(converMap);
                            } else {
                                // An empty reply still notifies the adapter, then refresh shows
                                // the no-data panel.
                                adapter.notifyDataSetChanged();
                                refresh();
                            }
                        } else if (status == -2) {
                            // Status -2 clears memory and the user's table, then shows the empty
                            // panel.
                            dbDeleteAllConver();
                            refresh();
                        } else {
                            toast(R.string.real_sys_error);
                        }
                    } catch (Exception e) {
                        toast(R.string.real_sys_error);
                    }
                }

                @Override
                public void fail(int error) {
                    super.fail(error);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    // Each failure keeps cached rows visible when the map has any entries. Only an
                    // empty map switches to the error panel, with the no-network image and a
                    // message chosen by error type; ERROR_EXTRA and unknown codes share the same
                    // message.
                    switch (error) {
                        case NetUtils.ERROR_NO_NETWORK:    //无网络
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV.setImageResource(R.drawable.nonetwork_image_view);
                                mNoConverTV.setText(R.string.real_network_no_network);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                            break;
                        case NetUtils.ERROR_TIMEOUT: //网络超时
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV.setImageResource(R.drawable.nonetwork_image_view);
                                mNoConverTV.setText(R.string.real_network_timeout);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                            break;
                        case NetUtils.ERROR_EXTRA:    //请求异常
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV.setImageResource(R.drawable.nonetwork_image_view);
                                mNoConverTV.setText(R.string.real_network_error);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:    //未知原因
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV.setImageResource(R.drawable.nonetwork_image_view);
                                mNoConverTV.setText(R.string.real_network_error);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Required fields are read directly, so a missing one throws and netGetConvers reports a
     * system error. Optional fields fall back: userType to -1 and IsContact to 0, and sign is left
     * unset. The keys IsContact and FriendGroup are capitalised differently from the others.
     */
    private Conver parseNetData(JsonObject json) {
        Conver conver = new Conver();
        conver.setSenderType(json.get("senderType").getAsInt());
        conver.setSenderID(json.get("senderID").getAsString());
        conver.setSenderName(json.get("senderName").getAsString());
        conver.setSenderFace(json.get("senderFace").getAsString());
        try {
            conver.setUserType(json.get("userType").getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
            conver.setUserType(-1);
        }
        try {
            conver.setSign(json.get("sign").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        conver.setFromID(json.get("fromID").getAsString());
        conver.setFromName(json.get("fromName").getAsString());
        conver.setFromFace(json.get("fromFace").getAsString());
        conver.setContent(json.get("content").getAsString());
        conver.setSendTime(json.get("sendTime").getAsString());
        conver.setCount(json.get("count").getAsInt());
        conver.setStick(json.get("stick").getAsInt());
        conver.setStickTime(json.get("stickTime").getAsString());
        try {
            conver.setIsContact(json.get("IsContact").getAsInt());
        } catch (Exception e) {
            conver.setIsContact(0);
        }
        Conver.FriendGroupBean friendGroup = parseFriendGroupData(json.get
                ("FriendGroup").getAsJsonObject());
        conver.setFriendGroup(friendGroup);
        return conver;
    }

    /**
     * Groups are read only when Count is above 0. With a count of 0, the bean's group list is
     * never set.
     */
    private Conver.FriendGroupBean parseFriendGroupData(JsonObject obj) {
        Conver.FriendGroupBean friendGroup = new Conver.FriendGroupBean();
        friendGroup.setCount(obj.get("Count").getAsInt());

        if (friendGroup.getCount() > 0) {
            List<Conver.FriendGroupBean.GroupsBean> groupList = new ArrayList<>();
            JsonArray groups = obj.get("Groups").getAsJsonArray();
            for (int i = 0; i < groups.size(); i++) {
                JsonObject jsonObject = groups.get(i).getAsJsonObject();
                Conver.FriendGroupBean.GroupsBean groupListData = parseGroupListData(jsonObject);
                groupList.add(groupListData);
            }
            friendGroup.setGroups(groupList);
        }
        return friendGroup;
    }

    private Conver.FriendGroupBean.GroupsBean parseGroupListData(JsonObject jsonObject) {
        Conver.FriendGroupBean.GroupsBean groupsBean = new Conver
                .FriendGroupBean.GroupsBean();
        groupsBean.setFriendGroupID(jsonObject.get("FriendGroupID").getAsString());
        groupsBean.setFriendGroupName(jsonObject.get("FriendGroupName").getAsString());
        return groupsBean;
    }

    /**
     * Asks the server to remove the conversation for this user. The local map and panel change
     * only when the reply's status is 1; any other status or a parse failure closes the dialog
     * without a message. The local table is not touched here.
     */
    public void netDeleteConver(final String deleteID) {
        showProgressDialog();
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress()
                + "recentchats/removeRecentMessage";
        RequestParams pm = netUtils.getParams(new String[]{"userID",
                "chatObjectID"}, new String[]{userID, deleteID});
        netUtils.get(url, pm, activity, false, new NetUtils.SimpleNetCallBack() {

            @Override
            public void success(String string1) {
                super.success(string1);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                try {
                    // Unlike the other handlers, this one parses the reply directly with
                    // JsonParser instead of going through netUtils.getResult.
                    JsonObject jo = new JsonParser().parse(string1).getAsJsonObject();
                    int result = jo.get("status").getAsInt();
                    if (result == 1) {
                        toast("聊天记录删除成功");
                        converMap.remove(deleteID);
                        adapter.notifyDataByMap(converMap);
                        if (converMap.size() <= 0) {
                            mNoConverLL.setVisibility(View.VISIBLE);
                            mClickRefreash.setVisibility(View.VISIBLE);
                            mNoConverIV
                                    .setImageResource(R.drawable.global_nodata_image);
                            mNoConverTV.setText(R.string.real_has_no_conver);
                            mLLConver.setVisibility(View.GONE);
                        } else {
                            mNoConverLL.setVisibility(View.GONE);
                            mLLConver.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void fail(int error) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                super.fail(error);
                dismissProgressDialog();
                if (error == NetUtils.ERROR_NO_NETWORK) {
                    toast(R.string.real_network_no_network);
                } else if (error == NetUtils.ERROR_TIMEOUT) {
                    toast(R.string.real_network_timeout);
                } else {
                    toast(R.string.real_sys_error);
                }
            }
        });
    }

    /**
     * Pins a conversation on the server. On success the local order is not edited; netGetConvers
     * fetches the whole list again and replaces it.
     */
    private void stickMsg(String chatObjectID) {
        showProgressDialog();
        String userID = ChatManager.getInstance().getUserID();
        String url = ChatManager.getInstance().getConverAddress() + "recentchats/stickMessage";
        RequestParams pm = netUtils.getParams(new String[]{"userID", "chatObjectID"}, new String[]{userID, chatObjectID});
        netUtils.get(url, pm, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                    dismissProgressDialog();
                    // An empty reply closes the dialog and returns without a message.
                    if (TextUtils.isEmpty(string)) {
                        return;
                    }
                    JsonObject parse = (JsonObject) netUtils.getResult(string);
                    int status = parse.get("status").getAsInt();
                    // Status -2 gets its own repeated-stick message, while -1, -3 and every other
                    // code show the same generic failure.
                    switch (status) {
                        case 1://置顶成功
                            toast("置顶成功！");
                            netGetConvers();
                            break;
                        case -3:
                            toast("置顶失败！请稍后再试");
                            break;
                        case -2://重复置顶
                            toast("置顶失败！请勿重复置顶");
                            break;
                        case -1://置顶失败
                            toast("置顶失败！请稍后再试");
                            break;
                        default:
                            toast("置顶失败！请稍后再试");
                            break;

                    }
                } catch (Exception e) {
                    toast("置顶失败！请稍后再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Works like stickMsg: status 1 reloads the list, any other status or a parse error shows a
     * failure message, and an empty reply shows nothing.
     */
    private void unStickMsg(String chatObjectID) {
        showProgressDialog();
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress() + "recentchats/unStickMessage";
        RequestParams pm = netUtils.getParams(new String[]{"userID", "chatObjectID"}, new String[]{userID, chatObjectID});
        netUtils.get(url, pm, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                try {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(string)) {
                        JsonObject parse = (JsonObject) netUtils.getResult(string);
                        int status = parse.get("status").getAsInt();
                        if (1 == status) {
                            toast("取消置顶成功！");
                            netGetConvers();
                        } else {
                            toast("取消置顶失败！请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    toast("取消置顶失败！请稍后再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                dismissProgressDialog();
            }

        });
    }

    /**
     * The chat type picks both the endpoint and the name of the second parameter, with
     * chatObjectID as its value. Example: SINGLE sends userID and toID to
     * chatlog/clearSingleChatLog, and any other type sends userID and groupID to
     * chatlog/clearGroupChatLog.
     */
    private void clearChatlog(final String chatObjectID, LgMessage.ChatType chatType) {
        showProgressDialog();
        String userID = ChatManager.getInstance().getUserID();
        String url;
        String[] key;
        if (chatType == LgMessage.ChatType.SINGLE) {
            url = ChatManager.getInstance().getConverAddress() + "chatlog/clearSingleChatLog";
            key = new String[]{"userID", "toID"};
        } else {
            url = ChatManager.getInstance().getConverAddress() + "chatlog/clearGroupChatLog";
            key = new String[]{"userID", "groupID"};
        }
        String[] value = new String[]{userID, chatObjectID};
        RequestParams pm = netUtils.getParams(key, value);
        netUtils.get(url, pm, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string1) {
                super.success(string1);
                try {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(string1)) {
                        JsonObject parse = (JsonObject) netUtils.getResult(string1);
                        int status = parse.get("status").getAsInt();
                        if (1 == status) {
                            toast("清空聊天记录成功");
                            // On success the row is dropped from the map and the panel is updated.
                            // The local table and stored messages are not changed here.
                            converMap.remove(chatObjectID);
                            adapter.notifyDataByMap(converMap);
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV
                                        .setImageResource(R.drawable.global_nodata_image);
                                mNoConverTV.setText(R.string.real_has_no_conver);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                        } else {
                            toast("清空聊天记录失败！请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    toast("清空聊天记录失败！请稍后再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                dismissProgressDialog();
            }

        });
    }

    /**
     * Clears the user's group system messages on the server, then drops the fixed "_group_msg_"
     * entry, the same key onActivityResult uses for that row.
     */
    private void clearSysMsg() {
        showProgressDialog();
        String userID = ChatManager.getInstance().getUserID().toLowerCase();
        String url = ChatManager.getInstance().getConverAddress() + "chatlog/clearGroupSystemMessages";
        RequestParams pm = netUtils.getParams(new String[]{"userID"}, new String[]{userID});
        netUtils.get(url, pm, activity, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string1) {
                super.success(string1);
                try {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(string1)) {
                        JsonObject parse = (JsonObject) netUtils.getResult(string1);
                        int status = parse.get("status").getAsInt();
                        if (1 == status) {
                            toast("清空系统消息成功");
                            converMap.remove("_group_msg_");
                            adapter.notifyDataByMap(converMap);
                            if (converMap.size() <= 0) {
                                mNoConverLL.setVisibility(View.VISIBLE);
                                mClickRefreash.setVisibility(View.VISIBLE);
                                mNoConverIV
                                        .setImageResource(R.drawable.global_nodata_image);
                                mNoConverTV.setText(R.string.real_has_no_conver);
                                mLLConver.setVisibility(View.GONE);
                            } else {
                                mNoConverLL.setVisibility(View.GONE);
                                mLLConver.setVisibility(View.VISIBLE);
                            }
                        } else {
                            toast("清空聊天记录失败！请稍后再试");
                        }
                    }
                } catch (Exception e) {
                    toast("清空聊天记录失败！请稍后再试");
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                dismissProgressDialog();
            }

        });
    }

    /**
     * Creates the dialog on first use and afterwards only shows it again, so overlapping requests
     * share one dialog and the first reply to dismiss it hides it for all of them. Exceptions are
     * swallowed.
     */
    public void showProgressDialog() {
        try {
            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else if (!proDialog.isShowing()) {
                proDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * cancel is called only when the dialog is showing, so extra calls do nothing.
     */
    public void dismissProgressDialog() {
        try {
            if ((proDialog != null) && proDialog.isShowing()) {
                proDialog.cancel();
            }
        } catch (Exception e) {
        }
    }


    /**
     * A row with stick 1 is unpinned, and a row with any other stick value is pinned.
     */
    private class ClickTopButton implements ConversAdapter.ClickTopButton {

        @Override
        public void clickTopButton(Conver conver) {
            //有置顶
            if (1 == conver.getStick()) {
                unStickMsg(conver.getSenderID());
            } else {
                stickMsg(conver.getSenderID());
            }
        }
    }

    /**
     * Sender type 0 opens the single-chat menu and -1 asks to clear system messages. Any other
     * value is treated as a group.
     */
    private class CliclMoreOperateButton implements ConversAdapter.ClickMoreOperateButton {

        @Override
        public void clickMoreOperateButton(int position) {
            // position indexes converList, so the list has to match the rows the adapter shows.
            Conver con = converList.get(position);
            if (con.getSenderType() == 0) {//个人
                showChatOperateMenu(con, LgMessage.ChatType.SINGLE);
            } else if (con.getSenderType() == -1) {//系统
                createClearSysMsgDialog(R.string.real_clear_group_message);
            } else {
                showChatOperateMenu(con, LgMessage.ChatType.GROUP);
            }
        }
    }

    /**
     * The unread flag is computed before any reset. Only the system row has its local count set to
     * 0, right before its screen opens; person and group rows keep their counts.
     */
    private class ConverItemClickListener implements OnListItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Conver conver = converList.get(position);
            int type = conver.getSenderType();

            boolean flag = conver.getCount() > 0 ? true : false;
            if (type == -1) {//系统
                Intent intent = new Intent(activity, CrowdConverActivity.class);
                intent.putExtra("isHaveNew", flag);
                conver.setCount(0);
                startActivityForResult(intent, REQUEST_CONVER_CROWD);
            } else if (type == 0) {//个人
                LgChatActivity.goToChatActivityByContact(activity, conver.getSenderID(),
                        conver.getSenderName(), conver.getSenderFace(), flag, true);
            } else {//群
                // A group chat opens only after getIsUserInGroup confirms membership.
                getIsUserInGroup(conver.getSenderID(), conver.getSenderType(), position, conver);
            }

        }
    }

    /**
     * Holds the dialog and the row it was opened for. onClick handles every menu button and then
     * dismisses the dialog, cancel included.
     */
    private class OperateDialogListener implements View.OnClickListener {
        private AlertDialog diaialog;
        private Conver conver;
        private LgMessage.ChatType chatType;

        public OperateDialogListener(AlertDialog dialog, Conver conver,
                                     LgMessage.ChatType chatType) {
            this.diaialog = dialog;
            this.conver = conver;
            this.chatType = chatType;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.userDetail) {// 个人详情
                // User details receive the user ID and flags that mark the chat and conversation
                // origin. isContact is false only when IsContact is 0.
                if (chatType == LgMessage.ChatType.SINGLE) {
                    Intent intent = new Intent(ConversFragment.this
                            .getActivity(), UserDetailsActivity.class);
                    intent.putExtra("userID",
                            conver.getSenderID());

                    intent.putExtra("isFromChat", true);
                    intent.putExtra("fromConver", true);
                    if (conver.getIsContact() == 0){
                        intent.putExtra("isContact", false);
                    }else {
                        intent.putExtra("isContact",true);}


                    startActivity(intent);
                } else {//群详情
                    // Group details receive a Crowd built from the row, with the sender type used
                    // as the group type.
                    Intent intent = new Intent(ConversFragment.this
                            .getActivity(), CrowdDetailsActivity.class);
                    Crowd crowd = new Crowd();
                    crowd.setGroupID(conver.getSenderID());
                    crowd.setGroupName(conver.getSenderName());
                    crowd.setGroupFace(conver.getSenderFace());
                    crowd.setGroupType(conver.getSenderType());
                    intent.putExtra("crowd", crowd);
                    intent.putExtra("isFromChat", true);
                    startActivity(intent);
                }
            } else if (id == R.id.addFriend) {// 加为联系人
                Intent intent = new Intent();
                intent.setClass(ConversFragment.this.getActivity(), ContactSetActivity.class);
                intent.putExtra("FromConver", true);
                intent.putExtra("ContactID", conver.getSenderID());
                startActivity(intent);
            } else if (id == R.id.addCrowd) {// 建群
                Intent intent1 = new Intent();
                intent1.setClass(activity, CrowdSetActivity.class);
                intent1.putExtra("InviteID", conver.getSenderID());
                intent1.putExtra("FromContact", true);
                startActivity(intent1);
            } else if (id == R.id.clearChatlog) {
                // Clearing shows a confirmation dialog first instead of clearing at once.
                createClearChatlogDialog(R.string.real_sure_clear_chatlog,
                        conver.getSenderID(), chatType);
            }
            diaialog.dismiss();
        }
    }


    /**
     * Resolves the conversation server address off the UI thread. An empty result returns false
     * and finishes the host activity; otherwise the address is stored in ChatManager and the
     * reload is retried.
     */
    private class AddressTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            String converAddress = AddressUtil.getNodeJsBsPath();
            if (TextUtils.isEmpty(converAddress)) {
                return false;
            } else {
                ChatManager.getInstance().setConverAddress(converAddress);
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (result) {
                netGetConvers();
            } else {
                activity.finish();
            }
        }

    }

    /**
     * Stores the HTTP server address in ChatManager from a plain background thread. Unlike
     * AddressTask, it has no callback and does not check the value.
     */
    private class NetGetHttpResPath extends Thread {

        @Override
        public void run() {
            super.run();
            String address = AddressUtil.getHttpServerPath();
            ChatManager.getInstance().setHttpAddress(address);
        }
    }

}
