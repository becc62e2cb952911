/*
 * Shows the details of one teaching class and lets the user sign up for it or cancel a sign-up.
 * onCreate splits the "Data" extra into ClassID and Type and fetches the class with
 * getApplyClassById; the parsed Course then feeds init and initView, which must run in that order.
 * The operate button leads to signUpClass, or to a confirm dialog and then cancelClass. Their
 * parse methods update course, the cached state and count views, and isOperate, which exit uses to
 * decide whether to return the group position.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.teachinfo.teachingclass.api.TeacheringClassLoader;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.Course;
import com.zenreren.cpbase.utils.GsonUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * Uses the drawables, the reload and token flags and setReloadText from TeachingBaseActivity;
 * toast and checkToken are inherited as well.
 */
public class PMTeachingclassActivity extends TeachingBaseActivity {
	/**
	 * Content view of the status row, cached by createItemView so sign-up and cancel results can
	 * recolor it without rebuilding the rows; null until initView runs.
	 */
	private TextView ttv_state;
    /**
     * Content view of the sign-up count row, cached by createItemView and rewritten after each
     * successful sign-up or cancel.
     */
    private TextView tv_joincount;
    private LinearLayout llContent;
    private LinearLayout ll_teachingclass_pm_content_top;
    private TextView tvOperate;
    private String token;
    private String userid;
    private LayoutInflater inflater;
    /**
     * Loaded in init and indexed by course state in getTextByStatus, so it must be set before any
     * row is built.
     */
    private String[] states;
    /**
     * Local copy of the student count, changed by one on each successful sign-up or cancel, not
     * refetched.
     */
    private int join_count;
    /**
     * A limit of 0 makes the count show alone instead of as "count/limit".
     */
    private int join_limit_count;
    private String address;
    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;

