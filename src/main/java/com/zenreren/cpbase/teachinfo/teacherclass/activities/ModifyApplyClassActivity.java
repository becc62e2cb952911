/*
 * Edits a teaching class in one of two modes, chosen by the SourceType intent extra: 1 edits an
 * existing class and 2 edits a sign-up class. onCreate reads the extras and builds a list whose
 * header, held by ViewHolder, carries the form fields. reload then fetches the class detail, and
 * initDataParse writes it into the header, the ID fields and mData, and sets which fields are
 * editable through setComponent. mData backs ClassModifyAdapter. It changes when the student
 * chooser returns and when a row is removed, and modifyClass sends it as a comma-joined ID list
 * when the save button is pressed. A placeholder footer is added when the list starts out or
 * becomes empty through removal, and it is detached when entries arrive.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.schedule.teacherschedule.view.MulScrollView;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.stuscore.utils.PwDatePick;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ClassModifyAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassDetailForModifyBean;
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
 * View.OnClickListener here serves only the action bar buttons; header clicks go through
 * ViewHolder.viewOnClick instead.
 */
public class ModifyApplyClassActivity extends TeacherClassBaseActivity implements View.OnClickListener {
    @BindView(R.id.lv_teacher_class_modify_class)
    MulScrollView lvTeacherClassModifyClass;

