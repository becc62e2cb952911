/*
 * Builds the rows of a profile list for one Person and draws them. sortList turns the person's
 * fields into an ordered list of InfoItem rows, and null entries stand for blank separator rows.
 * Which rows appear depends on the user type and on the upload flag. getView binds each row to a
 * recycled layout, and the head-photo row loads its image through an xUtils BitmapUtils with the
 * randomUrl suffix added to the URL. notifyList replaces every row from an updated Person and
 * redraws the list.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.activities.UserInfoActivity;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.InfoItem;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.Person;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ImageUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<InfoItem> list;
	private BitmapUtils bitmapUtils;
	private UserInfoActivity activity;
	/**
	 * Query suffix "?t=" plus the current epoch milliseconds, added to every head-photo URL; it
	 * stays the same until genrateRandomUrl replaces it, so each redraw in between asks for the
	 * same URL.
	 */
	private String randomUrl;
	
	public InfoAdapter(UserInfoActivity activity,Person benPerson) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		list = new ArrayList<InfoItem>();
		// sortList returns null for a null Person, which leaves the adapter with no rows and a
		// count of zero.
		List<InfoItem> person = sortList(benPerson);
		if (person!=null) {
			list.addAll(person);
		}
		bitmapUtils = ImageUtil.create(activity, Personalset.PHOTOPATH);
		Calendar c = Calendar.getInstance();  
		randomUrl = "?t=" + c.getTime().getTime();
	}
	
	public String getRandomUrl() {
		return randomUrl;
	}
	
	/**
	 * Sets the suffix to the current time, so the next redraw of the head row asks for a different
	 * URL for the same photo; for example "...?t=1000" becomes "...?t=2500".
	 */
	public void genrateRandomUrl() {
		Calendar c = Calendar.getInstance();  
		randomUrl = "?t=" + c.getTime().getTime();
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
		// Ids are plain positions, so an id can point at a different row after notifyList rebuilds
		// the list.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the view's tag; recycled
		// rows read them back from there instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.userinfo_userinfosetting_list_item_person, parent, false);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
			holder.tvCenter = (TextView) convertView.findViewById(R.id.tvCenter);
			holder.ivHead = (CircularImageView) convertView.findViewById(R.id.ivHead);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			holder.viewNull = convertView.findViewById(R.id.viewNull);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InfoItem infoItem = list.get(position);
		// Each branch sets the visibility of every view it toggles, because a recycled row may
		// still show the state of an earlier head, text or separator row.
		if (infoItem != null) {
			holder.llParent.setVisibility(View.VISIBLE);
			holder.viewNull.setVisibility(View.GONE);
			holder.tvDesc.setText(infoItem.getDesc());
			// The head row is found by its label resource id, not by its position.
			if (infoItem.getDesc() == R.string.manager_person_head) {
				holder.ivHead.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the text view's space in the layout.
				holder.tvCenter.setVisibility(View.INVISIBLE);
				String url = infoItem.getModCon();
				// A relative path gets the activity's upload address put in front of it; for
				// example "img/a.jpg" becomes the upload address plus "img/a.jpg", and then the
				// randomUrl suffix is added.
				if (!url.startsWith("http")) {
					url = activity.getUploadAddress() + url;
				}
				bitmapUtils.display(holder.ivHead, url + randomUrl, new ImageUtil.BaseBitmapCallBack());
			} else {
				holder.ivHead.setVisibility(View.GONE);
				holder.tvCenter.setVisibility(View.VISIBLE);
				holder.tvCenter.setText(infoItem.getModCon());
			}
			if (infoItem.isEdit()) {
				holder.arrow.setVisibility(View.VISIBLE);
			} else {
				// Rows that can't be edited hide the arrow but keep its space.
				holder.arrow.setVisibility(View.INVISIBLE);
			}
		} else {
			// A null entry is a separator, so the content layout is hidden and the blank view is
			// shown.
			holder.llParent.setVisibility(View.GONE);
			holder.viewNull.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
	/**
	 * Rebuilds the rows in place from the given Person and redraws; a null Person leaves the list
	 * empty.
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
	 * Returns the rows in display order, or null for a null Person. For example, user type 0 with
	 * empty power names and upload flag "true" gives: head (editable), name, gender, id, short
	 * name, sign, null, null, email, telephone. The two nulls show as two blank rows.
	 */
	private List<InfoItem> sortList(Person person) {
		List<InfoItem> infolist = null;
		if (person==null) {
			infolist = null;
		}else{
			infolist = new ArrayList<InfoItem>();
			// The head row is added only when the upload flag is "true" or "false", ignoring case,
			// and it is editable only for "true"; any other value, or null, leaves it out.
			if("false".equalsIgnoreCase(person.getAllowUpLoad())) {
				infolist.add(new InfoItem(R.string.manager_person_head,person.getPhotoPath(),false));
			}
			if("true".equalsIgnoreCase(person.getAllowUpLoad())) {
				infolist.add(new InfoItem(R.string.manager_person_head,person.getPhotoPath(),true));
			}
			infolist.add(new InfoItem(R.string.manager_person_name,person.getUserName(),false));
			infolist.add(new InfoItem(R.string.manager_person_gender,person.getGender(),false));
			int userClass = person.getUserType();
			// The id label starts with the teacher wording and is swapped for user types 2 and 3.
			InfoItem idItem = new InfoItem(R.string.manager_person_id_teacher,person.getUserID(),false);
			if (userClass == 2){
				idItem.setDesc(R.string.manager_person_id);
			} else if (userClass == 3)  {//家长
				idItem.setDesc(R.string.manager_person_id_patriarch);
			}
			infolist.add(idItem);
			infolist.add(new InfoItem(R.string.manager_person_shortName,person.getShortName(),true));
			infolist.add(new InfoItem(R.string.manager_person_sign,person.getSign(),true));
			// Separator before the block that depends on user type; types other than 0 to 4 add
			// nothing to that block.
			infolist.add(null);
			if (userClass == 0) {
				if (!TextUtils.isEmpty(person.getPowerNames())) {
					InfoItem auItem = new InfoItem(R.string.manager_person_authority,person.getPowerNames(),false);
					infolist.add(auItem);
				}
			} else if (userClass == 1) {//老师
				InfoItem group = new InfoItem(R.string.manager_person_group_teacher,person.getGroupName(),false);
				InfoItem grade = new InfoItem(R.string.manager_person_zhicehng,person.getGradeName(),false);
				InfoItem identity = new InfoItem(R.string.manager_person_identity,person.getRoleNames(),false);
				infolist.add(group);
				infolist.add(grade);
				infolist.add(identity);
			} else if (userClass == 2) {//学生
				InfoItem group = new InfoItem(R.string.manager_person_grade,person.getGradeName(),false);
				infolist.add(group);
				InfoItem grade = new InfoItem(R.string.manager_person_group,person.getGroupName(),false);
				infolist.add(grade);
				// The identity value becomes a display string here: getUserClass 0 gives the
				// normal-student label, and any other value gives the monitor label.
				InfoItem identity = new InfoItem(R.string.manager_person_identity,
												 person.getUserClass() == 0 ? activity.getResources().getString(R.string.manager_person_group_normalstudent) :
												 activity.getResources().getString(R.string.manager_person_group_monitor),false);
				infolist.add(identity);
			} else if (userClass == 3) {//家长
				InfoItem group = new InfoItem(R.string.manager_person_group_studentid,person.getStudentID(),false);
				infolist.add(group);
				InfoItem grade = new InfoItem(R.string.manager_person_group_studentname,person.getStudentName(),false);
				infolist.add(grade);
			} else if (userClass == 4) {//专家 
				InfoItem group = new InfoItem(R.string.manager_person_experts,person.getGroupName(),false);
				InfoItem subject = new InfoItem(R.string.manager_person_experts_subject,person.getSubjectNames(),false);
				InfoItem grade = new InfoItem(R.string.manager_person_zhicehng,person.getGradeName(),false);
				infolist.add(group);
				infolist.add(subject);
				infolist.add(grade);
			}
			// Separator before the contact rows.
			infolist.add(null);
			infolist.add(new InfoItem(R.string.manager_person_email,person.getEmail(),true));
			// Users of type 0 or 6 get only the email and telephone rows, because each of the four
			// checks below skips its row for them.
			if (userClass!=0&&userClass!=6) {
				infolist.add(new InfoItem(R.string.manager_person_qq,person.getQQ(),true));
			}
			if (userClass!=0&&userClass!=6) {
				infolist.add(new InfoItem(R.string.manager_person_weixin,person.getWeixin(),true));
			}
			if (userClass!=0&&userClass!=6) {
			infolist.add(new InfoItem(R.string.manager_person_weibo,person.getWeibo(),true));
			}
			if (userClass!=0&&userClass!=6) {
				infolist.add(new InfoItem(R.string.manager_person_renren,person.getRenren(),true));
			}
			infolist.add(new InfoItem(R.string.manager_person_telephone,person.getTelephone(),true));
		}
		return infolist;
	}
	
	private static class ViewHolder {
		TextView tvDesc;
		TextView tvCenter;
		CircularImageView ivHead;
		ImageView arrow;
		LinearLayout llParent;
		View viewNull;
	}
	private int[] teacherinfo = {R.string.manager_person_identity_teacher_ptjs,R.string.manager_person_identity_teacher_jxz,
								R.string.manager_person_identity_teacher_bzr,R.string.manager_person_identity_teacher_jyz,
								R.string.manager_person_identity_teacher_xkzg,R.string.manager_person_identity_teacher_ld};
	
	private String getTeacherIdentity(int userclass) {
		StringBuffer sb = new StringBuffer();
		char[] arrary = String.valueOf(userclass).toCharArray();
		for (int i = 1; i < arrary.length; i++) {
			if (arrary[i] == '1') {
				sb.append(activity.getResources().getString(teacherinfo[i])+",");
			}
		}
		if (TextUtils.isEmpty(sb.toString())) {
			sb.append(activity.getResources().getString(R.string.manager_person_identity_teacher_ptjs));
		}
		return sb.toString();
	}
	
	
}
