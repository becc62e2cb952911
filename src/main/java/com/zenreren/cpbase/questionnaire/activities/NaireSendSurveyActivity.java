/*
 * Publishes an existing questionnaire as a survey with a title, description, deadline and a set of
 * recipients. Recipients come from the intent, from a selector screen whose result is read from
 * ChooseObjGlobal.mHaveSelected, or from a questionnaire picked through an EventBus event. A
 * worker thread turns the selection tree into mSelectedNodeList and into name, ID and key arrays,
 * which it hands to handler so the text area is updated on the main thread. On publish,
 * inputNotEmpty validates the form, and setChooseObjStr fills the recipient ID, type and unique-ID
 * strings. AddSurveyAsyncTask then posts them and maps the server's result code to a toast, or on
 * success to a refreshed NaireActivity.
 */
package com.zenreren.cpbase.questionnaire.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.email.entity.ChooseObjEntity;
import com.email.view.EmailTextArea;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.notice.util.chooseobj.ui.ChooseObjUtil;
import com.zenreren.cpbase.notice.util.chooseobj.ui.LoadProgressDialog;
import com.zenreren.cpbase.notice.util.chooseobj.ui.NoticeAndNairerSelectedActivity;
import com.zenreren.cpbase.questionnaire.bean.Prm_AddSurveyBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_AddResultBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtn;
import com.zenreren.cpbase.questionnaire.create.activity.NaireCreateActivity;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.DateDialog;
import com.zenreren.cpbase.view.DeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布问卷调查界面
 */
public class NaireSendSurveyActivity extends BaseComActivity {

    /**
     * These four views are bound by ButterKnife.bind in onCreate and are swapped by onViewClicked
     * and onUsedNaireEvent: either the choose and create links show, or the chosen questionnaire's
     * title and its delete icon show.
     */
    @BindView(R.id.naire_choose)
    TextView naireChoose;
    @BindView(R.id.naire_create)
    TextView naireCreate;
    @BindView(R.id.naire_delete)
    AutoBgImageView naireDelete;
    @BindView(R.id.naire_title)
    TextView naireTitle;

    /**
     * Set in initActionBar. The action bar's publish text is the only trigger for validation and
     * sending.
     */
    TextView operateText;
    LinearLayout naireNameLayout;
    private ImageView mBackImageView = null;
    private EditText mSurveyTitleText = null;    // 调查标题

    private LinearLayout mObjLinearLayout = null;
    private EmailTextArea mChooseObjText = null;

    private ImageView mChooseObjImageView = null;    //选择调查对象
    private View mObjLineView = null;

    private EditText mDeadlineText = null;    // 截止日期
    private ImageView mDeadlineImageView = null;
    private EditText mExplainText = null;    // 说明

    private Button mConfirmButton = null;

    /**
     * ID and name of the questionnaire to publish, taken from the intent or from onUsedNaireEvent.
     * Both are nulled when the chosen questionnaire is removed, and inputNotEmpty refuses to
     * publish while mQtnID is empty.
     */
    private String mQtnID = null;
    private String mQtnName = null;
    /**
     * These three strings are the recipient fields sent to the server. They are filled by init for
     * a fixed recipient, then rewritten by setChooseObjStr just before sending.
     */
    private String mChooseObjIDStr = null;    // 选择的对象ID
    private String mChooseObjTypeStr = null;
    private String mChooseObjUniqidStr = null;    // 发布调查对象的唯一ID