    private int SourceType = -1;  //1教学班 2 报名
    /**
     * Read from the intent and -1 when absent. Values 2 and 3 block row removal and, in mode 2,
     * lock most fields; 1 unlocks them and lets the add button open the class chooser.
     */
    private int ClassStatue = -1;  //报名状态
    /**
     * Base address from AddressOperater; every request builds its Retrofit from it.
     */
    private String address;
    private int screenwid;
    private int screenhei;
    /**
     * Created once in initData and passed to ClassModifyAdapter. After that it is only changed in
     * place, by clear, add or remove, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean> mData;
    private ClassModifyAdapter classModifyAdapter;
    /**
     * Index into mData of the row picked for removal. onItemClick sets it and the confirm callback
     * reads it later.
     */
    private int currentPos = -1;
    private View footView;
    private ProDialog proDialog;
    private Unbinder unbinder;
    /**
     * Holds the detail-loading subscriptions so onDestroy can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in the ViewHolder constructor. It releases the header fields separately from unbinder,
     * which covers this activity's own bound list view.
     */
    private Unbinder viewHolderUnbinder;
    private ViewHolder viewHolder;
    /**
     * CourseNo, GlobalGrade and GradeID are filled from the server response in initDataParse, and
     * CouresClassID comes from the intent and is then overwritten there. modifyClass sends them
     * back, and GlobalGrade also goes to the student chooser.
     */
    private String CourseNo;
    private String GlobalGrade;
    private String GradeID;
    private String CouresClassID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_modify_class);
        // Binding has to come first: it fills lvTeacherClassModifyClass, which initView and the
        // footer code use.
        unbinder = ButterKnife.bind(this);
        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();
        SourceType = getIntent().getIntExtra("SourceType", -1);
        ClassStatue = getIntent().getIntExtra("ClassStatue", -1);
        CouresClassID = getIntent().getStringExtra("CouresClassID");
        setCenterTitle("修改教学班");
        setLeftEvent(this);
        initActionBar();
        // The order matters. initData creates mData before initView hands it to the adapter, and
        // reload comes last because its response writes into viewHolder and classModifyAdapter.
        initData();
        initView();
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending load callbacks from writing into views that are about to
        // be unbound.
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The header binding is released here as well, since unbinder does not cover it. Its
        // unbind throws if it runs twice, and this is the only place it is called.
        if (viewHolderUnbinder != null) {
            viewHolderUnbinder.unbind();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two action bar ids are handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.tvActionBarRight:
                modifyClass();
                break;
        }
    }

    private void reload() {
        // Mode 1 sends only the class ID and mode 2 also sends the school ID. Any other
        // SourceType, including the -1 default, loads nothing and leaves the form empty.
        if (SourceType == 1) {
            String[] arrayParams = new String[]{CouresClassID};
            String params = NetParamsUtils.getRequestPm(arrayParams);
            initClassInfo(params);
        } else if (SourceType == 2) {
            String[] arrayParams = new String[]{CouresClassID, CurrentUser.SchoolID};
            String params = NetParamsUtils.getRequestPm(arrayParams);
            initApplyClassInfo(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one viewOnClick uses for the class-or-student chooser in mode
        // 1. A non-empty ChooseStu list replaces mData outright, turning each chosen student's ID
        // and name into a new sign-up entry. An empty or missing list keeps the current entries.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            ArrayList<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = data.getParcelableArrayListExtra("ChooseStu");
            if (tmp != null && tmp.size() > 0) {
                mData.clear();
                for (OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean item : tmp) {
                    ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean bean = new ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean();
                    bean.setSignupID(item.getStuId());
                    bean.setSignupName(item.getStuName());
                    mData.add(bean);
                }
                // The placeholder footer goes away because the list now has rows.
                if (mData.size() > 0) {
                    hideFootView();
                }
                classModifyAdapter.notifyDataSetChanged();
            }
        }
    }

    public void includeOnClickReLoadData(View v) {
        // Reloads only while enableClicked, a flag from the base class, is true.
        if (enableClicked) {
            reload();
        }
    }

    /**
     * Holds the header form fields. It is an inner class so its click handler can read SourceType,
     * ClassStatue, GlobalGrade and mData and start activities from the outer screen.
     */
    class ViewHolder {
        @BindView(R.id.tv_list_item_teacher_class_modify_coursename)
        TextView tvListItemTeacherClassModifyCoursename;
        @BindView(R.id.et_list_item_teacher_class_modify_classname)
        EditText etListItemTeacherClassModifyClassname;
        @BindView(R.id.tv_list_item_teacher_class_modify_student_type)
        TextView tvListItemTeacherClassModifyStudentType;
        @BindView(R.id.et_list_item_teacher_class_modify_member_count)
        EditText etListItemTeacherClassModifyMemberCount;
        @BindView(R.id.tv_list_item_teacher_class_modify_starttime)
        TextView tvListItemTeacherClassModifyStarttime;
        @BindView(R.id.tv_list_item_teacher_class_modify_endtime)
        TextView tvListItemTeacherClassModifyEndtime;
        @BindView(R.id.et_list_item_teacher_class_modify_remark)
        EditText etListItemTeacherClassModifyRemark;
        @BindView(R.id.ll_list_item_teacher_class_modify_content)
        LinearLayout llListItemTeacherClassModifyContent;
        @BindView(R.id.iv_list_item_teacher_class_modify_add)
        ImageView ivListItemTeacherClassModifyAdd;
        @BindView(R.id.tv_list_item_teacher_class_modify_range_desc)
        TextView tvListItemTeacherClassModifyRangeDesc;
        @BindView(R.id.ll_list_item_teacher_class_modify_endtime)
        LinearLayout llListItemTeacherClassModifyEndtime;
        @BindView(R.id.ll_list_item_teacher_class_modify_starttime)
        LinearLayout llListItemTeacherClassModifyStarttime;

        ViewHolder(View view) {
            // Binding here assigns the outer viewHolderUnbinder. A second holder would overwrite
            // it, and the earlier binding could then no longer be unbound.
            viewHolderUnbinder = ButterKnife.bind(this, view);
        }

        @OnClick({R.id.ll_list_item_teacher_class_modify_starttime, R.id.tv_list_item_teacher_class_modify_starttime, R.id.ll_list_item_teacher_class_modify_endtime, R.id.tv_list_item_teacher_class_modify_endtime, R.id.iv_list_item_teacher_class_modify_add})
        @Optional
        public void viewOnClick(View view) {
            Intent intent = new Intent();
            // The start and end cases each cover both the row and its text, so either tap opens
            // the same picker.
            switch (view.getId()) {
                case R.id.ll_list_item_teacher_class_modify_starttime:
                case R.id.tv_list_item_teacher_class_modify_starttime:
                    showStartTimePw();
                    break;
                case R.id.ll_list_item_teacher_class_modify_endtime:
                case R.id.tv_list_item_teacher_class_modify_endtime:
                    showEndTimePw();
                    break;
                case R.id.iv_list_item_teacher_class_modify_add:
                    // Mode 2 with ClassStatue 1 opens ChooseClassActivity without waiting for a
                    // result. Mode 1 opens ChooseClassOrStudentActivity with the grade and the
                    // current entries and expects request code 4 back in onActivityResult. Any
                    // other combination does nothing.
                    if (SourceType == 2 && ClassStatue == 1) {
                        intent.setClass(view.getContext(), ChooseClassActivity.class);
                        startActivity(intent);
                    } else if (SourceType == 1) {
                        intent.setClass(view.getContext(), ChooseClassOrStudentActivity.class);
                        intent.putExtra("GlobalGrade", GlobalGrade);
                        intent.putParcelableArrayListExtra("ChooseObj", mData);
                        startActivityForResult(intent, 4);
                    }
                    break;
            }
        }
    }

    private void initActionBar() {
        // Turns the right action-bar text into the save button and routes it to onClick, which
        // runs modifyClass.
        TextView textView = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        textView.setText("保存");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
    }

    private void initData() {
        // Stores the screen size; screenhei is later passed to both date pickers.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwid = dm.widthPixels;
        screenhei = dm.heightPixels;
        mData = new ArrayList<>();
    }

    private void initView() {
        // The header is inflated without a parent and added before the adapter is set. In mode 1
        // its content row is hidden. The footer is added up front because mData is still empty at
        // this point.
        View headView = LayoutInflater.from(this).inflate(R.layout.list_head_teacher_class_modify_class, null);
        viewHolder = new ViewHolder(headView);
        if (SourceType == 1) {
            viewHolder.llListItemTeacherClassModifyContent.setVisibility(View.GONE);
        }
        lvTeacherClassModifyClass.addHeaderView(headView);
        addFootView();
        classModifyAdapter = new ClassModifyAdapter(this, mData, ClassStatue);
        lvTeacherClassModifyClass.setAdapter(classModifyAdapter);
        lvTeacherClassModifyClass.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows can be removed only when ClassStatue is not -1, 2 or 3.
            if (ClassStatue == -1 || ClassStatue == 2 || ClassStatue == 3)
                return;
            // Turns the list position into an mData index by subtracting the one header and then
            // the footer count. With no footer, position 1 maps to index 0 and position 3 maps to
            // index 2.
            currentPos = position - 1;
            int footcount = lvTeacherClassModifyClass.getFooterViewsCount();
            currentPos = currentPos - footcount;
            if (currentPos < 0 || mData.size() < currentPos) {
                return;
            }
            // The entry is removed only after the user confirms in the dialog, and the confirm
            // callback reads currentPos at that moment.
            WindowUtil.showSysAlertDialog(view.getContext(), "你确定要移除" + mData.get(currentPos).getSignupName() + "吗", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mData.remove(currentPos);
                    classModifyAdapter.notifyDataSetChanged();
                    // Once the last entry is removed, the placeholder footer is added back.
                    if (mData == null || mData.size() <= 0) {
                        addFootView();
                    }
                }
            });
        }
    };

    /**
     * 0 不可编辑
     * 1 可编辑
     */
    private void setComponent(int[] state) {
        // state holds six flags in a fixed order: class name, member count, start date, end date,
        // remark and add button. A 0 disables the field, or hides it for the add button, and any
        // other value enables it, so the array needs at least six entries. For example
        // {1,0,0,0,0,1} leaves only the class name editable and shows the add button.
        if (state[0] == 0) {
            viewHolder.etListItemTeacherClassModifyClassname.setEnabled(false);
        } else {
            viewHolder.etListItemTeacherClassModifyClassname.setEnabled(true);
        }
        if (state[1] == 0) {
            viewHolder.etListItemTeacherClassModifyMemberCount.setEnabled(false);
        } else {
            viewHolder.etListItemTeacherClassModifyMemberCount.setEnabled(true);
        }
        if (state[2] == 0) {
            viewHolder.tvListItemTeacherClassModifyStarttime.setEnabled(false);
            // Disabling a date also clears the compound drawables on its text, along with
            // disabling the row.
            viewHolder.tvListItemTeacherClassModifyStarttime.setCompoundDrawables(null, null, null, null);
            viewHolder.llListItemTeacherClassModifyStarttime.setEnabled(false);
        } else {
            viewHolder.llListItemTeacherClassModifyStarttime.setEnabled(true);
            viewHolder.tvListItemTeacherClassModifyStarttime.setEnabled(true);
        }
        if (state[3] == 0) {
            viewHolder.tvListItemTeacherClassModifyEndtime.setEnabled(false);
            viewHolder.tvListItemTeacherClassModifyEndtime.setCompoundDrawables(null, null, null, null);
            viewHolder.llListItemTeacherClassModifyEndtime.setEnabled(false);
        } else {
            viewHolder.llListItemTeacherClassModifyEndtime.setEnabled(true);
            viewHolder.tvListItemTeacherClassModifyEndtime.setEnabled(true);
        }
        if (state[4] == 0) {
            viewHolder.etListItemTeacherClassModifyRemark.setEnabled(false);
        } else {
            viewHolder.etListItemTeacherClassModifyRemark.setEnabled(true);
        }
        if (state[5] == 0) {
            // The add button is hidden with GONE rather than disabled, so the header loses its
            // space too.
            viewHolder.ivListItemTeacherClassModifyAdd.setVisibility(View.GONE);
        } else {
            viewHolder.ivListItemTeacherClassModifyAdd.setVisibility(View.VISIBLE);
            viewHolder.ivListItemTeacherClassModifyAdd.setEnabled(true);
        }
    }


    private void showStartTimePw() {
        viewHolder.tvListItemTeacherClassModifyStarttime.getText().toString();
        PwDatePick pwDatePick = new PwDatePick();
        // The picker is anchored on the start row. A confirmed date is written into the start text
        // in getDealTime's format.
        pwDatePick.showpopWindow(viewHolder.llListItemTeacherClassModifyStarttime, screenhei, -1, DimensionUtils.dip2px(this, 250), "", "", new PwDatePick.onDateListener() {
            @Override
            public void confirm(int year, int month, int dayOfMonth) {
                viewHolder.tvListItemTeacherClassModifyStarttime.setText(getDealTime(year, month, dayOfMonth));
            }
        }, false);
    }

    private void showEndTimePw() {
        // An end date can be picked only after a start date is set; otherwise the user gets a
        // prompt toast and no picker opens.
        if (TextUtils.isEmpty(viewHolder.tvListItemTeacherClassModifyStarttime.getText().toString())) {
            toast("请选择开始时间");
            return;
        }
        PwDatePick pwDatePick = new PwDatePick();
        pwDatePick.showpopWindow(viewHolder.llListItemTeacherClassModifyEndtime, screenhei, -1, DimensionUtils.dip2px(this, 250), "", "", new PwDatePick.onDateListener() {
            @Override
            public void confirm(int year, int month, int dayOfMonth) {
                viewHolder.tvListItemTeacherClassModifyEndtime.setText(getDealTime(year, month, dayOfMonth));
            }
        }, false);
    }

    private String getDealTime(int year, int month, int day) {
        // Builds year-MM-DD, zero-padding a month or day below 10: month 3 and day 7 give Y-03-07,
        // and month 11 and day 12 give Y-11-12. The year and month are written as received, with
        // no offset added.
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

    private void modifyClass() {
        // Checks the class name, then builds a positional parameter array for the current mode and
        // sends it. Nothing is sent when SourceType is neither 1 nor 2.
        String CourseClassName = viewHolder.etListItemTeacherClassModifyClassname.getText().toString();
        if (TextUtils.isEmpty(CourseClassName)) {
            toast("请输入班级名称");
        } else {
            // Accepts 0 to 30 characters made of underscore, hyphen, >, /, ASCII and full-width
            // parentheses, Latin letters, digits and CJK ideographs. A 31-character name or one
            // containing a space fails. An empty name never reaches this point because of the
            // check above.
            String pattern = "^[_\\->/()（）A-Za-z0-9\u4e00-\u9fa5]{0,30}$";
            boolean matches = Pattern.matches(pattern, CourseClassName);
            if (!matches) {
                toast("班级名称只能为30字符以内的字母，数字，汉字以及特殊符号" + "-_>/()（）");
                return;
            }
            if (SourceType == 1) {
                // Mode 1 sends the class ID, the encoded name, the course ID, the user ID and the
                // joined entry IDs, in that order.
                String[] arrayParam = new String[]{CouresClassID, Uri.encode(CourseClassName),
                        CourseNo, CurrentUser.UserID, reduceStuIDParms()};
                String params = NetParamsUtils.getRequestPm(arrayParam);
                modifyClassInfo(params);
            }
            if (SourceType == 2) {
                String LimitNum = "" + viewHolder.etListItemTeacherClassModifyMemberCount.getText().toString();
                String StartDate = viewHolder.tvListItemTeacherClassModifyStarttime.getText().toString();
                String EndDate = viewHolder.tvListItemTeacherClassModifyEndtime.getText().toString();
                String Remark = "" + viewHolder.etListItemTeacherClassModifyRemark.getText().toString();
                String CourseName = viewHolder.tvListItemTeacherClassModifyCoursename.getText().toString();
                // Mode 2 needs the course name shown in the header and the GradeID from the load.
                // initDataParse sets both, so saving before the load finishes stops here with a
                // toast.
                if (TextUtils.isEmpty(CourseName) || TextUtils.isEmpty(GradeID)) {
                    toast("参数为空无法修改教学班信息");
                    return;
                }
                // Free-text values are Uri-encoded, while LimitNum and the two dates are sent as
                // typed.
                String[] arrayParmas = new String[]{CouresClassID, Uri.encode(CourseClassName),
                        CourseNo, CurrentUser.UserID, reduceStuIDParms(), LimitNum,
                        StartDate, EndDate, Uri.encode(Remark), Uri.encode(CourseName), GradeID,
                        Uri.encode(CurrentUser.UserName)};
                String params = NetParamsUtils.getRequestPm(arrayParmas);
                modifyApplyClassInfo(params);
            }
        }
    }

    private String reduceStuIDParms() {
        // Joins each entry's SignupID with commas and cuts the trailing one: IDs 7 and 9 build
        // "7,9," and return "7,9". A null or empty list returns an empty string.
        StringBuilder sb = new StringBuilder();
        String s = "";
        if (mData != null && mData.size() > 0) {
            for (ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean item : mData) {
                sb.append(item.getSignupID()).append(",");
            }
            s = sb.toString().substring(0, sb.toString().length() - 1);
        }
        return s;
    }

    private void showProcessDialog() {
        // The dialog is created on the first call and shown again on later calls.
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


    private void initClassInfo(String parmas) {
        // Loads the detail in mode 1. The subscription goes into disposables so onDestroy can
        // cancel it. On success the response is parsed before the dialog closes; on error the
        // dialog closes and a toast is shown.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        disposables.add(teacherClassLoader.initHomePageClassInfoForModify(parmas).subscribe(new Consumer<ApplyClassDetailForModifyBean>() {
            @Override
            public void accept(ApplyClassDetailForModifyBean applyClassDetailForModifyBean) throws Exception {
                initDataParse(applyClassDetailForModifyBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("获取网络数据时发生了错误");
            }
        }));
    }

    private void initApplyClassInfo(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        // Loads the detail in mode 2, also tracked in disposables so it is cancelled on destroy.
        disposables.add(teacherClassLoader.getApplyClassInfoForModify(params).subscribe(new Consumer<ApplyClassDetailForModifyBean>() {
            @Override
            public void accept(ApplyClassDetailForModifyBean applyClassDetailForModifyBean) throws Exception {
                // Unlike initClassInfo, this path dismisses the dialog before parsing.
                dismissProcessDialog();
                initDataParse(applyClassDetailForModifyBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("获取网络数据时发生了错误");
            }
        }));
    }

    private void initDataParse(ApplyClassDetailForModifyBean applyClassDetailForModifyBean) {
        // A null response only shows a toast. Otherwise the bean goes through
        // ClassURLDecoderUtil.decode with utf-8 before any field is read. Then the IDs that
        // modifyClass later sends are taken from the response.
        if (applyClassDetailForModifyBean == null) {
            ToastUtil.toast(getApplicationContext(), "获取教学班信息失败");
        } else {
            ClassURLDecoderUtil.decode(applyClassDetailForModifyBean, "utf-8");
            ApplyClassDetailForModifyBean.DataBean.CourseListBean courseListBean = applyClassDetailForModifyBean.getData().getCourseList();
            CouresClassID = courseListBean.getClassID();
            CourseNo = courseListBean.getCourseID();
            GlobalGrade = courseListBean.getGlobalGrade();
            GradeID = courseListBean.getGradeID();
            viewHolder.tvListItemTeacherClassModifyCoursename.setText(courseListBean.getCourseName());
            viewHolder.tvListItemTeacherClassModifyEndtime.setText(courseListBean.getEndTime());
            viewHolder.etListItemTeacherClassModifyMemberCount.setText(courseListBean.getLimit());
            viewHolder.etListItemTeacherClassModifyClassname.setText(courseListBean.getClassName());
            viewHolder.tvListItemTeacherClassModifyStarttime.setText(courseListBean.getStartTime());
            viewHolder.etListItemTeacherClassModifyRemark.setText("" + courseListBean.getRemark());
            List<ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean> tmplist = applyClassDetailForModifyBean.getData().getCourseList().getSignupClassList();
            // Mode 1 allows only the class name and the add button. Mode 2 relabels two header
            // texts; ClassStatue 1 then enables everything, while 2 or 3 leave only the end date
            // and remark editable and hide the add button. Any other status keeps the layout's
            // default states.
            if (SourceType == 1) {
                setComponent(new int[]{1, 0, 0, 0, 0, 1});
            } else if (SourceType == 2) {
                viewHolder.tvListItemTeacherClassModifyStudentType.setText("学生报名");
                viewHolder.tvListItemTeacherClassModifyRangeDesc.setText("报名范围");
                if (ClassStatue == 1) {
                    setComponent(new int[]{1, 1, 1, 1, 1, 1});
                }
                if (ClassStatue == 2 || ClassStatue == 3) {
                    setComponent(new int[]{0, 0, 0, 1, 1, 0});
                }
            }
            // The server list replaces mData only when it is non-empty; otherwise the current
            // entries and the footer stay as they are.
            if (tmplist != null && tmplist.size() > 0) {
                hideFootView();
                mData.clear();
                mData.addAll(tmplist);
                classModifyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addFootView() {
        // A footer is added only when none is present, so repeated calls do not stack footers.
        if (lvTeacherClassModifyClass != null && lvTeacherClassModifyClass.getFooterViewsCount() <= 0) {
            footView = View.inflate(this, R.layout.include_iv_nodata, null);
            footView.findViewById(R.id.rl_include_top_nodata).setVisibility(View.VISIBLE);
            TextView textView = (TextView) footView.findViewById(R.id.tv_include_top_nodata);
            textView.setVisibility(View.VISIBLE);
            textView.setCompoundDrawables(null, draw_nodata_view, null, null);
            setReloadText(textView, R.string.no_classmate_data, R.string.onclick_to_reload_data);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenhei = dm.heightPixels;
            // The footer height is the screen height minus 330 dp. If dip2px turns 330 dp into 990
            // px, a 1920 px screen gives a 930 px footer.
            int hei = screenhei - DimensionUtils.dip2px(this, 330);
            footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hei));
            lvTeacherClassModifyClass.addFooterView(footView);
        }
    }

    private void hideFootView() {
        // Hides and detaches the footer. footView keeps the old view, and addFootView inflates a
        // fresh one the next time it is needed.
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
        lvTeacherClassModifyClass.removeFooterView(footView);
    }

    private void modifyClassInfo(String params) {
        // Saves in mode 1. modifyClassInfoDataParse decides whether the server accepted the
        // change, and a failed request only closes the dialog and shows a toast.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        teacherClassLoader.modifyHomepageClassInfo(params).subscribe(new Consumer<OperateBean>() {
            @Override
            public void accept(OperateBean operateBean) throws Exception {
                modifyClassInfoDataParse(operateBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("修改教学班信息失败");
            }
        });
    }

    private void modifyApplyClassInfo(String params) {
        // Saves in mode 2, with the same result handling as modifyClassInfo.
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        teacherClassLoader.modifyApplyClass(params).subscribe(new Consumer<OperateBean>() {
            @Override
            public void accept(OperateBean operateBean) throws Exception {
                modifyClassInfoDataParse(operateBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast("修改教学班信息失败");
            }
        });
    }

    private void modifyClassInfoDataParse(OperateBean operateBean) {
        // Success needs both the error field and the result field to parse to 0. Then RESULT_OK is
        // set and the screen closes. Any other value shows a failure toast and keeps the screen
        // open for another try.
        int errorCode = StringUtils.safeStringToInt(operateBean.getError());
        if (errorCode == 0) {
            int result = StringUtils.safeStringToInt(operateBean.getData().getResult());
            if (result == 0) {
                ToastUtil.toast(getApplicationContext(), "修改班级信息成功");
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.toast(getApplicationContext(), "修改班级信息失败");
            }

        } else {
            ToastUtil.toast(getApplicationContext(), "修改班级信息失败");
        }

    }
}
