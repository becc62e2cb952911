/*
 * Lets the user browse the personal-disk folder tree and move one file or folder, or a batch of
 * selected items, into the folder being shown. init reads the intent extras, shows the root
 * breadcrumb and loads its folder list through netGetData. Tapping a row descends into it and
 * tapping a breadcrumb goes back up; both update mPID, mDirKeyList and mDirView together and then
 * reload the list. The move and create-folder buttons send mPID through netOperateData, and a
 * successful move sets result 0 and closes the screen.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.util.chooseobj.ui.DirView;
import com.zenreren.cpbase.persondisk.adapter.PersonalMoveAdapter;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class PersonalResMoveActivity extends BaseActivity {
	private DirView mDirView;
	private AlertDialog mCreatDialog;
	private RelativeLayout mRLContent;
	private LinearLayout mLLNoData, mButtonLL;

	private PersonalMoveAdapter mAdapter;
	/**
	 * mDataList is the list the adapter draws and is refilled on every load; mSelectList holds the
	 * items passed in for a batch move.
	 */
	private ArrayList<PersonalEntityBean> mDataList, mSelectList;

	private ListView mListView;
	private NetUtils netUtils;
	private ImageView ivNoData;
	/**
	 * Folder IDs kept in step with the mDirView breadcrumbs, so the entry at index i is the folder
	 * that breadcrumb i opens; the root key is at index 0.
	 */
	private ArrayList<String> mDirKeyList;
	private TextView tvNoData, mFolderTV, moveToFolder;

	/**
	 * mPID is the folder currently listed and the destination of any move or new folder. mOldPID
	 * is the item's current parent, used to reject a move to the same place.
	 */
	private String mPID = "", baseUrl = null, token = null, mFolderID = null,
			mOldPID = null, mType = null;
	private ProDialog proDialog;
	private final String File = "file", Folder = "folder";// 判断此显由文件哦进行操作还事文件夹进行操作的
	private boolean isFromBatch;// 判断事从文件列表批量操作进入的还事单条操作进入的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_res_move_activity);
		initToolBar(R.layout.hinata_moduls_actionbar_layout);
		findView();
		init();
	}

	private void findView() {
		mDirView = (DirView) findViewById(R.id.personalDirView);
		mRLContent = (RelativeLayout) findViewById(R.id.RLContent);
		mRLContent = (RelativeLayout) findViewById(R.id.RLContent);
		mLLNoData = (LinearLayout) findViewById(R.id.LLNoData);
		ivNoData = (ImageView) findViewById(R.id.nodataIV);
		tvNoData = (TextView) findViewById(R.id.nodataTV);
		mListView = (ListView) findViewById(R.id.moveListView);
		mButtonLL = (LinearLayout) findViewById(R.id.buttonLL);
		mFolderTV = (TextView) findViewById(R.id.newFolder);
		moveToFolder = (TextView) findViewById(R.id.moveToFolder);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the server address and token on every resume, so requests built after returning
		// to the screen use the current values.
		baseUrl = CommonGlobal.mWebBaseUrl;
		token = CurrentUser.Token;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 程序的初始化
	 */
	private void init() {
		initActionBar();
		// Any failure while reading the extras is swallowed, so mSelectList, mFolderID, mType and
		// mOldPID can be left null.
		try {
			// 接收传过来的Intent的值
			Intent mIntent = getIntent();
			isFromBatch = mIntent.getBooleanExtra("IsFromBatch", false);
			mSelectList = (ArrayList<PersonalEntityBean>) mIntent
					.getSerializableExtra("SelectArray");
			mFolderID = mIntent.getStringExtra("FolderID");
			mType = mIntent.getStringExtra("Type");
			mOldPID = mIntent.getStringExtra("PID");

		} catch (Exception e) {
		}

		// Read here as well as in onResume because the first request, sent at the end of init, is
		// built before onResume runs.
		baseUrl = CommonGlobal.mWebBaseUrl;
		token = CurrentUser.Token;

		// 初始化目录显示框
		mDirView.addTextItem(getString(R.string.personal_resshare_root_file));

		mDirKeyList = new ArrayList<String>();
		// Pairs the root key with the root breadcrumb added just above, so both lists start with
		// one entry.
		mDirKeyList.add(mPID);

		// 网络通讯工具
		netUtils = new NetUtils();

		mDataList = new ArrayList<PersonalEntityBean>();
		mAdapter = new PersonalMoveAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnFolderClickListener());
		mDirView.setOnDirClickListener(new DirViewClickListener());

		// 获取跟目录下的文件信息
		String[] params = new String[] { mPID, "1", "19999", "UpdateTime",
				"ASC" };
		// The type passed is not "pull", so the progress dialog appears while the root list loads.
		netGetData(params, "GetFileList", "GetFileList");
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Switches between the list and the "empty folder" panel based on whatever mDataList holds
		// after a load.
		if (mDataList.size() > 0) {
			mRLContent.setVisibility(View.VISIBLE);
			mLLNoData.setVisibility(View.GONE);
		} else {
			mLLNoData.setVisibility(View.VISIBLE);
			mRLContent.setVisibility(View.GONE);
			ivNoData.setImageResource(R.drawable.global_nodata_image);
			tvNoData.setText(R.string.personal_resshare_disk_folder_null);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		ActionBarClickListener listener = new ActionBarClickListener();
		setLeftEvent(listener);
		setCenterTitle(R.string.personal_resshare_move_to);
		mFolderTV.setOnClickListener(listener);
		moveToFolder.setOnClickListener(listener);
	}

	/**
	 * Builds the batch payload as "id,flag&" for each selected item, with flag "2" when
	 * getFileType() is null and "1" otherwise. For example, items a (null type) and b give
	 * "a,2&b,1&".
	 */
	private String getFileInfos() {
		StringBuilder mBuilder = new StringBuilder();
		for (int i = 0; i < mSelectList.size(); i++) {
			mBuilder.append(mSelectList.get(i).getFileID() + ",");
			mBuilder.append(mSelectList.get(i).getFileType() == null ? "2" : "1");
			mBuilder.append("&");
		}
		return mBuilder.toString();
	}

	/**
	 * 显示创建文件夹的对话框
	 */
	private void showCreatFolderDialog() {
		// The dialog is built once and reused. Its button listeners keep the same EditText, which
		// is why both buttons clear the text before closing.
		if (mCreatDialog == null) {
			View mView = LayoutInflater.from(this).inflate(
					R.layout.personal_creat_folder_dialog, null);
			final EditText creatName = (EditText) mView
					.findViewById(R.id.editName);
			// 限制编辑框的输入长度
			creatName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			creatName.setHint(R.string.personal_resshare_edit_folder_name_20);
			mCreatDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.personal_resshare_create_folder_name)
					.setView(mView)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String string = creatName.getText()
											.toString(); // 结果输入
									// Rejects names that are empty after trimming, so a name of
									// only spaces is refused. Valid or not, the field is cleared
									// and the dialog closed.
									if (!TextUtils.isEmpty(string.trim())
											&& !string.trim().equals("")) {
										// The new folder is requested inside mPID, the folder
										// currently shown.
										String[] keyString = new String[] {
												mPID, string };
										netOperateData(
												"CreateFolder",
												keyString);
									} else {
										toast(R.string.personal_resshare_folderName_forbiden);
									}
									// 清空编辑框对话框
									creatName.setText("");
									// 关闭创建文件夹对话框
									mCreatDialog.cancel();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 清空编辑框对话框
									creatName.setText("");
									// 取消创建文件夹对话框
									mCreatDialog.cancel();
								}
							}).create();
		}
		mCreatDialog.show();
	}

	/**
	 * 网络获取数据
	 * 
	 * @param params
	 * @param methodName
	 */
	private void netGetData(String[] params, String methodName, String type) {
		// Only a type of "pull" skips the progress dialog. Every call in this class passes
		// "GetFileList", so the dialog is always shown.
		if (!"pull".equals(type)) {
			if (proDialog == null) {
				proDialog = ProDialog.show(this);
			} else {
				proDialog.show();
			}
		}
		String url = baseUrl
				+ "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"
				+ java.io.File.separator;
		RequestParams pm = netUtils.getParams(methodName, params, token);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				try {
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
				} catch (Exception e) {
				}
				// The response must carry an integer "error". When it is 0, data.FolderList is
				// parsed row by row into mDataList. A nonzero code leaves the list as cleared and
				// is passed to checkToken. An empty body or a parse failure falls back to the
				// empty-folder view.
				ArrayList<PersonalEntityBean> dataList = new ArrayList<PersonalEntityBean>();
				if (!TextUtils.isEmpty(string)) {
					try {
						JsonObject jObj = netUtils.getResult(string)
								.getAsJsonObject();
						int error = jObj.get("error").getAsInt();
						// 将数据全部清空
						mDataList.clear();
						if (error == 0) {
							JsonArray jArray = jObj.get("data").getAsJsonObject().get("FolderList").getAsJsonArray();
							for (int i = 0; i < jArray.size(); i++) {
								JsonObject jObject = jArray.get(i).getAsJsonObject();
								dataList.add(parseData(jObject));
							}
							if (dataList.size() > 0) {
								mDataList.addAll(dataList);
							} else {
								// 出现没有更多的数据的情况
								if (mDataList.size() > 0)
									toast(R.string.personal_resshare_nomore_res);
							}
							initData();
						} else {
							mAdapter.notifyDataSetChanged();
							checkToken(error);
						}
					} catch (Exception e) {
						mDataList.clear();
						initData();
					}
				} else {
					mDataList.clear();
					initData();
				}
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				try {
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
				} catch (Exception e) {
				}
				// Code 100 shows the no-network message and 101 the timeout message, both with the
				// no-network image. Any other code clears the list and shows the empty-folder
				// state through initData.
				switch (error) {
				case 100:
					mLLNoData.setVisibility(View.VISIBLE);
					mRLContent.setVisibility(View.GONE);
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					ivNoData.setImageResource(R.drawable.nonetwork_image_view);
					tvNoData.setText(R.string.no_network);
					break;
				case 101:
					mLLNoData.setVisibility(View.VISIBLE);
					mRLContent.setVisibility(View.GONE);
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					ivNoData.setImageResource(R.drawable.nonetwork_image_view);
					tvNoData.setText(R.string.network_timeout);
					break;
				case 102:
					// 将数据全部清空
					mDataList.clear();
					initData();
					break;
				default:
					mDataList.clear();
					initData();
					break;
				}
			}
		});
	}

	/**
	 * 网络操作数据
	 * 
	 * @param method
	 * @param params
	 */
	private void netOperateData(final String method, String[] params) {
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}

		// Unlike netGetData, no separator is appended to this URL.
		String url = baseUrl
				+ "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
		RequestParams pm = netUtils.getParams(method, params, token);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.cancel();
				}
				if (!TextUtils.isEmpty(string)) {
					try {
						JsonObject jObj = netUtils.getResult(string)
								.getAsJsonObject();
						// For error 0, the outcome is read from data[0].result as an integer, and
						// its meaning depends on which method was sent. A non-numeric result
						// throws, and the catch below turns that into the system-exception toast.
						int error = jObj.get("error").getAsInt();
						if (error == 0) {
							JsonArray jArray = jObj.get("data")
									.getAsJsonArray();
							JsonObject jObject = jArray.get(0).getAsJsonObject();
							String keyString = jObject.get("result").getAsString();
							int key = Integer.valueOf(keyString);
							if ("CreateFolder".equals(method)) {
								switch (key) {
								case 0: // 创建文件夹不成功
									toast(R.string.personal_resshare_creat_folder_fail);
									break;
								// On result 1 the current folder is reloaded so the new folder
								// appears in the list.
								case 1: // 创建文件夹成功
									toast(R.string.personal_resshare_creat_folder_success);
									String[] params = new String[] { mPID, "1",
											"1999", "UpdateTime", "ASC" };
									netGetData(params,
											"GetFileList",
											"GetFileList");
									break;
								case 2:
									toast(R.string.personal_resshare_creat_folder_both);
									break;
								case 3:
									toast(R.string.personal_resshare_create_folder_fail);
									break;
								default:
									toast(R.string.personal_resshare_creat_folder_system_exception);
									break;
								}
							} else if ("TransferFile"
									.equals(method)
									|| "TransferFolder"
											.equals(method)) {
								// mType selects the folder or file wording of the toast. Only
								// result 1 ends the screen, returning result 0 to the caller.
								switch (key) {
								case 0:
									if (mType.equals(Folder)) {
										toast("\u6587\u4ef6\u5939\u79fb\u52a8\u5931\u8d25");
									} else {
										toast("\u6587\u4ef6\u79fb\u52a8\u5931\u8d25");
									}
									break;
								case 1:
									if (mType.equals(Folder)) {
										toast("\u6587\u4ef6\u5939\u79fb\u52a8\u6210\u529f");
									} else {
										toast("\u6587\u4ef6\u79fb\u52a8\u6210\u529f");
									}
									setResult(0);
									finish();
									break;
								case 2:
									toast(R.string.personal_resshare_move_both);
									break;

								default:
									toast(R.string.personal_resshare_creat_folder_system_exception);
									break;
								}
							} else if ("TransferForCS"
									.equals(method)) {
								switch (key) {
								case 0:
									toast("\u6587\u4ef6\u79fb\u52a8\u5931\u8d25");
									break;
								case 1:
									toast("\u6587\u4ef6\u6279\u91cf\u79fb\u52a8\u6210\u529f");
									setResult(0);
									finish();
									break;
								case 2:
									toast(R.string.personal_resshare_move_both);
									break;
								default:
									toast(R.string.personal_resshare_creat_folder_system_exception);
									break;
								}
							}
						} else if (error == 3) {
							checkToken(error);
						} else {
							toast(R.string.personal_resshare_creat_folder_system_exception);
						}
					} catch (Exception e) {
						toast(R.string.personal_resshare_creat_folder_system_exception);
					}
				}
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.cancel();
				}
				if (error == 100) {
					toast(R.string.personal_resshare_no_network);
				} else if (error == 101) {
					toast(R.string.resultquery_network_timeout);
				} else {
					toast(R.string.personal_resshare_creat_folder_system_exception);
				}
			}
		});
	}

	/**
	 * 解析数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	private PersonalEntityBean parseData(JsonObject jsonObject) {
		// File names are URL-decoded with Uri.decode. If any of the read fields is missing, get
		// returns null and the call throws, which netGetData's catch turns into an empty list.
		PersonalEntityBean mEntityBean = new PersonalEntityBean();
		mEntityBean.setFileID(jsonObject.get("FileID").getAsString());
		mEntityBean.setFileName(Uri.decode(jsonObject.get("FileName")
				.getAsString()));
		mEntityBean.setPID(jsonObject.get("PID").getAsString());
		mEntityBean.setRecordCount(jsonObject.get("RecordCount").getAsString());
		mEntityBean.setUpdateTime(jsonObject.get("UpdateTime").getAsString());
		mEntityBean.setExpand(false);
		return mEntityBean;
	}

	/**
	 * 目录点击事件的监听
	 */
	private class DirViewClickListener implements DirView.OnDirClickListener {
		@Override
		public void onItem(int index) {
			// Only breadcrumbs before the last one do anything. Both the breadcrumb labels and the
			// key list are cut back to index+1 entries, and the chosen folder is reloaded. For
			// example, with root > A > B, tapping index 1 removes B and leaves keys [root, A] with
			// mPID = A.
			if (index < mDirKeyList.size() - 1) {
				while (mDirView.getItemCount() > 1
						&& mDirView.getItemCount() > index + 1) {
					mDirView.removeLastItem();
				}
				String[] params = new String[] { mDirKeyList.get(index), "1",
						"19999", "UpdateTime", "ASC" };
				// 只保留到所点击层级的目录
				while (mDirKeyList.size() > index + 1) {
					mDirKeyList.remove(mDirKeyList.size() - 1);
				}
				mPID = mDirKeyList.get(index);
				netGetData(params, "GetFileList",
						"GetFileList");
			}
		}
	}

	/**
	 * 文件夹的点击事件的监听
	 */
	private class OnFolderClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			PersonalEntityBean mPersonalEntityBean = mDataList.get(position);
			// 加文件的类型是文件夹，则不能把文件夹移动到文件夹里面
			if (!isFromBatch && mFolderID.equals(mPersonalEntityBean.getFileID()) && mType.equals(Folder)) {
				toast(R.string.personal_resshare_move_both);
			} else {
				// Descending pushes the folder's ID and its name together, keeping mDirKeyList and
				// mDirView aligned for DirViewClickListener.
				mPID = mPersonalEntityBean.getFileID();
				mDirKeyList.add(mPID);
				mDirView.addTextItem(mPersonalEntityBean.getFileName());
				String[] params = new String[] { mPID, "1", "19999",
						"UpdateTime", "ASC" };
				netGetData(params, "GetFileList",
						"GetFileList");
			}
		}

	}

	/**
	 * ActionBar点击事件的监听
	 */
	private class ActionBarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivActionBarLeft:
				finish();
				break;
			case R.id.newFolder: // 创建新的文件夹
				showCreatFolderDialog();
				break;
			case R.id.moveToFolder:
				// A single move sends {item ID, destination}, while a batch move sends
				// {destination, getFileInfos()}. Both refuse when the destination equals mOldPID.
				// In single mode, a null mOldPID or mPID skips that check and the request is sent
				// anyway.
				if (!isFromBatch) {
					String[] params = new String[] { mFolderID, mPID };
					if (mType.equals(Folder)) {//文件夹操作
						if (mOldPID != null && mPID != null) {
							if (mOldPID.equals(mPID)) {
								toast("\u6587\u4ef6\u5939\u5df2\u5728\u8be5\u76ee\u5f55\u4e0b");
							} else {
								netOperateData("TransferFolder", params);
							}
						} else {
							netOperateData("TransferFolder", params);
						}
					} else {//文件操作
						if (mOldPID != null && mPID != null) {
							if (mOldPID.equals(mPID)) {
								toast("\u6587\u4ef6\u5df2\u5728\u8be5\u76ee\u5f55\u4e0b");
							} else {
								netOperateData("TransferFile",
										params);
							}
						} else {
							netOperateData("TransferFile", params);
						}
					}
				} else {
					// A null or empty selection makes the move button do nothing.
					if (mSelectList != null && mSelectList.size() > 0) {
						String fileInfos = getFileInfos();
						String[] params = new String[] { mPID, fileInfos };
						if (mOldPID.equals(mPID)) {
							toast("\u6587\u4ef6\u5df2\u5728\u8be5\u76ee\u5f55\u4e0b");
						} else {
							netOperateData("TransferForCS", params);
						}

					}
				}
				break;
			}
		}
	}
}
