/*
 * Shows the user's recently collected resources in a pull list and falls back to the server's hot
 * resources when there are none. It also opens, downloads or updates the Android app that a
 * resource links to. Loading goes through getCollectListByNet, whose callback fills mData and
 * calls initData to sync the empty view and the hot-resources button. That button loads hotData
 * into a dialog, and collect or cancel requests reload the main list when they succeed. Tapping a
 * valid item splits its Android link, then either checks the installed version on a worker thread
 * and launches the app, or looks up package info in an AsyncTask and offers a download through
 * StudyDownloadService.
 */
package com.zenreren.cpbase.favorite.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.favorite.adapter.RecommenMaindAdapter;
import com.zenreren.cpbase.favorite.adapter.RecommendAdapter;
import com.zenreren.cpbase.favorite.bean.AppBean;
import com.zenreren.cpbase.favorite.bean.RecommendBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.notice.view.SlideFloatActionButton;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;
import com.alvoria.my.OnListItemClickListener;
import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.my.PullSlideListView;
import com.alvoria.pullrefresh.PullToRefreshBase;
import com.alvoria.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The JSON actions GetRecentRes, GetHotRes, DoCollectRes and CancelCollectedRes all go to the same
 * handler path under mBaseUrl, with mToken, through NetUtils. Responses carry an integer error
 * field where 0 means success, plus a data array. A non-zero error is handed to checkToken.
 */
public class RecommendFragment extends BaseFragment {
    
    /**
     * Pull list from the layout; init passes it to mPullSlideListView, which binds it to the
     * header and adapter.
     */
    private PullToRefreshListView mPullToRefreshListView = null;
    private PullSlideListView mPullSlideListView = null;
    /**
     * Adapter for the main list; it holds the same mData instance, so each change to mData reaches
     * the screen only after notifyDataSetChanged.
     */
    private RecommenMaindAdapter mAdapter;

    /** 数据请求 **/
    private String mBaseUrl = null;
    private String mToken = null;
    /**
     * Rows of the main list: recent favorites from GetRecentRes, or hot resources when
     * getCollectListByNet falls back to getHotListByNet(boolean, boolean). It is cleared at the
     * start of each load.
     */
    private ArrayList<RecommendBean> mData;
    /**
     * Rows of the hot-resources dialog, filled only by getHotListByNet(boolean) and shown through
     * hotAdapter. The collect and cancel callbacks index into it by dialog row position.
     */
    private ArrayList<RecommendBean> hotData;
    private NetUtils netUtils;

    /** UI **/
    private LinearLayout mNoDataLL;
    private ImageView mNoDataIV;
    private TextView mNodataTV;
    private TextView hotresText;
    private LinearLayout mHotNoDataLL;
    private ImageView mHotNoDataIV;
    private TextView mHotNodataTV;

    /**
     * Loading spinner, created on first use by ProDialog.show and reused afterwards through show()
     * and cancel(). All requests share this one instance, so whichever callback returns first
     * closes it.
     */
    private ProDialog proDialog;

    /**
     * Hot-resources dialog. showChatOperateMenu builds a new one on every call, and
     * collectResByNet uses isShowing() to decide whether hotData should be updated.
     */
    private AlertDialog contactDialog;

    private RecommendAdapter hotAdapter;
    private ListView mHotListView;

    /** 热门资源按钮*/
    private SlideFloatActionButton hotresButton;

    /**
     * Read by initData to decide whether the floating hot-resources button appears. It is true
     * after recent favorites load or that request fails, and false when the main list already
     * shows hot resources.
     */
    private boolean needShowHotResButton = false;

