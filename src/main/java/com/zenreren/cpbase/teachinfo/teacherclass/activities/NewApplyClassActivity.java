/*
 * Lets a teacher create a teaching class. On start it fetches a subject, course and grade tree for
 * the school into originSource. The header form then lets the user pick one level at a time from a
 * pop-up grid, and each pick is stored as an index in subjectPos, coursePos or gradlePos; choosing
 * a higher level resets the lower ones to -1. Two radio buttons select the creation mode,
 * teacher-assigned or student application, and the add icon opens a picker activity with request
 * code 4, whose result replaces the student list mData shown below the header. The toolbar confirm
 * button validates the form and sends a parameter array to the endpoint for the checked mode. A
 * server result of 0 sets RESULT_OK and closes the screen.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.schedule.teacherschedule.view.MulScrollView;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.stuscore.utils.PwDatePick;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.NewApplyClassAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.NewApplyClassChoosePopGridViewAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.AllOptionalSubjectAndCourseBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OperateBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassAndMemberBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.DimensionUtils;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ProDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

/**
 * 新建教学班的Activity
 */

public class NewApplyClassActivity extends TeacherClassBaseActivity implements View.OnClickListener {
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Holds the subject-and-course subscription so onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the first showProcessDialog call and reused after that.
     */
    private ProDialog proDialog;

    /**
     * Wraps the header form's widgets; built in initView before any handler can read it.
     */
    private ViewHolder viewHolder;

    /**
     * The pop-up chooser currently shown; kept so both an item tap and a tap on the tinted area
     * around the grid can dismiss it.
     */
    private PopupWindow mPwChoose;
    /**
     * Index into originSource of the chosen subject, or -1 when none is chosen; picking a new
     * subject resets coursePos and gradlePos to -1.
     */
    private int subjectPos = -1;
    /**
     * Index into the chosen subject's course list, or -1; picking a course resets gradlePos.
     */
    private int coursePos = -1;
    /**
     * Index into the chosen course's grade list, or -1. It is forced to 0 when the environment
     * type is 3 or 4.
     */
    private int gradlePos = -1;
    /**
     * Index into mData of the student the remove dialog refers to; it is the list position minus
     * one, which accounts for the header row.
     */
    private int currentPos = -1;

    /**
     * Read from the intent extra "EnvironmentType", defaulting to -1; the values 3 and 4 hide the
     * grade row and skip the grade check.
     */
    private int environmentType;//当前环境身份
    private int screenwid;//屏幕宽度
    /**
     * The screen height is passed to the date pickers and sets the chooser pop-up's height.
     */
    private int screenhei;//屏幕高度
    /**
     * Base address that every request in this screen hands to RetrofitServiceManager.
     */
    private String address;

    /**
     * Stays null until a fetch returns error code 0. The pickers and validators index into it with
     * the three positions.
     */
    private List<AllOptionalSubjectAndCourseBean.DataBean.SubjectListBean> originSource;
    /**
     * Students chosen for the class. The code clears and refills this same list, then notifies the
     * adapter built on it, and sends it to the picker screens as "NewChoosedObj".
     */
    private ArrayList<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> mData;
    private NewApplyClassAdapter newApplyClassAdapter;

    /**
     * Shows the header form as its first row and the chosen students after it, so item positions
     * are one higher than mData indexes.
     */
    @BindView(R.id.lv_teacher_class_newclas)
    MulScrollView lvTeacherClassNewclas;

