/*
 * Feeds a ListView of score-detail rows. The constructor picks a string-array resource of labels
 * by score type. getView then pairs the label at each position with the value at the same position
 * in the caller's list. The list is stored by reference with no copy, so changes the caller makes
 * show up after notifyDataSetChanged.
 */
package com.zenreren.cpbase.teachinfo.stuscore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.R;

import java.util.List;

/**
 * 成绩详情中的参数列表：左边是按成绩类型（1课前预习、2课堂表现、3作业、4自学、5考试）取的名称，
 * 右边是对应的值，两者按位置一一对应。
 */
public class ResultDetailAdapter extends BaseAdapter {
	private List<String> mData;
	private Activity activity;
	private String[] tips;

	public ResultDetailAdapter(List<String> mData, Activity activity, int typeID) {
		this.mData = mData;
		this.activity = activity;
		tips = activity.getResources().getStringArray(getTipsArray(typeID));
	}

	/**
	 * Any id outside 1 to 4, including 0 or a negative number, falls through to the examination
	 * labels; for example, typeID 7 gives score_detail_tips_examination.
	 */
	private int getTipsArray(int typeID) {
		switch (typeID) {
			case 1:
				return R.array.score_detail_tips_beforeclass;
			case 2:
				return R.array.score_detail_tips_classperformance;
			case 3:
				return R.array.score_detail_tips_homework;
			case 4:
				return R.array.score_detail_tips_selfstudy;
			default:
				return R.array.score_detail_tips_examination;
		}
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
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
		if (convertView == null) {
			// Inflating against the parent without attaching it keeps the layout params declared
			// on the row's root in XML.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_score_result_detail, parent, false);
		}
		TextView tvTip = (TextView) convertView.findViewById(R.id.tv_score_result_detail_tip);
		TextView tvValue = (TextView) convertView.findViewById(R.id.tv_score_result_detail_value);
		// Labels and values are matched only by index. If there are more values than labels, the
		// extra rows get an empty label instead of an index error; for example, 5 labels and 6
		// values leaves row 5 unlabeled.
		tvTip.setText(position < tips.length ? tips[position] : "");
		tvValue.setText(mData.get(position));
		return convertView;
	}
}
