/*
 * Shows the download list held by DownloadObservable, with unfinished downloads first and finished
 * ones after. initData splits the beans by file state and marks the first bean of each group as a
 * section header; SlideResAdapter then binds every row from those marks and states. Rows in state
 * 2 register a DownloadObserver with the observable; each update refreshes the progress bar and
 * speed, maps the progress code to a file state and calls initData again. onViewCreated must run
 * before initData, because it creates the partition lists, the adapter and the empty layout that
 * initData uses; onDestroyView unregisters the observers.
 */
package com.zenreren.cpbase.persondisk.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean;
import com.zenreren.cpbase.persondisk.utils.DownloadObservable;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.cpbase.view.RoundProgressBar;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PersonalTransmitDownloadFragment extends BaseFragment{
	
	/**
	 * Replaced by the observable's list in onViewCreated. initData reorders it in place rather
	 * than assigning a new list, so the reference given to the adapter at creation stays the same
	 * object.
	 */
	private ArrayList<PersonalDownloadBean> mDataList;
	private PullSlideListView mPullSlideListView = null;
	private EmptyLayout mEmptyLayout;
	private SlideResAdapter mAdapter;
	private AlertDialog mHintDialog;
	private AlertDialog mClearDialog;
	private static final String TYPE_DOC = "1";
	private static final String TYPE_MOVE = "2";
	private static final String TYPE_MUSIC = "3";
	private static final String TYPE_PIC = "4";
	/**
	 * Beans in file state 3 (finished), rebuilt by each initData; the clear dialog deletes from
	 * this list.
	 */
	private ArrayList<PersonalDownloadBean> download;
	/**
	 * Beans in any state other than 3, rebuilt by each initData; read by convert to label the
	 * pause/continue-all button and by the -3 progress code.
	 */
	private ArrayList<PersonalDownloadBean> downloading;
	private DownloadObservable observable;
	/**
	 * Time of the most recent update, shared by all observers and used as the end point of the
	 * speed calculation.
	 */
	private long end;
	/**
	 * Every observer created in convert, kept so onDestroyView can unregister each one.
	 */
	private final ArrayList<DownloadObserver> mObservers = new ArrayList<DownloadObserver>();
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	    }
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
 		return inflater.inflate(R.layout.personal_download_fragment, container, false);
	    }

	 @Override
	    public void onDestroyView() {
	        // Detaches each observer registered from convert so the observable no longer calls
	        // update on views of a destroyed layout.
	        for (DownloadObserver o : mObservers) {
	            observable.deleteObserver(o);
	        }
	        mObservers.clear();
	        super.onDestroyView();
	    }
	 
	 /**
	  * Rebuilds mDataList as downloading beans followed by finished beans. Example: states [3, 2,
	  * 1] give downloading [2, 1], where the first gets type 2, and download [3] with type 1, so
	  * the final order is [2, 1, 3].
	  */
	 private void initData(){
		 download.clear();
		 downloading.clear();
		 for(int i=0;i<mDataList.size();i++){
			 PersonalDownloadBean bean=mDataList.get(i);
			 // Clears any earlier header mark, since a bean that headed its group before may no
			 // longer be first.
			 bean.setDownlaodType(0);
			 if(bean.getFileState()==3){
				 download.add(bean);
			 }else{
				 downloading.add(bean);
			 }
		 }
		 if(download.size()>0){
			 download.get(0).setDownlaodType(1);
		 }
		 if(downloading.size()>0){
			 downloading.get(0).setDownlaodType(2);
		 }
		 // Clearing is harmless because the beans are still held in the two partition lists.
		 mDataList.clear();
		 mDataList.addAll(downloading);
		 mDataList.addAll(download);
		 // An empty result shows the empty layout with the no-downloads message instead of rows.
		 if (mDataList.size() <= 0) {
				mEmptyLayout.setErrorType(
						6,
						R.string.personal_resshare_download_list_null);
				
			} else {
				mEmptyLayout.setVisibility(View.GONE);
			}

		 // Adapter rebinds from the reordered list, which also re-registers observers for rows now
		 // in state 2.
		 mAdapter.notifyDataSetChanged();
	 }
		/**
		 * Tied to one row's progress bar and speed label; convert caches it on the progress bar so
		 * a reused row keeps the same observer.
		 */
		private class DownloadObserver implements Observer{
			private RoundProgressBar progress;
			private TextView speed;

			public DownloadObserver(RoundProgressBar progress,TextView speed) {
				super();
				this.progress = progress;
				this.speed=speed;
			}

			@Override
			public void update(Observable observable, Object data) {
				end=System.currentTimeMillis();
				try {
					// Expects a list of [Integer progress, Long bytes, Long start time, bean]; any
					// cast or index failure falls into the catch below and is only printed.
					List list=( List)data;
					int progressValue=(Integer)list.get(0);
					long currentByte=(Long)list.get(1);
				    long start=(Long)list.get(2);
				    PersonalDownloadBean bean=(PersonalDownloadBean)list.get(3);
				    // convert tags the bar with the bean it currently shows, so a reused row whose
				    // bar now shows another bean is left untouched. The state update further down
				    // still applies to the notified bean.
				    if(progress.getTag()==bean){
				    progress.setProgress(progressValue);
					// Shows zero speed when the clock went backwards, no time elapsed, or no bytes
					// were reported.
					if(end<start||end-start==0||currentByte<=0){
						speed.setText("0"+"B/s");
					}else if(currentByte==1&&start==1){
						speed.setText(R.string.personal_resshare_reconnect);
					}else{
						// Divides by elapsed milliseconds. For example, 2048 bytes over 1000 ms
						// gives 2048*1000/1000 = 2048 bytes, which formatSize shows as "2.0K/s".
						speed.setText(formatSize(currentByte*1000.0/(end-start))+"/s");
					}
					}
					// Maps progress codes to file states: 100 becomes 3 (finished), -1 becomes 5
					// (failed), -2 becomes 1 (paused), -3 pauses every downloading bean, -4
					// becomes 2, -5 becomes 4 (waiting), and any other value means still
					// downloading (2).
					if(progressValue==100){
						bean.setFileState(3);
					}else if(progressValue==-1){
						bean.setFileState(5);
					}else if(progressValue==-2){
						bean.setFileState(1);
					}else if(progressValue==-3){
						for(int i=0;i<downloading.size();i++){
							downloading.get(i).setFileState(1);
						}
					}else if(progressValue==-4){
						bean.setFileState(2);
					}else if(progressValue==-5){
						bean.setFileState(4);
					}else{
						bean.setFileState(2);
					}
					// Re-sorts the list so, for example, a bean that reached 100 moves into the
					// finished section.
					initData();
				} catch (Exception e) {
					System.out.println("异常了"+e.toString());
				}
			}
			
		}
		 @Override
		    public void onViewCreated(View view, Bundle savedInstanceState) {
		        super.onViewCreated(view, savedInstanceState);
		        // The subtracted height is the tab height plus the slide content width plus 10dp.
		        mEmptyLayout = getEmptyLayout();//设置空布局高度
		        int hei=getResources().getDimensionPixelSize(R.dimen.real_tab_hei);
		        int contentWid=getResources().getDimensionPixelSize(R.dimen.slide_content_width);
		        int dp_10=getResources().getDimensionPixelSize(R.dimen.height_10dp);
		        mEmptyLayout.setShouldSubHeight(hei+contentWid+dp_10);
		    	mEmptyLayout.setEmptyLayoutBackgroudColor(R.color.diver);
		        mDataList = new ArrayList<PersonalDownloadBean>();
		        download = new ArrayList<PersonalDownloadBean>();
		        downloading = new ArrayList<PersonalDownloadBean>();
		        // The data list is taken from the observable, so both work on the same beans.
		        observable= DownloadObservable.getObservable();
		        observable.setContext(getActivity());
		        mDataList=observable.getDownList();
		        PullToRefreshListView refreshListview = (PullToRefreshListView) view
		                .findViewById(R.id.pulllistview);
		        mAdapter = new SlideResAdapter(getActivity(), mDataList,
		                R.layout.personal_download_item,
		                R.layout.resshare_slide_delete_item);
		        mPullSlideListView = new PullSlideListView();
		        mPullSlideListView.setView(refreshListview,
		                null, getEmptyHeadView(), mAdapter, false, false);
		        // Both pull directions end the refresh at once; rows change only through observer
		        // updates and initData.
		        mPullSlideListView
		                .setOnRefreshListener(new OnPullRefreshListener<View>() {

		                    @Override
		                    public void onPullDownToRefresh(
		                            PullToRefreshBase<View> refreshView) {
		                        mPullSlideListView.onPullDownRefreshComplete();
		                    }

		                    @Override
		                    public void onPullUpToRefresh(
		                            PullToRefreshBase<View> refreshView) {
		                        mPullSlideListView.onPullDownRefreshComplete();
		                    }
		                });
		        mPullSlideListView.setOnItemClickListener(new ResClickListener());
		        mPullSlideListView.getListView().setDivider(null);
		       
		        // First partition and header marking, done after the adapter exists because
		        // initData notifies it.
		        initData();
		    }
		 
		    /**
		     * Binds one bean per row: the header label, the type icon, the state overlay and click
		     * actions that call the observable and then usually initData.
		     */
		    private class SlideResAdapter extends SlideBaseAdapter<PersonalDownloadBean> {

		        SlideResAdapter(Context context, ArrayList<PersonalDownloadBean> datalist,
		                int itemId, int slideId) {
		            super(context, datalist, itemId, slideId);
		        }

		        @Override
		        public void convert(SlideViewHolder holder, final PersonalDownloadBean bean, final int position) {
		            ImageView resIcon = (ImageView) holder.getView(R.id.resIcon);
		            TextView tvResName = (TextView) holder.getView(R.id.lh_tvResName);
		            TextView tvSpeed = (TextView) holder.getView(R.id.download_speed);
		            TextView tvSize = (TextView) holder.getView(R.id.lh_tvSize);
		            TextView tvDelete = (TextView) holder.getView(R.id.delete_text);
		            TextView tvState=(TextView) holder.getView(R.id.personal_tvState);
		            RoundProgressBar proBar=(RoundProgressBar) holder.getView(R.id.downloadProBar);
		            // Read by DownloadObserver.update to check that this bar still belongs to the
		            // bean being reported.
		            proBar.setTag(bean);
		            final TextView tvClear=(TextView) holder.getView(R.id.personal_tvClear);
		            LinearLayout llState=(LinearLayout) holder.getView(R.id.personal_LLState);
		            LinearLayout llFail=(LinearLayout) holder.getView(R.id.download_fail_LL);
		            LinearLayout llWait=(LinearLayout) holder.getView(R.id.wait_LL);
		            LinearLayout llPause=(LinearLayout) holder.getView(R.id.pause_LL);
		            LinearLayout llDownload=(LinearLayout) holder.getView(R.id.download_LL);
		            tvResName.setText(bean.getFileName());
		            tvSize.setText(formatSize(Double.valueOf(bean.getFileSize())));
		            tvDelete.setText(R.string.personal_resshare_delete);
		            // Type 1 heads the finished section with a clear-all action; type 2 heads the
		            // downloading section with a pause-all or continue-all action.
		            if(bean.getDownlaodType()==1){
		            	llState.setVisibility(View.VISIBLE);
		            	tvState.setText("已下载");
		            	tvClear.setVisibility(View.VISIBLE);	
		            	tvClear.setText(R.string.personal_resshare_clear_all);
		            }else if(bean.getDownlaodType()==2){
		            	llState.setVisibility(View.VISIBLE);
		            	tvClear.setVisibility(View.VISIBLE);
		            	tvState.setText("正在下载");
		            	// True if any downloading bean is downloading (2) or waiting (4). Example:
		            	// states [1, 5] leave it false, so the button offers continue-all.
		            	boolean currentState=false;
		            	for(int i=0;i<downloading.size();i++){
		            		if(downloading.get(i).getFileState()==2 ||downloading.get(i).getFileState()==4){
		            		  currentState=true;
		            		  break;
		            		}
		            	}
		            	if(currentState==false){
		            		tvClear.setText(R.string.personal_resshare_all_continue);
		            	}else {
		            		tvClear.setText(R.string.personal_resshare_all_pause);
						}
		            }else{
		            	llState.setVisibility(View.GONE);
		            }
		            // Type codes 1 to 4 pick the document, movie, music or picture icon; any other
		            // value, including null, picks the generic icon.
		            String type=mDataList.get(position).getFileType();
		            if(TYPE_DOC.equals(type)){
		            	resIcon.setImageResource(R.drawable.favorite_res_type_doc);
		            }else if(TYPE_MUSIC.equals(type)){
		            	resIcon.setImageResource(R.drawable.favorite_res_type_music);
		            }else if(TYPE_MOVE.equals(type)){
		            	resIcon.setImageResource(R.drawable.personal_move_icon);
		            }else if(TYPE_PIC.equals(type)){
		            	resIcon.setImageResource(R.drawable.resshare_detail_pic);
		            }else{
		            	resIcon.setImageResource(R.drawable.favorite_res_type_other);
		            }
		            // Each known state shows at most one overlay: 5 failed, 1 paused, 2
		            // downloading, 4 waiting; 3 shows none.
		            int state=mDataList.get(position).getFileState();
		            switch (state) {
					case 5:
							llFail.setVisibility(View.VISIBLE);
							llWait.setVisibility(View.GONE);
							llPause.setVisibility(View.GONE);
							llDownload.setVisibility(View.GONE);
						break;
						
					case 1:
						llFail.setVisibility(View.GONE);
						llWait.setVisibility(View.GONE);
						llPause.setVisibility(View.VISIBLE);
						llDownload.setVisibility(View.GONE);
						break;
					case 2:
						llFail.setVisibility(View.GONE);
						llWait.setVisibility(View.GONE);
						llPause.setVisibility(View.GONE);
						llDownload.setVisibility(View.VISIBLE);
				        // Looks up the observer cached on the bar under the bar's id key, so
				        // rebinding a reused row does not create and record a second observer.
				        DownloadObserver observer=(DownloadObserver) proBar.getTag(R.id.downloadProBar);
				        if(observer==null){
				            observer=new DownloadObserver(proBar, tvSpeed);
				            proBar.setTag(R.id.downloadProBar, observer);
				            mObservers.add(observer);
				        }
				        observable.addObserver(observer);
				        observable.setContext(getActivity());
						break;
					case 3:
						llFail.setVisibility(View.GONE);
						llWait.setVisibility(View.GONE);
						llPause.setVisibility(View.GONE);
						llDownload.setVisibility(View.GONE);
						break;
					case 4:
						llFail.setVisibility(View.GONE);
						llWait.setVisibility(View.VISIBLE);
						llPause.setVisibility(View.GONE);
						llDownload.setVisibility(View.GONE);
						break;
					default:
						break;
					}
		            // Resumes a paused download from the size of the partial local file, or from 0
		            // when no file exists.
		            llPause.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							long fileLength=0l;
							String fileLocalPath=bean.getFileLocalPath();
							File f=new File(fileLocalPath);
							if(f.exists()){
								fileLength=f.length();
							}
							observable.DownloadFromServer(bean, fileLength);
							 initData();
						}
					});
		            
		            // Retries a failed download the same way as resuming, starting from the bytes
		            // already on disk.
		            llFail.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							long fileLength=0l;
							String fileLocalPath=bean.getFileLocalPath();
							File f=new File(fileLocalPath);
							if(f.exists()){
								fileLength=f.length();
							}
							observable.DownloadFromServer(bean, fileLength);
							initData();
						}
					});
		            
		            // Tapping the downloading overlay stops that download and re-sorts the list.
		            llDownload.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							observable.StopDownload(bean);
							 initData();
						}
					});
		            
		            // Passes the waiting bean to the observable; the list is not rebuilt here.
		            llWait.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							observable.pressWait(bean);
						}
					});
		            tvDelete.setOnClickListener(new View.OnClickListener() {

		                @Override
		                public void onClick(View v) {
		                    createHintDialog(R.string.personal_resshare_delete_res, bean);
		                }
		            });
		            // Chooses the action by comparing the shown text with literal strings, so this
		            // only works while the clear-all, pause-all and continue-all resources render
		            // exactly these texts.
		            tvClear.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String text=(String) tvClear.getText();
							if(!TextUtils.isEmpty(text)){
								if("清空".equals(text)){
									createClearDialog(R.string.personal_resshare_delete_all_res, bean);
								}else if	("全部暂停".equals(text)){
								// Pause-all flips the label to continue-all without rebuilding the
								// list; later observer updates bring the row states in line.
								observable.stopAllDownload(downloading);
								tvClear.setText(R.string.personal_resshare_all_continue);
							}else if("全部继续".equals(text)){
								observable.continueAllDownload(downloading);
								tvClear.setText(R.string.personal_resshare_all_pause);
								 initData();
							}}
						}
					});
		        }
		    }

		    /**
		     * 文件大小
		     */
		    private String formatSize(double filesize) {
		        // Switches unit at 1000 but divides by 1024. Example: 1000 bytes gives 1000/1024 ≈
		        // 0.98, formatted as "1.0K"; 1048576 bytes gives "1.0M"; values below 1000 print
		        // the raw double, such as "512.0B".
		        String filesizeString = "";
		        DecimalFormat df = new DecimalFormat("#.0");
		        if (filesize == 0) {
		            filesizeString = "0" + "B";

		        } else if(filesize>=1024L*1000*1024){
		        	for (int i = 0; i < 3; i++) {
                        filesize=filesize/1024;
		        	}
		        	filesizeString=df.format(filesize)+"G";
		        }else if(filesize>=1024*1000){
		        	for (int i = 0; i < 2; i++) {
                        filesize=filesize/1024;
		        	}
		        	filesizeString=df.format(filesize)+"M";
		        }else if(filesize>=1000){
		        	filesize=filesize/1024;
		        	filesizeString=df.format(filesize)+"K";
		        }else{
		        	filesizeString=filesize+"B";
		        }

		        return filesizeString;

		    }

		    /**
		     * 删除提示框
		     */
		    private void createHintDialog(int msgID, final PersonalDownloadBean bean) {
		        // Only drops the reference to any earlier dialog; each call builds a new one.
		        if (mHintDialog != null) {
		            mHintDialog = null;
		        }
		        View hintView = LayoutInflater.from(getActivity()).inflate(R.layout.creat_simple_dialog, null);
		        final TextView tvMsg = (TextView) hintView.findViewById(R.id.tvDialogMsg);
		        // When checked, the local file is deleted along with the list entry.
		        final CheckBox cbDelete=(CheckBox) hintView.findViewById(R.id.deleteLocalFile);
		        cbDelete.setVisibility(View.VISIBLE);
		        tvMsg.setText(msgID);
		        mHintDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.real_hint).setView(hintView)
		                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	if(cbDelete.isChecked()){
		                    		observable.deleteResWithLocal(bean);
		                    	}else{
		                    		observable.deleteRes(bean);
		                    	}
		                        // Re-sorts the list so the deleted bean's row disappears.
		                        initData();
		                        mHintDialog.cancel();
		                    }
		                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        mHintDialog.cancel();
		                    }
		                }).create();
		        mHintDialog.show();
		    }
		    /**清空提示框
		     */
		    private void createClearDialog(int msgID, final PersonalDownloadBean bean) {
		        // Acts on the whole finished list; the passed bean is not used by the confirm
		        // action.
		        if (mClearDialog != null) {
		        	mClearDialog = null;
		        }
		        View hintView = LayoutInflater.from(getActivity()).inflate(R.layout.creat_simple_dialog, null);
		        final TextView tvMsg = (TextView) hintView.findViewById(R.id.tvDialogMsg);
		        final CheckBox cbDelete=(CheckBox) hintView.findViewById(R.id.deleteLocalFile);
		        cbDelete.setVisibility(View.VISIBLE);
		        tvMsg.setText(msgID);
		        mClearDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.real_hint).setView(hintView)
		                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	if(cbDelete.isChecked()){
		                    		// The checkbox again decides whether finished files are
		                    		// removed from disk too.
		                    		observable.deleteAllResWithLocal(download);
		                    	}else{
		                    		observable.deleteAllRes(download);
		                    	}
		                        initData();
		                        mClearDialog.cancel();
		                    }
		                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        mClearDialog.cancel();
		                    }
		                }).create();
		        mClearDialog.show();
		    }

		    /**
		     * 资源点击监听接口实现
		     */
		    private class ResClickListener implements OnListItemClickListener {
		        /**
		         * Ignores positions past the data list. Only beans in the observable's complete
		         * state are opened; other states and any failure to open show the same toast.
		         */
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		            if (position < mDataList.size()) {
		            	PersonalDownloadBean bean=mDataList.get(position);
		            	if(bean.getFileState()==DownloadObservable.STATE_COMPLETE){
		            		 try {
	                                OpenFileUtil.openFile(getActivity(), bean.getFileLocalPath());
	                        } catch (Exception ex) {
	                                toast(R.string.personal_resshare_open_fail);
	                        }
		            	}
		            	else{
		            		toast(R.string.personal_resshare_open_fail);
		            	}
		            	
		            }
		        }
		    }
}
