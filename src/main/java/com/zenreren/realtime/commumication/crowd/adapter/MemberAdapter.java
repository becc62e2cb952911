/*
 * Binds Member rows for MemberListActivity: each row gets a role label, an optional section
 * header, the name with its ID, and a head image loaded by Glide. The header rule relies on
 * getPositionForSection, which scans the shared dataList for the first row whose sort letter
 * matches. Headers therefore land on group starts only when the list is ordered by sort letters.
 * In FRIEND group mode the creator's row carries a creator header in place of a letter.
 */
package com.zenreren.realtime.commumication.crowd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.commumication.crowd.activities.MemberListActivity;
import com.zenreren.realtime.commumication.crowd.bean.Member;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.cpbase.view.CircularImageView;
import com.alvoria.adapter.SlideBaseAdapter;
import com.alvoria.adapter.SlideViewHolder;

import java.util.ArrayList;

public class MemberAdapter extends SlideBaseAdapter<Member> {

	private MemberListActivity activity;

	private int groupType;

	private ArrayList<Member> dataList;

	public MemberAdapter(Context context, ArrayList<Member> list, int itemResource, int slideResource, int groupType) {
		super(context, list, itemResource, slideResource);
		this.dataList = list;
		// The cast means the context must be a MemberListActivity; its creatorID is read on every
		// bind.
		this.activity = (MemberListActivity) context;
		this.groupType = groupType;
	}

	@Override
	public void convert(SlideViewHolder holder, Member data, int position) {

		CircularImageView ivHead = (CircularImageView) holder.getView(R.id.ivHead);
		TextView tvName = (TextView) holder.getView(R.id.tvName);
		TextView tvLetters = (TextView) holder.getView(R.id.tvLetters);
		TextView tvShowCreator = (TextView) holder.getView(R.id.tvShowCreator);
		holder.getView(R.id.holder);
		holder.getConvertView().setCanLeftSlide(false);

		// Creator is checked first, so a creator who is also flagged as monitor or teacher still
		// shows the creator label; isMonitor "1" maps to monitor, "2" to teacher, and anything
		// else or null hides the label.
		if (activity.creatorID.equals(data.getUserID())) {
			tvShowCreator.setVisibility(View.VISIBLE);
			tvShowCreator.setText(R.string.real_creator);
		} else if (data.getIsMonitor() != null && data.getIsMonitor().equals("1")) {
			tvShowCreator.setVisibility(View.VISIBLE);
			tvShowCreator.setText(R.string.member_monitor);
		} else if (data.getIsMonitor() != null && data.getIsMonitor().equals("2")) {
			tvShowCreator.setVisibility(View.VISIBLE);
			tvShowCreator.setText(R.string.member_teacher);
		} else {
			tvShowCreator.setVisibility(View.GONE);
		}

		int section = data.getSortLetters().charAt(0);

		if (groupType == CrowdFragment.FRIEND) { 
			//群部成员列表分组：群主，字母，学生

			if (activity.creatorID.equals(data.getUserID())) {
				//群主（群创建者）
				tvLetters.setVisibility(View.VISIBLE);
				tvLetters.setText(R.string.real_creator);
			} else if (position == getPositionForSection(section)) {
				//每个姓名首字母显示
				tvLetters.setVisibility(View.VISIBLE);
				tvLetters.setText(data.getSortLetters());

			} else {
				tvLetters.setVisibility(View.GONE);//不显示字母
			}

		} else {
			if (position == getPositionForSection(section)) {
				holder.getConvertView().setCanLeftSlide(false);
				tvLetters.setVisibility(View.VISIBLE);
				tvLetters.setText(data.getSortLetters());
			} else {
				holder.getConvertView().setCanLeftSlide(false);
				tvLetters.setVisibility(View.GONE);
			}
		}

		tvName.setText(data.getUserName() + "( " + data.getUserID() + " )");

		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.realtime_contact_default_icon);
		options.error(R.drawable.realtime_contact_default_icon);
		Glide.with(activity).load(data.getPhotoPath()).thumbnail(0.1f).apply(options).into(ivHead);

	}

	/**
	 * Returns the index of the first member whose upper-cased first sort letter equals section, or
	 * -1 when none matches; the linear scan runs once for each bound row.
	 */
	public int getPositionForSection(int section) {
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			Member person = dataList.get(i);
			String str = person.getSortLetters();
			char firstChar = str.toUpperCase().charAt(0);
			if (firstChar == section) {
				position = i;
				break;
			}
		}
		return position;
	}
}
