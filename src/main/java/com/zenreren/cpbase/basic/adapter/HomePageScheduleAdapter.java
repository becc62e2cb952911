/*
 * Lists today's schedule entries, with each row showing a period badge, a subject name and a
 * classroom name taken from TodayScheduleBean. getView recycles rows through a tagged ViewHolder.
 * It then styles the badge in two steps: a background chosen by row position, and period text
 * whose characters may have different sizes.
 */
package com.zenreren.cpbase.basic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.fragment.TodayScheduleBean;

import java.util.List;

public class HomePageScheduleAdapter extends BaseAdapter {

	private Context mContext;
	private List<TodayScheduleBean> mData;

	private ViewHolder viewholder;
    //圆的颜色
    private int circleColor =  -1; // 默认的圆颜色
    
    public HomePageScheduleAdapter(Context context, List<TodayScheduleBean> data) {
		super();
		this.mContext = context;
		this.mData = data;
        // Color.parseColor turns the hex string into an ARGB int, replacing the -1 set in the
        // field declaration.
        circleColor=Color.parseColor("#2CDF28");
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
		if (null == convertView) {
			// Inflated with a null parent, so the layout's root layout parameters are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_homepage_schedule_gv_item, null);
			viewholder = new ViewHolder();
			viewholder.tvImg = (TextView) convertView.findViewById(R.id.tv_img);
			viewholder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tvLocataion = (TextView) convertView
					.findViewById(R.id.tv_location);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		setClassRangeBg(viewholder.tvImg, position);
		setCourseRank(viewholder.tvImg,mData.get(position).getClassHourName());

		viewholder.tvName.setText(mData.get(position).getSubjectName());
		viewholder.tvLocataion.setText(mData.get(position).getClassRoomName());
		return convertView;
	}

	/**
	 * 设置课程时段的背景
	 */
	private void setClassRangeBg(TextView tvClassHour, int position) {
		int sourceId;
		// Cycles through six backgrounds by position modulo 6, so row 7 gets the second
		// background. The default branch is only reached for negative positions.
		switch (position % 6) {
		case 0:
			sourceId = R.drawable.homepage_schedule_first_class;
			break;
		case 1:
			sourceId = R.drawable.homepage_schedule_second_class;
			break;
		case 2:
			sourceId = R.drawable.homepage_schedule_third_class;
			break;
		case 3:
			sourceId = R.drawable.homepage_schedule_fourth_class;
			break;
		case 4:
			sourceId = R.drawable.homepage_schedule_fifth_class;
			break;
		case 5:
			sourceId = R.drawable.homepage_schedule_sixth_class;
			break;
		default:
			sourceId = R.drawable.homepage_schedule_first_class;
			break;
		}
		tvClassHour.setBackgroundResource(sourceId);
	}
	private class ViewHolder {
		TextView tvImg;
		TextView tvName;
		TextView tvLocataion;
	}
	/**
	 * 设置课程节次不同字体的大小
	 * @param tv
	 * @param content
	 */
	private void setCourseRank(TextView tv, String content) {
		// Only names of exactly 3 characters get mixed sizes. Other lengths are written as plain
		// text.
		if(content.length() == 3){
			// For a three-character name, the first and last characters are drawn at text_size_9
			// and the middle one at text_size_20. getDimension returns pixels as a float, which
			// the cast truncates before AbsoluteSizeSpan applies them as pixel sizes. content must
			// be non-null, because its length is read first.
			SpannableString tss = new SpannableString(content); 
			AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.text_size_9));
			tss.setSpan(ass1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.text_size_20));
			tss.setSpan(ass2, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.text_size_9));
			tss.setSpan(ass3, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tv.setText(tss);      
		} else {
			tv.setText(content);
		}
	}

}