    /**
     * The order here matters. The layout is set before binding. environmentType is read before
     * initView, which uses it to show or hide the grade row. The address is read before the fetch
     * that needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_class_newclass);
        unbinder = ButterKnife.bind(this);

        // Without this extra the value is -1, which leaves the grade row visible and makes a grade
        // required.
        environmentType = getIntent().getIntExtra("EnvironmentType", -1);

        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();

        setCenterTitle("自建教学班");
        setLeftEvent(this);
        initData();
        initView();
        initActionBar();

        // The subject-and-course request carries only the current school ID.
        String[] arrayParams = new String[]{CurrentUser.SchoolID};
        String params = NetParamsUtils.getRequestPm(arrayParams);

        getSubjectAndCourseData(params);
    }

    /**
     * Handles the toolbar: the left icon id closes the screen, and the right confirm text,
     * registered in initActionBar, starts class creation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.tvActionBarRight:
                addNewApplyClass();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the pending subject fetch from calling back into a destroyed screen. The
        // dialog is dismissed so its window does not outlive the activity, and unbind releases the
        // bound list view.
        super.onDestroy();
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void includeOnClickReLoadData(View view) {
        if (enableClicked) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 is used by chooseStu for both picker screens, and the result arrives in
        // the extra "ChooseStu". A missing or empty list leaves the current selection unchanged.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = data.getParcelableArrayListExtra("ChooseStu");
            if (tmp != null && tmp.size() > 0) {
                // Refilled in place so the adapter, which was built on this same list object, sees
                // the new students.
                mData.clear();
                mData.addAll(tmp);
                newApplyClassAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Reads the display size into the screen width and height fields before the pop-ups need
        // them.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;

        // Created here so initView, which runs after this method in onCreate, can build the
        // adapter on it.
        mData = new ArrayList<>();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        //从代码中加入HeadView
        View headView = LayoutInflater.from(this).inflate(R.layout.list_head_teacher_class_newclass, null);
        // The header is inflated without a parent, and ViewHolder binds its widgets. The remark
        // field gets a scrolling movement method so long text scrolls inside the field.
        viewHolder = new ViewHolder(headView);
        viewHolder.etListItemTeacherClassNewRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Adding the header shifts every student row down by one position, which removeItemClick
        // undoes.
        lvTeacherClassNewclas.addHeaderView(headView);

        // Product types 2 and 4 offer student application and check it by default; any other type
        // hides that option and its fields and checks teacher-assigned. setChecked does not fire
        // the click listeners, so mData is not cleared here.
        if (Constant.ProductType == 2 || Constant.ProductType == 4) {
            viewHolder.llListItemTeacherClassNewStuApplyContent.setVisibility(View.VISIBLE);
            viewHolder.rbtListItemTeacherClassNewStuApply.setVisibility(View.VISIBLE);
            viewHolder.rbtListItemTeacherClassNewStuApply.setChecked(true);
        } else {
            viewHolder.rbtListItemTeacherClassNewStuApply.setVisibility(View.GONE);
            viewHolder.llListItemTeacherClassNewStuApplyContent.setVisibility(View.GONE);
            viewHolder.rbtListItemTeacherClassNewTeacherOrder.setChecked(true);
        }

        // The grade row is hidden when the environment is 3 or 4.
        if (environmentType == 3 || environmentType == 4) {
            // This condition matches the validators, which skip the grade check and use grade
            // index 0 for these two environment types.
            viewHolder.llListItemTeacherClassNewSelectGradle.setVisibility(View.GONE);
        } else {
            viewHolder.llListItemTeacherClassNewSelectGradle.setVisibility(View.VISIBLE);
        }

        newApplyClassAdapter = new NewApplyClassAdapter(this, mData);
        lvTeacherClassNewclas.setAdapter(newApplyClassAdapter);
        // Tapping a student row asks whether to remove that student.
        lvTeacherClassNewclas.setOnItemClickListener(removeItemClick);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // The base class's toolbar supplies this text view; it becomes the confirm button and
        // routes to onClick.
        TextView textView = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        textView.setVisibility(View.VISIBLE);
        textView.setText("确认");
        textView.setOnClickListener(this);
    }

    /**
     * 展示开始时间选择控件
     */
    private void showStartTimePw() {
        String starTime = viewHolder.tvListItemTeacherClassNewStarttime.getText().toString();

        PwDatePick pwDatePick = new PwDatePick();
        // The picker is anchored on the start-time row and is 250dp tall. The chosen date is
        // written, formatted by getDealTime, into the start-time text, which later feeds the
        // application request.
        pwDatePick.showpopWindow(viewHolder.llListItemTeacherClassNewStarttime, screenhei,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dip2px(this, 250F),
                "", "",
                new PwDatePick.onDateListener() {
                    @Override
                    public void confirm(int year, int month, int dayOfMonth) {
                        viewHolder.tvListItemTeacherClassNewStarttime.setText(getDealTime(year, month, dayOfMonth));
                    }
                }, false);
    }

