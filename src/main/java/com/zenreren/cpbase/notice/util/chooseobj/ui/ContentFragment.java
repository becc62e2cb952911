/*
 * Shows the right-hand pane of the object chooser: a ListView of ObjNodeEntity nodes that the user
 * drills into level by level, a DirView breadcrumb kept in step with mPathList, and a drawer
 * listing identities for users with several roles. Clicking a group pushes it onto mPathList and
 * the breadcrumb and shows its children, fetching them with GetMoreChooseObjListAsyncTask when
 * they load asynchronously. Breadcrumb clicks and backUpperLevel return to an earlier level
 * through backSpecifyLevel. Selection changes go through ChooseObjUtil, then the adapter is
 * redrawn. The host activity must be a SelectActivity that implements IObjFragmentCallBack.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.forum.fragment.BaseComFragment;
import com.zenreren.cpbase.global.ChooseObjGlobal;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.notice.adapter.RecyclerSpace;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.notice.util.chooseobj.bean.Prm_GetObjListBean;
import com.zenreren.cpbase.notice.view.SideBar;
import com.zenreren.cpbase.utils.NetworkStateUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebApiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 选择对象模块右侧内容fragment
 */
public class ContentFragment extends BaseComFragment implements View.OnClickListener {
  DrawerLayout drawerLayout;
  private RecyclerView recyclerView;
  private ListView mListView;
  ChooseRankAdapter chooseRankAdapter;

  private TextView noButton;
  private Button mFinishText;

  private ContentAdapter mContentAdapter;
  /**
   * Backing list of mContentAdapter; it is always cleared and refilled in place, never replaced,
   * so the adapter keeps reading the same instance.
   */
  private ArrayList<ObjNodeEntity> mDataList;
  /**
   * Node whose children are currently listed; null at the root or identity level. Select-all and
   * single-select updates act on its children.
   */
  private ObjNodeEntity mParentNode; //parentNode为拟上一级组的点击状态
  /**
   * Group nodes drilled into, outermost first; the breadcrumb holds one item per entry after its
   * root item, and after the identity item too when hasMultRank() is true.
   */
  private ArrayList<ObjNodeEntity> mPathList;//路径

  private Drawable mListSelector, mNotClickSelector;
  private RelativeLayout mSelectAllRelativeLayout;
  private ImageView mSelectAllImageView;

  private SideBar mSideBar;
  private TextView nodataTextView;

  private ArrayList<ObjNodeEntity> mChooseRankList = new ArrayList<ObjNodeEntity>();
  /**
   * Index j of this array pairs with identity ObjID j + 11 in showRankView.
   */
  private String[] mSendType = {"学校领导", "学科主管", "教研者", "班主任", "教学者"};

  /**
   * True while the shown list is a last-level list; it is pushed into the adapter by
   * updateContent.
   */
  boolean isEnd = false;
  private ArrayList<ObjNodeEntity> mRootNodeList;
  private SelectActivity selectActivity;
  /**
   * 目录
   */
  private DirView mDirView;

  private Button mShowSelectedText;

  private ImageView mIvFlag;
  int clickPos = -1;

  /*
   * 选择栏目回调接口
   */
  public interface IObjFragmentCallBack {
    /**
     * Called each time the identity drawer is rebuilt.
     */
    void onShowChooseRankView(int UserClass);

    /**
     * Called only when the picked identity differs from ChooseObjGlobal.PublisherIdentity or no
     * root nodes are loaded, and before that global is updated.
     */
    void onChooseRank(int intPublisherIdentity);

    /**
     * Called on every identity pick, before any list change.
     */
    void onEveryChooseRank(int intPublisherIdentity);
  }

  private IObjFragmentCallBack fragmentCallBack;

  /**
   * Fails fast with a ClassCastException naming the host if it does not implement
   * IObjFragmentCallBack, since later code calls fragmentCallBack without checking for null.
   */
  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    try {
      fragmentCallBack = (IObjFragmentCallBack) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement FragmentCallBack");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views must be found before init() uses them, and listeners registered after the adapter
    // exists.
    View view = inflater.inflate(R.layout.chooseobj_fragment_content, null);
    findView(view);
    init();
    registerListener();
    return view;
  }

