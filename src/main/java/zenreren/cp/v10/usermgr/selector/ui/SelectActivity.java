/*
 * Activity that lets the user pick entries from a grouped tree and returns them to the caller.
 * onCreate reads intent extras and sets up the selected-items panel and ContentFragment. getData
 * builds a synthetic root and fills it, either from the network or from groups cached in the local
 * database, on a background thread. That thread posts to mHandler so dataFinish refreshes the
 * fragment on the UI thread. Selections live in resultDataMap keyed by idPath and are mirrored
 * into resultAdapter when the panel exists. SharedPreferences hold the last userId, group, group
 * keys and open path.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.selector.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.SimplePanelSlideListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import zenreren.cp.v10.usermgr.selector.entity.Node;
import zenreren.cp.v10.usermgr.selector.entity.Result;
import zenreren.cp.v10.usermgr.selector.entity.SelectData;
import com.zenreren.realtime.utils.ParseUtil;

public class SelectActivity extends BaseActivity implements OnClickListener {

	public static long jiexi;
	private final String DB_NAME = "selector"; // 存储数据库名字
	private final String OPEN_POSITION = "position"; // 最后打开的位置记录
	private final String SHARED_KEYS_FILTER = "keyFilter"; // 存储分组key串的key
	/**
	 * Separator used to join the group keys stored under SHARED_KEYS_FILTER; parseDbNodeData
	 * splits on it, so a key containing a comma would not be restored intact.
	 */
	private final String KEYS_FILTER = ",";
	/**
	 * Group keys whose children need a second match in setNodeChild: parent spid must equal child
	 * simg, besides child spid equalling parent sid.
	 */
	private final String[] specialStrs = { "S2_E", "P2_E", "T3_E", "M6_E" };

	private final String SELECTOR_URL_SUFFIX = "/UserMgr/Comm/Api/Service_SelectObj.ashx";
	private final int TIME_OUT = 6000;

	private int HANDLER_MSG_REFRESH_DATA = 0; // handler 刷新数据
	/**
	 * Index into dataList that setNodeChild reads; -1 until getNodeByIdPath or setCurrentIndex
	 * assigns it, and setNodeChild cannot work while it is -1.
	 */
	private int currentIndex = -1; // dataList当前选择的组别索引

	private boolean isSingleChoice = false; // 是否单选
	private boolean isShowSelected = true;
	/**
	 * True when the stored userId and groupType equal this launch's values; only then is
	 * previousPath restored and the database cache eligible.
	 */
	private boolean isPreviousSame = false;
	private String group;
	private String userId;
	private String previousPath; // 当前缓存的上一次打开的轨迹
	/**
	 * Static, so the count survives across instances in the same process; the database cache is
	 * used only after at least one successful network load in this process.
	 */
	private static int useTimes = 0; // 成功从网络获取数据的次数
	private Node rootNode;
	private ParseUtil parseUtil;
	private HttpUtils httpUtils;
	private ArrayList<String> keys; // 存储数据分组的key
	private DbUtils dbUtils;
	private ProDialog proDialog;
	private SharedPreferences shared;

	/**
	 * Keyed by idPath; the LinkedHashMap keeps insertion order, which is the order results are
	 * handed back in multi-choice mode.
	 */
	private LinkedHashMap<String, Result> resultDataMap; // 结果数据
	private ArrayList<SelectData> dataList;
	private Set<String> specialSet;
	private ResultExpandAdapter resultAdapter;

	private SlidingUpPanelLayout mLayout;
	private TextView tvClearAll;
	private TextView tvFinishSelect;
	private ContentFragment contentFragment;
	/**
	 * Created during construction on the UI thread, so messages sent from the parse thread run
	 * dataFinish on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MSG_REFRESH_DATA)
				dataFinish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_activity_main);
		initObject();
		contentFragment = new ContentFragment();
		getFragmentManager().beginTransaction().add(R.id.content, contentFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proDialog != null) {
			proDialog.cancel();
		}
		dbUtils.close();
		httpUtils = null;
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an expanded panel, then lets the fragment step back a level; the
		// position is saved and the activity closed only when showLast reports nothing to go back
		// to.
		if (mLayout.getPanelState() == PanelState.EXPANDED) {
			mLayout.setPanelState(PanelState.COLLAPSED);
		} else {
			if (contentFragment != null) {
				if (!contentFragment.showLast()) {
					saveOpenPosition();
					super.onBackPressed();
				}
			}
		}
	}

	/**
	 * 
	 * @Description: 初始化类
	 * @return void
	 * @throws
	 */
	private void initObject() {
		setLeftEvent(this);
		setCenterTitle(R.string.select);
		tvFinishSelect = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tvActionBarRight);
		tvFinishSelect.setOnClickListener(this);
		tvFinishSelect.setText(R.string.select_finish);

		Intent intent = getIntent();
		isShowSelected = intent.getBooleanExtra("showSelected", true);
		isSingleChoice = intent.getBooleanExtra("singleChoice", false);
		@SuppressWarnings("unchecked")
		ArrayList<Result> list = intent.getParcelableArrayListExtra("resultList");
		userId = intent.getStringExtra("userId");
		group = intent.getStringExtra("groupType");
		// Normalised to "" so it compares equal to the "" default read back from preferences.
		group = TextUtils.isEmpty(group) ? "" : group;

		resultDataMap = new LinkedHashMap<String, Result>();
		shared = this.getPreferences(MODE_PRIVATE);
		dbUtils = DbUtils.create(this, DB_NAME);
		httpUtils = new HttpUtils(TIME_OUT);
		keys = new ArrayList<String>();
		parseUtil = new ParseUtil();
		dataList = new ArrayList<SelectData>();
		specialSet = new HashSet<String>();
		for (int i = 0; i < specialStrs.length; i++) {
			specialSet.add(specialStrs[i]);
		}

		// 获取上一次的缓存值
		String s_userId = shared.getString("userId", null);
		String s_group = shared.getString("groupType", "");
		// Requires the userId extra; it is compared with the stored userId, and group with the
		// stored groupType.
		if (userId.equals(s_userId) && group.equals(s_group)) {
			isPreviousSame = true;
			previousPath = shared.getString(OPEN_POSITION, "");
		}

		mLayout = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
		// Hidden unless multi-choice with showSelected; in the other modes initUpPanel never runs
		// and resultAdapter stays null, which is why its uses are null-checked.
		mLayout.setPanelState(PanelState.HIDDEN);

		if (!isSingleChoice && isShowSelected) {
			mLayout.setPanelState(PanelState.COLLAPSED);
			findViewById(R.id.llUppanel).setOnClickListener(null); // 设置点击，
																	// 下面的内容不能响应点击

			// 初始化resultData数据
			if (list != null) {
				for (Result r : list) {
					resultDataMap.put(r.getIdPath(), r);
				}
			}

			initUpPanel();
		}
	}

	/**
	 * 功能描述：初始化上面板
	 * 
	 * @return void
	 * @throws
	 */
	private void initUpPanel() {
		mLayout.setPanelSlideListener(new PanelSlideListener());
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.list);
		resultAdapter = new ResultExpandAdapter(this);
		listView.setOnGroupCollapseListener(new GroupCollapseListener());
		listView.setOnGroupExpandListener(new GroupExpandListener(listView));
		listView.setAdapter(resultAdapter);
		// Returning false leaves child clicks to the list's default handling.
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		tvClearAll = (TextView) findViewById(R.id.tvClearAll);
		tvClearAll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivActionBarLeft) {
			if (mLayout != null && mLayout.getPanelState() == PanelState.EXPANDED) {
				mLayout.setPanelState(PanelState.COLLAPSED);
			} else {
				saveOpenPosition();
				finish();
			}
		} else if (id == R.id.tvActionBarRight) {
			// In single-choice mode a null node makes setResultAndFinish return without finishing,
			// so this button does nothing there.
			setResultAndFinish(null);
		} else if (id == R.id.tvClearAll) {
			resultDataMap.clear();
			resultAdapter.clearAll();
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 功能描述：判断当前的模式是否是单选
	 * 
	 * @return boolean
	 * @throws
	 */
	public boolean isSingleChoice() {
		return isSingleChoice;
	}

	/**
	 * 功能描述：添加选择结果项
	 * 
	 * @param n
	 * @return void
	 * @throws
	 */
	public void addResult(Node n) {

		// getParentPaths is split on "|" into ancestor keys, and each one is removed, so selecting
		// a node clears any already selected ancestor.
		String paths = n.getParentPaths();
		if (paths.length() > 0) {
			String[] parts = paths.split("\\|");
			for (String s : parts) {
				if (resultAdapter != null) {
					resultAdapter.removeResult(resultDataMap.get(s));
				}
				resultDataMap.remove(s);
			}
		}
		Set<String> set = resultDataMap.keySet();
		String[] keyBuf = new String[set.size()];
		// Keys are copied to an array so entries can be removed from the map inside the loop
		// without invalidating the iteration.
		String[] keyCopy = set.toArray(keyBuf);

		// Example: with idPath "a/b", the keys "a/b" and "a/b/c" are removed but "a/bc" stays,
		// because the prefix test appends "/".
		String idPath = n.getIdPath();
		for (String str : keyCopy) {
			// Any selected entry whose path is this idPath or lies under it is dropped, including a
			// previous entry for the same node. This means a parent selection replaces its
			// descendants.
			if (str.equals(idPath) || str.startsWith(idPath + "/")) {
				if (resultAdapter != null) {
					resultAdapter.removeResult(resultDataMap.get(str));
				}
				resultDataMap.remove(str);
			}
		}

		Result result = new Result(n);
		resultDataMap.put(result.getIdPath(), result);
		if (resultAdapter != null) {
			resultAdapter.addResult(result);
			// The fragment's select-all state is refreshed only while the panel is collapsed,
			// matching removeResult.
			if (mLayout.getPanelState() == PanelState.COLLAPSED) {
				contentFragment.setAllSelectState();
			}
		}
	}

	/**
	 * 功能描述：移除选择结果项
	 * 
	 * @param idPath
	 * @return void
	 * @throws
	 */
	public void removeResult(String idPath) {

		if (resultAdapter != null) {
			resultAdapter.removeResult(resultDataMap.get(idPath));
		}
		resultDataMap.remove(idPath);
		// 只有当panel收起的时候才允许全选状态刷新
		if (mLayout.getPanelState() == PanelState.COLLAPSED) {
			contentFragment.setAllSelectState();
		}
	}

	/**
	 * 功能描述：获取结果数据集合
	 * 
	 * @return LinkedHashMap<String,Result>
	 * @throws
	 */
	public LinkedHashMap<String, Result> getResultDataMap() {
		return resultDataMap;
	}

	/**
	 * 功能描述：获取根节点数据
	 * 
	 * @return Node
	 * @throws
	 */
	public Node getRootNode() {
		return rootNode;
	}

	/**
	 * 设置返回值
	 * 
	 * @param node
	 * @return void
	 * @throws
	 */
	public void setResultAndFinish(Node node) {
		// Single choice needs the clicked node and returns exactly it; multi choice ignores node
		// and returns every entry in resultDataMap.
		if (isSingleChoice && node == null) {
			return;
		}
		saveOpenPosition();
		Intent intent = new Intent();
		ArrayList<Result> results = new ArrayList<Result>();
		if (isSingleChoice) {
			results.add(new Result(node));
		} else {
			results.addAll(resultDataMap.values());
		}
		intent.putParcelableArrayListExtra("resultList", results);
		// The caller receives result code 1 with the list under "resultList".
		this.setResult(1, intent);
		this.finish();
	}

	/**
	 * 点击事件的监听，是否将上面板显示
	 */
	public void showSelected() {
		mLayout.setPanelState(PanelState.EXPANDED);
	}

	/**
	 * 处理clear按钮状态
	 * 
	 * @return void
	 * @throws
	 */
	public void dealClearState() {
		// Shows the clear button only while at least one result is selected.
		if (resultDataMap.size() > 0) {
			tvClearAll.setVisibility(View.VISIBLE);
		} else {
			tvClearAll.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取指点idPath路径的节点
	 * 
	 * @param idPath
	 * @return Node
	 */
	private Node getNodeByIdPath(String idPath) {
		// Splits idPath on "/"; the second segment picks the top-level group and sets
		// currentIndex. Segment i is then matched among the current node's children, and its
		// children are built from item level i if not yet loaded. Example: "root/g/u" selects
		// group "g", then child "u" of "g". If any segment is not found the walk stops early and
		// the final check returns null.
		Node n = rootNode;
		String[] ids = idPath.split("/");
		int count = n.getChildList().size();
		for (int i = 0; i < count; i++) {
			if (ids[1].equals(n.getChildList().get(i).getSid())) {
				currentIndex = i;
				break;
			}
		}
		for (int i = 1; i < ids.length; i++) {
			for (Node child : n.getChildList()) {
				if (child.getSid().equals(ids[i])) {
					n = child;
					if (n.getChildList().size() <= 0) {
						n.setHasChild(setNodeChild(n, i));
					}
					break;
				}
			}
		}

		if (!n.getIdPath().equals(idPath)) {
			n = null;
		}
		return n;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * 构建当前单位的子节点
	 * 
	 * @param node
	 * @param index
	 * @return boolean
	 */
	public boolean setNodeChild(Node node, int index) {
		// Parses level index of the current group's items into Nodes and attaches those whose spid
		// equals node's sid. Special keys also need node's spid to equal the child's simg.
		// Children at the last level are marked childless. Returns true only if at least one child
		// was attached, and false when index is past the last level.
		boolean result = false;
		SelectData sd = dataList.get(currentIndex);
		if (sd.getItemList().size() > index) {
			JsonArray array = sd.getItemList().get(index);
			String key = sd.getItemKeys().get(index);
			List<Node> list = parseUtil.jsonToList(array.toString(), Node.class);
			// The whole level array is parsed on every call and then filtered down to this node's
			// children.
			if (specialSet.contains(key)) {
				for (Node n : list) {
					if (node.getSid().equals(n.getSpid()) && node.getSpid().equals(n.getSimg())) {
						node.addChildNode(n);
						n.setParent(node);
					}
				}
			} else {
				for (Node n : list) {
					if (node.getSid().equals(n.getSpid())) {
						node.addChildNode(n);
						n.setParent(node);
					}
				}
			}
			// 若是最后一级，这采用成员去设置是否有子节点，节省子节点空间
			if (sd.getItemList().size() - 1 == index) {
				for (Node n : list) {
					n.setHasChild(false);
				}
			}
			if (node.getChildList().size() > 0) {
				result = true;
			}
		}

		return result;
	}

	/******************************************* 数据处理 **************************/

	/**
	 * 获取数据
	 */
	public void getData() {
		// A fresh root is built on each call. The cache path is taken only when user and group
		// match the stored ones and a network load has already succeeded in this process.
		rootNode = new Node();
		rootNode.setSname("选择");
		rootNode.setSid("root");
		if (proDialog == null) {
			proDialog = ProDialog.show(this);
		} else {
			proDialog.show();
		}
		// Passing null makes dealParseInThread read from the database instead of parsing a
		// response.
		if (isPreviousSame && useTimes > 0) {
			dealParseInThread(null);
		} else {
			getSelectDataFromNet();
		}
	}

	/**
	 * 解析网络节点数据
	 * 
	 * @param element
	 * @return void
	 * @throws DbException
	 */
	private void parseNetNodeData(JsonElement element) throws DbException {
		// 清空原有数据
		SharedPreferences.Editor editor = shared.edit();
		// Putting null removes the key; nothing is written until commit at the end, together with
		// the new values.
		editor.putString(SHARED_KEYS_FILTER, null);
		dbUtils.deleteAll(SelectData.class);

		Set<Entry<String, JsonElement>> set = element.getAsJsonObject().entrySet();
		for (Entry<String, JsonElement> entry : set) {

			String key = entry.getKey();
			// Each top-level entry of the data object is one group. Its key is recorded, its root
			// node is hung under rootNode, and the group is saved to the database so
			// parseDbNodeData can reload it by key.
			keys.add(key);
			SelectData sd = new SelectData(key, entry.getValue().toString());
			dataList.add(sd);
			Node pn = sd.getRootParent(parseUtil);
			rootNode.addChildNode(pn);
			pn.setParent(rootNode);
			dbUtils.save(sd);
		}
		// The UI refresh is posted before the preferences below are committed.
		mHandler.sendEmptyMessage(HANDLER_MSG_REFRESH_DATA);

		editor.putString("userId", userId);
		editor.putString("groupType", group);
		StringBuffer sb = new StringBuffer();
		for (String str : keys) {
			sb.append(str).append(KEYS_FILTER);
		}
		if (sb.length() > 0) {
			// Trims the trailing separator: keys A and B produce "A,B," and are stored as "A,B".
			editor.putString(SHARED_KEYS_FILTER, sb.substring(0, sb.length() - 1));
		}
		editor.commit();
	}

	/**
	 * 解析dbUtils节点数据
	 * 
	 * @return void
	 * @throws
	 */
	private void parseDbNodeData() throws DbException {
		// Each stored key is used as the database id of a SelectData row; with no stored keys the
		// tree stays empty but the refresh is still sent.
		String keys = shared.getString(SHARED_KEYS_FILTER, null);
		if (keys != null) {
			String[] ks = keys.split(KEYS_FILTER);
			for (String key : ks) {
				SelectData sd = dbUtils.findById(SelectData.class, key);
				dataList.add(sd);
				Node pn = sd.getRootParent(parseUtil);
				rootNode.addChildNode(pn);
				pn.setParent(rootNode);
			}
		}
		mHandler.sendEmptyMessage(HANDLER_MSG_REFRESH_DATA);
	}

	/**
	 * 保存打开的位置
	 * 
	 * @return void
	 * @throws
	 */
	private void saveOpenPosition() {
		// Stores the idPath of the node the fragment shows, or "" when it has no parent, i.e. the
		// root, so nothing is restored next time.
		Node n = contentFragment.getNode();
		SharedPreferences.Editor editor = shared.edit();
		if (n != null && n.getParent() != null) {
			editor.putString(OPEN_POSITION, n.getIdPath());
		} else {
			editor.putString(OPEN_POSITION, "");
		}
		editor.commit();
	}

	/**
	 * 功能描述：数据加载完成，刷新列表
	 * 
	 * @return void
	 * @throws
	 */
	private void dataFinish() {
		if (proDialog != null) {
			proDialog.cancel();
		}
		// Shows the root when there is no saved path or no network load has succeeded; otherwise
		// it navigates to the saved node, which getNodeByIdPath may resolve to null.
		if (TextUtils.isEmpty(previousPath) || useTimes <= 0) {
			contentFragment.listRefresh(rootNode);
		} else {
			contentFragment.listRefresh(getNodeByIdPath(previousPath), true, true);
		}
	}

	long startTime, getTime, finishTime;

	/**
	 * 功能描述：获取选人插件按项分组的数据
	 * 
	 * @return void
	 * @throws
	 */
	private void getSelectDataFromNet() {
		String address = getIntent().getStringExtra("address");
		String token = getIntent().getStringExtra("token");
		StringBuffer sb = new StringBuffer();
		// Query string: method GetSelectObj, the caller's token, and params set to the group type.
		sb.append(address).append(SELECTOR_URL_SUFFIX).append("?method=GetSelectObj").append("&token=").append(token)
				.append("&params=").append(group);
		startTime = System.currentTimeMillis();
		httpUtils.send(HttpMethod.GET, sb.toString(), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				if (proDialog != null) {
					proDialog.cancel();
				}
				toast(R.string.select_net_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				System.out.println("----=" + info.result);
				getTime = System.currentTimeMillis();
				// An empty body is treated like a network failure: error toast and the dialog
				// closed.
				if (TextUtils.isEmpty(info.result)) {
					toast(R.string.select_net_error);
					if (proDialog != null) {
						proDialog.cancel();
					}
				} else {
					JsonObject object = new JsonParser().parse(info.result).getAsJsonObject();
					// An "error" value of 0 counts as success. Only then is useTimes incremented
					// and "data" parsed off the UI thread; any other value shows the error toast.
					int error = object.get("error").getAsInt();
					if (error == 0) {
						useTimes++;
						dealParseInThread(object.get("data"));
					} else {
						toast(R.string.select_net_error);
						proDialog.cancel();
					}
				}
			}
		});
	}

	/**
	 * Parsing and database work run on a new thread. On DbException the refresh is still sent, so
	 * the dialog closes and whatever was loaded is shown.
	 */
	private void dealParseInThread(final JsonElement element) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (element == null) {
						parseDbNodeData();
					} else {
						parseNetNodeData(element);
					}
				} catch (DbException e) {
					mHandler.sendEmptyMessage(HANDLER_MSG_REFRESH_DATA);
				}
			}
		}).start();

	}

	/**
	 * 上面板滑动的监听事件
	 * 
	 *
	 */
	private class PanelSlideListener extends SimplePanelSlideListener {

		@Override
		public void onPanelExpanded(View panel) {
			// While expanded the title shows the selected list and the finish button is visible.
			setCenterTitle(R.string.select_selected);
			tvFinishSelect.setVisibility(View.VISIBLE);
			if (isShowSelected)
				resultAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPanelCollapsed(View panel) {
			setCenterTitle(R.string.select);
			tvFinishSelect.setVisibility(View.GONE);
			// 更新全选状态
			contentFragment.listRefresh(null);
			contentFragment.setAllSelectState();
		}
	}

	/**
	 * 已选列表的分组收缩监听
	 * 
	 *
	 */
	private class GroupCollapseListener implements OnGroupCollapseListener {

		@Override
		public void onGroupCollapse(int groupPosition) {
			// The group object's flag is kept in step with the list's own expansion state.
			resultAdapter.getGroup(groupPosition).setExpand(false);
		}
	}

	/**
	 * 已选列表的分组展开监听
	 * 
	 *
	 */
	private class GroupExpandListener implements OnGroupExpandListener {

		private ExpandableListView listView;

		public GroupExpandListener(ExpandableListView listView) {
			this.listView = listView;
		}

		@Override
		public void onGroupExpand(int groupPosition) {
			// Accordion behaviour: expanding one group collapses all others and updates each
			// group's expand flag to match.
			int count = resultAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
					resultAdapter.getGroup(i).setExpand(false);
				} else {
					resultAdapter.getGroup(i).setExpand(true);
				}
			}
		}
	}
}
