/*
 * Shows one teacher's lessons for a chosen date in a list, and lets the teacher confirm them, stop
 * a lesson, or undo a stop, a teacher change or a classroom change. onCreate reads the date and,
 * when opened from the week calendar, a lesson number from the Intent, then fetches week or month
 * detail; initDataParse copies the rows into mData, which the adapter holds, and shows or hides
 * the confirm button. Methods that take a position index into mData and either open a confirmation
 * dialog or send a request through ScheduleStringLoader. Each response parser reads the integer
 * "error" and the string "data.result", and on success calls reloadView to fetch the list again.
 * Dialogs are built once and kept in fields, and their buttons are rebound on every show, so the
 * latest position wins.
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
import com.zenreren.cpbase.schedule.adapter.TeacherDayScheduleAdapter;
import com.zenreren.cpbase.schedule.api.ScheduleStringLoader;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.schedule.bean.PushMessageManagerBean;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import retrofit2.Retrofit;

/**
 * The activity itself handles clicks on the action bar's left and right controls, which initView
 * registers.
 */
public class TeacherDayScheduleActivity extends ScheduleBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_include_top_nodata;
    private TextView tv_include_top_nodata;
    private ListView lv_schedule_pushmessagedetail;
    /**
     * Backing list given to mtdsa in initView; it is only changed in place (clear then addAll) so
     * the adapter keeps the same reference. Every position argument in this class is an index into
     * this list as last loaded.
     */
    private ArrayList<PushMessageManagerBean> mData;
    private TeacherDayScheduleAdapter mtdsa;
    private String classDate;//选择日期
    private String classhourno;//总第几讲
    private ProDialog proDialog;
    /**
     * Both request codes lead to the same reload in onActivityResult; only the chosen code differs
     * between the teacher and classroom searches.
     */
    private final int REQUEST_CODE_TOTEACHER = 0x1000;
    private final int REQUEST_CODE_CLASSROOM = 0x2000;
    private TextView tvSure = null;
    private TextView tvCancel = null;
    /**
     * Built on the first showStopClassDialog call and reused afterwards; tvSure and tvCancel point
     * into its view.
     */
    private AlertDialog madStopClass;
    private TextView tvtitle;
    /**
     * Shared by showUndoStopClassTipDialog and showUndoStopClassDialog: whichever runs first
     * inflates it, and each call resets the title and both button listeners, so the last opener
     * decides what Sure does.
     */
    private AlertDialog madChangeClass;
    private TextView tv_changclass_sure = null;
    private TextView tv_changclass_cancle = null;
    private TextView tv_undochangeclassroom_title = null;
    private TextView tv_undochangeclassroom_sure = null;
    private TextView tv_undochangeclassroom_cancle = null;
    private AlertDialog madUndoChangeClassroom;
    /**
     * Shared by showUndoChangeTeacherTipDialog and showUndoChangeTeacherDialog in the same way;
     * its Cancel listener is attached once at creation, while Sure is rebound on every show.
     */
    private AlertDialog madUndoChangeTeacher;
    private TextView tv_undo_teacher_title;
    private TextView tv_undoChangeTeacherSure = null;
    private boolean isFromWeekInfo = false;//是否从周日历进入
    /**
     * Becomes true only in confirmClassDataParse, stopClassDataParse and
     * undoChangeTeacherDataParse on a "0" result. It is read in finish.
     */
    private boolean isChangeed = false;

    /**
     * Result code 3, set in finish only when isChangeed is true; otherwise finish leaves the
     * result as it was, which by default is RESULT_CANCELED.
     */
    private final int RESULT_CODE_FROM_WEEK = 0x0003;

    /**
     * Reason code from the last undo response: 0x0079, 0x007A or 0x007B (121 to 123) from
     * undoStopClassDataParse, or 0x007c (124) from undoChangeClassRoomDataParse. It picks the text
     * in showUndoStopClassDialog, and in undoStopClassDialog it picks the search screen and is
     * passed as Opeate_Type.
     */
    private int undoStopClassType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_pushmessagedetail);
        // initView runs before the extras are checked, because ErrorView below needs the views and
        // the empty list adapter it sets up.
        initView();
        classDate = getIntent().getStringExtra("ClassDate");
        classhourno = getIntent().getStringExtra("ClassHourNO");
        setRightIconInVisible();

        // The non-short-circuit | evaluates all three checks; if any value is empty, the error
        // view is shown and no request is made, and the title stays the one from initView because
        // setCenterTitle(classDate) is never reached.
        if (TextUtils.isEmpty(classDate) |
                TextUtils.isEmpty(Schedule.userid) |
                TextUtils.isEmpty(Schedule.SchoolID)
                ) {
            ErrorView();
            return;
        }
        //是否从周日历界面进入
        isFromWeekInfo = getIntent().getBooleanExtra("isFromWeekInfo", false);
        //设置标题
        setCenterTitle(classDate);

        // Week mode asks for one lesson, so it needs classhourno and sends four values (school,
        // user, date, lesson number); month mode sends only the first three and fetches the whole
        // day.
        if (isFromWeekInfo) {
            if (TextUtils.isEmpty(classhourno)) {
                ErrorView();
            } else {
                //请求网络请求
                String[] params = {Schedule.SchoolID, Schedule.userid, classDate, classhourno};
                String strParams = NetParamsUtils.getRequestPm(params);
                initWeekDetail(strParams);
            }
        } else {
            //请求网络请求
            String[] params = {Schedule.SchoolID, Schedule.userid, classDate};
            String strParams = NetParamsUtils.getRequestPm(params);
            initMonthDetail(strParams);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the progress dialog so it is not left attached to a window that is being
        // destroyed.
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (isChangeed) {
            this.setResult(RESULT_CODE_FROM_WEEK);
        }
        super.finish();
    }

    /**
     * Sets a resource title that onCreate later replaces with the date, wires both action bar
     * controls to onClick, and binds the list to an adapter over the still-empty mData.
     */
    private void initView() {
        setCenterTitle(R.string.schedule_teacher_course_title);
        setLeftEvent(this);

        setRightEvent(this);
        rl_include_top_nodata = (RelativeLayout) findViewById(R.id.rl_include_top_nodata);
        lv_schedule_pushmessagedetail = (ListView) findViewById(R.id.lv_schedule_pushmessagedetail);
        tv_include_top_nodata = (TextView) findViewById(R.id.tv_include_top_nodata);
        mData = new ArrayList<PushMessageManagerBean>();
        mtdsa = new TeacherDayScheduleAdapter(mData, this);
        lv_schedule_pushmessagedetail.setAdapter(mtdsa);
    }

    /**
     * Opens the teacher search for the row with Opeate_Type 0. It is also reached from
     * undoChangeTeacherListener after the server answers result 6. It toasts and returns if the
     * school or user ID is empty; that check happens before the row is read.
     */
    public void goToChangeTeacher(int position) {
        Intent intent = new Intent();
        intent.setClass(this, SeachTeachActivity.class);
        if (TextUtils.isEmpty(Schedule.SchoolID) | TextUtils.isEmpty(Schedule.userid)) {
            toast(R.string.pass_params_failed);
            return;
        }
        intent.putExtra("SchoolID", Schedule.SchoolID);
        intent.putExtra("ClassDate", classDate);
        intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());
        intent.putExtra("TeacherID", Schedule.userid);
        intent.putExtra("ScheduleID", mData.get(position).getScheduleID());
        intent.putExtra("Opeate_Type", 0);
        startActivityForResult(intent, REQUEST_CODE_TOTEACHER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either code reloads whatever the resultCode is, so returning from a search without
        // choosing anything still fetches the list again.
        boolean flag = (requestCode == REQUEST_CODE_TOTEACHER) | (requestCode == REQUEST_CODE_CLASSROOM);
        if (flag) {
            reloadView();
        }
    }

    /**
     * Passes the replacement classroom ID when the row has one, otherwise the original, while
     * ClassRoomType is always the original type. Unlike the other row actions, there is no
     * empty-ID check here.
     */
    public void goToChangeClassRoom(int position) {
        Intent intent = new Intent();
        intent.setClass(this, SeachClassRoomActivity.class);
        intent.putExtra("SchoolID", Schedule.SchoolID);
        intent.putExtra("ClassDate", mData.get(position).getClassDate());
        intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());
        if (TextUtils.isEmpty(mData.get(position).getReplaceClassRoomID())) {
            intent.putExtra("ClassRoomID", mData.get(position).getOriginalClassRoomID());
        } else {
            intent.putExtra("ClassRoomID", mData.get(position).getReplaceClassRoomID());
        }
        intent.putExtra("ClassRoomType", mData.get(position).getOriginalClassRoomType());
        intent.putExtra("ScheduleID", mData.get(position).getScheduleID());
        startActivityForResult(intent, REQUEST_CODE_CLASSROOM);

    }

    /**
     * Sends user ID and ScheduleID to cancel a teacher change. Because | evaluates both sides, the
     * row is read even when userid is empty; the response is handled in
     * undoChangeTeacherDataParse.
     */
    public void undoChangeTeacher(int position) {
        String[] params = {Schedule.userid, mData.get(position).getScheduleID()};
        if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(mData.get(position).getScheduleID())) {
            toast(R.string.pass_params_failed);
            return;
        }
        String strParams = NetParamsUtils.getRequestPm(params);
        undoChangeTeacher(strParams, position);
    }

    /**
     * Confirms a single lesson. On success confirmSingleClassDataParse only reloads; it does not
     * set isChangeed, so this alone does not change what finish returns.
     */
    public void doSingleConfirm(int position) {
        if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(mData.get(position).getScheduleID())) {
            toast(R.string.operate_fail);
            return;
        }
        String[] params = {Schedule.userid, mData.get(position).getScheduleID()};
        String strParams = NetParamsUtils.getRequestPm(params);
        confirmSingleClass(strParams);
    }

    /**
     * Undoes a classroom change for the row; success reloads, result 7 toasts, and result 8 leads
     * to the conflict dialog described at undoChangeClassRoomDataParse.
     */
    public void undoChangeClassroom(int position) {
        if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(mData.get(position).getScheduleID())) {
            toast(R.string.operate_fail);
            return;
        }
        String[] params = {Schedule.userid, mData.get(position).getScheduleID()};
        String strParams = NetParamsUtils.getRequestPm(params);
        undoChangeClassroom(strParams, position);
    }

    /**
     * Sends the undo-stop request directly, with no dialog; the dialog path goes
     * showUndoStopClassTipDialog, then ChangeClassTipsListener, then this method.
     */
    public void undoStopClass(int position) {
        if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(mData.get(position).getScheduleID())) {
            toast(R.string.operate_fail);
            return;
        }
        String[] params = {Schedule.userid, mData.get(position).getScheduleID()};
        String strParams = NetParamsUtils.getRequestPm(params);
        undoStopClass(strParams, position);
    }

    public void ShowStopDialog(int position) {
        showStopClassDialog(position);
    }

    /**
     * A new StopClassListener is attached on every call, so Sure and Cancel act on this position
     * even though the dialog view is reused.
     */
    private void showStopClassDialog(int position) {
        if (madStopClass == null) {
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
     * Asks the user before undoing a stop. Sure in ChangeClassTipsListener calls
     * undoStopClass(position), which sends the request.
     */
    public void showUndoStopClassTipDialog(int position) {
        if (madChangeClass == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);
            tvtitle = (TextView) view.findViewById(R.id.tvShowMsg);
            // Size 14 is set only when the shared view is created; each later call changes just
            // the text and listeners.
            tvtitle.setTextSize(14);
            tv_changclass_sure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
            tv_changclass_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
            madChangeClass = new AlertDialog.Builder(this).setView(view).create();
        }
        tvtitle.setText(R.string.schedule_undo_stopclass_tip);
        ChangeClassTipsListener listener = new ChangeClassTipsListener(position);

        tv_changclass_sure.setOnClickListener(listener);
        tv_changclass_cancle.setOnClickListener(listener);
        madChangeClass.show();
    }

    /**
     * Shown when an undo is refused with a conflict code held in undoStopClassType. Sure in
     * ChangeClassListener opens a search screen through undoStopClassDialog. Example: result 8
     * from undoChangeClassRoomDataParse stores 0x007c, which is 124, so the first branch below
     * sets schedule_classroomusing_haverest.
     */
    private void showUndoStopClassDialog(int position) {
        if (madChangeClass == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);
            tvtitle = (TextView) view.findViewById(R.id.tvShowMsg);
            tvtitle.setTextSize(14);
            tv_changclass_sure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
            tv_changclass_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
            madChangeClass = new AlertDialog.Builder(this).setView(view).create();
        }
        if (undoStopClassType == 124) {
            tvtitle.setText(R.string.schedule_classroomusing_haverest);
        } else {
            // Codes 0x0079 to 0x007B pick their text in getUndoClassDialogContent; any other code
            // would leave the title empty.
            tvtitle.setText(getUndoClassDialogContent(undoStopClassType));
        }

        ChangeClassListener listener = new ChangeClassListener(position);

        tv_changclass_sure.setOnClickListener(listener);
        tv_changclass_cancle.setOnClickListener(listener);
        madChangeClass.show();
    }

    /**
     * Maps each of the three codes to its string resource and returns "" for every other value,
     * including 124, which showUndoStopClassDialog handles before calling this.
     */
    private String getUndoClassDialogContent(int type) {
        String result = "";
        switch (type) {
            case 0x0079:
                result = getResources().getString(R.string.schedule_undostop_teacherisusing_havarest);
                break;
            case 0x007A:
                result = getResources().getString(R.string.schedule_undostop_classroomisusing_havarest);
                break;
            case 0x007B:
                result = getResources().getString(R.string.schedule_undostop_teacherandclassroomisusing_haverest);
                break;
            default:
                break;
        }
        return result;
    }

    public void showUnDoChangeClassroomDialog(int position) {
        if (madUndoChangeClassroom == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);
            tv_undochangeclassroom_title = (TextView) view.findViewById(R.id.tvShowMsg);
            tv_undochangeclassroom_title.setTextSize(14);
            tv_undochangeclassroom_sure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
            tv_undochangeclassroom_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
            madUndoChangeClassroom = new AlertDialog.Builder(this).setView(view).create();
        }
        // The message is built from three resource strings and the original and replacement room
        // names on separate lines; multi-line mode is set so the "\n" breaks appear.
        tv_undochangeclassroom_title.setSingleLine(false);
        tv_undochangeclassroom_title.setText(getResources().getString(R.string.schedule_undochangeclassroom_tip_orgin) +
                mData.get(position).getOriginalClassRoomName() + "\n" +
                getResources().getString(R.string.schedule_undochangeclassroom_tip_replace) +
                mData.get(position).getReplaceClassRoomName() + "\n" +
                getResources().getString(R.string.schedule_undochangeclassroom_tip));

        // Two listener objects with the same position are attached; each handles both IDs, so
        // either one works for either button.
        tv_undochangeclassroom_sure.setOnClickListener(new undoClassroomListener(position));
        tv_undochangeclassroom_cancle.setOnClickListener(new undoClassroomListener(position));
        madUndoChangeClassroom.show();
    }

    /**
     * Asks before undoing a teacher change. Sure sends the undo request through
     * undoChangeTeacher(position), while Cancel only dismisses.
     */
    public void showUndoChangeTeacherTipDialog(int position) {
        if (madUndoChangeTeacher == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);
            tv_undo_teacher_title = (TextView) view.findViewById(R.id.tvShowMsg);
            tv_undo_teacher_title.setTextSize(14);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (madUndoChangeTeacher != null && madUndoChangeTeacher.isShowing()) {
                        madUndoChangeTeacher.dismiss();
                    }
                }
            });
            tv_undoChangeTeacherSure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
            madUndoChangeTeacher = new AlertDialog.Builder(this).setView(view).create();
        }
        tv_undo_teacher_title.setText(R.string.schedule_undo_changer_teacher_tip);
        tv_undoChangeTeacherSure.setOnClickListener(new undoChangeTeacherTipListener(position));
        madUndoChangeTeacher.show();
    }

    /**
     * Shown when the undo-teacher response is 6. It reuses the dialog above with conflict text,
     * and its Sure opens the teacher search for the row instead of sending a request.
     */
    public void showUndoChangeTeacherDialog(int position) {
        if (madUndoChangeTeacher == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_stopclass, null);
            tv_undo_teacher_title = (TextView) view.findViewById(R.id.tvShowMsg);
            tv_undo_teacher_title.setTextSize(14);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Cancel);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (madUndoChangeTeacher != null && madUndoChangeTeacher.isShowing()) {
                        madUndoChangeTeacher.dismiss();
                    }
                }
            });
            tv_undoChangeTeacherSure = (TextView) view.findViewById(R.id.tv_schedule_dialog_stopclass_Sure);
            madUndoChangeTeacher = new AlertDialog.Builder(this).setView(view).create();
        }
        tv_undo_teacher_title.setText(R.string.schedule_undostop_teacherisusing_havarest);
        tv_undoChangeTeacherSure.setOnClickListener(new undoChangeTeacherListener(position));
        madUndoChangeTeacher.show();
    }

    @Override
    public void onClick(View v) {
        // Left icon closes the screen through finish, which sets the result; the right text, shown
        // only when isShowConfirm found a type-32 row, confirms the whole date.
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                this.finish();
                break;
            case R.id.tvActionBarRight:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Repeats onCreate's fetch choice, but only while enableClicked is true. Unlike onCreate and
     * reloadView, it does not recheck classDate or the user and school IDs before sending them.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            if (isFromWeekInfo) {
                if (TextUtils.isEmpty(classhourno)) {
                    ErrorView();
                } else {
                    //请求网络请求
                    String[] params = {Schedule.SchoolID, Schedule.userid, classDate, classhourno};
                    String strParams = NetParamsUtils.getRequestPm(params);
                    initWeekDetail(strParams);
                }
            } else {
                //请求网络请求

                String[] params = {Schedule.SchoolID, Schedule.userid, classDate};
                String strParams = NetParamsUtils.getRequestPm(params);
                initMonthDetail(strParams);
            }
        }
    }

    /**
     * Handles both buttons of the stop dialog for one position; the constructor logs that position
     * under the "cloud" tag.
     */
    private class StopClassListener implements View.OnClickListener {
        private int position;

        public StopClassListener(int position) {
            this.position = position;
            Log.e("cloud", "点击终止上课的id" + position);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_schedule_dialog_stopclass_Cancel://取消
                    madStopClass.cancel();
                    break;
                case R.id.tv_schedule_dialog_stopclass_Sure:

                    // The dialog is cancelled before the ID check, so it closes even when only the
                    // failure toast follows.
                    madStopClass.cancel();
                    if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(mData.get(position).getScheduleID())) {
                        toast(R.string.operate_fail);
                    } else {
                        String[] params = {Schedule.userid, mData.get(position).getScheduleID()};
                        String strParams = NetParamsUtils.getRequestPm(params);

                        stopClass(strParams);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirms every lesson on the date at once using user ID and classDate, unlike
     * doSingleConfirm, which works on one ScheduleID.
     */
    private void confirm() {
        if (TextUtils.isEmpty(Schedule.userid) | TextUtils.isEmpty(classDate)) {
            toast(R.string.operate_fail);
            return;
        }
        String[] params = {Schedule.userid, classDate};
        String strParams = NetParamsUtils.getRequestPm(params);
        confirmClass(strParams);
    }

    /**
     * Opens a search screen to resolve a refused undo. Codes 0x0079 and 0x007B go to the teacher
     * search; every other value, including 0x007A and 0x007c, goes to the classroom search. Both
     * use REQUEST_CODE_CLASSROOM, so onActivityResult reloads either way. The screen gets the code
     * as Opeate_Type, the row's IDs and the current classroom ID.
     */
    private void undoStopClassDialog(int position) {
        Intent intent = new Intent();

        if (undoStopClassType == 0x0079 | undoStopClassType == 0x007B) {
            intent.setClass(this, SeachTeachActivity.class);
        } else {
            intent.setClass(this, SeachClassRoomActivity.class);
        }
        intent.putExtra("Opeate_Type", undoStopClassType);
        intent.putExtra("ScheduleID", mData.get(position).getScheduleID());
        intent.putExtra("SchoolID", Schedule.SchoolID);
        intent.putExtra("ClassDate", mData.get(position).getClassDate());
        intent.putExtra("ClassHourNO", mData.get(position).getClassHourNO());
        intent.putExtra("TeacherID", Schedule.userid);
        if (TextUtils.isEmpty(mData.get(position).getReplaceClassRoomID())) {
            intent.putExtra("ClassRoomID", mData.get(position).getOriginalClassRoomID());
        } else {
            intent.putExtra("ClassRoomID", mData.get(position).getReplaceClassRoomID());
        }
        intent.putExtra("ClassRoomType", mData.get(position).getOriginalClassRoomType());
        startActivityForResult(intent, REQUEST_CODE_CLASSROOM);
    }

    /**
     * Sure closes the undo-classroom dialog and sends the request for its position; Cancel only
     * closes it.
     */
    private class undoClassroomListener implements View.OnClickListener {
        private int position;

        public undoClassroomListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
     * Attached only to Sure in showUndoChangeTeacherDialog, so it does not check the view ID: any
     * click closes the dialog and opens the teacher search.
     */
    private class undoChangeTeacherListener implements View.OnClickListener {
        private int positon = 0;

        public undoChangeTeacherListener(int position) {
            this.positon = position;
        }

        @Override
        public void onClick(View v) {
            madUndoChangeTeacher.cancel();
            goToChangeTeacher(positon);
        }
    }

    //撤销更换老师提示弹框
    private class undoChangeTeacherTipListener implements View.OnClickListener {
        /**
         * Attached only to Sure in showUndoChangeTeacherTipDialog; a click closes the dialog and
         * sends the undo-teacher request.
         */
        private int positon = 0;

        public undoChangeTeacherTipListener(int position) {
            this.positon = position;
        }

        @Override
        public void onClick(View v) {
            madUndoChangeTeacher.cancel();
            undoChangeTeacher(positon);
        }
    }

    /**
     * Used by showUndoStopClassDialog: Sure opens the search screen chosen from undoStopClassType,
     * and Cancel closes the shared dialog.
     */
    private class ChangeClassListener implements View.OnClickListener {
        private int position;

        public ChangeClassListener(int postition) {
            this.position = postition;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_schedule_dialog_stopclass_Cancel:
                    madChangeClass.cancel();
                    break;
                case R.id.tv_schedule_dialog_stopclass_Sure:
                    madChangeClass.cancel();
                    undoStopClassDialog(position);
                    break;
            }
        }
    }

    /**
     * Used by showUndoStopClassTipDialog: Sure sends the undo-stop request for its position, and
     * Cancel closes the shared dialog.
     */
    private class ChangeClassTipsListener implements View.OnClickListener {
        private int position;

        public ChangeClassTipsListener(int postition) {
            this.position = postition;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_schedule_dialog_stopclass_Cancel:
                    madChangeClass.cancel();
                    break;
                case R.id.tv_schedule_dialog_stopclass_Sure:
                    madChangeClass.cancel();
                    undoStopClass(position);
                    break;
            }
        }
    }

    /**
     * Returns true as soon as any row's ScheduleType parses to 32, and false for an empty list.
     * Example: types "1", "32", "5" stop the loop at index 1 and return true.
     */
    private boolean isShowConfirm(ArrayList<PushMessageManagerBean> data) {
        boolean result = false;
        for (int i = 0; i < data.size(); i++) {
            if (StringUtils.safeStringToInt(data.get(i).getScheduleType()) == 32) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Same request choice as onCreate, but on missing values it only shows a toast and does not
     * switch to the error view, so the list already on screen stays visible. All response parsers
     * call this after a successful change.
     */
    private void reloadView() {
        if (TextUtils.isEmpty(classDate) |
                TextUtils.isEmpty(Schedule.userid) |
                TextUtils.isEmpty(Schedule.SchoolID)
                ) {
            toast(R.string.operate_fail);
            return;
        }

        if (isFromWeekInfo) {
            if (TextUtils.isEmpty(classhourno)) {
                toast(R.string.operate_fail);
            } else {
                //请求网络请求
                String[] params = {Schedule.SchoolID, Schedule.userid, classDate, classhourno};
                String strParams = NetParamsUtils.getRequestPm(params);
                initWeekDetail(strParams);
            }
        } else {
            //请求网络请求
            String[] params = {Schedule.SchoolID, Schedule.userid, classDate};
            String strParams = NetParamsUtils.getRequestPm(params);
            initMonthDetail(strParams);
        }
    }

    /**
     * Shows the overlay with draw_error_view and hides the list; NoDataView below differs only in
     * using draw_nodata_view.
     */
    private void ErrorView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_error_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        lv_schedule_pushmessagedetail.setVisibility(View.GONE);
    }

    private void NoDataView() {
        rl_include_top_nodata.setVisibility(View.VISIBLE);
        tv_include_top_nodata.setCompoundDrawables(null, draw_nodata_view, null, null);
        tv_include_top_nodata.setVisibility(View.VISIBLE);
        lv_schedule_pushmessagedetail.setVisibility(View.GONE);
    }

    /**
     * Creates the dialog on first use and shows the same instance again after that; onDestroy
     * cancels it.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * 初始化数据
     */
    private void initWeekDetail(String params) {
        // The success consumer parses before dismissing the progress dialog. The failure consumer
        // dismisses it and shows the error view with the reload text.
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.teacherWeekDetail(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        initDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        initDataParse(null);
                        dismissProcessDialog();
                    }
                });

    }

    /**
     * Same flow as initWeekDetail, but calls teacherGetMonthDetail with the three-value params.
     */
    private void initMonthDetail(String params) {
        showProcessDialog();
        //加载Retrofit地址
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.teacherGetMonthDetail(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        initDataParse(string);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Passing null sends a failed request into initDataParse's empty-string
                        // branch, which shows the network-timeout view with reload text.
                        initDataParse(null);
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * Expects an object with an integer "error" and, when it is 0, "data.itemSchedule" as an array
     * of rows. An empty or null string gives the error view and timeout text; a nonzero error
     * gives the no-data view with a fetch-failed message; a missing itemSchedule or an empty array
     * gives the no-data view. Any exception, such as a missing "data" or "error" key, gives the
     * no-data view with parse-error text.
     */
    private void initDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为成功
                    JsonElement jsonelement = object.get("data").getAsJsonObject().get("itemSchedule");
                    if (jsonelement == null) {
                        NoDataView();
                        setReloadText(tv_include_top_nodata, R.string.schedule_pushmessage_nodata, R.string.onclick_to_reload_data);
                    } else {
                        ArrayList<PushMessageManagerBean> tmplist = WebApiUtil.getArrayList(jsonelement.toString(), PushMessageManagerBean.class);
                        if (tmplist.size() <= 0) {
                            NoDataView();
                            setReloadText(tv_include_top_nodata, R.string.schedule_pushmessage_nodata, R.string.onclick_to_reload_data);
                        } else {
                            // The confirm action is offered only when a type-32 row exists;
                            // otherwise it is removed with GONE.
                            boolean flag = isShowConfirm(tmplist);
                            if (flag) {
                                setRightTvVisible(View.VISIBLE);
                                setRightTvText(R.string.schedule_confirm);
                            } else {
                                setRightTvVisible(View.GONE);
                            }

                            // The rows are replaced only on a non-empty result, so every failure
                            // branch above leaves the old rows in mData, though the list view is
                            // hidden.
                            mData.clear();
                            mData.addAll(tmplist);
                            mtdsa.notifyDataSetChanged();
                            rl_include_top_nodata.setVisibility(View.GONE);
                            lv_schedule_pushmessagedetail.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    NoDataView();
                    setReloadText(tv_include_top_nodata, R.string.schedule_getdatafailed, R.string.onclick_to_reload_data);
                }

            } catch (Exception e) {
                NoDataView();
                setReloadText(tv_include_top_nodata, R.string.data_parse_error, R.string.onclick_to_reload_data);
                e.printStackTrace();

            }
        } else {
            ErrorView();
            setReloadText(tv_include_top_nodata, R.string.network_timeout, R.string.onclick_to_reload_data);
        }
    }

    //一键确认
    private void confirmClass(String params) {
        // Failure here only toasts; the list is not cleared and the error view is not shown.
        showProcessDialog();

        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.confirmCourse(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        confirmClassDataParse(string);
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

    //一键确认解析
    private void confirmClassDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    object.get("result").getAsString();
                    String flag = object.get("result").getAsString();
                    // On result "0" the button is hidden with INVISIBLE, then reloadView
                    // refetches, and initDataParse sets its visibility again from the new rows.
                    // Any other result, or a nonzero error, toasts the confirm-failed message.
                    if (flag != null && flag.equals("0")) {//确认成功
                        //讲确认按钮隐藏
                        setRightTvVisible(View.INVISIBLE);
                        reloadView();
                        // Set right after reloadView starts its request, so once this parse
                        // returns, finish reports result code 3 whether or not the reload
                        // succeeds.
                        isChangeed = true;
                    } else {
                        toast(R.string.schedule_course_confirm_failed);
                    }
                } else {
                    toast(R.string.schedule_course_confirm_failed);
                }
            } catch (Exception e) {
                toast(R.string.data_parse_error);
                e.printStackTrace();
            }
        } else {
            toast(R.string.network_no_network);
        }
    }


    //单节课确认
    private void confirmSingleClass(String params) {
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.confirmSingleCourse(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        confirmSingleClassDataParse(string);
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

    //单节课确认解析
    private void confirmSingleClassDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    String flag = object.get("result").getAsString();
                    if (flag != null && flag.equals("0")) {//确认成功
                        reloadView();
                    } else {
                        toast(R.string.schedule_course_confirm_failed);
                    }
                } else {
                    toast(R.string.schedule_course_confirm_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud", e.getMessage());
                toast(R.string.data_parse_error);
            }
        } else {
            toast(R.string.network_no_network);
        }
    }


    //终止上课
    private void stopClass(String params) {
        // Sent from StopClassListener after the user taps Sure; the result goes to
        // stopClassDataParse.
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.stopClass(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        stopClassDataParse(string);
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

    //终止上课解析
    private void stopClassDataParse(String string) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    String flag = object.get("result").getAsString();
                    if (flag != null && flag.equals("0")) {//终止上课
                        isChangeed = true;

                        reloadView();
                    } else {
                        toast(R.string.schedule_stopclass_failed);
                    }
                } else {
                    toast(R.string.schedule_stopclass_failed);
                }
            } catch (Exception e) {
                toast(R.string.data_parse_error);
                e.printStackTrace();
            }
        } else {
            toast(R.string.network_no_network);
        }
    }

    //撤销终止
    private void undoStopClass(String params, final int position) {
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undoStopClass(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        undoStopClassDataParse(string, position);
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

    //撤销终止解析
    private void undoStopClassDataParse(String string, int position) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    String flag = object.get("result").getAsString();

                    // The result is parsed as a number, unlike the other parsers, which compare it
                    // with the string "0".
                    int errortype = StringUtils.safeStringToInt(flag);
                    if (errortype == 0) {
                        // Undoing a stop reloads but does not set isChangeed, so it does not by
                        // itself change what finish returns.
                        reloadView();
                    } else if (errortype == 111) {
                        toast(R.string.schedule_undostop_teacherisusing_norest);
                    } else if (errortype == 112) {
                        toast(R.string.schedule_classroomusing_norest);
                    } else if (errortype == 113 | errortype == 114 | errortype == 115) {
                        toast(R.string.schedule_undostop_teacherandclassroomisusing);
                    } else if (errortype == 0x0079 | errortype == 0x007a | errortype == 0x007b) {
                        undoStopClassType = errortype;
                        showUndoStopClassDialog(position);
                    } else {
                        toast(R.string.schedule_undostopclass_failed);
                    }
                } else {
                    if (error == 111) {
                        toast(R.string.schedule_undostop_teacherisusing_norest);
                    } else if (error == 112) {
                        toast(R.string.schedule_classroomusing_norest);
                    } else if (error == 113 | error == 114 | error == 115) {
                        toast(R.string.schedule_undostop_teacherandclassroomisusing);
                    } else if (error == 0x0079 | error == 0x007a | error == 0x007b) {
                        undoStopClassType = error;
                        showUndoStopClassDialog(position);
                    } else {
                        toast(R.string.schedule_undostopclass_failed);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud", e.getMessage());
                toast(R.string.data_parse_error);
            }
        } else {
            toast(R.string.network_no_network);
        }
    }

    //取消调代课
    private void undoChangeTeacher(String params, final int position) {
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undochangeTeacher(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        undoChangeTeacherDataParse(string, position);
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

    //取消调代课解析
    private void undoChangeTeacherDataParse(String string, int position) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    String flag = object.get("result").getAsString();
                    if (flag != null && flag.equals("0")) {
                        isChangeed = true;
                        reloadView();
                    } else if (flag != null && flag.equals("5")) {
                        toast(R.string.schedule_teacherissupply);
                    } else if (flag != null && flag.equals("6")) {
                        showUndoChangeTeacherDialog(position);
                    } else {
                        toast(R.string.schedule_undochangeteacher_failed);
                    }
                } else {
                    if (error == 5) {
                        toast(R.string.schedule_teacherissupply);
                    } else if (error == 6) {
                        showUndoChangeTeacherDialog(position);
                    } else {
                        toast(R.string.schedule_undochangeteacher_failed);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud", e.getMessage());
                toast(R.string.data_parse_error);
            }
        } else {
            toast(R.string.network_no_network);
        }
    }

    //撤销更换教室
    private void undoChangeClassroom(String params, final int position) {
        showProcessDialog();
        //加载Retrofit地址
        retrofit2.Retrofit retrofit = RetrofitServiceManager.getRetrofit(Schedule.addreess);
        ScheduleStringLoader stringLoader = new ScheduleStringLoader(retrofit);
        stringLoader.undoChangeClassroom(params)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        undoChangeClassRoomDataParse(string, position);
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

    //撤销更换教室解析
    private void undoChangeClassRoomDataParse(String string, int position) {
        if (!TextUtils.isEmpty(string)) {
            try {
                JsonObject object = WebApiUtil.getResultNoDecode(string).getAsJsonObject();
                int error = object.get("error").getAsInt();
                if (error == 0) {
                    //0为正常
                    object = object.get("data").getAsJsonObject();
                    String flag = object.get("result").getAsString();


                    int errortype = StringUtils.safeStringToInt(flag);
                    if (errortype == 0) {
                        reloadView();
                    } else if (errortype == 7) {
                        toast(R.string.schedule_classroomisusing);
                    } else if (errortype == 8) {
                        // 0x007c is 124, so showUndoStopClassDialog takes its first branch.
                        // Because 124 is neither 0x0079 nor 0x007B, Sure in that dialog opens the
                        // classroom search with Opeate_Type 124.
                        undoStopClassType = 0x007c;
                        showUndoStopClassDialog(position);
                    } else {
                        toast(R.string.schedule_undo_changeclassroom_failed);
                    }
                } else {
                    if (error == 7) {
                        toast(R.string.schedule_classroomisusing);
                    } else if (error == 8) {
                        undoStopClassType = 0x007c;
                        showUndoStopClassDialog(position);
                    } else {
                        toast(R.string.schedule_undo_changeclassroom_failed);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("cloud", e.getMessage());
                toast(R.string.data_parse_error);
            }
        } else {
            toast(R.string.network_no_network);
        }

    }
}
