/*
 * Shows the classes of the grade passed in the intent, loaded from the server for the current
 * school, and lets the user toggle each row. Classes whose id matches one of the previously chosen
 * objects come up pre-selected. onCreate reads the intent extras and the base address, then reload
 * builds the request and getAllOptionalClass runs it behind a progress dialog. A good response
 * replaces mData in place, marks the earlier choice again and refreshes the adapter. Confirming
 * through the right toolbar button and the alert returns the selected classes as member beans
 * under "ChooseStu" with RESULT_OK.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ChooseClassAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.api.TeacherClassLoader;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassAndMemberBean;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassBean;
import com.zenreren.cpbase.utils.ClassURLDecoderUtil;
import com.zenreren.cpbase.utils.NetParamsUtils;
import com.zenreren.cpbase.utils.RetrofitServiceManager;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.cpbase.view.SideBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ChooseClassActivity extends TeacherClassBaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_teacher_class_chooseobj)
    ListView lvTeacherClassChooseobj;
    @BindView(R.id.dirView)
    DirView dirView;
    @BindView(R.id.grayView)
    View grayView;
    @BindView(R.id.sidebar_teacherclass_member)
    SideBar sidebarTeacherclassMember;

    private String GlobalGrade; // 当前界面所带过来的参数年级
    /**
     * May be null when the intent carries no "NewChoosedObj" extra. Each entry's stuId is compared
     * with a class id.
     */
    private List<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> chooseObjData; // 已选中的班级对象
    /**
     * The adapter holds this same list instance, so the code changes it with clear and addAll
     * rather than assigning a new list.
     */
    private List<OptionalClassBean.DataBean.ClassListBean> mData;
    private ChooseClassAdapter chooseClassAdapter;

    private ProDialog proDialog;// 加载数据提示框
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_chooseobject);
        ButterKnife.bind(this);
        AddressOperater addressOperater = new AddressOperater(this);
        address = addressOperater.getBaseAddress();
        GlobalGrade = getIntent().getStringExtra("GlobalGrade");
        chooseObjData = getIntent().getParcelableArrayListExtra("NewChoosedObj");
        setCenterTitle("选择班级");

        // initView must run before reload, because the response handler fills mData and notifies
        // chooseClassAdapter, which initView creates.
        initView();
        initActionBar();
        reload();
    }

    private void reload() {
        // The order of the parameters is school id first, then the grade taken from the intent.
        String[] arrayParams = new String[]{CurrentUser.SchoolID, GlobalGrade};
        String params = NetParamsUtils.getRequestPm(arrayParams);
        getAllOptionalClass(params);
    }

    private void initView() {
        grayView.setVisibility(View.GONE);
        dirView.setVisibility(View.GONE);
        mData = new ArrayList<>();
        chooseClassAdapter = new ChooseClassAdapter(this, mData);
        lvTeacherClassChooseobj.setAdapter(chooseClassAdapter);
        lvTeacherClassChooseobj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each tap flips the row's flag, so tapping a row twice leaves it as it was.
                if (mData.get(position).isSelected()) {
                    mData.get(position).setSelected(false);
                } else {
                    mData.get(position).setSelected(true);
                }
                // Only the tapped row is redrawn, not the whole list.
                chooseClassAdapter.updateSingleRow(lvTeacherClassChooseobj, position);
            }
        });
        sidebarTeacherclassMember.setVisibility(View.GONE);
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
        View ivLeft = toolbar.findViewById(R.id.ivActionBarLeft);
        ivLeft.setVisibility(View.GONE);
    }

    /**
     * 根据传进来的已选对象的id，将对应班级标记为已选中
     */
    private void selectChooseObj() {
        // Runs only when both lists hold data, so a null or empty earlier choice leaves every flag
        // as the server sent it. It only sets flags and never clears them.
        if (chooseObjData != null && chooseObjData.size() > 0 && mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < chooseObjData.size(); j++) {
                    // Class ids are matched against stuId because prepareDataForReturn stores each
                    // class id in the stuId field.
                    if (mData.get(i).getClassID().equals(chooseObjData.get(j).getStuId())) {
                        mData.get(i).setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivActionBarLeft:
            case R.id.tvActionbarLeft:
                finish();
                break;
            case R.id.tvActionBarRight:
                showChooseClassConfirmDialog();
                break;
        }
    }

    private void showChooseClassConfirmDialog() {
        WindowUtil.showSysAlertDialog(this, "你确定要选择这些班级吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The alert is closed first, because prepareDataForReturn may finish the
                        // activity.
                        dialogInterface.dismiss();
                        prepareDataForReturn();
                    }
                });
    }

    /**
     * Reloads only while the inherited enableClicked flag is set.
     */
    public void includeOnClickReLoadData(View v) {
        if (enableClicked) {
            reload();
        }
    }

    private void prepareDataForReturn() {
        // With no rows loaded, confirming does nothing and the screen stays open. With rows, the
        // result may be an empty list if none is selected. For example, rows A, B and C with only
        // B selected return one bean holding B's id and name.
        if (mData != null && mData.size() > 0) {
            ArrayList<OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean> tmp = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelected()) {
                    // A class is sent back as a member bean: the class id goes into stuId and the
                    // class name into stuName.
                    OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean bean = new OptionalClassAndMemberBean.DataBean.ClassListBean.ClassMemberListBean();
                    bean.setStuId(mData.get(i).getClassID());
                    bean.setStuName(mData.get(i).getClassName());
                    tmp.add(bean);
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("ChooseStu", tmp);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The dialog is created on the first load and shown again on later loads.
     */
    private void showProcessDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(ChooseClassActivity.this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    private void getAllOptionalClass(String params) {
        showProcessDialog();
        Retrofit retrofit = RetrofitServiceManager.getGsonRetrofit(address);
        TeacherClassLoader teacherClassLoader = new TeacherClassLoader(retrofit);
        teacherClassLoader
                .getOptionClass(params)
                .subscribe(new Consumer<OptionalClassBean>() {
                    @Override
                    public void accept(OptionalClassBean optionalClassBean) throws Exception {
                        // The data is parsed before the dialog is closed, so the list is already
                        // filled when the dialog goes away.
                        getAllOptionalClassDataParse(optionalClassBean);
                        dismissProcessDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the dialog closes and a message is shown. The current
                        // rows stay.
                        dismissProcessDialog();
                        ToastUtil.toast(getApplicationContext(), "获取班级信息失败");
                    }
                });
    }

    private void getAllOptionalClassDataParse(OptionalClassBean optionalClassBean) {
        if (optionalClassBean != null) {
            // The response's fields are decoded as UTF-8 in place, before the error code or the
            // list is read.
            ClassURLDecoderUtil.decode(optionalClassBean, "utf-8");
            int errorCode = StringUtils.safeStringToInt(optionalClassBean.getError());
            // An error value of 0 means success. Any other value shows the failure message and
            // keeps the current rows.
            if (errorCode == 0) {
                List<OptionalClassBean.DataBean.ClassListBean> tmplist = optionalClassBean.getData().getClassList();
                // An empty or missing class list keeps the previous rows and only shows a notice.
                if (tmplist != null && tmplist.size() > 0) {
                    mData.clear();
                    mData.addAll(tmplist);
                    // After each load the choice passed in the intent is marked again on the new
                    // beans. Toggles the user made before a reload are lost.
                    selectChooseObj();
                    chooseClassAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(getApplicationContext(), "暂无班级信息");
                }
            } else {
                ToastUtil.toast(getApplicationContext(), "获取班级信息失败");
            }
        }
    }
}
