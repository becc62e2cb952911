/*
 * Shows the personal disk's upload list, taking its items from UploadObservable and ordering them
 * as an in-progress section followed by a completed section. initData rebuilds that order in place
 * inside the list the adapter was built on, and marks the first row of each section so convert
 * draws a header with a bulk action. Rows in STATE_UPLOAD register an UploadObserver on the
 * observable; its updates move that row's progress bar and speed text and rebuild the list when
 * progress reaches 0 or 100. Row panels and dialogs pass pause, resume, retry and delete actions
 * to the observable, and onDestroyView unregisters every observer the adapter added.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.persondisk.bean.PersonalUploadBean;
import com.zenreren.cpbase.persondisk.utils.UploadObservable;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 个人网盘--上传列表 PersonalTransmitUploadFragment
 */
public class PersonalTransmitUploadFragment extends BaseFragment{

	private PullSlideListView mPullSlideListView = null;
	private PullToRefreshListView refreshListview;
	private EmptyLayout mEmptyLayout;
	private ArrayList<PersonalUploadBean> mDataList;
	/**
	 * Rows whose file state is anything other than 3, kept in list order; the bulk pause and
	 * continue actions act on this list.
	 */
	private ArrayList<PersonalUploadBean> uploading;
	/**
	 * Rows whose file state is 3; the clear action deletes exactly these.
	 */
	private ArrayList<PersonalUploadBean> upload;
	private SlideResAdapter mAdapter;
	private UploadObservable observable;
	/**
	 * Every observer the adapter has registered and not yet removed, kept so onDestroyView can
	 * unregister them all.
	 */
	private ArrayList<UploadObserver> observers = new ArrayList<UploadObserver>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.personal_download_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mEmptyLayout=getEmptyLayout();
		int hei1=getResources().getDimensionPixelSize(R.dimen.real_tab_hei);
		int hei2=getResources().getDimensionPixelSize(R.dimen.height_75dp);
		int hei3=getResources().getDimensionPixelSize(R.dimen.height_10dp);
		// The sum of the three dimensions is passed as the height the empty view should subtract.
		mEmptyLayout.setShouldSubHeight(hei1+hei2+hei3);
		mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.diver);
		mDataList=new ArrayList<PersonalUploadBean>();
		upload = new ArrayList<PersonalUploadBean>();
		uploading = new ArrayList<PersonalUploadBean>();		
		observable = UploadObservable.getUoloadObservable();
		observable.setContext(getActivity());
		// The adapter below is built on the list returned here, so initData's clear and re-add
		// reorder exactly what the list view shows.
		mDataList = observable.getDataList();
		refreshListview = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
		mAdapter=new SlideResAdapter(getActivity(), mDataList, R.layout.personal_upload_item, R.layout.resshare_slide_delete_item);
		mPullSlideListView=new PullSlideListView();
		mPullSlideListView.setView(refreshListview, null, getEmptyHeadView(), mAdapter, false, false);
		// Both pull directions end the refresh at once; the rows come from the observable, not
		// from a reload.
		mPullSlideListView.setOnRefreshListener(new OnPullRefreshListener<View>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<View> arg0) {
				mPullSlideListView.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<View> arg0) {
				mPullSlideListView.onPullDownRefreshComplete();
			}

		});
		mPullSlideListView.setOnItemClickListener(new ResClickListener());
		mPullSlideListView.getListView().setDivider(null);
		// Runs last because it needs mAdapter and mEmptyLayout set above.
		initData();
	}


	@Override
	public void onDestroyView() {
		// Removing these stops the observable from calling back into rows of a view that is being
		// torn down.
		for(UploadObserver server : observers){
			observable.deleteObserver(server);
		}
		observers.clear();
		super.onDestroyView();
	}

	/**
	 * Splits mDataList stably into two sections: for example states [1,3,2,3] become uploading
	 * [1,2] followed by upload [3,3]. Every uploadType is reset to 0, then the first uploading row
	 * gets 2 and the first completed row gets 1, which convert uses to show the section header;
	 * when one section is empty only the other gets a header.
	 */
	private void initData() {
		upload.clear();
		uploading.clear();
		for(int i=0;i<mDataList.size();i++){
			PersonalUploadBean bean = mDataList.get(i);
			bean.setUploadType(0);
			if(bean.getFileState() != 3){
				uploading.add(bean);
			}else{
				upload.add(bean);
			}
		}
		if(upload.size()>0){
			upload.get(0).setUploadType(1);
		}
		if(uploading.size()>0){
			uploading.get(0).setUploadType(2);
		}
		// Cleared and refilled in place rather than replaced, since the adapter holds this same
		// list object.
		mDataList.clear();
		mDataList.addAll(uploading);
		mDataList.addAll(upload);
		// An empty list shows the empty-state message; otherwise the empty layout is hidden before
		// the adapter refreshes.
		if(mDataList.size()<=0){
			mEmptyLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT,R.string.personal_resshare_upload_list_null);
		}else{
			mEmptyLayout.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
	}

	private class SlideResAdapter extends SlideBaseAdapter<PersonalUploadBean>{

		public SlideResAdapter(Context context,	ArrayList<PersonalUploadBean> dataList, int itemLayoutId, int slideLayoutId) {
			super(context, dataList, itemLayoutId, slideLayoutId);
		}

		@Override
		public void convert(SlideViewHolder holder, final PersonalUploadBean bean, final int position) {
			TextView tvResName=(TextView) holder.getView(R.id.lh_tvResName);
			TextView tvSize=(TextView) holder.getView(R.id.lh_tvSize);
			TextView tvDelete=(TextView) holder.getView(R.id.delete_text);
			TextView tvSpeed =(TextView) holder.getView(R.id.upload_speed);
			TextView tvFileState =(TextView) holder.getView(R.id.personal_upload_tvState);
			LinearLayout llUploadState =(LinearLayout) holder.getView(R.id.personal_upload_LLState);
			final TextView tvUploadClear =(TextView) holder.getView(R.id.personal_upload_tvClear);
			ImageView resIcon=(ImageView) holder.getView(R.id.lh_ivStatePic);
			RoundProgressBar proBar = (RoundProgressBar) holder.getView(R.id.uploadProBar);
			LinearLayout llUpFail =(LinearLayout) holder.getView(R.id.upload_fail);
			LinearLayout llUpload=(LinearLayout) holder.getView(R.id.upload_LL);
			LinearLayout llPause=(LinearLayout) holder.getView(R.id.pause_LL);
			LinearLayout llWait=(LinearLayout) holder.getView(R.id.wait_LL);
			tvResName.setText(bean.getFileName());
			tvSize.setText(formatSize(Double.valueOf(bean.getFileSize())));
			tvDelete.setText(R.string.personal_resshare_delete);
			int state = mDataList.get(position).getFileState();
			if(bean.getUploadType() == 1){//已上传
				llUploadState.setVisibility(View.VISIBLE);
				tvFileState.setText(R.string.personal_resshare_uploder_complete);
				tvUploadClear.setVisibility(View.VISIBLE);
				tvUploadClear.setText(R.string.personal_resshare_clear_all);
			}else if(bean.getUploadType() == 2){//正在上传
				llUploadState.setVisibility(View.VISIBLE);
				tvFileState.setText(R.string.personal_resshare_uploding);
				tvUploadClear.setVisibility(View.VISIBLE);
				// The header offers pause-all if any uploading row has state 1 or 2, and offers
				// continue-all only when none does.
				boolean currentState = false;
				for(int i=0;i<uploading.size();i++){
					if(uploading.get(i).getFileState() == 2 
							|| uploading.get(i).getFileState() == 1){//全部暂停
						currentState = true;
						break;
					}
				}
				if(!currentState){//全部继续
					 tvUploadClear.setText(R.string.personal_resshare_all_continue);
				}else{
					 tvUploadClear.setText(R.string.personal_resshare_all_pause);
				}
			}else{
				llUploadState.setVisibility(View.GONE);
			}
			// Types 1 to 4 get their own icons; 0 and any other value fall back to the generic
			// icon.
			int type = mDataList.get(position).getFileType();
			switch(type){
			case 1:
				resIcon.setImageResource(R.drawable.favorite_res_type_doc);
				break;
			case 2:
				resIcon.setImageResource(R.drawable.personal_move_icon);
				break;
			case 3:
				resIcon.setImageResource(R.drawable.favorite_res_type_music);
				break;
			case 4:
				resIcon.setImageResource(R.drawable.resshare_detail_pic);
				break;	
			case 0:
			default:
				resIcon.setImageResource(R.drawable.favorite_res_type_other);
				break;
			}
			// The observer last registered for this row's views is removed, and a new one is
			// registered when an uploading row is bound. It drives that row's progress bar and
			// speed text.
			UploadObserver oldServer = (UploadObserver) proBar.getTag(R.id.uploadProBar);
			if(oldServer != null){
				observable.deleteObserver(oldServer);
				observers.remove(oldServer);
				proBar.setTag(R.id.uploadProBar, null);
			}
			// Only STATE_UPLOAD rows get an observer; a state matching none of the branches below
			// leaves the four panels' visibility as it was.
			if(state == UploadObservable.STATE_UPLOAD){
				llUpFail.setVisibility(View.GONE);
				llUpload.setVisibility(View.VISIBLE);
				llPause.setVisibility(View.GONE);
				llWait.setVisibility(View.GONE);
				UploadObserver server = new UploadObserver(proBar, tvSpeed);
				proBar.setTag(R.id.uploadProBar, server);
				observers.add(server);
				observable.addObserver(server);
				observable.setActivity(getActivity());
			}else if(state == UploadObservable.STATE_PAUSE){
				llUpFail.setVisibility(View.GONE);
				llUpload.setVisibility(View.GONE);
				llPause.setVisibility(View.VISIBLE);
				llWait.setVisibility(View.GONE);
			}else if(state == UploadObservable.STATE_WAIT){
				llUpFail.setVisibility(View.GONE);
				llUpload.setVisibility(View.GONE);
				llPause.setVisibility(View.GONE);
				llWait.setVisibility(View.VISIBLE);
			}else if(state==UploadObservable.STATE_FAIL){
				llUpFail.setVisibility(View.VISIBLE);
				llUpload.setVisibility(View.GONE);
				llPause.setVisibility(View.GONE);
				llWait.setVisibility(View.GONE);
			}else if(state == UploadObservable.STATE_COMPLETE){
				llUpFail.setVisibility(View.GONE);
				llUpload.setVisibility(View.GONE);
				llPause.setVisibility(View.GONE);
				llWait.setVisibility(View.GONE);
			}			
			tvDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					createHintDialog(R.string.personal_resshare_delete_upload, bean);
				}
			});
			llWait.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					observable.pressWait(bean);
				}
			});

			llPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Network state 0 only shows a toast, 2 asks for confirmation before resuming,
					// 1 resumes directly; any other value does nothing.
					int netState = FtpServerUtil.getNetworkState();
					if(netState == 0){
						toast(R.string.no_network);
					} else if(netState == 2){
						WindowUtil.showSysAlertDialog(getActivity(), getString(R.string.personal_resshare_not_wifi_state_hint_upload), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								observable.upLoadFromLocal(position, bean);
							}
						});
					}else if(netState == 1){
						observable.upLoadFromLocal(position, bean);
					}

				}
			});

			llUpload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					observable.stopUpload(bean);
				}
			});

			llUpFail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int netState = FtpServerUtil.getNetworkState();
					if(netState == 0){
						toast(R.string.no_network);
					} else if(netState == 2){
						WindowUtil.showSysAlertDialog(getActivity(), getString(R.string.personal_resshare_not_wifi_state_hint_upload), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								observable.upLoadFromLocal(position, bean);
							}
						});
					}else if(netState == 1){
						observable.upLoadFromLocal(position, bean);
					}
					// Runs right after the network check, so with state 2 the list is rebuilt
					// before the dialog is answered.
					initData();
				}
			});

			tvUploadClear.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					// The action is chosen by comparing the displayed text with these literals, so
					// the string resources set in the header branches must read exactly the same
					// for any branch to match. The header text is switched here right away instead
					// of waiting for a rebind.
					String text = (String) tvUploadClear.getText();
					if(!TextUtils.isEmpty(text)){
						if("清空".equals(text)){
							createClearDialog(R.string.personal_resshare_delete_all_res);
						}else if("全部暂停".equals(text)){
							observable.stopAllUpload(uploading);
							tvUploadClear.setText(R.string.personal_resshare_all_continue);
						}else if("全部继续".equals(text)){
							observable.continueAllUpload(uploading);
							tvUploadClear.setText(R.string.personal_resshare_all_pause);
							initData();
						}
					}
				}
			});
		}

	}

	private class ResClickListener implements OnListItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			// Positions at or past the end of mDataList are ignored; a failure to open the local
			// file ends in a toast instead of propagating.
			if(position < mDataList.size()){
				PersonalUploadBean bean = mDataList.get(position);
				try {
					OpenFileUtil.openFile(getActivity(), bean.getLocalPath());
				}catch (Exception e) {
					toast(R.string.personal_resshare_open_fail);
				}
			}
		}

	}
	
	private class UploadObserver implements Observer{
		private RoundProgressBar progress;
		private TextView speedTV;
		public UploadObserver(RoundProgressBar progress, TextView speedTV) {
			this.progress = progress;
			this.speedTV = speedTV;
		}
		@Override
		public void update(Observable observable, Object data) {
			// Expects data as a String "progress,time"; for example "40,10" sets the bar to 40 and
			// shows 20971520/10 = 2097152, formatted as "2.0M/s". A time of 0 shows "0B/s" and
			// avoids dividing by zero.
			String[] split = ((String)data).split(",");
			int pro = Integer.valueOf(split[0]);
			long time = Long.valueOf(split[1]);
			progress.setProgress(pro);
			if(time != 0){
				speedTV.setText(formatSize(1024 * 1024 * 20 / time) + "/s");
			}else {
				speedTV.setText("0B" + "/s");
			}
			// Reaching 0 or 100 rebuilds the sections, so a row whose state has changed moves into
			// its section.
			if(pro == 100 || pro == 0){//进度为100或0时刷新列表
				initData();
			}
		}
	}

	/**
	 * Deletion runs only when the dialog's button is pressed, then initData rebuilds the sections
	 * without that row.
	 */
	private void createHintDialog(int msgID, final PersonalUploadBean bean){
		WindowUtil.showSysAlertDialog(getActivity(), getActivity().getString(msgID), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				observable.deleteRes(bean);
				initData();
			}
		});
	}
	/**
	 * After confirmation every row in the completed section is deleted, then the list is rebuilt.
	 */
	private void createClearDialog(int msgID){
		WindowUtil.showSysAlertDialog(getActivity(), getActivity().getString(msgID), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				observable.deleteAllRes(upload);
				initData();
			}
		});
	}
	/**
	 * Thresholds are 1000, 1000*1024 and 1000*1024*1024, and the value is divided by 1024 once per
	 * unit step, keeping one decimal place. Examples: 0 gives "0B", 500 gives "500.0B", 1010 gives
	 * "1.0K", 2048 gives "2.0K", 1500000 gives "1.4M".
	 */
	private String formatSize(double fileSize){
		String strFileSize="";
		DecimalFormat df=new DecimalFormat("#.0");
		long g=1000*1024*1024;
		long m=1000*1024;
		long k=1000;
		if(fileSize==0){strFileSize="0B";}
		else if(fileSize>=g){
			double ff= fileSize;
			for(int i=0;i<3;i++){ff=ff/1024;}
			strFileSize=df.format(ff)+"G";
		}
		else if( fileSize>=(m)){
			double ff= fileSize;
			for(int i=0;i<2;i++){ff=ff/1024;}
			strFileSize=df.format(ff)+"M";
		}else if(fileSize>=k){
			double ff= fileSize;
			ff=ff/1024;
			strFileSize=df.format(ff)+"K";
		}
		else{
			strFileSize=df.format(fileSize)+"B";}
		return strFileSize;
	}
}
