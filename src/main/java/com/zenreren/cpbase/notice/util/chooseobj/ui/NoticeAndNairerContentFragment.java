/*
 * Lets the user pick a publisher identity and then the recipients of a notice or questionnaire, in
 * a breadcrumb bar, a drawer of identities and four list columns, one per tree level. The identity
 * list lives in ChooseObjGlobal.mHaveSelected and is shared with other screens: selectedType 2
 * marks the identity in use and 0 marks the others. Startup runs inti, then SetChoiceIdentityList
 * when that list is empty, then SetDrawableLeft, which restores the last identity or makes the
 * user pick one. Picking an identity goes through AfterChoiceIdentitySelected to
 * GetChooseObjListAsyncTask, which parses the server tree with JieXi and stores it as that
 * identity's children. ShowListData then posts to handler, which binds the first column, and taps
 * in SetList open the deeper columns. Tapping finish copies OldPublisherIdentity into
 * PublisherIdentity and closes the host activity with ChooseObjGlobal.RESULT_CODE.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by NoticeAndNairerSelectedActivity: both onAttach and onCreateView cast the host
 * to it, and the casts throw ClassCastException for any other activity.
 */
public class NoticeAndNairerContentFragment extends BaseComFragment implements View.OnClickListener {
    /*
    * 选对象内容界面
    * */

    NoticeAndNairerSelectedActivity noticeAndNairerSelectedActivity;

    /**
     * Breadcrumb bar: index 0 is the root item, index 1 is the identity item, and each further
     * item is the node picked in a column.
     */
    DirView dirView;

    /**
     * Columns for tree levels 1 to 4 in order; each is bound by SetList with the matching level
     * number.
     */
    public ListView lv_chooseobj_fragment_content_onelist;
    public ListView lv_chooseobj_fragment_content_twolist;
    public ListView lv_chooseobj_fragment_content_threelist;
    public ListView lv_chooseobj_fragment_content_fourlist;

    /**
     * Dividers between columns; only the second one is toggled in this code.
     */
    View v_chooseobj_fragment_content_linesone;
    View v_chooseobj_fragment_content_linestwo;

    TextView tv_chooseobj_fragment_hint;

    TextView tvShowSelected;
    TextView tvFinish;

    /**
     * Becomes true once the user taps the hint text, so SetHintTextViewIsShow keeps the hint
     * hidden. AfterChoiceIdentitySelected clears it whenever a new identity is loaded.
     */
    boolean isOnclick = false;

    EmptyLayout mEmptyLayout;
    DrawerLayout drawLayout;
    LinearLayout ll_chooseobj_fragment_datause;
    RecyclerView recyclerView;

    boolean IsGetDraftDetailForMobile = false;//是否是传递过来的值

    /**
     * Drawer entries built from mHaveSelected. The list object is kept and only refilled, so the
     * drawer adapter that received it sees every rebuild.
     */
    ArrayList<ObjNodeEntity> DrawLeftList;

    int mUserType;
    int mUserClass;
    /**
     * Holds the "type" intent extra; getChooseObjListByNet compares it with ChooseObjGlobal.NAIRE
     * to pick the endpoint.
     */
    int mChooseType;
    /**
     * Indexed by the decimal digit position that SetChoiceIdentityList reads from a teacher's
     * userClass.
     */
    private String[] mSendType = new String[]{"学校领导", "学科主管", "教研者", "班主任", "教学者"};//获取发送身份

