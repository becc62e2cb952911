/*
 * Lets the user review contacts picked earlier for a new group and then create that group on the
 * server. The intent supplies the contact list and the group name, description and face. Every
 * contact starts out selected, and tapping a row toggles it and updates the count in the title.
 * Going back returns only the still-selected contacts with result code 100, while the done button
 * posts the selected IDs. The activity registers itself with CreateCrowdHandler while alive, and
 * on a successful create calls exitMove before finishing.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.crowd.adapter.FindInvitedAdapter;
import com.zenreren.realtime.commumication.utils.CreateCrowdHandler;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 查看已选
 * 
 */
public class FindInvitedContactActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Parcelled list from the intent. Its selected flags are the single source of truth for the
	 * title count, the result list and the request.
	 */
	private ArrayList<Contact> mContact;
	private ListView mListView;
	private FindInvitedAdapter adapter;
	private TextView mDown;
	private String crowdName;
	private String crowdInfo;
	private String crowdFace;
	private ProDialog prodialog;
	private NetUtils netUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_invited_contact_layout);
		addMovepathActivity();
		mContact = getIntent().getParcelableArrayListExtra("ContactList");
		crowdName = getIntent().getStringExtra("CrowdName");
		crowdInfo = getIntent().getStringExtra("CrowdInfo");
		crowdFace = getIntent().getStringExtra("CrowdFace");
		// Description and face fall back to empty strings so the request always carries a value;
		// the group name gets no such default.
		if (crowdInfo == null) {
			crowdInfo = "";
		}
		if (crowdFace == null) {
			crowdFace = "";
		}
		// findView must run before init because init sets the adapter on mListView; both read
		// mContact, which must be non-null.
		findView();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeMovepathActivity();
	}

	private void init() {
		// Every incoming contact begins selected, whatever flag it arrived with.
		for (int i = 0; i < mContact.size(); i++) {
			mContact.get(i).setSelected(true);
		}
		adapter = new FindInvitedAdapter(this, mContact);
		mListView.setAdapter(adapter);
		adapter.setOnSelectedSearchContactListener(new OnSelected());
		netUtils = new NetUtils();
	}

	private void findView() {
		setLeftEvent(this);
		setCenterTitle("查看已选（" + mContact.size() + "）");
		mDown = (TextView) findViewById(R.id.tvDown);
		mDown.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivActionBarLeft) {
			Intent intent = new Intent();
			ArrayList<Contact> list = new ArrayList<Contact>();
			for (int i = 0; i < mContact.size(); i++) {
				if (mContact.get(i).isSelected()) {
					list.add(mContact.get(i));
				}
			}
			intent.putParcelableArrayListExtra("SelectedList", list);
			// Result code 100 carries only the contacts still selected under "SelectedList".
			setResult(100, intent);
			finish();
		} else if (id == R.id.tvDown) {
			netCreatCrowd();
		}
	}

	private class OnSelected implements FindInvitedAdapter.OnSelectedSearchContactListener {
		@Override
		public void onSelected(int position, ImageView ivSelected) {
			// Toggles the flag and sets the row icon directly, then recounts the title and
			// refreshes the list.
			mContact.get(position).setSelected(!mContact.get(position).isSelected());
			if (mContact.get(position).isSelected()) {
				ivSelected.setImageResource(R.drawable.realtime_main_selected_icon);
			} else {
				ivSelected.setImageResource(R.drawable.realtime_main_not_select_icon);
			}
			changeSeletedText();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts selected contacts for the title. For example, if 3 of 5 are selected, the title shows
	 * 3.
	 */
	private void changeSeletedText() {
		int number = 0;
		for (Contact contact : mContact) {
			if (contact.isSelected()) {
				number++;
			}
		}
		setCenterTitle("查看已选（" + number + "）");
	}

	public void netCreatCrowd() {
		if (prodialog == null) {
			prodialog = ProDialog.show(FindInvitedContactActivity.this);
		} else {
			prodialog.show();
		}

		ChatManager cm = ChatManager.getInstance();
		String userID = cm.getUserID().toLowerCase();
		StringBuilder sb = new StringBuilder();
		// Joins the selected user IDs with commas and then drops the trailing comma. For example,
		// a, b becomes "a,b," and then "a,b"; with none selected the value is "".
		for (int i = 0; i < mContact.size(); i++) {
			if (mContact.get(i).isSelected()) {
				sb.append(mContact.get(i).getUserID() + ",");
			}
		}
		String userIDs = "";
		if (sb.length() == 0) {
			userIDs = "";
		} else {
			userIDs = sb.substring(0, sb.length() - 1);
		}
		String[] keyString = { "userID", "groupName", "groupDsc", "groupFace", "targetIDs" };
		String[] valueString = { userID, crowdName, crowdInfo, crowdFace, userIDs };
		String url = ChatManager.getInstance().getConverAddress() + "friendgroup/insertFriendGroupInfo";
		RequestParams pm = netUtils.getParams(keyString, valueString);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				if (prodialog != null && prodialog.isShowing()) {
					prodialog.cancel();
				}
				try {
					JsonObject jsonObject = netUtils.getResult(string).getAsJsonObject();
					int status = jsonObject.get("status").getAsInt();
					// Status 1 closes the whole creation flow through CreateCrowdHandler; statuses
					// 2 and 3 show their own messages, and anything else shows the generic failure
					// toast.
					if (status == 1) {
						CreateCrowdHandler.getInstance().exitMove();
						finish();
					} else if (status == 2) {
						toast("新建学友群失败！群名称重复");
					} else if (status == 3) {
						toast("新建学友群失败!最多只能创建5个学友群");
					} else {
						toast("新建学友群失败!");
					}

				} catch (Exception e) {
					toast("新建学友群失败!");
				}

			}

			@Override
			public void fail(int error) {
				if (!isFinishing()) {
					super.fail(error);
					if (prodialog != null && prodialog.isShowing()) {
						prodialog.cancel();
					}
					// 100: no network, 101: timeout
					if (error == 100) {
						toast(R.string.real_network_no_network);
					} else if (error == 101) {
						toast(R.string.real_network_timeout);
					} else {
						toast(R.string.real_crowd_member_invite_fail);
					}

				}
			}
		});
	}

	/**
	 * Paired with removeMovepathActivity in onDestroy, so the handler only holds this activity
	 * while it exists.
	 */
	private void addMovepathActivity() {
		CreateCrowdHandler.getInstance().addActivity(this);
	}

	private void removeMovepathActivity() {
		CreateCrowdHandler.getInstance().removeActivity(this);
	}
}
