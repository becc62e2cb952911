/*
 * Lets the user pick target objects from a tree of ObjNodeEntity nodes, for email, questionnaire,
 * forum or notice use depending on the "type" extra. The tree is shared with the calling screen,
 * the search screen and ContentFragment through ChooseObjGlobal.mRootNodeList and
 * ChooseObjGlobal.mSearchNodeList. init either loads the tree from the web in
 * GetChooseObjListAsyncTask or reuses the one already in ChooseObjGlobal, and then adds
 * ContentFragment to show it. A sliding-up panel lists the current selections, and deleting a row
 * there unselects the node in the tree. Finishing writes the tree back to ChooseObjGlobal, while
 * cancelling restores the snapshots taken in init.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.Prm_GetObjListBean;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives rank-switch and rank-view callbacks from ContentFragment through IObjFragmentCallBack.
 */
public class SelectActivity extends BaseComActivity implements View.OnClickListener, ContentFragment.IObjFragmentCallBack
{
    /**
     * Null until addContentFragment runs, which happens only after a tree is available, so
     * handlers that use it check for null first.
     */
    private ContentFragment mContentFragment;
    /**
     * When the panel is EXPANDED the selected list is showing. Back, finish and the operate
     * buttons then collapse the panel first instead of acting.
     */
    private SlidingUpPanelLayout mPanelLayout;

    private ResultAdapter mResultAdapter;

    //错误页面对象
    private EmptyLayout mEmptyLayout;

    //列表错误页面对象
    private EmptyLayout mListEmptyLayout;

    //用户班级
    private int mUserClass;

    //页面类型
    int mChooseType;

    private Button mClearAllText;
    //资源ID
    String sysID;
    private ImageView mFinishSelectText;
    //顶部标题
    TextView titleText;

    //第一层节点集合
    private ArrayList<ObjNodeEntity> mRootNodeList = null;

    /**
     * Snapshots made in init before the user changes anything. The cancel button puts them back
     * into ChooseObjGlobal.
     */
    private ArrayList<ObjNodeEntity> mRootOldNodeList = null;
    private ArrayList<ObjNodeEntity> mSearchOldNodeList = null;

    //已选数据
    private ArrayList<ObjNodeEntity> mSelectNodeList = null;

    //搜索选择返回的已选数据
    private ArrayList<ObjNodeEntity> mSelectSearchNodeList = null;

    //外面选择的对象
    private String[] mTempChooseObjKeyArray = null;

    //搜索按钮
    ImageView searchImageView;

