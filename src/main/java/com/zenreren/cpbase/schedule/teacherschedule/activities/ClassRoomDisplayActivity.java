/*
 * Lets the user pick a replacement classroom for one scheduled lesson and submit it. onCreate
 * reads the lesson's date, hour number, schedule id, current room id and a source type from the
 * intent, then loads the usable rooms. The response is kept in originData, reordered so the
 * current room leads its group and is preselected, then copied into two flat lists behind a group
 * list and a room list. Tapping a group rebuilds the room list, and tapping a room moves the
 * single selection held in preClickPosition. Confirm sends one of three requests chosen by
 * sourceType; on success the screen returns RESULT_OK and closes.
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
import com.zenreren.cpbase.schedule.teacherschedule.adapter.DisplayClassRoomGroupAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.adapter.DisplayClassRoomGroupMemberAdapter;
import com.zenreren.cpbase.schedule.teacherschedule.api.TeacherScheduleLoader;
import com.zenreren.cpbase.schedule.teacherschedule.bean.CommonBean;
import com.zenreren.cpbase.schedule.teacherschedule.bean.GetClassRoomBean;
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

/**
 * 教室展示页面
 */
public class ClassRoomDisplayActivity extends ScheduleTeacherBaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_schedule_search_teacher_group)
    ListView lvScheduleSearchTeacherGroup;
    @BindView(R.id.lv_schedule_search_teacher_group_member)
    ListView lvScheduleSearchTeacherGroupMember;
    private Unbinder unbinder;
    /**
     * Holds the room-list load subscription so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DisplayClassRoomGroupAdapter adapterClassRoomGroup;
    private DisplayClassRoomGroupMemberAdapter adapterClassRoomMember;
    /**
     * One CommonBean per room group, in server order. It is created once in initData and
     * afterwards only cleared and refilled, so the instance handed to the group adapter in
     * initView is never replaced.
     */
    private List<CommonBean> mGroupData;
    /**
     * Rooms of the group now shown. Selection flags set by taps live only on these copies, so
     * rebuilding the list from originData drops a tap made in another group.
     */
    private List<CommonBean> mGroupMemberData;
    private String ClassDate;
    /**
     * Lesson key sent both with the room query and with the change-time request.
     */
    private String ClassHourNO;
    /**
     * Room currently used by the lesson; rebuildOriginData uses it to preselect that room.
     */
    private String ClassRoomId;

    /**
     * Not checked in onCreate; it is only forwarded to the search screen and to the three change
     * requests.
     */
    private String ScheduleID;
    /**
     * Index into mGroupMemberData of the chosen room, with Integer.MAX_VALUE meaning nothing
     * chosen. Every reader range-checks it before use, because the member list can be rebuilt
     * under it.
     */
    private int preClickPosition = Integer.MAX_VALUE;
    /**
     * Server response, kept after reordering so that any group tap can rebuild its room list
     * without another request.
     */
    private GetClassRoomBean originData;
    /**
     * Defaults to 0 when the extra is absent. The values 0, 1 and 2 choose change room, undo stop
     * and change time on confirm; any other value makes confirm send nothing.
     */
    private int sourceType;

    /**
     * Created on first use and reused for every later request.
     */
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seacher_teacher);
        unbinder = ButterKnife.bind(this);
        initBar();
        ClassDate = getIntent().getStringExtra("ClassDate");
        ClassHourNO = getIntent().getStringExtra("ClassHourNO");
        ScheduleID = getIntent().getStringExtra("ScheduleID");
        sourceType = getIntent().getIntExtra("SourceType", 0);
        ClassRoomId = getIntent().getStringExtra("ClassRoomId");
        // ScheduleID is not part of this check. On failure the lists, adapters and load are all
        // skipped, so the screen stays empty apart from the bar.
        if (TextUtils.isEmpty(ClassDate) || TextUtils.isEmpty(ClassHourNO) || TextUtils.isEmpty(ClassRoomId)) {
            ToastUtil.toast(getApplicationContext(), "初始化数据失败");
        } else {
            initData();
            initView();
            // Order matters to the request builder: school, date, hour number, then current room.
            String[] arrayParams = {CurrentUser.SchoolID, ClassDate, ClassHourNO, ClassRoomId};
            String params = NetParamsUtils.getRequestPm(arrayParams);
            initNetData(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops a pending load from reaching its callbacks once the views are
        // unbound.
        disposables.dispose();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initBar() {
        setLeftEvent(this);
        setCenterTitle("选择新教室");
        setRightTvText("确认");
        setRightTvDraw(false);
        // The right icon opens the search screen and the right text acts as confirm; both clicks
        // land in onClick, told apart by view id.
        initRightIcon(R.drawable.search_white_icon);
        setRighIconClick(this);
        setRightEvent(this);
        setLeftImageView(R.drawable.arrow_left);
    }

    private void initData() {
        mGroupData = new ArrayList<>();
        mGroupMemberData = new ArrayList<>();
    }

    private void initView() {
        // The group list and room list adapters wrap the two lists from initData, so those lists
        // must exist before this runs.
        adapterClassRoomGroup = new DisplayClassRoomGroupAdapter(this, mGroupData);
        lvScheduleSearchTeacherGroup.setAdapter(adapterClassRoomGroup);
        lvScheduleSearchTeacherGroup.setOnItemClickListener(groupItemClick);
        lvScheduleSearchTeacherGroupMember.setOnItemClickListener(memberItemClick);
        adapterClassRoomMember = new DisplayClassRoomGroupMemberAdapter(this, mGroupMemberData);
        lvScheduleSearchTeacherGroupMember.setAdapter(adapterClassRoomMember);
    }

    private AdapterView.OnItemClickListener groupItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears every group flag so that exactly one group is highlighted after the tap.
            for (int i = 0; i < mGroupData.size(); i++) {
                if (mGroupData.get(i).isSelected()) {
                    mGroupData.get(i).setSelected(false);
                }
            }
            mGroupData.get(position).setSelected(true);
            adapterClassRoomGroup.notifyDataSetChanged();
            mGroupMemberData.clear();

            // Rebuilds from originData, so the only room marked in the new list is the current
            // room, and only if it belongs to this group.
            initMemberData(position);
            adapterClassRoomMember.notifyDataSetChanged();
            // The member list now holds another group's rooms, so the old index no longer points
            // at the chosen room; the choice follows the row marked selected, if any.
            preClickPosition = Integer.MAX_VALUE;
            for (int i = 0; i < mGroupMemberData.size(); i++) {
                if (mGroupMemberData.get(i).isSelected()) {
                    preClickPosition = i;
                }
            }
        }
    };

    private AdapterView.OnItemClickListener memberItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Skips the deselect when nothing was chosen or the index no longer fits the list, for
            // example after a group switch emptied it.
            if (preClickPosition != Integer.MAX_VALUE && preClickPosition < mGroupMemberData.size() && preClickPosition > -1) {
                mGroupMemberData.get(preClickPosition).setSelected(false);
                // Only the changed rows are redrawn, not the whole list.
                adapterClassRoomMember.updateSingleRow(lvScheduleSearchTeacherGroupMember, preClickPosition);
            }
            preClickPosition = position;
            mGroupMemberData.get(position).setSelected(true);
            adapterClassRoomMember.updateSingleRow(lvScheduleSearchTeacherGroupMember, position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a RESULT_OK from the search screen is passed on with its
        // data unchanged and this screen closes, while other results leave it open.
        if (resultCode == RESULT_OK) {
            // 关闭当前界面,并返回
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_schedule_ActionBarLeft:
                finish();
                break;
            case R.id.iv_schedule_ActionBarRight:
                Intent intent = new Intent();
                intent.setClass(v.getContext(), SearchActivity.class);
                // Maps this screen's source type for the search screen: 0 becomes 2, 1 becomes 3,
                // and any other value, for example 5, becomes 4.
                intent.putExtra("SourceType", sourceType == 0 ? 2 : sourceType == 1 ? 3 : 4);
                intent.putExtra("ClassHourNO", ClassHourNO);
                intent.putExtra("ClassDate", ClassDate);
                intent.putExtra("ScheduleID", ScheduleID);
                intent.putExtra("ClassRoomId", ClassRoomId);
                startActivityForResult(intent, 4);
                break;
            case R.id.tv_schedule_ActionBarRight:
                // Confirm needs a chosen room index that fits the current list. Because
                // rebuildOriginData preselects the current room at index 0, confirming without a
                // tap submits the room already in use.
                if (preClickPosition == Integer.MAX_VALUE || preClickPosition < 0 || preClickPosition >= mGroupMemberData.size()) {
                    ToastUtil.toast(getApplicationContext(), "请选择教室后进行操作");
                    break;
                }
                if (preClickPosition != Integer.MAX_VALUE) {
                    if (sourceType == 0) {
                        // Change room and undo stop send the same three values: user, schedule and
                        // chosen room id.
                        String[] arrayParam = {CurrentUser.UserID, ScheduleID, mGroupMemberData.get(preClickPosition).getId()};
                        String params = NetParamsUtils.getRequestPm(arrayParam);
                        changeClassRoom(params);
                    } else if (sourceType == 1) {
                        String[] arrayParam = {CurrentUser.UserID, ScheduleID, mGroupMemberData.get(preClickPosition).getId()};
                        String params = NetParamsUtils.getRequestPm(arrayParam);
                        undoStopClassAfterChangeClassRoom(params);
                    } else if (sourceType == 2) {
                        // Change time also sends the lesson date and hour number after the room
                        // id.
                        String[] arrayParam = {CurrentUser.UserID, ScheduleID, mGroupMemberData.get(preClickPosition).getId(), ClassDate, ClassHourNO};
                        String params = NetParamsUtils.getRequestPm(arrayParam);
                        changeTimeAfterChangeClassRoom(params);
                    }
                } else {
                    ToastUtil.toast(getApplicationContext(), "请选择教室后进行操作");
                }
                break;
        }
    }

    private void showProcessDialog(){
        // The first call creates and shows the dialog; later calls show the same instance again.
        if(proDialog==null){
            proDialog = ProDialog.show(this);
        }else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog(){
        // Safe to call when no dialog was ever created or it is already hidden.
        if(proDialog!=null && proDialog.isShowing()){
            proDialog.dismiss();
        }
    }

    private void initNetData(String params) {
        showProcessDialog();
        // Every request builds its own Retrofit instance and loader against Schedule.addreess.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        disposables.add(teacherScheduleLoader.getUseableClassRoom(params)
                .subscribe(new Consumer<GetClassRoomBean>() {
                    @Override
                    public void accept(GetClassRoomBean getClassRoomBean) throws Exception {
                        // On success or failure the dialog is dismissed first. On failure the
                        // lists stay as they were and a toast is shown.
                        dismissProcessDialog();
                        // The reorder must run before parsing, because parsing copies the group
                        // and room selected flags that the reorder sets.
                        originData = getClassRoomBean;
                        rebuildOriginData();
                        initNetDataParse(originData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "获取可用教室失败");
                    }
                }));
    }

    /**
     * 将原始数据重新组建,初始的分组选中和教室选中
     */
    private void rebuildOriginData() {
        // Stays 0 when no room matches ClassRoomId, so the first group is highlighted and
        // preClickPosition keeps its previous value.
        int groupPos = 0;
        for (int i = 0; i < originData.getData().getItemGroup().size(); i++) {
            GetClassRoomBean.DataBean.ItemGroupBean group = originData.getData().getItemGroup().get(i);
            for (int j = 0; j < group.getClassroomlist().size(); j++) {
                GetClassRoomBean.DataBean.ItemGroupBean.ClassroomlistBean classroom = group.getClassroomlist().get(j);
                // Example: a group holding rooms A, B, C where C is current. C is removed at index
                // 2 and inserted at 0, giving C, A, B with preClickPosition 0. Rooms before the
                // old index shift right by one and later ones keep theirs, so the loop goes on at
                // j + 1 without skipping a room.
                if (classroom.getClassRoomID().equals(ClassRoomId)) {
                    group.getClassroomlist().remove(j);
                    groupPos = i;
                    classroom.setSelected(true);
                    preClickPosition = 0;
                    group.getClassroomlist().add(0, classroom);
                }
            }
        }
        // Marks the group that held the current room, so initNetDataParse opens that group first.
        originData.getData().getItemGroup().get(groupPos).setSelected(true);
    }

    /**
     * 网络数据解析
     *
     * @param getClassRoomBean
     */
    private void initNetDataParse(GetClassRoomBean getClassRoomBean) {
        if (getClassRoomBean != null) {
            // Decodes the response fields in place, as UTF-8, before any names are copied into the
            // lists.
            ClassURLDecoderUtil.decode(getClassRoomBean, "utf-8");
            List<GetClassRoomBean.DataBean.ItemGroupBean> tmplist = getClassRoomBean.getData().getItemGroup();
            mGroupData.clear();
            int groupPos = 0;
            for (int i = 0; i < tmplist.size(); i++) {
                CommonBean commonBean = new CommonBean();
                commonBean.setId(tmplist.get(i).getTypeID());
                commonBean.setName(tmplist.get(i).getTypeName());
                // If several groups were flagged, the last flagged one is shown.
                if (tmplist.get(i).isSelected()) groupPos = i;
                commonBean.setSelected(tmplist.get(i).isSelected());
                mGroupData.add(commonBean);
            }
            // The room list is filled before both adapters are notified, so one refresh shows the
            // group and its rooms together.
            initMemberData(groupPos);
            adapterClassRoomGroup.notifyDataSetChanged();
            adapterClassRoomMember.notifyDataSetChanged();
        }
    }

    /**
     * 初始化底部分组人员的数据
     *
     * @param position 分组的position
     */
    private void initMemberData(int position) {
        // Does nothing before the load has returned.
        if (originData != null) {
            List<GetClassRoomBean.DataBean.ItemGroupBean> grouplist = originData.getData().getItemGroup();
            // An index outside the group list leaves the room list untouched and shows a toast.
            if (grouplist != null && position >= 0 && position < grouplist.size()) {
                List<GetClassRoomBean.DataBean.ItemGroupBean.ClassroomlistBean> tmplist = originData.getData().getItemGroup().get(position).getClassroomlist();
                // A group with no rooms ends up with an empty list plus a toast, so nothing can be
                // selected.
                mGroupMemberData.clear();
                if (tmplist != null && tmplist.size() > 0) {
                    for (int i = 0; i < tmplist.size(); i++) {
                        CommonBean commonBean = new CommonBean();
                        commonBean.setId(tmplist.get(i).getClassRoomID());
                        commonBean.setName(tmplist.get(i).getClassRoomName());
                        commonBean.setSelected(tmplist.get(i).isSelected());
                        mGroupMemberData.add(commonBean);
                    }
                } else {
                    toast("该分组下无可用教室");
                }
            } else {
                toast("该分组无可用教室");
            }
        }
    }

    /**
     * 更换教室
     */
    private void changeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        // The result is parsed before the dialog is dismissed, so on success finish() is requested
        // while the dialog is still showing and the dialog is dismissed afterwards.
        teacherScheduleLoader.changeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        changeClassRoomDataParse(operateResultBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换教室失败");
                    }
                });
    }

    /**
     * 修改教室网络请求返回数据解析
     */
    private void changeClassRoomDataParse(OperateResultBean bean) {
        if (bean != null) {
            // An error value of 0 means the request was processed; the outcome itself is in the
            // result field.
            int code = StringUtils.safeStringToInt(bean.getError());
            if (code == 0) {
                int result = StringUtils.safeStringToInt(bean.getData().getResult());
                if (result == 0) {
                    //成功
                    ToastUtil.toast(getApplicationContext(), "更换教室成功");
                    // The caller gets RESULT_OK with no data on this path.
                    setResult(RESULT_OK);
                    finish();
                } else if (result == 5) {
                    //已停课
                    ToastUtil.toast(getApplicationContext(), "更换教室失败,已停课");
                } else if (result == 7) {
                    //教室正在使用中
                    ToastUtil.toast(getApplicationContext(), "更换教室失败,教室正在使用中");
                } else if (result == 10) {
                    //接口返回异常
                    ToastUtil.toast(getApplicationContext(), "更换教室失败,接口返回异常");
                } else {
                    // Any result code not listed above shows the generic unknown-error toast.
                    ToastUtil.toast(getApplicationContext(), "更换教室失败,未知错误");
                }
            } else {
                ToastUtil.toast(getApplicationContext(), "更换教室失败");
            }
        }
    }

    /**
     * 撤销终止上课
     */
    private void undoStopClassAfterChangeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.unStopClassAfterChangeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        // Parses before dismissing, the same order as changeClassRoom.
                        undoStopClassAfterChangeClassRoomDataParse(operateResultBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "撤销终止上课失败");
                    }
                });
    }

    /**
     * 撤销上课网络返回数据解析
     *
     * @param operateResultBean
     */
    private void undoStopClassAfterChangeClassRoomDataParse(OperateResultBean operateResultBean) {
        if (operateResultBean != null) {
            // Same two-level check: error must be 0 before the result code is read.
            int error = StringUtils.safeStringToInt(operateResultBean.getError());
            if (error == 0) {
                //操作成功
                int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                if (result == 0) {
                    ToastUtil.toast(getApplicationContext(), "撤销终止上课成功");
                    Intent intent = new Intent();
                    // Sends the lesson date and hour number back so the caller knows which slot
                    // changed.
                    intent.putExtra("ClassDate", ClassDate);
                    intent.putExtra("ClassHourNO", ClassHourNO);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Pairs of codes share a message: 61 and 62 mean the teacher is busy, 71 and
                    // 72 the room is busy, and 81 to 84 both; any other code shows the
                    // interface-error toast.
                    switch (result) {
                        case 5:
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，已停课");
                            break;
                        case 61:
                            //老师有代课
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                            break;
                        case 62:
                            //老师有代课
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师正在代课中");
                            break;
                        case 71:
                            //教室已经有其他课程
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                            break;
                        case 72:
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，教室正在使用中");
                            break;
                        case 81:
                            //教室老师均有课程冲突
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                            break;
                        case 82:
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                            break;
                        case 83:
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                            break;
                        case 84:
                            //老师，教室均有冲突
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，老师,教室都在使用中");
                            break;
                        default:
                            //接口返回异常
                            ToastUtil.toast(getApplicationContext(), "撤销终止上课失败，接口异常");
                            break;
                    }
                }
            } else if (error != 3) {
                ToastUtil.toast(getApplicationContext(), "恢复上课失败");
            }
        }
    }

    /**
     * 更换时间
     */
    private void changeTimeAfterChangeClassRoom(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(Schedule.addreess);
        TeacherScheduleLoader teacherScheduleLoader = new TeacherScheduleLoader(retrofit);
        teacherScheduleLoader.changeTimeAfterChangeClassRoom(params)
                .subscribe(new Consumer<OperateResultBean>() {
                    @Override
                    public void accept(OperateResultBean operateResultBean) throws Exception {
                        // Parses before dismissing, the same order as the other two operations.
                        changeTimeAfterChangeClassRoomDataParse(operateResultBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "更换时间失败");
                    }
                });
    }

    /**
     * 更换时间网络数据解析
     *
     * @param operateResultBean
     */
    private void changeTimeAfterChangeClassRoomDataParse(OperateResultBean operateResultBean) {
        if (operateResultBean != null) {
            // Error must be 0 before the result code is read, as in the other two parsers.
            int error = StringUtils.safeStringToInt(operateResultBean.getError());
            if (error == 0) {
                int result = StringUtils.safeStringToInt(operateResultBean.getData().getResult());
                if (result == 0) {
                    //调整时间成功
                    ToastUtil.toast(getApplicationContext(), "更换时间成功");
                    Intent data = new Intent();
                    // As in undo stop, the lesson date and hour number go back to the caller with
                    // RESULT_OK.
                    data.putExtra("ClassDate", ClassDate);
                    data.putExtra("ClassHourNO", ClassHourNO);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // 61 and 62 share the teacher-busy message, 82 to 84 share the
                    // teacher-and-room message, 9 means a student timetable clash, and other codes
                    // show the unknown-error toast.
                    switch (result) {
                        case 5:
                            //已停课
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,已停课");
                            break;
                        case 9:
                            //课表安排冲突
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,学生课表安排冲突");
                            break;
                        case 61:
                            //老师正在代课中
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                            break;
                        case 62:
                            //老师正在代课中
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,老师正在使用中");
                            break;
                        case 72:
                            //教室正在使用中
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,教室正在使用中");
                            break;
                        case 82:
                            //老师教室皆有课程冲突
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                            break;
                        case 83:
                            //老师教室皆有课程冲突
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                            break;
                        case 84:
                            //老师教室皆有课程冲突
                            ToastUtil.toast(getApplicationContext(), "调整时间失败,老师,教室都在使用中");
                            break;
                        default:
                            ToastUtil.toast(getApplicationContext(), "调整时间失败，未知错误");
                            break;
                    }
                }
            } else if (error == 3) {
                ToastUtil.toast(getApplicationContext(), "更换时间失败");
            } else {
                ToastUtil.toast(getApplicationContext(), "更换时间失败");
            }
        }
    }

    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
        }
    }
}
