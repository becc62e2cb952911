/*
 * Lets a user turn on resource sharing for a group. The screen reads the group id, type, power and
 * crowd name from the launching intent. Tapping the open button sends an OpenDisk request to the
 * ResShare service, with the group id and the ChatManager token. A successful result opens
 * ResShareActivity with the same group data and closes this screen. Error code 3 goes to the
 * token-expiry handler, and other outcomes show a failure toast.
 */
package com.zenreren.realtime.resshare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

public class OpenResShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Method name passed to getParams for the open request.
	 */
	private String OPEN_DISK = "OpenDisk"; // 开启云盘

	private String mGroupID;
	private String mGroupType;
	private TextView mOpen;
	private NetUtils netUtils;
	private ProDialog prodialog;
	private String Power = null;
	private String crowdName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_resshare_activity);
		// findView must run before registListener, which attaches the listener to mOpen.
		findView();
		init();
		registListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		Intent intent = getIntent();
		mGroupID = intent.getStringExtra("GroupID");
		mGroupType = intent.getStringExtra("GroupType");
		Power = getIntent().getStringExtra("Power");
		crowdName = getIntent().getStringExtra("CrowdName");
		// Left action-bar taps arrive in onClick as ivActionBarLeft and close the screen.
		setLeftEvent(this);
		setCenterTitle(crowdName + getString(R.string.share_res));
		netUtils = new NetUtils();
	}

	private void findView() {
		mOpen = (TextView) findViewById(R.id.resshare_open);
	}

	private void registListener() {
		mOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivActionBarLeft) {
			OpenResShareActivity.this.finish();
		} else if (id == R.id.resshare_open) {
			openResShare();
		}
	}

	private void openResShare() {
		// The progress dialog is created on the first tap and reused after that.
		if (prodialog == null) {
			prodialog = ProDialog.show(OpenResShareActivity.this);
		} else {
			prodialog.show();
		}
		String url = ChatManager.getInstance().getAddress() + "SysMgr/ResShare/Api/Service_ResShare.ashx";
		// The group id is the only request parameter.
		String[] paramsString = new String[] { mGroupID };
		RequestParams params = netUtils.getParams(OPEN_DISK, paramsString, ChatManager.getInstance().getToken());
		netUtils.get(url, params, OpenResShareActivity.this, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String result) {
				super.success(result);
				if (prodialog != null && prodialog.isShowing()) {
					prodialog.cancel();
				}
				if (!TextUtils.isEmpty(result)) {
					try {
						// The expected shape is {error, data:[{result}]}; a missing field or a
						// wrong type throws and ends in the failure toast.
						JsonObject jsonObject = (JsonObject) netUtils.getResult(result);
						int error = jsonObject.get("error").getAsInt();
						if (error == 0) {
							int ret = jsonObject.get("data").getAsJsonArray().get(0).getAsJsonObject().get("result").getAsInt();
							// A result of 1 means sharing was opened, and 4 shows the no-people
							// message; any other value is treated as a failure.
							if (ret == 1) {
								Intent intent = new Intent(OpenResShareActivity.this, ResShareActivity.class);
								intent.putExtra("GroupType", mGroupType);
								intent.putExtra("Power", Power);
								intent.putExtra("CrowdName", crowdName);
								// The group id is forwarded under the key crowdID, not GroupID as
								// it was received.
								intent.putExtra("crowdID", mGroupID);
								startActivity(intent);
								OpenResShareActivity.this.finish();
							} else if (ret == 4) {
								toast(R.string.share_open_have_no_people);
							} else {
								toast(R.string.share_operate_fail);
							}
						} else if (3 == error) {
							ChatManager.getInstance().onTokenExpiry(error);
						} else {
							toast(R.string.share_operate_fail);
						}
					} catch (Exception e) {
						toast(R.string.share_operate_fail);
					}
				} else {
					toast(R.string.share_operate_fail);
				}

			}

			@Override
			public void fail(int errorCode) {
				super.fail(errorCode);
				if (prodialog != null && prodialog.isShowing()) {
					prodialog.cancel();
				}
			}
		});
	}

}
