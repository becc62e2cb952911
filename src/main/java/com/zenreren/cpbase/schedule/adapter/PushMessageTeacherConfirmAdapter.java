/*
 * Binds schedule push-message entries to list rows so a teacher can review each class session and
 * act on it. getView reads one PushMessageManagerBean and parses its schedule type into an int
 * code. It uses that code, the stored teacher and classroom IDs and the global Schedule.userid to
 * set each action button's label, selected state and click listener. Only codes 31, 32 and 33 show
 * the action area. Every click goes through OperateClickListener, which passes the row position to
 * a PushMessageTeacherConfirmActivity method, so the activity carries out the operations.
 */
package com.zenreren.cpbase.schedule.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.activities.PushMessageTeacherConfirmActivity;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.base.ViewHolder;
import com.zenreren.cpbase.schedule.bean.PushMessageManagerBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;

import java.util.ArrayList;

public class PushMessageTeacherConfirmAdapter extends BaseAdapter{
	private ArrayList<PushMessageManagerBean> mData;
	private PushMessageTeacherConfirmActivity activity;
	private ViewHolder holder;
	/**
	 * Status labels read by getClassStatus, which reads up to index 9, so the resource array needs
	 * at least ten entries.
	 */
	private String[] status;
	/**
	 * These status and flag fields, like holder, are overwritten on each getView call and only
	 * describe the row currently being bound.
	 */
	private int supplyClassStatus=11;
	private int stopClassStatus=11;
	private int type;
	private Drawable draw_undoclassroom;
	private boolean isShowUndoClassroom=false;
	private boolean isChangeClassroom=false;
	
