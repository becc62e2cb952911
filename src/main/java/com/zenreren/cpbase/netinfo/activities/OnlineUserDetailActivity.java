/*
 * Shows a pull-to-refresh list of online users fetched from the server, with a sort popup and a
 * filter popup that narrow each request by user type and machine type. Intent extras seed the
 * filter state and the environment type, and the environment type decides which group of user-type
 * buttons the filter popup shows. The fields userType, machineType and sortValue are shared state:
 * the popup listeners write them and netGetOnlineUserDetail reads them to build every request.
 * Responses become beans in mData, after which initData or the fail branch decides whether the
 * list or the empty-state layout is shown.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.netinfo.adapter.OnlineUserDetailAdapter;
import com.zenreren.cpbase.netinfo.bean.OnlineUserDetailBean;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 在线用户详细
 */
public class OnlineUserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for the adapter. The same instance is handed to OnlineUserDetailAdapter in init
     * and is only cleared and refilled in place, never replaced, so every change here must be
     * followed by adapter.notifyDataSetChanged() before the list view shows it. The success and
     * fail callbacks are the only writers, and the success path clears it only after an error code
     * of 0.
     */
    private ArrayList<OnlineUserDetailBean> mData;//数据源
    private LinearLayout mBtnLL;//两个筛选按钮
    /**
     * Opens the sort popup through this activity's onClick; the click listener is attached in
     * registeListener, so it does nothing until that has run.
     */
    private TextView mSort;//排序
    /**
     * Opens the filter popup through onClick. The popup is placed at the bottom of the screen, not
     * next to this view, so this view only triggers it.
     */
    private TextView mFiltrate;//筛选
    /**
     * Wrapper that binds the refresh view, the empty header and the adapter together. It stays
     * null until init creates it, which is why registeListener, which sets its refresh listener,
     * can only run after init.
     */
    private PullListView mPullListView = null;
    /**
     * Pull-to-refresh widget from the layout. It is not used directly; it is handed to
     * mPullListView.setView, and the list inside it is reached through
     * mPullListView.getListView().
     */
    private PullToRefreshListView mRefreshListView;
    /**
     * Used only as the parent passed to showAtLocation when the filter popup opens; it supplies
     * the window the popup attaches to.
     */
    private LinearLayout contentLayout;
    /**
     * Built once in init from mData, environmentType and isFromEDU; the refresh paths only call
     * notifyDataSetChanged on it.
     */
    private OnlineUserDetailAdapter adapter;
    /**
     * Replaced by a new PopupWindow each time the sort button is tapped. The popup's touch
     * listener and SortMenuClickListener both dismiss whatever window this field holds at the
     * moment they run, so it must be assigned before either can fire.
     */
    private PopupWindow sortWindow;//排序
    /**
     * Replaced by a new PopupWindow each time the filter button is tapped; the confirm button in
     * FiltrateClickListener and the popup's touch listener dismiss the window stored here.
     */
    private PopupWindow filtrateWindow;//筛选
    /**
     * Created by the first request and reused afterwards. Each request shows it, and both callback
     * paths cancel it first thing, so it never outlives a finished request.
     */
    private ProDialog proDialog;
    /**
     * Builds request parameters, sends the GET and unwraps the response body; one instance serves
     * every request this screen makes.
     */
    private NetUtils netUtils;
    /**
     * Either "ASC" or "DESC". init sets "ASC" and only SortMenuClickListener changes it. It is the
     * last request argument and also decides which arrow is highlighted when the sort popup opens.
     */
    private String sortValue;//排序
    /**
     * Empty and error overlay obtained from BaseActivity. initData hides it when rows exist and
     * otherwise gives it a no-data message; the no-network and timeout failures give it
     * NETWORK_ERROR with a matching message instead.
     */
    private EmptyLayout mEmptyLayout;
    /**
     * Machine filter sent with each request. 0 comes from the intent default or the All button;
     * the popup's other buttons set 1, 3 or 4. initData treats 0 together with userType -1 as the
     * unfiltered case when choosing its empty message.
     */
    private int machineType;//机器类型
    /**
     * User filter sent with each request; -1 is both the intent default and what every All button
     * sets. The filter popup writes this field as soon as a button is tapped, before the confirm
     * button sends anything, so a tapped but unconfirmed choice is still in effect for the next
     * request.
     */
    private int userType;//用户类型
    /**
     * Read once from the intent and never changed. It chooses which user-type button group the
     * filter popup shows and which rows of that group are made visible, and it is also passed to
     * the adapter.
     */
    private int environmentType;
    /**
     * Copied from CommonGlobal in init and again in onResume, so every request made after
     * returning to this screen uses the current global value rather than the one read at creation.
     */
    private String mBaseUrl;//服务器地址
    /**
     * Copied from CurrentUser in init and onResume and handed to netUtils.getParams with each
     * request.
     */
    private String mToken;//用户token
    /**
     * Passed to the adapter when it is built; nothing else in this class reads it.
     */
    private boolean isFromEDU = false;
    /**
     * First request argument. init replaces a missing or empty extra with an empty string, so the
     * parameter array never carries null in this slot.
     */
    private String schoolID;

    /**
     * Sets the layout before any view lookup, then runs setup in a fixed order that the following
     * three calls depend on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_user_detail_layout);
        // findView must run first because init hands mRefreshListView to the list wrapper. init
        // must precede registeListener because it creates mPullListView, whose refresh listener
        // registeListener sets; swapping them would dereference a null field. init also starts the
        // first request, so loading begins before the sort and filter buttons respond to taps.
        findView();
        init();
        registeListener();
    }

    /**
     * Looks up the views kept as fields. Every id belongs to online_user_detail_layout, so this
     * only works after setContentView has inflated it.
     */
    private void findView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshListView);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        mBtnLL = (LinearLayout) findViewById(R.id.buttonLL);
        mSort = (TextView) findViewById(R.id.sort);
        mFiltrate = (TextView) findViewById(R.id.filtrate);
    }

    /**
     * Reads the intent extras into the filter state, builds the list wrapper and adapter, sets the
     * initial sort and sends the first request. Everything that request and its callbacks touch,
     * namely netUtils, mData, adapter, mEmptyLayout and sortValue, is assigned before
     * netGetOnlineUserDetail is called, so moving that call earlier would break the callbacks.
     */
    private void init() {
        // setLeftEvent receives this activity as the click handler; onClick finishes the screen
        // when the clicked id is ivActionBarLeft.
        setLeftEvent(this);
        setCenterTitle("在线用户信息");
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        // A missing extra gives -1 for the user filter and 0 for the machine filter, the same
        // values the All buttons set, so a caller that passes neither gets the unfiltered list and
        // the plain empty message.
        userType = getIntent().getIntExtra("UserType", -1);
        machineType = getIntent().getIntExtra("MachineType", 0);
        // The default of 0 matches none of the branches in showFiltrateWindow, so for a caller
        // that omits this extra the popup keeps the visibility and styling its layout defines.
        environmentType = getIntent().getIntExtra("EnvironmentType", 0);
        schoolID = getIntent().getStringExtra("SchoolID");
        isFromEDU = getIntent().getBooleanExtra("IsFromEDU", false);
        // getStringExtra returns null when the extra is absent, and this check turns null or an
        // empty value into an empty string before it is placed first in the request arguments.
        if (TextUtils.isEmpty(schoolID)) {
            schoolID = "";
        }
        netUtils = new NetUtils();
        mData = new ArrayList<>();
        // The empty layout comes from BaseActivity; the pixel size of
        // info_switch_w_setting_activity is read with getDimensionPixelSize and passed to
        // setShouldSubHeight.
        mEmptyLayout = getEmptyLayout();
        int height = getResources().getDimensionPixelSize(R.dimen.info_switch_w_setting_activity);
        mEmptyLayout.setShouldSubHeight(height);
        // The wrapper receives the refresh view, a null second argument, the empty header view and
        // the adapter. Only after setView returns is the inner ListView available through
        // getListView, where the divider is removed so rows have no separator lines.
        mPullListView = new PullListView();
        adapter = new OnlineUserDetailAdapter(this, mData, environmentType, isFromEDU);
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(), adapter, true, true);
        mPullListView.getListView().setDivider(null);
        // Ascending order for the first request, and the reason the up arrow is highlighted the
        // first time the sort popup opens.
        sortValue = "ASC";
        // First load. It uses the filters taken from the intent, so the list shown on entry
        // already matches them.
        netGetOnlineUserDetail();
    }

    /**
     * Both buttons route to this activity's onClick. The refresh listener only ends the pull
     * gestures; it does not reload data.
     */
    private void registeListener() {
        mSort.setOnClickListener(this);
        mFiltrate.setOnClickListener(this);
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing these on resume means a later sort or filter request picks up a base address
        // or token that changed elsewhere while this screen was in the background. The request
        // sent from init used the values read there.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    /**
     * Dispatches by view id: the action-bar left icon finishes the activity, and the sort and
     * filter buttons open their popups with the tapped view as argument. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.sort:
                showSortWindow(v);
                break;
            case R.id.filtrate:
                showFiltrateWindow(v);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh sort popup on every call: inflates the menu, creates the window, shows it
     * offset from the sort button, highlights the arrow for the current sortValue and wires both
     * arrows to a single SortMenuClickListener. Nothing is requested until an arrow is tapped;
     * closing the popup any other way leaves sortValue unchanged.
     */
    private void showSortWindow(View parent) {
        View mMenuView = getLayoutInflater().inflate(R.layout.online_sort_layout, null);
        // 实例化一个PopueWindow对象
        sortWindow = new PopupWindow(mMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inner layout that carries the slide-in animation; the window itself animates with
        // PopupDownAnimation.
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.online_layout);
        ImageView timeUpIV = (ImageView) mMenuView.findViewById(R.id.ivTimeSpanUp);
        ImageView timeDownIV = (ImageView) mMenuView.findViewById(R.id.ivTimeSpanDown);
        SortMenuClickListener listener = new SortMenuClickListener();
        // 需要设置一下此参数，点击外边可消失
        sortWindow.setFocusable(true);
        sortWindow.setOutsideTouchable(true);
        // 设置点击menu以外其他地方以及返回键退出
        sortWindow.setBackgroundDrawable(new ColorDrawable());
        // The content layout gets its own in_from_down animation while the window uses its
        // animation style; both are set before the window is shown so the first appearance is
        // animated.
        layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
        sortWindow.setAnimationStyle(R.style.PopupDownAnimation);
        // The vertical offset is the negated sum of the anchor's height and netinfo_sort_height.
        // With a 120 px button and a 300 px menu it comes to -420, so the window is moved up by
        // that much rather than placed below the button. The helper is inherited and takes the
        // window as its first argument.
        int height = getResources().getDimensionPixelSize(R.dimen.netinfo_sort_height);
        showAsDropDown(sortWindow, parent, 0, -(parent.getHeight() + height));
        // Only the arrow for the current order gets a selected drawable; the other keeps the image
        // from the layout. Any value other than "DESC", including the initial "ASC", highlights
        // the up arrow.
        if ("DESC".equals(sortValue)) {
            timeDownIV.setImageResource(R.drawable.sort_down_select);
        } else {
            timeUpIV.setImageResource(R.drawable.resshare_sort_up_select);
        }
        // One listener instance serves both arrows and tells them apart by id.
        timeUpIV.setOnClickListener(listener);
        timeDownIV.setOnClickListener(listener);
        // Touches that no child consumes reach the menu root. On finger-up the popup is dismissed,
        // and returning true consumes the whole gesture, so it goes no further.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sortWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Inflates a fresh filter popup, shows it at the bottom of the screen, then uses
     * environmentType to choose the visible user-type group and userType and machineType to mark
     * the current choices. Every button, visible or not, gets the same FiltrateClickListener, and
     * only the confirm button sends a request.
     */
    private void showFiltrateWindow(View parent) {
        LayoutInflater inflater = getLayoutInflater();
        View mMenuView = inflater.inflate(R.layout.online_user_detail_filtrate_layout, null);
        // 实例化一个PopueWindow对象
        filtrateWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.filtrate_layout);
        // Confirm button; its click is the only one in this popup that calls
        // netGetOnlineUserDetail and closes the window.
        TextView surt = (TextView) mMenuView.findViewById(R.id.surtBtn);
        //普通用户
        LinearLayout normalType = (LinearLayout) mMenuView.findViewById(R.id.normalType);
        // Three alternative user-type groups: normalType, specialType1 and specialType2. Each
        // environment branch below shows exactly one of them and sets the other two to GONE.
        LinearLayout specialType1 = (LinearLayout) mMenuView.findViewById(R.id.specialType1);
        LinearLayout specialType2 = (LinearLayout) mMenuView.findViewById(R.id.specialType2);

        // Row containers inside the normal group for the 0, 1, 2 and 6 buttons. The branches only
        // ever make rows visible, never hide them, so any row a branch does not mention keeps the
        // visibility set in the layout.
        LinearLayout normalUser0LL = (LinearLayout) mMenuView.findViewById(R.id.normalUser0LL);
        LinearLayout normalUser1LL = (LinearLayout) mMenuView.findViewById(R.id.normalUser1LL);
        LinearLayout normalUser2LL = (LinearLayout) mMenuView.findViewById(R.id.normalUser2LL);
        LinearLayout normalUser6LL = (LinearLayout) mMenuView.findViewById(R.id.normalUser6LL);
        // One All button per group; each of them sets userType to -1 in FiltrateClickListener.
        TextView normalUserAll = (TextView) mMenuView.findViewById(R.id.normalUserAll);
        TextView specialUserAll = (TextView) mMenuView.findViewById(R.id.specialUserAll);
        TextView special2UserAll = (TextView) mMenuView.findViewById(R.id.special2UserAll);
        // Each button is named after the userType it sets: normalUser0 sets 0, specialUser3 sets
        // 3, special2User5 sets 5, and so on through the list.
        TextView normalUser0 = (TextView) mMenuView.findViewById(R.id.normalUser0);
        TextView normalUser1 = (TextView) mMenuView.findViewById(R.id.normalUser1);
        TextView normalUser2 = (TextView) mMenuView.findViewById(R.id.normalUser2);
        TextView normalUser6 = (TextView) mMenuView.findViewById(R.id.normalUser6);
        TextView specialUser3 = (TextView) mMenuView.findViewById(R.id.specialUser3);
        TextView specialUser4 = (TextView) mMenuView.findViewById(R.id.specialUser4);
        TextView specialUser5 = (TextView) mMenuView.findViewById(R.id.specialUser5);
        TextView specialUser6 = (TextView) mMenuView.findViewById(R.id.specialUser6);
        TextView special2User4 = (TextView) mMenuView.findViewById(R.id.special2User4);
        TextView special2User5 = (TextView) mMenuView.findViewById(R.id.special2User5);
        TextView special2User6 = (TextView) mMenuView.findViewById(R.id.special2User6);
        // Machine buttons shared by every environment: All sets 0, computer sets 1, android sets 3
        // and ios sets 4.
        TextView machineAll = (TextView) mMenuView.findViewById(R.id.machineAll);
        TextView computer = (TextView) mMenuView.findViewById(R.id.computer);
        TextView android = (TextView) mMenuView.findViewById(R.id.android);
        TextView ios = (TextView) mMenuView.findViewById(R.id.ios);

        // The listener keeps this popup's root view so it can find the same buttons again on each
        // click and restyle them.
        FiltrateClickListener listener = new FiltrateClickListener(mMenuView);
        // 需要设置一下此参数，点击外边可消失
        filtrateWindow.setFocusable(true);
        filtrateWindow.setOutsideTouchable(true);
        // 设置点击menu以外其他地方以及返回键退出
        filtrateWindow.setBackgroundDrawable(new ColorDrawable());
        // Same pairing as the sort popup: the content layout slides in from below while the window
        // uses PopupDownAnimation.
        layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_down));
        filtrateWindow.setAnimationStyle(R.style.PopupDownAnimation);
        // contentLayout only supplies the window to attach to. The popup is placed at the bottom
        // center of that window with no offset, unlike the sort popup, which is positioned
        // relative to its button.
        filtrateWindow.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Environment 4: the normal group with rows 6, 1 and 2. Throughout these branches a choice
        // is shown by pairing background and text color: the select shape with white text for the
        // current value, the not-select shape with #3aa3eb text for every other button in the
        // group.
        if (4 == environmentType) {
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser6LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            normalUser2LL.setVisibility(View.VISIBLE);
            // A userType of -1, 6, 1 or 2 marks its button. Any other value, such as 0 arriving
            // from the intent, matches no case, and the buttons keep the look the layout gives
            // them.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 6:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            // Machine styling is the same in every branch: 0 marks All, 1 computer, 3 android and
            // 4 ios. No button in the popup sets 2; a 2 passed in the intent reaches case 2, which
            // shows all four buttons unselected, and values outside 0 to 4 change nothing.
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (5 == environmentType) {
            // Environment 5: the normal group with rows 0 and 1 only. Rows 2 and 6 are not
            // touched, so they keep the visibility the layout gives them.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            // Only -1, 0 and 1 are styled, matching the rows made visible. Example: userType 1
            // gives normalUser1 the select shape and white text, while All and normalUser0 get the
            // not-select shape and #3aa3eb text.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            // Same machine styling as in the environment 4 branch; it does not depend on
            // environmentType.
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (6 == environmentType) {
            // Environment 6: only the special2 group is visible, so the normal and special group
            // buttons are left with their layout styling.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.VISIBLE);
            normalType.setVisibility(View.GONE);
            // Styles the special2 buttons for -1, 4, 5 or 6. Example: userType 5 selects
            // special2User5 and shows All, 4 and 6 unselected; a value such as 1 from the intent
            // matches no case.
            switch (userType) {
                case -1:
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 5:
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 6:
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (1 == environmentType) {
            // Environment 1 sets up the same rows as environments 5 and 9: the normal group with
            // rows 0 and 1.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            // Marks All, 0 or 1; with userType 0, normalUser0 gets the select shape and white text
            // and the other two get the unselected pair.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (2 == environmentType) {
            // Environment 2: the normal group with rows 6 and 1, the same as environment 4 without
            // row 2.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser6LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            // Only -1, 1 and 6 have cases; their order in the switch does not matter. A userType
            // of 2 or 0 matches nothing here and leaves the buttons as the layout draws them.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 6:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (7 == environmentType) {
            // Environment 7 shares its setup with environments 3 and 10: the normal group with
            // rows 0, 1 and 2, while row 6 keeps the visibility set in the layout.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            normalUser2LL.setVisibility(View.VISIBLE);
            // Four styled values. Example: userType 2 selects normalUser2 and unselects All, 0 and
            // 1; a 6 from the intent matches no case.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (3 == environmentType) {
            // Environment 3: the same rows and styling as environment 7.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            normalUser2LL.setVisibility(View.VISIBLE);
            // Marks All, 0, 1 or 2 exactly as in the environment 7 branch.
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (8 == environmentType) {
            // Environment 8 is the only branch that shows the specialType1 group, whose buttons
            // cover -1 and the values 3 to 6.
            specialType1.setVisibility(View.VISIBLE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.GONE);
            // Covers -1 and 0 to 6. Example: userType 4 selects specialUser4 and shows All, 3, 5
            // and 6 unselected.
            switch (userType) {
                case -1:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // Values 0, 1 and 2 have no button in this group, so they share one case that
                // shows every special button, All included, as unselected. Such a value can arrive
                // from the intent.
                case 0:
                case 1:
                case 2:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 5:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 6:
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (9 == environmentType) {
            // Environment 9: the same rows and styling as environments 1 and 5.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        } else if (10 == environmentType) {
            // Environment 10: the same as 3 and 7. An environmentType outside 1 to 10 skips every
            // branch, so no group is shown or hidden and no button is marked.
            specialType1.setVisibility(View.GONE);
            specialType2.setVisibility(View.GONE);
            normalType.setVisibility(View.VISIBLE);
            normalUser0LL.setVisibility(View.VISIBLE);
            normalUser1LL.setVisibility(View.VISIBLE);
            normalUser2LL.setVisibility(View.VISIBLE);
            switch (userType) {
                case -1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 0:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
            switch (machineType) {
                case 0:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 1:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 2:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 3:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case 4:
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                default:
                    break;
            }
        }

        // Every user button of all three groups gets the listener, including those in hidden
        // groups. GONE views receive no touches, so only the visible group's buttons fire in
        // practice.
        surt.setOnClickListener(listener);
        normalUserAll.setOnClickListener(listener);
        specialUserAll.setOnClickListener(listener);
        special2UserAll.setOnClickListener(listener);
        normalUser0.setOnClickListener(listener);
        normalUser1.setOnClickListener(listener);
        normalUser2.setOnClickListener(listener);
        normalUser6.setOnClickListener(listener);
        specialUser3.setOnClickListener(listener);
        specialUser4.setOnClickListener(listener);
        specialUser5.setOnClickListener(listener);
        specialUser6.setOnClickListener(listener);
        special2User4.setOnClickListener(listener);
        special2User5.setOnClickListener(listener);
        special2User6.setOnClickListener(listener);
        machineAll.setOnClickListener(listener);
        computer.setOnClickListener(listener);
        android.setOnClickListener(listener);
        ios.setOnClickListener(listener);

        // Same finger-up dismissal as the sort popup, applied to filtrateWindow. Closing this way
        // sends no request, but any userType or machineType already changed by taps stays changed
        // and is used by the next request.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    filtrateWindow.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Refreshes the list after mData changes and decides what the empty layout shows: it is hidden
     * when there are rows, and otherwise shows a no-data message whose text depends on whether a
     * filter is active.
     */
    private void initData() {
        adapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            // Only the unfiltered state, userType -1 with machineType 0, uses
            // netinfo_no_online_user. Example: userType 1 with machineType 0 and an empty result
            // shows netinfo_no_type_online_user instead.
            if (userType == -1 && machineType == 0) {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.netinfo_no_online_user);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.netinfo_no_type_online_user);
            }
        }
    }

    /**
     * Sends one GetOnlineListInfo request built from the current filter and sort fields and
     * handles its result. It is called from init, SortMenuClickListener and the filter confirm
     * button; each call shows the progress dialog, and the callbacks cancel it and then replace
     * mData or set an error state.
     */
    private void netGetOnlineUserDetail() {
        // The dialog is created on first use and reused for later requests, so repeated sorts and
        // filters do not create new dialogs.
        if (null == proDialog) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // The path is appended directly to mBaseUrl with no separator added, so the base address
        // must already end with one.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        // Positional arguments for the server method: school id, an empty slot, user filter,
        // machine filter and sort order. The ints become strings by concatenation; userType -1,
        // machineType 3 and sortValue "DESC" fill the last three slots with "-1", "3" and "DESC".
        String[] params = {schoolID, "", userType + "", machineType + "", sortValue};
        // netUtils combines the method name, the argument array and the token read in init or
        // onResume into the request parameters.
        RequestParams pm = netUtils.getParams("GetOnlineListInfo", params, mToken);
        // The callback runs when the request finishes; as a SimpleNetCallBack it overrides only
        // success and fail, each calling the superclass version first.
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                // Cancelling first means every outcome, including a blank body or an error code,
                // leaves the screen free of the progress dialog.
                proDialog.cancel();
                // A blank body is treated like a server error: the toast is shown, and mData keeps
                // the rows from the previous load.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject object = (JsonObject) netUtils.getResult(string);
                    // The body is unwrapped by netUtils.getResult and cast to a JsonObject; its
                    // integer "error" field chooses the branch below, and only 0 leads to reading
                    // "data".
                    int error = object.get("error").getAsInt();
                    switch (error) {
                        case 0:
                            // The list is cleared only here, after an error code of 0, so in the
                            // success callback any other outcome leaves the previous rows on
                            // screen.
                            mData.clear();
                            JsonArray arr = object.get("data").getAsJsonArray();
                            // Each element of "data" becomes one bean, kept in the order the
                            // server sent. An empty array leaves mData empty, and initData then
                            // shows the no-data message.
                            if (arr != null && arr.size() > 0) {
                                for (int i = 0; i < arr.size(); i++) {
                                    // parseData reads every field unconditionally, so each element
                                    // must be an object carrying all six keys.
                                    mData.add(parseData(arr.get(i).getAsJsonObject()));
                                }
                            }
                            // Called after the loop so the adapter is notified once with the
                            // complete list.
                            initData();
                            break;
                        // Code 3 is handed to the inherited checkToken before the same toast is
                        // shown; what that method does with the code is decided there.
                        case 3:
                            checkToken(error);
                            toast("获取用户信息失败！请重新登录再试");
                            break;

                        // Any other error code only shows the toast; mData and the empty layout
                        // stay as they were.
                        default:
                            toast("获取用户信息失败！请重新登录再试");
                            break;
                    }
                } else {
                    toast("获取用户信息失败！请重新登录再试");
                }
            }

            // Transport failures always clear the list first. No-network and timeout set a
            // NETWORK_ERROR state with a matching message, while ERROR_EXTRA and any other code go
            // through initData, which with the now empty list shows a no-data message.
            @Override
            public void fail(int error) {
                super.fail(error);
                proDialog.cancel();
                switch (error) {
                    case NetUtils.ERROR_NO_NETWORK:
                        mData.clear();
                        // initData is bypassed on this path so the network error type is not
                        // replaced by a no-data message.
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_no_network);
                        break;
                    case NetUtils.ERROR_TIMEOUT:
                        mData.clear();
                        adapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR, R.string.network_timeout);
                        break;
                    case NetUtils.ERROR_EXTRA:
                        mData.clear();
                        // With mData just cleared, initData always takes its empty branch here, so
                        // the message depends only on the current filters.
                        initData();
                        break;

                    default:
                        mData.clear();
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * Maps one array element to a bean. All six keys are read unconditionally. machine and
     * userName are percent-decoded with Uri.decode, so an encoded value such as "A%20B" is stored
     * as "A B", while timeSpan, userID and ipAddress are stored as received.
     */
    private OnlineUserDetailBean parseData(JsonObject obj) {
        OnlineUserDetailBean bean = new OnlineUserDetailBean();
        bean.setMachine(Uri.decode(obj.get("machine").getAsString()));
        bean.setTimeSpan(obj.get("timeSpan").getAsString());
        bean.setUserID(obj.get("userID").getAsString());
        bean.setUserName(Uri.decode(obj.get("userName").getAsString()));
        // userType is read with getAsInt, so it must be numeric in the response, while the other
        // fields are read as strings.
        bean.setUserType(obj.get("userType").getAsInt());
        bean.setIpAddress(obj.get("ipAddress").getAsString());
        return bean;
    }

    /**
     * Both pull directions only signal completion straight away; no request is made, so the data
     * changes only through sorting or filtering.
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Ends the pull-down state right away so the refresh header does not stay visible.
            mPullListView.onPullDownRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullListView.onPullUpRefreshComplete();
        }

    }

    /**
     * Handles both sort arrows: sets sortValue from the arrow's id, reloads with the new order,
     * then closes the popup.
     */
    private class SortMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Up maps to "ASC" and down to "DESC"; these strings are sent unchanged as the last
            // request argument.
            if (v.getId() == R.id.ivTimeSpanUp) {
                sortValue = "ASC";
            } else if (v.getId() == R.id.ivTimeSpanDown) {
                sortValue = "DESC";
            }
            // The request starts before the popup is dismissed. Because the popup is rebuilt on
            // the next open, its highlighted arrow then reflects the new sortValue.
            netGetOnlineUserDetail();
            sortWindow.dismiss();
        }

    }

    /**
     * Click handler for every button in one filter popup. Tapping a user or machine button writes
     * the chosen value straight into userType or machineType and restyles the buttons; only the
     * confirm button sends the request and closes the window.
     */
    private class FiltrateClickListener implements View.OnClickListener {

        /**
         * Root of the popup this listener was created for. Each popup gets its own listener, so
         * lookups always reach that popup's buttons.
         */
        private View mMenuView;

        public FiltrateClickListener(View mMenuView) {
            this.mMenuView = mMenuView;
        }

        @Override
        public void onClick(View v) {
            // The buttons are found again on every click instead of being stored; every lookup
            // goes through mMenuView, so they come from the popup that was tapped.
            TextView normalUserAll = (TextView) mMenuView.findViewById(R.id.normalUserAll);
            TextView specialUserAll = (TextView) mMenuView.findViewById(R.id.specialUserAll);
            TextView special2UserAll = (TextView) mMenuView.findViewById(R.id.special2UserAll);
            TextView normalUser0 = (TextView) mMenuView.findViewById(R.id.normalUser0);
            TextView normalUser1 = (TextView) mMenuView.findViewById(R.id.normalUser1);
            TextView normalUser2 = (TextView) mMenuView.findViewById(R.id.normalUser2);
            TextView normalUser6 = (TextView) mMenuView.findViewById(R.id.normalUser6);
            TextView specialUser3 = (TextView) mMenuView.findViewById(R.id.specialUser3);
            TextView specialUser4 = (TextView) mMenuView.findViewById(R.id.specialUser4);
            TextView specialUser5 = (TextView) mMenuView.findViewById(R.id.specialUser5);
            TextView specialUser6 = (TextView) mMenuView.findViewById(R.id.specialUser6);
            TextView special2User4 = (TextView) mMenuView.findViewById(R.id.special2User4);
            TextView special2User5 = (TextView) mMenuView.findViewById(R.id.special2User5);
            TextView special2User6 = (TextView) mMenuView.findViewById(R.id.special2User6);
            TextView machineAll = (TextView) mMenuView.findViewById(R.id.machineAll);
            TextView computer = (TextView) mMenuView.findViewById(R.id.computer);
            TextView android = (TextView) mMenuView.findViewById(R.id.android);
            TextView ios = (TextView) mMenuView.findViewById(R.id.ios);

            // Every user-button case restyles all user buttons across the three groups, not just
            // the visible one, so the hidden groups never keep an older choice marked.
            switch (v.getId()) {
                // The three All buttons share one case: all three are marked together and userType
                // becomes -1, the value the request and initData treat as no user filter.
                case R.id.normalUserAll:
                case R.id.specialUserAll:
                case R.id.special2UserAll:
                    userType = -1;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    special2UserAll.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // normalUser0 sets 0. Every single-value case below follows the same pattern: one
                // selected button and every other user button unselected.
                case R.id.normalUser0:
                    userType = 0;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // normalUser6, specialUser6 and special2User6 all set 6, but each marks only its
                // own button; the request carries the same value whichever group it came from.
                case R.id.normalUser6:
                    userType = 6;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // normalUser1 sets 1; only the normal group has a button for this value.
                case R.id.normalUser1:
                    userType = 1;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // normalUser2 sets 2; it appears only in environments whose branch shows row 2, or
                // when the layout leaves that row visible.
                case R.id.normalUser2:
                    userType = 2;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#FFFFFF"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // specialUser3 is the only button that sets 3, and only environment 8 shows its
                // group.
                case R.id.specialUser3:
                    userType = 3;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // specialUser4 sets 4, the same value as special2User4 in the other special group.
                case R.id.specialUser4:
                    userType = 4;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // specialUser5 sets 5, the same value as special2User5.
                case R.id.specialUser5:
                    userType = 5;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#FFFFFF"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                case R.id.specialUser6:
                    userType = 6;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // special2User6 sets 6 like the other two "6" buttons, marking only itself.
                case R.id.special2User6:
                    userType = 6;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                // special2User4 sets the same 4 as specialUser4, so both groups map to one server
                // value.
                case R.id.special2User4:
                    userType = 4;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User5.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // special2User5 sets 5 and marks only itself among the user buttons.
                case R.id.special2User5:
                    userType = 5;
                    normalUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2UserAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser0.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser1.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser2.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser3.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser5.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    specialUser6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User4.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    special2User5.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    special2User6.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    normalUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    special2UserAll.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser0.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser1.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser2.setTextColor(Color.parseColor("#3aa3eb"));
                    normalUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser3.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser4.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser5.setTextColor(Color.parseColor("#3aa3eb"));
                    specialUser6.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User4.setTextColor(Color.parseColor("#3aa3eb"));
                    special2User5.setTextColor(Color.parseColor("#FFFFFF"));
                    special2User6.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // Machine buttons restyle only the four machine buttons and leave the user
                // selection untouched. Tapping computer and then ios leaves machineType at 4.
                case R.id.machineAll:
                    machineType = 0;
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#FFFFFF"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // computer sets 1, the value case 1 marks when the popup opens.
                case R.id.computer:
                    machineType = 1;
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#FFFFFF"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // android sets 3, not 2, so it matches the case numbers used to mark the current
                // machine when the popup opens.
                case R.id.android:
                    machineType = 3;
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#FFFFFF"));
                    ios.setTextColor(Color.parseColor("#3aa3eb"));
                    break;
                // ios sets 4, the highest machine value the popup produces.
                case R.id.ios:
                    machineType = 4;
                    machineAll.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    computer.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    android.setBackgroundResource(R.drawable.netinfo_filtrate_not_select_shape);
                    ios.setBackgroundResource(R.drawable.netinfo_filtrate_select_shape);
                    machineAll.setTextColor(Color.parseColor("#3aa3eb"));
                    computer.setTextColor(Color.parseColor("#3aa3eb"));
                    android.setTextColor(Color.parseColor("#3aa3eb"));
                    ios.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                // Sends the request with whatever userType and machineType the taps left, then
                // closes the popup; the list updates when the callback arrives.
                case R.id.surtBtn:
                    netGetOnlineUserDetail();
                    filtrateWindow.dismiss();
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Every activity started from this screen gets the slide_in_right and slide_out_right
     * transition. A null intent is ignored, and if no activity matches the intent the exception is
     * caught, no transition is applied and the call returns normally.
     */
    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            try {
                super.startActivity(intent);
                // overridePendingTransition is called right after super.startActivity, the point
                // where it applies to the launch just started.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            } catch (ActivityNotFoundException e) {

            }
        }
    }

}
