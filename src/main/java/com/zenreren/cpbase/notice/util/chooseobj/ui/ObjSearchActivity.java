/*
 * Searches for selectable recipients by keyword through a web endpoint chosen by the "type" extra,
 * lists the results, lets the user toggle them, and on leaving merges the picks into the shared
 * ChooseObjGlobal.mSearchNodeList and sets a result code. A search runs from the action-bar button
 * or, when a "searchData" extra is present, right at start-up. getSearchObjListByNet packs the
 * request and hands it to GetSearchListAsyncTask. Its onPostExecute swaps in any match from the
 * local tree search, then appends the rows to mSearchDataList. Taps toggle a row's selection, and
 * setResultValue folds the selected rows into the global list through getSelectedList and addObj.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.activities.BaseComActivity;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.Prm_GetObjListBean;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ActionBarView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjSearchActivity extends BaseComActivity {
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;

	private ListBaseAdapter mListAdapter = null;

	/**
	 * The adapter is built on this exact list instance, so results are changed in place with clear
	 * and addAll and then shown with notifyDataSetChanged; assigning a new list here would leave
	 * the adapter drawing the old one.
	 */
	private ArrayList<ObjNodeEntity> mSearchDataList = null;

	/**
	 * Set to 1 when a refresh brings results and raised by one on each load that returns rows.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Remembers the action of the latest request so onPostExecute can tell whether to clear the
	 * list before appending.
	 */
	private int mPullAction = 0;
	/**
	 * Compared with the loaded row count in onPullUpToRefresh to decide whether another page is
	 * requested.
	 */
	private int mTotalCount = 0;

	private boolean mIsRefreshing = false;
	private boolean mIsActivityStop = false;
	/**
	 * Checked in onPostExecute so a request that finishes after onDestroy no longer touches
	 * dialogs or views.
	 */
	private boolean mIsActivityDestroy = false;
	EditText searchText;
	Button searchButton;
	EmptyLayout noButton;
	private LinearLayout mSearchLinearLayout;
	String searchData;
	int mChooseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_tab_fragment);
		// The order matters: init reads searchText, which initActionBar creates, and
		// mPullToRefreshListView, which findView finds; registerListener needs mPullSlideListView
		// and noButton, which init creates.
		initActionBar();
		findView();
		init();
		registerListener();
	}

	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
		noButton.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retrying from the empty layout uses the load action, so rows already shown are
				// kept and new results are appended rather than replacing them.
				getSearchObjListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
			}
		});

	}

	private void findView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		mSearchLinearLayout=(LinearLayout) findViewById(R.id.searchLinearLayout);
	}

	private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView();
		actionBarView.createActionBar(this, R.layout.forum_search_actionbar);
		searchText = (EditText) actionBarView.getView(R.id.searchText);
		searchText.setHint("请输入完整的用户编号/姓名");
		searchButton = (Button) actionBarView.getView(R.id.searchButton);
		ImageView backImageView = (ImageView) actionBarView
				.getView(R.id.backImageView);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResultValue();
				finish();
			}
		});
		showKeyboardDelay(searchText);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A keyword made only of spaces passes this check, because trimming happens later
				// when the key is built.
				if (!searchText.getText().toString().isEmpty()) {
					getSearchObjListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsActivityStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsActivityStop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsActivityDestroy = true;
	}

	/**
	 * Normalizes the global list with getRootSelectNodeList first. If that comes back empty, the
	 * list is rebuilt from this screen's rows that are selected and not flagged exists. Otherwise
	 * those rows are merged with addObj. The returned list holds only rows gathered in the first
	 * branch, so it is empty whenever the global list already had entries.
	 */
	public ArrayList<ObjNodeEntity> getSelectedList() {
		ArrayList<ObjNodeEntity> selectArrayList = new ArrayList<>();
		ChooseObjGlobal.mSearchNodeList = ChooseObjUtil
				.getRootSelectNodeList(ChooseObjGlobal.mSearchNodeList);
		LogI(isEmpty(ChooseObjGlobal.mSearchNodeList)+ "@");
		if (isEmpty(ChooseObjGlobal.mSearchNodeList)) {
			ChooseObjGlobal.mSearchNodeList = new ArrayList<ObjNodeEntity>();
			for (ObjNodeEntity objNodeEntity : mSearchDataList) {
				if (objNodeEntity.isSelected()) {
					if (!objNodeEntity.isExists()) {
						selectArrayList.add(objNodeEntity);
						LogI(objNodeEntity.NodeName + "!");
					}
				}
			}
			if (isNotEmpty(selectArrayList)) {
				ChooseObjGlobal.mSearchNodeList.addAll(selectArrayList);
			}
		}
		//如果本来有其他选中的，就再合并一次
		else{
			addObj(mSearchDataList);
		}
		return selectArrayList;
	}

	private void init() {
		searchData = getIntent().getStringExtra("searchData");
		mSearchDataList = new ArrayList<>();
		mPullSlideListView = new PullSlideListView();
		noButton = getEmptyLayout();

		mListAdapter = new ListBaseAdapter(this, mSearchDataList,
				R.layout.chooseobj_search_item, R.layout.common_slide_content);

		mPullSlideListView.setView(mPullToRefreshListView, null,
				getEmptyHeadView(), mListAdapter, false, false);
		hideView(noButton);
		// Must be read before the start-up search below, because getSearchObjListByNet picks its
		// endpoint from mChooseType. It is 0 when the extra is missing.
		mChooseType = getIntent().getIntExtra("type", 0);
		if (isNotEmpty(searchData)) {
			searchText.setText(searchData);
			getSearchObjListByNet(CommonGlobal.PULL_ACTION_TO_REFRESH);
		}
	}

	/*
	 * 获取List 列表数据
	 */
	private void getSearchObjListByNet(int action) {
		mPullAction = action;
		String url;
		int userClass=0;
		if (action == CommonGlobal.PULL_ACTION_TO_LOAD) {
			int nextPageIndex = mCurrentPageIndex + 1;
		}
		// PublisherIdentity must be numeric when set; Integer.parseInt throws
		// NumberFormatException on anything else.
		if(isNotEmpty(ChooseObjGlobal.PublisherIdentity)){
			userClass=Integer.parseInt(ChooseObjGlobal.PublisherIdentity);
		}
		// The notice endpoint is the default; the EMAIL, NAIRE and FORUM types each replace it,
		// and any other type keeps it.
		url = CommonGlobal.mWebBaseUrl
				+ "PsnInfo/Comm/Interface/API_Notice_GetSelectObjsByKeyForMobile.ashx";
		if(mChooseType==ChooseObjGlobal.EMAIL) {
			url = CommonGlobal.mWebBaseUrl
					+ "PsnInfo/Comm/Interface/API_Email_GetSelectObjsByKeyForMobile.ashx";
		}
		else if(mChooseType==ChooseObjGlobal.NAIRE) {
			url = CommonGlobal.mWebBaseUrl
					+ "PsnInfo/Comm/Interface/API_Qtn_GetSelectObjsByKeyForMobile.ashx";
		}else if(mChooseType==ChooseObjGlobal.FORUM) {
			url = CommonGlobal.mWebBaseUrl
					+ "PsnInfo/Comm/Interface/API_Forum_GetSelectObjsByKeyForMobile.ashx";
		}
		Prm_GetObjListBean prmBean = new Prm_GetObjListBean(CurrentUser.UserID,
				CurrentUser.UserType, userClass, CurrentUser.SchoolID,"");
		// The keyword is trimmed and passed through getEncoderString before it goes into the
		// request bean.
		prmBean.setKey(getEncoderString(searchText.getText().toString().trim()));

		String httpMethod = "get";

		GetSearchListAsyncTask task = new GetSearchListAsyncTask();
		// The argument order of url, bean and method must match the casts of params[0] to
		// params[2] in doInBackground.
		task.execute(url, prmBean, httpMethod);
	}

	/**
	 * Only ever sets rows to selected, when a selected root node from the global list matches them
	 * through isSomeNode; it never clears a selection.
	 */
	public void setObjCheckStata(
			ArrayList<ObjNodeEntity> objBeanList) {
		ArrayList<ObjNodeEntity> searchSelectList = ChooseObjUtil
				.getRootSelectNodeList(ChooseObjGlobal.mSearchNodeList);
		if ((!isEmpty(searchSelectList)) && (!isEmpty(objBeanList))) {
			for (ObjNodeEntity searchObjNodeEntity : searchSelectList) {
				for (ObjNodeEntity objNodeEntity : objBeanList) {
					if (ChooseObjUtil.isSomeNode(searchObjNodeEntity,
							objNodeEntity)) {
						if (searchObjNodeEntity.isSelected()) {
							objNodeEntity.setSelected(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing when the global list is null or empty. Each matching global entry is replaced
	 * by the row object itself, so both lists then hold the same instance. A row with no match is
	 * appended only if it is selected, not flagged exists and not already contained. len is taken
	 * before the loop, so entries appended here are not compared with later rows.
	 */
	public void addObj(
			ArrayList<ObjNodeEntity> objBeanList) {
		ArrayList<ObjNodeEntity> searchSelectList = ChooseObjGlobal.mSearchNodeList;
		if (!isEmpty(searchSelectList)) {
			boolean isExists;
			int len = searchSelectList.size();
			for (ObjNodeEntity objNodeEntity : objBeanList) {
				isExists = false;
				for (int i = 0; i < len; i++) {
					ObjNodeEntity searchSelectBean = searchSelectList.get(i);
					if (ChooseObjUtil.isSomeNode(searchSelectBean,
							objNodeEntity)) {
						searchSelectList.set(i, objNodeEntity);
						isExists=true;
					}
				}
				if(!isExists){
					if (objNodeEntity.isSelected() && !objNodeEntity.isExists) {
						if (!searchSelectList.contains(objNodeEntity)) {
							searchSelectList.add(objNodeEntity);
						}
					}
				}
			}
		}
	}

	/**
	 * Reuses mSearchDataList so the adapter stays bound to it, refilling it from the local tree
	 * instead of the network.
	 */
	private void searchLocalObjs() {
		if (mSearchDataList != null) {
			mSearchDataList.clear();
		}

		ChooseObjUtil.searchAllNodeChild(ChooseObjGlobal.mRootNodeList,
				mSearchDataList, searchText.getText().toString().trim());
		mListAdapter.notifyDataSetChanged();
	}

	public ArrayList<ObjNodeEntity> getSearchLocalObjs() {
		ArrayList<ObjNodeEntity> objsnArrayList = new ArrayList<>();
		ChooseObjUtil.searchAllNodeChild(ChooseObjGlobal.mRootNodeList,
				objsnArrayList, searchText.getText().toString().trim());
		return objsnArrayList;
	}

	/**
	 * For each slot of selectAllList, scans objBeanList. A match replaces the slot with the local
	 * node and, if that node was not flagged exists, marks both as exists. Before a match is
	 * found, each pass marks the slot's old entry as not existing. Example: network rows [A,B] and
	 * local [B'] matching B give [A,B'], with B and B' exists and A not. Returns null, changing
	 * nothing, when either list is empty.
	 */
	public ArrayList<ObjNodeEntity> addDifferentAndReplaceSomeObj(
			ArrayList<ObjNodeEntity> selectAllList,
			ArrayList<ObjNodeEntity> objBeanList) {
		if ((!isEmpty(selectAllList)) && (!isEmpty(objBeanList))) {
			int len = selectAllList.size();
			for (int i = 0; i < len; i++) {
				ObjNodeEntity searchSelectBean = selectAllList.get(i);
				boolean isExists = false;
				for (ObjNodeEntity objNodeEntity : objBeanList) {
					if (ChooseObjUtil.isSomeNode(objNodeEntity,
							searchSelectBean)) {
						if (!objNodeEntity.isExists) {
							searchSelectBean.setExists(true);
							objNodeEntity.setExists(true);
						}
						selectAllList.set(i, objNodeEntity);
						isExists = true;
					}
					if (!isExists) {
						searchSelectBean.setExists(false);
					}
				}
			}
		} else {
			selectAllList = null;
		}
		return selectAllList;
	}


	/**
	 * Creates the global list lazily, and the contains check keeps one copy of an entry as judged
	 * by equals.
	 */
	private void addToSingleSearch(ObjNodeEntity searchSelectBean) {
		if (ChooseObjGlobal.mSearchNodeList == null) {
			ChooseObjGlobal.mSearchNodeList = new ArrayList<ObjNodeEntity>();
		}
		if (!ChooseObjGlobal.mSearchNodeList.contains(searchSelectBean)) {
			ChooseObjGlobal.mSearchNodeList.add(searchSelectBean);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super, because super.onBackPressed finishes the activity.
		setResultValue();
		super.onBackPressed();
	}

	private void setResultValue() {
		getSelectedList();
		// Callers that passed a searchData extra get ChooseObjGlobal.RESULT_CODE; all others get
		// RESULT_OK.
		if (isNotEmpty(searchData)) {
			setResult(ChooseObjGlobal.RESULT_CODE);
		} else {
			setResult(RESULT_OK);
		}
	}

	private class ListBaseAdapter extends SlideBaseAdapter<ObjNodeEntity> {
		public ListBaseAdapter(Context context,
				ArrayList<ObjNodeEntity> dataList, int itemLayoutId,
				int slideLayoutId) {
			super(context, dataList, itemLayoutId, slideLayoutId);
		}

		@Override
		public void convert(SlideViewHolder holder, ObjNodeEntity bean,
				int position) {
			// Sliding is turned off for every row, so search rows never reveal the slide layout.
			holder.getConvertView().setCanLeftSlide(false);
			TextView nameText = (TextView) holder.getView(R.id.tvName);
			TextView idText = (TextView) holder.getView(R.id.tvID);
			ImageView selsectImageView = (ImageView) holder.getView(R.id.ivSelect);
			if (bean.isPerson()) {
				showView(idText);
			} else {
				hideView(idText);
			}
			nameText.setText(bean.getNodeName());
			idText.setText(bean.getObjID());
			// The selector image is set again on each bind because rows are recycled; otherwise a
			// reused view could keep the partial image from an earlier item.
			selsectImageView.setImageResource(R.drawable.select_item_choice_selector2);
			selsectImageView.setSelected(bean.isSelected());
			// A row that is partly selected but not fully selected shows the partial image instead
			// of the selector.
			if(!bean.isSelected()&&bean.isPartSelected){
				selsectImageView.setImageResource(R.drawable.check_part);
			}

		}
	}

	private class GetSearchListAsyncTask extends
			AsyncTask<Object, Void, Integer> {
		/**
		 * Private status codes passed from doInBackground to onPostExecute; only their
		 * distinctness matters.
		 */
		private final int no_network = 16;
		private final int success = 17;
		private final int success_nodata = 18;
		private final int fail = 19;
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes the background
		 * result visible on the main thread.
		 */
		ArrayList<ObjNodeEntity> objBeanList = null;

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(R.string.search_searching);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			if (NetworkStateUtil.getNetworkState() == 0) {
				return no_network;
			} else {
				String baseUrl = (String) params[0];
				Prm_GetObjListBean paramBean = (Prm_GetObjListBean) params[1];
				String httpMethod = (String) params[2];

				// GET方式
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("UserID", paramBean.getUserID());
					String useclass="";
					// When UserClass is below 10 the identity is UserType followed by UserClass,
					// for example type 2 and class 3 give "23". Otherwise the class parsed from
					// PublisherIdentity is sent.
					if (CurrentUser.UserClass < 10) {
						useclass=CurrentUser.UserType + ""+ CurrentUser.UserClass;
					} else {
						useclass=paramBean.getUserClass() + "";
					}
					// EMAIL sends PublisherIdentity and SchoolID, NAIRE and NOTICE send only
					// PublisherIdentity, and other types such as FORUM send neither; UserID and
					// Key are always sent.
					if(mChooseType==ChooseObjGlobal.EMAIL){
						paramMap.put("PublisherIdentity",useclass);
						paramMap.put("SchoolID", paramBean.getSchoolID());
					}
					else if(mChooseType==ChooseObjGlobal.NAIRE||mChooseType==ChooseObjGlobal.NOTICE){
						paramMap.put("PublisherIdentity", useclass);
					}

					paramMap.put("Key", paramBean.getKey());


					objBeanList = WebApiUtil.doGet(baseUrl, paramMap,
							ObjNodeEntity.class);
				} else {
					// Reached only for a method other than "get"; this screen always passes "get".
					objBeanList = WebApiUtil
							.doPostByForm(baseUrl, paramBean,ObjNodeEntity.class);
				}

				// A null list counts as failure and an empty list as success with no data, which
				// still clears the list on a refresh.
				if (objBeanList == null) {
					return fail;
				} else if (objBeanList.size() == 0) {
					return success_nodata;
				} else {
					return success;
				}
			}
		}

		protected void onPostExecute(Integer result) {
			if (!mIsActivityDestroy) {
				dismissProgressDialog();

				if (result == no_network) {
					noButton.setErrorType(2);
				} else if (result == success || result == success_nodata) {
					// A refresh clears old rows before the append below, while a load keeps them.
					if (mPullAction == CommonGlobal.PULL_ACTION_TO_REFRESH) {
						mSearchDataList.clear();
						mCurrentPageIndex = 1;
					}
					if (result == success_nodata) {
						noButton.setErrorType(EmptyLayout.NO_SEARCH_RESULT, "暂无搜索结果");
					} else {
						hideView(noButton);

						if (mPullAction == CommonGlobal.PULL_ACTION_TO_LOAD) {
							mCurrentPageIndex++;
						}
					}
					// Runs on the fresh rows with the selected nodes of the global list, before
					// local matches are swapped in below.
					ChooseObjUtil
							.updateSomeObj(
									objBeanList,
									ChooseObjUtil
											.getSelectNodeList(ChooseObjGlobal.mSearchNodeList));
					ArrayList<ObjNodeEntity> objNodeEntities = getSearchLocalObjs();
					for(int i=0;i<objNodeEntities.size();i++){
						System.out.println("获取内容：搜索也objNodeEntities："+objNodeEntities.get(i).getNodeName()+ "/n 下一行："+objNodeEntities.get(i).isSelected());
					}
					for(int i=0;i<objBeanList.size();i++){
						System.out.println("获取内容:objBeanList数据搜索也："+objBeanList.get(i).getNodeName()+ "/n 下一行："+objBeanList.get(i).isSelected());
					}
					// The return value is not used; the method edits objBeanList in place, so rows
					// found in the local tree are appended as the tree's own node objects.
					addDifferentAndReplaceSomeObj(objBeanList,objNodeEntities);
					for(int i=0;i<objNodeEntities.size();i++){
						System.out.println("获取内容：objNodeEntities：搜索页第二次判断"+objNodeEntities.get(i).getNodeName()+ "/n 下一行："+objNodeEntities.get(i).isSelected());
					}
					mSearchDataList.addAll(objBeanList);
					mListAdapter.notifyDataSetChanged();
				} else if (result == fail) {
					noButton.setErrorType(2, R.string.get_data_fail);
				}
			}
		}

	}

	private class ListPullRefreshListener implements
			OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// Another page is requested only while mTotalCount exceeds the rows shown;
				// otherwise the pull is ended at once and the flag is cleared so later pulls are
				// handled.
				if (mTotalCount > mSearchDataList.size()) {
					getSearchObjListByNet(CommonGlobal.PULL_ACTION_TO_LOAD);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					mIsRefreshing = false;
				}
			}
		}
	}

	private class ListItemClickListener implements OnListItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position is used directly as an index into mSearchDataList.
			ObjNodeEntity nodeEntity = mSearchDataList.get(position);
			// Toggles the row object itself, then updateChildAndParentNodeStatus propagates the
			// change to its linked nodes before the list is redrawn.
			ChooseObjUtil.selectNode(nodeEntity, !nodeEntity.isSelected());

			ChooseObjUtil.updateChildAndParentNodeStatus(nodeEntity);
			mListAdapter.notifyDataSetChanged();
		}

	}

}