    /**
     * Access mode from the "createAccessKey" extra, defaulting to
     * NaireGlobal.CREATE_ACCESS_VALUE_MY. Only in that mode does a missing recipient block
     * publishing.
     */
    private int mCreateAccessValueType = 0;
    /**
     * Each entry is a wrapper model whose parent is a selected top-level node and whose children
     * hold that node's selected descendants. It is rebuilt on a worker thread by setHaveChooseList
     * and read by SetShowTextShow, setChooseObjStr and DeleteObjListener.
     */
    private ArrayList<NoticeAndNairerChooseModel> mSelectedNodeList = null;    // 对象选择树最后的选择信息
    /**
     * Guards against a second publish while one is in flight. It is set on the first tap and reset
     * by each validation failure and at the end of onPostExecute.
     */
    private boolean mIsClickButton = false;    // 是否点击了确定按钮
    /**
     * Read by toast so that messages are dropped while the screen is not visible.
     */
    private boolean mIsActivityStop = false;
    /**
     * Read by onPostExecute so that a request finishing after the screen is gone does nothing but
     * clear mIsClickButton.
     */
    private boolean mIsActivityDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.naire_send_survey_activity);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onUsedNaireEvent is only delivered
        // while this screen exists.
        EventBus.getDefault().register(this);
        // Order matters: findView fills the fields that init uses, and init creates the action bar
        // that assigns mBackImageView, which registerListener then dereferences.
        findView();
        init();
        registerListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsActivityDestroy = true;
        EventBus.getDefault().unregister(this);
        // Also called after a successful publish, so the shared selector state is reset on both
        // exits.
        ChooseObjGlobal.OnDestoryOrCreateDo();
        if (mSelectedNodeList != null) {
            mSelectedNodeList.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a result from the recipient selector started with REQUEST_CODE_SEND_SURVEY,
        // returning ChooseObjGlobal.RESULT_CODE, triggers a rebuild. Other results are ignored.
        if ((requestCode == NaireGlobal.REQUEST_CODE_SEND_SURVEY) && (resultCode == ChooseObjGlobal.RESULT_CODE)) {
            OnActivityDo();
        }
    }

    /**
     * Progress dialog shared by OnActivityDo, DeleteObjListener and handler. It is dismissed and
     * nulled by handler messages 0 and 3 once the text area is refreshed.
     */
    LoadProgressDialog dialog;

    /**
     * 回调 刷新界面
     */
    public void OnActivityDo() {
        // With no selection in ChooseObjGlobal nothing is rebuilt and no dialog is shown.
        if (ChooseObjGlobal.mHaveSelected != null) {
            // Reuses a dialog that is already showing, for example one opened by DeleteObjListener
            // before it triggers this rebuild through handler message 2.
            if (null == dialog || !dialog.isShowing()) {
                dialog = LoadProgressDialog.show(this, false);
            }
            // The tree walk and name building run off the main thread. Their only path back to the
            // UI is the message that SetShowTextShow sends to handler.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the first top-level entry whose selected type is not 0 is used, and the
                    // loop stops there. If every entry has type 0, mSelectedNodeList is left
                    // empty, so nothing is shown.
                    if (null != mSelectedNodeList) {
                        mSelectedNodeList.clear();
                    }
                    for (int i = 0; i < ChooseObjGlobal.mHaveSelected.size(); i++) {
                        if (ChooseObjGlobal.mHaveSelected.get(i).getSelectedType() == 0) {
                            continue;
                        } else {
                            if (null == mSelectedNodeList) {
                                mSelectedNodeList = new ArrayList<NoticeAndNairerChooseModel>();
                            } else {
                                mSelectedNodeList.clear();
                            }
                            // Starts at level 1 with no target list, because level 1 creates one
                            // wrapper per selected child and gives each wrapper its own children
                            // list.
                            setHaveChooseList(ChooseObjGlobal.mHaveSelected.get(i).getChildren(), 1, null);
                            break;
                        }
                    }
                    // Runs even when nothing was selected, so the empty case still posts message 3
                    // and closes the progress dialog.
                    SetShowTextShow();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so it is bound to the
     * main looper and its handleMessage may touch views.
     */
    Handler handler = new Handler() {                         //创建Handler对象

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj is the list built by SetShowTextShow: index 0 names, 1 IDs, 2 keys, all
                // of equal length.
                case 0:
                    ArrayList<String[]> list = ((ArrayList<String[]>) msg.obj);
                    showView(mChooseObjText);
                    mChooseObjText.clearALL();
                    mChooseObjText.setContent(list.get(0), list.get(1), list.get(2));

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
                case 1:
                    mChooseObjText.clearALL();
                    break;
                // Sent by ChooseObjUtil.ThreadUpData after a recipient is deleted from the text
                // area, so the list and text are rebuilt from the updated selection.
                case 2:
                    OnActivityDo();
                    break;
                // Sent when the selection is empty: the text area is cleared and the progress
                // dialog closed.
                case 3:
                    mChooseObjText.clearALL();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
            }
        }
    };

    /**
     * Makes two passes over mSelectedNodeList: the first counts how many display entries are
     * needed, and the second fills parallel name, ID and key arrays of that size.
     */
    private void SetShowTextShow() {
        if (null != mSelectedNodeList && !mSelectedNodeList.isEmpty()) {
            int size = mSelectedNodeList.size();
            // Counting rule: a parent whose tree type is "Special1" or "Special2" counts 1, a
            // parent with selected type 1 counts one per collected child, and any other parent
            // counts 1. For example, one Special1 parent, one type-1 parent with 3 children and
            // one type-2 parent give 1 + 3 + 1 = 5.
            int AllLength = 0;
            for (int i = 0; i < size; i++) {
                String treep = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getTreeType();
                if (treep != null && (treep.equals("Special1") || treep.equals("Special2"))) {
                    AllLength++;
                } else {
                    if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getSelectedType() == 1) {
                        AllLength += mSelectedNodeList.get(i).getChildren().size();
                    } else {
                        AllLength++;
                    }
                }

            }
            String[] names = new String[AllLength];
            String[] ids = new String[AllLength];
            String[] keys = new String[AllLength];
            // Index of the last filled slot. It starts at -1 so the first increment writes slot 0.
            // Each guard before an increment stops the loop once all AllLength slots are filled.
            int haveTianChong = -1;
            for (int i = 0; i < size; i++) {
                String treep = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getTreeType();
                if (treep != null && (treep.equals("Special1") || treep.equals("Special2"))) {
                    if (haveTianChong + 1 >= AllLength) {
                        break;
                    }
                    haveTianChong++;
                    StringBuilder namelist = ChooseObjUtil.GetJiaoJiNameList(mSelectedNodeList.get(i).getChildren(),
                            mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel());
                    // For special trees the entry is one line for the whole parent: the parent's
                    // node name with the joined child names in parentheses. It falls back to the
                    // parent's left show name when the join is empty.
                    if (namelist.toString().equals("")) {
                        names[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getLeftShowName();
                    } else {
                        names[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getNodeName() + "(" + namelist + ")";
                    }

                    ids[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjID();
                    keys[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID();
                } else {
                    if (mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getSelectedType() == 1) {
                        int childrensize = mSelectedNodeList.get(i).getChildren().size();
                        for (int j = 0; j < childrensize; j++) {
                            if (haveTianChong + 1 >= AllLength) {
                                break;
                            }
                            haveTianChong++;
                            // A single-object child shows only its own name. Otherwise the
                            // parent's node name is appended to the child's left show name. IDs
                            // and keys always come from the child.
                            if (ChooseObjUtil.IsSingel(mSelectedNodeList.get(i).getChildren().get(j).getObjType())) {
                                names[haveTianChong] = mSelectedNodeList.get(i).getChildren().get(j).getLeftShowName();
                            } else {
                                names[haveTianChong] = mSelectedNodeList.get(i).getChildren().get(j)
                                        .getLeftShowName() + mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getNodeName();
                            }

                            ids[haveTianChong] = mSelectedNodeList.get(i).getChildren().get(j).getObjID();
                            keys[haveTianChong] = mSelectedNodeList.get(i).getChildren().get(j).getObjUniqID();
                        }
                    } else {
                        if (haveTianChong + 1 >= AllLength) {
                            break;
                        }
                        haveTianChong++;
                        // A parent not selected as type 1, for example a top-level node selected
                        // as type 2 that has no collected children, is shown as one entry using
                        // the parent's own ID and key.
                        names[haveTianChong] = ChooseObjUtil.getObjName(mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel());
                        ids[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjID();
                        keys[haveTianChong] = mSelectedNodeList.get(i).getParentNoticeAndNaireChooseModel().getObjUniqID();
                    }
                }

            }
            ArrayList<String[]> list = new ArrayList<>();
            Message message = new Message();
            list.add(names);
            list.add(ids);
            list.add(keys);
            // The three arrays travel together as message 0, so the text area is filled on the
            // main thread.
            message.obj = list;
            message.what = 0;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 得到已经选中的列表
     */
    private void setHaveChooseList(ArrayList<NoticeAndNairerChooseModel> list_sleected,
                                   int level, ArrayList<NoticeAndNairerChooseModel> ChildrenList) {
        // Level 1 handles the top-level children of a selected root. Each child with a positive
        // selected type becomes a wrapper in mSelectedNodeList. Deeper levels append to
        // ChildrenList: type-2 nodes are added as they are without descending, and type-1 nodes
        // are descended into, or added when they have no children. For example, A (type 1) with
        // children B (type 2) and C (type 1, children D type 2 and E type 0) yields one wrapper
        // for A with children [B, D].
        if (null != list_sleected) {
            int size = list_sleected.size();
            for (int i = 0; i < size; i++) {
                // A level-1 node with selected type 0 falls through to the else branch, where
                // neither type test matches, so it is skipped and ChildrenList, which is null at
                // level 1, is never used.
                if (level == 1 && list_sleected.get(i).getSelectedType() > 0) {
                    NoticeAndNairerChooseModel noticeAndNairerChooseModel = new NoticeAndNairerChooseModel();
                    noticeAndNairerChooseModel.setParentNoticeAndNaireChooseModel(list_sleected.get(i));
                    mSelectedNodeList.add(noticeAndNairerChooseModel);

                    if (list_sleected.get(i).getSelectedType() == 1) {
                        noticeAndNairerChooseModel.setChildren(new ArrayList<NoticeAndNairerChooseModel>());
                        if (null != list_sleected.get(i).getChildren() && list_sleected.get(i).getChildren().size() > 0) {
                            // Recurses into the new wrapper's own children list, so each top-level
                            // node collects only its own descendants.
                            setHaveChooseList(list_sleected.get(i).getChildren(), 2,
                                    noticeAndNairerChooseModel.getChildren());
                        }
                    }

                } else {
                    if (list_sleected.get(i).getSelectedType() == 2) {
                        ChildrenList.add(list_sleected.get(i));
                    } else if (list_sleected.get(i).getSelectedType() == 1) {
                        if (null != list_sleected.get(i).getChildren() && list_sleected.get(i).getChildren().size() > 0) {
                            setHaveChooseList(list_sleected.get(i).getChildren(), 2, ChildrenList);
                        } else {
                            // A type-1 node without children is kept as a leaf, so a selected
                            // group with nothing below it is not lost.
                            ChildrenList.add(list_sleected.get(i));
                        }
                    }
                }
            }
        }
    }

    private void findView() {
        mSurveyTitleText = (EditText) findViewById(R.id.surveyTitleText);

        mObjLinearLayout = (LinearLayout) findViewById(R.id.objLinearLayout);
        mChooseObjText = (EmailTextArea) findViewById(R.id.chooseObjText);
        mChooseObjImageView = (ImageView) findViewById(R.id.chooseObjImageView);
        mObjLineView = findViewById(R.id.objLineView);

        mDeadlineText = (EditText) findViewById(R.id.deadlineText);
        mDeadlineImageView = (ImageView) findViewById(R.id.deadlineImageView);

        mExplainText = (EditText) findViewById(R.id.explainText);
        mConfirmButton = (Button) findViewById(R.id.confirmButton);
        naireNameLayout = (LinearLayout) findViewById(R.id.naireNameLayout);
    }

    /**
     * 获取传过来的参数，初始化各个控件的数值
     */
    private void init() {
        Intent intent = getIntent();
        // The intent's questionnaire ID and name are read before the title field is set from
        // mQtnName at the end of this method.
        mCreateAccessValueType = intent.getIntExtra("createAccessKey", NaireGlobal.CREATE_ACCESS_VALUE_MY);
        mQtnID = intent.getStringExtra("qtnID");
        mQtnName = intent.getStringExtra("qtnName");
        // In the other access mode the recipient is fixed by the caller, so the recipient row and
        // its divider are hidden.
        if (mCreateAccessValueType == NaireGlobal.CREATE_ACCESS_VALUE_HIS) {
            mChooseObjTypeStr = intent.getStringExtra("chooseObjType");
            mChooseObjIDStr = intent.getStringExtra("chooseObjID");
            mObjLinearLayout.setVisibility(View.GONE);
            mObjLineView.setVisibility(View.GONE);
        }

        // Both extras must be present for a fixed recipient. The text area then shows that one
        // entry, using the receiver ID as both ID and key, and can no longer be edited or opened.
        if (intent.hasExtra("receiverName") && intent.hasExtra("receiverID")) {
            String receiverName = intent.getStringExtra("receiverName");
            String receiverID = intent.getStringExtra("receiverID");
            LogI(receiverID + " " + receiverName);
            int groupType = intent.getIntExtra("groupType", 0);

            ChooseObjUtil.getObjType(groupType, receiverID);
            mChooseObjIDStr = receiverID;
            // groupType becomes a one- or two-character code, such as "1", which setChooseObjStr
            // later converts into the server's type and unique-ID strings.
            mChooseObjTypeStr = groupType + "";

            if (null != receiverName && null != receiverID) {
                mChooseObjText.setContent(new String[]{receiverName}, new String[]{receiverID}, new String[]{receiverID});
            }
            mChooseObjText.setClickDelete(false);
            mChooseObjText.setEnabled(false);

            hideView(mChooseObjImageView);
        } else {
            // Without a fixed recipient the text area allows deleting entries, and the chooser
            // icon is shown.
            mChooseObjText.setClickDelete(true);
            mChooseObjText.setEnabled(true);
            showView(mChooseObjImageView);
        }

        initActionBar();
        mSurveyTitleText.setText(mQtnName);
        mChooseObjText.setCanInput(false);
    }

    /**
     * mBackImageView is only assigned inside initActionBar, which init calls, so this must run
     * after init.
     */
    private void registerListener() {
        mBackImageView.setOnClickListener(new NaireSendSurveyActivity.ViewClickListener());
        mChooseObjImageView.setOnClickListener(new NaireSendSurveyActivity.ViewClickListener());
        mDeadlineImageView.setOnClickListener(new NaireSendSurveyActivity.ViewClickListener());
        mConfirmButton.setOnClickListener(new NaireSendSurveyActivity.ViewClickListener());
        mChooseObjText.setOnDeleteObjListener(new DeleteObjListener());
    }

    @Override
    public void toast(int msgId) {
        // Suppresses toasts while stopped, for example when the publish task completes while the
        // user is on another screen.
        if (mIsActivityStop) {
            return;
        } else {
            ToastUtil.toast(getApplicationContext(), msgId);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.common_actionbar);
        mBackImageView = (ImageView) actionBarView.getView(R.id.backImageView);

        TextView titleText = (TextView) actionBarView.getView(R.id.titleText);
        operateText = (TextView) actionBarView.getView(R.id.operateText);

        titleText.setText(R.string.naire_actionbar_publishSurvey);
        // Tapping this text is what validates the form and publishes, through ViewClickListener.
        operateText.setText("发布");

        operateText.setOnClickListener(new NaireSendSurveyActivity.ViewClickListener());
    }

    /**
     * 发布对象
     *
     * @return 是否已有发布对象
     */
    private boolean setChooseObjStr() {
        String receiver;
        // A non-empty "receiverName" extra marks the fixed-recipient path from init. Otherwise the
        // recipients come from the selector tree.
        if (getIntent().getExtras() == null) {
            receiver = null;
        } else {
            receiver = getIntent().getExtras().getString("receiverName");
        }

        boolean z;
        if (isNotEmpty(receiver)) {
            // Each known group type code sets ChooseObjGlobal.PublisherIdentity and rewrites the
            // type to the server's code. It builds the unique ID as "<code>@<current user
            // ID>,<code>@<chosen ID>", or only "<code>@<chosen ID>" in the first branch's else
            // case. For example, type "2" with user "u1" and recipient "c9" gives "3010@u1,305@c9"
            // and type "305". A later call finds no matching code and leaves these values
            // unchanged.
            if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("1")) {
                if (CurrentUser.UserType == 1) {
                    ChooseObjGlobal.PublisherIdentity = "14";
                    mChooseObjUniqidStr = "2010@" + CurrentUser.UserID + ",205@" + mChooseObjIDStr;
                } else {
                    ChooseObjGlobal.PublisherIdentity = "21";
                    mChooseObjUniqidStr = "205@" + mChooseObjIDStr;
                }
                mChooseObjTypeStr = "205";
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("2")) {
                ChooseObjGlobal.PublisherIdentity = "14";
                mChooseObjUniqidStr = "3010@" + CurrentUser.UserID + ",305@" + mChooseObjIDStr;
                mChooseObjTypeStr = "305";
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("3")) {
                ChooseObjGlobal.PublisherIdentity = "15";
                mChooseObjUniqidStr = "2011@" + CurrentUser.UserID + ",206@" + mChooseObjIDStr;
                mChooseObjTypeStr = "206";
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("4")) {
                ChooseObjGlobal.PublisherIdentity = "15";
                mChooseObjUniqidStr = "3011@" + CurrentUser.UserID + ",306@" + mChooseObjIDStr;
                mChooseObjTypeStr = "306";
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("5")) {
                ChooseObjGlobal.PublisherIdentity = "11";
                mChooseObjUniqidStr = "102@" + CurrentUser.UserID + ",103@" + mChooseObjIDStr;
                mChooseObjTypeStr = "103";
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("6")) {
                // 类型6不做转换
            } else if (isNotEmpty(mChooseObjTypeStr) && mChooseObjTypeStr.equals("7")) {
                ChooseObjGlobal.PublisherIdentity = (CurrentUser.UserType + CurrentUser.UserClass) + "";
                mChooseObjUniqidStr = "901@" + CurrentUser.UserID + ",902@" + mChooseObjIDStr;
                mChooseObjTypeStr = "902";
            }
            // The fixed-recipient path always reports that a recipient exists, whatever the type
            // code was.
            z = true;
        } else {
            // ChooseObjUtil.ListToSend converts the selection wrappers into joined ID, type and
            // key strings, which replace the three recipient fields.
            HashMap<String, StringBuilder> resultMap = ChooseObjUtil.ListToSend(mSelectedNodeList);
            if (null != resultMap) {
                mChooseObjIDStr = resultMap.get("idStr").toString();
                mChooseObjTypeStr = resultMap.get("typeStr").toString();
                mChooseObjUniqidStr = resultMap.get("keyStr").toString();
                z = true;
            } else {
                // With no result map, the check falls back to whether the text area shows any
                // text, and the recipient fields keep their earlier values.
                z = !mChooseObjText.getText().toString().isEmpty() ? true : false;
            }
        }


        return z;
    }

    /**
     * 和服务器交互，发布调查
     */

    private void addSurveyByNet(String QtnName, String SurveyDesc, String SurveyExpire) {
        // Title and description are encoded with getEncoderString before sending, while the
        // deadline is sent exactly as typed, for example "2030-1-5".
        String url = CommonGlobal.mWebBaseUrl +
                "PsnInfo/Questionnaire/Interface/API_Qtn_PublishSurveyForMobile.ashx";
        // The same system ID is passed to the object selector.
        Prm_AddSurveyBean t = new Prm_AddSurveyBean(
                NaireGlobal.SAFE_CODE,
                NaireGlobal.SYS_ID,
                CurrentUser.UserID,
                mQtnID,
                getEncoderString(QtnName),
                SurveyExpire,
                getEncoderString(SurveyDesc),
                mChooseObjIDStr,
                mChooseObjTypeStr);
        String type = "post";
        // The unique-ID string from setChooseObjStr is set separately from the constructor
        // arguments.
        t.setObjuniqidlist(mChooseObjUniqidStr);
        AddSurveyAsyncTask nta = new AddSurveyAsyncTask();
        // The three parameters are read back in doInBackground by position: URL, request bean,
        // then method string.
        nta.execute(url, t, type);
    }

    private class AddSurveyAsyncTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Local result codes for onPostExecute. Server results other than 1 are returned
         * unchanged, so onPostExecute also tests raw server codes such as 2, 3, 4, 5, 7 and 9.
         */
        private final int no_network = 16;        // 无网络
        private final int success = 17;            // 调查创建成功
        private final int success_exist = 18;    // 已存在
        private final int fail = 19;
        private Rtn_AddResultBean resultBean = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dismissProgressDialog();
            showProgressDialog("", false);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result;
            // A network state of 0 skips the request entirely and reports no network.
            if (NetworkStateUtil.getNetworkState() == 0) {
                result = no_network;
            } else {
                String url = (String) params[0];
                Prm_AddSurveyBean paramBean = (Prm_AddSurveyBean) params[1];
                String type = (String) params[2];
                ArrayList<Rtn_AddResultBean> beanList = WebApiUtil.doPostByForm(url,
                        paramBean, Rtn_AddResultBean.class);
                // A null or empty response list counts as failure. Otherwise only the first bean's
                // result is used.
                if (beanList == null || beanList.size() == 0) {
                    result = fail;
                } else {
                    resultBean = beanList.get(0);
                    switch (resultBean.getResult()) {
                        case 1:
                            result = success;
                            break;
                        default:
                            result = resultBean.getResult();
                            break;

                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // After onDestroy no toast or navigation happens, but mIsClickButton is still cleared
            // below.
            if (mIsActivityDestroy) {
                return;
            } else {
                dismissProgressDialog();
                if (result == no_network) {
                    toast(R.string.no_network);
                } else if (result == success_exist || result == success) {
                    toast(R.string.naire_send_success);
                    Intent intent = new Intent(thisActivity, NaireActivity.class);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    ChooseObjGlobal.OnDestoryOrCreateDo();
                    if (mSelectedNodeList != null) {
                        mSelectedNodeList.clear();
                    }
                    finish();
                } else if (result == 2) {
                    toast(R.string.naire_send_fail, R.string.request_error_premission);
                } else if (result == 3) {
                    toast(R.string.naire_send_fail, R.string.request_error_value);
                } else if(result == 4){
                    toast(getString(R.string.naire_send_fail)+"！调查发布对象不能为空");
                } else if (result == 5) {
                    toast("发布调查失败！截止日期不能小于当前日期");
                } else if (result == 7) {
                    toast("发布调查失败！所选发布对象为空");
                } else if (result == 9) {
                    toast("发布调查失败！您已发送过相同名称的问卷");
                } else {
                    toast(R.string.naire_send_fail);
                }
            }
            // Runs on every outcome, so another publish tap is accepted once the request finishes.
            mIsClickButton = false;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 返回时提示是否保存编辑
     */
    private void back() {
        String QtnName = mSurveyTitleText.getText().toString().trim();
        String SurveyDesc = mExplainText.getText().toString().trim();
        String SurveyExpire = mDeadlineText.getText().toString().trim();
        // The screen closes without asking only when the recipient text, title, description and
        // deadline are all empty and no questionnaire is chosen. Otherwise a confirm dialog is
        // shown.
        if (mChooseObjText.getText().toString().isEmpty() && !isNotEmpty(QtnName)
                && !isNotEmpty(SurveyDesc) && !isNotEmpty(SurveyExpire) && !isNotEmpty(mQtnID)) {
            finish();
        } else {
            // Cancel leaves the screen as it is, and only confirm finishes it.
            DeleteDialog.show(thisActivity, R.string.naire_send_dialog_exit,
                    new DeleteDialog.OnDeleteListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    /**
     * 判断输入是否合法
     *
     * @return 输入是否完整
     */
    private boolean inputNotEmpty() {
        boolean z = false;
        String QtnName = mSurveyTitleText.getText().toString().trim();
        String SurveyDesc = mExplainText.getText().toString().trim();
        String SurveyExpire = mDeadlineText.getText().toString().trim();
        // Checks run in order: title, description, deadline, recipients, questionnaire. The first
        // failure shows its toast and clears mIsClickButton so the user can tap again.
        if ("".equals(QtnName)) {
            toast(R.string.naire_write_title);
            mSurveyTitleText.requestFocus();
            mIsClickButton = false;
        } else if ("".equals(SurveyDesc)) {
            toast(R.string.naire_write_context);
            mExplainText.requestFocus();
            mIsClickButton = false;
        } else if ("".equals(SurveyExpire)) {
            toast(R.string.naire_write_date);
            mIsClickButton = false;
        } else if (!setChooseObjStr() && mCreateAccessValueType == NaireGlobal.CREATE_ACCESS_VALUE_MY) {
            toast(R.string.naire_write_obj);
            mIsClickButton = false;
        } else if (isEmpty(mQtnID)) {
            naireNameLayout.startAnimation(AnimationUtils.loadAnimation(thisActivity, R.anim.shake));
            toast(R.string.naire_choose_naire);
            mIsClickButton = false;
        } else {
            z = true;
        }
        return z;
    }

    private class ViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImageView:
                    back();
                    break;
                case R.id.operateText:
                case R.id.objLinearLayout:
                case R.id.chooseObjImageView:
                case R.id.chooseObjText:
                    if (v.getId() == R.id.operateText) {
                        // The flag is set before validation. A failed check clears it in
                        // inputNotEmpty, and a sent request clears it in onPostExecute.
                        if (!mIsClickButton) {
                            mIsClickButton = true;
                            String QtnName = mSurveyTitleText.getText().toString().trim();
                            String SurveyDesc = mExplainText.getText().toString().trim();
                            String SurveyExpire = mDeadlineText.getText().toString().trim();
                            if (inputNotEmpty()) {
                                addSurveyByNet(QtnName, SurveyDesc, SurveyExpire);
                            }
                        } else {
                            toast(R.string.naire_wait_click_button);
                        }
                    } else {
                        // The current entries' out keys are handed to the selector through
                        // ChooseObjGlobal.outKeys. Its result comes back through onActivityResult
                        // with REQUEST_CODE_SEND_SURVEY.
                        String[] outKeys = mChooseObjText.getOutKeys();
                        Intent intent = new Intent(NaireSendSurveyActivity.this,
                                NoticeAndNairerSelectedActivity.class);
                        intent.putExtra("sysID", NaireGlobal.SYS_ID);
                        intent.putExtra("type", ChooseObjGlobal.NAIRE);
                        ChooseObjGlobal.outKeys = outKeys;
                        startActivityForResult(intent, NaireGlobal.REQUEST_CODE_SEND_SURVEY);
                    }
                    break;
                case R.id.deadlineLayout:
                case R.id.deadlineText:
                case R.id.deadlineImageView:
                    DateDialog.showDialog(NaireSendSurveyActivity.this, new DateDialog.OnDateListener() {
                        @Override
                        public void confirm(int year, int month, int dayOfMonth) {
                            // Built from the dialog's values without zero padding, so a
                            // single-digit month or day is written as one digit.
                            String text = year + "-" + month + "-" + dayOfMonth;
                            mDeadlineText.setText(text);
                        }
                    });
                    break;
            }
        }
    }


    @OnClick({R.id.naire_choose, R.id.naire_create, R.id.naire_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.naire_choose:
                // The chosen questionnaire is expected back through onUsedNaireEvent, which this
                // screen receives while registered on EventBus.
                startActivityByClass(NaireChooseQtnActivity.class);
                break;
            case R.id.naire_create:
                startActivityByClass(NaireCreateActivity.class);
                break;
            case R.id.naire_delete:
                hideViewHasSpace(naireTitle);
                hideView(naireDelete);
                showView(naireChoose);
                showView(naireCreate);
                // Clears the title only if it still equals the removed questionnaire's name, so a
                // title the user typed is kept.
                if (!isEmpty(mSurveyTitleText.getText()) && !isEmpty(mQtnName)) {
                    if (mSurveyTitleText.getText().toString().equals(mQtnName)) {
                        mSurveyTitleText.setText("");
                    }
                }
                // Clearing the ID makes inputNotEmpty reject publishing until another
                // questionnaire is chosen.
                mQtnID = null;
                mQtnName = null;
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views below can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsedNaireEvent(final Rtn_PersonalQtn bean) {
        mQtnID = bean.getQtnID();
        mQtnName = bean.getQtnName();
        // The questionnaire name only fills an empty title and never overwrites what the user
        // typed.
        if (isEmpty(mSurveyTitleText.getText())) {
            mSurveyTitleText.setText(mQtnName);
        }
        naireTitle.setText(mQtnName);
        showView(naireTitle);
        showView(naireDelete);
        hideView(naireChoose);
        hideView(naireCreate);
        // The listener captures this event's bean, so the detail screen opens with the ID and name
        // that were chosen here.
        naireTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, NaireQtnDetailActivity.class);
                intent.putExtra("qtnID", bean.getQtnID());
                intent.putExtra("qtnName", bean.getQtnName());
                startActivity(intent);
            }
        });
    }


    private class DeleteObjListener implements EmailTextArea.OnDeleteObjListener {

        @Override
        public void delete(String outKey) {

        }

        @Override
        public void deleteOne(ChooseObjEntity objEntity) {
            // Entries without an out key are ignored.
            String outkey = objEntity.outKey;
            if (null != outkey) {
                // The model is looked up in mSelectedNodeList by out key, and nothing happens if
                // no model matches.
                NoticeAndNairerChooseModel GetClickModel = ChooseObjUtil.GetOnClickModel(
                        outkey, mSelectedNodeList
                );
                if (null != GetClickModel) {
                    dialog = LoadProgressDialog.show(NaireSendSurveyActivity.this, false);
                    // The handler and message code 2 are passed in, and handler maps code 2 to
                    // OnActivityDo, which rebuilds the list and text and then closes the dialog
                    // opened here.
                    ChooseObjUtil.ThreadUpData(GetClickModel, 0, handler, 2);
                }
            }
        }
    }
}
