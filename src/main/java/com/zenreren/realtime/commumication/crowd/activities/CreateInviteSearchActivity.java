/*
 * Lets the user search for people by keyword while creating a group, tick results into an invite
 * list, review that list on another screen, and then submit the group creation request. The group
 * name, description and face, plus any contacts already chosen, arrive as intent extras.
 * contactList is the shared selection state: search results are marked against it, selection
 * toggles add to or remove from it, the review screen's result replaces it, and the creation
 * request reads its IDs. The activity registers with CreateCrowdHandler in onCreate and
 * unregisters in onDestroy; a successful creation calls exitMove on that handler before finishing.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.commumication.bean.Search;
import com.zenreren.realtime.commumication.contact.bean.Contact;
import com.zenreren.realtime.commumication.crowd.adapter.CreateSearchAdapter;
import com.zenreren.realtime.commumication.utils.CreateCrowdHandler;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ParseUtil;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateInviteSearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText etSearch;
	private TextView tvOperate;
	private ListView mListView;
	private LinearLayout mNoDataLL, mNoNetwork;
	private ProDialog proDialog;
	private ArrayList<Search> searchList;
	private CreateSearchAdapter adapter;
	private NetUtils netUtils;
	private ParseUtil parseUtil;
	/** 联系人列表 **/
	private ArrayList<Contact> contactList;
	/**
	 * Container for the results list; refresh shows it when there are results and hides it when
	 * the no-data or no-network placeholder is shown.
	 */
	private LinearLayout mLinearLayout;
	private TextView mSelected, mDown;
	/**
	 * Copied from the intent in onCreate; crowdInfo and crowdFace fall back to "" when absent, but
	 * crowdName is passed on as received.
	 */
	private String crowdName, crowdInfo, crowdFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_create_invite_search_activity);
		initToolBar(R.layout.realtime_search_action_layout);
		addMovepathActivity();
		crowdName = getIntent().getStringExtra("CrowdName");
		crowdInfo = getIntent().getStringExtra("CrowdInfo");
		crowdFace = getIntent().getStringExtra("CrowdFace");

		/** 联系人列表 **/
		contactList = getIntent().getParcelableArrayListExtra("SelectedList");
		// Without this default, the size() and add() calls on the selection would throw when the
		// caller sent no list.
		if (contactList == null) {
			contactList = new ArrayList<Contact>();
		}
		if (crowdInfo == null) {
			crowdInfo = "";
		}
		if (crowdFace == null) {
			crowdFace = "";
		}
		// findView must run first so the listeners have views to attach to, and init must run
		// before the user types because the text watcher and selection callback use searchList and
		// adapter.
		findView();
		registeListener();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeMovepathActivity();
	}

	// 初始化视图
	private void findView() {
		setLeftEvent(this);
		etSearch = (EditText) toolbar.findViewById(R.id.etSearch);
		tvOperate = (TextView) toolbar.findViewById(R.id.tvOperate);
		mListView = (ListView) findViewById(R.id.listview);
		mNoDataLL = (LinearLayout) findViewById(R.id.llNoData);
		mNoNetwork = (LinearLayout) findViewById(R.id.llNoNetwork);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		mSelected = (TextView) findViewById(R.id.tvSelected);
		mDown = (TextView) findViewById(R.id.tvDown);
	}

	// 初始化监听
	private void registeListener() {
		tvOperate.setOnClickListener(new OperateClickListener());
		mLinearLayout.setOnClickListener(this);
		mSelected.setOnClickListener(this);
		mDown.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new EditEditorActionListener());
		// 设置数据输入规范
		etSearch.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))
							&& !Character.toString(source.charAt(i)).equals("_")
							&& !Character.toString(source.charAt(i)).equals("-")) {
						return "";
					}
				}
				return null;
			}
		} });
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Emptying the field also empties the shown results.
				if ("".equals(arg0.toString())) {
					searchList.clear();
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	// 初始化
	private void init() {
		searchList = new ArrayList<Search>();
		netUtils = new NetUtils();
		parseUtil = new ParseUtil();
		adapter = new CreateSearchAdapter(searchList, this);
		mListView.setAdapter(adapter);
		adapter.setOnSelectedSearchContactListener(new OnSeleted());
		changeSeletedText();
	}

	// 搜索事件
	private class OperateClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// 搜索
			String key = etSearch.getText().toString();
			// A blank keyword is ignored, and no request is sent.
			if (!TextUtils.isEmpty(key)) {
				// 网络访问
				netGetSearchData(key);
				hideKeyboard();
			}
		}
	}

	private class EditEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
			// A blank keyword returns false so the editor action is not consumed. Any other action
			// id is consumed without starting a search.
			if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
				String key = etSearch.getText().toString();
				if (TextUtils.isEmpty(key)) {
					return false;
				}
				// 网络访问接口
				netGetSearchData(key);
				hideKeyboard();
			}
			return true;
		}
	}

	// 选中响应
	private class OnSeleted implements CreateSearchAdapter.OnSelectedSearchContactListener {
		@Override
		public void onSelected(int position, ImageView ivSelected) {
			adapter.getItem(position).setSelected(!adapter.getItem(position).isSelected());
			if (adapter.getItem(position).isSelected()) {
				ivSelected.setImageResource(R.drawable.realtime_main_selected_icon);
				Contact contact;
				HashMap<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < contactList.size(); i++) {
					String UserId = contactList.get(i).getUserID();
					String UserName = contactList.get(i).getUserName();
					map.put(UserId, UserName);
				}
				if (!map.containsKey(adapter.getItem(position).getUserID())) {
					contact = new Contact();
					// 选中
					contact.setSelected(adapter.getItem(position).isSelected());
					// 用户名
					contact.setUserName(adapter.getItem(position).getUserName());
					// 用户ID
					contact.setUserID(adapter.getItem(position).getUserID());
					// 照片地址URL
					contact.setPhotoPath(adapter.getItem(position).getPhotoPath());
					contactList.add(contact);
				}
			} else {
				ivSelected.setImageResource(R.drawable.realtime_main_not_select_icon);
				Contact contact;
				HashMap<String, Contact> map = new HashMap<String, Contact>();
				for (int i = 0; i < contactList.size(); i++) {
					String UserId = contactList.get(i).getUserID();
					contact = contactList.get(i);
					map.put(UserId, contact);
				}
				if (map.containsKey(adapter.getItem(position).getUserID())) {
					contactList.remove(map.get(adapter.getItem(position).getUserID()));
				}
			}
			changeSeletedText();
		}
	}

	@Override
	public void onClick(View clickView) {
		int id = clickView.getId();
		// Back returns the current selection to the caller with result code 100, so choices made
		// here are kept.
		if (id == R.id.ivActionBarLeft) {
			// 取消
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("SelectedList", contactList);
			setResult(100, intent);
			finish();
		} else if (id == R.id.linearlayout) {
			// 不做处理
		} else if (id == R.id.tvSelected) {
			// 查看已选
			if (contactList.size() <= 0) {
				toast("还未选择要邀请的成员");
			} else {
				// 跳转页面
				Intent intent2 = new Intent();
				intent2.setClass(this, FindInvitedContactActivity.class);
				// 传入联系人列表
				intent2.putParcelableArrayListExtra("ContactList", contactList);
				intent2.putExtra("CrowdName", crowdName);
				intent2.putExtra("CrowdInfo", crowdInfo);
				intent2.putExtra("CrowdFace", crowdFace);
				startActivityForResult(intent2, 100);
			}
		} else if (id == R.id.tvDown) {
			// 创建
			netCreatCrowd();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the review screen returns a list, it replaces the contents of contactList. Each
		// search result is then re-marked as selected only if its user ID is still in the list, so
		// entries removed on the review screen show as unticked here.
		switch (requestCode) {
		case 100:
			if (data != null) {
				ArrayList<Contact> list = data.getParcelableArrayListExtra("SelectedList");
				if (contactList != null) {
					if (contactList == null) {
						contactList = new ArrayList<Contact>();
					} else {
						contactList.clear();
					}
					contactList.addAll(list);
				}
				changeSeletedText();
				HashMap<String, Contact> map = new HashMap<>();
				if (contactList != null) {
					for (int i = 0; i < contactList.size(); i++) {
						String UserId = contactList.get(i).getUserID();
						map.put(UserId, contactList.get(i));
					}
				}
				for (int i = 0; i < searchList.size(); i++) {
					String UserId = searchList.get(i).getUserID();
					Search search = searchList.get(i);
					if (map.containsKey(UserId)) {
						search.setSelected(true);
					} else {
						search.setSelected(false);
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	private void changeSeletedText() {
		String s;
		// Builds the label count, for example three selected contacts gives "查看已选（3）".
		s = contactList.size() == 0 ? "0" : contactList.size() + "";
		mSelected.setText("查看已选（" + s + "）");
	}

	// 刷新列表
	private void refresh() {
		// An empty result list shows the no-data placeholder. Otherwise the list is shown; the
		// no-network view is hidden in both cases.
		if (searchList.size() <= 0) {
			mNoDataLL.setVisibility(View.VISIBLE);
			mNoNetwork.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.GONE);
		} else {
			mNoDataLL.setVisibility(View.GONE);
			mNoNetwork.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	// 网络获取搜索列表数据事件
	private void netGetSearchData(String s) {
		// 0 表示无网络
		if (NetUtils.getNetState(this) == 0) {
			// With no network and nothing yet shown, the full no-network placeholder appears. If
			// earlier results are on screen, they stay and a toast is shown instead.
			if (searchList.size() <= 0) {
				mNoNetwork.setVisibility(View.VISIBLE);
				mNoDataLL.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.GONE);
			} else {
				toast(R.string.real_network_no_network);
			}
			return;
		}
		// The progress dialog is created on first use and reused afterwards.
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
		// The user's keyword is appended as the key query parameter.
		String url = ChatManager.getInstance().getConverAddress() + "friendgroup/getUserInfoForInvite?groupID="
				+ "&key=" + s;
		netUtils.get(url, null, this, false, new NetUtils.SimpleNetCallBack() {

			@Override
			public void success(String string) {
				// No UI work is done if the activity is already finishing when the response
				// arrives.
				if (!isFinishing()) {
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
					super.success(string);
					mNoDataLL.setVisibility(View.GONE);
					mNoNetwork.setVisibility(View.GONE);
					mLinearLayout.setVisibility(View.VISIBLE);
					try {
						JsonObject object = netUtils.getResult(string).getAsJsonObject();
						int status = object.get("status").getAsInt();
						// Status 1 rebuilds searchList from "data", keeping only entries whose
						// isContact is not 1 and ticking those already in contactList. Status -2
						// shows the no-data placeholder. Any other status, or a parse exception,
						// shows a system-error toast.
						if (status == 1) {
							List<Search> list = parseUtil.jsonToSearchList(object.get("data").toString());
							searchList.clear();
							if (list != null) {
								// 好友过滤
								String UserId;
								String UserName;
								HashMap<String, String> map = new HashMap<String, String>();
								for (int i = 0; i < contactList.size(); i++) {
									UserId = contactList.get(i).getUserID();
									UserName = contactList.get(i).getUserName();
									map.put(UserId, UserName);
								}
								for (int i = 0; i < list.size(); i++) {
									int IsContact = list.get(i).getIsContact();
									if (IsContact != 1) {
										// 是好友就过滤
										if (map.containsKey(list.get(i).getUserID())) {
											// 已选中
											list.get(i).setSelected(true);
										}
										searchList.add(list.get(i));

									}
								}
							}
							refresh();
						} else if (status == -2) {
							mNoDataLL.setVisibility(View.VISIBLE);
							mNoNetwork.setVisibility(View.GONE);
							mLinearLayout.setVisibility(View.GONE);
						} else {
							toast(R.string.real_sys_error);
						}
					} catch (Exception e) {
						toast(R.string.real_sys_error);
					}
				}
			}

			@Override
			public void fail(int status) {
				if (!isFinishing()) {
					super.fail(status);
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
					// Code 100 shows the no-network message and 101 shows the timeout message;
					// anything else falls through to a generic error.
					if (status == 100) {
						toast(R.string.real_network_no_network);
					} else if (status == 101) {
						toast(R.string.real_network_timeout);
					} else {
						toast(R.string.real_sys_error);
					}
				}
			}
		});
	}

	// 解析
	private Search parseData(JsonObject object) {
		// Builds a Search from the UserID, UserName and PhotoPath members, URI-decoding the name.
		// A missing member makes get() return null, so the chained call throws.
		Search seach = new Search();
		seach.setUserID(object.get("UserID").getAsString());
		seach.setUserName(Uri.decode(object.get("UserName").getAsString()));
		seach.setPhotoPath(object.get("PhotoPath").getAsString());
		return seach;
	}

	// 获取网络数据并创建学友群
	public void netCreatCrowd() {
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
		ChatManager cm = ChatManager.getInstance();
		String userID = cm.getUserID();
		StringBuilder sb;
		sb = new StringBuilder();
		// Joins the selected user IDs with commas, and the next step strips the trailing comma.
		// For example, IDs a and b give "a," and then "a,b"; an empty selection gives "".
		for (int i = 0; i < contactList.size(); i++) {
			sb.append(contactList.get(i).getUserID() + ",");
		}

		String s = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
		// Keys and values are paired by index, so both arrays must keep the same order and length.
		String[] keyString = { "userID", "groupName", "groupDsc", "groupFace", "targetIDs" };
		String[] valueString = { userID, crowdName, crowdInfo, crowdFace, s };
		String url = ChatManager.getInstance().getConverAddress() + "friendgroup/insertFriendGroupInfo";
		RequestParams pm = netUtils.getParams(keyString, valueString);
		netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
			@Override
			public void success(String string) {
				// Status 1 closes the creation flow through exitMove and finishes this screen.
				// Statuses 2 and 3 report a duplicate name and the five-group limit. Any other
				// status, or a parse failure, reports a generic failure.
				super.success(string);
				if (proDialog != null && proDialog.isShowing()) {
					proDialog.cancel();
				}
				try {
					JsonObject object = netUtils.getResult(string).getAsJsonObject();
					int status = object.get("status").getAsInt();
					if (status == 1) {
						toast("创建学友群成功");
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
			public void fail(int status) {
				// Same code mapping as the search request, but unknown failures report that
				// inviting members failed.
				if (!isFinishing()) {
					super.fail(status);
					if (proDialog != null && proDialog.isShowing()) {
						proDialog.cancel();
					}
					if (status == 100) {
						toast(R.string.real_network_no_network);
					} else if (status == 101) {
						toast(R.string.real_network_timeout);
					} else {
						toast(R.string.real_crowd_member_invite_fail);
					}
				}
			}
		});
	}

	// 将Activity加入到Handler中管理，方便销毁
	private void addMovepathActivity() {
		// Registering lets exitMove close this screen together with the rest of the creation flow.
		CreateCrowdHandler.getInstance().addActivity(this);
	}

	// 将此Activity从管理中清除
	private void removeMovepathActivity() {
		// Called from onDestroy so the handler no longer holds this activity after it is gone.
		CreateCrowdHandler.getInstance().removeActivity(this);
	}
}