    /**
     * Intent key read from the launching intent and echoed back by exit.
     */
    public static final String FLAG_GROUP_POSITION = "groupPos";
    private String ClassID;
    /**
     * Either "ClassID,Type" or just the class ID.
     */
    private String Data;
    public static final String FLAG_COURSE="course";
    private Course course =null;
    private ProDialog proDialog;
    /**
     * Separator looked up in each states entry; getTextByStatus shows the text after it.
     */
    private String stateFilter;
    /**
     * Built once on first use and reused for later cancel requests.
     */
    private AlertDialog mCancleApply;
    private TextView tvSure;
    /**
     * Set after a successful sign-up or cancel so exit reports the group position back.
     */
    private boolean isOperate=false;
    /**
     * Second part of Data, or "0" when Data has no comma.
     */
    private String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingclass_course_details);
        findView();

        // For "abc,1", ClassID is "abc" and Type is "1"; for "abc", Type is "0". For "abc,", split
        // drops the trailing empty part, so arg has length 1 and Type is left unset.
        Data=getIntent().getStringExtra("Data");
        if(Data.contains(",")){
            String []arg=Data.split(",");
            ClassID=arg[0];
            if(arg.length>1){
                Type=arg[1];
            }
        }else{
            ClassID=Data;
            Type="0";
        }
        stateFilter=getResources().getString(R.string.sc_state_filter);
        Log.e("cloud","教学班ID="+ClassID);
        
        token = CurrentUser.Token;
        userid = CurrentUser.UserID;
        AddressOperater ao = new AddressOperater(this);
        address = ao.getBaseAddress ();
        
        // If any request value is empty, no request is made and the no-data view shows the failure
        // text.
        if(TextUtils.isEmpty(ClassID)||TextUtils.isEmpty(userid)||TextUtils.isEmpty(address)||TextUtils.isEmpty(token)){
            noDataView();
            tv_include_top_nodata.setText(R.string.pass_params_failed);
        }else{
            // The same ClassID, userid, Type order is built again in onResume and
            // includeOnClickReLoadData.
            String [] params={
            		ClassID,
                    userid,
                    Type
            };
            String strparams= NetParamsUtils.getRequestPm(params);
            getApplyClassById(strparams);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only after the last fetch reported error 3; a successful parse clears the
        // flag.
        if(isTokenInvalid){
            String [] params={
            		ClassID,
                    userid,
                    Type
            };
            String strparams= NetParamsUtils.getRequestPm(params);
            getApplyClassById(strparams);
        }
    }
    private void findView(){
        setCenterTitle(R.string.sc_teachingpushtitle);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        tv_include_top_nodata= (TextView) findViewById(R.id.tv_include_top_nodata);
        llContent = (LinearLayout) findViewById(R.id.ll_teachingclass_Content);
        tvOperate = (TextView) findViewById(R.id.tv_teachingclass_Operate);
        ll_teachingclass_pm_content_top= (LinearLayout) findViewById(R.id.ll_teachingclass_pm_content_top);
        rl_include_top_nodata= (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
    }
    
    /**
     * Runs after course is parsed and before initView: it sets the counts, states and inflater
     * that initView and createItemView read. The button is shown only for the not-joined and
     * joined states; otherwise it is hidden.
     */
    private void init() {
        if(course!=null){
            join_count =course.getStuCount();
            join_limit_count=course.getLimitedNum();
            
            states=getResources().getStringArray(R.array.sc_push_state_list);
            inflater = LayoutInflater.from(this);
            int state=course.getState();
            if(state==TeachClass.STATE_UNJOIN_ING){
                tvOperate.setVisibility(View.VISIBLE);
                tvOperate.setText(R.string.sc_join);
                tvOperate.setOnClickListener(new OperateClickListener());
            }else if(state==TeachClass.STATE_JOINED_CHECK){
                tvOperate.setVisibility(View.VISIBLE);
                tvOperate.setText(R.string.sc_cancel_join);
                tvOperate.setOnClickListener(new OperateClickListener());
            }else{
                tvOperate.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * LinkedHashMap keeps insertion order, so the rows appear as teacher, course, remark, date,
     * count, status. Rows whose value is empty are skipped.
     */
    private void initView() {
    	if (!TextUtils.isEmpty (course.getClassName ())) {
    		setCenterTitle (course.getClassName ());
    	}
    	LinkedHashMap<Integer,String> map=new LinkedHashMap<>();
    	map.put(R.string.sc_details_teacher,course.getTeacherName());
    	map.put(R.string.sc_details_course,course.getCourseName());
    	// An empty remark gets placeholder text, so the remark row is always shown.
    	if(TextUtils.isEmpty(course.getRemark())){
    		map.put(R.string.sc_details_desc,"暂无备注");
    	}else{
    		map.put(R.string.sc_details_desc,course.getRemark());
    	}
    	map.put(R.string.sc_details_date,dealTime(course.getStartDate(),course.getEndDate()));
        // With 12 students and a limit of 30 the row reads "12/30"; with a limit of 0 it reads
        // "12".
        if(join_limit_count==0){
        	map.put(R.string.sc_details_num,""+course.getStuCount());
        }else{
        	map.put(R.string.sc_details_num,course.getStuCount()+"/"+course.getLimitedNum());
        }
        map.put(R.string.sc_details_state,getTextByStatus(course.getState()));
        // Used as the divider's height, 20dp converted to pixels.
        int padding=dip2px(this,20);
        Set<Map.Entry<Integer,String>> set=map.entrySet();
        for(Map.Entry<Integer,String> entry:set){
        	if(!TextUtils.isEmpty(entry.getValue())) {
        		llContent.addView(createItemView(entry.getKey(),entry.getValue()));
        		// A gray divider is added only after the course row, splitting the class rows from
        		// the schedule rows.
        		if(R.string.sc_details_course==(entry.getKey())){
        			View view=new View(this);
        			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        				view.setBackgroundColor(getResources().getColor(R.color.color_E1E1E6,null));
        			}else {
        				view.setBackgroundColor(getResources().getColor(R.color.color_E1E1E6));
        			}
        			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,padding);
        			view.setLayoutParams(lp);
        			llContent.addView(view);
        		}
        	}
        }
    }
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Reads course state at click time, so one listener class handles both joining and cancelling;
     * the parse methods attach a fresh instance after each success.
     */
    private class OperateClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // A joined user is asked to confirm before cancelling; a not-joined user is signed up
            // without a dialog.
            if(course.getState()==TeachClass.STATE_JOINED_CHECK){ //代表现在已经加入班级，点击之后应该是
                //取消报名
                showCancleApplyDialog();
            }else if(course.getState()==TeachClass.STATE_UNJOIN_ING){//代表现在处于未报名的状态，点击之后应该是
                //报名
                signUpClass(ClassID);
            }
        }
    }
    /**
     * Views and the cancel handler are set up only on first call, but the confirm listener is set
     * again on every call. Confirming sends the cancel request and then closes the dialog.
     */
    private void showCancleApplyDialog(){

        if(mCancleApply==null){
            View view= LayoutInflater.from(this).inflate(R.layout.dialog_teacher_cancleapply,null);
            tvSure= (TextView) view.findViewById(R.id.tv_teacher_dialog_stopclass_Sure);
            TextView tvCancle= (TextView) view.findViewById(R.id.tv_teacher_dialog_stopclass_Cancel);

            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCancleApply!=null&&mCancleApply.isShowing()){
                        mCancleApply.cancel();
                    }
                }
            });
            mCancleApply=new AlertDialog.Builder(this).setView(view).create();

        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClass(ClassID);
                if(mCancleApply!=null&&mCancleApply.isShowing()){
                    mCancleApply.cancel();
                }
            }
        });
        mCancleApply.show();
    }

    /**
     * Needs inflater from init. The row key doubles as the label string and selects the icon.
     * Teacher and course values get a color span over their whole text.
     */
    private View createItemView(int desc,String content){
        View view=inflater.inflate(R.layout.teachingclass_course_details_item,null);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_teachingclass_Desc);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_teachingclass_Content);
        ImageView iv=(ImageView)view.findViewById(R.id.iv_teachingclass_icon);
        setIvImg(iv,desc);
        tvDesc.setText(desc);
        tvContent.setText(content);
        if(desc==R.string.sc_details_teacher||desc==R.string.sc_details_course){
            SpannableString tss=new SpannableString(content);
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
                tss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2B84EB,null)), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }else {
                tss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2B84EB)), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvContent.setText(tss);
        }
        // The status row's text and color come from course state, and the view is cached in
        // ttv_state.
        if(desc==R.string.sc_details_state){
            tvContent.setText(getTextByStatus(course.getState()));
            tvContent.setTextColor(getStatusTextColor(course.getState()));
            ttv_state =tvContent;
        }
        // The count row is cached so its text can be rewritten after a sign-up or cancel.
        if(desc==R.string.sc_details_num){
            tv_joincount =tvContent;

        }

        return view;
    }
    
    /**
     * A key with no case leaves the image as the layout set it.
     */
    private void setIvImg(ImageView iv, int resId) {
    	switch (resId) {
    		case R.string.sc_details_course:
    			iv.setImageResource(R.drawable.teacheringclass_coursename);
    			break;
    		case R.string.sc_details_date:
    			iv.setImageResource(R.drawable.teacheringclass_deadline);
    			break;
    		case R.string.sc_details_desc:
    			iv.setImageResource(R.drawable.teacheringclass_remarks);
    			break;
    		case R.string.sc_details_num:
    			iv.setImageResource(R.drawable.teacheringclass_applyed_people_count);
    			break;
    		case R.string.sc_details_state:
    			iv.setImageResource(R.drawable.teacheringclass_status);
    			break;
    		case R.string.sc_details_teacher:
    			iv.setImageResource(R.drawable.teacheringclass_teacher);
    			break;
    	}
	}
    /**
     * States 0–3 share one color and 4, 6 and 7 share another. State 5 and any other value get the
     * starting color.
     */
    private int getStatusTextColor(int flag){
        int color=Color.parseColor("#1FD1C7");
        switch(flag){
            case 0:
            case 1:
            case 2:
            case 3:
                color=Color.parseColor("#FF6669");
                break;
            case 4:
            case 6:
            case 7:
                color=Color.parseColor("#06D376");
                break;
            case 5:
                color=Color.parseColor("#1FD1C7");
                break;
        }
        return color;
    }
    /**
     * num must be a valid index into states. If the entry contains stateFilter, the result starts
     * one character after the first match; for example, with a filter "|" the entry "x|Joined"
     * gives "Joined". Otherwise the whole entry is returned.
     */
    private String getTextByStatus(int num){
        String stateStr=states[num];
        int start = stateStr.indexOf(stateFilter);
        if (start >= 0) {
        	stateStr = stateStr.substring(stateStr.indexOf(stateFilter)+1, stateStr.length()); 
		}
        return stateStr;
    }

    /**
     * Turns dashes into slashes and keeps only the text before the first space of each value, then
     * joins the two with "-". For example, "A-B-C t" and "D-E-F t" give "A/B/C-D/E/F".
     */
    private String dealTime(String start, String end) {
    	String s = start.replace ("-", "/");
    	String s1= end.replace ("-", "/");
    	return s.split(" ")[0]+"-"+s1.split(" ")[0];
    }

    /**
     * Refetches only after setReloadText has enabled reloading for a failed load.
     */
    public void includeOnClickReLoadData(View v){
        if(isEnableClickReLoad){
            String [] params={
            		ClassID,
                    userid,
                    Type
            };
            String strparams= NetParamsUtils.getRequestPm(params);
            getApplyClassById(strparams);
        }
    }

    
    /**
     * Without any operation, no result is set before finishing. The position defaults to 0 when
     * the launching intent did not carry it.
     */
    private void exit(){
        if(isOperate){//表示已经对某一门教学班进行过加入或者取消加入等操作，此时返回其在列表中的位置
            Intent intent=new Intent();
            intent.putExtra(FLAG_GROUP_POSITION,getIntent().getIntExtra(FLAG_GROUP_POSITION,0));
            setResult(RESULT_CANCELED,intent);
        }
        finish();
    }

    /**
     * Error 0 with a non-empty Class array uses only the first element. normalView, init and
     * initView then run in that order. Error 3 starts token handling and marks the token invalid
     * so onResume retries. Other errors and parse exceptions show the no-data view with reload
     * text. An empty response shows the error view with the timeout text.
     */
    private void getApplyClassByIdDataParse(String response){
        if(!TextUtils.isEmpty(response)){
            try {
                JsonObject jsonObject = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
                int error = jsonObject.get("error").getAsInt();
                if(error==0){
                    JsonArray classarr=jsonObject.get("data").getAsJsonObject().getAsJsonArray("Class");
                    if(classarr!=null&&classarr.size()>0){
                        course = GsonUtil.jsonToObject(classarr.get(0).toString(),Course.class);
                        Log.e("cloud",course.toString());
                        normalView();
                        isTokenInvalid=false;
                        init();
                        initView();
                    }else{
                        noDataView();
                        tv_include_top_nodata.setText(R.string.sc_applyclass_noreletadata);
                    }
                }else if(error==3){
                    toast(R.string.get_data_failed_tokeninvalid);
                    checkToken(error);
                    noDataView();
                    isTokenInvalid=true;
                    setReloadText(tv_include_top_nodata,R.string.get_data_failed_tokeninvalid,R.string.onclick_to_reload_data);
                }else{
                    noDataView();
                    setReloadText(tv_include_top_nodata,R.string.teacherclass_getdata_failed,R.string.onclick_to_reload_data);
                }
            } catch (Exception e) {
                noDataView();
                setReloadText(tv_include_top_nodata,R.string.data_parse_error,R.string.onclick_to_reload_data);
                Log.e("cloud",e.getMessage());
            }
        }else{
            Log.e("cloud","未正常获取到数据");
            errorView();
            setReloadText(tv_include_top_nodata,R.string.network_timeout,R.string.onclick_to_reload_data);
        }
    }

    /**
     * Each result code maps to a toast. Only result 1 changes state: the course becomes joined,
     * the button switches to cancel, and the status row is updated. The count rises by one, so
     * with 12 of 30 the row becomes "13/30". Unlike the fetch parser, this one has no try/catch.
     */
    private void signUpDataParse(String response){
        if(!TextUtils.isEmpty(response)){
            JsonObject jsonObject = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
            int error = jsonObject.get("error").getAsInt();
            if(error==0){
                int result=jsonObject.get("data").getAsJsonObject().get("result").getAsInt();
                // Results -3 and -2 show the same finished message.
                if(result==-4){
                    toast(R.string.sc_toast_applyclass_refuse);
                }else if(result==-3){
                    toast(R.string.sc_toast_applyclass_finished);
                }else if(result==-5){
                    toast(R.string.sc_toast_applyclass_repeatclass);
                }else if(result==-2){
                    toast(R.string.sc_toast_applyclass_finished);
                }else if(result==-1){
                    toast(R.string.sc_toast_applyclass_not_begin);
                    tvOperate.setText(R.string.sc_join);
                }else if(result==0){
                    toast(R.string.sc_toast_applyclass_full);
                    tvOperate.setText(R.string.sc_join);
                }else if(result==1){
                    isOperate=true;
                    //报名成功，需改变报名状态，取消报名按钮，已报人数加1
                    tvOperate.setVisibility(View.VISIBLE);
                    tvOperate.setText(R.string.sc_cancel_join);
                    tvOperate.setOnClickListener(new OperateClickListener());
                    course.setState(TeachClass.STATE_JOINED_CHECK);
                    if(ttv_state !=null){
                        ttv_state.setTextColor(getStatusTextColor(TeachClass.STATE_JOINED_CHECK));
                        ttv_state.setText(getTextByStatus(TeachClass.STATE_JOINED_CHECK));
                    }
                    if(tv_joincount!=null){//已报名人数+1
                        if(join_limit_count==0){
                            tv_joincount.setText(""+(++join_count));
                        }else{
                            tv_joincount.setText((++join_count)+"/"+join_limit_count);
                        }
                    }
                }
            }else if(error==3){
                checkToken(error);
            }else{
                toast(R.string.sc_toast_applyclass_failed);
            }
        }else{
            toast(R.string.sc_toast_applyclass_failed);
        }
    }

    /**
     * Mirrors signUpDataParse. Result 1 marks the course not joined, restores the join button and
     * lowers the count by one, so "13/30" becomes "12/30". Any result not listed shows the generic
     * failure toast.
     */
    private void cancelClassDataParse(String response){
        if(!TextUtils.isEmpty(response)){
            JsonObject jsonObject = WebApiUtil.getResultNoDecode(response).getAsJsonObject();
            int error = jsonObject.get("error").getAsInt();
            if(error==0){
                int result=jsonObject.get("data").getAsJsonObject().get("result").getAsInt();
                if(result==-2){
                    toast(R.string.sc_toast_cancleclass_outdate);
                }else if(result==-1){
                    toast(R.string.sc_toast_cancleclass_refuse);
                }else if(result==0){
                    toast(R.string.sc_toast_cancleclass_checked);
                }else if(result==1){
                    isOperate=true;
                    //取消报名成功
                    course.setState(TeachClass.STATE_UNJOIN_ING);
                    tvOperate.setVisibility(View.VISIBLE);
                    tvOperate.setText(R.string.sc_join);
                    tvOperate.setOnClickListener(new OperateClickListener());
                    if(ttv_state !=null){
                        ttv_state.setTextColor(getStatusTextColor(TeachClass.STATE_UNJOIN_ING));
                        ttv_state.setText(getTextByStatus(TeachClass.STATE_UNJOIN_ING));
                    }
                    if(tv_joincount!=null){
                        if(join_limit_count==0){
                            tv_joincount.setText(""+(--join_count));
                        }else{
                            tv_joincount.setText((--join_count)+"/"+join_limit_count);
                        }
                    }
                }else{
                    toast(R.string.sc_toast_cancleclass_failed);
                }
            }else if(error==3){
                checkToken(error);
            }else{
                toast(R.string.sc_toast_cancleclass_failed);
            }
        }else{
            toast(R.string.sc_toast_cancleclass_failed);
        }

    }
    /**
     * Differs from errorView only in the drawable placed above the message; both hide the content
     * block.
     */
    private void noDataView(){
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        // The inherited drawables already have bounds, which setCompoundDrawables needs to draw
        // them.
        tv_include_top_nodata.setCompoundDrawables(null,draw_nodata_view, null, null);
        ll_teachingclass_pm_content_top.setVisibility(View.GONE);
    }

    private void errorView(){
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null,draw_error_view, null, null);
        ll_teachingclass_pm_content_top.setVisibility(View.GONE);
    }
    /**
     * Hides both parts of the placeholder and shows the content block.
     */
    private void normalView(){
        rl_include_top_nodata.setVisibility(View.GONE);
        tv_include_top_nodata.setVisibility(View.GONE);
        ll_teachingclass_pm_content_top.setVisibility(View.VISIBLE);
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, so 20dp at density 1.33 gives 26.6
     * + 0.5 = 27.1, which becomes 27.
     */
    public int dip2px(Context context, float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Builds a Retrofit client from the stored address on each call. On success the progress
     * dialog is dismissed before parsing. On failure the no-data view shows with reload text,
     * which enables reloading.
     */
    private void getApplyClassById(String params){
        showProcessDialog();
        Retrofit retrofit= RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader=new TeacheringClassLoader(retrofit);
        teacherClassLoader.getapplyclassbyid("GetApplyClassByID", token, params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        dismissProcessDialog();
                        getApplyClassByIdDataParse(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        noDataView();
                        setReloadText(tv_include_top_nodata,R.string.get_netdata_error,R.string.onclick_to_reload_data);
                    }
                });
    }

    /**
     * Called with ClassID. The response is parsed before the progress dialog is dismissed, and any
     * failure only shows a toast.
     */
    private void signUpClass(String params){
        showProcessDialog();
        Retrofit retrofit= RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader=new TeacheringClassLoader(retrofit);
        teacherClassLoader.signUpClass("SignUpClass", token, params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String operateBean) throws Exception {
                        signUpDataParse(operateBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("报名失败");

                    }
                });

    }

    /**
     * Called with ClassID from the confirm dialog. It works like signUpClass but hands the
     * response to cancelClassDataParse.
     */
    public void cancelClass(String params){
        showProcessDialog();
        Retrofit retrofit= RetrofitServiceManager.getRetrofit(address);
        TeacheringClassLoader teacherClassLoader=new TeacheringClassLoader(retrofit);
        teacherClassLoader.cancelClass("CancelClass", token, params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String operateBean) throws Exception {
                        cancelClassDataParse(operateBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("取消报名失败");
                    }
                });
    }

    /**
     * One dialog is created on first use and shown again on later requests.
     */
    private void showProcessDialog(){
        if(proDialog==null){
            proDialog= ProDialog.show(this);
        }else {
            proDialog.show();
        }
    }
    /**
     * Relies on showProcessDialog having created the dialog; cancels it only while it is showing.
     */
    private void dismissProcessDialog(){
        if(proDialog.isShowing()){
            proDialog.cancel();
        }
    }
}