  private void findView(View view) {
    mDirView = (DirView) view.findViewById(R.id.dirView);//目录
    mSelectAllRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlSelectAll);// 全选
    mSelectAllImageView = (ImageView) view.findViewById(R.id.ivSelectAll);
    mShowSelectedText = (Button) view.findViewById(R.id.tvShowSelected);// 查看已选
    mFinishText = (Button) view.findViewById(R.id.tvFinish);// 完成
    mListView = (ListView) view.findViewById(R.id.listview);//适配显示界面
    noButton = (TextView) view.findViewById(R.id.noData);
    mSideBar = (SideBar) view.findViewById(R.id.sidrbar);
    nodataTextView = (TextView) view.findViewById(R.id.noDataText);//加载中……
    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    drawerLayout = (DrawerLayout) view.findViewById(R.id.drawLayout);
  }

  /**
   * 是否邮件模块选择对象
   *
   * @return
   */
  public boolean isEmail() {
    // Gives false when arguments are missing (the exception is swallowed) or the "type" argument
    // is not ChooseObjGlobal.EMAIL.
    boolean isEmail = false;
    try {
      int type = getArguments().getInt("type", 0);
      if (type == ChooseObjGlobal.EMAIL) {
        isEmail = true;
      } else {
        isEmail = false;
      }
    } catch (Exception e) {
    }
    return isEmail;
  }

  /**
   * 当前用户,是否有多重身份
   *
   * @return
   */
  public boolean hasMultRank() {
    // Email mode never counts as having several identities, whatever the user class is.
    return CurrentUser.UserClass >= 100000 && !isEmail();
  }

  private void init() {
    int userClass = CurrentUser.UserClass;

    LogE("userClass:" + userClass);

    selectActivity = (SelectActivity) getActivity();

    // In email mode the identity drawer is locked closed, so it cannot be opened.
    if (selectActivity.mChooseType == ChooseObjGlobal.EMAIL) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    // 右边listview
    mDataList = new ArrayList<ObjNodeEntity>();
    mContentAdapter = new ContentAdapter(getActivity(), mDataList,
        new SelectClickListener());
    mListView.setAdapter(mContentAdapter);
    // The default selector is kept so it can be restored after leaf lists switch to
    // mNotClickSelector.
    mListSelector = mListView.getSelector();
    mNotClickSelector = getResources().getDrawable(R.color.select_not_click_list_bg);

    mPathList = new ArrayList<ObjNodeEntity>();
    mRootNodeList = ((SelectActivity) getActivity()).getRootNodeList();
    // Several identities: the breadcrumb starts with an identity item and the drawer opens, and
    // the list fills once an identity is picked. Otherwise the root item is added and the root
    // nodes are shown at once.
    if (hasMultRank()) {
      mDirView.addTextItem(getString(R.string.obj_choose_rank));// 添加
      showRankView(userClass);
    } else {
      addRootNode();
      if (mRootNodeList != null) {
        mDataList.addAll(mRootNodeList);
      }
    }
    mListView.setEmptyView(nodataTextView);
    mContentAdapter.notifyDataSetChanged();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  private void addRootNode() {
    if (((SelectActivity) getActivity()).mChooseType == ChooseObjGlobal.EMAIL) {
      mDirView.addTextItem(getString(R.string.select_person));
    } else {
      mDirView.addTextItem(getString(R.string.select_root_dir));
    }
  }

  /**
   * Reloads the root nodes from the activity and appends a root breadcrumb item. Callers must make
   * sure the breadcrumb does not already hold one.
   */
  public void addFromRankData() {
    mDataList.clear();
    addRootNode();
    mRootNodeList = ((SelectActivity) getActivity()).getRootNodeList();
    if (mRootNodeList != null) {
      mDataList.addAll(mRootNodeList);
    }
    mContentAdapter.notifyDataSetChanged();
  }

  /**
   * 展示请选择身份
   *
   * @param userClass
   */
  private void showRankView(int userClass) {
    mChooseRankList.clear();

    if (fragmentCallBack != null) {
      fragmentCallBack.onShowChooseRankView(userClass);
    }

    // 每一位数字为1表示拥有对应身份
    int i = userClass;
    int a = 0;
    for (int j = 0; j < 5; j++) {
      a = i % 10;
      if (a == 1) {
        ObjNodeEntity node = new ObjNodeEntity();
        node.setNodeName(mSendType[j]);
        node.setObjID((j + 11) + "");
        node.setChooseRankView(true);
        node.SetSingleSelect(true);
        if (node.getObjID().equals(ChooseObjGlobal.PublisherIdentity)) {
          node.isSingleSelected = true;
        } else {
          node.isSingleSelected = false;
        }
        mChooseRankList.add(node);
      }
      i = i / 10;
    }

    // The adapter and item decoration are created once; later calls only refill the shared
    // mChooseRankList, so decorations do not stack up.
    if (chooseRankAdapter == null) {
      chooseRankAdapter = new ChooseRankAdapter(getActivity(), mChooseRankList);
      recyclerView.setAdapter(chooseRankAdapter);
      recyclerView.addItemDecoration(new RecyclerSpace(2, getResources().getColor(R.color.color_ededed)));
    }

    drawerLayout.openDrawer(Gravity.START);
    chooseRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AfterChooseRank(position);
      }
    });

    chooseRankAdapter.notifyDataSetChanged();

  }

  /**
   * Resets navigation to the identity level and then does one of two things. If the same identity
   * is picked and root nodes exist, it shows the root list again. Otherwise it notifies the host
   * and switches the global PublisherIdentity.
   */
  private void AfterChooseRank(int position) {

    chooseRankAdapter.setCheckedPos(position);
    mParentNode = null;
    mPathList.clear();
    // Keeps only breadcrumb item 0, the identity item, which is relabelled below.
    while (mDirView.getItemCount() > 1) {
      mDirView.removeLastItem();
    }
    mSelectAllRelativeLayout.setVisibility(View.GONE);
    mListView.setSelector(mListSelector);
    ObjNodeEntity node = mChooseRankList.get(position);
    fragmentCallBack.onEveryChooseRank(Integer.parseInt(node.ObjID));
    // Calls the host with the new identity while PublisherIdentity still holds the old value.
    if (node.ObjID.equals(ChooseObjGlobal.PublisherIdentity) && isNotEmpty(mRootNodeList)) {
      mDataList.clear();
      // 重新添加一次
      addRootNode();
      mDataList.addAll(mRootNodeList);
      mContentAdapter.notifyDataSetChanged();
    } else {
      fragmentCallBack.onChooseRank(Integer.parseInt(node.ObjID));
      //刷新身份
      ChooseObjGlobal.PublisherIdentity = node.ObjID;// 更换身份
    }
    mDirView.setNodeText(0, node.getNodeName());
    drawerLayout.closeDrawers();
  }

  private void showRankView() {
    showRankView(CurrentUser.UserClass);
  }

  private void registerListener() {
    mDirView.setOnDirClickListener(new DirClickListener());
    mSelectAllImageView.setOnClickListener(this);
    mShowSelectedText.setOnClickListener(this);
    mFinishText.setOnClickListener(this);
    mListView.setOnItemClickListener(new ListItemClickListener());

    // 设置右侧触摸监听
    mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

      @Override
      public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = mContentAdapter.getPositionForSection(s
            .charAt(0));
        if (position != -1) {
          mListView.setSelection(position);
        }
      }
    });
  }

  /**
   * Index size-2 is the parent of the current level. With one entry it gives -1 and a null node,
   * which means the root list. For example, a path of [A,B] gives index 0 and shows A's children.
   * It returns false at the root so the caller can handle back itself.
   */
  protected boolean backUpperLevel() {
    boolean back = false;
    if (!mPathList.isEmpty()) {
      int path = mPathList.size() - 2;

      ObjNodeEntity node = null;
      if (path >= 0) {
        node = mPathList.get(path);
      }
      backSpecifyLevel(node, path);
      back = true;
    }
    return back;
  }


  /**
   * Tags each node with the upper-cased first letter of SortUtil's spelling of its name, or '#'
   * when that is not A–Z, then sorts by tag with '#' last. The substring call needs a non-empty
   * spelling for every name.
   */
  private void prepareData(ArrayList<ObjNodeEntity> memberList) {

    SortUtil sortUtil = SortUtil.getInstance();
    for (ObjNodeEntity member : memberList) {
      String data = sortUtil.getSelling(member.getNodeName()).substring(0, 1).toUpperCase();
      if (data.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
        member.sortLetters = data.toUpperCase();
      } else {
        member.sortLetters = "#";
      }
    }

    Collections.sort(memberList, new Comparator<ObjNodeEntity>() {
      @Override
      public int compare(ObjNodeEntity o1, ObjNodeEntity o2) {
        // Equal tags compare as 0, so Collections.sort keeps nodes sharing a letter in their
        // original order.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
          return 0;
        } else if (o1.sortLetters.equals("@")
            || o2.sortLetters.equals("#")) {
          return -1;
        } else if (o1.getSortLetters().equals("#")
            || o2.getSortLetters().equals("@")) {
          return 1;
        } else {
          return o1.getSortLetters().compareTo(
              o2.getSortLetters());
        }
      }
    });
  }

  /**
   * Whether the list is a leaf list is decided only from the first entry's IsLastLevel. Leaf lists
   * get the letter sidebar, sorting and viewType 1; any other list, including an empty one, hides
   * the sidebar.
   */
  protected void updateContent() {
    isEnd = false;
    if (isNotEmpty(mDataList) && mDataList.get(0).IsLastLevel) {
      isEnd = mDataList.get(0).IsLastLevel;
      mSideBar.setVisibility(View.VISIBLE);
      prepareData(mDataList);
      for (int i = 0; i < mDataList.size(); i++) {
        mDataList.get(i).viewType = 1;
      }

    } else {
      mSideBar.setVisibility(View.GONE);
    }
    mContentAdapter.setEnd(isEnd);
    mContentAdapter.notifyDataSetChanged();
  }

  /**
   * Three cases. A path of -1 returns to the root list. A path of -2 reopens the identity drawer.
   * A node other than the current parent trims mPathList to path+1 entries, removes one breadcrumb
   * item per removed entry, and lists that node's children.
   */
  private void backSpecifyLevel(ObjNodeEntity node, int path) {
    int num = 1;
    // Number of breadcrumb items to keep at the root: the root item, plus the identity item when
    // there are several identities.
    if (hasMultRank()) {
      num = 2;
    }
    LogI(path + "!path");
    mSideBar.setVisibility(View.GONE);
    mContentAdapter.setEnd(false);
    isEnd = false;
    if (node == null && path == -1) {// 集团列表数据
      mParentNode = null;
      mPathList.clear();
      while (mDirView.getItemCount() > num) {
        mDirView.removeLastItem();
      }
      mSelectAllRelativeLayout.setVisibility(View.GONE);
      mListView.setSelector(mListSelector);
      mDataList.clear();
      mDataList.addAll(mRootNodeList);
      mContentAdapter.notifyDataSetChanged();
    } else if (node == null && path == -2) {// 请选择身份列表
      showRankView();
      mContentAdapter.notifyDataSetChanged();
    } else if (node != null && mParentNode != node) {
      LogI(path + "!!path");
      // For example, with [A,B,C] and path 0, this removes C and B and two breadcrumb items,
      // leaving A's children shown.
      while (mPathList.size() > path + 1) {
        mPathList.remove(path + 1);
        mDirView.removeLastItem();
      }
      if (!node.isMultiSelect) {
        mSelectAllRelativeLayout.setVisibility(View.GONE);
      }
      mListView.setSelector(mListSelector);
      mParentNode = node;
      mDataList.clear();
      mDataList.addAll(node.getChildNodeList());
      mContentAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 目录点击监听
   */
  private class DirClickListener implements DirView.OnDirClickListener {

    /**
     * Turns a breadcrumb index into a mPathList index. With several identities, which 0 gives -2
     * (identity), 1 gives -1 (root) and 2 gives 0. A click on the last item, the current level, is
     * ignored.
     */
    @Override
    public void onItem(int which) {//供返回目录的层级
      int path;
      if (hasMultRank()) {// 有多重身份
        path = which - 2;
      } else {// 无多重身份
        path = which - 1;
      }

      ObjNodeEntity node = null;
      // The node stays null for the root and identity levels, which backSpecifyLevel tells apart
      // by path alone.
      if (path >= 0 && path < mPathList.size() - 1) {
        node = mPathList.get(path);
      }
      if (path != mPathList.size() - 1) {
        backSpecifyLevel(node, path);
      }
    }
  }

  /**
   * List条目点击监听
   */
  private class ListItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      clickPos = position;
      ObjNodeEntity node = mDataList.get(position);
      // Identity entries shown in the main list follow the same rule as AfterChooseRank, but only
      // relabel breadcrumb item 0 when the identity changes.
      if (node.isChooseRankView()) {
        // 请选择身份条目
        mContentAdapter.setClickPos(position);
        LogI(node.ObjID.equals(ChooseObjGlobal.PublisherIdentity) + " " + mRootNodeList);
        fragmentCallBack.onEveryChooseRank(Integer.parseInt(node.ObjID));
        if (node.ObjID.equals(ChooseObjGlobal.PublisherIdentity) && isNotEmpty(mRootNodeList)) {
          mDataList.clear();
          // 重新添加一次
          addRootNode();
          mDataList.addAll(mRootNodeList);
          mContentAdapter.notifyDataSetChanged();
        } else {
          fragmentCallBack.onChooseRank(Integer.parseInt(node.ObjID));
          //刷新身份
          ChooseObjGlobal.PublisherIdentity = node.ObjID;// 更换身份
          mDirView.setNodeText(0, node.getNodeName());
        }
      } else if (node.isGroup()) {
        // A group with no loaded children that does not load asynchronously cannot be opened; it
        // warns only when the group is not itself marked as the last level.
        if (isNotEmpty(node.getChildNodeList()) == false
            && node.isIsAsynLoadChild() == false) {
          if (!node.isIsLastLevel()) {//当前节点的所属对象区不为最后一层
            ToastUtil.toast(getActivity(), R.string.obj_end);
          }

        } else {
          mDataList.clear();
          mDirView.addTextItem(node.getNodeName());
          mPathList.add(node);
          mParentNode = node;

          // In the async case mDataList stays empty until the task adds the results, so
          // updateContent hides the sidebar and the empty view shows meanwhile.
          if (node.isIsAsynLoadChild() && isEmpty(node.getChildNodeList())) {
            // 集团异步获取
            getMoreObj(node);
          } else {
            mDataList.addAll(node.getChildNodeList());
            // get(0) is reached only when the child list is non-empty. If the children are not
            // groups, rows get the non-click selector.
            if (!node.getChildNodeList().get(0).isGroup()) {
              mListView.setSelector(mNotClickSelector);
            }
          }
          updateContent();
        }
      }
    }
  }


  /**
   * checkbox选择点击监听
   */
  private class SelectClickListener implements ContentAdapter.OnSelectClickListener {

    /**
     * Single-select nodes clear their siblings under mParentNode. Multi-select nodes push the
     * change up to their ancestors and down to their descendants.
     */
    @Override
    public void select(ObjNodeEntity node) {
      ChooseObjUtil.selectNode(node, true);

      if (node.isSingleSelect()) {
        ChooseObjUtil.updateSingleSelectNode(mParentNode, node);
      } else {
        ChooseObjUtil.updateParentNodeSelectStatus(node);
        ChooseObjUtil.updateChildNodeSelectStatus(node);
      }

      mContentAdapter.notifyDataSetChanged();

    }

    @Override
    public void cancel(ObjNodeEntity node) {
      // A single-select node cannot be cleared by cancel; it stops being selected only when a
      // sibling is picked.
      if (!node.isSingleSelect()) {
        ChooseObjUtil.selectNode(node, false);
        ChooseObjUtil.updateParentNodeSelectStatus(node);
      }
      mContentAdapter.notifyDataSetChanged();
    }
  }

  /*
   * 获取集团异步子节点
   */
  private class GetMoreChooseObjListAsyncTask extends AsyncTask<Object, Void, Integer> {
    private final int no_network = 16, success = 17, success_nodata = 18, fail = 19;
    ObjNodeEntity nodeEntity;
    ArrayList<ObjNodeEntity> objBeanList = null;

    private GetMoreChooseObjListAsyncTask() {
    }

    @Override
    protected void onPreExecute() {
      showProgressDialog();
    }

    @Override
    protected Integer doInBackground(Object... params) {
      int result;
      if (NetworkStateUtil.getNetworkState() == 0) {
        result = no_network;
      } else {
        String url = CommonGlobal.mWebBaseUrl
            + "PsnInfo/Notice/Interface/API_Notice_GetAsyncSelectObjsByNodeInfo.ashx";
        Prm_GetObjListBean prmBean = (Prm_GetObjListBean) params[1];
        nodeEntity = (ObjNodeEntity) params[0];
        String method = (String) params[2];
        if ("get".equalsIgnoreCase(method)) {
          HashMap<String, String> mHashMap = new HashMap<String, String>();
          mHashMap.put("UserID", prmBean.getUserID());
          // With several identities the chosen identity is sent; otherwise the user class from the
          // parameter bean is sent.
          mHashMap.put("PublisherIdentity", hasMultRank() ? ChooseObjGlobal.PublisherIdentity : "" + prmBean.getUserClass());
          mHashMap.put("UserIdentity", "" + prmBean.getUserType());
          mHashMap.put("SchoolID", prmBean.getSchoolID());
          mHashMap.put("ObjID", nodeEntity.getObjID());
          objBeanList = WebApiUtil.doGet(url, mHashMap,
              ObjNodeEntity.class);
        } else {

          objBeanList = WebApiUtil.doPostByForm(url, prmBean,
              ObjNodeEntity.class);
        }
        // A null response counts as failure and an empty list as success with no data; only a
        // non-empty list reaches the success branch.
        if (objBeanList == null) {
          result = fail;
        } else if (objBeanList.size() == 0) {
          result = success_nodata;
        } else {
          result = success;
        }
      }
      return result;
    }

    @Override
    protected void onPostExecute(Integer r) {
      dismissProgressDialog();
      if (r == no_network) {
        // 网络未连接
        nodataTextView.setText(R.string.no_network);
      } else if (r == fail) {
        // 获取数据失败，请重试
        nodataTextView.setText(R.string.get_data_fail);
      } else if (r == success_nodata) {
        // 请选择身份
        nodataTextView.setText("请选择身份");
      } else {
        // 隐藏加载中的布局
        hideView(nodataTextView);
        // 设置对应的objBeanList
        mDataList.addAll(objBeanList);
        // Caching the children on the node makes a later visit take the synchronous branch instead
        // of fetching again.
        nodeEntity.setChildNodeList(objBeanList);
        // New children of an already selected node inherit its selection.
        if (nodeEntity.isSelected()) {
          ChooseObjUtil.updateChildNodeSelectStatus(nodeEntity);
        }
        updateContent();
      }
    }

  }

  /*
   * 集团异步子节点
   */
  public void getMoreObj(ObjNodeEntity node) {
    final Prm_GetObjListBean prmBean = new Prm_GetObjListBean(CurrentUser.UserID, CurrentUser.UserType,
        CurrentUser.UserClass, CurrentUser.SchoolID, "");
    final String method = "get";
    GetMoreChooseObjListAsyncTask getChooseObjTask = new GetMoreChooseObjListAsyncTask();
    getChooseObjTask.execute(node, prmBean, method);
  }


  /**
   * 点击事件监听
   */
  @Override
  public void onClick(View v) {
    // Select-all applies to mParentNode's children. Selecting also refreshes the ancestors in
    // mPathList, while clearing leaves them unchanged.
    switch (v.getId()) {
      case R.id.ivSelectAll:
        if (mSelectAllImageView.isSelected()) {
          mSelectAllImageView.setSelected(false);
          ChooseObjUtil.selectAllChildNodeList(mParentNode, false);
        } else {
          mSelectAllImageView.setSelected(true);
          ChooseObjUtil.selectAllChildNodeList(mParentNode, true);
          ChooseObjUtil.updateParentNodeSelectStatus(mPathList,mParentNode);
        }
        mContentAdapter.notifyDataSetChanged();
        break;

      case R.id.tvFinish:// 完成
        SelectActivity selectActivity = (SelectActivity) getActivity();
        selectActivity.completeSelect();
        break;

      case R.id.tvShowSelected:// 查看已选
        startCheckedObj();
        break;

      default:
        break;
    }
  }

  // 获取已选的接受对象
  public void startCheckedObj() {

    // Collects selections from both the root tree and the search results, and warns if both are
    // empty.
    ArrayList<ObjNodeEntity> mSelectNodeList = ChooseObjUtil.getSelectNodeList(mRootNodeList);
    ArrayList<ObjNodeEntity> mSearchTempList = ChooseObjUtil.getSelectNodeList(ChooseObjGlobal.mSearchNodeList);
    if (isEmpty(mSelectNodeList) && isEmpty(mSearchTempList)) {
      ToastUtil.toast(getActivity(), R.string.obj_choose_one);
    } else {
      ((SelectActivity) getActivity()).showSelectedList(mSelectNodeList, mSearchTempList);
    }
  }

  /**
   * Returns the live list, so callers' changes affect navigation directly.
   */
  public ArrayList<ObjNodeEntity> getPathList() {
    return mPathList;
  }

  /**
   * Replaces only the list reference; the breadcrumb is not rebuilt to match.
   */
  public void setPathList(ArrayList<ObjNodeEntity> pathList) {
    mPathList = pathList;
  }

  /**
   * Redraws rows so node state changed while the fragment was paused shows up.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mContentAdapter != null) {
      mContentAdapter.notifyDataSetChanged();
    }

  }

}