    /**
     * Raw properties of the last version-check response, written on the CheckAppVersionThread
     * worker and read on the UI thread. Index 0 is compared with "0"; on the update path index 1
     * is used as the version and index 2 as the URL.
     */
    private List<String> appVersionResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_activity, container, false);
    }

    /**
     * Order matters here: init uses the views found by findView, and registerListener attaches
     * listeners to the adapter and list wrapper that init creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findView(view);
        init();
        registerListener();

    }

    /**
     * Runs on both hiding and showing. It re-reads the global base URL and token so the request
     * uses current values, then reloads the main list with the spinner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        getCollectListByNet(true);
    }

    private void findView(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        mNoDataLL = (LinearLayout) view.findViewById(R.id.llNoData);
        mNoDataIV = (ImageView) view.findViewById(R.id.nodataIV);
        mNodataTV = (TextView) view.findViewById(R.id.tvNoData);
        hotresText = (TextView) view.findViewById(R.id.hotresText);
        hotresButton = (SlideFloatActionButton) view.findViewById(R.id.createActionButton);

    }

    private void init() {
        mToken = CurrentUser.Token;
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mData = new ArrayList<>();
        hotData = new ArrayList<>();
        appVersionResult = new ArrayList<>();
        netUtils = new NetUtils();
        mPullSlideListView = new PullSlideListView();
        // The adapter receives mData itself rather than a copy, so filling or clearing mData
        // changes what the list shows after a notify.
        mAdapter = new RecommenMaindAdapter(getContext(), mData, R.layout.favorite_activity_listview_item, R.layout.favorite_delete_res_with_move);
        // The wrapper binds the pull list, the header view and the adapter; dividers are then
        // removed on its inner ListView.
        mPullSlideListView.setView(mPullToRefreshListView, null, getEmptyHeadView(), mAdapter, true, true);
        mPullSlideListView.getListView().setDivider(null);
        // First load of the main list; onHiddenChanged and a tap on the no-data area repeat it.
        getCollectListByNet(true);
    }

    private void registerListener() {
        // Tapping the no-data area reloads the list, so it also acts as a retry after a network
        // error message.
        mNoDataLL.setOnClickListener(new RefreashDataListener());
        mAdapter.setOnClickCollectListener(new CollectRes());
        mAdapter.setOnDeleteListener(new DeleteListener());
        mPullSlideListView.setOnRefreshListener(new ListPullRefreshListener());
        mPullSlideListView.setOnItemClickListener(new ResClickListener());
        hotresButton.setOnClickListener(new GetHotResButtonClickListener());
    }

    /**
     * Inflates a fresh dialog each time and rebinds mHotListView, hotAdapter and the hot no-data
     * views. initHotData and the failure branch of getHotListByNet(boolean) touch those views, so
     * they must run after this method.
     */
    private void showChatOperateMenu() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.favorite_hotres_layout, null);
        contactDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        contactDialog.getWindow().setGravity(Gravity.CENTER);
        mHotListView = (ListView) view.findViewById(R.id.hotresListView);

        mHotNoDataLL = (LinearLayout) view.findViewById(R.id.hotNoData);
        mHotNoDataIV = (ImageView) view.findViewById(R.id.hotNodataIV);
        mHotNodataTV = (TextView) view.findViewById(R.id.tvhotNoData);

        hotAdapter=new RecommendAdapter(getActivity(),hotData);
        mHotListView.setAdapter(hotAdapter);
        mHotListView.setOnItemClickListener(new HotResClickListener());
        hotAdapter.setOnClickCollectListener(new CollectHotRes());
        contactDialog.show();

        // The size is applied after show() so it acts on the live window: 90% of screen width by
        // 70% of height. For example, a 1080 by 1920 display gives 972 by 1344 pixels, with the
        // int casts truncating any fraction.
        WindowManager.LayoutParams params = contactDialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        params.width = (int) (outMetrics.widthPixels * 0.9F);
        params.height = (int) (outMetrics.heightPixels * 0.7F);
        contactDialog.getWindow().setAttributes(params);
    }

    /**
     * Handles taps in the hot dialog the way ResClickListener handles the main list, but reads
     * hotData. Positions past the end and items of type 2 are ignored. Only items whose IsValidity
     * is exactly "1" go on; the rest get the deleted-resource toast.
     */
    private class HotResClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < hotData.size()) {
                if (hotData.get(position).getType() != 2) {
                    RecommendBean bean = hotData.get(position);
                    if (!TextUtils.isEmpty(bean.getIsValidity()) && "1".equals(bean.getIsValidity())) {
                        String link = bean.getResLinkForAndroid(); //包名%@%Activity名%@%启动数据
                        // The separator is tested before decoding. A link stored in
                        // percent-encoded form, where %@% appears as %25%40%25, is decoded so it
                        // can be split; a link that already contains the plain separator is left
                        // untouched.
                        if (!link.contains("%@%")) {
                            link = Uri.decode(link);
                        }
                        // The separator has no regex metacharacters, so split cuts on the literal
                        // text. split also drops trailing empty pieces, so "pkg%@%Act%@%" yields
                        // two parts and ends in the parameter-error toast.
                        String[] linkArray = link.split("%@%");
                        if (linkArray.length == 3) {
                            //判断app是否已经安装
                            String v = StudyUtil.isAvilible(getActivity(), linkArray[0]);
                            // isAvilible yields the installed version string; an empty value means
                            // the package is not installed and sends the flow to the download
                            // branch.
                            if (!TextUtils.isEmpty(v)) {
                                try {
                                    if (!TextUtils.isEmpty(linkArray[0]) && !TextUtils.isEmpty(linkArray[1])) {
                                        // With no spinner yet, one is created only when the
                                        // network state is not 0; an existing spinner is shown
                                        // regardless. CheckAppVersionThread's handler cancels it
                                        // when the check ends.
                                        if (proDialog == null) {
                                            if(FtpServerUtil.getNetworkState() != 0){
                                                proDialog = ProDialog.show(getActivity());
                                            }
                                        } else {
                                            proDialog.show();
                                        }
                                        AppBean appTemp = new AppBean();
                                        appTemp.setName("该应用");
                                        appTemp.setPackageName(linkArray[0]);
                                        appTemp.setVersion(v);
                                        // For a three-part link such as "com.a%@%com.a.Main%@%x",
                                        // the thread gets package com.a, activity com.a.Main and
                                        // launch data x. The name "该应用" becomes the start of the
                                        // update prompt and the download's file name.
                                        new CheckAppVersionThread(appTemp, linkArray[0], v, linkArray[1], linkArray[2]).start();
                                    } else {
                                        toast(R.string.favorite_interface_params_fail_system_error);
                                    }

                                } catch (Exception e) {
                                    toast(R.string.favorite_app_cannot_open);
                                }
                            } else {
                                //未安装，下载Apk
                                new GetAppInfo().execute(linkArray[0], linkArray[2]);
                            }
                        } else if (linkArray.length == 4) {
                            // With four parts, the launch data is taken from index 3, so index 2
                            // is not passed to the launch.
                            String v = StudyUtil.isAvilible(getActivity(), linkArray[0]);
                            if (!TextUtils.isEmpty(v)) {
                                try {
                                    if (!TextUtils.isEmpty(linkArray[0]) && !TextUtils.isEmpty(linkArray[1])) {
                                        if (proDialog == null) {
                                            if (FtpServerUtil.getNetworkState() != 0) {
                                                proDialog = ProDialog.show(getActivity());
                                            }
                                        } else {
                                            proDialog.show();
                                        }
                                        AppBean appTemp = new AppBean();
                                        appTemp.setName("该应用");
                                        appTemp.setPackageName(linkArray[0]);
                                        appTemp.setVersion(v);
                                        new CheckAppVersionThread(appTemp, linkArray[0], v, linkArray[1], linkArray[3]).start();
                                    } else {
                                        toast(R.string.favorite_interface_params_fail_system_error);
                                    }
                                } catch (Exception e) {
                                    toast(R.string.favorite_app_cannot_open);
                                }
                            } else {
                                // Not installed: package info is fetched in the background, and a
                                // download prompt follows if it succeeds.
                                new GetAppInfo().execute(linkArray[0], linkArray[2]);
                            }
                        } else {
                            toast(R.string.favorite_interface_params_fail);
                        }

                    } else {
                        toast(R.string.favorite_interface_res_has_delete);
                    }
                }
            }

        }
    }

    //删除监听器
    private class DeleteListener implements RecommenMaindAdapter.OnDeleteListener {

        /**
         * A swipe-delete on a main-list row asks for confirmation before sending the cancel
         * request.
         */
        @Override
        public void onDelete(int position) {
            showDeleteResDialog(position, R.string.favorite_delete_res_hint);

        }
    }

    //删除资源
    private void showDeleteResDialog(final int position, int hint) {

        // The row is read from mData when the user confirms, not when the dialog opens, so it is
        // whatever mData holds at that position at that moment.
        WindowUtil.showSysAlertDialog(
                getActivity(),
                getString(hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecommendBean bean = mData.get(position);
                        netDeleteRes(bean);
                    }
                }
        );
    }

    //取消收藏资源
    private void showDeleteResDialog(final RecommendBean bean, int hint, final boolean isfromHotRes, final boolean isFromDelete, final int position) {

        // Confirmation for the collect toggle. Unlike the position-only overload, the bean is
        // captured now, and the flags choose how netDeleteRes updates the lists on success.
        WindowUtil.showSysAlertDialog(
                getActivity(),
                getString(hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        netDeleteRes(bean,isfromHotRes,isFromDelete,position);
                    }
                }
        );
    }

    // 下载/更新应用
    private void showUpdateDialog(final AppBean appBean, int hint, final String keyword) {
        // The prompt text is the app name followed by the hint string. keyword passes through to
        // downloadApp, where "upDate" selects the version-check URL and version, and any other
        // value uses the bean's own.
        String updateString = appBean.getName() + getString(hint);
        WindowUtil.showSysAlertDialog(
               getActivity(),
                updateString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // State 1 downloads at once; any other state first shows the not-Wi-Fi
                        // confirmation, which downloads when confirmed.
                        int state = FtpServerUtil.getNetworkState();
                        if (1 == state) {
                            downloadApp(appBean, keyword);
                        } else {
                            showNotWifiDialog(appBean, keyword);
                        }
                        dialog.cancel();
                    }
                }
        );
    }

    private class GetHotResButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Loads hot resources into hotData and opens them in the dialog; initData shows this
            // button only while needShowHotResButton is true.
            getHotListByNet(true);
        }
    }

    private class RefreashDataListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Re-reads the token and base URL before reloading, so a retry uses the current global
            // values.
            mToken = CurrentUser.Token;
            mBaseUrl = CommonGlobal.mWebBaseUrl;
            getCollectListByNet(true);
        }
    }

    /**
     * Collect toggle on a main-list row: IsCollected parsed as 0 sends DoCollectRes; any other
     * number asks for confirmation and then cancels the favorite.
     */
    private class CollectRes implements RecommenMaindAdapter.ClickCollectListener {

        @Override
        public void clickCollect(int position) {
            RecommendBean bean = mData.get(position);
            String isCollected = bean.getIsCollected();
            if (Integer.valueOf(isCollected) == 0) {
                //收藏资源
                collectResByNet(createCollectParams(bean),false,position);
            }else {
                showDeleteResDialog(bean, R.string.favorite_delete_res_hint,false,false,position);
            }
        }
    }
    /**
     * Same toggle for the hot dialog. Passing true as the hot-resource flag keeps the spinner off
     * and makes a successful cancel update hotData at this position.
     */
    private class CollectHotRes implements RecommendAdapter.ClickCollectListener {

        @Override
        public void clickCollect(int position) {

            RecommendBean bean = hotData.get(position);

            String isCollected = bean.getIsCollected();

            if (Integer.valueOf(isCollected) == 0) {
                    //收藏资源
                collectResByNet(createCollectParams(bean),true,position);
            }else {
                showDeleteResDialog(bean, R.string.favorite_delete_res_hint,true,false,position);
            }

        }
    }
    /**
     * Builds the nine DoCollectRes values positionally: id, name, subject, abstract, folder type,
     * then the web, Android and iOS links and the remark. getParams receives them as an array, so
     * the order must be kept.
     */
    private String[] createCollectParams(RecommendBean bean) {
        String params[];
        params = new String[]{
                bean.getResID(),
                bean.getResName(),
                bean.getSubjectID(),
                bean.getResAbstract(),
                bean.getFolderType(),
                bean.getResLinkForWeb(),
                bean.getResLinkForAndroid(),
                bean.getResLinkForIos(),
                bean.getResRemark()
        };
        return params;
    }

    /**
     * Syncs the main screen with mData and needShowHotResButton. When the flag is true, the button
     * shows and the hint text hides. When false, any open hot dialog is cancelled, the button
     * hides, and the hint text shows only if mData has rows. The no-data area then follows mData's
     * size.
     */
    private void initData() {

        if (needShowHotResButton) {
            if (hotresButton != null) {
                hotresButton.setVisibility(View.VISIBLE);
            }
            hotresText.setVisibility(View.GONE);
        } else {
            if (hotresButton != null) {
                if (contactDialog != null && contactDialog.isShowing()) {
                    contactDialog.cancel();
                }
                hotresButton.setVisibility(View.GONE);
            }
            if (mData.size() > 0){
                hotresText.setVisibility(View.VISIBLE);
            }else {
                hotresText.setVisibility(View.GONE);
            }
        }

        if (mData.size() > 0) {
            mNoDataLL.setVisibility(View.GONE);
        } else {
            mNoDataLL.setVisibility(View.VISIBLE);
            mNoDataIV.setImageResource(R.drawable.global_nodata_image);
            mNodataTV.setText(R.string.favorite_have_no_hot_res);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after showChatOperateMenu, which assigns the hot no-data views and hotAdapter;
     * before the first dialog those fields are null.
     */
    private void initHotData() {

        if (hotData.size() > 0) {
            mHotNoDataLL.setVisibility(View.GONE);
        } else {
            mHotNoDataLL.setVisibility(View.VISIBLE);
            mHotNoDataIV.setImageResource(R.drawable.global_nodata_image);
            mHotNodataTV.setText(R.string.favorite_have_no_hot_res);
        }

        hotAdapter.notifyDataSetChanged();
    }

    /** 请求网络 */

    private void getCollectListByNet(boolean needProdialog) {

        // needProdialog false is used for the silent reloads after collect or cancel, where those
        // requests handle the spinner themselves.
        if (needProdialog) {

            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }

        }
        // Clearing and notifying before the request empties the list on screen while it loads; if
        // no callback arrives, the list stays empty.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        String baseUrl = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";

        // GetRecentRes carries only the token.
        RequestParams pm = netUtils.getParams("GetRecentRes", mToken
        );

        netUtils.get(baseUrl, pm, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(string)) {

                    try {
                        JsonObject result = netUtils.getResult(string).getAsJsonObject();

                        int error = result.get("error").getAsInt();
                        if (error == 0) {

                            JsonArray collectArray = result.get("data").getAsJsonArray();
                            // Error 0 with a non-empty data array fills mData from favorite
                            // records. Error 0 with an empty or absent array switches the main
                            // list to hot resources.
                            if (collectArray != null && collectArray.size() > 0) {
                                for (int i = 0; i < collectArray.size(); i++) {
                                    JsonObject obj = collectArray.get(i).getAsJsonObject();
                                    RecommendBean tempBean = parseFavoriteData(obj);
                                    mData.add(tempBean);
                                }

                                // With recent favorites present, the floating button is offered so
                                // hot resources stay reachable through the dialog.
                                needShowHotResButton = true;
                                initData();

                                return;
                            } else {
                                // 没有最近收藏时改为展示热门资源
                                needShowHotResButton = false;
                                // The fallback keeps the caller's spinner choice. That overload
                                // fills mData, so the main list then shows hot resources and the
                                // button stays hidden.
                                if (needProdialog) {
                                    getHotListByNet(true, true);
                                } else {
                                    getHotListByNet(false, true);
                                }

                                return;
                            }

                        } else {
                            // A non-zero error goes to checkToken, then falls through to initData
                            // below with an empty list.
                            checkToken(error);
                        }
                    } catch (Exception e) {
                        toast(R.string.personal_resshare_creat_folder_system_exception);
                    }

                }

                // Reached on an empty body, a non-zero error or a parse exception; the empty list
                // then shows the no-data area with the button offered.
                needShowHotResButton = true;
                initData();

            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                // The flag is set but initData is not called in this branch, so the button keeps
                // its current visibility; only the no-data area and the adapter are updated.
                needShowHotResButton = true;
                mData.clear();
                // NetUtils failure codes: 100 shows the no-network message, 101 the timeout
                // message, and any other code the system-exception message.
                if (error == 100) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mNodataTV.setText(R.string.no_network);
                } else if (error == 101) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mNodataTV.setText(R.string.resultquery_network_timeout);
                } else {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.global_nodata_image);
                    mNodataTV.setText(R.string.personal_resshare_creat_folder_system_exception);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called from getCollectListByNet's empty-result branch. needShowHotResButton has just been
     * set to false there, so initData hides the button and shows the hint text when rows arrive.
     */
    private void getHotListByNet(boolean needProdialog,final boolean fromHotres) {

        if (needProdialog) {

            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }
        }

        // This overload fills mData, the main list. The one-argument overload below fills hotData
        // for the dialog instead. The list is cleared before the request, and the adapter is told
        // at once.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        String baseUrl = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";

        // GetHotRes takes one subject id, passed empty here, followed by the token.
        String subjectId[] = {""};

        RequestParams pm = netUtils.getParams("GetHotRes", subjectId, mToken
        );

        netUtils.get(baseUrl, pm, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(string)) {

                    try {
                        JsonObject result = netUtils.getResult(string).getAsJsonObject();
                        int error = result.get("error").getAsInt();
                        // Unlike getCollectListByNet, an empty data array is not a special case:
                        // it falls through to initData, which shows the no-data area.
                        if (error == 0) {

                            JsonArray RecommendArray = result.get("data").getAsJsonArray();
                            if (RecommendArray != null && RecommendArray.size() > 0) {
                                for (int i = 0; i < RecommendArray.size(); i++) {
                                    JsonObject obj = RecommendArray.get(i).getAsJsonObject();
                                    RecommendBean tempBean = parseRecommendData(obj);
                                    mData.add(tempBean);
                                }
                                initData();
                                return;
                            }
                        } else {
                            checkToken(error);
                        }
                    } catch (Exception e) {
                        toast(R.string.favorite_has_no_favorite);
                    }

                }

                initData();

            }

            // Same failure handling as getCollectListByNet, except that needShowHotResButton is
            // left unchanged.
            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                mData.clear();

                if (error == 100) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mNodataTV.setText(R.string.no_network);
                } else if (error == 101) {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mNodataTV.setText(R.string.resultquery_network_timeout);
                } else {
                    mNoDataLL.setVisibility(View.VISIBLE);
                    mNoDataIV.setImageResource(R.drawable.global_nodata_image);
                    mNodataTV.setText(R.string.personal_resshare_creat_folder_system_exception);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Dialog variant. It shows the spinner on every call, fills hotData, and opens a new dialog
     * after success with rows, after an empty or unparsable answer, and after failure. The user
     * therefore sees either rows or an empty or error state inside the dialog.
     */
    private void getHotListByNet(boolean isFromHotRes) {

        if (proDialog == null) {
            proDialog = ProDialog.show(getActivity());
        } else {
            proDialog.show();
        }

        // hotAdapter is not notified here, because it is null until the first dialog has been
        // built.
        hotData.clear();

        String baseUrl = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";

        String subjectId[] = {""};

        RequestParams pm = netUtils.getParams("GetHotRes", subjectId, mToken
        );

        netUtils.get(baseUrl, pm, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(string)) {

                    try {
                        JsonObject result = netUtils.getResult(string).getAsJsonObject();

                        int error = result.get("error").getAsInt();
                        if (error == 0) {
                            JsonArray RecommendArray = result.get("data").getAsJsonArray();
                            if (RecommendArray != null && RecommendArray.size() > 0) {
                                for (int i = 0; i < RecommendArray.size(); i++) {
                                    JsonObject obj = RecommendArray.get(i).getAsJsonObject();
                                    RecommendBean tempBean = parseRecommendData(obj);
                                    hotData.add(tempBean);
                                }
                                // Non-empty result: the dialog is built around the filled hotData,
                                // and initHotData is not called on this path.
                                showChatOperateMenu();
                                return;
                            }
                        } else {
                            checkToken(error);
                        }
                    } catch (Exception e) {
                        toast(R.string.favorite_have_no_hot_res);
                    }

                }

                // Empty or failed answer: the dialog comes first, then initHotData, because
                // initHotData reads the views that showChatOperateMenu has just assigned.
                showChatOperateMenu();
                initHotData();

            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                hotData.clear();
                // 先创建弹窗，以便在其中显示错误状态
                showChatOperateMenu();
                // Codes 100 and 101 also hide the list so only the message shows; any other code
                // leaves the list visible beside the message.
                if (error == 100) {
                    mHotNoDataLL.setVisibility(View.VISIBLE);
                    mHotNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mHotNodataTV.setText(R.string.no_network);
                    mHotListView.setVisibility(View.GONE);
                } else if (error == 101) {
                    mHotNoDataLL.setVisibility(View.VISIBLE);
                    mHotNoDataIV.setImageResource(R.drawable.nonetwork_image_view);
                    mHotNodataTV.setText(R.string.resultquery_network_timeout);
                    mHotListView.setVisibility(View.GONE);
                } else {
                    mHotNoDataLL.setVisibility(View.VISIBLE);
                    mHotNoDataIV.setImageResource(R.drawable.global_nodata_image);
                    mHotNodataTV.setText(R.string.personal_resshare_creat_folder_system_exception);
                }
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Maps a GetRecentRes record. Text fields are percent-decoded, while ResID, ResType,
     * CollectTime and IsValidity are kept as received. IsCollected, SubjectID, FolderType and the
     * web link are not read. A missing key makes get return null and getAsString throw, which the
     * caller's catch turns into a toast.
     */
    private RecommendBean parseFavoriteData(JsonObject obj) {
        RecommendBean temp = new RecommendBean();
        temp.setResID(obj.get("ResID").getAsString());
        temp.setResName(Uri.decode(obj.get("ResName").getAsString()));
        temp.setResAbstract(Uri.decode(obj.get("ResAbstract").getAsString()));
        temp.setResTypeName(Uri.decode(obj.get("ResTypeName").getAsString()));
        temp.setResType(obj.get("ResType").getAsString());
        temp.setCollectTime(obj.get("CollectTime").getAsString());
        temp.setResLinkForAndroid(Uri.decode(obj.get("ResLinkForAndroid").getAsString()));
        temp.setResLinkForIos(Uri.decode(obj.get("ResLinkForIos").getAsString()));
        temp.setResRemark(Uri.decode(obj.get("ResRemark").getAsString()));
        temp.setIsValidity(obj.get("IsValidity").getAsString());

        // ResName is decoded a second time into the separate name field, and the record is tagged
        // with favorite type "Res".
        temp.setName(Uri.decode(obj.get("ResName").getAsString()));
        temp.setFavoriteType("Res");
        temp.setTime(Uri.decode(obj.get("CollectTime").getAsString()));
        return temp;
    }

    /**
     * Maps a GetHotRes record. Unlike parseFavoriteData, it reads IsCollected, SubjectID,
     * FolderType and the web link, which the collect toggle and createCollectParams use, and it
     * tags the type "Recommend".
     */
    private RecommendBean parseRecommendData(JsonObject obj) {
        RecommendBean temp = new RecommendBean();
        temp.setResID(obj.get("ResID").getAsString());
        temp.setResName(Uri.decode(obj.get("ResName").getAsString()));
        temp.setResTypeName(Uri.decode(obj.get("ResTypeName").getAsString()));
        temp.setResAbstract(Uri.decode(obj.get("ResAbstract").getAsString()));
        temp.setSubjectID(obj.get("SubjectID").getAsString());
        temp.setFolderType(obj.get("FolderType").getAsString());
        temp.setResLinkForWeb(Uri.decode(obj.get("ResLinkForWeb").getAsString()));
        temp.setResLinkForAndroid(Uri.decode(obj.get("ResLinkForAndroid").getAsString()));
        temp.setResLinkForIos(Uri.decode(obj.get("ResLinkForIos").getAsString()));
        temp.setIsCollected(obj.get("IsCollected").getAsString());
        temp.setIsValidity(obj.get("IsValidity").getAsString());
        temp.setName(Uri.decode(obj.get("ResName").getAsString()));
        temp.setFavoriteType("Recommend");
        return temp;
    }

    /**
     * The spinner is skipped for requests from the hot dialog. On success, the first element of
     * data carries result, and 1 means the resource was collected.
     */
    private void collectResByNet(String[] params, final boolean isFromHotRes, final int position) {
        if (!isFromHotRes){
            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }
        }


        String baseUrl = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";

        RequestParams pm = netUtils.getParams("DoCollectRes", params, mToken);
        netUtils.get(baseUrl, pm, getActivity(), false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JsonObject response = netUtils.getResult(string).getAsJsonObject();
                        int error = response.get("error").getAsInt();
                        if (error == 0) {
                            // Expects data to hold at least one object; an empty array throws and
                            // ends in the failure toast after the catch.
                            JsonObject obj = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            int result = obj.get("result").getAsInt();
                            if (result == 1) {
                                toast("收藏成功");
                                // The hot row at position is marked collected whenever the dialog
                                // is showing. The main list is then reloaded silently so the new
                                // favorite appears there.
                                if (contactDialog != null && contactDialog.isShowing()) {
                                    hotData.get(position).setIsCollected("1");
                                    hotAdapter.notifyDataSetChanged();
                                }
                                getCollectListByNet(false);
                            } else {
                                toast(getString(R.string.expert_toast_collect_fail) + getString(R.string.operate_result_4));
                            }
                            return;
                        } else {
                            checkToken(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body, for a non-zero error after checkToken, or after a
                // parse exception.
                toast(getString(R.string.expert_toast_collect_fail) + getString(R.string.operate_result_4));
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                if (error == 100) {
                    toast(getString(R.string.expert_toast_collect_fail) + getString(R.string.personal_resshare_no_network));
                } else if (error == 101) {
                    toast(getString(R.string.expert_toast_collect_fail) + getString(R.string.resultquery_network_timeout));
                } else {
                    toast(getString(R.string.expert_toast_collect_fail) + getString(R.string.operate_result_4));
                }
            }
        });
    }

    /**
     * Cancels a favorite using ResID and FolderType. On result 1 from the hot dialog, the row is
     * marked "0" and the main list reloaded. With isFromDelete, the list is simply reloaded.
     * Otherwise the bean is removed from mData and initData redraws.
     */
    private void netDeleteRes(final RecommendBean bean, final boolean isfromHotRes, final boolean isFromDelete, final int position) {
        if (!isfromHotRes){
            if (proDialog == null) {
                proDialog = ProDialog.show(getActivity());
            } else {
                proDialog.show();
            }
        }

        String url = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
        String[] params = {
                bean.getResID(),
                bean.getFolderType()
        };
        RequestParams pm = netUtils.getParams("CancelCollectedRes", params, mToken);
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                try {
                    if (!TextUtils.isEmpty(string)) {
                        JsonObject response = netUtils.getResult(string).getAsJsonObject();
                        int error = response.get("error").getAsInt();

                        if (error == 0) {
                            JsonObject obj = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            int result = obj.get("result").getAsInt();
                            if (1 == result) {
                                toast("取消收藏成功");
                                if (isfromHotRes){
                                    hotData.get(position).setIsCollected("0");
                                    hotAdapter.notifyDataSetChanged();
                                    getCollectListByNet(false);
                                    return;
                                }
                                if (isFromDelete){
                                    getCollectListByNet(false);
                                    return;
                                }
                                // remove(Object) drops the first element equal to the captured
                                // bean, using the bean's equals.
                                mData.remove(bean);
                            } else {
                                toast("取消收藏失败");
                            }
                        } else {
                            checkToken(error);
                        }
                    } else {
                        toast("系统异常");
                    }
                } catch (Exception e) {
                    toast("系统异常");
                }
                // Every path that does not return reaches here, failures included, so the screen
                // is resynced with mData.
                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                toast("取消收藏失败");
            }
        });
    }

    /**
     * Swipe-delete variant. It sends ResID with ResType, and it does not open the spinner, though
     * it cancels one if shown. Success reloads the list; other outcomes show a toast and call
     * initData.
     */
    private void netDeleteRes(final RecommendBean bean) {

        String url = mBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
        String[] params = {
                bean.getResID(),
                bean.getResType()
        };
        RequestParams pm = netUtils.getParams("CancelCollectedRes", params, mToken);
        netUtils.get(url, pm, getActivity(), new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                try {
                    if (!TextUtils.isEmpty(string)) {
                        JsonObject response = netUtils.getResult(string).getAsJsonObject();
                        int error = response.get("error").getAsInt();

                        if (error == 0) {
                            JsonObject obj = response.get("data").getAsJsonArray().get(0).getAsJsonObject();
                            int result = obj.get("result").getAsInt();
                            if (1 == result) {
                                toast("取消收藏成功");
                                getCollectListByNet(false);
                                return;
                            } else {
                                toast("取消收藏失败");
                            }
                        } else {
                            checkToken(error);
                        }
                    } else {
                        toast("系统异常");
                    }
                } catch (Exception e) {
                    toast("系统异常");
                }
                initData();
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                toast("取消收藏失败");
            }
        });
    }

    /**
     * Both pull directions only close the refresh indicator; no request is made here.
     */
    private class ListPullRefreshListener implements OnPullRefreshListener<ListView>{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullSlideListView.onPullRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mPullSlideListView.onPullRefreshComplete();
        }
    }

    /**
     * Main-list counterpart of HotResClickListener. It reads mData and logs the raw link and any
     * launch exception under the favlog tag.
     */
    private class ResClickListener implements OnListItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < mData.size()) {
                if (mData.get(position).getType() != 2) {
                    RecommendBean bean = mData.get(position);
                    if (!TextUtils.isEmpty(bean.getIsValidity()) && "1".equals(bean.getIsValidity())) {
                        String link = bean.getResLinkForAndroid(); //包名%@%Activity名%@%启动数据
                        Log.i("favlog", "onItemClick: link = " + link);
                        // Link handling matches HotResClickListener: three parts give package,
                        // activity and data, four parts take the data from index 3, and any other
                        // count shows the parameter-error toast.
                        String spitString = "%@%";
                        if (!link.contains(spitString)) {
                            link = Uri.decode(link);
                        }
                        String[] linkArray = link.split(spitString);
                        if (linkArray.length == 3) {
                            //判断app是否已经安装
                            String v = StudyUtil.isAvilible(getActivity(), linkArray[0]);
                            if (!TextUtils.isEmpty(v)) {
                                try {
                                    if (!TextUtils.isEmpty(linkArray[0]) && !TextUtils.isEmpty(linkArray[1])) {
                                        if (proDialog == null) {
                                            if(FtpServerUtil.getNetworkState() != 0){
                                                proDialog = ProDialog.show(getActivity());
                                            }
                                        } else {
                                            proDialog.show();
                                        }
                                        AppBean appTemp = new AppBean();
                                        appTemp.setName("该应用");
                                        appTemp.setPackageName(linkArray[0]);
                                        appTemp.setVersion(v);
                                        new CheckAppVersionThread(appTemp, linkArray[0], v, linkArray[1], linkArray[2]).start();
                                    } else {
                                        toast(R.string.favorite_interface_params_fail_system_error);
                                    }

                                } catch (Exception e) {
                                    Log.i("favlog", "onItemClick: 已安装" + e.getMessage().toString());
                                    toast(R.string.favorite_app_cannot_open);
                                }
                            } else {
                                //未安装，下载Apk
                                new GetAppInfo().execute(linkArray[0], linkArray[2]);
                            }
                        } else if (linkArray.length == 4) {
                            String v = StudyUtil.isAvilible(getActivity(), linkArray[0]);
                            if (!TextUtils.isEmpty(v)) {
                                try {
                                    if (!TextUtils.isEmpty(linkArray[0]) && !TextUtils.isEmpty(linkArray[1])) {
                                        if (proDialog == null) {
                                            if (FtpServerUtil.getNetworkState() != 0) {
                                                proDialog = ProDialog.show(getActivity());
                                            }
                                        } else {
                                            proDialog.show();
                                        }
                                        AppBean appTemp = new AppBean();
                                        appTemp.setName("该应用");
                                        appTemp.setPackageName(linkArray[0]);
                                        appTemp.setVersion(v);
                                        new CheckAppVersionThread(appTemp, linkArray[0], v, linkArray[1], linkArray[3]).start();
                                    } else {
                                        toast(R.string.favorite_interface_params_fail_system_error);
                                    }
                                } catch (Exception e) {
                                    Log.i("favlog", "onItemClick: " + e.getMessage().toString());
                                    toast(R.string.favorite_app_cannot_open);
                                }
                            } else {
                                new GetAppInfo().execute(linkArray[0], linkArray[2]);
                            }
                        } else {
                            toast(R.string.favorite_interface_params_fail);
                        }

                    } else {
                        toast(R.string.favorite_interface_res_has_delete);
                    }
                }
            }
        }


    }

    /**
     * Starts StudyDownloadService with the app name, URL, version and a target path made from the
     * study APK folder, the name and ".apk".
     */
    private void downloadApp(AppBean app, String keyword) {
        Intent intent = new Intent(getActivity(), StudyDownloadService.class);
        intent.putExtra("Flag", true);
        intent.putExtra("name", app.getName());

        // On the update path, the URL and version come from appVersionResult indices 2 and 1, so
        // the list must still hold the last version-check response. With app name "该应用", the
        // target becomes that folder plus "该应用.apk".
        if ("upDate".equals(keyword)) {
            intent.putExtra("url", appVersionResult.get(2));
            intent.putExtra("version", appVersionResult.get(1));
        } else {
            intent.putExtra("url", app.getUrl());
            intent.putExtra("version", app.getVersion());
        }

        String target = Constant.STUDY_APP_APK + app.getName() + ".apk";
        intent.putExtra("target", target);

        // From API 26 the service is started with startForegroundService, which requires it to
        // call startForeground soon after; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }

    }

    /**
     * Non-Wi-Fi confirmation; confirming downloads with the same keyword, so the update path still
     * reads appVersionResult.
     */
    private void showNotWifiDialog(final AppBean app, final String keyword) {

        WindowUtil.showSysAlertDialog(
                getActivity(),
                getString(R.string.personal_resshare_not_wifi_state_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp(app, keyword);
                    }
                }
        );
    }

    //根据包名获取应用信息
    private class GetAppInfo extends AsyncTask<String, Void, Boolean> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the UI-thread callback.
         */
        private AppBean bean;

        /**
         * Only params[0], the package name, is sent, with an empty subject id. It returns false
         * when the call returns null, when the result cannot be parsed into a bean, or when
         * anything throws, so onPostExecute needs only the Boolean.
         */
        @Override
        protected Boolean doInBackground(String... params) {

            String packageName = params[0];
            String subjectId = "";

            String[] paramNames = {"packageName", "subjectID"};
            String[] paramValues = {packageName, subjectId};

            String serviceUrl = mBaseUrl + "Base/WS/Service_BasicForMobile.asmx";

            // SOAP call taking the namespace, method name, parallel name and value arrays, the
            // service URL and 6000 as the timeout argument.
            Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_GetAndroidPackageInfoByPackageName",
                    paramNames, paramValues, serviceUrl, 6000);
            if (object == null) {
                return false;
            }

            StudyUtil util = new StudyUtil();
            try {
                SoapObject resultTemp = (SoapObject) object;
                String result = resultTemp.getProperty("WS_Base_GetAndroidPackageInfoByPackageNameResult").toString();

                bean = util.xmlParseFavoriteData(result);

                if (bean != null) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {

                return false;
            }


        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The task can finish after the fragment is detached, when getString and dialogs would
            // have no host, so it stops there.
            if (!isAdded()) {
                return;
            }

            if (result) {
                showUpdateDialog(bean, R.string.study_is_download, "normal");
            } else {
                toast(R.string.data_exception);
            }

        }
    }

    //检测是否有更新
    private class CheckAppVersionThread extends Thread {

        private AppBean app;
        private String packageName;
        private String appVersion;
        private String activityName;
        private String data;

        /**
         * Inputs are fixed at construction; run() reads packageName and appVersion off the UI
         * thread, and the handler later uses the activity name and data to launch.
         */
        CheckAppVersionThread(AppBean appBean,String packageName,String appversion,String activityname,String data){
            this.app =appBean;
            this.packageName = packageName;
            this.appVersion = appversion;
            this.activityName = activityname;
            this.data = data;
        }

        /**
         * Created as a field, so it is built when the thread object is constructed in the click
         * listener on the UI thread. A Handler made without a Looper binds to the creating
         * thread's Looper, so handleMessage runs on the UI thread.
         */
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The check can outlast the fragment; once it is detached, startActivity and
                // toasts would have no host, so the message is dropped.
                if (!isAdded()) {
                    return;
                }
                if (proDialog != null) {
                    proDialog.cancel();
                }
                // Codes set by run(): 100 means the response is stored in appVersionResult, 101
                // means no network, and 102 means the call or parse failed. A what of 0 comes from
                // an empty response and only closes the spinner.
                switch (msg.what) {
                    case 100:

                        // 结果首项为"0"表示已是最新版本，直接打开应用
                        if ("0".equals(appVersionResult.get(0))) {
                            try {
                                final LoginOperate login = new LoginOperate(getActivity());
                                // User state 1 launches the app at once. Any other state stops
                                // info polling and opens the login dialog; a successful login
                                // restarts polling and launches. Exiting that dialog finishes the
                                // host activity.
                                int state = login.getCurrentUserState();
                                if (1 == state) {

                                    try {
                                        // Builds an explicit component from the link's package and
                                        // activity, with the launch data in the "Data" extra and
                                        // "Flag" set to true. If the activity cannot be started,
                                        // the exception shows the cannot-open toast.
                                        ComponentName cn = new ComponentName(packageName, activityName);
                                        Intent intent = new Intent();
                                        intent.putExtra("Data", data);
                                        intent.putExtra("Flag", true);
                                        intent.setComponent(cn);
                                        startActivity(intent);

                                    }catch (Exception e){
                                        Log.i("favlog", "loginSuccess: " + e.getMessage().toString());
                                        toast(R.string.favorite_app_cannot_open);
                                    }

                                } else {
                                    InfoPollingUtil.stopPolling(getActivity());
                                    login.openLoginDialog(new LoginBack() {
                                        @Override
                                        public void loginSuccess() {
                                            try {
                                                InfoPollingUtil.startPolling(getActivity());
                                                ComponentName cn = new ComponentName(packageName, activityName);
                                                Intent intent = new Intent();
                                                intent.putExtra("Data", data);
                                                intent.putExtra("Flag", true);
                                                intent.setComponent(cn);
                                                startActivity(intent);

                                            }catch (Exception e){
                                                e.printStackTrace();
                                                toast(R.string.favorite_app_cannot_open);
                                                Log.i("favlog", "loginSuccess: "+e.getMessage().toString());
                                            }
                                        }
                                    }, false, true, new ExitBack() {
                                        @Override
                                        public void exit() {
                                            getActivity().finish();
                                        }
                                    });
                                }

                            } catch (Exception e) {
                            }
                        } else {
                            // Any first item other than "0" leads to an update prompt with keyword
                            // "upDate", so downloadApp reads the new URL and version from
                            // appVersionResult.
                            showUpdateDialog(app, R.string.study_have_update, "upDate");
                        }

                        break;

                    case 101:
                        toast(R.string.network_no_network);
                        break;
                    case 102:
                        toast(R.string.study_tosat_get_data_fail);
                        break;
                    default:
                        break;
                }
            }
        } ;

        /**
         * Runs off the UI thread. Message.what starts at 0 and stays there if the response has no
         * properties.
         */
        @Override
        public void run() {
            Message msg = new Message();
            // Network state 0 skips the web-service call and reports no network.
            if (0 == FtpServerUtil.getNetworkState()) {
                msg.what = 101;

            } else {

                String[] paramNames = {"packageName", "appVersion"};
                String[] paramValues = {packageName, appVersion};

                String serviceUrl = mBaseUrl + "Base/WS/Service_BasicForMobile.asmx";

                Object object = WebServiceUtil.getWSDataWithObject("http://LGCPWS_Basic.org/", "WS_Base_CheckAndroidAppVersionByPackageName",
                        paramNames, paramValues, serviceUrl, 6000);

                if (object == null) {
                    msg.what = 102;
                } else {
                    try {
                        SoapObject resultTemp = (SoapObject) object;
                        SoapObject result = (SoapObject) resultTemp.getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");


                        int resultCount = result.getPropertyCount();
                        // Cleared before filling, so the indices read later belong to this
                        // response; the UI thread reads the list only after the message below
                        // arrives.
                        appVersionResult.clear();


                        for (int i = 0; i < resultCount; i++) {
                            appVersionResult.add(String.valueOf(result.getProperty(i)));
                        }

                        if (appVersionResult.size() != 0) {
                            msg.what = 100;
                        }

                    } catch (Exception e) {
                        msg.what = 102;
                    }

                }

            }

            // Exactly one message per run, delivered to the handler on the UI thread.
            handler.sendMessage(msg);
        }
    }


}
