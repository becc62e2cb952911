/*
 * Lists the user's group system notifications and lets them accept, reject, ignore, delete or
 * clear them, each through an HTTP request to the conversation address from ChatManager. onCreate
 * builds the list, starts the first fetch, registers for chat messages, and tells the server the
 * notifications were shown when the launch intent asks for it. converList is the adapter's backing
 * list; fetches refill it, and reply and delete results trim it or reload it. Each request shows
 * the one reused ProDialog and cancels it in its callback, and callbacks stop early once the
 * activity is finishing. Deleting the last notification or clearing all of them finishes with
 * result code 110.
 */
package com.zenreren.realtime.conver.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.crowd.fragment.CrowdFragment;
import com.zenreren.realtime.conver.adapter.CrowdConverAdapter;
import com.zenreren.realtime.conver.bean.CrowdConver;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.LgMessageListenser;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import com.zenreren.realtime.utils.StringUtil;
import com.zenreren.realtime.utils.WindowUtil;
import com.zenreren.cpbase.view.EmptyLayout;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CrowdConverActivity extends BaseActivity implements LgMessageListenser {

	/**
	 * Boolean intent extra read in onCreate; when true, netReturnGroupMsg reports the
	 * notifications as displayed.
	 */
	public static final String FLAG_IS_HAVE_NEW = "isHaveNew";
	
	private final int PAGE_SIZE = 20;
	private CrowdConverAdapter adapter;
	/**
	 * The adapter is built over this same list, so edits show only after notifyDataSetChanged.
	 */
	private ArrayList<CrowdConver> converList;
	private PullSlideListView pullSlideListView;
	private EmptyLayout mEmptyLayout;
	private ProDialog proDialog;
	private NetUtils netUtils;
	/**
	 * True while a getGroupSystemMessages request is outstanding; onMessage skips reloading while
	 * it is set.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set once a fetch returns status 1, so exit can tell an empty loaded list from one that never
	 * loaded.
	 */
	private boolean isGetSuccess = false;
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_convers);
		init();
		netUtils = new NetUtils();
		// The fetch starts before the listener is registered, so a group message in between does
		// not trigger a second fetch while isRefreshing is true.
		netGetGroupSysMsg();
		ChatManager.getInstance().addMsgListener(this);
		boolean isHaveNew = this.getIntent().getBooleanExtra(FLAG_IS_HAVE_NEW, false);
		if(isHaveNew) {
			netReturnGroupMsg();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatManager.getInstance().removeMsgListener(this);
	}

	private void init() {
		setLeftEvent(actionbarListener);
		setCenterTitle(R.string.real_conver_crowd_notify);
		mEmptyLayout = getEmptyLayout();
		
		TextView tvActionBarRight = (TextView) toolbar
				.findViewById(R.id.tvActionBarRight);
		tvActionBarRight.setVisibility(View.VISIBLE);
		tvActionBarRight.setText(R.string.real_conver_crowd_clear);
		tvActionBarRight.setOnClickListener(actionbarListener);
		// The list's inner ListView gets zero divider height, and the adapter is given both a
		// normal row layout and a delete row layout.
		PullToRefreshListView refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		ListView listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		pullSlideListView = new PullSlideListView();
		converList = new ArrayList<>();
		adapter = new CrowdConverAdapter(this, converList,
				R.layout.real_convers_crowd_item,
				R.layout.crowd_conver_delete_item_layout);
		pullSlideListView.setView(refreshListView, null, getEmptyHeadView(),
				adapter, false, false);

	}

	private android.view.View.OnClickListener actionbarListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ivActionBarLeft) {
				exit();
			} else if (id == R.id.tvActionBarRight) {
				// Clearing is offered only when at least one notification is listed; the
				// confirmation then runs netClearCrowdMsg.
				if (converList.size() > 0) {
					createExitCrowdDialog(R.string.real_clear_group_message);
				}
			}
		}
	};

	private void exit() {
		// RESULT_CANCELED is set only when a load succeeded and the list is now empty; otherwise
		// the activity finishes without setting a result here.
		if (isGetSuccess && converList.size() <= 0) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * 创建清空群通知的确认对话框
	 * 
	 */
	private void createExitCrowdDialog(int msgID) {
		// Only the dialog's confirm listener sends the clear request.
		WindowUtil.showSysAlertDialog(this, getString(msgID),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						netClearCrowdMsg();
					}
				});
	}

	@Override
	public void onMessage(LgMessage message) {
		// Only GROUP messages trigger a reload. The isRefreshing check runs on the calling thread,
		// and the reload is posted to the UI thread because it touches views and the dialog.
		if (message.operateType == LgMessage.OperateType.GROUP) {
			if (isRefreshing == false) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast(R.string.real_conver_crowd_get_other_managermessage);
						netGetGroupSysMsg();
					}
				});
			}
		}
	}
	
	/**
	 * 返回群聊系统消息已显示
	 * 
	 */
	private void netReturnGroupMsg() {
		String userID = ChatManager.getInstance().getUserID();
		String url = ChatManager.getInstance().getConverAddress()
				+ "friendgroup/returnGroupSystemChatMsg?userID=" + userID;
		// The callback is null, so the outcome of this report is not handled.
		netUtils.get(url, null, this, null);
	}

	/**
	 * 获取群系统消息
	 * 
	 */
	private void netGetGroupSysMsg() {

		// One dialog instance is created lazily and reused by every request.
		if (proDialog == null)
			proDialog = ProDialog.show(this);
		else
			proDialog.show();
		isRefreshing = true;
		// A network state of 0 sends no request: the flag is reset, the dialog cancelled, and the
		// no-network layout shown.
		if (NetUtils.getNetState(this) == 0) {
			isRefreshing = false;
			if (proDialog != null)
				proDialog.cancel();
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
					R.string.real_network_no_network);
		} else {
			final String userID = ChatManager.getInstance().getUserID()
					.toLowerCase();
			String url = ChatManager.getInstance().getConverAddress()
					+ "chatlog/getGroupSystemMessages?userID=" + userID;
			netUtils.get(url, null, this, new NetUtils.SimpleNetCallBack() {

				@Override
				public void success(String msg) {
					// Skips all UI work if the activity is already finishing when the response
					// arrives.
					if(isFinishing())return;
					super.success(msg);
					isRefreshing = false;
					if (proDialog != null && proDialog.isShowing())
						proDialog.cancel();

					try {
						// The body is unescaped before parsing; a missing status or malformed JSON
						// goes to the catch below.
						msg = StringUtil.unescape(msg);
						JsonObject object = netUtils.getResult(msg)
								.getAsJsonObject();
						ParseUtil parseUtil = new ParseUtil();
						int status = object.get("status").getAsInt();
						if (status == 1) {
							isGetSuccess = true;
							List<CrowdConver> list = parseUtil
									.jsonToCrowdConverList(object.get("data")
											.toString());
							// A null parse result returns early, leaving the old items and layout
							// unchanged.
							if (list == null)
								return;
							converList.clear();
							converList.addAll(list);
							if (converList.size() > 0) {
								mEmptyLayout.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
								return;
							}
						}
						// Reached when status is not 1 or the parsed list is empty; with status 0,
						// any old items stay in converList while the no-data layout is set.
						mEmptyLayout
								.setErrorType(EmptyLayout.NODATA,
										R.string.real_conver_crowd_toast_getlist_null);
					} catch (Exception e) {
						// The full-screen error is shown only when nothing is listed; otherwise a
						// toast keeps the existing rows visible.
						if (converList.size() <= 0) {
							mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
									R.string.real_sys_error);
						} else {
							toast(R.string.real_sys_error);
						}
					}
				}

				@Override
				public void fail(int error) {
					if(isFinishing())return;
					super.fail(error);
					isRefreshing = false;
					if (proDialog != null && proDialog.isShowing())
						proDialog.cancel();
					// Same choice as the catch above: an error layout for an empty list, a toast
					// otherwise.
					if (converList.size() <= 0) {
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR,
								R.string.real_network_error);
					} else {
						toast(R.string.real_network_error);
					}
				}
			});
		}
	}

	/**
	 * 回复入群邀请或者加群申请的通知消息
	 * 
	 * @param replyType
	 *            回复的类型：1为同意、2为拒绝、3为忽略
	 */
	public void netReplyInviteMsg(final int position, final int replyType,
			String msgID) {
		if (proDialog == null)
			proDialog = ProDialog.show(this);
		else
			proDialog.show();
		String url = ChatManager.getInstance().getConverAddress()
				+ "friendgroup/replyFriendGroupInvite";
		String userID = ChatManager.getInstance().getUserID();
		CrowdConver conver = converList.get(position);
		RequestParams pm = netUtils.getParams(new String[] { "groupID",
				"result", "userID", "msgID" }, new String[] {
				conver.getGroupID(), replyType + "", userID, msgID });
		netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {

			@Override
			public void success(String msg) {
				if(isFinishing())return;
				super.success(msg);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();

				try {
					JsonObject object = netUtils.getResult(msg)
							.getAsJsonObject();
					int status = object.get("status").getAsInt();
					if (status == 1) {
						// On success the whole list is reloaded, and CrowdFragment.isChange is set
						// so that class can see a group changed.
						netGetGroupSysMsg();
						CrowdFragment.isChange = true;
						switch (replyType) {
						case 1:
							toast("您已同意加入该群");
							break;
						case 2:
							toast("您已拒绝加入该群");
							break;
						case 3:
							toast("您已忽略该条消息");
							break;
						default:
							break;
						}
					}else if(status == -3){
						toast("该学友群已被删除!");
						try {
							// Removes the stale row locally; if position is no longer valid,
							// remove throws and the catch reloads the full list instead.
							converList.remove(position);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							netGetGroupSysMsg();
							CrowdFragment.isChange = true;
						}
					}else {
						toast(R.string.real_crowd_conver_toast_operate_fail);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void fail(int error) {
				if(isFinishing())return;
				super.fail(error);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();
				// No-network and timeout errors get their own messages; any other code falls back
				// to the generic operation-failed toast.
				if (error == NetUtils.ERROR_NO_NETWORK) {
					toast(R.string.real_network_no_network);
				} else if (error == NetUtils.ERROR_TIMEOUT) {
					toast(R.string.real_network_timeout);
				} else {
					toast(R.string.real_crowd_conver_toast_operate_fail);
				}
			}
		});
	}

	/**
	 * 删除群通知
	 * 
	 */
	public void netDeleteCrowdMsg(final int position) {

		if (proDialog == null)
			proDialog = ProDialog.show(this);
		else
			proDialog.show();
		// The msgID comes from the item at position, so the index must match the list as the
		// adapter showed it.
		CrowdConver conver = converList.get(position);
		String url = ChatManager.getInstance().getConverAddress()
				+ "chatlog/deleteSingleGroupSystemMessage";
		RequestParams pm = netUtils.getParams(
				new String[] { "userID", "msgID" },
				new String[] { ChatManager.getInstance().getUserID()
						.toLowerCase(), conver.getMsgID() });
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {

			@Override
			public void success(String msg) {
				if(isFinishing())return;
				super.success(msg);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();
				try {
					JsonObject object = (JsonObject) netUtils.getResult(msg);
					int status = object.get("status").getAsInt();
					if (status == 1) {
						// Removal is by index after the response arrives; emptying the list
						// finishes with code 110 instead of redrawing.
						converList.remove(position);
						if (converList.size() == 0) {
							setResult(110);
							finish();
						} else {
							adapter.notifyDataSetChanged();
						}
						return;
					}
				} catch (Exception e) {
				}
				// Reached on a status other than 1 or a parse failure, so both cases show the
				// delete-failed message.
				toast(R.string.real_conver_crowd_toast_delete);
			}

			@Override
			public void fail(int error) {
				if(isFinishing())return;
				super.fail(error);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();
				if (error == NetUtils.ERROR_NO_NETWORK) {
					toast(R.string.real_network_no_network);
				} else if (error == NetUtils.ERROR_TIMEOUT) {
					toast(R.string.real_network_timeout);
				} else {
					toast(R.string.real_conver_crowd_toast_delete);
				}
			}
		});
	}

	/**
	 * 清空群通知
	 * 
	 */
	private void netClearCrowdMsg() {
		if (proDialog == null)
			proDialog = ProDialog.show(this);
		else
			proDialog.show();
		String userID = ChatManager.getInstance().getUserID();
		String url = ChatManager.getInstance().getConverAddress()
				+ "chatlog/clearGroupSystemMessages";
		RequestParams pm = netUtils.getParams(new String[] { "userID" },
				new String[] { userID });
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String msg) {
				if(isFinishing())return;
				super.success(msg);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();

				try {
					JsonObject object = (JsonObject) netUtils.getResult(msg);
					int flag = object.get("status").getAsInt();
					if (1 == flag) {
						// Success finishes with code 110 without touching converList, since the
						// screen closes.
						setResult(110);
						finish();
					} else {
						toast(R.string.real_conver_crowd_toast_clear_fail);
					}
				} catch (Exception e) {
					toast(R.string.real_conver_crowd_toast_clear_fail);
				}
			}

			@Override
			public void fail(int error) {
				if(isFinishing())return;
				super.fail(error);
				if (proDialog != null && proDialog.isShowing())
					proDialog.cancel();
				if (error == NetUtils.ERROR_NO_NETWORK) {
					// Each failure toast joins the clear-failed text with the reason, such as the
					// no-network or timeout message.
					toast(getString(R.string.real_conver_crowd_toast_clear_fail)
							+ getString(R.string.real_network_no_network));
				} else if (error == NetUtils.ERROR_TIMEOUT) {
					toast(getString(R.string.real_conver_crowd_toast_clear_fail)
							+ getString(R.string.real_network_timeout));
				} else {
					toast(getString(R.string.real_conver_crowd_toast_clear_fail)
							+ getString(R.string.real_sys_error));
				}
			}
		});
	}

}
