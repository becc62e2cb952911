/*
 * Shows another user's profile fields as a read-only list of label and value rows. sortList turns
 * a Person into eight fixed rows, none of them editable and none of them separators. getView fills
 * a recycled row with the label and the value, and notifyList rebuilds the rows from an updated
 * Person and redraws.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.InfoItem;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.Person;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<InfoItem> list;
	private BitmapUtils bitmapUtils;
	private OtherUserInfoActivity activity;
	
	public OtherInfoAdapter(OtherUserInfoActivity activity, Person benPerson) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		list = new ArrayList<InfoItem>();
		// A null Person gives no rows and a count of zero.
		List<InfoItem> person = sortList(benPerson);
		if (person!=null) {
			list.addAll(person);
		}
		bitmapUtils = ImageUtil.create(activity, Personalset.PHOTOPATH);
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	@Override
	public InfoItem getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are plain positions in the current list.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The two text views are looked up once per inflated row and kept in the view's tag for
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.userinfo_userinfosetting_other_person_list_item, parent, false);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_accountset_otheruserinfo_desc);
			holder.tvCenter = (TextView) convertView.findViewById(R.id.tv_accountset_otheruserinfo_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoItem infoItem = list.get(position);
		if (infoItem != null) {
			holder.tvDesc.setText(infoItem.getDesc());
			// A null or empty value is written as "", so every row replaces the text left over
			// from the row's earlier use.
			holder.tvCenter.setText(TextUtils.isEmpty(infoItem.getModCon()) ? "" : infoItem.getModCon());
			if (infoItem.isEdit()) {
			}
		}
		return convertView;
	}
	
	
	/**
	 * Clears the rows, rebuilds them from the given Person and redraws; a null Person leaves the
	 * list empty.
	 */
	public void notifyList(Person person) {
		if(list != null){
			list.clear();
		}
		List<InfoItem> items = sortList(person);
		if (items != null) {
			list.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * The row order is the same for every user type: the values of getShortName, getSign, getQQ,
	 * getWeixin, getWeibo, getTelephone, getEmail and getRenren, in that order. A null Person
	 * gives null.
	 */
	private List<InfoItem> sortList(Person person) {
		List<InfoItem> infolist = null;
		if (person==null) {
			infolist = null;
		}else{
			infolist = new ArrayList<InfoItem>();
			infolist.add(new InfoItem(R.string.manager_person_shortName,person.getShortName(),false));
			infolist.add(new InfoItem(R.string.manager_person_sign,person.getSign(),false));
			infolist.add(new InfoItem(R.string.manager_person_qq,person.getQQ(),false));
			infolist.add(new InfoItem(R.string.manager_person_weixin,person.getWeixin(),false));
			infolist.add(new InfoItem(R.string.manager_person_weibo,person.getWeibo(),false));
			infolist.add(new InfoItem(R.string.manager_person_telephone,person.getTelephone(),false));
			infolist.add(new InfoItem(R.string.manager_person_email,person.getEmail(),false));
			infolist.add(new InfoItem(R.string.manager_person_renren,person.getRenren(),false));
		}
		return infolist;
	}
	
	private static class ViewHolder {
		TextView tvDesc;
		TextView tvCenter;
	}
	private int[] teacherinfo = {R.string.manager_person_identity_teacher_ptjs,R.string.manager_person_identity_teacher_jxz,
								R.string.manager_person_identity_teacher_bzr,R.string.manager_person_identity_teacher_jyz,
								R.string.manager_person_identity_teacher_xkzg,R.string.manager_person_identity_teacher_ld};
	
	
}
