/*
 * A keyword search screen over the user's personal disk. A typed keyword is sent to the PersonDisk
 * web service, and the folders and files it returns are shown in a pull-to-refresh list that pages
 * 20 rows at a time. Tapping a row's pull icon opens a panel for move, delete and rename actions,
 * and for files a download action. Rename and delete results come back through netOperateData,
 * which edits mDataList in place and, for renamed files, the matching download and upload records
 * held by the shared observables and the per-user database. pageIndex is shared between the
 * request builders and NetGetData.onPostExecute, which rolls it back when a request does not
 * succeed.
 */
package com.zenreren.cpbase.persondisk.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.persondisk.adapter.PersonalAdapter;
import com.zenreren.cpbase.persondisk.bean.PersonalDownloadBean;
import com.zenreren.cpbase.persondisk.bean.PersonalEntityBean;
import com.zenreren.cpbase.persondisk.bean.PersonalUploadBean;
import com.zenreren.cpbase.persondisk.utils.DownloadObservable;
import com.zenreren.cpbase.persondisk.utils.UploadObservable;
import com.zenreren.cpbase.utils.WebApiUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.EmptyLayout;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

/**
 * DESC:个人资源搜索查看界面
 */
public class PersonalResSearchActivity extends BaseActivity{
    private PullToRefreshListView mRefreshListView;
    private PullListView mPullListView;
    private EditText mEditView;
    private PersonalAdapter mAdapter;
    /**
     * Backing list of the adapter; every change to it is followed by notifyDataSetChanged,
     * directly or through initData, so the list view stays in step.
     */
    private ArrayList<PersonalEntityBean> mDataList;
    /**
     * Replaced in init by the observable's download list and used both for the duplicate-download
     * check and for renaming local files after a file rename.
     */
    private ArrayList<PersonalDownloadBean> mDownDataList;
    /**
     * Replaced in init by the upload observable's list; a successful file rename updates the first
     * entry with the old name.
     */
    private ArrayList<PersonalUploadBean> mUpDataList;
    private NetUtils netUtils;
    private ExpandableClick mPullListener;
    private ProDialog proDialog;
    private DbUtils dbUtils;
    private DownloadObservable observable;
    private UploadObservable ob;
    private AlertDialog mCreatDialog;
    /**
     * Re-read from CommonGlobal and CurrentUser in init and onResume, then used in every request
     * URL and passed to the move and transfer screens.
     */
    private String baseUrl=null;
    private String token=null;
    private EmptyLayout mEmptyLayout;
    /**
     * One-based page number sent as the fifth request parameter; set to 1 for a new search or
     * pull-down, incremented by pull-up and decremented by onPostExecute when a later page does
     * not succeed.
     */
    private int pageIndex=1;
    private final String UPDATE_TIME="UpdateTime";//更新时间
    private final String EDIT="edit";//编辑状态
    private final String DESC="DESC";//降序
    private final String ASC="ASC";//升序
    /**
     * Base address from the "HttpPath" extra, used only to build download URLs; when it is null or
     * empty no URL is built and a download is refused with a toast.
     */
    private String mHttpPath;
    /**
     * Read by NetGetData.onPostExecute so that a request finishing after the screen is gone does
     * not touch its views.
     */
    private boolean mActivityIsDestroy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_search_activity);
        initToolBar(R.layout.hinata_moduls_search_actionbar_layout);
        findView();
        init();
    }

    private void findView(){
        mRefreshListView= (PullToRefreshListView) findViewById(R.id.personalpulllistview);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityIsDestroy=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that requests made after returning from another screen use
        // the current global address and token.
        this.baseUrl= CommonGlobal.mWebBaseUrl;
        this.token= CurrentUser.Token;
    }

    private void init(){
        initActionBar();
        mEmptyLayout=getEmptyLayout();
        mHttpPath=getIntent().getStringExtra("HttpPath");
        this.baseUrl= CommonGlobal.mWebBaseUrl;
        this.token= CurrentUser.Token;
        //初始化DbUtils和Observerble,Observer
        dbUtils= DbUtils.create(this, "HinataDB" + CurrentUser.UserID + ".db");
        observable= DownloadObservable.getObservable();
        ob=UploadObservable.getUoloadObservable();
        // The shared observables receive this activity's context, address, token and database
        // before their lists are read below.
        observable.setContext(this, dbUtils);
        ob.setParams(this, baseUrl, token);
        ob.setActivity(this, dbUtils);
        mDownDataList=new ArrayList<PersonalDownloadBean>();
        // The reference returned by getDownList replaces the empty list created on the line
        // before, so this screen works on that returned list.
        mDownDataList =observable.getDownList();
        mUpDataList=new ArrayList<PersonalUploadBean>();
        mUpDataList = ob.getDataList();

        mPullListView=new PullListView();
        netUtils=new NetUtils();
        mPullListener=new ExpandableClick();
        mDataList=new ArrayList<PersonalEntityBean>();
        mAdapter=new PersonalAdapter(this, mDataList);
        mAdapter.setOnPullClickListener(mPullListener);
        // Wires the pull-to-refresh view, an empty head view and the adapter together; item clicks
        // and refresh callbacks are registered afterwards in registerListener.
        mPullListView.setView(mRefreshListView, null, getEmptyHeadView(),mAdapter,true,true);
        mPullListView.getListView().setDivider(null);
        registerListener();
    }
    private void initActionBar() {
        ActionBarItemClickListener listener = new ActionBarItemClickListener();
        AutoBgImageView mBackImageView = (AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft);
        mEditView= (EditText) toolbar.findViewById(R.id.etSearch);
        TextView mSearchTextView= (TextView)  toolbar.findViewById(R.id.tvOperate);
        mBackImageView.setOnClickListener(listener);
        mSearchTextView.setOnClickListener(listener);
        mEditView.setOnEditorActionListener(new EditEditorActionListener());
        mEditView.addTextChangedListener(new EditTextChangeListener());
    }
    private void registerListener(){
        mPullListView.setOnItemClickListener(new ResItemClick());
        mPullListView.setOnRefreshListener(new ListPullRefreshListener());
    }
    /**
     * 隐藏输入法
     */
    private void dismissKeyBoard(){
        //强制隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard opened for that field is the one
        // that is closed.
        imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
    }
    private class ActionBarItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.ivActionBarLeft:
                    // Result code 123 is handed back to the screen that started this one before it
                    // finishes.
                    PersonalResSearchActivity.this.setResult(123);
                    PersonalResSearchActivity.this.finish();
                    break;
                case R.id.tvOperate:
                    String content= mEditView.getText().toString();
                    // Only a non-empty keyword starts a search; this path does not trim, so text
                    // made only of spaces is still sent, unlike the keyboard search action.
                    if(!TextUtils.isEmpty(content)&&!("").equals(content)){
                        pageIndex=1;
                        // Request fields by position: the keyword is fourth, then the page number,
                        // a page size of 20, the sort column UpdateTime and the order ASC. Passing
                        // "Query" as the type makes netGetData show the progress dialog.
                        String[] params={"1","","",mEditView.getText().toString(),""+pageIndex,"20",UPDATE_TIME,ASC};
                        netGetData(params,"Query","Query");
                    }
                    //强制隐藏键盘
                    dismissKeyBoard();
                    break;
            }
        }
    }

    private class ChoiseClickListener implements View.OnClickListener{
        /**
         * The bean is fetched once in the constructor, so the actions act on the row that was
         * expanded even if positions later shift.
         */
        private PersonalEntityBean bean=new PersonalEntityBean();
        private int  position;
        public ChoiseClickListener(int position) {
            this.position=position;
            bean= mDataList.get(position);
        }
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.remove_ll:
                    // Folder move: the move screen gets the address, token, item id, parent id and
                    // the type "folder"; the file move further down differs only in the type
                    // "file".
                    Intent folderIntent=new Intent(PersonalResSearchActivity.this,PersonalResMoveActivity.class);
                    folderIntent.putExtra("BaseUrl", baseUrl);
                    folderIntent.putExtra("Token", token);
                    folderIntent.putExtra("FolderID", bean.getFileID());
                    folderIntent.putExtra("PID", bean.getPID());
                    folderIntent.putExtra("Type", "folder");
                    startActivityForResult(folderIntent, 0);
                    break;
                case R.id.delete_ll:
                    createDeleteFolderDialog(R.string.personal_resshare_delete_folder,bean);
                    break;
                case R.id.edit_ll:
                    showCreatFolderDialog(EDIT,true, bean);
                    break;
                case R.id.res_remove_ll:
                    Intent resIntent=new Intent(PersonalResSearchActivity.this,PersonalResMoveActivity.class);
                    resIntent.putExtra("BaseUrl", baseUrl);
                    resIntent.putExtra("Token", token);
                    resIntent.putExtra("FolderID",bean.getFileID());
                    resIntent.putExtra("Type", "file");
                    resIntent.putExtra("PID", bean.getPID());
                    startActivityForResult(resIntent, 0);
                    break;
                case R.id.res_delete_ll:
                    createDeleteResDialog(R.string.personal_resshare_delete_res_main, bean);
                    break;
                case R.id.res_edit_ll:
                    showCreatFolderDialog(EDIT,false, bean);
                    break;
                case R.id.res_download_ll:
                    //1)网络状态
                    int netState=NetUtils.getNetState(PersonalResSearchActivity.this);
                    // The bean's download path is null when mHttpPath is empty, which the next
                    // check turns into a toast instead of a download.
                    PersonalDownloadBean downBean=createDownloadBean(bean);
                    //2)文件路径
                    if(downBean.getFileDownloadPath()==null||TextUtils.isEmpty(downBean.getFileDownloadPath())){
                        toast(R.string.personal_resshare_get_respath_fail);
                        break;
                    }else{
                        //2)判断此文件是否已经下载
                        for(int i=0;i<mDownDataList.size();i++){
                            if(mDownDataList.get(i).getFileDownloadPath().equals(downBean.getFileDownloadPath())){
                                Intent transList=new Intent(PersonalResSearchActivity.this,PersonalTransmitActivity.class);
                                transList.putExtra("baseUrl", baseUrl);
                                transList.putExtra("token", token);
                                transList.putExtra("target", "downloadFragment");
                                startActivityForResult(transList,911);
                                return;
                            }
                        }
                    }
                    // State 1 downloads at once, state 2 asks first through a system alert, and
                    // any other state, including the 0 that NetGetData treats as no network, only
                    // shows a toast.
                    if(netState==1){
                        //直接下载
                        observable.DownloadFromServer(downBean);
                        try {
                            dbUtils.save(downBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent transList=new Intent(PersonalResSearchActivity.this,PersonalTransmitActivity.class);
                        transList.putExtra("baseUrl", baseUrl);
                        transList.putExtra("token", token);
                        transList.putExtra("target", "downloadFragment");
                        startActivity(transList);
                    }else if(netState==2){
                        //提示用户接下来的操作
                        WindowUtil.showSysAlertDialog(PersonalResSearchActivity.this, getString(R.string.personal_resshare_not_wifi_state_hint), new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                observable.DownloadFromServer(downBean);
                                try {
                                    dbUtils.save(downBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent transList=new Intent(PersonalResSearchActivity.this,PersonalTransmitActivity.class);
                                transList.putExtra("baseUrl", baseUrl);
                                transList.putExtra("token", token);
                                transList.putExtra("target", "downloadFragment");
                                startActivity(transList);
                            }
                        });
                    }else{
                        //无网络
                        toast(R.string.personal_resshare_no_network);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private class ResItemClick implements OnListItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Positions at or past the end of mDataList are ignored, so a tap outside the data
            // rows does nothing.
            if(arg2<mDataList.size()){
                PersonalEntityBean bean=mDataList.get(arg2);
                try {
                    // Folders are parsed without a file path, so an empty path opens the folder in
                    // PersonalResShareActivity with its id as mPID; a row with a path is a file
                    // and only shows a toast.
                    if(bean.getFilePath()==null||TextUtils.isEmpty(bean.getFilePath())){
                        Intent intent=new Intent(PersonalResSearchActivity.this, PersonalResShareActivity.class);
                        intent.putExtra("mPID", bean.getFileID());
                        intent.putExtra("FolderName", bean.getFileName());
                        startActivity(intent);
                    }else{
                        //只能下载后打开资源
                        toast(R.string.personal_resshare_download_to_view_file);
                    }
                } catch (Exception e) {
                    // If reading the path throws, the row is opened as a folder the same way.
                    Intent intent=new Intent(PersonalResSearchActivity.this, PersonalResShareActivity.class);
                    intent.putExtra("mPID", bean.getFileID());
                    intent.putExtra("FolderName", bean.getFileName());
                    startActivity(intent);
                }

            }
        }
    }
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView>{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
            //下拉刷新从第一页重新加载
            pageIndex=1;
            // Same fields as a new search, but the type "pull" leaves the progress dialog hidden
            // because the list shows its own refresh indicator.
            String[] params={"1","","",mEditView.getText().toString(),""+pageIndex,"20",UPDATE_TIME,ASC};
            netGetData(params,"Query","pull");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
            // The page number is increased before the request. An empty page leaves it
            // increased, and a failed request restores it.
            pageIndex++;
            String[] params={"1","","",mEditView.getText().toString(),""+pageIndex,"20",UPDATE_TIME,ASC};
            netGetData(params,"Query","pull");
        }

    }
    private class EditTextChangeListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //重新输入关键字后清空界面数据列表
            mEmptyLayout.setVisibility(View.GONE);
            // The empty-state view is hidden on every edit, but the results are cleared only once
            // the field becomes empty.
            if(("").equals(s.toString())){
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
    private class EditEditorActionListener implements TextView.OnEditorActionListener{

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //搜索按钮
            if(actionId==EditorInfo.IME_ACTION_SEARCH)
            {
                // Leading and trailing spaces are trimmed only for the emptiness test; the
                // untrimmed text is what is sent.
                String trim= mEditView.getText().toString().trim();
                if(!TextUtils.isEmpty(trim)){
                    pageIndex=1;
                    String[] params={"1","","",mEditView.getText().toString(),""+pageIndex,"20",UPDATE_TIME,ASC};
                    netGetData(params,"Query","Query");
                }
                dismissKeyBoard();
            }
            // Returning true consumes every editor action, the search action included.
            return true;
        }
    }
    /**
     * Builds a new download record from a list row: state STATE_ORIGINAL, zero bytes downloaded,
     * and a local path made of the download folder plus the last segment of the file name.
     */
    private PersonalDownloadBean createDownloadBean(PersonalEntityBean bean){
        PersonalDownloadBean downBean=new PersonalDownloadBean();
        downBean.setFileDownloadPath(createDownloadUrlParams(bean.getFilePath(), bean.getFileName()));
        downBean.setFileID(bean.getFileID());
        downBean.setFileName(bean.getFileName());
        downBean.setFileSize(bean.getFileSize());
        downBean.setFileState(DownloadObservable.STATE_ORIGINAL);
        downBean.setUpdateTime(bean.getUpdateTime());
        downBean.setFileLocalPath(Constant.PERSONAL_RES_DOWNLOAD+localFileName(bean.getFileName()));
        downBean.setCurrentFileLength(0L);
        // If reading the parent id or user id throws, both fall back to empty strings so the
        // record can still be saved.
        try {
            downBean.setPID(bean.getPID());
            downBean.setUserID(CurrentUser.UserID);
        } catch (Exception e) {
            downBean.setPID("");
            downBean.setUserID("");
        }
        return downBean;
    }
    /**
     * 取文件名的最后一段，用于本地保存
     * @param fileName
     * @return
     */
    private String localFileName(String fileName){
        if(fileName==null){
            return null;
        }
        // File.getName keeps only the part after the last separator: "a/b/report.pdf" gives
        // "report.pdf", and a name with no separator comes back unchanged.
        return new File(fileName).getName();
    }
    /**
     * 拼接下载路径
     * @param filePath
     * @param fileName
     * @return
     */
    private String createDownloadUrlParams(String filePath,String fileName){
        // With mHttpPath "P/", path "/docs" and name "a b.txt", the result is
        // "P/WebUploadHandler.ashx?method=downLoadFile&params=" followed by "%2Fdocs%7Ca%20b.txt",
        // since Uri.encode also escapes the slash, space and bar.
        StringBuffer sb=new StringBuffer();
        String s=null;
        if(mHttpPath!=null&&!TextUtils.isEmpty(mHttpPath)){
            sb.append(String.format("%s%s", mHttpPath, "WebUploadHandler.ashx"));
            sb.append("?method=downLoadFile&params="+ Uri.encode(filePath+"|"+fileName));
            s=sb.toString();
        }else{
            s=null;
        }
        return s;
    }
    /**
     * Shared refresh step: redraws the list, then shows the no-data message when mDataList is
     * empty and hides the empty-state view otherwise.
     */
    private void initData(){
        mAdapter.notifyDataSetChanged();
        if(mDataList.size()>0){
            mEmptyLayout.setVisibility(View.GONE);
        }else{
            mEmptyLayout.setErrorType(EmptyLayout.NODATA,R.string.personal_resshare_search_no_data);
        }

    }
    /**
     * 资源搜索
     * @param params
     * @param method
     * @param type
     */
    private void netGetData(String[] params,String method,String type){
        // Only the "Query" type shows the progress dialog; it is created on first use and the same
        // instance is shown again later.
        if(type!=null&&type.equals("Query")){
            if(proDialog==null){
                proDialog=ProDialog.show(this);
            }else{
                proDialog.show();
            }
        }
        // The parameter string is already encoded by createParams, so the URL can be sent to the
        // background task as it is.
        String url=this.baseUrl+"SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"
                +"?method="+method+"&params="+createParams(params)+"&token="+this.token;
        new NetGetData().execute(url,type);
    }

    /**
     * 请求参数
     * @param strs
     * @return
     */
    private String createParams(String[] strs){
        // Each element is Uri-encoded and joined with "|", then the trailing bar is cut off:
        // {"1","","","a b","2"} gives "1|||a%20b|2". Encoding escapes any bar inside the keyword
        // as %7C, so it cannot split the fields; a null array gives "".
        String params="";
        StringBuilder sb=new StringBuilder();
        if(strs!=null){
            for(String str:strs){
                sb.append(encodeParams(str)+"|");
            }
            params=sb.substring(0, sb.length()-1);
        }
        return params;
    }

    private String encodeParams(String str){
        return Uri.encode(str);
    }
    /**
     * Background search request; the parsed rows are collected in dataList in the background and
     * only merged into mDataList in onPostExecute on the UI thread.
     */
    private class NetGetData extends AsyncTask<String, Void, Integer> {
        /**
         * Private result codes compared against in onPostExecute; they are not server error
         * numbers.
         */
        private final int no_network = 16;
        private final int success = 17;
        private final int fail = 19;

        private ArrayList<PersonalEntityBean> dataList = new ArrayList<PersonalEntityBean>();

        private String type;

        /**
         * @param args 0:url,1:type
         * @return
         */
        @Override
        protected Integer doInBackground(String... args) {
            // A network state of 0 ends the task before any request is made.
            if (NetUtils.getNetState(PersonalResSearchActivity.this) == 0) {
                return no_network;
            } else {
                String url = args[0];
                type = args[1];
                String data = WebApiUtil.doGet(url);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The response must hold "error" as a number; on 0 the "data" object's
                        // FolderList is read before its FileList, so folders come first in the
                        // page. A missing key or wrong JSON type throws and is reported as fail.
                        JsonElement result = netUtils.getResult(data);
                        JsonObject resultObj = result.getAsJsonObject();
                        int error = resultObj.get("error").getAsInt();
                        if (error == 0) {
                            //这里解析JsonObject data
                            JsonObject jsonObj = resultObj.get("data").getAsJsonObject();
                            //这里解析JsonArray
                            JsonArray folderJsonArray = jsonObj.get("FolderList").getAsJsonArray();
                            for (int i = 0; i < folderJsonArray.size(); i++) {
                                JsonObject obj = folderJsonArray.get(i).getAsJsonObject();
                                PersonalEntityBean bean = parseData(obj);
                                dataList.add(bean);
                            }
                            //这里解析JsonArray
                            JsonArray resJsonArray = jsonObj.get("FileList").getAsJsonArray();
                            for (int i = 0; i < resJsonArray.size(); i++) {
                                JsonObject obj = resJsonArray.get(i).getAsJsonObject();
                                PersonalEntityBean bean = parseResData(obj);
                                dataList.add(bean);
                            }
                            return success;
                        } else {
                            // A non-zero server error is passed to checkToken and then reported as
                            // fail.
                            checkToken(error);
                            return fail;
                        }
                    } catch (Exception e) {
                        return fail;
                    }
                } else {
                    return fail;
                }
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if(!mActivityIsDestroy){
                // Both steps are repeated in the catch, so a throw while cancelling the dialog
                // still leads to another attempt to end the pull animation.
                try {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();
                } catch (Exception e) {
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    mPullListView.onPullRefreshComplete();
                }
                // Any non-success, no_network included, takes back a pull-up's increment: pulling
                // up from page 2 asks for page 3, and a failure resets pageIndex to 2 so the next
                // pull asks for page 3 again.
                if (result != success && pageIndex > 1) {
                    pageIndex--;
                }
                // Without a network the list is emptied and the network-error view is shown in
                // place of the old results.
                if (result == no_network) {
                    //没有网络提示
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                } else {
                    if (result == success) {
                        //请求成功
                        if (pageIndex <= 1) {
                            mDataList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (dataList.size() > 0) {
                            mDataList.addAll(dataList);
                        } else {
                            if (mDataList.size() > 0) {
                                toast(R.string.personal_resshare_nomore_res);
                            }
                        }
                        mPullListView.setLastUpdateTime();
                    }
                    // Runs after success and after fail, so a failed first-page search with no
                    // rows shows the no-data message.
                    initData();
                }
            }

        }
    }
    /**
     * Folder rows: only id, name, parent id, count and update time are read, so the file path
     * stays unset, which is how item clicks recognise a folder. The name is URL-decoded, and any
     * missing key throws into the caller's fail path.
     */
    private PersonalEntityBean parseData(JsonObject obj){
        PersonalEntityBean bean=new PersonalEntityBean();
        bean.setFileID(obj.get("FileID").getAsString());
        bean.setFileName(Uri.decode(obj.get("FileName").getAsString()));
        bean.setPID(obj.get("PID").getAsString());
        bean.setRecordCount(obj.get("RecordCount").getAsString());
        bean.setUpdateTime(obj.get("UpdateTime").getAsString());
        bean.setExpand(false);
        return bean;
    }
    /**
     * File rows carry size, path and type besides the folder fields; PID and RecordCount are
     * optional, and if PID is missing RecordCount is skipped as well because both sit in one try
     * block.
     */
    private PersonalEntityBean parseResData(JsonObject obj){
        PersonalEntityBean bean=new PersonalEntityBean();
        bean.setFileID(obj.get("FileID").getAsString());
        bean.setFileName(Uri.decode(obj.get("FileName").getAsString()));
        bean.setFileSize(obj.get("FileSize").getAsString());
        bean.setFilePath(obj.get("FilePath").getAsString());
        bean.setFileType(obj.get("FileType").getAsString());
        bean.setExpand(false);
        try {
            bean.setPID(obj.get("PID").getAsString());
            bean.setRecordCount(obj.get("RecordCount").getAsString());
        } catch (Exception e) {
        }
        bean.setUpdateTime(obj.get("UpdateTime").getAsString());
        return bean;
    }
    /**
     * 删除文件夹弹出提示
     */
    private void createDeleteFolderDialog(int msgID,final PersonalEntityBean bean){
        // Once the alert is confirmed, the folder id alone is sent with the DeleteFolder method.
        WindowUtil.showSysAlertDialog(this, getString(msgID), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                netOperateData("DeleteFolder", new String[]{bean.getFileID()}, bean, null);
            }
        });
    }
    /**
     * 删除文件弹出提示
     */
    private void createDeleteResDialog(int msgID,final PersonalEntityBean bean){
        // Once the alert is confirmed, the file id alone is sent with the DeleteFile method.
        WindowUtil.showSysAlertDialog(this, getString(msgID), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                netOperateData("DeleteFile", new String[]{bean.getFileID()}, bean, null);
            }
        });
    }
    /**
     * 对资源和文件夹进行删除，重命名（编辑）操作
     * @param method
     * @param datas
     * @param bean
     */
    private void netOperateData(String method,String[] datas,PersonalEntityBean bean,final String newName){
        // Shared handler for rename and delete requests. The progress dialog is shown for every
        // call and cancelled in both the success and fail callbacks. newName is used only by the
        // rename branches.
        if(proDialog==null){
            proDialog=ProDialog.show(this);
        }else{
            proDialog.show();
        }
        String url=this.baseUrl+"SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
        RequestParams pm=netUtils.getParams(method, datas, this.token);
        netUtils.get(url, pm, this, false,new NetUtils.SimpleNetCallBack(){
            @Override
            public void success(String result) {
                super.success(result);

                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JsonElement resultElement = netUtils.getResult(result);
                        JsonObject resultObj = resultElement.getAsJsonObject();
                        int error = resultObj.get("error").getAsInt();
                        if (error == 0) {
                            // On error 0 the outcome is the "result" string of the first element
                            // of "data", parsed as an integer; a non-numeric value throws and ends
                            // in the system-exception toast.
                            JsonArray array = resultObj.get("data").getAsJsonArray();
                            JsonObject jsonObj2 = array.get(0).getAsJsonObject();
                            String value = jsonObj2.get("result").getAsString();
                            int valueInt = Integer.valueOf(value);
                            // Rename codes: 1 is success, 0 a failure toast, 2 and 3 each their
                            // own message, any other value the system-exception toast.
                            if ("EditFileName".equals(method) || "EditFolderName".equals(method)) {
                                switch (valueInt) {
                                    case 0:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_edit_folder_fail));
                                        break;
                                    case 1:
                                        // The old name is kept before the bean is changed, because
                                        // the toast and the search through the download and upload
                                        // lists both need it.
                                        String tempName = bean.getFileName();
                                        toast(tempName + getString(R.string.personal_resshare_edit_folder_success));
                                        bean.setFileName(newName);
                                        mAdapter.notifyDataSetChanged();
                                        if ("EditFileName".equals(method)) {
                                            // Only the first download record with the old name is
                                            // handled; the break stops the loop after it, whether
                                            // or not the local rename worked.
                                            for (int i = 0; i < mDownDataList.size(); i++) {
                                                PersonalDownloadBean dlBean = mDownDataList.get(i);
                                                if (dlBean.getFileName().equals(tempName)) {
                                                    //找到改名之后的文件，对重命名的操作放到下载数据库中
                                                    //a.截取本地路径，获取父层路径
                                                    String localPath = dlBean.getFileLocalPath();
                                                    // The parent path keeps its trailing slash:
                                                    // "/sd/dl/a.txt" gives "/sd/dl/", so the new local
                                                    // name can be appended directly.
                                                    String parentPath = localPath.substring(0, localPath.lastIndexOf("/") + 1);
                                                    //b.获取文件
                                                    File f = new File(localPath);
                                                    //c.如果文件存在
                                                    if (f.exists()) {
                                                        //d.对文件进行重命名
                                                        String localName = localFileName(newName);
                                                        // The new local name is again only the last segment
                                                        // of newName, as when a download record is first
                                                        // built.
                                                        boolean fl = f.renameTo(new File(parentPath + localName));
                                                        //e.操作成功更改数据库中的记录
                                                        if (fl) {
                                                            // The record is changed only after the file on disk
                                                            // was renamed. The update writes the FileName and
                                                            // FileLocalPath columns and finds the row by FileDownloadPath,
                                                            // which a rename leaves unchanged.
                                                            dlBean.setFileLocalPath(parentPath + localName);
                                                            dlBean.setFileName(newName);
                                                            try {
                                                                dbUtils.update(dlBean, WhereBuilder.b("FileDownloadPath", "=", dlBean.getFileDownloadPath()), "FileName", "FileLocalPath");
                                                            } catch (DbException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            toast(R.string.personal_resshare_rename_fail);
                                                        }

                                                    } else {
                                                        toast(R.string.personal_resshare_local_file_lost);
                                                    }
                                                    break;
                                                }
                                            }
                                            // Upload records are matched by the old name as well,
                                            // and only the first match is renamed; the row is
                                            // found by its Guid and only FileName is written.
                                            for (int i = 0; i < mUpDataList.size(); i++) {
                                                PersonalUploadBean upBean = mUpDataList.get(i);
                                                if (upBean.getFileName().equals(tempName)) {
                                                    //找到改名之后的文件，对重命名的操作放到上传数据库中
                                                    upBean.setFileName(newName);
                                                    try {
                                                        dbUtils.update(upBean, WhereBuilder.b("Guid", "=", upBean.getGuid()), "FileName");
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        toast(R.string.personal_resshare_creat_folder_both);
                                        break;
                                    case 3:
                                        toast(R.string.personal_resshare_rename_folder_fail);
                                        break;
                                    default:
                                        toast(R.string.personal_resshare_creat_folder_system_exception);
                                        break;
                                }
                            } else if ("DeleteFile".equals(method) || "DeleteFolder".equals(method)) {
                                switch (valueInt) {
                                    case 0:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_delete_folder_fail));
                                        break;
                                    case 1:
                                        toast(bean.getFileName() + getString(R.string.personal_resshare_delete_folder_success));
                                        // Removes the bean that the action panel captured, then
                                        // redraws the list.
                                        mDataList.remove(bean);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        toast(R.string.personal_resshare_creat_folder_system_exception);
                                        break;
                                }
                            }
                        } else {
                            // A non-zero server error goes to checkToken and shows no toast of its
                            // own.
                            checkToken(error);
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
                // Error 100 is shown as no network, 101 as a timeout, and anything else as a
                // system exception.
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
     * 弹出编辑和创建文件夹界面
     */
    @SuppressWarnings("static-access")
    private void showCreatFolderDialog(String type,boolean isFolder,final PersonalEntityBean bean){
        // The old dialog reference is dropped; a new dialog and view are built on each call.
        if(mCreatDialog!=null){
            mCreatDialog=null;
        }
        View view= LayoutInflater.from(PersonalResSearchActivity.this).inflate(R.layout.personal_creat_folder_dialog, null);
        final EditText creatName=(EditText) view.findViewById(R.id.editName);
        String fileName="";
        if(bean==null){
            fileName="";
        }else{
            fileName= bean.getFileName();
        }
        final String baseName;
        final String baseSuffix;
        // The name is split at its last dot: "report.final.pdf" gives "report.final" and ".pdf",
        // and "notes" gives "notes" and an empty suffix. Only the base is edited, and the suffix
        // is added back on submit, so a rename keeps the extension.
        int indexOf=fileName.lastIndexOf(".");
        if(indexOf==-1){
            baseName=fileName;
        }else{
            baseName=fileName.substring(0, indexOf);
        }
        if(indexOf==-1){
            baseSuffix="";
        }else{
            baseSuffix=fileName.substring(indexOf, fileName.length());
        }
        String messageString = null;
        // Edit mode fills in the current base name; file names may be up to 200 characters and
        // folder names 20. The create branch uses the 20 limit with an empty field.
        if(type.equals(EDIT)){
            if(!isFolder){
                messageString=getString(R.string.personal_resshare_edit_res_name);
                InputFilter[] filters = {new InputFilter.LengthFilter(200)};
                creatName.setFilters(filters);
                creatName.setHint(R.string.personal_resshare_edit_folder_name_200);
            }else{
                messageString=getString(R.string.personal_resshare_edit_folder_name);
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                creatName.setFilters(filters);
                creatName.setHint(R.string.personal_resshare_edit_folder_name_20);
            }
            creatName.setText(baseName);
        }else{
            messageString=getString(R.string.personal_resshare_create_folder_name);
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            creatName.setFilters(filters);
            creatName.setHint(R.string.personal_resshare_edit_folder_name_20);
        }
        mCreatDialog=new AlertDialog.Builder(this).setTitle(messageString).setView(view).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                String string=creatName.getText().toString();
                // A blank or whitespace-only name gets a toast and returns before the field is
                // cleared and the dialog cancelled.
                if(TextUtils.isEmpty(string.trim())||string.trim().equals("")){
                    toast(R.string.personal_resshare_folderName_forbiden);
                    return;
                }
                try {
                    // The untrimmed input is compared with the base name; an unchanged name only
                    // shows a toast and sends no request.
                    if(baseName.equals(string)){
                        if(isFolder){
                            toast(R.string.personal_resshare_folder_name_not_change);
                        }else{
                            toast(R.string.personal_resshare_file_name_not_change);
                        }
                    }else{
                        // The request sends the item id and the typed name plus the kept suffix:
                        // "plan" with ".pdf" becomes "plan.pdf".
                        String[] keyString=new String[]{bean.getFileID(),string+baseSuffix};
                        if(isFolder){
                            netOperateData("EditFolderName", keyString, bean,string+baseSuffix);
                        }else{
                            netOperateData("EditFileName", keyString, bean,string+baseSuffix);
                        }
                    }
                } catch (Exception e) {
                    // If the comparison throws, the rename request is sent the same way without
                    // the unchanged-name check.
                    String[] keyString=new String[]{bean.getFileID(),string+baseSuffix};
                    if(isFolder){
                        netOperateData("EditFolderName", keyString, bean,string+baseSuffix);
                    }else{
                        netOperateData("EditFileName", keyString, bean,string+baseSuffix);
                    }
                }
                // Reached after every branch that passed the blank check: the input is cleared and
                // the dialog closed.
                creatName.setText("");
                mCreatDialog.cancel();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                creatName.setText("");
                mCreatDialog.cancel();
            }	
        }).create();
        mCreatDialog.show();
    }
    /**
     * Toggles the tapped row's action panel, and collapsing every other row keeps at most one
     * panel open. Type 0 is a folder row with delete, move and edit actions; any other type is a
     * file row that also has download. Each expansion binds a new ChoiseClickListener to that
     * row's position.
     */
    private class ExpandableClick implements PersonalAdapter.OnPullClickListener{
        private int FIRST_TYPE=0;

        @Override
        public void onPull(ImageView imageView, int position,
                           PersonalAdapter.ViewHolder viewHolder, int type) {
            mDataList.get(position).setExpand(!mDataList.get(position).isExpand());
            for(int i=0;i< mDataList.size();i++){
                if(i!=position){
                    mDataList.get(i).setExpand(false);
                }
            }
            if(mDataList.get(position).isExpand()){
                ChoiseClickListener listener=new ChoiseClickListener(position);
                imageView.setImageResource(R.drawable.personal_pull_icon_click);
                if(type==FIRST_TYPE){
                    PersonalAdapter.FolderViewHolder holder=(PersonalAdapter.FolderViewHolder)viewHolder;
                    holder.contentRL.setVisibility(View.VISIBLE);
                    holder.deleteLL.setOnClickListener(listener);
                    holder.removeLL.setOnClickListener(listener);
                    holder.editLL.setOnClickListener(listener);
                }else{
                    PersonalAdapter.FileViewHolder holder=(PersonalAdapter.FileViewHolder)viewHolder;
                    holder.contentRL.setVisibility(View.VISIBLE);
                    holder.deleteLL.setOnClickListener(listener);
                    holder.removeLL.setOnClickListener(listener);
                    holder.editLL.setOnClickListener(listener);
                    holder.downloadLL.setOnClickListener(listener);
                }
            }else{
                // Collapsing hides the panel through the holder's shared contentRL and restores
                // the normal pull icon.
                viewHolder.contentRL.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.personal_pull_icon_normal);
            }
            // The redraw lets rows collapsed by the loop above repaint without their panels.
            initData();
        }

    }
}
