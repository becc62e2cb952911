/*
 * Binds each Res into a row of a slide-capable list and runs that row's download as a small state
 * machine. The state is the label text of the download view itself: "download", then "pause", then
 * "continue", then "pause" again. DownClickListener reads that label and either marks an existing
 * complete file as done or calls download. download starts a transfer through NetUtils and stores
 * the returned HttpHandler on the Res, so a later pause click can cancel it. The transfer
 * callbacks then update the captured views of that row.
 */
package com.zenreren.realtime.resshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.resshare.activities.ResShareActivity;
import com.zenreren.realtime.resshare.bean.Res;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResListBaseAdapter extends SlideBaseAdapter<Res> {

	private LayoutInflater inflater;
	private ArrayList<Res> resList;
	private NetUtils netUtils;
	private ResShareActivity activity;

	/**
	 * These fields are overwritten on every convert call, so they only hold the views of the row
	 * bound most recently. The listener and download therefore look their views up again from the
	 * holder they were given.
	 */
	private ImageView ivStatePic;
	private TextView tvResName, tvResDetails, tvDownload,tvDLSuccess;
	private ProgressBar progressBar;

	public ResListBaseAdapter(Context context, ArrayList<Res> objects,
			int menuLayoutId, int contentId) {
		super(context, objects, menuLayoutId, contentId);
		this.inflater = LayoutInflater.from(context);
		resList = objects;
		netUtils = new NetUtils();
		// activity stays null when the context is not a ResShareActivity. The click handling and
		// download both call methods on it.
		if (context instanceof ResShareActivity) {
			activity = (ResShareActivity) context;
		}
	}

	@Override
	public void convert(SlideViewHolder holder, final Res mData, final int position) {
		ivStatePic = (ImageView) holder.getView(R.id.ivStatePic);
		tvResName = (TextView) holder.getView(R.id.tvResName);
		tvResDetails = (TextView) holder.getView(R.id.tvResDetails);
		tvDownload = (TextView) holder.getView(R.id.tvResDownload);
		tvDLSuccess = (TextView) holder.getView(R.id.tvDLSuccess);
		progressBar = (ProgressBar) holder.getView(R.id.progressbar);

		// Holders are reused across rows, so each bind puts the row back into its "download"
		// state: label visible with the download text, success text hidden. Otherwise a recycled
		// row would keep the state of the row it showed before.
		tvDownload.setVisibility(View.VISIBLE);
		tvDLSuccess.setVisibility(View.GONE);
		tvDownload.setText(R.string.share_operate_download);
		tvResName.setText(mData.getResName());
		tvResDetails.setText(mData.getUserName() + " | "
				+ mData.getUploadTime() + " | " + mData.getResSize() + " | "
				+ mData.getDownloadCount());
		
		LinearLayout deleteLinearLayout = (LinearLayout)holder.getView(R.id.deleteLinearLayout);
		deleteLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
			}
		});
		// A new listener is created on each bind so that it captures this row's holder and item.
		tvDownload.setOnClickListener(new DownClickListener(holder,mData));
		
	}

	private class DownClickListener implements View.OnClickListener{

		private SlideViewHolder holder;
		private Res res;
		public DownClickListener(SlideViewHolder holder,Res res) {
			this.holder = holder;
			this.res = res;
		}
		
		@Override
		public void onClick(View v) {
			// The current label text is the only state that is read. The three branches below
			// compare it against the three operation strings.
			String downloadText = ((TextView)v).getText().toString();
			ImageView ivStatePic = (ImageView) holder.getView(R.id.ivStatePic);
			TextView tvDownload = (TextView) holder.getView(R.id.tvResDownload);
			TextView tvDLSuccess = (TextView) holder.getView(R.id.tvDLSuccess);
			
			if(activity.getString(R.string.share_operate_download).equals(downloadText)){//未下载
				File file = new File(activity.getLocalpath(), res.getResName());
				// A file counts as already downloaded only when it exists under the local path and
				// its length equals getResSize(). In that case the row is marked done and no
				// request is made.
				if (file.exists()&&file.length()==res.getResSize()) {
					activity.toast(R.string.share_toast_file_dlsuccess);
					ivStatePic.setImageResource(R.drawable.resshare_state_over);
					tvDLSuccess.setVisibility(View.VISIBLE);
					tvDownload.setVisibility(View.GONE);
				}else{
					tvDLSuccess.setVisibility(View.GONE);
					ivStatePic.setImageResource(R.drawable.resshare_state_pause);
					tvDownload.setText(R.string.share_operate_pause);
					download(res,holder);
				}
			}else if(activity.getString(R.string.share_operate_pause).equals(downloadText)){//暂停下载
				tvDLSuccess.setVisibility(View.GONE);
				ivStatePic.setImageResource(R.drawable.resshare_state_pause);
				tvDownload.setText(R.string.share_operate_continue);
				// Sets the pause flag and cancels the handler that download stored on this Res, if
				// one was stored.
				res.setPause(true);
				if(res.getHandler()!=null)
					res.getHandler().cancel();
			}else if(activity.getString(R.string.share_operate_continue).equals(downloadText)){//继续下载
				res.setPause(false);
				tvDLSuccess.setVisibility(View.GONE);
				ivStatePic.setImageResource(R.drawable.resshare_state_pause);
				tvDownload.setText(R.string.share_operate_pause);
				download(res,holder);
			}
		}
		
	}
	
	/**
	 * Starts or resumes the transfer for one row. Its callbacks capture that row's views as
	 * finals, so progress and results reach the row the click came from.
	 */
	private void download(final Res res, final SlideViewHolder holder) {
		final ImageView ivStatePic = (ImageView) holder.getView(R.id.ivStatePic);
		final TextView tvDownload = (TextView) holder.getView(R.id.tvResDownload);
		final TextView tvDLSuccess = (TextView) holder.getView(R.id.tvDLSuccess);
		final ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressbar);
		// A network state of 0 is treated as no network. Only a toast is shown and the label keeps
		// its new text.
		if (NetUtils.getNetState(activity) == 0) {// 判断网络状态
			activity.toast(R.string.real_network_no_network);
		} else {
			// The target is the local path string followed directly by the resource name, with no
			// separator added here. isInLocalPath checks that exact string.
			String path = activity.getLocalpath() + res.getResName();
			// Refuses any target that resolves outside the base directory, for example a resource
			// name containing "../". The row is reset to the download state and no request is
			// sent.
			if (!isInLocalPath(path)) {
				activity.toast(R.string.real_network_error);
				tvDLSuccess.setVisibility(View.GONE);
				ivStatePic.setImageResource(R.drawable.resshare_state_download);
				tvDownload.setText(R.string.share_operate_download);
				return;
			}
			progressBar.setVisibility(View.VISIBLE);
			HttpHandler<File> handler = netUtils.download(res.getURL(),path,new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							ivStatePic.setImageResource(R.drawable.resshare_state_over);
							progressBar.setVisibility(View.GONE);
							tvDownload.setVisibility(View.GONE);
							tvDLSuccess.setVisibility(View.VISIBLE);
							res.setPause(false);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							String path = activity.getLocalpath()+ res.getResName();
							File file = new File(path);
							// A failure whose message is exactly this text, with the file present,
							// is shown as a completed download. Any other failure resets the row
							// to the download state.
							if (file.exists()&&"maybe the file has downloaded completely".equals(msg)) {
								ivStatePic.setImageResource(R.drawable.resshare_state_over);
								tvDLSuccess.setVisibility(View.VISIBLE);
								tvDownload.setVisibility(View.GONE);
								progressBar.setVisibility(View.GONE);
							} else {
								activity.toast(R.string.real_network_error);
								tvDLSuccess.setVisibility(View.GONE);
								ivStatePic.setImageResource(R.drawable.resshare_state_download);
								tvDownload.setText(R.string.share_operate_download);
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// For example, current 512 of total 2048 gives 0.25 * 100 = 25. A
							// total of 0 gives 0 through division.
							progressBar.setProgress((int) (division(current,
									total) * 100));
						}
					});
			// Storing the handler on the Res is what lets the pause branch cancel this transfer.
			res.setHandler(handler);
		}
	}

	/**
	 * The base is the local path as an absolute file. When the path does not end in a separator,
	 * its parent is used as the base, because download appends the name directly: "/x/res" plus
	 * "a" gives "/x/resa", which lies in "/x". Canonical paths resolve ".." and links. The
	 * trailing separator stops "/x/resb" from matching a base of "/x/res". Any IOException returns
	 * false.
	 */
	private boolean isInLocalPath(String path) {
		try {
			String localPath = activity.getLocalpath();
			File base = new File(localPath).getAbsoluteFile();
			if (!localPath.endsWith(File.separator) && base.getParentFile() != null) {
				base = base.getParentFile();
			}
			String basePath = base.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return new File(path).getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns 0 instead of dividing when the denominator is 0.
	 */
	private double division(double fenzi, double fenmu) {
		if (fenmu != 0) {
			return fenzi / fenmu;
		} else {
			return 0;
		}
	}

}
