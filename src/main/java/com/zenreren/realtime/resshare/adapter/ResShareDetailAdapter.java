/*
 * Shows one summary row per resource type: an icon chosen by the ResType string, the type name,
 * total file count, download count and formatted total space. getView recycles a tagged ViewHolder
 * and fills it from the RSDetailBean at that position, with formatSize turning byte counts into G,
 * M, K or B text.
 */
package com.zenreren.realtime.resshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.resshare.bean.RSDetailBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResShareDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RSDetailBean> list;
	private LayoutInflater inflater;
	
	public ResShareDetailAdapter(Context context,ArrayList<RSDetailBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {		
		return list.size();
	}

	@Override
	public RSDetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(view == null){
			// The view is inflated against the parent with attachToRoot false, so the parent's
			// layout params apply but the ListView adds the row itself.
			view = inflater.inflate(R.layout.resshare_detail_list_item, viewGroup, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView)view.findViewById(R.id.ivRSDName);
			holder.tvName = (TextView)view.findViewById(R.id.tvRSDName);
			holder.tvFileSum = (TextView)view.findViewById(R.id.tvFileSum);
			holder.tvDownload = (TextView)view.findViewById(R.id.tvResDownload);
			holder.tvUSB = (TextView)view.findViewById(R.id.tvResUSB);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		RSDetailBean res = getItem(position);
		// The ResType strings "0" to "4" map to the other, doc, video, music and picture icons.
		if("0".equals(res.getResType())){
			holder.imageView.setImageResource(R.drawable.resshare_detail_other);
		}else if("1".equals(res.getResType())){
			holder.imageView.setImageResource(R.drawable.resshare_detail_doc);
		}else if("2".equals(res.getResType())){
			holder.imageView.setImageResource(R.drawable.resshare_detail_mov);
		}else if("3".equals(res.getResType())){
			holder.imageView.setImageResource(R.drawable.resshare_detail_music);
		}else if("4".equals(res.getResType())){
			holder.imageView.setImageResource(R.drawable.resshare_detail_pic);
		}
		holder.tvName.setText(res.getResTypeName());
		holder.tvFileSum.setText(context.getString(R.string.share_detail_file_sum)+res.getResTotalCount());
		holder.tvDownload.setText(context.getString(R.string.share_detail_download_sum)+res.getResDownCount());
		// When ResTotalSpace cannot be parsed as a number, Double.valueOf throws and the catch
		// shows the raw value after the label instead.
		try {		
			holder.tvUSB.setText(context.getString(R.string.share_detail_usb_size)+formatSize(Double.valueOf(res.getResTotalSpace())));
		} catch (Exception e) {
			holder.tvUSB.setText(context.getString(R.string.share_detail_usb_size)+res.getResTotalSpace());
		}
		
		
		
		return view;
		
	}
	

	/**
	 * Uses the same unit steps as the resource list. For example, 3221225472 is above 1G, is
	 * divided by 1024 three times, and gives 3.00G.
	 */
	private String formatSize(double size){
		String fmSize = new String();
		DecimalFormat df = new DecimalFormat("#.00");  
		if(size == 0){
			fmSize = "0B";
		}else if(size > 1024*1024*1024){	
			//>1G
			for( int i = 0; i < 3; i++){
				size /= 1024;
			}
			fmSize = df.format(size) + "G";
		}else if(size > 1024*1024){
			//>1M
			for( int i = 0; i < 2; i++){
				size /= 1024;
			}
			fmSize = df.format(size) + "M";
		}else if(size > 1024){
			//>1KB
			size /= 1024;
			fmSize = df.format(size) + "K";
		}else{
			//<1KB
			fmSize = size + "B";
		}
		return fmSize;	
}
	
	/**
	 * Cached as the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder{
		private ImageView imageView;
		private TextView tvName, tvFileSum, tvDownload, tvUSB;
	}

}
