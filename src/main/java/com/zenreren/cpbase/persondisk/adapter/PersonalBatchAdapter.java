/*
 * Backs a list in which each record shows as either a folder row or a file row, picked by whether
 * the record has a file path. getItemViewType sorts each position into one of the two types.
 * getView inflates and caches a holder for that type, or reuses a recycled one, and then fills it
 * from the same shared list. The fill uses the expand flag for the selection icon. File rows also
 * show a type icon and the output of the time and size formatters.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PersonalBatchAdapter extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<PersonalEntityBean> mDataList;
	
	private LayoutInflater mInflater;
	
	/**
	 * Row-type values returned by getItemViewType. They must stay within 0 to TYPE_COUNT - 1,
	 * because the list view sorts recycled views into buckets by these values.
	 */
	private final  int FIRST_TYPE = 0 ;
	
	private final  int SECOND_TYPE = 1;
	
	/**
	 * Set at the start of every getView call and read only within that call. It carries no state
	 * from one row to the next.
	 */
	private int CurremtType = -1;
	
	private final int TYPE_COUNT = 2 ;
	
	public PersonalBatchAdapter(Context context , ArrayList<PersonalEntityBean> data ) {
		mContext = context ;
		mDataList = data ;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks for items and the other methods
		// never touch the null list.
		return mDataList!=null? mDataList.size():0;
	}

	@Override
	public PersonalEntityBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		try {
			// A null or empty file path makes a folder row and anything else makes a file row. If
			// the lookup throws, for example on a null list or a bad index, the code falls back to
			// the folder type.
			type = TextUtils.isEmpty(mDataList.get(position).getFilePath()) ? FIRST_TYPE : SECOND_TYPE;
		} catch (Exception e) {
			type = 0;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// getViewTypeCount reports two types, so any recycled convertView comes from a row of
			// the same type. That is why the getTag casts below match the holder that was built
			// for that layout.
			CurremtType = getItemViewType(position);
			if (CurremtType ==0 ){
				FolderViewHolder mOneHolder;
				if (convertView == null ) {
					convertView = mInflater.inflate(R.layout.personal_batch_listview_item , null);
					mOneHolder = new FolderViewHolder();
					mOneHolder.titleText = (TextView) convertView.findViewById(R.id.folderNameIV);
					mOneHolder.pullIcon = (ImageView) convertView.findViewById(R.id.folderSelect);
					convertView.setTag(mOneHolder);
				}else {
					mOneHolder = (FolderViewHolder) convertView.getTag();
				}
				
			
				try {
					mOneHolder.titleText.setText(mDataList.get(position).getFileName());
					// Both branches set an image, so a recycled row never shows the selection
					// state of the record it showed before.
					if(mDataList.get(position).isExpand()){
						mOneHolder.pullIcon.setImageResource(R.drawable.main_selected_icon);
					} else {
						mOneHolder.pullIcon.setImageResource(R.drawable.main_not_select_icon);
					}
					
				}catch (Exception e){
					System.out.println("怎么空指针了");
				}
				
			}else if (CurremtType ==1) {
				FileViewHolder mTwoHolder;
			
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.personal_batch_listview_item_res , null);
					mTwoHolder = new FileViewHolder();
					mTwoHolder.pullIcon = (ImageView) convertView.findViewById(R.id.resSelect);
					mTwoHolder.titleText = (TextView) convertView.findViewById(R.id.resNameTV);
					mTwoHolder.timeText = (TextView) convertView.findViewById(R.id.resTimeTV);
					mTwoHolder.resIcon = (ImageView) convertView.findViewById(R.id.resIV);
					mTwoHolder.sizeText = (TextView) convertView.findViewById(R.id.resSizeTV);
					convertView.setTag(mTwoHolder);
				}else {
					mTwoHolder = (FileViewHolder) convertView.getTag();
				}
				
				
				
				String resTypeName = mDataList.get(position).getFileName();
				String type = mDataList.get(position).getFileType();
				try {
					mTwoHolder.titleText.setText(resTypeName);
					mTwoHolder.timeText.setText(formatTime(mDataList.get(position).getUpdateTime()));
					// The size string is parsed to a double before it is formatted. A non-numeric
					// value throws here, and the catch then skips the icon updates below for this
					// row.
					mTwoHolder.sizeText.setText(formatSize(Double.valueOf(mDataList.get(position).getFileSize())));
					// File type codes "1" to "4" each pick their own drawable. Any other value,
					// null included, gets the generic drawable.
					if("1".equals(type)){
						mTwoHolder.resIcon.setImageResource(R.drawable.favorite_res_type_doc);
					}else if("3".equals(type)){
						mTwoHolder.resIcon.setImageResource(R.drawable.favorite_res_type_music);
					}else if("2".equals(type)){
						mTwoHolder.resIcon.setImageResource(R.drawable.personal_move_icon);
					}else if("4".equals(type)){
						mTwoHolder.resIcon.setImageResource(R.drawable.resshare_detail_pic);
					}else{
						mTwoHolder.resIcon.setImageResource(R.drawable.favorite_res_type_other);
					}
					if(mDataList.get(position).isExpand()){
						mTwoHolder.pullIcon.setImageResource(R.drawable.main_selected_icon);
					} else {
						mTwoHolder.pullIcon.setImageResource(R.drawable.main_not_select_icon);
					}
				}catch (Exception e){
					System.out.println( "e = " + e.toString())  ;
					System.out.println("怎么又空指针了");
				}
								
			}
		return convertView;
	}
	
	
	public class ViewHolder {

		public TextView titleText ;
		
	}
	
	public class FolderViewHolder extends ViewHolder {

		public ImageView pullIcon;
		
	}
	
	public class FileViewHolder extends ViewHolder {

		public ImageView pullIcon;
		
		public TextView timeText ;
		
		public ImageView resIcon ;
		
		public TextView sizeText ;
		
	}
	
	/**
	 * Drops the last ":" segment when the text holds at least two colons, then turns every "/"
	 * into "-". For example, "1/2 3:4:5" becomes "1-2 3:4". A null time throws, is caught, and
	 * null is returned.
	 */
	public String formatTime(String time){
		try {
			String[] split =time.split(":");
			if (split.length > 2) {
				time =time.substring(0,time.lastIndexOf(":")) ;
			}
			if (time.contains("/")) {
				time =time.replaceAll("/", "-");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return time;
		
	}
	
	/**
	 * Divides by 1024 once for each step above the largest unit the size strictly exceeds, then
	 * prints two decimals. For example, 1536 becomes 1.5 and prints as "1.50K", and 3145728 prints
	 * as "3.00M". Exactly 1024 is not above KNum, so it falls to the byte branch as "1024.0B".
	 * Zero gives "0B".
	 */
	private String formatSize (double size ){
		double KNum = 1024.0;
		double MNum = 1024.0 * 1024.0;
		double GNum = 1024.0 * 1024.0 * 1024.0;
		String fmSize = new String();
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			fmSize ="0B";
		}else if (size > GNum) {
			for (int i = 0; i < 3; i++) {
				
				size = size / KNum;
			}
			fmSize =df.format(size) +"G";
		}else if (size >MNum) {
			for (int i = 0; i < 2; i++) {
				
				size = size / KNum;
			}
			fmSize =df.format(size) +"M";
		}else if (size > KNum) {
			
			size = size / KNum;
			
			fmSize =df.format(size) +"K";
		}else{
			fmSize = size +"B";
		}
		
		return fmSize ;
		
	}

}
