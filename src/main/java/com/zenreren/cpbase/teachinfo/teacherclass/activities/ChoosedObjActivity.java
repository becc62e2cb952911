/*
 * Shows the objects already chosen, received as a parcelable list under the "ChoosedObj" extra,
 * and lets the user remove them one at a time after a confirmation dialog. Tapping a row stores
 * its position in selectPosition and opens a single reusable dialog. Its confirm button moves that
 * entry from mData into mDeleteData and refreshes the adapter. The toolbar back icon returns
 * mDeleteData under the same "ChoosedObj" key with RESULT_OK. The caller therefore receives only
 * the removed entries, not the ones that remain.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teacherclass.adapter.ChoosedObjAdapter;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.OptionalClassOrStuBean;

import java.util.ArrayList;

/**
 * 查看已选对象，点击条目可将其移除，返回时带回被移除的对象
 * Activity
 *
 */

public class ChoosedObjActivity extends TeacherClassBaseActivity implements View.OnClickListener {

    private Unbinder unbinder;

    @BindView(R.id.lv_teacher_class_modify_class)
    ListView lvTeacherClassModifyClass;

    private AlertDialog alertDialog;
    private ChoosedObjAdapter choosedObjAdapter;
    /**
     * Entries still chosen. Confirmed removals are taken out of this list in place.
     */
    private ArrayList<OptionalClassOrStuBean> mData;
    //被移除的对象
    private ArrayList<OptionalClassOrStuBean> mDeleteData;
    /**
     * Position of the last tapped row, or -1 before any tap. Both the message update and the
     * confirm action skip their work while it is -1.
     */
    private int selectPosition=-1;

    private AdapterView.OnItemClickListener itemOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            //弹出移除确认框
            selectPosition = position;
            showDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class_modify_class);
        unbinder = ButterKnife.bind(this);
        setCenterTitle("查看已选");
        // The result in onClick uses this same key, but for the removed entries rather than the
        // full list.
        mData = getIntent().getParcelableArrayListExtra("ChoosedObj");
        mDeleteData = new ArrayList<>();
        // Routes toolbar left-icon clicks to onClick, which sends back the result and closes the
        // screen.
        setLeftEvent(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initView() {
        choosedObjAdapter = new ChoosedObjAdapter(this, mData);
        lvTeacherClassModifyClass.setAdapter(choosedObjAdapter);
        lvTeacherClassModifyClass.setOnItemClickListener(itemOnClick);
    }

    public void includeOnClickReLoadData(View view) {
        if (enableClicked){

        }
    }

    private void showDialog()
    {
        // The dialog is built only once. Its buttons read selectPosition when they are clicked,
        // and the message is reset on every call, so reusing it for different rows still works.
        if(alertDialog==null) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(alertDialog!=null)
                        alertDialog.dismiss();
                }
            });
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(alertDialog!=null)
                        alertDialog.dismiss();
                    if(selectPosition!=-1)
                    {
                        // The entry is copied into mDeleteData before removal. Because
                        // selectPosition is an int, remove takes the index overload. For example,
                        // with [A,B,C,D] and position 2, C goes into mDeleteData and mData becomes
                        // [A,B,D].
                        mDeleteData.add(mData.get(selectPosition));
                        mData.remove(selectPosition);
                        choosedObjAdapter.notifyDataSetChanged();
                    }
                }
            });
            alertDialog = builder.create();

        }
        if(selectPosition!=-1)
        {
            alertDialog.setMessage("你确定要移除"+mData.get(selectPosition).getName()+"吗?");
        }
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivActionBarLeft://进入返回
            {
                Intent intent = new Intent();
                // Only the removed entries are sent back, so the previous screen must drop these
                // from its own selection.
                intent.putParcelableArrayListExtra("ChoosedObj", mDeleteData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }

    }

}