    //Activity是否销毁
    private boolean mIsActivityDestroy = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseobj_activity_main);
        // Needs the layout set just above, because init looks up the panel, list and empty views
        // by id.
        init();
    }

    @Override
    public void onBackPressed()
    {
        // The back key never just pops the screen: it collapses an expanded panel, or otherwise
        // commits the selection like the finish button.
        completeSelect();
    }

    @Override
    protected void onDestroy()
    {
        // Set before super so a GetChooseObjListAsyncTask that finishes later skips all dialog and
        // view work.
        mIsActivityDestroy = true;
        super.onDestroy();
    }

    protected ArrayList<ObjNodeEntity> getRootNodeList()
    {
        return mRootNodeList;
    }

    /**
     * 开始搜索选择返回的数据
     */
    public void startSearchCheckedObj()
    {
        // Merges the selections found in the shared search list into the panel list without
        // clearing the selections already taken from the tree.
        ArrayList<ObjNodeEntity> selectSearchList = ChooseObjUtil.getSelectNodeList(ChooseObjGlobal.mSearchNodeList);
        updateSearchSelectedList(selectSearchList);

    }

    public void getSelectNodeList(ArrayList<ObjNodeEntity> selectList, ArrayList<ObjNodeEntity> selectSearchList)
    {
        // 更新已选择列表
        updateSelectedList(selectList);
        // Order matters: updateSelectedList clears and refills the panel list from the tree, then
        // the search selections are merged on top. Swapping the two calls would drop the search
        // selections.
        updateSearchSelectedList(selectSearchList);
    }

    /**
     * 显示已选择列表
     */
    protected void showSelectedList(ArrayList<ObjNodeEntity> selectList, ArrayList<ObjNodeEntity> selectSearchList)
    {
        getSelectNodeList(selectList, selectSearchList);
        // Expanding the panel fires PanelSlideListener.onPanelExpanded, which changes the title.
        mPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        hideViewHasSpace(searchImageView);
    }

    /**
     * 完成选择
     */
    protected void completeSelect()
    {

        // Works in two stages: the first call only collapses an open panel, and a second call
        // commits the selection.
        if (mPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            mPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            showView(searchImageView);
        }
        else
        {

            // Only a result code is passed back, so the caller reads the chosen nodes from
            // ChooseObjGlobal.mRootNodeList.
            ChooseObjGlobal.mRootNodeList = mRootNodeList;
            setResult(ChooseObjGlobal.RESULT_CODE);
            finish();
        }
    }

    private void init()
    {
        sysID = getIntent().getStringExtra("sysID");
        mUserClass = CurrentUser.UserClass;
        mChooseType = getIntent().getIntExtra("type", 0);
        initActionBar();
        initPanelLayout();
        mTempChooseObjKeyArray = ChooseObjGlobal.outKeys;
        mRootNodeList = ChooseObjGlobal.mRootNodeList;
        // Both snapshots are taken before any fetch or user change, so cancel can bring back the
        // state from before this screen opened.
        mRootOldNodeList = ChooseObjUtil.copyNodeList(mRootNodeList);
        mSearchOldNodeList = ChooseObjUtil.copyNodeList(ChooseObjGlobal.mSearchNodeList);

    /* 没有已有数据时从网络获取，否则直接显示已有数据 */
        if (mRootNodeList == null && (
                CurrentUser.UserType != 1 &&
                        ChooseObjGlobal.SEND_USER_TYPE != CurrentUser.UserType
                || mChooseType == ChooseObjGlobal.EMAIL))
        {
            // Fetches only when no tree is held yet and either the email type is set, or the user
            // type is not 1 and differs from ChooseObjGlobal.SEND_USER_TYPE. If the tree is null
            // but that test fails, the else branch runs with a null list.
            getChooseObjListByNet(mUserClass, false);
        }
        else
        {
            // An existing tree may already hold checked nodes, so the panel list is seeded from
            // them before the fragment is shown.
            ArrayList<ObjNodeEntity> selectList = ChooseObjUtil.getSelectNodeList(mRootNodeList);
            updateSelectedList(selectList);
            addContentFragment();
        }
    }

    private void initActionBar()
    {
        ActionBarView actionBarView = new ActionBarView();
        actionBarView.createActionBar(this, R.layout.chooseobj_actionbar);
        titleText = (TextView) actionBarView.getView(R.id.titleText);
        ImageView backImageView = (ImageView) actionBarView.getView(R.id.backImageView);
        TextView cancelText = (TextView) actionBarView.getView(R.id.cancelText);
        searchImageView = (ImageView) actionBarView.getView(R.id.searchImageView);

        backImageView.setOnClickListener(this);
        // The email type gets its own title, and every other type shares the generic one.
        if (mChooseType == ChooseObjGlobal.EMAIL)
        {
            titleText.setText(R.string.select_person);
        }
        else
        {
            titleText.setText(R.string.select);
        }
        mFinishSelectText = (ImageView) actionBarView.getView(R.id.operateText);
        // Hidden from the start, and the error views hide it again.
        mFinishSelectText.setVisibility(View.INVISIBLE);
        mFinishSelectText.setOnClickListener(this);
        searchImageView.setOnClickListener(this);

        cancelText.setOnClickListener(this);
    }

    private void initPanelLayout()
    {
        mPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
        mPanelLayout.setPanelSlideListener(new PanelSlideListener());
        mSelectNodeList = new ArrayList<>();
        mSelectSearchNodeList = new ArrayList<>();
        ListView listView = (ListView) findViewById(R.id.list);
        // The adapter is built with the same list instance as mSelectNodeList, which
        // updateSelectedList and DeleteClickListener change in place.
        mResultAdapter = new ResultAdapter(this, mSelectNodeList, new DeleteClickListener());
        listView.setAdapter(mResultAdapter);
        listView.setDivider(null);
        mClearAllText = (Button) findViewById(R.id.tvShowSelected);

        findViewById(R.id.tvFinish).setOnClickListener(this);
        mClearAllText.setOnClickListener(this);
        mEmptyLayout = ((EmptyLayout) findViewById(R.id.noData));
        mListEmptyLayout = ((EmptyLayout) findViewById(R.id.listNoData));

        mEmptyLayout.setBackgroundColor(Color.WHITE);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap on the error page retries a full load with isFromMultRank false, so a
                // failure shows the error page again instead of a toast.
                getChooseObjListByNet(mUserClass, false);
            }
        });

        // When the panel list has no rows, the list shows this empty view.
        mListEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT, "暂无已选对象");
        listView.setEmptyView(mListEmptyLayout);
    }

    private void back()
    {
        if (mPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
        {
            mPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else if (mContentFragment != null)
        {
            boolean flag = mContentFragment.backUpperLevel();
            if (!flag)
            {
                setResult(ChooseObjGlobal.RESULT_CODE);
                finish();
            }
        }
        else
        {
            finish();
        }
    }

    private void updateSelectedList(ArrayList<ObjNodeEntity> selectList)
    {
        // Cleared and refilled instead of reassigned, so the instance handed to the adapter stays
        // the one being changed. A null argument leaves the list empty.
        mSelectNodeList.clear();
        if (selectList != null)
        {
            mSelectNodeList.addAll(selectList);
        }
    }

    private void updateSearchSelectedList(ArrayList<ObjNodeEntity> selectList)
    {
        ChooseObjUtil.addDifferentObj(mSelectNodeList, selectList);
        ChooseObjUtil.removeExistObjs(mSelectNodeList);
        // Both the tree selections and the search selections reach the adapter only through this
        // refresh.
        mResultAdapter.notifyDataSetChanged();
    }

    private void addContentFragment()
    {
        mContentFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the same "type" extra that the activity received.
        bundle.putInt("type", getIntent().getIntExtra("type", 0));
        mContentFragment.setArguments(bundle);
        // replace, not add, so calling this again after a rank reload swaps out any earlier
        // fragment in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mContentFragment).commit();

    }

    private void getChooseObjListByNet(int userClass, boolean isFromMultRank)
    {
        String url;
        // Picks the endpoint from mChooseType. Any type other than email, questionnaire or forum
        // uses the notice endpoint.
        if (mChooseType == ChooseObjGlobal.EMAIL)
        {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/" + "API_Email_GetSelectObjsForMobile.ashx";
        }
        else if (mChooseType == ChooseObjGlobal.NAIRE)
        {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/" + "API_Qtn_GetSelectObjsByRoleTypeForMobile.ashx";
        }
        else if (mChooseType == ChooseObjGlobal.FORUM)
        {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/" + "API_Forum_GetSelectObjsForMobile.ashx";
        }
        else
        {
            url = CommonGlobal.mWebBaseUrl + "PsnInfo/Comm/Interface/" + "API_Notice_GetSelectObjsByRoleTypeForMobile.ashx";
        }

        Prm_GetObjListBean params = new Prm_GetObjListBean(CurrentUser.UserID, CurrentUser.UserType, userClass, CurrentUser.SchoolID, "");
        String method = "get";
        GetChooseObjListAsyncTask getChooseObjListAsyncTask = new GetChooseObjListAsyncTask();
        // doInBackground reads these arguments by position (url, params, method, flag), so this
        // order must stay in step with its casts.
        getChooseObjListAsyncTask.execute(url, params, method, isFromMultRank);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Dispatches on the id of the clicked view, since one listener serves the action bar and
        // the panel buttons.
        if (id == R.id.cancelText)
        {
            /*取消时恢复原来的已选列表*/
            ChooseObjGlobal.mRootNodeList = mRootOldNodeList;
            mRootNodeList = mRootOldNodeList;
            ChooseObjGlobal.mSearchNodeList = mSearchOldNodeList;
            setResult(ChooseObjGlobal.RESULT_CODE);
            finish();
        }
        else if (id == R.id.backImageView)
        {
            completeSelect();

        }
        else if (id == R.id.operateText)
        {
            // Does nothing until the fragment exists. Otherwise it collapses an open panel or asks
            // the fragment to start its checked-object flow.
            if (mContentFragment != null)
            {
                if (mPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                {
                    mPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    showView(searchImageView);
                }
                else
                {
                    mContentFragment.startCheckedObj();
                }

            }
        }
        else if (id == R.id.tvShowSelected)
        {
            // Toggles the panel: collapse if it is open, otherwise gather the selections and open
            // it.
            if (mPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
            {
                mPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                showView(searchImageView);
            }
            else
            {
                startCheckedObj();
            }
        }
        else if (id == R.id.searchImageView)
        {
            Intent intent = new Intent(thisActivity, ObjSearchActivity.class);
            intent.putExtra("type", mChooseType);
            // Whatever code the search screen returns, onActivityResult merges its selections.
            startActivityForResult(intent, ChooseObjGlobal.REQUEST_SEARCH);
        }
        else if (id == R.id.tvFinish)
        {

            completeSelect();
        }
    }


    public void startCheckedObj()
    {
        ArrayList<ObjNodeEntity> selectList = ChooseObjUtil.getSelectNodeList(mRootNodeList);
        ArrayList<ObjNodeEntity> selectSearchList = ChooseObjUtil.getSelectNodeList(ChooseObjGlobal.mSearchNodeList);
        // Shows a toast instead of opening an empty panel when neither the tree nor the search
        // list has a selected node.
        if (isEmpty(selectList) && isEmpty(selectSearchList))
        {
            ToastUtil.toast(this, R.string.obj_choose_one);
        }
        else
        {
            showSelectedList(selectList, selectSearchList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        LogI("choose" + mPanelLayout.getPanelState());
        // Runs for every returning request and result code, so the search selections are merged
        // even after the search screen is backed out of.
        startSearchCheckedObj();
    }

    @Override
    public void onChooseRank(int userClass)
    {
        LogI("rank:" + userClass);
        // Search selections made under the previous class are dropped before the tree is reloaded
        // for the new class, so they cannot mix with the new tree.
        if (mSelectSearchNodeList != null)
        {
            mSelectSearchNodeList.clear();
        }

        if (ChooseObjGlobal.mSearchNodeList != null)
        {
            ChooseObjGlobal.mSearchNodeList.clear();
        }

        // The true flag makes errors show as toasts, because the fragment is already on screen.
        getChooseObjListByNet(userClass, true);

    }

    private class GetChooseObjListAsyncTask extends AsyncTask<Object, Void, Integer>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute only while the activity is alive.
         */
        private LoadProgressDialog dialog;

        /**
         * Private result codes, compared only inside this task.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int success_nodata = 18;
        private final int fail = 19;

        private boolean isFromMultRank;//是否是切换班级后获取数据

        @Override
        protected void onPreExecute()
        {
            dialog = LoadProgressDialog.show(SelectActivity.this, false);

        }

        String useclass = "";

        @Override
        protected Integer doInBackground(Object... values)
        {
            int result;
            // Read before the network check so the no-network path still knows whether this is a
            // rank switch.
            isFromMultRank = (boolean) values[3];
            // 0 表示无网络连接
            if (NetworkStateUtil.getNetworkState() == 0)
            {
                result = no_network;
            }
            else
            {
                String url = (String) values[0];
                Prm_GetObjListBean params = (Prm_GetObjListBean) values[1];
                String method = (String) values[2];
                isFromMultRank = (boolean) values[3];
                ArrayList<ObjNodeEntity> objBeanList;
                if ("get".equalsIgnoreCase(method))
                {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("UserID", params.getUserID());
                    // Classes below 10 get the user type put in front as text. For example,
                    // UserType 2 and class 3 give "23", while class 12 stays "12".
                    if (params.getUserClass() < 10)
                    {
                        useclass = "" + CurrentUser.UserType + params.getUserClass();
                    }
                    else
                    {
                        useclass = "" + params.getUserClass();
                    }
                    // Also stored globally so that other code can read the identity used for this
                    // load.
                    ChooseObjGlobal.PublisherIdentity = useclass;
                    paramsMap.put("PublisherIdentity", useclass);
                    // A null result counts as a failure, and an empty list counts as success with
                    // no data.
                    objBeanList = WebApiUtil.doGet(url, paramsMap, ObjNodeEntity.class);
                }
                else
                {
                    objBeanList = WebApiUtil.doPostByForm(url, params, ObjNodeEntity.class);
                }
                if (objBeanList == null)
                {
                    result = fail;
                }
                else
                {
                    if (objBeanList.size() == 0)
                    {
                        // An empty reply clears the existing tree in place. If no tree was held,
                        // mRootNodeList stays null.
                        if (mRootNodeList != null)
                        {
                            mRootNodeList.clear();
                        }
                        result = success_nodata;
                    }
                    else
                    {
                        // The new list replaces the tree reference from the background thread, and
                        // onPostExecute then publishes it to ChooseObjGlobal.
                        ChooseObjUtil.setNodeHasParent(objBeanList);
                        mRootNodeList = objBeanList;
                        result = success;
                    }
                }
            }
            return result;

        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Skips all UI work once onDestroy has set the flag, so nothing touches a destroyed
            // activity.
            if (!mIsActivityDestroy)
            {
                dialog.dismiss();
                // A rank switch reports problems with a toast and keeps the current content. A
                // first load replaces the screen with an error page instead.
                if (result == no_network)
                {
                    if (isFromMultRank)
                    {
                        toast(R.string.network_error);
                    }
                    else
                    {
                        showNoNetView();
                    }
                }
                else if (result == fail)
                {
                    if (isFromMultRank)
                    {
                        toast(R.string.get_data_fail);
                    }
                    else
                    {
                        showGetErrorView();
                    }
                }
                else
                {
                    // Published for both success codes, so an empty reply leaves the global tree
                    // cleared or null.
                    ChooseObjGlobal.mRootNodeList = mRootNodeList;
                    if (result == success_nodata)
                    {
                        if (isFromMultRank)
                        {
                            toast(R.string.obj_no_data);
                        }
                        else
                        {
                            showNoDataView();
                        }

                    }
                    else
                    {
                        if (isFromMultRank)
                        {
                            // On a rank switch the existing fragment is told to reload from the
                            // new tree instead of a new fragment being created.
                            mContentFragment.addFromRankData();
                        }
                        else
                        {
                            showNomalView();
                            addContentFragment();
                        }
                    }
                }
            }
        }
    }

    /**
     * 无数据
     */
    public void showNoDataView()
    {
        // Unlike the other error views, this one leaves the panel layout visible.
        mFinishSelectText.setVisibility(View.INVISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NODATA, R.string.obj_no_data);
    }

    /**
     * 没有网络
     */
    public void showNoNetView()
    {
        mFinishSelectText.setVisibility(View.INVISIBLE);
        // The panel is removed from layout so only the error page shows. showNomalView makes it
        // visible again.
        mPanelLayout.setVisibility(View.GONE);
        mEmptyLayout.setErrorType(2);
    }

    /**
     * 获取数据失败
     */
    public void showGetErrorView()
    {
        mPanelLayout.setVisibility(View.GONE);
        mFinishSelectText.setVisibility(View.INVISIBLE);
        mEmptyLayout.setErrorType(2, R.string.get_data_fail);
    }

    /**
     * 正常
     */
    public void showNomalView()
    {
        // Undoes the error views, but the finish icon stays hidden.
        mPanelLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShowChooseRankView(int temp)
    {
        // Hides the search icon while the fragment shows its rank chooser, and onEveryChooseRank
        // brings it back.
        hideViewHasSpace(searchImageView);
    }

    @Override
    public void onEveryChooseRank(int temp)
    {
        showView(searchImageView);
    }

    private class PanelSlideListener extends SlidingUpPanelLayout.SimplePanelSlideListener
    {
        @Override
        public void onPanelExpanded(View panel)
        {
            // The title shows the selected-list caption while the panel is open.
            titleText.setText(R.string.select_selected);
        }


        @Override
        public void onPanelCollapsed(View panel)
        {
            // The collapsed title matches the chooser type: email gets a fixed contacts caption
            // and every other type gets the generic select title.
            if (mChooseType == ChooseObjGlobal.EMAIL)
            {
                titleText.setText("联系人");
            }
            else
            {
                titleText.setText(R.string.select);
            }

            showView(searchImageView);
            if (mContentFragment != null)
            {
                // Deletions made in the panel change node states, so the fragment redraws the tree
                // once the panel closes.
                mContentFragment.updateContent();
            }
        }
    }

    private class DeleteClickListener implements ResultAdapter.OnDeleteClickListener
    {
        @Override
        public void delete(ObjNodeEntity node)
        {
            // Removes the row from the panel list and unselects the node in the tree. The parent
            // update runs after selectNode, so it sees the node already unselected before the
            // adapter is refreshed.
            ChooseObjUtil.cancelSelectNode(mSelectNodeList, node);
            ChooseObjUtil.selectNode(node, false);
            ChooseObjUtil.updateParentNodeSelectStatus(node);
            mResultAdapter.notifyDataSetChanged();

        }
    }

}
