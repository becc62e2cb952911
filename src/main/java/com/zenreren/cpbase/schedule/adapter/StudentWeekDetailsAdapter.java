/*
 * Shows the details of one course as rows of icon, label and content text. The content strings
 * come from the caller, and the icons and labels come from parallel resource arrays. When fewer
 * than six rows are given, the row at array index 3 is skipped, so later rows shift to the next
 * icon and label. Row 1's text is coloured by the status code passed in as type; every other row
 * uses a fixed grey.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.StudentScheduleCourseDetail;

import java.util.List;

/**
 * 一周课表详情页列表适配器
 * */
public class StudentWeekDetailsAdapter extends BaseAdapter{

	private List<String> mData;
	private StudentScheduleCourseDetail activity;
	/**
	 * Status code that picks row 1's text colour in getTextStatusColor.
	 */
	private int type = 0;
	
	private int[] drawIcons;
	private String[] desc;
	private int contentColor = 0;
	
	/**
	 * Reassigned on every getView call, so it is valid only for the row being bound at that
	 * moment.
	 */
	private ViewHolder holder;
	
	public StudentWeekDetailsAdapter(List<String> mData,
			StudentScheduleCourseDetail activity, int type){
		this.mData = mData;
		this.activity = activity;
		this.type = type;
		init();
	}
	
	/**
	 * 控件初始化
	 * */
	private void init(){
		// Reads the icon resource ids into a plain array, then recycles the TypedArray as the
		// platform requires. An entry with no resource gives 0.
		TypedArray ta = activity.getResources().obtainTypedArray(R.array.schedule_student_weekdetail_array_img);
		drawIcons = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			drawIcons[i] = ta.getResourceId(i, 0);
		}
		ta.recycle();
		
		desc = activity.getResources().getStringArray(R.array.schedule_student_weekdetail_array);
		contentColor = getColorSafety(R.color.color_949494);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_schedule_student_detail_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_schedule_studentdetail_list_item);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_schedule_studentdetail_list_item_describle);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_schedule_studentdeatail_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iv.setImageResource(getIconId(position));
		holder.tvDesc.setText(getDescContent(position));
		// Only row 1 is coloured by status; its colour and the grey are both reset on each bind so
		// recycled views don't keep the wrong one.
		if(position == 1){
			holder.tvContent.setTextColor(getTextStatusColor(type));
		} else {
			holder.tvContent.setTextColor(contentColor);
		}
		holder.tvContent.setText(mData.get(position));
		
		return convertView;
	}

	/***获取类别名字*/
	private String getDescContent(int position){
		String result = "";
		// Out-of-range positions get an empty label.
		if(position >= 0 && position < desc.length){
			result = desc[position];
			// With fewer than six rows, label index 3 is skipped. For five rows, positions 3 and 4
			// use desc[4] and desc[5].
			if(mData.size() < 6){
				if(position >= 3)
					result = desc[position + 1];
			}
		}
		return result;
	}
	
	/**
	 * 获取图标的id
	 * @param position 当前要显示的line
	 * @return 显示图片的id
	 * */
	private int getIconId(int position){
		// Same index shift as getDescContent; any position outside the icon array falls back to
		// the first icon.
		if(position >= 0 && position < drawIcons.length){
			if(mData.size() < 6){
				if(position >= 3)
					return drawIcons[position + 1];
				else
					return drawIcons[position];
			}
			return drawIcons[position];
		} else {
			return drawIcons[0];
		}
	}
	
	/**
	 * 设置文本颜色（根据状态码）
	 * */
	private int getTextStatusColor(int typeNumber){
		// Codes not listed below keep black.
		int color = Color.BLACK;
		switch (typeNumber) {
		case 11:
		case 12:
			color = Color.parseColor("#666666");
			break;
		case 13:
		case 23:
		case 33:
			color = Color.parseColor("#FF0000");
			break;
		case 21:
		case 22:
			color = Color.parseColor("#009900");
			break;
		case 31:
			color = Color.parseColor("#427AFE");
			break;
		case 32:
		case 34:
			color = Color.parseColor("#FF6600");
			break;
		default:
			break;
		}
		return color;
	}
	
	/**
	 * 获取当前系统版本SDK的颜色
	 * */
	private int getColorSafety(int ResId){
		int color = 0;
		// On API 23 and up it uses the overload that takes a theme, passing null; older versions
		// only have the single-argument form.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			color = activity.getResources().getColor(ResId, null);
		} else {
			color = activity.getResources().getColor(ResId);
		}
		return color;
	}
	
	private class ViewHolder{
		ImageView iv;
		TextView tvDesc;
		TextView tvContent;
	}
}
