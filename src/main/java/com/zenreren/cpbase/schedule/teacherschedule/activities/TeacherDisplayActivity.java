/*
 * Lets the user pick a substitute teacher for one class period. onCreate reads ClassDate,
 * ClassHourNO and ScheduleID from the launching intent and loads the usable teachers for the
 * school, date and period. It shows them as a group list beside a member list. originData keeps
 * the loaded response so that tapping a group can rebuild the member list from it, and
 * preClickPosition tracks the chosen member across taps. The confirm text in the bar sends the
 * chosen teacher's id with the schedule id, and on success, or when the search screen returns
 * RESULT_OK, the activity returns RESULT_OK and finishes.
 */
package com.zenreren.cpbase.schedule.teacherschedule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.DisplayTeacherGroupAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.DisplayTeacherGroupMemberAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetTeacherBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class TeacherDisplayActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener{
    @BindView(R.id.lv_schedule_search_teacher_group)
    ListView lvScheduleSearchTeacherGroup;//教师组
    @BindView(R.id.lv_schedule_search_teacher_group_member)
    ListView lvScheduleSearchTeacherGroupMember;//教师组成员
    private Unbinder unbinder;
    /**
     * Holds the teacher-list subscription so onDestroy can dispose it and no load result is
     * delivered after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String ClassHourNO;
    private String ClassDate;
    private String ScheduleID;
    private ProDialog proDialog;
    private List<CommonBean> mGroupData;
    private List<CommonBean> mGroupMemberData;
    private DisplayTeacherGroupAdapter searchTeacherGroupAdapter;
    private DisplayTeacherGroupMemberAdapter searchTeacherGroupMemberAdapter;
    /**
     * initMemberData reads group members from here rather than from mGroupData, so mGroupData must
     * keep the same order as this response's group list; initNetDataParse copies it index by index
     * to keep them aligned.
     */
    private GetTeacherBean originData;//网络获取的原始数据
    /**
     * Index of the selected row in mGroupMemberData; Integer.MAX_VALUE means no teacher is chosen,
     * and it is reset to that whenever a group is tapped because the member list is rebuilt.
     */
    private int preClickPosition = Integer.MAX_VALUE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seacher_teacher);
        unbinder = ButterKnife.bind(this);
        initBar();
        // Only date and period are required; ScheduleID is only forwarded, to the search screen
        // and to the change request, and is not checked here.
        ClassDate=getIntent().getStringExtra("ClassDate");
        ClassHourNO=getIntent().getStringExtra("ClassHourNO");
        ScheduleID=getIntent().getStringExtra("ScheduleID");
        // When either is empty only a toast is shown: the lists and adapters are never created and
        // nothing is loaded, so the screen stays empty.
        if (TextUtils.isEmpty(ClassDate)||TextUtils.isEmpty(ClassHourNO)){
            ToastUtil.toast(getApplicationContext(),"初始化数据失败");
        }else {
            // initData must run before initView because the adapters are built around the two
            // lists it creates.
            initData();
            initView();
            // The parameters are positional: school id, then date, then period number, joined by
            // NetParamsUtils.getRequestPm.
            String[] arrayParams = { CurrentUser.SchoolID,ClassDate, ClassHourNO };
            String params = NetParamsUtils.getRequestPm(arrayParams);
            initNetData(params);
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if(unbinder!=null){
            unbinder.unbind();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so RESULT_OK from any child started here (in practice the
        // search screen under code 4) is passed to this activity's caller and closes this screen
        // as well.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    private void initBar() {
        setLeftEvent(this);
        setCenterTitle("选择代课老师");
        setRightTvText("确认");
        setRightTvDraw(false);
        setLeftImageView(R.drawable.arrow_left);
        // The right icon opens SearchActivity and the right text confirms the chosen teacher; both
        // clicks are handled in onClick.
        initRightIcon(R.drawable.search_white_icon);//添加搜索按钮
        setRighIconClick(this);
        setRightEvent(this);
    }
    private void initData() {
        mGroupData = new ArrayList<>();
        mGroupMemberData = new ArrayList<>();
    }

    public void includeOnClickReLoadData(View v) {
        if (!enableClicked) {
            return;
        }

    }
    /**
     * Group rows use groupItemClick and member rows use memberItemClick. Each adapter gets the
     * list that initNetDataParse and initMemberData later fill in place before calling
     * notifyDataSetChanged.
     */
    private void initView() {
        /******************** 创建adapter ***************************/
        searchTeacherGroupAdapter = new DisplayTeacherGroupAdapter(this, mGroupData);
        lvScheduleSearchTeacherGroup.setAdapter(searchTeacherGroupAdapter);
        lvScheduleSearchTeacherGroup.setOnItemClickListener(groupItemClick);
        lvScheduleSearchTeacherGroupMember.setOnItemClickListener(memberItemClick);
        searchTeacherGroupMemberAdapter = new DisplayTeacherGroupMemberAdapter(this, mGroupMemberData);
        lvScheduleSearchTeacherGroupMember.setAdapter(searchTeacherGroupMemberAdapter);

    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.iv_schedule_ActionBarLeft://返回键
                finish();
                break;
            // Passes the same date, period and schedule id on, with SourceType 1, and waits under
            // request code 4 so onActivityResult can close this screen after a substitution made
            // there.
            case R.id.iv_schedule_ActionBarRight: //右侧搜索图标
                intent=new Intent();
                intent.setClass(v.getContext(), SearchActivity.class);
                intent.putExtra("ClassHourNO",ClassHourNO);
                intent.putExtra("ClassDate",ClassDate);
                intent.putExtra("ScheduleID",ScheduleID);
                intent.putExtra("SourceType",1);
                startActivityForResult(intent,4);
                break;
            case R.id.tv_schedule_ActionBarRight:
                // A change is sent only when a member is selected and the index still fits the
                // current member list; with MAX_VALUE or an out-of-range index, the prompt to
                // choose a teacher is shown instead.
                if (preClickPosition!=Integer.MAX_VALUE&&preClickPosition>=0&&preClickPosition<mGroupMemberData.size()){
                    if (preClickPosition!=Integer.MAX_VALUE){
                        // Parameters in order: current user id, schedule id, chosen teacher's id.
                        String[] arrayParam = { CurrentUser.UserID,ScheduleID,mGroupMemberData.get(preClickPosition).getId()};
                        String params = NetParamsUtils.getRequestPm(arrayParam);
                        changeTeacher(params);
                    }else {
                        ToastUtil.toast(getApplicationContext(),"请选择代课老师后进行操作");
                    }
                }else {
                    ToastUtil.toast(getApplicationContext(),"请选择代课老师后进行操作");
                }
                break;
        }
    }
    /**
     * Creates the dialog on first use and reuses it afterwards, so repeated requests do not stack
     * dialogs.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so both success and error paths
     * can call it.
     */
    private void dismissProcessDialog() {
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                proDialog.dismiss();
            }
        }
    }

    /**
     * Builds a Gson-backed Retrofit for Schedule.addreess and asks the loader for usable teachers.
     * Success stores the response in originData before parsing it, which initMemberData depends
     * on. Failure only hides the dialog and shows a toast.
     */
    private void initNetData(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        disposables.add(teacherScheduleLoader.getUseableTeacher(params)
                .subscribe(new Consumer<GetTeacherBean>() {
                    @Override
                    public void accept(GetTeacherBean getTeacherBean) throws Exception {
                        dismissProcessDialog();
                        originData = getTeacherBean;//原始数据保存起来
                        initNetDataParse(originData);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "获取可用教师失败");
                    }
                }));

    }

    /**
     * A null response is ignored without a message. Otherwise the bean goes through
     * ClassURLDecoderUtil.decode with utf-8 before its names are copied. Each group becomes a
     * CommonBean with id, name and selected flag, and group 0's teachers are loaded so the screen
     * opens with the first group shown. With no groups, mGroupData is cleared and a toast is
     * shown, but the adapters are not notified.
     */
    private void initNetDataParse(GetTeacherBean getTeacherBean) {
        if (getTeacherBean!=null){
            ClassURLDecoderUtil.decode(getTeacherBean,"utf-8");

            List<GetTeacherBean.DataBean.ItemGroupBean> tmplist = getTeacherBean.getData().getItemGroup();
            mGroupData.clear();
            if (tmplist!=null&&tmplist.size()>0){
                // Marks the first group in the response itself, so the loop below carries the flag
                // into its CommonBean.
                tmplist.get(0).setSelected(true);
                for (int i = 0; i < tmplist.size(); i++) {
                    CommonBean commonBean=new CommonBean();
                    commonBean.setId(tmplist.get(i).getGroupID());
                    commonBean.setName(tmplist.get(i).getGroupName());
                    commonBean.setSelected(tmplist.get(i).isSelected());
                    mGroupData.add(commonBean);
                }
                initMemberData(0);
                searchTeacherGroupAdapter.notifyDataSetChanged();
                searchTeacherGroupMemberAdapter.notifyDataSetChanged();

            }else {
                toast("无可用教师数据");
            }
        }
    }
    /**
     * Rebuilds mGroupMemberData from group position in originData, giving each teacher a
     * CommonBean with only id and name. A position outside the group list leaves the member list
     * untouched and shows the no-teachers toast. An empty or null teacher list clears it and shows
     * the same toast. The caller must notify the member adapter afterwards.
     */
    private void initMemberData(int position) {

        if (originData!=null){
            List<GetTeacherBean.DataBean.ItemGroupBean> grouplist = originData.getData().getItemGroup();
            if (grouplist!=null&&position>=0&&position<grouplist.size()){
                List<GetTeacherBean.DataBean.ItemGroupBean.TeacherlistBean> tmplist =originData.getData().getItemGroup().get(position).getTeacherlist();
                mGroupMemberData.clear();
                if (tmplist!=null&&tmplist.size()>0){
                    for (int j = 0; j < tmplist.size(); j++) {
                        //获取该组教师成员
                        CommonBean commonBean=new CommonBean();
                        commonBean.setId(tmplist.get(j).getTeacherID());
                        commonBean.setName(tmplist.get(j).getTeacherName());
                        mGroupMemberData.add(commonBean);
                    }
                }else {
                    toast("该分组下无可用教师");
                }
            }else {
                toast("该分组下无可用教师");
            }
        }
    }
    /**
     * Makes the tapped group the only selected one, then swaps in that group's teachers.
     */
    private AdapterView.OnItemClickListener groupItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            for (int i = 0; i < mGroupData.size(); i++) {
                if (mGroupData.get(i).isSelected()){
                    mGroupData.get(i).setSelected(false);
                }
            }
            mGroupData.get(position).setSelected(true);
            searchTeacherGroupAdapter.notifyDataSetChanged();


            // Clearing here matters when initMemberData rejects the position: without it the
            // previous group's teachers would stay visible.
            mGroupMemberData.clear();
            initMemberData(position);

            searchTeacherGroupMemberAdapter.notifyDataSetChanged();
            // The rebuilt list holds new rows, so the old index no longer names a chosen teacher;
            // resetting it keeps confirm from sending a teacher picked in another group.
            preClickPosition=Integer.MAX_VALUE;
        }
    };
    /**
     * Keeps a single selection among members. The first tap only marks its row. Later taps unmark
     * the previous row and mark the new one, refreshing just those rows through updateSingleRow.
     * Example: with row 2 selected, tapping 5 clears row 2, sets preClickPosition to 5 and marks
     * row 5. Tapping the selected row again clears and re-marks it, so it stays selected.
     */
    private AdapterView.OnItemClickListener memberItemClick=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (preClickPosition==Integer.MAX_VALUE){
                preClickPosition=position;
                mGroupMemberData.get(position).setSelected(true);
                searchTeacherGroupMemberAdapter.updateSingleRow(lvScheduleSearchTeacherGroupMember,position);
            }else {
                mGroupMemberData.get(preClickPosition).setSelected(false);
                searchTeacherGroupMemberAdapter.updateSingleRow(lvScheduleSearchTeacherGroupMember,preClickPosition);
                preClickPosition=position;
                mGroupMemberData.get(position).setSelected(true);
                searchTeacherGroupMemberAdapter.updateSingleRow(lvScheduleSearchTeacherGroupMember,position);
            }
        }
    };
    /**
     * Sends the substitution request. A response is parsed before the dialog is hidden. An error
     * shows a failure toast and keeps the current selection, so confirm can be pressed again.
     */
    private void changeTeacher(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.changeTeacher(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        changeTeacherDataParse(operateResultBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换教师失败");
                    }
                });

    }

    /**
     * Both codes arrive as strings and are parsed with StringUtils.safeStringToInt. Only error 0
     * with result 0 counts as success: the activity returns RESULT_OK and closes. Result 5 and 6
     * get their own toasts (class stopped, teacher already substituting); every other value gets a
     * generic failure toast, and the screen stays open. A null bean shows nothing. Example: error
     * "0" and result "6" show the busy-teacher toast.
     */
    private void changeTeacherDataParse(OperateResultBean bean) {
        if (bean!=null){
            int error = StringUtils.safeStringToInt(bean.getError());
            if (error==0){
                int result = StringUtils.safeStringToInt(bean.getData().getResult());
                if (result==0){
                    ToastUtil.toast(getApplicationContext(), "找人代课成功");
                    setResult(RESULT_OK);
                    finish();
                }else if (result==5){
                    ToastUtil.toast(getApplicationContext(), "找人代课失败,已停课");
                }else if (result==6){
                    ToastUtil.toast(getApplicationContext(), "找人代课失败，老师代课中");
                }else if (result==10){
                    ToastUtil.toast(getApplicationContext(), "找人代课失败");
                }else {
                    ToastUtil.toast(getApplicationContext(), "找人代课失败");
                }

            }else if (error==3){
                ToastUtil.toast(getApplicationContext(), "找人代课失败");
            }else {
                ToastUtil.toast(getApplicationContext(), "找人代课失败");
            }

        }
    }

}