	public PushMessageTeacherConfirmAdapter(ArrayList<PushMessageManagerBean> mData,PushMessageTeacherConfirmActivity activity){
		this.mData=mData;
		this.activity=activity;
		status = activity.getResources().getStringArray(R.array.schedule_teacher_list_item_status);
		// The theme-aware getDrawable overload exists from API 21. Bounds are set by hand because
		// setCompoundDrawables in getView draws with the drawable's own bounds, not its intrinsic
		// size.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			draw_undoclassroom=activity.getResources().getDrawable(R.drawable.schedule_changeclass_disable,null);
			draw_undoclassroom.setBounds(0, 0, 50, 50);
		}
		else {
			draw_undoclassroom=activity.getResources().getDrawable(R.drawable.schedule_changeclass_disable);
			draw_undoclassroom.setBounds(0, 0, 50, 50);
		}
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
		// A recycled row keeps whatever its previous binding left, so every branch below resets
		// text, selected state and listener.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_schedule_pushmessage_item, null);
			holder = new ViewHolder();
			holder.tv_classstatus = (TextView) convertView.findViewById(R.id.tv_schedule_item_classstatus);
			holder.tv_classrange = (TextView) convertView.findViewById(R.id.tv_schedule_item_classrangeid);
			holder.tv_classtime = (TextView) convertView.findViewById(R.id.tv_schedule_item_classtime);
			holder.tv_classname = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_coursename);
			holder.tv_classlocation = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_courselocation);
			holder.tv_classCoursename = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_classcoursename);
			holder.tv_classteachername = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_courseteachername);
			holder.ll_studentNum= (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_classstudentnum);
			holder.ll_teachername = (LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_courseteachername);
			holder.tv_classstudentnum = (TextView) convertView.findViewById(R.id.tv_schedule_pushmessage_item_classstudentnum);
			holder.ll_operate=(LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_isoperate);
			holder.tv_changerTeacher=(TextView) convertView.findViewById(R.id.tv_schedule_listitem_changeteacher);
			holder.tv_changerClassroom=(TextView) convertView.findViewById(R.id.tv_schedule_listitem_changeclassroom);
			holder.tv_stopclass=(TextView) convertView.findViewById(R.id.tv_schedule_listitem_stopclass);
			holder.ll_studentNum.setVisibility(View.VISIBLE);
			holder.tv_classconfirm = (TextView) convertView.findViewById(R.id.tv_schedule_listitem_confirm);
			holder.ll_totaloperate=(LinearLayout) convertView.findViewById(R.id.ll_schedule_listitem_totaloperate);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Cycles three backgrounds by position: rows 0 and 3 get the first, 1 and 4 the second, 2
		// and 5 the third.
		if((position%3) == 2)
			holder.tv_classrange.setBackgroundResource(R.drawable.schedule_thirdclass);
		else if((position%3) == 1)
			holder.tv_classrange.setBackgroundResource(R.drawable.schedule_secondclass);
		else
			holder.tv_classrange.setBackgroundResource(R.drawable.schedule_firstclass);
		holder.tv_classrange.setText(
				getRange(mData.get(position).getClassHourType(), mData.get(position).getClassHourName()));
		holder.tv_classname.setText(mData.get(position).getSubjectName());
		holder.tv_classtime.setText(mData.get(position).getStartDate()+"-"+
				mData.get(position).getEndDate());
		holder.tv_classCoursename.setText(mData.get(position).getCourseClassName());
		// A non-empty substitute teacher name wins over the original one, and the classroom name
		// below follows the same rule.
		if(TextUtils.isEmpty(mData.get(position).getReplaceTeacherName()))
			holder.tv_classteachername.setText(mData.get(position).getOriginalTeacherName());
		else
			holder.tv_classteachername.setText(mData.get(position).getReplaceTeacherName());
		holder.tv_classstudentnum.setText(mData.get(position).getCountStu());
		// The parsed code drives the status color, the status label and every button decision
		// below.
		type = StringUtils.safeStringToInt(mData.get(position).getScheduleType());
		holder.tv_classstatus.setTextColor(getTextStatusColor(type));
		holder.tv_classstatus.setText(getClassStatus(type));
		if(TextUtils.isEmpty(mData.get(position).getReplaceClassRoomName()))
			holder.tv_classlocation.setText(mData.get(position).getOriginalClassRoomName());
		else
			holder.tv_classlocation.setText(mData.get(position).getReplaceClassRoomName());
		// Outside codes 31-33 the undo-classroom icon and its listener are also cleared, so a
		// recycled row cannot keep them.
		if(!isShowOperate(type)){
			holder.ll_totaloperate.setVisibility(View.GONE);
			holder.tv_classlocation.setCompoundDrawables(null, null,null, null);
			holder.tv_classlocation.setOnClickListener(null);
		}else{
			holder.ll_totaloperate.setVisibility(View.VISIBLE);
			supplyClassStatus=getSubstituteStatus(type, mData.get(position).getReplaceTeacherID(),
					mData.get(position).getOriginalTeacherID());
			// States 11 and 22 are inactive, shown as selected with no listener, the pattern used
			// for disabled buttons throughout. 12 offers a substitute and 21 offers to undo one,
			// and both are clickable only when Schedule.isUpdatePower is 1.
			if(supplyClassStatus==11){
				holder.tv_changerTeacher.setText("找人代课");
				holder.tv_changerTeacher.setSelected(true);
				holder.tv_changerTeacher.setOnClickListener(null);
			}else if(supplyClassStatus==12){
				holder.tv_changerTeacher.setText("找人代课");
				holder.tv_changerTeacher.setSelected(false);
				if(Schedule.isUpdatePower==1)
					holder.tv_changerTeacher.setOnClickListener(new OperateClickListener(1, position));
				else{
					holder.tv_changerTeacher.setSelected(true);
					holder.tv_changerTeacher.setOnClickListener(null);
				}
			}else if(supplyClassStatus==21){
				holder.tv_changerTeacher.setText("撤销代课");
				holder.tv_changerTeacher.setSelected(false);
				if(Schedule.isUpdatePower==1)
					holder.tv_changerTeacher.setOnClickListener(new OperateClickListener(4, position));
				else{
					holder.tv_changerTeacher.setOnClickListener(null);
					holder.tv_changerTeacher.setSelected(true);
				}
			}else if(supplyClassStatus==22){
				holder.tv_changerTeacher.setText("撤销代课");
				holder.tv_changerTeacher.setSelected(true);
				holder.tv_changerTeacher.setOnClickListener(null);
			}
			stopClassStatus=getStopClassStatus(type,mData.get(position).getReplaceTeacherID(),
					mData.get(position).getOriginalTeacherID());
			// This uses the same four-state scheme: 12 offers stopping the class, 21 offers
			// undoing the stop, and 11 and 22 are inactive.
			if(stopClassStatus==11){
				holder.tv_stopclass.setText("终止上课");
				holder.tv_stopclass.setSelected(true);
				holder.tv_stopclass.setOnClickListener(null);
			}else if(stopClassStatus==12){
				holder.tv_stopclass.setText("终止上课");
				holder.tv_stopclass.setSelected(false);
				if(Schedule.isUpdatePower==1)
					holder.tv_stopclass.setOnClickListener(new OperateClickListener(2, position));
				else{
					holder.tv_stopclass.setOnClickListener(null);
					holder.tv_stopclass.setSelected(true);
				}
			}else if(stopClassStatus==21){
				holder.tv_stopclass.setText("撤销终止");
				holder.tv_stopclass.setSelected(false);
				if(Schedule.isUpdatePower==1)
					holder.tv_stopclass.setOnClickListener(new OperateClickListener(6, position));
				else{
					holder.tv_stopclass.setOnClickListener(null);
					holder.tv_stopclass.setSelected(true);
				}
			}else if(stopClassStatus==22){
				holder.tv_stopclass.setText("撤销终止");
				holder.tv_stopclass.setSelected(true);
				holder.tv_stopclass.setOnClickListener(null);
			}
			isChangeClassroom=isChangeClassroom(type, mData.get(position).getReplaceTeacherID(), mData.get(position).getOriginalTeacherID());
			if(isChangeClassroom){
				holder.tv_changerClassroom.setSelected(false);
				if(Schedule.isUpdatePower==1)
					holder.tv_changerClassroom.setOnClickListener(new OperateClickListener(3, position));
				else{
					holder.tv_changerClassroom.setOnClickListener(null);
					holder.tv_changerClassroom.setSelected(true);
				}
			}else{
				holder.tv_changerClassroom.setSelected(true);
				holder.tv_changerClassroom.setOnClickListener(null);
			}
			// The icon sits at the right of the location text, and the text becomes the click
			// target. Without update permission, neither is shown.
			isShowUndoClassroom=isUndoChangeClassroom(type,mData.get(position).getReplaceClassRoomID(),
					mData.get(position).getOriginalClassRoomID(),mData.get(position).getReplaceTeacherID(),
					mData.get(position).getOriginalTeacherID());
			if(isShowUndoClassroom){
				holder.tv_classlocation.setCompoundDrawablePadding(10);
				if(Schedule.isUpdatePower==1){
					holder.tv_classlocation.setCompoundDrawables(null, null,draw_undoclassroom, null);
					holder.tv_classlocation.setOnClickListener(new OperateClickListener(5, position));
				}else{
					holder.tv_classlocation.setCompoundDrawables(null, null,null, null);
					holder.tv_classlocation.setOnClickListener(null);
				}
			}else{
				holder.tv_classlocation.setCompoundDrawables(null, null,null, null);
				holder.tv_classlocation.setOnClickListener(null);
			}
			// Only code 32 gets an active button with the confirm label. Codes 31 and 33 get an
			// inactive one with the confirmed label. This button is not gated by
			// Schedule.isUpdatePower.
			if(isConfirmed(type)){
				holder.tv_classconfirm.setSelected(false);
				holder.tv_classconfirm.setOnClickListener(new OperateClickListener(7, position));
				holder.tv_classconfirm.setText(R.string.schedule_confirm);
			}else{
				holder.tv_classconfirm.setSelected(true);
				holder.tv_classconfirm.setOnClickListener(null);
				holder.tv_classconfirm.setText(R.string.schedule_confirmed);
			}
		}
		return convertView;
	}
	//获取当前课程状态
		private String getClassStatus(int num){
			// For example, 11 maps to status[0], 23 to status[5] and 34 to status[9]. Codes not
			// listed fall back to status[0].
			String result="";
			switch(num){
			case 11:
				result=status[0];
				break;
			case 12:
				result=status[1];
				break;
			case 13:
				result=status[2];
				break;
			case 21:
				result=status[3];
				break;
			case 22:
				result=status[4];
				break;
			case 23:
				result=status[5];
				break;
			case 31:
				result=status[6];
				break;
			case 32:
				result=status[7];
				break;
			case 33:
				result=status[8];
				break;
			case 34:
				result=status[9];
				break;
			default:
				result=status[0];
				break;
			}
			return result;
		}
			/**
			 * Prefixes the range with a time-of-day word for types "1" to "3". For example, type
			 * "2" and range "3" give the afternoon word followed by "3". Other types give the
			 * range alone, and an empty or null argument gives "".
			 */
			private String getRange(String scheduletype,String range){
				String result="";
				if(TextUtils.isEmpty(scheduletype)|TextUtils.isEmpty(range)){
					result="";
				}else{
					if(scheduletype.equals("1"))
						result="上午";
					if(scheduletype.equals("2"))
						result="下午";
					if(scheduletype.equals("3"))
						result="晚上";
					result+=range;
				}	
				return result;
			}
		//是否当前需要显示操作按钮区域
		private boolean isShowOperate(int type){
			return (type==31||type==32||type==33);
		}
		
		//获取代课按钮状态
		private int getSubstituteStatus(int type,String replaceid,String orginid){
			// A substitute who is neither the original teacher nor the current user yields 21 for
			// codes 31/32 and 22 for 33. No substitute, or one equal to the original, yields 12
			// for 31/32 and 11 otherwise. When the current user is the substitute, neither branch
			// matches and the result stays 11.
			int result=11;
			if(!(TextUtils.isEmpty(replaceid))&&!(replaceid.equals(orginid))&&!(replaceid.equals(Schedule.userid))){
				if(type==31||type==32)
					result=21;
				else
					result=22;
			}else if((TextUtils.isEmpty(replaceid)||(replaceid.equals(orginid)))){
				if(type==31||type==32)
					result=12;
			}
			return result;
		} 
	
			
		//获取当前状态终止按钮状态
			private int getStopClassStatus(int type,String replaceid,String orginid){
				// Code 33 yields 21 (undo allowed) unless another teacher substitutes, which gives
				// 22. Codes 31/32 yield 12 (stop allowed), or 11 when another teacher substitutes.
				// Other codes yield 11.
				int result=11;
				if(type==33){
					if(!(TextUtils.isEmpty(replaceid))&&!(replaceid.equals(orginid))&&!(replaceid.equals(Schedule.userid)))
						result=22;
					else
						result=21;
				}else if(type==31|type==32){
					if(!TextUtils.isEmpty(replaceid)&&!(replaceid.equals(orginid))&&!(replaceid.equals(Schedule.userid)))
						result=11;
					else
						result=12;
				}
				return result;
			}
			
			
			
			/**
			 * Code 32 always allows a classroom change. Code 31 allows it unless a teacher other
			 * than the original and the current user substitutes. Every other code refuses.
			 */
			private boolean isChangeClassroom(int type,String replaceid,String orginid){
				boolean result=false;
				if(!(type==32)){
					if(type==31){
						if(!TextUtils.isEmpty(replaceid)&&!(replaceid.equals(orginid))&&!(replaceid.equals(Schedule.userid)))
							result=false;
						else
							result=true;
					}else
						result=false;
				}else
					result=true;	
				return result;		
			}
			
			
			
			/**
			 * True only for code 31 when a replacement classroom different from the original is
			 * set, and the current user is either the substitute or, with no substitute, the
			 * original teacher.
			 */
			private boolean isUndoChangeClassroom(int type,String replaceclassroomid,String orginclassroomid,
					String replaceteacherid,String orginteacherid){
				boolean result=false;
				if(type==31){
					if(!(TextUtils.isEmpty(replaceclassroomid))&&!(replaceclassroomid.equals(orginclassroomid))){
						if(Schedule.userid.equals(replaceteacherid))
							result=true;
						else if((TextUtils.isEmpty(replaceteacherid))&&Schedule.userid.equals(orginteacherid))
							result=true;
						else 
							result=false;
					}else
						result=false;
				}else
					result=false;
				return result;
			}
			
			
			
		//是否能确认当前课的调课状态状态
		private boolean isConfirmed(int type){
			return type==32;
		}
		
		//设置textview文字对应的颜色
		private int getTextStatusColor(int type){
			// Gray for 11/12, red for 13/23/33, green for 21/22, blue for 31, orange for 32/34 and
			// black otherwise.
			int result=Color.BLACK;
			switch(type){
			case 11:
			case 12:
				result=Color.parseColor("#666666");
				break;
			case 13:
			case 23:
			case 33:
				result=Color.parseColor("#FF0000");
				break;
			case 21:
			case 22:
				result=Color.parseColor("#009900");
				break;
			case 31:
				result=Color.parseColor("#427AFE");
				break;
			case 32:
			case 34:
				result=Color.parseColor("#FF6600");
				break;
			default:
				result=Color.BLACK;
				break;
			}
			return result;
		}  
			 /**
			  * Each instance binds an action number to a row position, and getView creates a fresh
			  * one on every bind, so a recycled view never reports a stale position. Unknown
			  * action numbers do nothing.
			  */
			 private class OperateClickListener implements View.OnClickListener {
					private int position;
					private int type = 0;
					
					 public OperateClickListener(int type, int position) {
						 this.position=position;
						 this.type = type;
					 }
					 
					@Override
					public void onClick(View view) {
						switch (type) {
						case 1:     //代课
							activity.goToChangeTeacher(position);
							break;
						case 2:     //终止上课
							activity.ShowStopDialog(position);
							break;
						case 3:    //换教室
							activity.goToChangeClassRoom(position);
							break;
						case 4:		//撤销代课
							activity.showUndoChangeTeacherTipDialog(position);
							break;
						case 5:			//撤销换教室
							activity.showUnDoChangeClassroomDialog(position);
							break;
						case 6:			//撤销终止上课
							activity.showUndoStopClassTipDialog(position);
							break;
						case 7: 		//确认课程
							activity.doSingleConfirm(position);
							break;
						default:
							break;
						}
					}
				 }
		}
