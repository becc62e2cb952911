/*
 * Lets a teacher pick students, grouped by class, and hands the chosen students back to the
 * calling screen. onCreate reads a grade and two lists of already-chosen students from the intent,
 * then requests the selectable classes and their members. The parsed classes become originSource,
 * which holds every selection flag; selectSource pre-ticks the earlier choices, and
 * reloadGroupData shows the class list. The breadcrumb DirView switches between the class list and
 * one class's members, and mData is rebuilt from originSource at each level. Confirming collects
 * the ticked members into the "ChooseStu" result.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ChooseClassOrStudentAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassDetailForModifyBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassAndMemberBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassOrStuBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.cpbase.view.SideBar;
import com.zenreren.realtime.commumication.crowd.utils.SortUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 选择学生
 */
public class ChooseClassOrStudentActivity extends TeacherClassBaseActivity implements View.OnClickListener {
    @BindView(R.id.lv_teacher_class_chooseobj)
    ListView lvTeacherClassChooseobj;
    @BindView(R.id.fl_teacher_class_chooseobj)
    FrameLayout flTeacherClassChooseobj;
    @BindView(R.id.rl_include_top_nodata)
    RelativeLayout rlIncludeTopNodata;
    @BindView(R.id.dirView)
    DirView dirView;
    @BindView(R.id.tv_include_top_nodata)
    TextView tvIncludeTopNodata;
    @BindView(R.id.sidebar_teacherclass_member)
    SideBar sidebarTeacherclassMember;
    @BindView(R.id.grayView)
    View grayView;


    /**
     * Classes with their member lists as returned by the server; the class and member selection
     * flags here are what the result is built from.
     */
    private List<OptionalClassAndMemberBean.DataBean.ClassListBean> originSource;
    /**
     * Rows the adapter shows: either one row per class or one row per member of the opened class.
     * Positions match originSource indices at either level.
     */
    private List<OptionalClassOrStuBean> mData;
    private String GlobalGrade;
    /**
     * Earlier choices from the intent, matched to members by comparing SignupID with stuId.
     */
    private ArrayList<ApplyClassDetailForModifyBean.DataBean.CourseListBean.SignupClassListBean> choosedObj;
    /**
     * Further earlier choices from the intent, matched to members by stuId.
     */
    private ArrayList<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> NewChoosedObj;
    /**
     * Index in originSource of the class whose members are shown; stays -1 until showGroupMember
     * opens a class.
     */
    private int selectGroupPosition = -1;