    @Override
    public void onAttach(Context activity) {
        // The cast below throws ClassCastException if the context is not
        // NoticeAndNairerSelectedActivity.
        super.onAttach(activity);
        if (noticeAndNairerSelectedActivity == null)
            noticeAndNairerSelectedActivity = (NoticeAndNairerSelectedActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned for the framework to attach.
        View view = inflater.inflate(R.layout.chooseobj_fragment_content_notice_nairer, null);
        // Falls back to the base class's thisActivity field when onAttach has not set the host.
        if (noticeAndNairerSelectedActivity == null)
            noticeAndNairerSelectedActivity = (NoticeAndNairerSelectedActivity) thisActivity;
        inti(view);
        return view;
    }

    private void inti(View view) {
        // Seeds the working identity from the last confirmed one, so an earlier choice counts as
        // current when the screen reopens.
        if (isEmpty(ChooseObjGlobal.OldPublisherIdentity)) {
            ChooseObjGlobal.OldPublisherIdentity = ChooseObjGlobal.PublisherIdentity;
        }
        // When true, AfterChoiceIdentitySelected reloads even if the tapped identity equals the
        // current one.
        IsGetDraftDetailForMobile = noticeAndNairerSelectedActivity.getIntent().getBooleanExtra("IsGetDraftDetailForMobile", false);//是否是传递过的值

        mEmptyLayout = view.findViewById(R.id.noData);
        dirView = view.findViewById(R.id.dirView);

        ll_chooseobj_fragment_datause = (LinearLayout) view.findViewById(R.id.ll_chooseobj_fragment_datause);
        lv_chooseobj_fragment_content_onelist = (ListView) view.findViewById(R.id.lv_chooseobj_fragment_content_onelist);
        lv_chooseobj_fragment_content_twolist = (ListView) view.findViewById(R.id.lv_chooseobj_fragment_content_twolist);
        lv_chooseobj_fragment_content_threelist = (ListView) view.findViewById(R.id.lv_chooseobj_fragment_content_threelist);
        lv_chooseobj_fragment_content_fourlist = (ListView) view.findViewById(R.id.lv_chooseobj_fragment_content_fourlist);

        v_chooseobj_fragment_content_linesone = view.findViewById(R.id.v_chooseobj_fragment_content_linesone);
        v_chooseobj_fragment_content_linestwo = view.findViewById(R.id.v_chooseobj_fragment_content_linestwo);

        tv_chooseobj_fragment_hint = (TextView) view.findViewById(R.id.tv_chooseobj_fragment_hint);

        tvShowSelected = (TextView) view.findViewById(R.id.tvShowSelected);
        tvFinish = (TextView) view.findViewById(R.id.tvFinish);

        // This RecyclerView is the drawer's identity list.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        drawLayout = view.findViewById(R.id.drawLayout);

        tv_chooseobj_fragment_hint.setOnClickListener(this);
        tvShowSelected.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        // Adds the root item, which becomes index 0 of the breadcrumb.
        dirView.addTextItem(getString(R.string.select_root_dir));
        // Handles breadcrumb taps: index 0 opens the drawer to switch identity; the other indices
        // only collapse the fourth column.
        dirView.setOnDirClickListener(new DirView.OnDirClickListener() {
            @Override
            public void onItem(int index) {

                if (index == 0) {
                    // With a single identity there is nothing to switch to, so the drawer stays
                    // shut.
                    if (DrawLeftList.size() > 1) {
                        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                        drawLayout.openDrawer(Gravity.START);
                    }
                } else {
                    // More than four items means a fourth-level node is showing (root, identity
                    // and three picks). Tapping crumb 2, 3 or 4 hides and unbinds column four and
                    // drops exactly one crumb.
                    if (dirView.getItemCount() > 4) {
                        if (index == 2||index == 3||index == 4) {
                            lv_chooseobj_fragment_content_fourlist.setVisibility(View.GONE);
                            lv_chooseobj_fragment_content_fourlist.setAdapter(null);
                            dirView.removeLastItem();
                        }
                    }
                }
            }
        });
        // Fixes the first column at one third of the screen, for example 360 px on a 1080 px
        // screen; the other columns share what remains.
        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) lv_chooseobj_fragment_content_onelist.getLayoutParams(); //取一级列表当前的布局参数
        par.width = (getScreenWidth() / 3);// 宽度设为屏幕的三分之一
        lv_chooseobj_fragment_content_onelist.setLayoutParams(par); //应用到一级列表

        mUserType = CurrentUser.UserType;
        mUserClass = CurrentUser.UserClass;

        // Default 0 when the extra is missing.
        mChooseType = noticeAndNairerSelectedActivity.getIntent().getIntExtra("type", 0);
        // Builds identities only on first use, so a list that is still in the global, with its
        // loaded trees and selections, is reused as it is.
        if (ChooseObjGlobal.mHaveSelected == null || ChooseObjGlobal.mHaveSelected.size() == 0)
            SetChoiceIdentityList(mUserClass);
        // Needs mHaveSelected to exist; SetChoiceIdentityList, or mSelectedtoSelectedObj inside
        // it, creates it when null.
        SetDrawableLeft();

        mEmptyLayout.setBackgroundColor(Color.WHITE);//设置背景颜色
        // Retry on the empty-state view: reloads the tree of the first identity whose selectedType
        // is nonzero, and does nothing if none is.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChooseObjGlobal.mHaveSelected != null) {
                    for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
                        if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() != 0) {
                            hideView(mEmptyLayout);
                            ResetListShow();
                            getChooseObjListByNet(ChooseObjGlobal.mHaveSelected.get(i));
                            return;
                        }

                    }
                }
            }
        });
    }

    /**
     * Creates the drawer adapter on first call and then chooses the opening state. It restores a
     * remembered identity if there is one; otherwise, with several identities, it locks the drawer
     * open, and with one it selects that one at once.
     */
    private void SetDrawableLeft() {

        // Building the adapter runs mSelectedtoSelectedObj, which sets selectedType to 0 on every
        // identity except OldPublisherIdentity. The history search below can therefore only find
        // that identity.
        if (chooseRankAdapter == null) {
            chooseRankAdapter = new ChooseRankAdapter(getActivity(), mSelectedtoSelectedObj());
            recyclerView.setAdapter(chooseRankAdapter);
            recyclerView.addItemDecoration(new RecyclerSpace(2, getResources().getColor(R.color.color_ededed)));
        }

        chooseRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a second tap within 1000 ms, so a double tap cannot start two loads.
                if (!BaseFragment.isFastDoubleClick(false, 1000))
                    AfterChoiceIdentitySelected(position);
            }
        });

        chooseRankAdapter.notifyDataSetChanged();
        // 读取上次选择的发文身份
        boolean HaveHistoryClick = false;
        NoticeAndNairerChooseModel HistoryModel = null;

        // Takes the first identity whose selectedType is not 0 as the one to restore.
        for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
            if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() != 0) {
                HaveHistoryClick = true;
                HistoryModel = ChooseObjGlobal.mHaveSelected.get(i);
                break;
            }
        }
        if (HaveHistoryClick && HistoryModel != null) {// 如果有历史记录，  显示历史记录
            // With one identity the drawer stays locked closed; with several it stays in its
            // default lock mode.
            if(ChooseObjGlobal.mHaveSelected.size() <= 1)
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ChooseObjGlobal.OldPublisherIdentity = HistoryModel.getObjID();
            // Rebuilds the breadcrumb as root plus "以…身份发送" for the restored identity.
            ResetDirViewOnItemClick(HistoryModel, 1);
            // An identity whose tree was never fetched, or came back empty, is fetched again. A
            // loaded tree is shown from memory and its old highlight path is cleared.
            if (HistoryModel.getChildren() == null || HistoryModel.getChildren().size() == 0) {
                getChooseObjListByNet(HistoryModel);
            } else {
                ShowListData();
                setSelectedAnother(HistoryModel.getChildren());
            }
        } else {
            // No remembered identity: with several choices the drawer is locked open until one is
            // picked. With one choice it is picked automatically through position 0.
            if (ChooseObjGlobal.mHaveSelected.size() > 1)
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            else {
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                AfterChoiceIdentitySelected(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    ChooseRankAdapter chooseRankAdapter;

    /*
    * 选择发文人身份后 加载该身份的对象列表
    * */
    private void AfterChoiceIdentitySelected(int position) {
        // Position indexes DrawLeftList, which mirrors mHaveSelected one to one in the same order.
        String OldPublisherIdentity = ChooseObjGlobal.OldPublisherIdentity;
        String NewPublisherIdentity = DrawLeftList.get(position).getObjID();

        // Reloads when no identity was recorded, when the identity changed, or once for a draft
        // passed in. Tapping the current identity again only closes the drawer.
        if (OldPublisherIdentity == null || !OldPublisherIdentity.equals(NewPublisherIdentity) || IsGetDraftDetailForMobile) {
            IsGetDraftDetailForMobile = false;// 点击就表示用户重新选择 不是首次进来的状态了
            isOnclick = false;
            ChooseObjGlobal.OldPublisherIdentity = NewPublisherIdentity;
            // Marks the matching identity 2 and all others 0, and starts its load or display
            // first. ShowListData's worker waits 20 ms before searching for selectedType 2, which
            // is set just after.
            for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {//遍历存在的 发文身份
                NoticeAndNairerChooseModel noticeAndNairerChooseModel = ChooseObjGlobal.mHaveSelected.get(i);
                if (noticeAndNairerChooseModel.getObjID().equals(ChooseObjGlobal.OldPublisherIdentity)) {//如果找到相同的
                    ResetDirViewOnItemClick(noticeAndNairerChooseModel, 1);
                    if (noticeAndNairerChooseModel.getChildren() == null || noticeAndNairerChooseModel.getChildren().size() == 0) {
                        getChooseObjListByNet(noticeAndNairerChooseModel);
                    } else {
                        ShowListData();
                    }
                    ChooseObjGlobal.mHaveSelected.get(i).setSelectedType(2);//选择的发文身份  用来区别于需要还原的记录
                } else {
                    ChooseObjGlobal.mHaveSelected.get(i).setSelectedType(0);
                }
            }
            // The return value is not needed: the call refills DrawLeftList in place, moving the
            // drawer's check mark to the new identity.
            mSelectedtoSelectedObj();
            chooseRankAdapter.notifyDataSetChanged();
            drawLayout.closeDrawers();
            // Unlocks the drawer for later switching only when there is more than one identity.
            if (DrawLeftList.size() > 1)
                drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            // Hides the deeper columns and clears selections left under the identities now marked
            // 0.
            ResetListShow();
            CleanOtherPorotSelected();
        } else {
            // Reached only when the recorded identity equals the tapped one and no draft reload is
            // pending.
            if (OldPublisherIdentity.equals(NewPublisherIdentity)) {
                drawLayout.closeDrawers();
            }
        }
    }

    /*
    * 因为切换新的信息的时候 之前的选择  是隐藏的，但是绘制列表是通过遍历的，如果一旦超过两层 那么之前的选择记录就会在
    * 当前承载的显示出来  所以需要隐藏除了一级列表的其他层级
    * */
    private void ResetListShow() {
        // Uses INVISIBLE, not GONE, so the hidden columns keep their layout space; columns already
        // GONE and the first divider are left unchanged.
        if (lv_chooseobj_fragment_content_twolist.getVisibility() == View.VISIBLE)
            lv_chooseobj_fragment_content_twolist.setVisibility(View.INVISIBLE);
        if (lv_chooseobj_fragment_content_threelist.getVisibility() == View.VISIBLE)
            lv_chooseobj_fragment_content_threelist.setVisibility(View.INVISIBLE);
        if (lv_chooseobj_fragment_content_fourlist.getVisibility() == View.VISIBLE)
            lv_chooseobj_fragment_content_fourlist.setVisibility(View.INVISIBLE);
        if (v_chooseobj_fragment_content_linestwo.getVisibility() == View.VISIBLE)
            v_chooseobj_fragment_content_linestwo.setVisibility(View.INVISIBLE);
    }

    /*
    * 清除其他发文身份的记录
    * */
    public void CleanOtherPorotSelected() {
        // Runs on a worker thread over the shared models. For each identity marked 0, setSelected
        // clears selectedType through its tree and setSelectedAnother clears its highlighted path.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {//设置除自身之外所有对象不选择
                    if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() == 0) {// 状态为0的身份 其下所有对象都置为不选择
                        setSelected(0, ChooseObjGlobal.mHaveSelected.get(i).getChildren());
                        setSelectedAnother(ChooseObjGlobal.mHaveSelected.get(i).getChildren());
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /*
    * 将选择过的对象放入侧边栏 第一层对象中 可以直接点击
    * */
    private ArrayList<ObjNodeEntity> mSelectedtoSelectedObj() {
        // Clears and refills the existing list rather than replacing it, because the drawer
        // adapter holds this same instance.
        if (DrawLeftList == null)
            DrawLeftList = new ArrayList<>();
        else
            DrawLeftList.clear();
        if (ChooseObjGlobal.mHaveSelected == null)
            ChooseObjGlobal.mHaveSelected = new ArrayList<>();
        for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
            ObjNodeEntity entity = new ObjNodeEntity();
            entity.setNodeName(ChooseObjGlobal.mHaveSelected.get(i).getNodeName());
            entity.setObjID(ChooseObjGlobal.mHaveSelected.get(i).getObjID());
            // Drawer entries are single-choice; only the entry equal to OldPublisherIdentity is
            // checked.
            entity.setChooseRankView(true);
            entity.SetSingleSelect(true);
            if (entity.getObjID().equals(ChooseObjGlobal.OldPublisherIdentity)) {
                entity.isSingleSelected = true;
            } else {
                // Side effect: every identity other than the current one gets selectedType 0 here.
                ChooseObjGlobal.mHaveSelected.get(i).setSelectedType(0);
                entity.isSingleSelected = false;
            }
            DrawLeftList.add(entity);
        }
        return DrawLeftList;
    }


    /*
    * 根据登录人身份获取发文人身份列表
    * */
    private void SetChoiceIdentityList(int userClass) {
        // Appends to the list; the caller only runs this when the list is empty, so duplicates do
        // not build up.
        if (ChooseObjGlobal.mHaveSelected == null)
            ChooseObjGlobal.mHaveSelected = new ArrayList<>();
        // For a teacher, each of the five lowest decimal digits of userClass that equals 1 grants
        // mSendType[j], with ID 11+j, where j counts digits from the right. Example: userClass
        // 10101 gives j = 0, 2 and 4, that is 学校领导 "11", 教研者 "13" and 教学者 "15".
        if (mUserType == 1) {//如果是教师 身份层级遵循规则
            int i = userClass;
            for (int j = 0; j < 5; j++) {
                if (i % 10 == 1) {
                    NoticeAndNairerChooseModel entity = new NoticeAndNairerChooseModel();
                    entity.setNodeName(mSendType[j]);
                    entity.setObjID((11 + j) + "");
                    ChooseObjGlobal.mHaveSelected.add(entity);
                }
                i = i / 10;
            }
        } else {
            // Other user types get exactly one identity, whose ID is the type and class joined as
            // text; type 2 with class 1 gives "21", named 班长.
            NoticeAndNairerChooseModel entity = new NoticeAndNairerChooseModel();
            entity.setObjID(mUserType + "" + mUserClass);
            if (entity.getObjID().equals("01")) {
                entity.setNodeName("学校普通管理员");
            } else if (entity.getObjID().equals("02")) {
                entity.setNodeName("学校超级管理员");
            } else if (entity.getObjID().equals("21")) {
                entity.setNodeName("班长");
            } else if (entity.getObjID().equals("20")) {
                entity.setNodeName("普通学生");
            } else if (entity.getObjID().equals("31")) {
                entity.setNodeName("家长");
            } else if (entity.getObjID().equals("40")) {
                entity.setNodeName("教育专家");
            } else if (entity.getObjID().equals("50")) {
                entity.setNodeName("教育局领导");
            } else if (entity.getObjID().equals("61")) {
                entity.setNodeName("网络普通管理员");
            } else if (entity.getObjID().equals("62")) {
                entity.setNodeName("网络超级管理员");
            }
            // An ID matching none of the cases is still added, with no name set.
            ChooseObjGlobal.mHaveSelected.add(entity);
        }
    }


    /*
    * 在主线程显示列表或无数据状态
    * */
    Handler handler = new Handler() {
        // Case 0 shows the no-data view. Case 1 binds CurrentShenFenList to the first column. Both
        // messages come from ShowListData's worker or from SetList.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showNoDataView();
                    break;

                case 1:
                    if (CurrentShenFenList != null)
                        SetList(lv_chooseobj_fragment_content_onelist, CurrentShenFenList, 1);
                    break;
            }
        }
    };

    public void showNoDataView() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.obj_no_data);
    }

    public void showNoNetView() {
        mEmptyLayout.setErrorType(2);
    }

    public void showGetErrorView() {
        mEmptyLayout.setErrorType(EmptyLayout.NODATA_ENABLE_CLICK, R.string.get_data_fail);
    }

    /**
     * Hides the empty-state overlay so the columns show through.
     */
    public void showNomalView() {
        mEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Children of the identity marked 2. ShowListData's worker writes it and handler reads it.
     */
    private ArrayList<NoticeAndNairerChooseModel> CurrentShenFenList;

    private void getChooseObjListByNet(NoticeAndNairerChooseModel noticeAndNairerChooseModel) {
        // The notice endpoint is the default; the questionnaire endpoint replaces it when
        // mChooseType equals ChooseObjGlobal.NAIRE.
        String URL = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/API_Notice_GetSelectObjsByRoleTypeForMobile.ashx";

        if (mChooseType == ChooseObjGlobal.NAIRE) {//如果传过来的参数表示是用问卷调查
            URL = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/API_Qtn_GetSelectObjsByRoleTypeForMobile.ashx";
        }
        String METHOD = "get";
        GetChooseObjListAsyncTask getChooseObjListAsyncTask = new GetChooseObjListAsyncTask();
        // Argument order matters: doInBackground reads the URL at index 0, the user ID at index 1
        // and the identity model at index 3.
        getChooseObjListAsyncTask.execute(URL
                , CurrentUser.UserID
                , METHOD,
                noticeAndNairerChooseModel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFinish:
                // Commits the working identity as the confirmed one before the host activity
                // returns its result.
                ChooseObjGlobal.PublisherIdentity = ChooseObjGlobal.OldPublisherIdentity;
                noticeAndNairerSelectedActivity.setResult(ChooseObjGlobal.RESULT_CODE);
                noticeAndNairerSelectedActivity.finish();
                break;
            case R.id.tvShowSelected:// 显示已选择的 人员列表
                // Looks only at the first identity with a nonzero selectedType, and only at its
                // top-level children. A nonzero selectedType on any of them counts as a selection.
                int size = ChooseObjGlobal.mHaveSelected.size();
                boolean isHaveSelected = false;
                for (int i = 0; i < size; i++) {
                    if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() != 0) {
                        ArrayList<NoticeAndNairerChooseModel> ChildreList = ChooseObjGlobal.mHaveSelected.get(i).getChildren();
                        int ChildrenSize = ChildreList == null ? 0 : ChildreList.size();
                        for (int j = 0; j < ChildrenSize; j++) {
                            if (ChildreList.get(j).getSelectedType() != 0) {
                                isHaveSelected = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (isHaveSelected) {
                    Intent intent = new Intent(noticeAndNairerSelectedActivity, NoticeAndNairerHaveSelectedActivity.class);
                    // Started through the host activity, so the result for REQUESTCODE_IF_DELETE
                    // (100) arrives there and not in this fragment.
                    noticeAndNairerSelectedActivity.startActivityForResult(intent, REQUESTCODE_IF_DELETE);
                } else {
                    toast("您尚未选择任何对象");
                }
                break;

            case R.id.tv_chooseobj_fragment_hint:
                tv_chooseobj_fragment_hint.setVisibility(View.GONE);
                // Keeps the hint hidden on later taps until another identity is loaded.
                isOnclick = true;
                break;


            default:
                break;
        }
    }

    /*
    * NoticeAndNairerSelectedActivity 请求码
    * */
    public final static int REQUESTCODE_IF_DELETE = 100;
    /*
    * 返回码是否已全部删除
    * */
    public final static int RESULTCODE_IF_DELETE = 200;

    /*
    * 递归 解析json  无限极
    * */
    private ArrayList<NoticeAndNairerChooseModel> JieXi(JSONArray jsonArray, NoticeAndNairerChooseModel ParentModel) {
        // Recursively turns a JSON node array into models, each linked to its parent. An empty
        // array gives null, so leaf nodes have null children. A missing key ends the loop at that
        // element: nodes parsed before it are kept and the rest are lost.
        ArrayList<NoticeAndNairerChooseModel> list = null;
        int i = 0;
        try {
            // The list is created only when the array is non-empty, and the loop below only runs
            // in that case, so list.add never meets a null list.
            if (jsonArray.length() > 0 && i == 0) {
                list = new ArrayList<NoticeAndNairerChooseModel>();
            }
            for (int j = 0; j < jsonArray.length(); j++) {
                NoticeAndNairerChooseModel CurrentModel = new NoticeAndNairerChooseModel();
                JSONObject jsonObject = jsonArray.getJSONObject(j);

                // Every key here is required; getString and getJSONArray throw JSONException when
                // one is absent.
                String ObjType = jsonObject.getString("ObjType");
                String ObjID = jsonObject.getString("ObjID");
                String ObjUniqID = jsonObject.getString("ObjUniqID");
                String ObjParentUniqID = jsonObject.getString("ObjParentUniqID");
                String NodeName = jsonObject.getString("NodeName");
                String NodeSelectState = jsonObject.getString("NodeSelectState");
                String LeftShowName = jsonObject.getString("LeftShowName");

                String TreeType = jsonObject.getString("TreeType");

                JSONArray jsonArray1 = jsonObject.getJSONArray("Children");

                CurrentModel.setParentNoticeAndNaireChooseModel(ParentModel);// 存入父节点
                CurrentModel.setObjType(ObjType.toString());
                CurrentModel.setObjID(ObjID);
                CurrentModel.setObjUniqID(ObjUniqID);
                CurrentModel.setObjParentUniqID(ObjParentUniqID);
                CurrentModel.setNodeName(NodeName);
                CurrentModel.setNodeSelectState(NodeSelectState);
                CurrentModel.setLeftShowName(LeftShowName);

                CurrentModel.setTreeType(TreeType);
                // Parses the subtree depth-first before adding the node, so each node's children
                // are complete once it is in the list.
                CurrentModel.setChildren(JieXi(jsonArray1, CurrentModel));
                list.add(CurrentModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    private void ShowListData() {
        // A worker thread finds the identity marked 2 and, through handler, binds its children or
        // shows no data. If no identity is marked 2, no message is sent and the view is unchanged.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives the caller time to set selectedType 2, which
                    // AfterChoiceIdentitySelected does right after calling this.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
                    if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() == 2) {
                        CurrentShenFenList = ChooseObjGlobal.mHaveSelected.get(i).getChildren();
                        if (CurrentShenFenList == null || CurrentShenFenList.size() <= 0)
                            handler.sendEmptyMessage(0);
                        else {
                            handler.sendEmptyMessage(1);
                        }
                        break;
                    }
                }
            }
        });
        thread.start();

    }


    /**
     * Binds one column to one level of the tree and wires its taps to open the next column. Level
     * is 1 to 4 and must match the ListView passed in.
     */
    private void SetList(final ListView listView, final ArrayList<NoticeAndNairerChooseModel> list, final int level) {
        // An empty level-1 list shows the no-data view. An empty deeper list hides that column,
        // and level 2 also hides the second divider.
        if (list == null || list.size() == 0) {
            if (level != 1) {
                if (level == 2) {
                    v_chooseobj_fragment_content_linestwo.setVisibility(View.GONE);
                }
                listView.setVisibility(View.INVISIBLE);
            } else
                handler.sendEmptyMessage(0);
            return;
        }
        final NoticeAndNairerAdapter adapter = new NoticeAndNairerAdapter(list, noticeAndNairerSelectedActivity, level);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SetHintTextViewIsShow(list.get(position));
                // The tapped node's getCurrentModelLevel value decides which deeper columns open.
                // When it equals the tapped column's level, nothing deeper opens.
                int AllLevel = list.get(position).getCurrentModelLevel();
                if (level == 1 || level == 2 || level == 3) {
                    if (AllLevel != level) {
                        // The breadcrumb for the tapped node goes at index level+1. Example: a
                        // level-2 tap trims the bar to root, identity and the level-1 pick, then
                        // appends this node.
                        ResetDirViewOnItemClick(list.get(position), level + 1);
                    }
                }

                int beforePositon = -1;
                int size = list.size();

                boolean IsNessaryRefresh = true;

                // Keeps a single highlighted row per column: remembers the old highlight,
                // highlights the tapped row and clears all others. Re-tapping the highlighted row
                // sets IsNessaryRefresh to false.
                for (int i = 0; i < size; i++) {
                    if (list.get(i).isIsslected()) {
                        beforePositon = i;
                    }
                    if (i == position) {
                        if (list.get(i).isIsslected()) {
                            IsNessaryRefresh = false;
                        } else
                            list.get(i).setIsslected(true);
                    } else {
                        list.get(i).setIsslected(false);
                    }
                }

                // Clears the highlight path under the previously highlighted row, so its subtree
                // does not reopen with stale highlights.
                if (IsNessaryRefresh && beforePositon > -1)//还原之前选中项的状态
                    setSelectedAnother(list.get(beforePositon).getChildren());


                if (IsNessaryRefresh) {
                    // A level-1 tap always collapses column four, then lays out columns two and
                    // three from the node's depth.
                    if (level == 1) {

                        lv_chooseobj_fragment_content_fourlist.setVisibility(View.GONE);
                        lv_chooseobj_fragment_content_fourlist.setAdapter(null);

                        if (AllLevel == 2) {
                            lv_chooseobj_fragment_content_twolist.setVisibility(View.VISIBLE);

                            v_chooseobj_fragment_content_linestwo.setVisibility(View.GONE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.GONE);
                            lv_chooseobj_fragment_content_threelist.setAdapter(null);
                        } else if (AllLevel == 3) {
                            // Depth 3 or 4: column three is unbound and kept INVISIBLE, holding
                            // its space until a level-2 row is tapped.
                            lv_chooseobj_fragment_content_twolist.setVisibility(View.VISIBLE);

                            v_chooseobj_fragment_content_linestwo.setVisibility(View.VISIBLE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.INVISIBLE);
                            lv_chooseobj_fragment_content_threelist.setAdapter(null);

                        } else if (AllLevel == 4) {
                            lv_chooseobj_fragment_content_twolist.setVisibility(View.VISIBLE);

                            v_chooseobj_fragment_content_linestwo.setVisibility(View.VISIBLE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.INVISIBLE);
                            lv_chooseobj_fragment_content_threelist.setAdapter(null);
                        } else {
                            // Any depth other than 2, 3 or 4 hides columns two and three entirely.
                            lv_chooseobj_fragment_content_twolist.setVisibility(View.GONE);
                            v_chooseobj_fragment_content_linestwo.setVisibility(View.GONE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.GONE);
                            lv_chooseobj_fragment_content_threelist.setAdapter(null);
                        }

                        if (AllLevel > 1) {
                            SetList(lv_chooseobj_fragment_content_twolist,
                                    list.get(position).getChildren(), 2);
                        }
                    } else if (level == 2) {
                        // A level-2 tap collapses column four. For depth 3 or 4 it shows column
                        // three and the second divider, then binds it.
                        lv_chooseobj_fragment_content_fourlist.setVisibility(View.GONE);
                        lv_chooseobj_fragment_content_fourlist.setAdapter(null);
                        if (AllLevel == 3) {
                            v_chooseobj_fragment_content_linestwo.setVisibility(View.VISIBLE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.VISIBLE);

                        } else if (AllLevel == 4) {

                            v_chooseobj_fragment_content_linestwo.setVisibility(View.VISIBLE);
                            lv_chooseobj_fragment_content_threelist.setVisibility(View.VISIBLE);
                        }

                        if (AllLevel > 2) {
                            SetList(lv_chooseobj_fragment_content_threelist,
                                    list.get(position).getChildren(), 3);
                        }

                    } else if (level == 3) {
                        // Only depth 4 opens column four from a level-3 tap.
                        if (AllLevel == 4) {

                            lv_chooseobj_fragment_content_fourlist.setVisibility(View.VISIBLE);
                            SetList(lv_chooseobj_fragment_content_fourlist,
                                    list.get(position).getChildren(), 4);
                        }
                    }
                    // Redraws every visible column so the highlight changes made above appear.
                    SetRefreshAdapter();
                } else {
                    // Re-tapping the highlighted level-3 row rebinds column four, which a
                    // breadcrumb tap may have collapsed.
                    if (level == 3) {
                        if (AllLevel == 4) {
                            lv_chooseobj_fragment_content_fourlist.setVisibility(View.VISIBLE);
                            SetList(lv_chooseobj_fragment_content_fourlist,
                                    list.get(position).getChildren(), 4);
                            SetRefreshAdapter();
                        }
                    }
                }
            }
        });
    }

    /*
    * 刷新当前显示的各级列表
    * */
    public void SetRefreshAdapter() {
        // Calls notifyDataSetChanged on the adapter of each visible column that has one. It
        // assumes every bound adapter is a NoticeAndNairerAdapter and fails on the cast otherwise.
        ListView one = lv_chooseobj_fragment_content_onelist;
        ListView two = lv_chooseobj_fragment_content_twolist;

        ListView three = lv_chooseobj_fragment_content_threelist;
        ListView four = lv_chooseobj_fragment_content_fourlist;
        NoticeAndNairerAdapter onetothree;
        onetothree = (NoticeAndNairerAdapter) one.getAdapter();
        if (one != null && onetothree != null && one.getVisibility() == View.VISIBLE) {
            onetothree.notifyDataSetChanged();
        }

        onetothree = (NoticeAndNairerAdapter) two.getAdapter();
        if (two != null && onetothree != null && two.getVisibility() == View.VISIBLE) {
            onetothree.notifyDataSetChanged();
        }

        onetothree = (NoticeAndNairerAdapter) three.getAdapter();
        if (three != null && onetothree != null && three.getVisibility() == View.VISIBLE) {
            onetothree.notifyDataSetChanged();
        }

        onetothree = (NoticeAndNairerAdapter) four.getAdapter();
        if (four != null && onetothree != null && four.getVisibility() == View.VISIBLE) {
            onetothree.notifyDataSetChanged();
        }
    }


    /**
     * Fetches one identity's object tree off the main thread and stores it as that identity's
     * children. onPostExecute then picks the view to show from one of four status codes.
     */
    private class GetChooseObjListAsyncTask extends AsyncTask<Object, Void, Integer> {

        /**
         * Status codes used only between doInBackground and onPostExecute.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;
        private LoadProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // A progress dialog stays up until onPostExecute dismisses it on every result path.
            dialog = LoadProgressDialog.show(noticeAndNairerSelectedActivity, false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            // A network state of 0 skips the request and shows the no-network view.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String URL = (String) params[0];
                String UserId = (String) params[1];
                NoticeAndNairerChooseModel noticeAndNairerChooseModel = (NoticeAndNairerChooseModel) params[3];
                HashMap<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("UserID", UserId);
                // Two identity IDs are sent under other values: "40" goes as "41" and "50" goes as
                // "51". All other IDs are sent unchanged.
                if (noticeAndNairerChooseModel.getObjID() != null && noticeAndNairerChooseModel.getObjID().equals("40")) {
                    mapParams.put("PublisherIdentity", "41");
                } else if (noticeAndNairerChooseModel.getObjID() != null &&
                        noticeAndNairerChooseModel.getObjID().equals("50")) {
                    mapParams.put("PublisherIdentity", "51");
                } else {
                    mapParams.put("PublisherIdentity", noticeAndNairerChooseModel.getObjID());
                }
                ArrayList<NoticeAndNairerChooseModel> list = null;
                String JsonList = WebApiUtil.doGet(URL, mapParams);//拿到的数据
                try {
                    // A top-level empty array gives an empty list and is reported as
                    // success_nodata, as is a list that becomes empty through the removal below.
                    JSONArray topArray = new JSONArray(JsonList);
                    // A response that is not a JSON array throws before list is assigned, leaving
                    // it null and the result fail.
                    list = topArray.length() == 0 ? new ArrayList<NoticeAndNairerChooseModel>() : JieXi(topArray, noticeAndNairerChooseModel);

                    if (list != null) {//去掉没有子节点的 901 类型节点
                        // Removes only the first top-level node of ObjType "901" that has no
                        // children; the break stops after one removal.
                        for (int i = 0; i < list.size(); i++) {
                            String objType = list.get(i).getObjType();
                            if (objType != null && objType.equals("901")) {
                                if (list.get(i).getChildren() == null || list.get(i).getChildren().size() == 0) {//如果以下为空
                                    list.remove(i);//去除
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stores the result even when it is null, so a failed fetch clears any tree loaded
                // earlier for this identity.
                noticeAndNairerChooseModel.setChildren(list);
                if (list == null) {
                    result = fail;
                } else {
                    // An empty tree counts as a successful request and shows the no-data view
                    // instead of the error view.
                    if (list.size() == 0) {//算为成功 只是数据为空
                        result = success_nodata;
                    } else {
                        result = success;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            dialog.dismiss();
            if (result == no_network) {
                showNoNetView();
            } else if (result == fail) {
                showGetErrorView();
            } else if (result == success_nodata) {
                showNoDataView();
            } else {
                showNomalView();
                // On success it hides the empty view and hands display to ShowListData, which
                // reads the identity marked 2.
                ShowListData();
            }
        }
    }

    /**
     * Sets selectedType to selectedModel through the whole subtree of each node it changes. For
     * the values 0 and 2, a node that already holds the value is skipped along with its children;
     * any other value is always written.
     */
    public void setSelected(int selectedModel, ArrayList<NoticeAndNairerChooseModel> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Example: setSelected(0, list) on a node that is already 0 leaves its children as
                // they are, even those that are not 0.
                if (list.get(i).getSelectedType() != selectedModel || (selectedModel != 0 && selectedModel != 2)) {
                    list.get(i).setSelectedType(selectedModel);

                    if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                        setSelected(selectedModel, list.get(i).getChildren());
                    }
                }
            }
        }
    }

    /**
     * Clears one highlight path: in each list it clears the first highlighted node and descends
     * into that node's children. It stops at the first list that has no highlighted node.
     */
    public void setSelectedAnother(ArrayList<NoticeAndNairerChooseModel> list) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).isIsslected()) {
                    list.get(i).setIsslected(false);
                    setSelectedAnother(list.get(i).getChildren());
                    return;
                }
            }
        }
    }

    /**
     * Trims the breadcrumb to ClickLevel items, then appends one item. Level 1 keeps only the root
     * and adds the identity crumb "以…身份发送".
     */
    private void ResetDirViewOnItemClick(NoticeAndNairerChooseModel model, int ClickLevel) {
        if (ClickLevel == 1) {
            while (dirView.getItemCount() > ClickLevel) {
                dirView.removeLastItem();
            }
            dirView.addTextItem("以" + model.getNodeName() + "身份发送");
        } else {
            while (dirView.getItemCount() > ClickLevel) {
                dirView.removeLastItem();
            }
            dirView.addTextItem(model.getNodeName());
        }
    }


    /*
    * 设置提示语显示与隐藏
    * */
    private void SetHintTextViewIsShow(NoticeAndNairerChooseModel model) {
        // Once the user has tapped the hint it stays hidden. Until then it shows only when the
        // tapped node's TreeType is "Special1" or "Special2".
        if (isOnclick) {
            tv_chooseobj_fragment_hint.setVisibility(View.GONE);
        } else {
            if (model.getTreeType() != null) {
                if (model.getTreeType().equals("Special1") || model.getTreeType().equals("Special2")) {
                    tv_chooseobj_fragment_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_chooseobj_fragment_hint.setVisibility(View.GONE);
                }
            } else {
                tv_chooseobj_fragment_hint.setVisibility(View.GONE);
            }
        }

    }
}