    /**
     * 展示结束时间选择控件
     */
    private void showEndTimePw() {
        // An end date can only be chosen after a start date; the current start text is passed to
        // the picker in the slot where the start picker passes an empty string.
        String startWeek = viewHolder.tvListItemTeacherClassNewStarttime.getText().toString();
        if (TextUtils.isEmpty(startWeek)) {
            toast("请选择开始时间");
            return;
        }

        PwDatePick pwDatePick = new PwDatePick();
        pwDatePick.showpopWindow(viewHolder.llTvListItemTeacherClassNewEndtime, screenhei,
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dip2px(this, 250F),
                "" + viewHolder.tvListItemTeacherClassNewStarttime.getText().toString(), "",
                new PwDatePick.onDateListener() {
                    @Override
                    public void confirm(int year, int month, int dayOfMonth) {
                        viewHolder.tvListItemTeacherClassNewEndtime.setText(getDealTime(year, month, dayOfMonth));
                    }
                }, false);
    }

    /**
     * Builds "year-month-day" and pads the month and day to two digits. For example, month 3 and
     * day 7 give "-03-07", while 11 and 25 stay as they are. The month is used exactly as the
     * picker reports it.
     */
    private String getDealTime(int year, int month, int day) {
        StringBuilder sb = new StringBuilder("");

        sb.append(year).append("-");

        if (month < 10) {
            sb.append(0).append(month).append("-");
        } else {
            sb.append(month).append("-");
        }

        if (day < 10) {
            sb.append(0).append(day);
        } else {
            sb.append(day);
        }

        return sb.toString();
    }

