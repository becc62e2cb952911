/*
 * Shows one course's details and lets the user join it or withdraw from it. onCreate needs a
 * Parcelable Course under the "course" extra and a server address under "address"; if either is
 * missing, only the no-data view is shown. Rows are built from a LinkedHashMap keyed by label
 * string ids, and the status and count rows are kept so they can be updated after a request. The
 * operate button calls signUpClass or cancelClass, depending on the course's current state. Each
 * response is parsed into a toast or an in-place update, and exit reports back to the caller when
 * such an update happened.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teachingclass.api.TeacheringClassLoader;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.Course;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.StringConverterFactory;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CourseDetailsActivity extends TeachingBaseActivity {

    public static final String FLAG_COURSE = "course";
    public static final String FLAG_GROUP_POSITION = "groupPos";

    private Course course = null;
    /**
     * Label array indexed directly by course state, for both the status row and getTextByStatus.
     */
    private String[] states;
    private AlertDialog mCancleApply; //取消申请对话框
    private LayoutInflater inflater;
    private LinearLayout llContent;
    /**
     * Set once a join or withdrawal succeeds; exit then attaches a result intent.
     */
    private boolean isOperate = false;
    private TextView tvOperate;
    private TextView tvSure;
    private String address;
    private ProDialog proDialog;
    private String stateFilter;
    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;
    private LinearLayout ll_teachingclass_pm_content_top;
    private TextView tv_joinstatus;
    /**
     * A limit of 0 makes the count rows show only the count, without the "/limit" part.
     */
    private int join_limit_count;
    private int join_count;
    private TextView tv_joincount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachingclass_course_details);

        // Runs before the branch because both the error view and the normal view need these
        // references.
        findView();

        course = getIntent().getParcelableExtra(FLAG_COURSE);
        stateFilter = getResources().getString(R.string.sc_state_filter);

        Log.e("cloud",String.valueOf(course));

        address = getIntent().getStringExtra("address");

        // An empty address would leave Retrofit without a base URL, and a null course would fail
        // in init, so either case stops here with the parse-error text.
        if (TextUtils.isEmpty(address) || course==null){
            noDataView();
            //显示处理错误信息
            tv_include_top_nodata.setText(R.string.data_parse_error);
        } else {
            normalView();
            init();
            initView();
        }
    }




    private void findView() {

        ll_teachingclass_pm_content_top
                = (LinearLayout) findViewById(R.id.ll_teachingclass_pm_content_top);

        tv_include_top_nodata
                = (TextView) findViewById(R.id.tv_include_top_nodata);

        rl_include_top_nodata
                = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
    }

    private void init() {
        setCenterTitle(R.string.sc_details_title);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });


        // Copied into fields so later join and withdrawal results can adjust the shown count
        // without re-reading the course.
        join_count =  course.getStuCount();
        join_limit_count = course.getLimitedNum();

        states = getResources().getStringArray(R.array.sc_push_state_list);

        inflater = LayoutInflater.from(this);

        llContent = (LinearLayout) findViewById(R.id.ll_teachingclass_Content);

        int state = course.getState();

        tvOperate = (TextView) findViewById(R.id.tv_teachingclass_Operate);

        // Only these two states show the button; any other state hides it, so no request can start
        // from here.
        if (state == TeachClass.STATE_UNJOIN_ING){
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setText(R.string.sc_join);
            tvOperate.setOnClickListener(new OperateClickListener());
        }else if (state == TeachClass.STATE_JOINED_CHECK) {
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setText(R.string.sc_cancel_join);
            tvOperate.setOnClickListener(new OperateClickListener());
        }else {
            tvOperate.setVisibility(View.GONE);
        }


    }

    private void initView(){
        if (!TextUtils.isEmpty(course.getClassName())){
            setCenterTitle(course.getClassName());
        }
        // Insertion order is kept, so the put order below is the on-screen row order.
        LinkedHashMap<Integer,String> map = new LinkedHashMap<>();
        map.put(R.string.sc_details_teacher,course.getTeacherName());
        map.put(R.string.sc_details_course,course.getCourseName());
        if (TextUtils.isEmpty(course.getRemark())){
            // An empty remark is replaced with a placeholder, so that row is never skipped by the
            // empty check below.
            map.put(R.string.sc_details_desc,"暂无备注");
        }else {
            map.put(R.string.sc_details_desc,course.getRemark());
        }
        map.put(R.string.sc_details_date,dealTime(course.getStartDate(),course.getEndDate()));
        // For example, 12 students with a limit of 30 show "12/30", and with a limit of 0 just
        // "12".
        if (join_limit_count==0) {
            map.put(R.string.sc_details_num, course.getStuCount() + "");
        } else {
            map.put(R.string.sc_details_num, course.getStuCount() +"/"+course.getLimitedNum()+"");
        }

        // The state must be a valid index into states, or this line throws
        // ArrayIndexOutOfBoundsException.
        map.put(R.string.sc_details_state, states[course.getState()]);

        // dip2px(20f) is used as the separator's height, not as padding.
        int padding = dip2px(this,20f);
        Set<Map.Entry<Integer, String>> set = map.entrySet();
        for (Map.Entry<Integer, String> integerStringEntry : set) {
            // Rows with an empty value are skipped entirely, with no icon or label.
            if (!TextUtils.isEmpty(integerStringEntry.getValue())){
                llContent.addView(createItemView(integerStringEntry.getKey(), integerStringEntry.getValue()));

                // The separator is added only after the course row, and only when that row was not
                // skipped for an empty name.
                if (R.string.sc_details_course==integerStringEntry.getKey()) {
                    View view = new View(this);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        view.setBackgroundColor(getResources().getColor(R.color.color_E1E1E6,null));
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.color_E1E1E6));
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding);
                    view.setLayoutParams(lp);
                    llContent.addView(view);
                }
            }
        }

    }


    /**
     * Dashes become slashes and everything from the first space on is dropped, so values shaped
     * like yyyy-MM-dd HH:mm give yyyy/MM/dd, and the two are joined with a dash. A null date
     * throws NullPointerException.
     */
    private String dealTime(String startDate, String endDate) {

        String str1 = startDate.replace("-", "/");

        String str2 = endDate.replace("-", "/");

        String[] split_start = str1.split(" ");
        String[] split_end = str2.split(" ");

        return split_start[0] + "-" + split_end[0];
    }


    /**
     * When the filter is found, everything up to and including its first character is dropped. For
     * example, "ab:cd" with the filter ":" gives "cd". Only one character past the match is
     * skipped, so a longer filter leaves its remaining characters in the text.
     */
    private String getTextByStatus(int num) {
        String s = states[num];

        int start = s.indexOf(stateFilter);
        if (start >= 0) {
            s = s.substring(s.indexOf(stateFilter) + 1, s.length());
        }
        return s;
    }

    /**
     * The state is read at click time, so one listener type serves both actions once a result has
     * changed the state.
     */
    private class OperateClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if (course.getState() == TeachClass.STATE_JOINED_CHECK) {
                //取消报名
                showCancleApplyDialog();
            } else if (course.getState() == TeachClass.STATE_UNJOIN_ING) {
                //报名
                signUpClass(course.getClassID());
            }
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }


    /**
     * The dialog and its views are built only on the first call. The confirm listener is set again
     * on every show and reads course at click time; it starts the withdrawal request and then
     * closes the dialog.
     */
    private void showCancleApplyDialog(){
        if (mCancleApply == null){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_teacher_cancleapply, null);
            tvSure = (TextView) view.findViewById(R.id.tv_teacher_dialog_stopclass_Sure);
            TextView tvCancle = (TextView) view.findViewById(R.id.tv_teacher_dialog_stopclass_Cancel);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancleApply != null && mCancleApply.isShowing()){
                        mCancleApply.cancel();
                    }
                }
            });
            mCancleApply = new AlertDialog.Builder(this).setView(view).create();

        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClass(course.getClassID());
                if (mCancleApply != null && mCancleApply.isShowing()){
                    mCancleApply.cancel();
                }
            }
        });
        mCancleApply.show();
    }

    /**
     * desc is a string resource id that serves as the label text, the icon key and the row-type
     * check.
     */
    private View createItemView(int desc,String content){

        View view = inflater.inflate(R.layout.teachingclass_course_details_item, null);

        TextView tvDesc = (TextView) view.findViewById(R.id.tv_teachingclass_Desc);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_teachingclass_Content);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_teachingclass_icon);

        setIvImg(iv,desc);
        tvDesc.setText(desc);
        tvContent.setText(content);

        // Teacher and course values are coloured across their whole length.
        if (desc == R.string.sc_details_teacher || desc == R.string.sc_details_course){
            SpannableString tss = new SpannableString(content);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                tss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2B84EB,null)),
                        0,
                        content.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                tss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2B84EB)), 0, content.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvContent.setText(tss);
        }
        // The status row replaces the passed text with the filtered status label and is kept for
        // later updates.
        if (desc == R.string.sc_details_state){
            tvContent.setText(getTextByStatus(course.getState()));
            tvContent.setTextColor(getStatusTextColor(course.getState()));
            tv_joinstatus = tvContent;
        }
        if (desc == R.string.sc_details_num){
            tv_joincount = tvContent;
        }

        return view;
    }



    /**
     * An id not listed here leaves the inflated layout's image unchanged.
     */
    private void setIvImg(ImageView iv, int ResId) {
        switch (ResId){
            case R.string.sc_details_teacher:
                iv.setImageResource(R.drawable.teacheringclass_teacher);
                break;
            case R.string.sc_details_course:
                iv.setImageResource(R.drawable.teacheringclass_coursename);
                break;
            case R.string.sc_details_desc:
                iv.setImageResource(R.drawable.teacheringclass_remarks);
                break;
            case R.string.sc_details_date:
                iv.setImageResource(R.drawable.teacheringclass_deadline);
                break;
            case R.string.sc_details_num:
                iv.setImageResource(R.drawable.teacheringclass_applyed_people_count);
                break;
            case R.string.sc_details_state:
                iv.setImageResource(R.drawable.teacheringclass_status);
                break;
        }
    }

    /**
     * Flags 0 to 3 get one colour, flags 4, 6 and 7 another, and every other value keeps the
     * default.
     */
    private int getStatusTextColor(int flag) {
        int color = Color.parseColor("#1FD1C7");//默认颜色
        switch (flag){
            case 0:
            case 1:
            case 2:
            case 3:
                color = Color.parseColor("#FF6669");
                break;
            case 4:
            case 6:
            case 7:
                color = Color.parseColor("#06D376");
                break;
        }
        return color;
    }


    /**
     * When nothing succeeded, no result is set. Otherwise the group position from the launching
     * intent is returned, defaulting to 0 when it was absent.
     */
    private void exit(){
        if (isOperate){
            Intent intent = new Intent();
            intent.putExtra(FLAG_GROUP_POSITION, getIntent().getIntExtra(FLAG_GROUP_POSITION, 0));
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }


    /**
     * A non-empty response must carry "error" and, when error is 0, data.result. Each failure code
     * maps to a toast, and only 1 changes state. checkToken gets the error code for every
     * non-empty response, successful or not.
     */
    private void signUpDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
            int error = object.get("error").getAsInt();

            if (error == 0) {

                JsonObject data = object.get("data").getAsJsonObject();
                int result = data.get("result").getAsInt();

                if (result==-4) {
                    toast(R.string.sc_toast_applyclass_refuse);
                }else if (result==-3) {
                    toast(R.string.sc_toast_applyclass_finished);
                }else if (result==-5) {
                    toast(R.string.sc_toast_applyclass_repeatclass);
                }else if (result==-2) {
                    toast(R.string.sc_toast_applyclass_finished);
                }else if (result==-1) {
                    toast(R.string.sc_toast_applyclass_not_begin);
                }else if (result==0) {
                    toast(R.string.sc_toast_applyclass_full);
                } else if (result==1) {
                    // On success the button switches to withdrawal, the course state is updated,
                    // and the shown count goes up by one.
                    isOperate = true;
                    tvOperate.setVisibility(View.VISIBLE);
                    tvOperate.setText(R.string.sc_cancel_join);
                    tvOperate.setOnClickListener(new OperateClickListener());
                    course.setState(TeachClass.STATE_JOINED_CHECK);

                    if (tv_joinstatus !=null) {
                        tv_joinstatus.setTextColor(getStatusTextColor(TeachClass.STATE_JOINED_CHECK));
                        tv_joinstatus.setText(getTextByStatus(TeachClass.STATE_JOINED_CHECK));
                    }

                    if (tv_joincount !=null) {
                        if (join_limit_count==0) {
                            tv_joincount.setText(++join_count + "");
                        } else {
                            tv_joincount.setText((++join_count)+"/"+join_limit_count);
                        }
                    }


                }else {
                    toast(R.string.sc_toast_applyclass_failed);
                }
            } else {
                toast(R.string.sc_toast_applyclass_failed);
            }
            checkToken(error);
        } else {
            toast(R.string.sc_toast_applyclass_failed);
        }
    }

    /**
     * Mirrors signUpDataParse with the withdrawal codes -2 to 1. On success the button switches
     * back to join and the count goes down by one.
     */
    private void cancelClassDataParse(String string) {
        if (!TextUtils.isEmpty(string)){
            JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
            int error = object.get("error").getAsInt();
            if (error == 0){

                JsonObject data = object.get("data").getAsJsonObject();
                int result = data.get("result").getAsInt();

                if (result==-2) {
                    toast(R.string.sc_toast_cancleclass_outdate);
                }else if (result==-1) {
                    toast(R.string.sc_toast_cancleclass_refuse);
                }else if (result==0) {
                    toast(R.string.sc_toast_cancleclass_checked);
                } else if (result==1) {
                    isOperate = true;
                    course.setState(TeachClass.STATE_UNJOIN_ING);
                    tvOperate.setVisibility(View.VISIBLE);
                    tvOperate.setText(R.string.sc_join);
                    tvOperate.setOnClickListener(new OperateClickListener());

                    if (tv_joinstatus !=null) {
                        tv_joinstatus.setTextColor(getStatusTextColor(TeachClass.STATE_UNJOIN_ING));
                        tv_joinstatus.setText(getTextByStatus(TeachClass.STATE_UNJOIN_ING));
                    }

                    if (tv_joincount !=null) {
                        if (join_limit_count==0) {
                            tv_joincount.setText(--join_count + "");
                        } else {
                            tv_joincount.setText((--join_count)+"/"+join_limit_count);
                        }

                    }

                }else {
                    toast(R.string.sc_toast_cancleclass_failed);
                }

            }else {
                toast(R.string.sc_toast_cancleclass_failed);
            }
            checkToken(error);
        }else {
            toast(R.string.sc_toast_cancleclass_failed);
        }
    }

    /**
     * The request carries the action name, the token held in TeachClass and the class id. The
     * progress dialog stays up until a result or an error arrives.
     */
    private void signUpClass(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);

        TeacheringClassLoader teacherClassLoader = new TeacheringClassLoader(retrofit);
        teacherClassLoader.signUpClass("SignUpClass",TeachClass.token,params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String operateBean) throws Exception {
                        signUpDataParse(operateBean);
                        // The dialog is dismissed only after parsing. On error the dialog closes
                        // and a failure toast is shown.
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.sc_toast_applyclass_failed);
                    }
                });
    }



    /**
     * Same flow as signUpClass, with the "CancelClass" action and its own parser and failure
     * toast.
     */
    public void cancelClass(String params) {
        showProcessDialog();

        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);

        TeacheringClassLoader teacherClassLoader = new TeacheringClassLoader(retrofit);
        teacherClassLoader.cancelClass("CancelClass",TeachClass.token,params)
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
                        toast(R.string.sc_toast_cancleclass_failed);
                    }
                });

    }

    /**
     * The dialog is created on the first call and reused after that.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * Builds a client that returns raw strings as RxJava2 observables against the current address.
     */
    private Retrofit getRetrofit() {
        Retrofit.Builder retrofitBuild = new Retrofit.Builder();
        retrofitBuild.addConverterFactory(new StringConverterFactory());
        retrofitBuild.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuild.baseUrl(address);
        Retrofit retrofit = retrofitBuild.build();
        return retrofit;
    }

    private void normalView() {
        rl_include_top_nodata.setVisibility(View.GONE);
        ll_teachingclass_pm_content_top.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the no-data panel with its top drawable and hides the details content.
     */
    private void noDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setVisibility(View.VISIBLE);

        tv_include_top_nodata.setCompoundDrawables(null,draw_nodata_view,null,null);
        ll_teachingclass_pm_content_top.setVisibility(View.GONE);

    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public  int px2dip(Context context, float pxValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest integer.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public  int dip2px(Context context, float dpValue) {
        // For example, 20 dp at a density of 2.625 gives 52.5 + 0.5 = 53 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
