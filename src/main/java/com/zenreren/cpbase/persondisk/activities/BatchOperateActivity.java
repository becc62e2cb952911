/*
 * Batch-selection screen over a list of personal disk entries received in the DataList extra.
 * Tapping a row toggles that entry's expand flag and keeps mSelectList in step with it. The title
 * and the select-all button text follow the selected count. The footer either opens
 * PersonalResMoveActivity with the selection or, after a confirmation dialog, sends a
 * DeleteFileForCS request. Any result from the move screen, and any parsed delete reply, closes
 * this screen with result code 0.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.persondisk.adapter.PersonalBatchAdapter;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class BatchOperateActivity extends BaseActivity {

    private ListView mListview;
    private ArrayList<PersonalEntityBean> mDataList;
    private TextView mRemove;
    private TextView mDelete;
    private PersonalBatchAdapter mAdapter;
    private ActionBarClickListener mCliclListener;
    private TextView title;
    private TextView selectAll;

    /**
     * True when the right action-bar button currently reads "deselect all"; the row handler and
     * the select-all handler both keep it in step with the button text.
     */
    private boolean mAllSelected = false;
    /**
     * Holds the same beans whose expand flag is true, with no duplicates; the move intent and the
     * delete key are built from it.
     */
    private ArrayList<PersonalEntityBean> mSelectList;

    private NetUtils netUtils;
    /**
     * Both stay null until onResume copies the current base URL and token; the delete request is
     * built from them.
     */
    private String baseUrl = null;
    private String token = null;
    private ProDialog proDialog;
    private String mPID;

    private void findView() {
        mListview = (ListView) findViewById(R.id.shareListView);
        mRemove = (TextView) findViewById(R.id.remove_ll);
        mDelete = (TextView) findViewById(R.id.delete_ll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_resshare_batch_activity);
        initToolBar(R.layout.personal_batch_operate_activity_actionbar_layout);
        findView();
        // The unchecked cast and lookup are wrapped, so a missing or wrong extra only leaves
        // mDataList null instead of stopping onCreate.
        try {
            mDataList = (ArrayList<PersonalEntityBean>) getIntent().getSerializableExtra("DataList");
            mPID = getIntent().getStringExtra("PID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after findView, because init attaches the adapter and listeners to the views found
        // there.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseUrl = CommonGlobal.mWebBaseUrl;
        token = CurrentUser.Token;
    }

    private void init() {
        // Created before initActionBar and registerListener, because both attach this same
        // listener.
        mCliclListener = new ActionBarClickListener();
        initActionBar();
        netUtils = new NetUtils();
        mAdapter = new PersonalBatchAdapter(BatchOperateActivity.this, mDataList);
        mListview.setAdapter(mAdapter);
        registerListener();
        mSelectList = new ArrayList<PersonalEntityBean>();
    }

    private void registerListener() {
        mListview.setOnItemClickListener(new ListClickListener());
        mDelete.setOnClickListener(mCliclListener);
        mRemove.setOnClickListener(mCliclListener);
    }

    private void initActionBar() {
        TextView cancel = (TextView) toolbar.findViewById(R.id.tvActionbarLeft);
        selectAll = (TextView) toolbar.findViewById(R.id.tvActionBarRight);
        title = (TextView) toolbar.findViewById(R.id.tvActionBarCenter);
        selectAll.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        selectAll.setText("全选");
        cancel.setText("取消");
        title.setText("选择文件");
        toolbar.findViewById(R.id.ivActionBarLeft).setVisibility(View.GONE);
        selectAll.setOnClickListener(mCliclListener);
        cancel.setOnClickListener(mCliclListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the move screen, whatever its result, finishes this screen with result
        // code 0.
        setResult(0);
        finish();
    }


    private class ListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The bean's expand flag is the selection flag; the branches below bring mSelectList,
            // the title and the select-all state in line with it.
            mDataList.get(position).setExpand(!mDataList.get(position).isExpand());
            if (mDataList.get(position).isExpand()) {
                // The contains check keeps mSelectList free of duplicates if a bean is somehow
                // already listed.
                if (!mSelectList.contains(mDataList.get(position))) {
                    mSelectList.add(mDataList.get(position));
                }
                title.setText("已选择" + mSelectList.size() + "个文件");
                // Selecting the last unselected row switches to "deselect all"; with 3 rows, the
                // third selection makes the size 3 and flips the button.
                if (mSelectList.size() == mDataList.size()) {
                    selectAll.setText("全不选");
                    mAllSelected = true;
                }
            } else {
                if (mSelectList.contains(mDataList.get(position))) {
                    mSelectList.remove(mDataList.get(position));
                }
                if (mSelectList.size() > 0) {
                    title.setText("已选择" + mSelectList.size() + "个文件");
                } else {
                    title.setText("选择文件");
                }
                // Any deselection means not everything is selected, so the button goes back to
                // "select all".
                selectAll.setText("全选");
                mAllSelected = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ActionBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvActionBarRight:
                    // Flipping the mode and rebuilding every flag and the list keeps the two
                    // selection records matched.
                    mAllSelected = !mAllSelected;
                    changeAllItemStatus(mAllSelected);
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.tvActionbarLeft:
                    finish();
                    break;
                case R.id.remove_ll:
                    if (mSelectList.size() <= 0) {
                        toast(R.string.personal_resshare_batch_move_selectedlist_null);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(BatchOperateActivity.this, PersonalResMoveActivity.class);
                    intent.putExtra("SelectArray", mSelectList);
                    intent.putExtra("IsFromBatch", true);
                    // The PID passed on is taken from the first selected entry.
                    intent.putExtra("PID",mSelectList.get(0).getPID());
                    // Request code 0; onActivityResult finishes this screen whatever comes back.
                    startActivityForResult(intent, 0);
                    break;
                case R.id.delete_ll:
                    if (mSelectList.size() <= 0) {
                        toast(R.string.personal_resshare_batch_delete_selectedlist_null);
                        return;
                    }
                    createDeleteFolderDialog(R.string.personal_resshare_sure_delete);
                    break;
            }
        }

    }

    private AlertDialog mDeleteFolderDialog;

    private void createDeleteFolderDialog(int msgID) {
        // The dialog is built once and reused, so its message keeps the msgID from the first call.
        if (mDeleteFolderDialog == null) {
            View view = LayoutInflater.from(BatchOperateActivity.this).inflate(R.layout.creat_simple_dialog, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.tvDialogMsg);
            tvMsg.setText(msgID);
            mDeleteFolderDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.real_hint)
                    .setView(view)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The key is built when the button is pressed, so it reflects the
                            // selection at that moment.
                            String key = getFileInfos();
                            netDeleteSelectRes("DeleteFileForCS", new String[]{key});
                            mDeleteFolderDialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
        mDeleteFolderDialog.show();
    }

    private String getFileInfos() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSelectList.size(); i++) {
            // Each entry adds "fileID,type|", with type 2 when getFileType is null and 1
            // otherwise; IDs 5 (null type) and 7 give "5,2|7,1|", keeping the trailing bar.
            builder.append(mSelectList.get(i).getFileID() + "," + (mSelectList.get(i).getFileType() == null ? 2 : 1) + "|");
        }
        return builder.toString();
    }

    private void changeAllItemStatus(boolean isSelected) {
        for (PersonalEntityBean bean : mDataList) {
            if (!isSelected) {
                bean.setExpand(false);
            } else {
                bean.setExpand(true);
            }
        }
        if (!isSelected) {
            selectAll.setText("全选");
            mSelectList.clear();
            title.setText("选择文件");
        } else {
            selectAll.setText("全不选");
            // Cleared before addAll, so repeated select-all presses never duplicate entries.
            mSelectList.clear();
            mSelectList.addAll(mDataList);
            title.setText("已选择" + mSelectList.size() + "个文件");
        }
    }

    private void netDeleteSelectRes(String method, String[] params) {
        // The progress dialog is created on the first request and shown again on later ones.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        String url = baseUrl + "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
        RequestParams pm = netUtils.getParams(method, params, token);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Stays -2 unless the reply's result field is parsed, which is then mapped to a
                // toast below.
                int code = -2;
                try {
                    // An empty reply does nothing beyond closing the progress dialog, and the
                    // screen stays open.
                    if (!TextUtils.isEmpty(string) && string != null) {
                        JsonObject result = netUtils.getResult(string).getAsJsonObject();
                        int error = result.get("error").getAsInt();
                        // Only error 0 is read as a reply; any other value is handed to
                        // checkToken.
                        if (error == 0) {
                            String value = result.get("data").getAsJsonArray().get(0).getAsJsonObject().get("result").getAsString();
                            code = Integer.valueOf(value).intValue();
                            switch (code) {
                                case 0://删除失败
                                    toast(R.string.personal_resshare_delete_folder_fail);
                                    break;
                                case 1://删除成功
                                    toast(R.string.personal_resshare_delete_folder_success);
                                    break;
                                default://系统异常
                                    toast(R.string.personal_resshare_creat_folder_system_exception);
                                    break;
                            }
                            // Reached after any parsed code, whether success, failure or other, so
                            // the caller gets result code 0 in every case.
                            setResult(0);
                            finish();
                        } else {
                            checkToken(error);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply only shows the system-error toast, and the screen stays
                    // open.
                    toast(R.string.personal_resshare_creat_folder_system_exception);
                }
            }

            @Override
            public void fail(int exception) {
                super.fail(exception);
                // A network failure only dismisses the progress dialog; no message is shown and
                // the selection is kept.
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
            }
        });
    }
}
