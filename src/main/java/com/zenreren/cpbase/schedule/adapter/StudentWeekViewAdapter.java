/*
 * Lays out a week timetable as a grid with seven columns, where each item is a CircleTextView
 * sized to one column width. A visible course cell gets a colour by column, the text
 * "subject@room", and a height of 60dp times its row span. A hidden cell is grey, disabled and one
 * row high. The column width is worked out once from the screen width in the constructor, so it is
 * not recalculated if the screen width changes later.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.schedule.bean.StudentCourseInfoCenterBean;
import com.zenreren.cpbase.schedule.view.CircleTextView;

import java.util.ArrayList;

/**
 * 一周课表的适配器（每格使用CircleTextView显示）
 */
public class StudentWeekViewAdapter extends BaseAdapter {
	
	private final String TAG = "StudentWeekViewAdapter";

	private ArrayList<StudentCourseInfoCenterBean> mdata;
	private StudentScheduleActivity activity;
	private ViewHolder holder;
	/**
	 * Pixel width of one day column, fixed at construction time.
	 */
	private int cellwid;
	
	public StudentWeekViewAdapter(ArrayList<StudentCourseInfoCenterBean> data, StudentScheduleActivity activity){
		this.mdata = data;
		this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();  
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Example: width 1080px at density 3 gives 18dp = 54px, so (1080 − 54) / 7 = 146px per
		// cell after integer division.
		cellwid = (dm.widthPixels - dip2px(activity, 18)) / 7; //（总宽度 - 左右展示宽度）/ 数量
	}
	
	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_schedule_student_course_combineview, null);
			holder = new ViewHolder();
			holder.ctv = (CircleTextView) convertView.findViewById(R.id.ctv_view_schedule_student_course_combineview_classname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set text, colour, enabled state and size, so a recycled view keeps nothing
		// from its earlier cell.
		if(mdata.get(position).isVisible()) {
			holder.ctv.setVisibility(View.VISIBLE);
			holder.ctv.setEnabled(true);
			holder.ctv.setCircleColor(getCellColor(mdata.get(position).getColumn()));
			holder.ctv.setText(mdata.get(position).getSubjectName() + "@" + mdata.get(position).getNowClassRoomName());
			Log.e(TAG, mdata.get(position).isVisible() + "" + mdata.get(position).getRow() + "行" + mdata.get(position).getColumn() + "列" + mdata.get(position).getSubjectName());
			// If the span is empty or not a number, getRowSpan returns 0, which gives the cell
			// zero height.
			int count = getRowSpan(mdata.get(position).getRowsSpan());
			// Height grows with the span: a span of 2 at density 1.5 is 90px × 2 = 180px.
			holder.ctv.setLayoutParams(new ViewGroup.LayoutParams(cellwid, (dip2px(activity, 60)*count)));
		} else {
			holder.ctv.setText("");
			holder.ctv.setCircleColor(Color.GRAY);
			holder.ctv.setEnabled(false);
			holder.ctv.setLayoutParams(new ViewGroup.LayoutParams(cellwid, dip2px(activity, 60)));
		}

		return convertView;
	}
	
	/**
	 * 获取每一列的不同颜色值
	 * @param column:列
	 * @return 
	 */
	private int getCellColor(int column) {
		// Any column outside 0–6 matches no case and stays white.
		int color = R.color.color_FFFFFF;
		if(color >= 0 && column < 7){
			switch (column) {
			case 0:
				color = R.color.color_2DB2FF;
				break;
			case 1:
				color = R.color.color_1ED2C7;
				break;
			case 2:
				color = R.color.color_06D376;
				break;
			case 3:
				color = R.color.color_89D300;
				break;
			case 4:
				color = R.color.color_FF7457;
				break;
			case 5:
				color = R.color.color_889FFF;
				break;
			case 6:
				color = R.color.color_9E88FF;
				break;
			}
		}
		return getColorSafety(color);
	}

	/**
	 * Parses the span text as an int; on empty input, or a parse failure (which is logged), it
	 * returns 0.
	 */
	private int getRowSpan(String rowSpan){
		int result = 0;
		if(!TextUtils.isEmpty(rowSpan)){
			try {
				result = Integer.valueOf(rowSpan); 
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 根据手机的屏幕的分辨率 从dp的单位转换为px(像素) 
	 * @param context 运行程序的上下文
	 * @param dpValue 当前dp值 
	 */
	public int dip2px(Context context, float dpValue) {  
	        float scale = context.getResources().getDisplayMetrics().density;  
	        // The added 0.5 rounds positive results to the nearest pixel: 60dp at density 1.5
	        // gives 90.5, which becomes 90.
	        return (int) (dpValue * scale + 0.5f);  
	}
	
	/**
	 * 获取当前系统版本SDK的颜色
	 * */
	private int getColorSafety(int ResId){
		int color = 0;
		// Picks the getColor overload that the running API level supports, passing a null theme on
		// API 23 and up.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			color = activity.getResources().getColor(ResId, null);
		} else {
			color = activity.getResources().getColor(ResId);
		}
		return color;
	}
	
	private class ViewHolder{
		public CircleTextView ctv;
	}
}
