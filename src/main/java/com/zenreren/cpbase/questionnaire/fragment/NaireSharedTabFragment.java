/*
 * Lists shared questionnaires page by page in a pull-to-refresh list, with a local table as a
 * cache. Outside search mode, init shows the cached rows and then requests page 1; in search mode
 * it starts a pull refresh. GetSharedQtnListAsyncTask reduces each reply to one of four result
 * codes, and updateList applies that code to mDataList, the page counter, the empty layout and the
 * host callback. mIsRefreshing is raised before each request and cleared by updateList, so pulls
 * made meanwhile are ignored. Row taps open the detail screen, and the use button hands the
 * questionnaire to the send-survey screen through EventBus.
 */
package com.zenreren.cpbase.questionnaire.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.NaireGlobal;
import com.zenreren.cpbase.notice.fragment.NoticeTempTabFragment;
import com.zenreren.cpbase.questionnaire.activities.NaireQtnDetailActivity;
import com.zenreren.cpbase.questionnaire.activities.NaireSendSurveyActivity;
import com.zenreren.cpbase.questionnaire.bean.Prm_GetSharedQtnListBean;
import com.zenreren.cpbase.questionnaire.bean.Rtn_PersonalQtn;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SharedQtn;
import com.zenreren.cpbase.questionnaire.bean.Rtn_SharedQtnBean;
import com.zenreren.cpbase.utils.DateFormatUtil;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NaireSharedTabFragment extends BaseComFragment {
	
	private PullToRefreshListView mPullToRefreshListView = null;
	private PullSlideListView mPullSlideListView = null;
	private LinearLayout mSearchLinearLayout;
	EmptyLayout noButton;
	private ListBaseAdapter mListAdapter = null;

	/**
	 * Rows behind the adapter, which is built over this same list, so changes appear after
	 * notifyDataSetChanged. It is cleared on a page-1 reload and on detach.
	 */
	private ArrayList<Rtn_SharedQtn> mDataList = null;
	
	/**
	 * Highest page number held: 0 until the first network page arrives, 1 after a reload, and one
	 * more for each appended page.
	 */
	private int mCurrentPageIndex = 0;
	/**
	 * Pull action of the request in flight: success means append the next page, success_nodata
	 * means reload from page 1. updateList reads it to decide whether to clear the list and
	 * whether to count a page.
	 */
	private int mPullAction = 0;
	/**
	 * Server-reported total, written on the background thread from the first reply bean; pull-up
	 * only fetches while it exceeds the number of rows listed.
	 */
	private int mTotalCount = 0;
	
	/**
	 * Read from the host intent in init and forwarded to screens started from here; the two
	 * chooser strings are forwarded only for CREATE_ACCESS_VALUE_HIS.
	 */
	private int mCreateAccessValueType = 0;
	private String mChooseObjTypeStr = null;
	private String mChooseObjIDStr = null;
	
	private boolean mIsRefreshing = false;
	/**
	 * Set while stopped so that toast() stays silent.
	 */
	private boolean mIsActivityStop = false;
	/**
	 * Set on detach; updateList then drops any result that arrives later.
	 */
	private boolean mIsActivityDestroy = false;
	
    /**
     * Position whose send button was last tapped; convert paints that row's title in the highlight
     * colour. -1 means no row.
     */
    private int CheckedPos = -1;
    Rtn_SharedQtn rtnQtn = null;
	
	/*****************************************************************
	 * 构造方法
	 */
	public NaireSharedTabFragment() {
	}


	/******************************************************************
	 * 其它回调方法
	 */

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host must implement FragmentCallBack, and numCallback tells it whether this tab
			// has rows. Any other host fails here with the message below.
			fragmentCallBack = (NoticeTempTabFragment.FragmentCallBack) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCallBack");
		}
	}
	
	NoticeTempTabFragment.FragmentCallBack fragmentCallBack;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.naire_tab_fragment, null);
		findView(view);
		// init needs the views found by findView, and registerListener needs the
		// mPullSlideListView that init creates, so this order is required.
		init();
		registerListener();
		
		return view;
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
	
	// 销毁
	@Override
	public void onDetach() {
		super.onDetach();
		mIsActivityDestroy = true;
		mDataList.clear();
	}
	
	/*****************************************************************
	 * 初始化
	 */
	
	private void findView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
		noButton=getEmptyLayout(1);
		mSearchLinearLayout = (LinearLayout) view.findViewById(R.id.searchLinearLayout);
	}
	
	private void init() {
		initDb();
		// Missing extras fall back to CREATE_ACCESS_VALUE_MY, and the chooser strings stay null.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			mCreateAccessValueType = intent.getIntExtra("createAccessKey", NaireGlobal.CREATE_ACCESS_VALUE_MY);
			mChooseObjTypeStr = intent.getStringExtra("chooseObjType");
			mChooseObjIDStr = intent.getStringExtra("chooseObjID");
		} else {
			mCreateAccessValueType = NaireGlobal.CREATE_ACCESS_VALUE_MY;
		}

		mDataList = new ArrayList<Rtn_SharedQtn>();
		
		mPullSlideListView = new PullSlideListView();
		mListAdapter = new ListBaseAdapter(getActivity(),mDataList,R.layout.naire_listview_item_shared_tab_fragment,R.layout.common_slide_content);
		mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mListAdapter,true,true);
		mPullSlideListView.getListView().setDivider(null);
		
		try {
	         
	          // Search mode never reads the cache and goes straight to a pull refresh.
	          if(isSearch()){
	             mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	          }else{
	             // Rows saved by the last network load, shown before any request returns.
	             cacheList=dbUtils.findAll(Rtn_SharedQtn.class);
	             
	             mPullToRefreshListView.post(new Runnable() {
	                 @Override
	                 public void run() {
	                   if(cacheList!=null){
	                     // mPullAction is still 0 here, so these cached rows are neither cleared
	                     // nor counted as a page. The request below sets mPullAction to
	                     // success_nodata, and its reply clears these rows and replaces them with
	                     // page 1.
	                     updateList(success, cacheList,0);
	                     // Raised after updateList, because updateList clears the flag on exit;
	                     // this keeps pulls blocked while the request below is out.
	                     mIsRefreshing = true;
	                     updateSharedListByNet(success_nodata);
	                   }
	                   else
	                   mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
	                 }
	               });
	             
	             
	          } 
          } catch (Exception e) {
              // Any failure on the cache path falls back to a pull refresh.
              e.printStackTrace();
              LogE(e.toString());
              mPullSlideListView.doPullRrefreshing(CommonGlobal.AUTO_PULL_REFRESH_DELAY);
          }
		
	}
	List<Rtn_SharedQtn> cacheList;
	private void registerListener() {
		mPullSlideListView.setOnItemClickListener(new ListItemClickListener());
		mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
	}

	@Override
	public void toast(int messageId) {
		if (!mIsActivityStop) {
			ToastUtil.toast(getActivity().getApplicationContext(), messageId);
		}
	}

	/*****************************************************************
	 * 列表监听
	 */
	private class ListItemClickListener implements OnListItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
			rtnQtn = mDataList.get(index);
			startQtnDetailActivity(rtnQtn);

		}
	}
	/**
	 * Result codes shared by the task and updateList. success and success_nodata also serve as the
	 * pull action, meaning append and reload.
	 */
	private final int no_network = 0x0010;
	private final int success = 0x0011;
	private final int success_nodata = 0x0012;
	private final int fail = 0x0013;

	/******************************************************
	 * 跳转页面
	 */
	private void startSendSurveyActivity(Rtn_SharedQtn rtnQtn) {
		Intent intent = new Intent(getActivity(), NaireSendSurveyActivity.class);
		startActivityByIntent(rtnQtn, intent);
	}


	private void startQtnDetailActivity(Rtn_SharedQtn rtnQtn) {
		Intent intent = new Intent(getActivity(), NaireQtnDetailActivity.class);
		intent.putExtra("IsQuestionnairePersonal", false);
		startActivityByIntent(rtnQtn, intent);
	}
	
	private void startActivityByIntent(Rtn_SharedQtn rtnQtn, Intent intent) {
		// Receiver extras are forwarded only when both the name and the ID are present; groupType
		// then defaults to 0.
		if (getActivity().getIntent().hasExtra("receiverName") && getActivity().getIntent().hasExtra("receiverID")) { // 跳转页面传递接收者信息
			String receiverName = getActivity().getIntent().getStringExtra("receiverName");
			String receiverID = getActivity().getIntent().getStringExtra("receiverID");
			int groupType = getActivity().getIntent().getIntExtra("groupType", 0);
			intent.putExtra("groupType", groupType);
			intent.putExtra("receiverName", receiverName);
			intent.putExtra("receiverID", receiverID);
		}
		intent.putExtra("qtnID", rtnQtn.getQtnID());
		intent.putExtra("qtnName", rtnQtn.getQtnName());
		intent.putExtra("createAccessKey", mCreateAccessValueType);
		if (mCreateAccessValueType==NaireGlobal.CREATE_ACCESS_VALUE_HIS) {
			intent.putExtra("chooseObjID", mChooseObjIDStr);
			intent.putExtra("chooseObjType", mChooseObjTypeStr);
		}
		startActivity(intent);
		
	}
	
	/*******************************************************************
	 * 更新列表数据
	 */
	/**
	 * 将更新列表，设计为从网络更新
	 */
	private void updateSharedListByNet(int updateDirect) {
		// For example, with mCurrentPageIndex at 2, success asks for page 3, while success_nodata
		// always asks for page 1.
		mPullAction = updateDirect;
		int pageIndex = 1;
		if (updateDirect == success) {
			pageIndex = mCurrentPageIndex + 1;
		}
		String url = CommonGlobal.mWebBaseUrl + "PsnInfo/Questionnaire/Interface/API_Qtn_GetSharedQtnListForMobile.ashx";
		Prm_GetSharedQtnListBean bean = new Prm_GetSharedQtnListBean(pageIndex, CommonGlobal.EACH_PAGE_NUMBER);
		GetSharedQtnListAsyncTask task = new GetSharedQtnListAsyncTask();
		// The argument order (url, bean, method) must match the casts in doInBackground.
		task.execute(url, bean, "get");
	}

	
	private class ListPullRefreshListener implements OnPullRefreshListener<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				updateSharedListByNet(success_nodata);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!mIsRefreshing) {
				mIsRefreshing = true;
				// For example, with a total of 25 and 20 rows listed, the next page is fetched. At
				// 25 of 25 the pull ends at once with a "no more" toast, and the flag is cleared
				// here because updateList is not reached.
				if (mTotalCount > mDataList.size()) {
					updateSharedListByNet(success);
				} else {
					mPullSlideListView.onPullUpRefreshComplete();
					toast(R.string.naire_no_more);
					mIsRefreshing = false;
				}
			}
		}
	}

	
	/**
	 * 开启AsyncTask，加载数据
	 */

	private class GetSharedQtnListAsyncTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * Filled on the background thread and read in onPostExecute; it stays null unless the
		 * reply had a first bean.
		 */
		private ArrayList<Rtn_SharedQtn> naireList = null;

		@Override
		protected Integer doInBackground(Object... params) {
			int msgid = success;
			// With no network, no request is made and updateList keeps the rows listed.
			if (NetworkStateUtil.getNetworkState() == 0) {
				msgid = no_network;
			} else {
				String baseUrl = (String) params[0];
				Prm_GetSharedQtnListBean paramBean = (Prm_GetSharedQtnListBean) params[1];
				String httpMethod = (String) params[2];
				ArrayList<Rtn_SharedQtnBean> sharedQtnBeanList;
				
				// "get" sends PageIndex, PageSize and Key as query parameters; any other method
				// posts the bean as a form.
				if ("get".equalsIgnoreCase(httpMethod)) {
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("PageIndex", paramBean.getPageIndex() + "");
					paramMap.put("PageSize", paramBean.getPageSize() + "");
					paramMap.put("Key", "");
					try {
					    // Without arguments getArguments() returns null, and the catch leaves Key
					    // empty.
					    if(getArguments().getInt("openType")==1){
					    	paramMap.put("Key", getArguments().getString("searchKey"));
					    }
					} catch (Exception e) {
					    
					}
					
					sharedQtnBeanList = WebApiUtil.doGet(baseUrl, paramMap, Rtn_SharedQtnBean.class);
				} else {
					sharedQtnBeanList = WebApiUtil.doPostByForm(baseUrl, paramBean, Rtn_SharedQtnBean.class);
				}
				
				// A null reply gives fail. An empty reply, or a first bean with no rows, gives
				// success_nodata; otherwise the result is success. Only the first bean is read.
				if (sharedQtnBeanList == null) {
					msgid = fail;
				} else if (sharedQtnBeanList.isEmpty()) {
					msgid = success_nodata;
				} else {
					Rtn_SharedQtnBean bean = sharedQtnBeanList.get(0);
					mTotalCount = bean.getTotalCount();
					naireList = bean.getSharedQtnList();
					if (naireList != null && !naireList.isEmpty()) {
						msgid = success;
					} else {
						msgid = success_nodata;
					}
				}
			}

			return msgid;
		}

		@Override
		protected void onPostExecute(Integer msgid) {
			// type 1 marks network data, which updateList writes to the cache.
			updateList(msgid, naireList,1);

		}
	}

	/**
	 * Whether the tab has rows, as last reported to the host; it is sent again when the tab is
	 * shown.
	 */
	boolean hasNaire=true;
	/**
	 * type is 0 for rows read from the cache and 1 for rows fetched from the network.
	 */
	private void updateList(Integer msgid, List<Rtn_SharedQtn> naireList,int type) {
		if (!mIsActivityDestroy) {
			if (msgid == no_network) {
				// Rows already listed stay, and the page counter keeps the last page held. The
				// error layout is shown only when nothing is listed.
				if (isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR);
					noButton.setVisibility(View.VISIBLE);
					hasNaire = false;
					if (fragmentCallBack!=null) {
						fragmentCallBack.numCallback(hasNaire);
					}
				} else {
					toast(R.string.refresh_fail);
				}
			} else if (msgid == success_nodata || msgid == success) {
				// A page-1 reload replaces the list, so the old rows go before the new ones are
				// added.
				if (mPullAction == success_nodata) {
					mDataList.clear();
					mCurrentPageIndex = 1;
				}
				// A network reply replaces the whole cached table with the rows just fetched; save
				// errors are only logged.
				if (type==1) {
                  try {
                    dbUtils.deleteAll(Rtn_SharedQtn.class);
                    dbUtils.saveAll(naireList);
                  } catch (Exception e) {
                      e.printStackTrace();
                      LogE(e.toString());
                  }
                }
				
				// "No data" with nothing listed also tells the host there is nothing to show.
				if (msgid==success_nodata && isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NODATA,R.string.naire_no_share);
					hasNaire = false;
					if (fragmentCallBack!=null) {
						fragmentCallBack.numCallback(hasNaire);
					}
				}else if (msgid==success) {
					hasNaire = true;
					if (fragmentCallBack!=null) {
						fragmentCallBack.numCallback(hasNaire);
					}
					noButton.setVisibility(View.GONE);
					// Only an appended page advances the counter; a reload has already set it to 1
					// above.
					if (mPullAction == success) {
						mCurrentPageIndex++;
					}
					
					for (Rtn_SharedQtn bean : naireList) {
						// Times that contain "T" are converted with DateFormatUtil.complexFormat,
						// and other times are kept as they are.
						if (bean.getCreateTime().contains("T")) {
							String complexFormat = DateFormatUtil.complexFormat(bean.getCreateTime());
							bean.setCreateTime(complexFormat);
						}
						mDataList.add(bean);
					}
				}
	            if (mTotalCount == mDataList.size()) {
                }
				mListAdapter.notifyDataSetChanged();
				mPullSlideListView.setLastUpdateTime();
			} else if (msgid == fail) {
				// A failure leaves hasNaire and the host callback untouched.
				if (isEmpty(mDataList)) {
					noButton.setErrorType(EmptyLayout.NETWORK_ERROR,R.string.network_timeout);
				} else {
					toast(R.string.refresh_fail);
				}
			}

			// Every result reaching here ends the pull animation and frees the refresh flag.
			mPullSlideListView.onPullRefreshComplete();
			mIsRefreshing = false;
		}
	}
	
	/**
	 * Binds one shared questionnaire per row, with sliding turned off.
	 */
	private class ListBaseAdapter extends SlideBaseAdapter<Rtn_SharedQtn> {
		private int colorR1 = 0;
		private int colorB2 = 0;
		private int colorG3 = 0;
		private int colorY4 = 0;

		public ListBaseAdapter(Context context, ArrayList<Rtn_SharedQtn> dataList, int itemLayoutId, int slideLayoutId) {
			super(context, dataList, itemLayoutId, slideLayoutId);
			colorR1 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_r1);
			colorB2 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_b2);
			colorG3 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_g3);
			colorY4 = getResources().getColor(R.color.common_listview_item_leftBarView_bg_y4);
		}

		@Override
		public void convert(SlideViewHolder helper, final Rtn_SharedQtn bean, final int position) {
			helper.getConvertView().setCanLeftSlide(false);
			final int pos = position;
			View leftBarView = helper.getView(R.id.leftBarView);
			TextView titleText = helper.getView(R.id.titleText);
			TextView timeText = helper.getView(R.id.timeText);
			TextView useCountText = helper.getView(R.id.useCountText);
			TextView sendButton = helper.getView(R.id.sendButton);

			
			TextView name = helper.getView(R.id.nameText);
			TextView num = helper.getView(R.id.numText);
            TextView useButton = helper.getView(R.id.use);
            
            
            TextView txt_share_name = helper.getView(R.id.createpeople_nametxt);
            txt_share_name.setVisibility(View.VISIBLE);
           
            txt_share_name.setText(getColoredString("共享人: ",bean.getCreatorName()));
            LinearLayout view =  helper.getView(R.id.contentLinearLayout);
            CheckBox leftCheckBox = helper.getView(R.id.leftCheckBox);
        
            // Rows are recycled, so every bind resets the checkbox and the title colour, not only
            // the highlighted row.
            if (position!=CheckedPos) {
                 leftCheckBox.setChecked(false);
                 titleText.setTextColor(getActivity().getResources().getColor(
                         R.color.naire_titleText_font_listview_item_personal_tab_fragment));}
           else
               titleText.setTextColor(getActivity().getResources().getColor(R.color.color_48DF7D));
		       
            
   
			// The bar colour cycles every four rows; for example, position 5 gives 5 % 4 = 1,
			// which is colorB2.
			if (position % 4 == 0) {
				leftBarView.setBackgroundColor(colorR1);
			} else if (position % 4 == 1) {
				leftBarView.setBackgroundColor(colorB2);
			} else if (position % 4 == 2) {
				leftBarView.setBackgroundColor(colorG3);
			} else if (position % 4 == 3) {
				leftBarView.setBackgroundColor(colorY4);
			}
			name.setText(bean.getCreatorName());
			titleText.setText(bean.getQtnName());
			num.setText(getColoredString("题量: ",(bean.getQtnNum())));
			timeText.setText(getColoredString("更新时间: ",bean.getCreateTime()));
			useCountText.setText(getColoredString("引用: ",(bean.getUsedCount())));
			sendButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Recorded before leaving, so this row is highlighted when the list redraws.
                    CheckedPos = pos;
                    startQtnDetailActivity(bean);
                }
            });
			
	               useButton.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                        // The event carries the id, name and time. The host is finished before
	                        // the send-survey screen starts.
	                        EventBus.getDefault().post(new Rtn_PersonalQtn(bean.getQtnID(), bean.getQtnName(), bean.getCreateTime()));
	                        getActivity().finish();
	                        startActivityByClass(NaireSendSurveyActivity.class);

	                    }
	                });
		}
	}
	
	boolean isSearch(){
	  // True only when arguments exist and openType is 1.
	  return ( getArguments() != null && getArguments().containsKey("openType") && getArguments().getInt("openType")==1);
	}


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again, so the host gets the last row state once more.
        if (fragmentCallBack!=null&&!hidden) {
			fragmentCallBack.numCallback(hasNaire);
		}
    }

}