    private String address;
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ChooseClassOrStudentAdapter chooseClassOrStudentAdapter;

    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_chooseobject);
        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();
        unbinder = ButterKnife.bind(this);

        setCenterTitle("选择学生");
        setLeftEvent(this);

        initView();
        initActionBar();
        // initData runs before the response can arrive, so originSource is an empty list rather
        // than null until data loads.
        initData();
        GlobalGrade = getIntent().getStringExtra("GlobalGrade");
        choosedObj = getIntent().getParcelableArrayListExtra("ChooseObj");
        NewChoosedObj = getIntent().getParcelableArrayListExtra("NewChoosedObj");
        // Without a grade the request is skipped and the screen stays empty after the toast.
        if (TextUtils.isEmpty(GlobalGrade)) {
            ToastUtil.toast(getApplicationContext(), "传递参数有误,初始化失败");
        } else {
            reload();
        }
    }

    /**
     * Applies the intent's earlier choices to freshly loaded data by only setting flags, never
     * clearing them. Each member whose stuId matches an entry is ticked, and a class is ticked
     * once all of its members are ticked. For example, a class of 3 with 2 matches keeps its class
     * flag off, and with 3 matches it is turned on. The same pass runs once for choosedObj and
     * once for NewChoosedObj.
     */
    private void selectSource() {
        if (originSource != null && originSource.size() > 0) {
            if (choosedObj != null && choosedObj.size() > 0) {
                for (int i = 0; i < originSource.size(); i++) {
                    for (int j = 0; j < choosedObj.size(); j++) {
                        String ID = choosedObj.get(j).getSignupID();
                        List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = originSource.get(i).getClassMemberList();
                        if (tmp != null && tmp.size() > 0) {
                            for (int k = 0; k < originSource.get(i).getClassMemberList().size(); k++) {
                                if (ID.equals(tmp.get(k).getStuId())) {
                                    originSource.get(i).getClassMemberList().get(k).setSelected(true);
                                }
                            }
                        }
                    }
                    // The all-members check runs per class after every earlier ID has been tried
                    // against it.
                    List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> origintmp = originSource.get(i).getClassMemberList();
                    if (origintmp != null && origintmp.size() > 0) {
                        boolean isAllSelected = true;
                        for (int h = 0; h < origintmp.size(); h++) {
                            if (!origintmp.get(h).isSelected()) {
                                isAllSelected = false;
                            }
                        }
                        if (isAllSelected) {
                            originSource.get(i).setSelected(true);
                        }
                    }
                }
            }
            // Same pass as above, but the IDs come from the member objects' stuId.
            if (NewChoosedObj != null && NewChoosedObj.size() > 0) {
                for (int i = 0; i < originSource.size(); i++) {
                    for (int j = 0; j < NewChoosedObj.size(); j++) {
                        String ID = NewChoosedObj.get(j).getStuId();
                        List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = originSource.get(i).getClassMemberList();
                        if (tmp != null && tmp.size() > 0) {
                            for (int k = 0; k < originSource.get(i).getClassMemberList().size(); k++) {
                                if (ID.equals(tmp.get(k).getStuId())) {
                                    originSource.get(i).getClassMemberList().get(k).setSelected(true);
                                }
                            }
                        }
                    }
                    List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> origintmp = originSource.get(i).getClassMemberList();
                    if (origintmp != null && origintmp.size() > 0) {
                        boolean isAllSelected = true;
                        for (int h = 0; h < origintmp.size(); h++) {
                            if (!origintmp.get(h).isSelected()) {
                                isAllSelected = false;
                            }
                        }
                        if (isAllSelected) {
                            originSource.get(i).setSelected(true);
                        }
                    }
                }
            }
        }
    }

    private void reload() {
        // Request parameters are school, grade and a fixed "2", combined by NetParamsUtils into
        // one parameter string.
        String[] arrayParams = {CurrentUser.SchoolID, "" + GlobalGrade, "2"};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getAllOptionalClassAndMember(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request so its callbacks do not touch views after the
        // activity is gone.
        disposables.dispose();
        dismissProcessDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initData() {
        originSource = new ArrayList<>();
    }

    private void initView() {
        mData = new ArrayList<>();
        // The adapter keeps the mData list itself; later code clears and refills that same list
        // and then notifies, so mData must never be reassigned.
        chooseClassOrStudentAdapter = new ChooseClassOrStudentAdapter(this, mData);
        lvTeacherClassChooseobj.setAdapter(chooseClassOrStudentAdapter);
        // Root breadcrumb; opening a class adds a second item, so the breadcrumb is one or two
        // items deep.
        dirView.addTextItem("选择学生");
        dirView.setOnDirClickListener(new DirView.OnDirClickListener() {
            @Override
            public void onItem(int index) {
                // Only tapping the root while a class is open does anything: it rebuilds the class
                // list and drops the class item from the breadcrumb.
                if (dirView.getItemCount() > 1) {
                    if (index == 0) {
                        reloadGroupData();
                        dirView.removeLastItem();
                    }
                }
            }
        });
        sidebarTeacherclassMember.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = chooseClassOrStudentAdapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no row starts with the touched letter; the list is
                // then left where it is.
                if (position != -1) {
                    lvTeacherClassChooseobj.setSelection(position);
                }
            }
        });
    }

    private void initActionBar() {
        TextView textView = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        textView.setText("确定");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        TextView tvLeft = (TextView) toolbar.findViewById(R.id.tvActionbarLeft);
        tvLeft.setText("取消");
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(this);
        // The icon is hidden in favour of the "取消" text, though onClick still treats both as
        // cancel.
        toolbar.findViewById(R.id.ivActionBarLeft).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActionBarRight:
                showConfirmDialog();
                break;
            case R.id.ivActionBarLeft:
            case R.id.tvActionbarLeft:
                finish();
                break;
        }
    }

    private void showConfirmDialog() {
        // The guard checks only that class data has loaded; if nothing is ticked, loadData still
        // returns an empty list.
        if (originSource != null && originSource.size() > 0) {
            WindowUtil.showSysAlertDialog(this, "你确定要选择这些学生吗", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadData();
                }
            });
        } else {
            toast("您尚未选择任何对象");
        }
    }

    /**
     * Flattens the selection into members. A ticked class contributes every member, and otherwise
     * only its ticked members are added. For example, class A ticked with 30 members plus 2 ticked
     * members of class B gives 32 entries. Classes without a member list are skipped.
     */
    private void loadData() {
        Intent data = new Intent();
        ArrayList<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = new ArrayList<>();
        for (int i = 0; i < originSource.size(); i++) {
            if (originSource.get(i).getClassMemberList() == null) {
                continue;
            }
            if (originSource.get(i).isSelected()) {
                tmp.addAll(originSource.get(i).getClassMemberList());
            } else {
                List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> memberlist = originSource.get(i).getClassMemberList();
                for (int j = 0; j < memberlist.size(); j++) {
                    if (memberlist.get(j).isSelected()) {
                        tmp.add(memberlist.get(j));
                    }
                }
            }
        }
        // The caller reads the result under "ChooseStu" together with RESULT_OK.
        data.putParcelableArrayListExtra("ChooseStu", tmp);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Public so it can be bound from outside this class; enableClicked comes from the base
     * activity and gates repeated reloads.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            reload();
        }
    }


    /**
     * Builds a summary in which a ticked class appears as a single group entry instead of its
     * members, and opens ChoosedObjActivity with request code 1, the code onActivityResult
     * matches.
     */
    private void goToChoosedObj() {
        Intent intent = new Intent();
        intent.setClass(this, ChoosedObjActivity.class);
        ArrayList<OptionalClassOrStuBean> chooseList = new ArrayList<>();
        for (int i = 0; i < originSource.size(); i++) {
            if (originSource.get(i).isSelected()) {
                OptionalClassOrStuBean bean = new OptionalClassOrStuBean();
                bean.setName(originSource.get(i).getClassName());
                bean.setID(originSource.get(i).getClassID());
                bean.setGroup(true);
                chooseList.add(bean);
            } else {
                List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> memberlist = originSource.get(i).getClassMemberList();
                for (int j = 0; j < memberlist.size(); j++) {
                    if (memberlist.get(j).isSelected()) {
                        OptionalClassOrStuBean bean = new OptionalClassOrStuBean();
                        bean.setID(memberlist.get(j).getStuId());
                        bean.setName(memberlist.get(j).getStuName());
                        bean.setPhotoUrl(memberlist.get(j).getStuPhotoUrl());
                        bean.setGroup(false);
                        chooseList.add(bean);
                    }
                }
            }
        }
        intent.putParcelableArrayListExtra("ChoosedObj", chooseList);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each entry returned under "ChoosedObj" has its selection cleared in originSource. Then
        // the visible level is redrawn: the class list at breadcrumb depth 1, or the open class's
        // members at depth 2.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<OptionalClassOrStuBean> listdata = data != null ? data.<OptionalClassOrStuBean>getParcelableArrayListExtra("ChoosedObj") : null;
            if (listdata != null && listdata.size() > 0) {
                for (int i = 0; i < listdata.size(); i++) {
                    rebuildOriginSource(listdata.get(i).getID(), listdata.get(i).isGroup());
                    if (dirView.getItemCount() == 1) {
                        reloadGroupData();
                    }
                    if (dirView.getItemCount() == 2) {
                        reloadMemberData(selectGroupPosition);
                    }
                }
            }
        }
    }

    /**
     * Clears a selection by ID across all classes. For a group ID, the class flag and all of its
     * members are cleared. For a member ID, the member is cleared and so is its class flag, since
     * that class is no longer fully ticked. A student listed in several classes is cleared in
     * each.
     */
    private void rebuildOriginSource(String ID, boolean isGroup) {
        for (int i = 0; i < originSource.size(); i++) {
            if (isGroup) {
                if (ID.equals(originSource.get(i).getClassID())) {
                    originSource.get(i).setSelected(false);
                    for (int k = 0; k < originSource.get(i).getClassMemberList().size(); k++) {
                        originSource.get(i).getClassMemberList().get(k).setSelected(false);
                    }
                }
            } else {
                List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmplist = originSource.get(i).getClassMemberList();
                for (int j = 0; j < tmplist.size(); j++) {
                    if (ID.equals(tmplist.get(j).getStuId())) {
                        originSource.get(i).setSelected(false);
                        originSource.get(i).getClassMemberList().get(j).setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * 根据拼音首字母重新排序
     */
    @SuppressLint("DefaultLocale")
    private void prepareData() {
        // 取得排序对象
        SortUtil sortUtil = SortUtil.getInstance();
        // 遍历填充数据
        for (int i = 0; i < originSource.size(); i++) {
            // Each member gets a sort letter: the first letter of the name from
            // SortUtil.getSelling, upper-cased, or "#" when it is not A–Z.
            List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> memberListBeanList = originSource.get(i).getClassMemberList();
            for (OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean item : memberListBeanList) {
                // 根据选项生成首字母
                String sortString = sortUtil.getSelling(item.getStuName()).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    item.setSortLetters(sortString.toUpperCase());
                } else {
                    item.setSortLetters("#");
                }
            }
            // Collections.sort is stable, so members with the same letter keep server order. A "#"
            // entry sorts after letters, and an "@" entry, which this code never assigns, would
            // sort first.
            Collections.sort(memberListBeanList, new Comparator<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean>() {
                @Override
                public int compare(OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean o1, OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean o2) {
                    if (o1.getSortLetters().equals(o2.getSortLetters())) {
                        return 0;
                    } else if (o1.getSortLetters().equals("@")
                            || o2.getSortLetters().equals("#")) {
                        return -1;
                    } else if (o1.getSortLetters().equals("#")
                            || o2.getSortLetters().equals("@")) {
                        return 1;
                    } else {
                        return o1.getSortLetters().compareTo(o2.getSortLetters());
                    }
                }
            });
        }
    }

    /**
     * Builds one row per class, in originSource order, so a row position equals the class index
     * used by selectGroup and showGroupMember. Each row shows its class's flag.
     */
    private void reloadGroupData() {
        if (originSource != null) {

            mData.clear();
            sidebarTeacherclassMember.setVisibility(View.GONE);
            for (int i = 0; i < originSource.size(); i++) {
                OptionalClassAndMemberBean.DataBean.ClassListBean item = originSource.get(i);
                OptionalClassOrStuBean optionalClassOrStuBean = new OptionalClassOrStuBean();
                optionalClassOrStuBean.setGroup(true);
                optionalClassOrStuBean.setID(item.getClassID());
                optionalClassOrStuBean.setName(item.getClassName());
                optionalClassOrStuBean.setSelected(item.isSelected());
                mData.add(optionalClassOrStuBean);
            }
            chooseClassOrStudentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one row per member of the given class, so a row position equals the member index used
     * by selectMember. A ticked class shows every member as ticked, whatever the member's own
     * flag. Sort letters are copied so the adapter can find letter positions.
     */
    private void reloadMemberData(int groupposition) {
        if (originSource != null) {
            mData.clear();
            sidebarTeacherclassMember.setVisibility(View.GONE);
            OptionalClassAndMemberBean.DataBean.ClassListBean item = originSource.get(groupposition);
            for (int j = 0; j < item.getClassMemberList().size(); j++) {
                OptionalClassOrStuBean optionalClassOrStuBean = new OptionalClassOrStuBean();
                optionalClassOrStuBean.setGroup(false);
                optionalClassOrStuBean.setID(item.getClassMemberList().get(j).getStuId());
                optionalClassOrStuBean.setName(item.getClassMemberList().get(j).getStuName());
                optionalClassOrStuBean.setSortLetters(item.getClassMemberList().get(j).getSortLetters());
                if (item.isSelected()) {
                    optionalClassOrStuBean.setSelected(true);
                } else {
                    if (item.getClassMemberList().get(j).isSelected()) {
                        optionalClassOrStuBean.setSelected(true);
                    } else {
                        optionalClassOrStuBean.setSelected(false);
                    }
                }

                mData.add(optionalClassOrStuBean);
            }
            chooseClassOrStudentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Public so it can be called from outside this class. Toggles a class together with all its
     * members in originSource and mirrors the class flag into its row; a null member list is
     * skipped by the loop condition. Only that row is redrawn.
     */
    public void selectGroup(int position) {
        if (originSource.get(position).isSelected()) {

            //用来修改被选原来的数据
            originSource.get(position).setSelected(false);
            //用来显示 钩对钩状态
            mData.get(position).setSelected(false);
            for (int i = 0; originSource.get(position).getClassMemberList() != null && i < originSource.get(position).getClassMemberList().size(); i++) {
                originSource.get(position).getClassMemberList().get(i).setSelected(false);
            }
        } else {
            originSource.get(position).setSelected(true);
            mData.get(position).setSelected(true);
            for (int i = 0; originSource.get(position).getClassMemberList() != null && i < originSource.get(position).getClassMemberList().size(); i++) {
                originSource.get(position).getClassMemberList().get(i).setSelected(true);
            }
        }
        chooseClassOrStudentAdapter.updateSingleRow(lvTeacherClassChooseobj, position);
    }

    public void showGroupMember(int position) {
        // Opens a class only when it has members, recording its index for selectMember and
        // onActivityResult.
        if (originSource != null && originSource.get(position).getClassMemberList() != null && originSource.get(position).getClassMemberList().size() > 0) {
            dirView.addTextItem(mData.get(position).getName());
            selectGroupPosition = position;
            reloadMemberData(position);
        } else {
            toast("无下一级可选对象");
        }
    }


    /**
     * Public so it can be called from outside this class. Toggles one member in both the row and
     * originSource, then sets the class flag from whether every shown row is ticked. For example,
     * with 3 members and 2 ticked, ticking the third turns the class on, and unticking any one
     * turns it off again.
     */
    public void selectMember(int position) {
        if (mData.get(position).isSelected()) {
            mData.get(position).setSelected(false);
            originSource.get(selectGroupPosition).getClassMemberList().get(position).setSelected(false);
        } else {
            mData.get(position).setSelected(true);
            originSource.get(selectGroupPosition).getClassMemberList().get(position).setSelected(true);
        }

        if (isSelected()) {
            originSource.get(selectGroupPosition).setSelected(true);
        } else {
            originSource.get(selectGroupPosition).setSelected(false);
        }
        chooseClassOrStudentAdapter.updateSingleRow(lvTeacherClassChooseobj, position);
    }

    /**
     * Checks the rows of the open class; an empty mData counts as all selected.
     */
    private boolean isSelected() {
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }


    private void noDataView() {
        flTeacherClassChooseobj.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setCompoundDrawablePadding(10);
        // draw_nodata_view comes from the base activity.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_nodata_view, null, null);
    }

    private void normalView() {
        flTeacherClassChooseobj.setVisibility(View.VISIBLE);
        rlIncludeTopNodata.setVisibility(View.GONE);
    }

    private void errorView() {
        flTeacherClassChooseobj.setVisibility(View.GONE);
        rlIncludeTopNodata.setVisibility(View.VISIBLE);
        tvIncludeTopNodata.setVisibility(View.VISIBLE);
        // draw_error_view comes from the base activity.
        tvIncludeTopNodata.setCompoundDrawables(null, draw_error_view, null, null);
    }

    private void showProcessDialog() {
        // The dialog is created once and then re-shown, so repeated reloads reuse one instance.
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

    //获取可选班级以及班级成员数据
    private void getAllOptionalClassAndMember(final String params) {
        showProcessDialog();
        // Each request builds its Retrofit and loader from the base address read in onCreate.
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        // The subscription is kept in disposables so onDestroy can cancel it. On success the
        // response is parsed before the progress dialog is dismissed; on failure the error view
        // offers a reload.
        disposables.add(teacherClassLoader.getOptionClassAndMember(params).subscribe(new Consumer<OptionalClassAndMemberBean>() {
            @Override
            public void accept(OptionalClassAndMemberBean optionalClassAndMemberBean) throws Exception {
                getAllOptionalClassAndMemberDataParse(optionalClassAndMemberBean);
                dismissProcessDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                errorView();
                setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
            }
        }));
    }

    private void getAllOptionalClassAndMemberDataParse(OptionalClassAndMemberBean optionalClassAndMemberBean) {
        // A null body is shown as a network error with the option to reload.
        if (optionalClassAndMemberBean == null) {
            noDataView();
            setReloadText(tvIncludeTopNodata, R.string.get_netdata_error, R.string.onclick_to_reload_data);
        } else {

            // The bean is passed to ClassURLDecoderUtil with "utf-8" before any of its fields are
            // read.
            ClassURLDecoderUtil.decode(optionalClassAndMemberBean, "utf-8");
            List<OptionalClassAndMemberBean.DataBean.ClassListBean> tmplist = optionalClassAndMemberBean.getData().getClassList();
            if (tmplist != null && tmplist.size() > 0) {
                normalView();
                // Replaces the previous list and any ticks made on it; selectSource then restores
                // only the intent's earlier choices.
                originSource = optionalClassAndMemberBean.getData().getClassList();
                selectSource();
                reloadGroupData();
            } else {
                // An empty class list uses the "nothing to choose" text instead of the network
                // error text.
                noDataView();
                setReloadText(tvIncludeTopNodata, R.string.nodata_for_choose, R.string.onclick_to_reload_data);
            }
        }
    }
}
