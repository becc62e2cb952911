/*
 * Shows a teacher's pushed schedule entries for one class date, loads them from the server, and
 * lets the teacher act on them. The actions are confirming all entries or a single one, stopping a
 * class, undoing a stop, and undoing a teacher or classroom replacement. onCreate reads the launch
 * extras, copies them into static Schedule fields and calls init, which fetches and parses the
 * list into mData and the adapter. Each public position-taking method checks its inputs, then
 * either opens a search screen or fires a request whose parse method reloads, shows a toast or
 * opens a follow-up dialog. undoStopClassType carries a server code from a parse method into the
 * follow-up dialog and into the intent it opens, so it must be set before that dialog is shown.
 */
package com.zenreren.cpbase.schedule.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.adapter.PushMessageTeacherConfirmAdapter;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.PushMessageManagerBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class PushMessageTeacherConfirmActivity extends ScheduleBaseActivity implements View.OnClickListener{

	//加载动画
	private ProDialog proDialog;
	//数据
	private String userid,schoolid;
	/**
	 * Taken from the extra named "Data"; it becomes the screen title, the third load parameter,
	 * and the second parameter of the confirm-all request.
	 */
	private String classDate;
	/**
	 * Copied into Schedule.addreess, which every request here passes to
	 * RetrofitServiceManager.getRetrofit as the server address.
	 */
	private String address;
	
	//ListView实体
	private ListView lv_schedule_pushmessagedetail;
	//数据仓库
	private ArrayList<PushMessageManagerBean> mData;
	//适配器
	private PushMessageTeacherConfirmAdapter pmtca;
	
	private RelativeLayout rl_include_top_nodata;
	private TextView  tv_include_top_nodata;
	//请求码
	private final int REQUEST_CODE_TOTEACHER = 1<<12;
	/**
	 * The two codes are 4096 and 8192; onActivityResult reloads the list when either one comes
	 * back, whatever the result code.
	 */
	private final int REQUEST_CODE_CLASSROOM = 1<<13;
	
	/**
	 * 自定义【"停课后是否复原】
	 */
	private TextView tvtitle;
	/**
	 * Built once on first use and then reused; its two buttons get a new StopClassListener on
	 * every show so they act on the latest row.
	 */
	private AlertDialog madStopClass;
	private TextView tvSure = null;
	private TextView tvCancel = null;
	
	/**
	 * Shared by showUndoStopClassTipDialog and showUndoStopClassDialog; whichever runs first
	 * inflates it, and each show replaces the title text and both button listeners.
	 */
	private AlertDialog madChangeClass;
	private TextView  tv_changclass_sure = null;
	private TextView  tv_changclass_cancle = null;
	
	/**
	 * Shared by showUndoChangeTeacherTipDialog and showUndoChangeTeacherDialog; the cancel button
	 * is bound once at creation, while the sure button is rebound on each show.
	 */
	private AlertDialog madUndoChangeTeacher;
	private TextView tv_undo_teacher_title;
	private TextView tv_undoChangeTeacherSure;
	/**
	 * 
	 * 自定义【撤销替换教室】
	 */
	private AlertDialog madUndoChangeClassroom;
	/**
	 * Title, sure and cancel views of the undo-classroom dialog; they are filled when that dialog
	 * is first created and relabelled on every show.
	 */
	private TextView tv_undochangeclassroom_title;
	private TextView tv_undochangeclassroom_sure;
	private TextView tv_undochangeclassroom_cancle;
	
	//取消停课类型
	private int undoStopClassType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because initView looks its views up by id.
		setContentView(R.layout.activity_schedule_pushmessagedetail);
		
		//初始化布局
		initView();
		
		//设置隐藏右边标识
		setRightIconInVisible();
		
		//初始化数据
		Intent intent = getIntent();
		
		classDate = intent.getStringExtra("Data");
		userid = intent.getStringExtra("UserId");
		schoolid = intent.getStringExtra("SchoolId");
		address = intent.getStringExtra("Address");
		// If the user id, school id or date is empty, no request is made and the screen shows the
		// no-data state with a parameter error; the address is not checked here.
		if(TextUtils.isEmpty(userid)||TextUtils.isEmpty(schoolid)||TextUtils.isEmpty(classDate)){
			setCenterTitle(R.string.schedule_pushmessage_describle);
			NoDataView();
			setReloadText(tv_include_top_nodata, R.string.pass_params_failed);
		}else{
			setCenterTitle(classDate);
			// The statics are written before init runs because init reads Schedule.addreess to
			// build the Retrofit client.
			Schedule.SchoolID = schoolid;
			Schedule.addreess = address;
			Schedule.userid = userid;
			//数据请求参数
			String[] params = {schoolid,userid,classDate};
			// The parameter order school, user, date matches reloadView and
			// includeOnClickReLoadData, so every load sends the same request shape.
			String strParams = NetParamsUtils.getRequestPm(params);
			init(strParams);
		}
		
	}

	@Override
	protected void onDestroy() {
		if(proDialog!=null)
		{
			// Closes the loading dialog if one exists, so a pending spinner does not outlive the
			// activity.
			proDialog.cancel();
		}
		
		super.onDestroy();
	}
	
	/**
	 * 
	 * 初始化控件
	 */
	private void initView(){
		setLeftEvent(this);
		setRightEvent(this);
		
		rl_include_top_nodata = (RelativeLayout)findViewById(R.id.rl_include_top_nodata);
		tv_include_top_nodata = (TextView)findViewById(R.id.tv_include_top_nodata);
		
		lv_schedule_pushmessagedetail = (ListView)findViewById(R.id.lv_schedule_pushmessagedetail);
		
		mData = new ArrayList<PushMessageManagerBean>();
		// The adapter receives the still-empty list and this activity; later loads fill that same
		// list and call notifyDataSetChanged.
		pmtca = new PushMessageTeacherConfirmAdapter(mData,this);
		lv_schedule_pushmessagedetail.setAdapter(pmtca);
	}
	
	/**
	 * 
	 * 【更换老师】详情
	 * <p> 
	 * 方法名称：goToChangeTeacher
	 */
	public void goToChangeTeacher(int position){
		Intent intent = new Intent();
		intent.setClass(this, SeachTeachActivity.class);
		// The intent is built first, but it is only started when both the school id and the user
		// id are present; otherwise only a toast appears.
		if(TextUtils.isEmpty(Schedule.SchoolID)||TextUtils.isEmpty(Schedule.userid))
		{
			toast(R.string.pass_params_failed);
		}
		else
		{
			intent.putExtra("SchoolID",Schedule.SchoolID);
			// Unlike goToChangeClassRoom, which sends the row's own date, this sends the screen's
			// classDate.
			intent.putExtra("ClassDate", classDate);
			intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());
			intent.putExtra("TeacherID", Schedule.userid);
			intent.putExtra("ScheduleID",mData.get(position).getScheduleID());
			intent.putExtra("Opeate_Type", 0); //0:正常请求代替老师列表，>0:停课恢复的请求代替老师列表
			// The result returns through onActivityResult with code 4096, which triggers a reload.
			this.startActivityForResult(intent, REQUEST_CODE_TOTEACHER);
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The single | compares both codes; for example a returning requestCode of 8192 matches
		// the classroom code, so the list is fetched again even if the search screen was just
		// closed.
		boolean isFromSearch = (requestCode == REQUEST_CODE_CLASSROOM|requestCode == REQUEST_CODE_TOTEACHER);
		if(isFromSearch){
			//刷新界面
			reloadView();
		}
	}

	/**
	 * 
	 * 【更换教室】详情
	 * <p> 
	 * 方法名称：goToChangeClassRoom
	 */
	public void goToChangeClassRoom(int position){
		Intent intent = new Intent();
		intent.setClass(this, SeachClassRoomActivity.class);
		// No emptiness check is made here; the static school id is sent as it stands.
		intent.putExtra("SchoolID",Schedule.SchoolID);
		intent.putExtra("ClassDate", mData.get(position).getClassDate());
		intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());
		// The row's replacement room is preferred; when its id is empty, the original room id is
		// sent instead.
		if(TextUtils.isEmpty(mData.get(position).getReplaceClassRoomID())){
			intent.putExtra("ClassRoomID", mData.get(position).getOriginalClassRoomID());				
		}else{
			intent.putExtra("ClassRoomID", mData.get(position).getReplaceClassRoomID());
		}
		intent.putExtra("ClassRoomType", mData.get(position).getOriginalClassRoomType());		
		intent.putExtra("ScheduleID",mData.get(position).getScheduleID());
		this.startActivityForResult(intent, REQUEST_CODE_CLASSROOM);
	}
	
	/**
	 * 
	 * 【撤销更换老师】
	 * <p> 
	 * 方法名称：undoChangeTeacher
	 */
	public void undoChangeTeacher(int position){
		// The parameters are built before the check, but they are only sent when both the user id
		// and the schedule id are non-empty.
		String[] params = {Schedule.userid,mData.get(position).getScheduleID()};
		if(TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(mData.get(position).getScheduleID())){
			toast(R.string.pass_params_failed);
		}else{
			String strParams = NetParamsUtils.getRequestPm(params);
			undoChangeTeacher(strParams,position);
		}
	}
	
	/**
	 * 
	 * 课表单个课时确认
	 * <p> 
	 * 方法名称：doSingleConfirm
	 * <p>	
	 */
	public void doSingleConfirm(int position){
		// Sends a confirm for this one row; when it succeeds, confirmSingleClassDataParse reloads
		// the whole list.
		if(TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(mData.get(position).getScheduleID())){
			toast(R.string.operate_fail);
		}else{
			String[] params = {Schedule.userid,mData.get(position).getScheduleID()};
			String strParams = NetParamsUtils.getRequestPm(params);
			confirmSingleClass(strParams);
		}
	}
	
	/**
	 * 
	 * 【撤销替换教室】
	 * <p> 
	 * 方法名称：undoChangeClassroom
	 */
	public void undoChangeClassroom(int position){
		if(TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(mData.get(position).getScheduleID())){
			toast(R.string.operate_fail);
		}else{
			String[] params = {Schedule.userid,mData.get(position).getScheduleID()};
			String strParams = NetParamsUtils.getRequestPm(params);
			undoChangeClassroom(strParams,position);
		}
	}
	
	/**
	 * 
	 * 【撤销停课】
	 * <p> 
	 * 方法名称：undoStopClass
	 */
	public void undoStopClass(int position){
		// Sends the undo-stop request straight away; the tip dialog reaches this only after the
		// user presses sure.
		if(TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(mData.get(position).getScheduleID())){
			toast(R.string.operate_fail);
		}else{
			//数据请求参数
			String[] params = {Schedule.userid,mData.get(position).getScheduleID()};
			String strParams = NetParamsUtils.getRequestPm(params);
			undoStopClass(strParams,position);
		}
	}
	
	/**
	 * 
	 * 【停课后是否复原】
	 * <p> 
	 * 方法名称：ShowStopDialog
	 */
	public void ShowStopDialog(int position){
		// Public entry that opens the stop-class confirmation for a row.
		showStopClassDialog(position);
	}

	/**
	 * 
	 * 【停课后是否复原】
	 * <p> 
	 * 方法名称：showStopClassDialog
	 */
	private void showStopClassDialog(int position){
		// Inflates the stop-class layout only once; later calls reuse the same dialog and only
		// rebind the listener.
		if(madStopClass==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tvSure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			tvCancel = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			madStopClass = new AlertDialog.Builder(this).setView(view).create();
		}
		StopClassListener listener = new StopClassListener(position);
		tvSure.setOnClickListener(listener);
		tvCancel.setOnClickListener(listener);
		madStopClass.show();
	}
	
	/**
	 * 
	 * 【撤销停课提示 】
	 * <p> 
	 * 方法名称：showUndoStopClassTipDialog
	 */
	public void showUndoStopClassTipDialog(int position){
		// Uses the same layout and dialog object as showUndoStopClassDialog; whichever of the two
		// runs first creates it and sets the title size.
		if(madChangeClass==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tvtitle = (TextView) view.findViewById(R.id.tvShowMsg);
			tvtitle.setTextSize(14);
			tv_changclass_sure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			tv_changclass_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			madChangeClass = new AlertDialog.Builder(this).setView(view).create();
		}
		// The title is set on every show, because showUndoStopClassDialog writes its own text into
		// the same shared view.
		tvtitle.setText(R.string.schedule_undo_stopclass_tip);
		tv_changclass_sure.setOnClickListener(new ChangeClassTipsListener(position));
		tv_changclass_cancle.setOnClickListener(new ChangeClassTipsListener(position));
		madChangeClass.show();
	}
	
	/**
	 * Confirms the undo-stop tip: sure closes the dialog and sends the undo-stop request for the
	 * captured row, and cancel only closes it.
	 */
	private class ChangeClassTipsListener implements View.OnClickListener {
		
		private int position;
		public ChangeClassTipsListener(int postition)
		{
			this.position = postition;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_schedule_dialog_stopclass_Cancel: // 取消
				madChangeClass.cancel();
				break;
			case R.id.tv_schedule_dialog_stopclass_Sure://确定
				madChangeClass.cancel();
				undoStopClass(position);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 
	 * 【撤销停课】
	 * <p> 
	 * 方法名称：showUndoStopClassDialog
	 */
	private void showUndoStopClassDialog(int position){
		// Reached from a parse method after undoStopClassType has been set; it reuses the dialog
		// shared with the tip dialog.
		if(madChangeClass==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tvtitle = (TextView) view.findViewById(R.id.tvShowMsg);
			tvtitle.setTextSize(14);
			tv_changclass_sure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			tv_changclass_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			madChangeClass = new AlertDialog.Builder(this).setView(view).create();
		}
		// Code 124 comes only from the undo-classroom path and has its own message; 121 to 123 are
		// mapped by getUndoClassDialogContent.
		if(undoStopClassType==124){
			tvtitle.setText(R.string.schedule_classroomusing_haverest);
		}
		else
		{
			tvtitle.setText(getUndoClassDialogContent(undoStopClassType));
		}
		tv_changclass_sure.setOnClickListener(new ChangeClassListener(position));
		tv_changclass_cancle.setOnClickListener(new ChangeClassListener(position));
		madChangeClass.show();
	}
	
	/**
	 * Unlike ChangeClassTipsListener, sure here opens a search screen through undoStopClassDialog
	 * rather than sending a request.
	 */
	private class ChangeClassListener implements View.OnClickListener {
		
		private int position;
		public ChangeClassListener(int postition)
		{
			this.position = postition;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_schedule_dialog_stopclass_Cancel: // 取消
				madChangeClass.cancel();
				break;
			case R.id.tv_schedule_dialog_stopclass_Sure://确定
				madChangeClass.cancel();
				undoStopClassDialog(position);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 
	 * 根据不同类型返回不对的文字描述
	 * <p> 
	 * 方法名称：getUndoClassDialogContent
	 */
	private String getUndoClassDialogContent(int type)
	{
		// Any type other than 121, 122 or 123, for example 0, leaves the text empty.
		String result = "";
		switch(type)
		{
		case 121:
			result = this.getResources().getString(R.string.schedule_undostop_teacherisusing_havarest);
			break;
		case 122:
			result = this.getResources().getString(R.string.schedule_undostop_classroomisusing_havarest);
			break;
		case 123:
			result = this.getResources().getString(R.string.schedule_undostop_teacherandclassroomisusing_haverest);
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 
	 * 显示【取消替换教室】对话框
	 * <p> 
	 * 方法名称：showUnDoChangeClassroomDialog
	 */
	public void showUnDoChangeClassroomDialog(int position){
		// Built once, then relabelled with the chosen row's room names on each show.
		if(madUndoChangeClassroom==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tv_undochangeclassroom_title = (TextView) view.findViewById(R.id.tvShowMsg);
			tv_undochangeclassroom_title.setTextSize(14);
 			tv_undochangeclassroom_sure  = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			tv_undochangeclassroom_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			madUndoChangeClassroom = new AlertDialog.Builder(this).setView(view).create();
		}
		// Multiple lines are allowed because the message below joins its parts with newline
		// characters.
		tv_undochangeclassroom_title.setSingleLine(false);
		// The text is the original label plus the original room name, a newline, the replacement
		// label plus the replacement room name, a newline, then the undo prompt.
		tv_undochangeclassroom_title.setText(this.getResources().getString(R.string.schedule_undochangeclassroom_tip_orgin)+
				mData.get(position).getOriginalClassRoomName()+"\n"+//原教室
				getResources().getString(R.string.schedule_undochangeclassroom_tip_replace)+
				mData.get(position).getReplaceClassRoomName()+"\n"+//替换教室
				getResources().getString(R.string.schedule_undochangeclassroom_tip));            //撤销替换
		tv_undochangeclassroom_sure.setOnClickListener(new undoClassroomListener(position));
		tv_undochangeclassroom_cancle.setOnClickListener(new undoClassroomListener(position));
		madUndoChangeClassroom.show();
		
	}
	
	//取消替换教室监听器
	private class undoClassroomListener implements View.OnClickListener{
		
		/**
		 * The row index captured when the dialog was shown; sure sends the undo-classroom request
		 * for it.
		 */
		private int position;
		
		public undoClassroomListener(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Any other view id is ignored because there is no default branch.
			switch(v.getId()){
			case R.id.tv_schedule_dialog_stopclass_Cancel:
				madUndoChangeClassroom.cancel();
				break;
			case R.id.tv_schedule_dialog_stopclass_Sure:
				madUndoChangeClassroom.cancel();
				undoChangeClassroom(position);
				break;
			}
		}	
	}
	
	/**
	 * 
	 * 撤销代替老师提示框
	 * <p> 
	 * 方法名称：showUndoChangeTeacherTipDialog
	 */
	
	public void showUndoChangeTeacherTipDialog(int position){
		// On first creation the cancel button gets a listener that dismisses the dialog only while
		// it is showing; that binding is never replaced.
		if(madUndoChangeTeacher==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tv_undo_teacher_title = (TextView) view.findViewById(R.id.tvShowMsg);
			tv_undo_teacher_title.setTextSize(14);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(madUndoChangeTeacher!=null&&madUndoChangeTeacher.isShowing()){
						madUndoChangeTeacher.dismiss();
					}
				}
			});
			tv_undoChangeTeacherSure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			madUndoChangeTeacher = new AlertDialog.Builder(this).setView(view).create();
		}
		tv_undo_teacher_title.setText(R.string.schedule_undo_changer_teacher_tip);
		// A fresh listener binds sure to this row; pressing it sends the undo-teacher request.
		tv_undoChangeTeacherSure.setOnClickListener(new undoChangeTeacherTipListener(position));
		madUndoChangeTeacher.show();
	}
	/**
	 * 
	 * 【撤销更换老师】提示框确定按钮
	 * <p> 
	 * 方法名称：undoChangeTeacherTipListener
	 */
	private class undoChangeTeacherTipListener implements View.OnClickListener
	{
		/**
		 * The row index captured when the tip dialog was shown.
		 */
		private int positon = 0;
		public undoChangeTeacherTipListener(int position)
		{
			this.positon = position;
		}
		@Override
		public void onClick(View v) {
			//关闭对话框
			madUndoChangeTeacher.cancel();
			// The dialog is closed first and then the request is sent for the stored row.
			undoChangeTeacher(positon);
		}
	}
	/**
	 * 
	 * 跳转到【撤销更换老师】提示框
	 * <p> 
	 * 方法名称：showUndoChangeTeacherDialog
	 */
	public void showUndoChangeTeacherDialog(int position){
		// Shown when an undo-teacher response carries code 6; it shares the dialog object and
		// cancel binding with the tip dialog.
		if(madUndoChangeTeacher==null)
		{
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);											
			tv_undo_teacher_title = (TextView) view.findViewById(R.id.tvShowMsg);
			tv_undo_teacher_title.setTextSize(14);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
			tv_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(madUndoChangeTeacher!=null&&madUndoChangeTeacher.isShowing()){
						madUndoChangeTeacher.dismiss();
					}
				}
			});
			tv_undoChangeTeacherSure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
			madUndoChangeTeacher = new AlertDialog.Builder(this).setView(view).create();
		}
		tv_undo_teacher_title.setText(R.string.schedule_undostop_teacherisusing_havarest);
		// Here sure opens the teacher search for the row instead of sending a request, replacing
		// any tip listener bound earlier.
		tv_undoChangeTeacherSure.setOnClickListener(new undoChangeTeacherListener(position));
		madUndoChangeTeacher.show();
	}
	
	/**
	 * 
	 * 【撤销更换老师】跳转监听器
	 * <p> 
	 * 方法名称：undoChangeTeacherListener
	 */
	private class undoChangeTeacherListener implements View.OnClickListener
	{
		private int positon = 0;
		public undoChangeTeacherListener(int position)
		{
			this.positon = position;
		}
		@Override
		public void onClick(View v) {
			//关闭对话框
			madUndoChangeTeacher.cancel();
			goToChangeTeacher(positon);
		}
	}
	
	/**
	 * 
	 * 事件单击监听器
	 */
	public void onClick(View v) {
		// Handles the action bar: the left icon closes the screen, and the right text sends
		// confirm-all; the right text is shown only when isShowConfirm found a matching row.
		switch(v.getId())
		{
		case R.id.ivActionBarLeft://退出界面
			finish();
			break;
		case R.id.tvActionBarRight://确认
			confirm();
			break;
		}
	}
	
	/**
	 * 
	 * 所有错误页面都包含的一个点击事件，需要传入一个参数R.id.rl_include_top_nodata
	 * <p> 
	 * 方法名称：includeOnClickReLoadData
	 * <p>
	 */
	public void includeOnClickReLoadData(View v){
		// enableClicked comes from the base class; the reload resends the same three values as
		// onCreate, in the same order.
		if(enableClicked)
		{
			String[] params = {schoolid,userid,classDate};
			String strparams = NetParamsUtils.getRequestPm(params);
			init(strparams);
		}
	}
	
	/**
	 * 
	 * 确认
	 * <p> 
	 * 方法名称：confirm
	 */
	private void confirm(){
		// Confirm-all needs only the user id and the class date; the result is handled by
		// confirmClassDataParse.
		if(TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(classDate)){
			toast(R.string.operate_fail);
		}else{
			String[] params = {Schedule.userid,classDate};
			String strParams = NetParamsUtils.getRequestPm(params);
			confirmClass(strParams);
		}
	}
	

	
	/**
	 * 
	 * 【继续停课】
	 * <p> 
	 * 方法名称：undoStopClassDialog
	 */
	private void undoStopClassDialog(int position){
		Intent intent = new Intent(); 
		
		// Codes 121 and 123 open the teacher search; 122, 124 and any other value open the
		// classroom search.
		if(undoStopClassType==121||undoStopClassType==123){
			intent.setClass(this, SeachTeachActivity.class);
		}else{
			intent.setClass(this, SeachClassRoomActivity.class);
		}
		
		// The stored code goes out as Opeate_Type so the search screen can tell this from a normal
		// request, which sends 0.
		intent.putExtra("Opeate_Type", undoStopClassType);
		
		intent.putExtra("ScheduleID", mData.get(position).getScheduleID());
		intent.putExtra("SchoolID",Schedule.SchoolID);
		intent.putExtra("ClassDate", mData.get(position).getClassDate());  
		intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());  
		intent.putExtra("TeacherID", Schedule.userid);
		if(TextUtils.isEmpty(mData.get(position).getReplaceClassRoomID())){
			intent.putExtra("ClassRoomID", mData.get(position).getOriginalClassRoomID());				
		}else{
			intent.putExtra("ClassRoomID", mData.get(position).getReplaceClassRoomID());
		}
		intent.putExtra("ClassRoomType", mData.get(position).getOriginalClassRoomType());
		// Both targets use the classroom request code, so onActivityResult reloads after either
		// search returns.
		startActivityForResult(intent,  REQUEST_CODE_CLASSROOM);
	}
	
	/**
	 * 
	 * 是否显示确认按钮
	 * <p> 
	 * 方法名称：isShowConfirm
	 */
	private boolean isShowConfirm(ArrayList<PushMessageManagerBean> data){
		// Returns true at the first row whose ScheduleType parses to 32; for example types
		// "31","32" give true on the second row, and an empty list gives false.
		boolean result = false;
		for(int i=0;i<data.size();i++){
			if(StringUtils.safeStringToInt(data.get(i).getScheduleType())==32){
				return true;
			}
		}
		return result;
	}

	
	/**
	 * 
	 * 【刷新数据】
	 * <p> 
	 * 方法名称：reloadView
	 * <p>
	 */
	private void reloadView(){
		// The check reads the static Schedule fields, while the request is built from this
		// activity's own fields.
		if(TextUtils.isEmpty(classDate)||TextUtils.isEmpty(Schedule.userid)||TextUtils.isEmpty(Schedule.SchoolID)){
			toast(R.string.operate_fail);
		}else{
			//数据请求参数
			String[] params = {schoolid,userid,classDate};
			String strParams = NetParamsUtils.getRequestPm(params);
			init(strParams);
		}
	}
	
	/**
	 * 
	 * 错误界面
	 * <p> 
	 * 方法名称：ErrorView
	 * <p>
	 */
	private void ErrorView(){
		// Same as NoDataView except for the drawable; it is used for network failures and empty
		// responses.
		rl_include_top_nodata.setVisibility(View.VISIBLE);
		tv_include_top_nodata.setCompoundDrawablePadding(10);
		tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
		tv_include_top_nodata.setVisibility(View.VISIBLE);
		lv_schedule_pushmessagedetail.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * 无数据界面
	 * <p> 
	 * 方法名称：NoDataView
	 * <p>
	 */
	private void NoDataView(){
		// Hides the list and shows the shared message area with the no-data image; callers set the
		// message text right after.
		rl_include_top_nodata.setVisibility(View.VISIBLE);
		tv_include_top_nodata.setCompoundDrawablePadding(10);
		tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
		tv_include_top_nodata.setVisibility(View.VISIBLE);
		lv_schedule_pushmessagedetail.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * 正常界面
	 * <p> 
	 * 方法名称：normalView
	 * <p>
	 */
	private void normalView(){
		// Hides the message area and shows the list; initDataParse calls this only when at least
		// one row arrived.
		rl_include_top_nodata.setVisibility(View.GONE);
		tv_include_top_nodata.setVisibility(View.GONE);
		lv_schedule_pushmessagedetail.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 显示加载框
	 * <p> 
	 * 方法名称：showProcessDialog
	 * <p>
	 */
	private void showProcessDialog()
	{
		// The first call creates and shows the spinner through ProDialog.show; later calls show
		// the same instance again.
		if(proDialog==null){
			proDialog = ProDialog.show(this);
		}else{
			proDialog.show();
		}
	}
	
	/**
	 * 
	 * 关闭加载框
	 * <p> 
	 * 方法名称：dismissProcessDialog
	 * <p>
	 */
	private void dismissProcessDialog()
	{
		// Dismisses only when the spinner exists and is showing, so calling this twice is
		// harmless.
		if(proDialog!=null&&proDialog.isShowing())
		{
			proDialog.dismiss();
		}
	}
	/**
	 * 
	 * 查询老师推送信息
	 * <p> 
	 * 方法名称：init
	 */
	private void init(String params){
		// 开启加载动画
		showProcessDialog();
		// A Retrofit client is built from the current server address on every request, not cached
		// here.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.teacherGetPushScheduler(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				// Parsing comes before dismissing. The error consumer dismisses the spinner and
				// shows the error view with a reload option.
				initDataParse(string);
				dismissProcessDialog(); 
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				// A failed request hides the list and shows the error state with a tap-to-reload
				// message.
				ErrorView();
				setReloadText(tv_include_top_nodata,R.string.network_timeout,R.string.onclick_to_reload_data);
			}
		});
	}

	private void initDataParse(String string){
		// The response is read as an object with an int "error", and on 0 with a "data" object
		// that holds "itemSchedule" and may hold "isUpdatePower".
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					JsonElement itemSchedule = object.get("itemSchedule");
					// isUpdatePower is optional; when it is present it is stored in the static
					// before the rows are examined.
					if (object.get("isUpdatePower") != null)
					{
						Schedule.isUpdatePower = object.get("isUpdatePower").getAsInt();
					}
					if (itemSchedule == null) {
						NoDataView();
						setReloadText(tv_include_top_nodata,R.string.schedule_pushmessage_nodata,R.string.onclick_to_reload_data);
					} else {
						// Rows are parsed from the itemSchedule JSON text; an empty result is
						// treated the same as a missing itemSchedule.
						ArrayList<PushMessageManagerBean> tmplist = WebApiUtil.getArrayList(itemSchedule.toString(), PushMessageManagerBean.class);
						if(tmplist.size()<=0){
							NoDataView();
							setReloadText(tv_include_top_nodata,R.string.schedule_pushmessage_nodata,R.string.onclick_to_reload_data);
						}else{
							//是否显示确认
							boolean flag = isShowConfirm(tmplist);
							// The right-hand confirm text appears only if some row has schedule
							// type 32 and is hidden otherwise.
							if(flag){
								setRightTvVisible(View.VISIBLE);
								setRightTvText(R.string.schedule_confirm);
							}else{
								setRightTvVisible(View.GONE);
							}
							normalView();
							// The contents are replaced in place and the adapter is notified, so
							// the adapter keeps its reference to mData.
							mData.clear();
							mData.addAll(tmplist);
							pmtca.notifyDataSetChanged();
						}
					}
				}
				else
				{
					//获取数据失败
					NoDataView();
					setReloadText(tv_include_top_nodata,R.string.schedule_getdatafailed,R.string.onclick_to_reload_data);
				}
			} catch (Exception e) {
				// Any exception while reading the fields, such as a missing key or a wrong type,
				// ends in the no-data state with a parse-error message.
				NoDataView();
				setReloadText(tv_include_top_nodata,R.string.data_parse_error,R.string.onclick_to_reload_data);
				e.printStackTrace();
			}
		}else{
			//超时、异常、错误
			ErrorView();
			setReloadText(tv_include_top_nodata,R.string.network_timeout,R.string.onclick_to_reload_data);
		}
	}
	
	/**
	 * 
	 * 老师确认
	 * <p> 
	 * 方法名称：confirmClass
	 */
	private void confirmClass(String params){
		// 开启加载动画
		showProcessDialog();
		// Loading, success and failure follow the same pattern as init, but errors are shown as
		// toasts instead of changing the page state.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.confirmCourse(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				confirmClassDataParse(string);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void confirmClassDataParse(String string){
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					object.get("result").getAsString();
					String flag = object.get("result").getAsString();
					// Only a result of "0" counts as success; the confirm text is hidden and the
					// list reloaded, and the reload shows it again if any row still has type 32.
					if(flag!=null&&flag.equals("0")){
						setRightTvVisible(View.INVISIBLE);
						reloadView();
					}else{
						toast(R.string.schedule_course_confirm_failed);
					}
				}
				else
				{
					toast(R.string.schedule_course_confirm_failed);
				}
			} catch (Exception e) {
				toast(R.string.data_parse_error);
				e.printStackTrace();
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	/**
	 * 
	 * 单独确认
	 * <p> 
	 * 方法名称：confirmSingleClass
	 * <p>
	 *  参数：@param params
	 */
	private void confirmSingleClass(String params)  
	{
		// 开启加载动画
		showProcessDialog();
		// The single-row confirm request; its response goes to confirmSingleClassDataParse.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.confirmSingleCourse(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				confirmSingleClassDataParse(string);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void confirmSingleClassDataParse(String string){
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					String result = object.get("result").getAsString();
					// A result of "0" reloads the list; any other result, or a non-zero error,
					// gives the confirm-failed toast.
					if(result!=null&&result.equals("0")){
						reloadView();
					}else{
						toast(R.string.schedule_course_confirm_failed);
					}
				}
				else
				{
					toast(R.string.schedule_course_confirm_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cloud", e.getMessage());
				toast(R.string.data_parse_error);
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	
	/**
	 * 
	 * 停课
	 * <p> 
	 * 方法名称：stopClass
	 */
	private void stopClass(String params){
		// 开启加载动画
		showProcessDialog();
		// Sent from StopClassListener after the user confirms in the stop-class dialog.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.stopClass(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				stopClassDataParse(string);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void stopClassDataParse(String string){
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					String result = object.get("result").getAsString();
					// On success the list reloads to show the stopped class; any other result
					// gives the stop-failed toast.
					if(result!=null&&result.equals("0")){
						reloadView();
					}else{
						toast(R.string.schedule_stopclass_failed);
					}
				}
				else
				{
					toast(R.string.schedule_stopclass_failed);
				}
			} catch (Exception e) {
				toast(R.string.data_parse_error);
				e.printStackTrace();
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	
	/**
	 * 
	 * 撤销停课
	 * <p> 
	 * 方法名称：undoStopClass
	 */
	private void undoStopClass(String params,int position){
		// 开启加载动画
		showProcessDialog();
		// The position goes along to the parse step because some responses open a dialog for that
		// same row.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.undoStopClass(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				undoStopClassDataParse(string,position);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void undoStopClassDataParse(String string,int position){
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					String result = object.get("result").getAsString();
					// Codes can arrive in data.result or in the error field, and both branches map
					// them the same way; for example result "122" stores 122 and opens the dialog,
					// and confirming it opens the classroom search with Opeate_Type 122.
					int errortype = StringUtils.safeStringToInt(result);
					if(errortype==0){
						reloadView();
					}else if(errortype==111){
						toast(R.string.schedule_undostop_teacherisusing_norest);
					}else if(errortype==112){
						toast(R.string.schedule_classroomusing_norest);
					}else if(errortype==113||errortype==114||errortype==115){
						toast(R.string.schedule_undostop_teacherandclassroomisusing);
					}else if(errortype==121||errortype==122||errortype==123){//继续停课
						undoStopClassType = errortype;
						showUndoStopClassDialog(position);
					}else{
						toast(R.string.schedule_undostopclass_failed);
					}
				}
				else
				{
					// When the error field is non-zero, it carries the same codes, which are
					// handled as above.
					if(error==111){
						toast(R.string.schedule_undostop_teacherisusing_norest);
					}else if(error==112){
						toast(R.string.schedule_classroomusing_norest);
					}else if(error==113||error==114||error==115){
						toast(R.string.schedule_undostop_teacherandclassroomisusing);
					}else if(error==121||error==122||error==123){
						undoStopClassType = error;
						showUndoStopClassDialog(position);
					}else{
						toast(R.string.schedule_undostopclass_failed);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cloud", e.getMessage());
				toast(R.string.data_parse_error);
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	
	/**
	 * 
	 * 撤销更换老师请求
	 * <p> 
	 * 方法名称：undoChangeTeacher
	 */
	private void undoChangeTeacher(String params,int position){
		// 开启加载动画
		showProcessDialog();
		// The position is kept so that a code of 6 can offer the teacher search for the same row.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.undochangeTeacher(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				undoChangeTeacherDataParse(string,position);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void undoChangeTeacherDataParse(String string,int position)
	{
		if(!TextUtils.isEmpty(string))
		{
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					String result = object.get("result").getAsString();
					// The result is compared as text: "0" reloads, "5" shows the teacher-is-supply
					// toast, and "6" opens the dialog leading to the teacher search.
					if(result!=null&&result.equals("0"))
					{
						reloadView();
					}
					else if(result!=null&&result.equals("5"))
					{
						toast(R.string.schedule_teacherissupply);
					}
					else if(result!=null&&result.equals("6"))
					{
						showUndoChangeTeacherDialog(position);
					}else{
						toast(R.string.schedule_undochangeteacher_failed);
					}
				}
				else
				{
					// The same codes 5 and 6 are also accepted from a non-zero error field.
					if(error == 5)
					{
						toast(R.string.schedule_teacherissupply);
					}
					else if(error == 6)
					{
						showUndoChangeTeacherDialog(position);
					}
					else{
						toast(R.string.schedule_undochangeteacher_failed);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cloud", e.getMessage());
				toast(R.string.data_parse_error);
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	/**
	 * 
	 * 【撤销替换教室】
	 * <p> 
	 * 方法名称：undoChangeClassroom
	 */
	private void undoChangeClassroom(String params,int position){
		// 开启加载动画
		showProcessDialog();
		// The position is kept so that a code of 8 can open the follow-up dialog for the same row.
		Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
		ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
		stringLoader.undoChangeClassroom(params).subscribe(new Consumer<String>() {
			@Override
			public void accept(String string) throws Exception {
				undoChangeClassRoomDataParse(string,position);//数据解析
				dismissProcessDialog();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				dismissProcessDialog();
				toast(R.string.network_no_network);
			}
		});
	}

	private void undoChangeClassRoomDataParse(String string,int position){
		if(!TextUtils.isEmpty(string)){
			try {
				JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
				int error = object.get("error").getAsInt();
				if (error == 0)
				{
					object = object.get("data").getAsJsonObject();
					String result = object.get("result").getAsString();
					// Code 7 means the room is taken; code 8 stores 124, so the shared dialog
					// shows the rest-class text and confirming opens the classroom search with
					// Opeate_Type 124.
					int errortype = StringUtils.safeStringToInt(result);
					if(errortype==0){
						reloadView();
					}else if(errortype==7)
					{
						toast(R.string.schedule_classroomisusing);
					}else if(errortype==8)//提示是否需要重新排课
					{
						undoStopClassType = 124;
						showUndoStopClassDialog(position);
					}else{
						toast(R.string.schedule_undo_changeclassroom_failed);
					}
				}else if(error==7){//占用
					toast(R.string.schedule_classroomisusing);
				}else if(error==8){//提示是否需要重新排课
					undoStopClassType = 124;
					showUndoStopClassDialog(position);
				}else{
					toast(R.string.schedule_undo_changeclassroom_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cloud", e.getMessage());
				toast(R.string.data_parse_error);
			}
		}else{
			toast(R.string.network_no_network);
		}
	}
	
	//停课的监听器
	private class StopClassListener implements View.OnClickListener {
		
		/**
		 * The row index captured when the stop-class dialog was shown; sure reads that row's
		 * schedule id.
		 */
		private int position;
		public StopClassListener(int position)
		{
			this.position = position;
			// Logs the captured row index under the "cloud" tag each time the dialog is shown.
			Log.e("cloud", "点击终止上课的id"+position);
		}
		public void onClick(View v) {
			boolean isUserIdEmpty = false;
			switch (v.getId()) {
			case R.id.tv_schedule_dialog_stopclass_Cancel: // 取消
				madStopClass.cancel();
				break;
			case R.id.tv_schedule_dialog_stopclass_Sure://确定
				// 关闭对话框
				madStopClass.cancel();
				// Read only after the dialog closes, so it reflects the static user id at the
				// moment sure was pressed.
				isUserIdEmpty = TextUtils.isEmpty(Schedule.userid);
				
				// The | evaluates both sides. isUserIdEmpty already holds the user check, so an empty
				// schedule id or an empty user id blocks the request.
				if((TextUtils.isEmpty(mData.get(this.position).getScheduleID())|isUserIdEmpty))
				{
					toast(R.string.operate_fail);
				}
				else
				{
					//数据请求参数
					String[] params = {Schedule.userid,mData.get(this.position).getScheduleID()};
					String strParams = NetParamsUtils.getRequestPm(params);
					stopClass(strParams);
				}
				break;
			default:
				break;
			}
		}
	}
}