    private AdapterView.OnItemClickListener removeItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header form, so it maps to -1 and is ignored; tapping the first
            // student row, position 1, gives index 0.
            currentPos = position - 1;
            if (currentPos == -1) return;
            if (mData != null && mData.size() > 0) {
                // The prompt shows the student's name. On confirm the student at currentPos is
                // removed and the list redrawn.
                WindowUtil.showSysAlertDialog(view.getContext(), "你确定要移除" + mData.get(currentPos).getStuName() + "吗",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mData.remove(currentPos);
                                newApplyClassAdapter.notifyDataSetChanged();
                            }
                        });
            }
        }
    };

    /**
     * 跳转至选人界面
     */
    private void chooseStu() {
        // Checks the same fields as the submit paths, except that an empty name passes here,
        // because the pattern allows 0 to 30 characters. These are ASCII letters, digits, CJK
        // ideographs, underscore, hyphen, '>', '/', and ASCII or full-width parentheses.
        String CourseClassName = viewHolder.etListItemTeacherClassNewClassname.getText().toString().trim();
        String pattern = "^[_\\->/()（）A-Za-z0-9\u4e00-\u9fa5]{0,30}$";
        if (!Pattern.matches(pattern, CourseClassName)) {
            toast("班级名称只能为30字符以内的字母，数字，汉字以及特殊符号-_>/()（）");
            return;
        }

        if (subjectPos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择学科");
            return;
        }

        if (coursePos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择课程");
            return;
        }

        // A grade is required only outside environment types 3 and 4, where the grade row is
        // visible.
        if (environmentType != 3 && environmentType != 4) {
            if (gradlePos == -1) {
                ToastUtil.toast(getApplicationContext(), "请选择年级");
                return;
            }
        }

        // With the grade row hidden, the first grade of the course is used. This assignment stays
        // in gradlePos afterwards.
        if (environmentType == 3 || environmentType == 4) {
            gradlePos = 0;
        }

        List<AllOptionalSubjectAndCourseBean.DataBean.SubjectListBean.CourseListBean.GradeListBean> tmp = originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList();
        // Guards the grade index against the course's grade list. An empty list, or an index past
        // its end, shows a toast instead of opening a picker.
        if (gradlePos != -1 && tmp != null && tmp.size() > 0 && (gradlePos < tmp.size())) {
            String GlobalGrade = tmp.get(gradlePos).getGlobalGrade();

            Intent intent = new Intent();
            // The checked mode chooses the picker. Student application opens ChooseClassActivity
            // and teacher-assigned opens ChooseClassOrStudentActivity; both receive the current
            // students and the grade's GlobalGrade, and both return through request code 4.
            if (viewHolder.rbtListItemTeacherClassNewStuApply.isChecked()) {
                //学生报名
                intent.setClass(this, ChooseClassActivity.class);
                intent.putParcelableArrayListExtra("NewChoosedObj", mData);
                intent.putExtra("GlobalGrade", GlobalGrade);
                startActivityForResult(intent, 4);
            }

            if (viewHolder.rbtListItemTeacherClassNewTeacherOrder.isChecked()) {
                //教师指定
                intent.setClass(this, ChooseClassOrStudentActivity.class);
                intent.putParcelableArrayListExtra("NewChoosedObj", mData);
                intent.putExtra("GlobalGrade", GlobalGrade);
                startActivityForResult(intent, 4);
            }
        } else {
            toast("未获取到班级参数");
        }
    }

    /**
     * 选择框只能逐级选择
     *
     * @param Type 选择的是什么类型  1选择学科,2课程,3年级
     */
    private void showChoosePw(int Type, TextView tv) {
        // The soft keyboard is hidden first so it does not cover the pop-up. Type 1 lists
        // subjects, 2 lists courses of the chosen subject and 3 lists grades of the chosen course.
        // The checks below enforce that order, using the texts shown on screen.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);

        if (originSource == null || originSource.size() <= 0) {
            ToastUtil.toast(getApplicationContext(), "暂无可筛选数据");
            return;
        }

        String Subject = viewHolder.tvListItemTeacherClassNewSelectSubject.getText().toString();
        String Course = viewHolder.tvListItemTeacherClassNewSelectCourse.getText().toString();

        if (Type == 2 && TextUtils.isEmpty(Subject)) {
            toast("请选择学科");
            return;
        }

        if (Type == 3 && TextUtils.isEmpty(Subject)) {
            toast("请选择学科");
            return;
        }

        if (Type == 3 && TextUtils.isEmpty(Course)) {
            toast("请选择课程");
            return;
        }

        // loc[1] is the top of the tapped field on screen; the pop-up starts at its bottom edge.
        int[] loc = new int[2];
        tv.getLocationOnScreen(loc);

        LinearLayout ll = createLL();
        GridView gridView = (GridView) ll.getChildAt(0);
        gridView.setBackgroundColor(Color.WHITE);

        //为选项赋值
        List<String> itemData = new ArrayList<>();

        if (originSource != null || originSource.size() > 0) {
            if (Type == 1) {
                itemData.clear();
                for (int i = 0; i < originSource.size(); i++) {
                    itemData.add(originSource.get(i).getSubjectName());
                }
            }

            if (Type == 2 && subjectPos != -1) {
                itemData.clear();

                // A subject with no courses gives a toast and no pop-up.
                if (originSource.get(subjectPos).getCourseList() == null || originSource.get(subjectPos).getCourseList().size() <= 0) {
                    ToastUtil.toast(getApplicationContext(), "该学科下暂无课程可供选择");
                    return;
                }

                for (int i = 0; i < originSource.get(subjectPos).getCourseList().size(); i++) {
                    itemData.add(originSource.get(subjectPos).getCourseList().get(i).getCourseName());
                }
            }

            if (Type == 3 && subjectPos != -1 && coursePos != -1) {
                itemData.clear();

                // The same rule applies one level down: a course with no grades shows no pop-up.
                if (originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList() == null || originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList().size() <= 0) {
                    ToastUtil.toast(getApplicationContext(), "该学科的课程可无相应班级可供选择");
                    return;
                }

                for (int i = 0; i < originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList().size(); i++) {
                    itemData.add(originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList().get(i).getGlobalGradeName());
                }
            }
        }

        NewApplyClassChoosePopGridViewAdapter newApplyClassChoosePopGridViewAdapter = new NewApplyClassChoosePopGridViewAdapter(this, itemData);
        gridView.setAdapter(newApplyClassChoosePopGridViewAdapter);

        // The listener keeps the level type so a tap writes to the right field and index.
        gridView.setOnItemClickListener(new itemChoose(Type));

        // The pop-up fills the screen below the field. For example, a height of 1920, a field top
        // of 400 and a field height of 100 give a 1420-pixel pop-up shown at y 500.
        mPwChoose = WindowUtil.createWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, screenhei - tv.getHeight() - loc[1]);
        mPwChoose.showAtLocation(tv, Gravity.TOP, 0, loc[1] + tv.getHeight());
    }

    /**
     * Builds the pop-up content: a two-column grid inside a full-size tinted layout. Tapping the
     * tinted area outside the grid dismisses the pop-up.
     */
    private LinearLayout createLL() {
        LinearLayout ll = new LinearLayout(this);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setBackgroundColor(getColorSafety(R.color.color_7FB2B2B2));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(2);
        ll.addView(gridView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPwChoose != null)
                    mPwChoose.dismiss();
            }
        });

        return ll;
    }

    /**
     * 为控件设置颜色值
     *
     * @param ResId 颜色Id
     * @return 颜色值
     */
    private int getColorSafety(int ResId) {
        // From API 23 the theme-aware getColor overload is used, with no theme; older versions use
        // the single-argument form.
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(ResId, null);
        } else {
            color = getResources().getColor(ResId);
        }
        return color;
    }

    /**
     * 新建教学班入口函数
     */
    private void addNewApplyClass() {
        // Two separate checks rather than an else; each creation path runs its own validation and
        // request.
        if (viewHolder.rbtListItemTeacherClassNewStuApply.isChecked()) {
            addStuApplyNewClass();
        }

        if (viewHolder.rbtListItemTeacherClassNewTeacherOrder.isChecked()) {
            addTeacherOrderNewClass();
        }
    }

    /**
     * 教师指定方式创建班级
     */
    private void addTeacherOrderNewClass() {
        // Teacher-assigned creation validates in this order: non-empty name, name pattern,
        // subject, course, then grade. Each failure shows a toast and sends nothing.
        String CourseClassName = viewHolder.etListItemTeacherClassNewClassname.getText().toString().trim();
        if (TextUtils.isEmpty(CourseClassName)) {
            ToastUtil.toast(getApplicationContext(), "请输入班级名称");
            return;
        }

        String pattern = "^[_\\->/()（）A-Za-z0-9\u4e00-\u9fa5]{0,30}$";
        if (!Pattern.matches(pattern, CourseClassName)) {
            toast("班级名称只能为30字符以内的字母，数字，汉字以及特殊符号-_>/()（）");
            return;
        }

        if (subjectPos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择学科");
            return;
        }

        if (coursePos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择课程");
            return;
        }

        // The course ID is read as soon as subject and course are known, before the grade checks
        // that follow.
        String CourseNo = originSource.get(subjectPos).getCourseList().get(coursePos).getCourseID();
        if (environmentType != 3 && environmentType != 4) {
            if (gradlePos == -1) {
                ToastUtil.toast(getApplicationContext(), "请选择年级");
                return;
            }
        }

        if (environmentType == 3 || environmentType == 4) {
            gradlePos = 0;
        }

        List<AllOptionalSubjectAndCourseBean.DataBean.SubjectListBean.CourseListBean.GradeListBean> tmp = originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList();
        if (gradlePos != -1 && tmp != null && tmp.size() > 0 && (gradlePos < tmp.size())) {
            String GlobalGrade = tmp.get(gradlePos).getGlobalGrade();

            // Five values in a fixed order: class name, course ID, global grade, current user ID
            // and the comma-joined student IDs, which may be empty. NetParamsUtils packs them into
            // one request string.
            String[] arrayParams = new String[]{CourseClassName, CourseNo, GlobalGrade, CurrentUser.UserID,
                    reduceStuIDParms()};

            String params = NetParamsUtils.getRequestPm(arrayParams);
            addNewClass(params);
        } else {
            toast("未获取到班级参数");
        }
    }

    /**
     * 学生报名方式创建班级
     */
    private void addStuApplyNewClass() {
        // Student-application creation makes the same checks as the teacher-assigned path. It also
        // requires data for the chosen course, start and end dates, a course name and a grade ID.
        String CourseClassName = viewHolder.etListItemTeacherClassNewClassname.getText().toString().trim();
        if (TextUtils.isEmpty(CourseClassName)) {
            ToastUtil.toast(getApplicationContext(), "请输入班级名称");
            return;
        }

        String pattern = "^[_\\->/()（）A-Za-z0-9\u4e00-\u9fa5]{0,30}$";
        if (!Pattern.matches(pattern, CourseClassName)) {
            toast("班级名称只能为30字符以内的字母，数字，汉字以及特殊符号-_>/()（）");
            return;
        }

        if (subjectPos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择学科");
            return;
        }

        if (coursePos == -1) {
            ToastUtil.toast(getApplicationContext(), "请选择课程");
            return;
        }

        // Stops before indexing when the fetched data or the chosen course is missing.
        if (originSource == null || originSource.get(subjectPos).getCourseList() == null || originSource.get(subjectPos).getCourseList().get(coursePos) == null) {
            toast("参数为空无法新建教学班");
            return;
        }

        String CourseNo = originSource.get(subjectPos).getCourseList().get(coursePos).getCourseID();
        if (environmentType != 3 && environmentType != 4) {
            if (gradlePos == -1) {
                ToastUtil.toast(getApplicationContext(), "请选择年级");
                return;
            }
        }

        if (environmentType == 3 || environmentType == 4) {
            gradlePos = 0;
        }

        List<AllOptionalSubjectAndCourseBean.DataBean.SubjectListBean.CourseListBean.GradeListBean> tmp = originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList();
        if (gradlePos != -1 && tmp != null && tmp.size() > 0 && (gradlePos < tmp.size())) {
            String GlobalGrade = tmp.get(gradlePos).getGlobalGrade();

            String startTime = viewHolder.tvListItemTeacherClassNewStarttime.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                toast("请选择报名的开始时间");
                return;
            }

            String endTime = viewHolder.tvListItemTeacherClassNewEndtime.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                toast("请选择报名的结束时间");
                return;
            }

            // The remark is URL-encoded only when present; an empty remark is sent as an empty
            // string.
            String remark = viewHolder.etListItemTeacherClassNewRemark.getText().toString();
            if (!TextUtils.isEmpty(remark)) {
                remark = Uri.encode(remark);
            }

            String CourseName = originSource.get(subjectPos).getCourseList().get(coursePos).getCourseName();
            String GradeID = tmp.get(gradlePos).getGradeID();

            if (TextUtils.isEmpty(CourseName) || TextUtils.isEmpty(GradeID)) {
                toast("参数为空无法新建教学班");
                return;
            }

            // An empty limit field is filled with "0" on screen, and that text is what gets sent.
            if (TextUtils.isEmpty(viewHolder.etListItemTeacherClassNewApplyLimit.getText().toString())) {
                viewHolder.etListItemTeacherClassNewApplyLimit.setText("0");
            }

            // Twelve values in a fixed order. The name, course ID, grade and user ID come first,
            // then the encoded user name, remark, limit, start and end dates and student IDs, and
            // last the encoded course name and grade ID.
            String[] arrayParams = new String[]{CourseClassName, CourseNo, GlobalGrade, CurrentUser.UserID,
                    Uri.encode(CurrentUser.UserName),
                    "" + remark, "" + viewHolder.etListItemTeacherClassNewApplyLimit.getText().toString(), startTime, endTime, reduceStuIDParms(),
                    Uri.encode(CourseName), GradeID};

            String params = NetParamsUtils.getRequestPm(arrayParams);
            addStuApplyNewClass(params);
        } else {
            toast("未获取到班级参数");
        }
    }

    /**
     * Applies a tap in the chooser to the level given at construction: 1 subject, 2 course, 3
     * grade.
     */
    private class itemChoose implements android.widget.AdapterView.OnItemClickListener {
        private int type;

        public itemChoose(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPwChoose != null)
                mPwChoose.dismiss();

            // A new subject clears the course and grade indexes and texts, so stale indexes never
            // point into another subject's lists.
            if (type == 1) {
                viewHolder.tvListItemTeacherClassNewSelectSubject.setText(originSource.get(position).getSubjectName());
                subjectPos = position;
                coursePos = -1;
                gradlePos = -1;

                viewHolder.tvListItemTeacherClassNewSelectCourse.setText("");
                viewHolder.tvListItemTeacherClassNewSelectGradle.setText("");
            }

            // A new course clears only the grade.
            if (type == 2) {
                viewHolder.tvListItemTeacherClassNewSelectCourse.setText(originSource.get(subjectPos).getCourseList().get(position).getCourseName());
                coursePos = position;
                gradlePos = -1;

                viewHolder.tvListItemTeacherClassNewSelectGradle.setText("");
            }

            if (type == 3) {
                viewHolder.tvListItemTeacherClassNewSelectGradle.setText(originSource.get(subjectPos).getCourseList().get(coursePos).getGradeList().get(position).getGlobalGradeName());
                gradlePos = position;
            }
        }
    }

    /**
     * 将选择的学生ID包装成字符串形式
     */
    private String reduceStuIDParms() {
        // Joins student IDs with commas and drops the trailing one. IDs 12 and 34 build "12,34,"
        // and return "12,34". An empty or null list returns "", which also keeps the substring
        // call from running on an empty builder.
        StringBuilder sb = new StringBuilder();

        if (mData == null || mData.size() <= 0) return "";

        for (OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean item : mData) {
            sb.append(item.getStuId()).append(",");
        }

        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * 显示等待框
     */
    private void showProcessDialog() {
        // Creates the dialog on first use and shows the same instance again afterwards.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * 取消等待框
     */
    private void dismissProcessDialog() {
        // Dismisses only a dialog that exists and is showing, so it is harmless from onDestroy or
        // when no request ran.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * Inner, non-static holder for the header form, so its click handler can call the activity's
     * methods and fields directly.
     */
    public class ViewHolder {
        @BindView(R.id.et_list_item_teacher_class_new_classname)
        EditText etListItemTeacherClassNewClassname;
        @BindView(R.id.tv_list_item_teacher_class_new_select_subject)
        TextView tvListItemTeacherClassNewSelectSubject;
        @BindView(R.id.tv_list_item_teacher_class_new_select_course)
        TextView tvListItemTeacherClassNewSelectCourse;
        @BindView(R.id.tv_list_item_teacher_class_new_select_gradle)
        TextView tvListItemTeacherClassNewSelectGradle;
        @BindView(R.id.ll_list_item_teacher_class_new_select_gradle)
        LinearLayout llListItemTeacherClassNewSelectGradle;
        @BindView(R.id.rbt_list_item_teacher_class_new_teacher_order)
        RadioButton rbtListItemTeacherClassNewTeacherOrder;
        @BindView(R.id.rbt_list_item_teacher_class_new_stu_apply)
        RadioButton rbtListItemTeacherClassNewStuApply;
        @BindView(R.id.rg_list_item_teacher_class_new_create_type)
        RadioGroup rgListItemTeacherClassNewCreateType;
        @BindView(R.id.et_list_item_teacher_class_new_apply_limit)
        EditText etListItemTeacherClassNewApplyLimit;
        @BindView(R.id.tv_list_item_teacher_class_new_starttime)
        TextView tvListItemTeacherClassNewStarttime;
        @BindView(R.id.ll_list_item_teacher_class_new_starttime)
        LinearLayout llListItemTeacherClassNewStarttime;
        @BindView(R.id.tv_list_item_teacher_class_new_endtime)
        TextView tvListItemTeacherClassNewEndtime;
        @BindView(R.id.ll_tv_list_item_teacher_class_new_endtime)
        LinearLayout llTvListItemTeacherClassNewEndtime;
        @BindView(R.id.et_list_item_teacher_class_new_remark)
        EditText etListItemTeacherClassNewRemark;
        @BindView(R.id.ll_list_item_teacher_class_new_stu_apply_content)
        LinearLayout llListItemTeacherClassNewStuApplyContent;
        @BindView(R.id.iv_list_item_teacher_class_new_add)
        ImageView ivListItemTeacherClassNewAdd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // A hardware Enter key event on the remark field is reported as handled. The soft
            // keyboard's action buttons and all other events get false.
            etListItemTeacherClassNewRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // event is null for soft keyboard action buttons
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
        }

        @OnClick({R.id.iv_list_item_teacher_class_new_add,
                R.id.tv_list_item_teacher_class_new_select_subject,
                R.id.tv_list_item_teacher_class_new_select_course,
                R.id.ll_list_item_teacher_class_new_select_gradle,
                R.id.rbt_list_item_teacher_class_new_teacher_order,
                R.id.rbt_list_item_teacher_class_new_stu_apply,
                R.id.ll_list_item_teacher_class_new_starttime,
                R.id.ll_tv_list_item_teacher_class_new_endtime
        })
        public void viewHolderOnClick(View view) {
            // The switch selects the action by the tapped view's id.
            switch (view.getId()) {
                case R.id.tv_list_item_teacher_class_new_select_subject:
                    showChoosePw(1, viewHolder.tvListItemTeacherClassNewSelectSubject);
                    break;

                case R.id.tv_list_item_teacher_class_new_select_course:
                    showChoosePw(2, viewHolder.tvListItemTeacherClassNewSelectCourse);
                    break;

                case R.id.ll_list_item_teacher_class_new_select_gradle:
                    showChoosePw(3, viewHolder.tvListItemTeacherClassNewSelectGradle);
                    break;

                // Switching mode empties the chosen students and hides or shows the application
                // fields. Because this runs on every tap, tapping the already-checked button also
                // clears the list.
                case R.id.rbt_list_item_teacher_class_new_teacher_order:
                    viewHolder.llListItemTeacherClassNewStuApplyContent.setVisibility(View.GONE);
                    if (mData != null) {
                        mData.clear();
                        newApplyClassAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.rbt_list_item_teacher_class_new_stu_apply:
                    viewHolder.llListItemTeacherClassNewStuApplyContent.setVisibility(View.VISIBLE);
                    if (mData != null) {
                        mData.clear();
                        newApplyClassAdapter.notifyDataSetChanged();
                    }
                    break;

                case R.id.ll_list_item_teacher_class_new_starttime:
                case R.id.tv_list_item_teacher_class_new_starttime:
                    // The keyboard is hidden before the date picker opens.
                    hideKeyboard();
                    showStartTimePw();
                    break;
                case R.id.ll_tv_list_item_teacher_class_new_endtime:
                case R.id.tv_list_item_teacher_class_new_endtime:
                    hideKeyboard();
                    showEndTimePw();
                    break;

                // Opens the student picker for the current mode after validating the form.
                case R.id.iv_list_item_teacher_class_new_add:
                    chooseStu();
                    break;

            }
        }
    }

    /**
     * 获取学科和课程数据
     */
    private void getSubjectAndCourseData(String params) {
        // Shows the wait dialog, builds a Retrofit client for the base address and subscribes. On
        // success the response is parsed before the dialog closes; on error a toast is shown. The
        // subscription is added to disposables.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);

        disposables.add(teacherClassLoader.getAllOptionSubjectAndCourse(params)
                .subscribe(new Consumer<AllOptionalSubjectAndCourseBean>() {
                    @Override
                    public void accept(AllOptionalSubjectAndCourseBean allOptionalSubjectAndCourseBean) throws Exception {
                        getSubjectAndCourseDataParse(allOptionalSubjectAndCourseBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("获取网络数据发生了错误");
                    }
                }));
    }

    /**
     * 学科和课程安全解析
     */
    private void getSubjectAndCourseDataParse(AllOptionalSubjectAndCourseBean Bean) {
        // The bean is passed to ClassURLDecoderUtil.decode with "utf-8" before its fields are
        // read. Error code 0 stores the subject list, any other code shows a toast, and a null
        // bean changes nothing.
        if (Bean != null) {
            ClassURLDecoderUtil.decode(Bean, "utf-8");
            int errorCode = StringUtils.safeStringToInt(Bean.getError());
            if (errorCode == 0) {
                originSource = Bean.getData().getSubjectList();
            } else {
                toast("获取学科和课程数据失败");
            }
        }
    }

    /**
     * 创建新的教学班
     *
     * @param params 参数
     */
    private void addNewClass(String params) {
        // Sends the teacher-assigned parameters; the outcome is handled by operateDataParse, and a
        // failure closes the dialog and shows a toast.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);

        teacherClassLoader.addNewClass(params)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean operateBean) throws Exception {
                        operateDataParse(operateBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast("新建教学班失败");
                    }
                });
    }

    /**
     * 学生报名方式创建班级的方法
     */
    private void addStuApplyNewClass(String params) {
        // Overload taking the packed parameters; it sends them to the student-application endpoint
        // and handles the response the same way as addNewClass.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);

        teacherClassLoader.addStuApplyNewClass(params)
                .subscribe(new Consumer<OperateBean>() {
                    @Override
                    public void accept(OperateBean operateBean) throws Exception {
                        operateDataParse(operateBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("新建教学班失败");
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * 新建教学班安全解析
     */
    private void operateDataParse(OperateBean operateBean) {
        // Reads the outcome of either creation request. Error 0 with result 0 shows success, sets
        // RESULT_OK and closes the screen; result 1 reports bad parameters, result 5 a duplicate
        // class name, and anything else a generic failure.
        if (operateBean == null) {
            ToastUtil.toast(getApplicationContext(), "新增教学班失败");
            return;
        }

        int errorCode = StringUtils.safeStringToInt(operateBean.getError());

        if (errorCode == 0) {
            int result = StringUtils.safeStringToInt(operateBean.getData().getResult());

            if (result == 0) {
                ToastUtil.toast(getApplicationContext(), "新增教学班成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else if (result == 1) {
                ToastUtil.toast(getApplicationContext(), "新增教学班失败,参数传递有误");
            } else if (result == 5) {
                ToastUtil.toast(getApplicationContext(), "新增教学班失败,教学班名称重复");
            } else {
                ToastUtil.toast(getApplicationContext(), "新增教学班失败");
            }
        } else {
            ToastUtil.toast(getApplicationContext(), "新增教学班失败");
        }
    }
}
