/*
 * Shows the groups the current user created, of the group type the filter checks, and sends an
 * invitation for the contact ID passed in the intent to whichever group is tapped. onCreate reads
 * the ID, builds the views and adapter, wires the item listener, then creates the network helpers
 * and starts the group fetch. crowdList is the same list object the adapter renders, so the fetch
 * callbacks refill or clear it in place and then notify the adapter. One progress dialog is
 * created lazily and shared by the fetch and the invite request.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.crowd.adapter.CrowdSetAdapter;
import com.zenreren.realtime.commumication.crowd.bean.Crowd;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Must keep this order: findview creates mAdapter, which registerListener needs, and init creates
 * netUtils, which netGetCrowd uses.
 */
public class CrowdSetActivity extends BaseActivity implements View.OnClickListener {

	private RecyclerView mRView;
	/**
	 * Backing list handed to the adapter; it is mutated in place and never reassigned, so the
	 * adapter keeps seeing it.
	 */
	private ArrayList<Crowd> crowdList;
	private CrowdSetAdapter mAdapter;
	private ImageView ivHintInfo;
	private LinearLayout llHintInfo;
	private TextView tvHintInfo;

	/**
	 * Contact ID taken from the "InviteID" intent extra and sent as targetIDs in the invite
	 * request.
	 */
	private String inviteID;
	/**
	 * Created on first use and then re-shown, so both requests share one dialog.
	 */
	private ProDialog proDialog;
	private NetUtils netUtils;
	private ParseUtil parseUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_set_activity_layout);
		inviteID = getIntent().getStringExtra("InviteID");
		findview();
		registerListener();
		init();
	}

	private void findview() {
		ivHintInfo = (ImageView) findViewById(R.id.ivHintInfo);
		llHintInfo = (LinearLayout) findViewById(R.id.llHintInfo);
		tvHintInfo = (TextView) findViewById(R.id.tvHintInfo);

		setCenterTitle(R.string.real_contact_invite_crowd);
		mRView = (RecyclerView) findViewById(R.id.contactRV);
		mRView.setLayoutManager(new LinearLayoutManager(this));
		crowdList = new ArrayList<Crowd>();
		// The adapter gets crowdList itself, not a copy, so the later clear and add calls change
		// what it shows.
		mAdapter = new CrowdSetAdapter(this, crowdList, "default");
		mRView.setAdapter(mAdapter);
		mRView.setItemAnimator(new DefaultItemAnimator());
		mRView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
	}

	private void init() {
		netUtils = new NetUtils();
		parseUtil =new ParseUtil();
		netGetCrowd();

	}

	private void registerListener() {
		setLeftEvent(this);
		mAdapter.setOnSelectCrowdItemListener(new CrowdItemListener());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivActionBarLeft) {
			finish();
		}
	}

	/**
	 * The position indexes crowdList, which matches the adapter rows because both use the same
	 * list. The adapter is told the chosen group ID before the invite request is sent.
	 */
	private class CrowdItemListener implements CrowdSetAdapter.OnSelectCrowdItemListener {
		@Override
		public void onSelectCrowdItem(int position) {
			Crowd crowd = crowdList.get(position);
			mAdapter.changeCrowdID(crowd.getGroupID());
			netInviteContact(crowd.getGroupID());

		}
	}

	/**
	 * Sends the invite request for the given group. Keys and values are paired by index, so
	 * groupID=crowdID, targetIDs=inviteID, creatorID=current user. On status 1 the activity
	 * finishes; any other status, or a parse error, only shows a toast and keeps the screen open.
	 */
	public void netInviteContact(String crowdID) {
		if (proDialog == null) {
			proDialog = ProDialog.show(CrowdSetActivity.this);
		} else {
			proDialog.show();
		}

		ChatManager cm = ChatManager.getInstance();
		String url = cm.getConverAddress() + "friendgroup/inviteFriendGroup";
		String[] params = { crowdID, inviteID, ChatManager.getInstance().getUserID() };
		String[] keys = { "groupID", "targetIDs", "creatorID" };
		RequestParams pm = netUtils.getParams(keys, params);
		netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				// Skips all UI work, including closing the dialog, if the activity is already
				// finishing.
				if (!isFinishing()) {
					super.success(string);
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
					try {
						JsonObject jsonObject = netUtils.getResult(string).getAsJsonObject();
						int status = jsonObject.get("status").getAsInt();
						if (status == 1) {
							finish();
							toast("已发送入群邀请");
						} else {
							toast("发送邀请失败！");
						}
					} catch (Exception e) {
						toast("发送邀请失败！");
					}

				}
			}

			@Override
			public void fail(int error) {
				if (!isFinishing()) {
					super.fail(error);
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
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
	 * Loads the user's groups. The user ID is lowercased in the query string, but initDataList
	 * compares creator IDs against the ID as it is.
	 */
	private void netGetCrowd() {
		if (proDialog == null) {
			proDialog = ProDialog.show(CrowdSetActivity.this);
		} else {
			proDialog.show();
		}
		String url = ChatManager.getInstance().getConverAddress()
				+ "friendgroup/getGroupInfoByUserIDAndUserType?userID="
				+ ChatManager.getInstance().getUserID().toLowerCase() + "&userType="
				+ ChatManager.getInstance().getUserType();
		netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				super.success(string);
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.cancel();
				}
				// The hint is hidden first and shown again only when the list ends up empty or the
				// response is not usable.
				llHintInfo.setVisibility(View.GONE);
				try {
					JsonObject jsonObject = netUtils.getResult(string).getAsJsonObject();
					int status = jsonObject.get("status").getAsInt();
					if (1 == status) {
						JsonElement dataInfo = jsonObject.get("data");
						List<Crowd> crowds = parseUtil.jsonToCrowdList(dataInfo.toString());
						// If parsing returns null, crowdList keeps its earlier contents.
						if (crowds != null) {
							initDataList(crowds);
						}
						mAdapter.notifyDataSetChanged();
						if (crowdList.size() <= 0) {
							llHintInfo.setVisibility(View.VISIBLE);
							ivHintInfo.setImageResource(R.drawable.global_nodata_image);
							tvHintInfo.setText(R.string.real_crowd_no_master);
						}
						// Returns so that the shared "no data" fallback below runs only on a
						// status other than 1 or a parsing exception.
						return;
					}
				} catch (Exception e) {
				}
				// Reached when status is not 1 or an exception was thrown. The list is left as it
				// was, and the empty hint is shown.
				llHintInfo.setVisibility(View.VISIBLE);
				ivHintInfo.setImageResource(R.drawable.global_nodata_image);
				tvHintInfo.setText(R.string.real_crowd_no_master);
			}

			@Override
			public void fail(int error) {
				super.fail(error);
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.cancel();
				}
				// In each branch the list is cleared and the adapter notified, so the empty hint
				// is shown with an error-specific text and the no-network image.
				if (error == 100) {
					crowdList.clear();
					mAdapter.notifyDataSetChanged();
					if (crowdList.size() <= 0) {
						llHintInfo.setVisibility(View.VISIBLE);
						tvHintInfo.setText(R.string.real_network_no_network);
						ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
					}
				} else if (error == 101) {
					crowdList.clear();
					mAdapter.notifyDataSetChanged();
					if (crowdList.size() <= 0) {
						llHintInfo.setVisibility(View.VISIBLE);
						tvHintInfo.setText(R.string.real_network_timeout);
						ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
					}
				} else {
					crowdList.clear();
					mAdapter.notifyDataSetChanged();
					if (crowdList.size() <= 0) {
						llHintInfo.setVisibility(View.VISIBLE);
						tvHintInfo.setText(R.string.real_sys_error);
						ivHintInfo.setImageResource(R.drawable.nonetwork_image_view);
					}
				}
			}
		});
	}

	/**
	 * Rebuilds crowdList in place from the parsed groups. For example, of three groups [FRIEND by
	 * me, FRIEND by someone else, another type by me], only the first is kept.
	 */
	private void initDataList(List<Crowd> crowds) {
		crowdList.clear();
		List<Crowd> mList = new ArrayList<>();
		for (Crowd crowd : crowds) {
			// only groups of type 7 created by the current user
			if (crowd.getGroupType() == CrowdFragment.FRIEND) {
				// Exact, case-sensitive comparison of the current user ID with the group's creator
				// ID.
				if (ChatManager.getInstance().getUserID().equals(crowd.getCreatorID())) {
					crowdList.add(crowd);
				}
			}
		}
	}

}
