/*
 * Shows a study screen with two grids: a head grid of built-in entries picked by
 * CurrentUser.UserType, and a body grid of apps fetched from a SOAP web service. onCreate loads
 * the preferences and a per-user database, onCreateView injects the views and builds the no-data
 * overlay, adapters and click listeners, and onViewCreated starts StudyTask. StudyTask fetches the
 * grouped app list into subMap and caches it in DbUtils and SharedPreferences; when the fetch
 * fails it falls back to that cache, but only if the cached user type matches. Tapping a body app
 * does one of three things: it reports a running download, checks an installed app's version on a
 * background thread and then opens or offers an update, or offers a download through
 * StudyDownloadService. That service's completion callback clears the app's downloading flag in
 * mBodyDatas.
 */
package com.zenreren.cpbase.study.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.basic.activities.MainActivity;
import com.zenreren.cpbase.basic.fragment.BaseFragment;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.study.adapter.StudyGridViewAdapter;
import com.zenreren.cpbase.study.bean.App;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.teachinfo.stuscore.base.ResultQuery;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.ToastUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.CustomGridView;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.SoapObject;

public class StudyFragment extends BaseFragment {
    ListView listView;
    @ViewInject(R.id.parentRL)
    private RelativeLayout mParentRL;
    private RelativeLayout mRlNoData;
    private LinearLayout mLLNoData;
    private ImageView mNoDataIV;
    private TextView mRefreashTV;
    @ViewInject(R.id.study_head_LinearLayout)
    private LinearLayout mHeadLayout;
    @ViewInject(R.id.study_body_relativeLayout)
    private RelativeLayout mBodyLayout;
    @ViewInject(R.id.study_contentLL)
    private LinearLayout mllContent;
    @ViewInject(R.id.study_head_gridview)
    private CustomGridView mheadGridView;
    @ViewInject(R.id.study_fragment_body_gridview)
    private CustomGridView mBodyGridView;
    private List<App> mHeadDatas;
    private List<App> mBodyDatas;
    private StudyGridViewAdapter mHeadAdapter;
    private StudyGridViewAdapter mBodyAdapter;
    private MainActivity activity;
    /**
     * Group name to app list, filled in place by xmlParseAppData or dbGetApp; LinkedHashMap keeps
     * insertion order, so the comma-joined subKey written by dbSaveApp follows the same group
     * order.
     */
    private LinkedHashMap<String, List<App>> subMap;
    /**
     * Keyed by app or group ID strings and handed to both adapters, so one map serves the head and
     * the body grid.
     */
    private HashMap<String, Integer> iconMap;
    private DbUtils dbUtils;
    private ProDialog proDialog;
    private SharedPreferences preferences;
    private String mLastAddress;
    /**
     * User type saved with the last cached list, -1 when nothing was saved; compared with
     * CurrentUser.UserType to decide whether the local cache may be shown to the current user.
     */
    private int mUserType = -1;

    /**
     * Version string returned by xmlParseAppData and persisted by dbSaveApp together with the list
     * it came with.
     */
    private String mAppListVersion = null;

    private String baseAddress;
    private AddressOperater ao;
    /**
     * Filled by CheckAppVersionThread from the version-check response; the handler tests index 0,
     * and downloadApp reads index 1 as the version and index 2 as the URL for an update.
     */
    private List<String> appVersionResult;

    private StudyDownloadService.OnDownloadCompletesListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        subMap = new LinkedHashMap<String, List<App>>();
        // The database file name includes the chat user ID, so each user gets a separate app
        // cache.
        dbUtils = DbUtils.create(activity, "HinataDB"
                + ChatManager.getInstance().getUserID() + ".db");
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // These three values were written by dbSaveApp after the last fetch that returned a
        // non-empty list.
        mUserType = preferences.getInt("userType", -1);
        mLastAddress = preferences.getString("address", "");
        mAppListVersion = preferences.getString("appListVersion",null);
        ao = new AddressOperater(getActivity().getApplicationContext());
        baseAddress = ao.getBaseAddress();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_fragment_layout, container, false);
        // Injection has to come first, because initNoDataLayout adds to mParentRL and init sets
        // adapters on the grids, and both fields are only filled by this call.
        ViewUtils.inject(StudyFragment.this, view);

        // 初始化无数据的页面预设值
        initNoDataLayout();
        // 初始化操作
        init();
        // 注册监听器
        registerListener();


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取网络数据
        netGetData();

    }

    /**
     * A new progress dialog is only created when the network state is nonzero, but an existing one
     * is shown again whatever the state; either way the task runs, and onPostExecute cancels the
     * dialog.
     */
    private void netGetData() {
        if (proDialog == null) {
            if (FtpServerUtil.getNetworkState() != 0) {
                proDialog = ProDialog.show(activity);
            }
        } else {
            proDialog.show();
        }
        // The single argument becomes the appListVersion parameter that StudyTask sends to the
        // service.
        new StudyTask().execute("");


    }

    private void initNoDataLayout() {
        // 获取屏幕的宽高,初始化无数据页面layout
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 计算内容部分高度
        int mNoHeight = metric.heightPixels - (activity.mActionBarHei + 40) * 2;

        int mNoWidth = metric.widthPixels;
        mRlNoData = new RelativeLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mNoWidth,
                mNoHeight);
        mRlNoData.setLayoutParams(params);
        mLLNoData = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.study_fragment_nodata_ll, null);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLLNoData.setLayoutParams(rlParams);
        mNoDataIV = (ImageView) mLLNoData
                .findViewById(R.id.study_nodata_iv);
        mRefreashTV = (TextView) mLLNoData
                .findViewById(R.id.study_nodata_refreashTV);

        mRlNoData.addView(mLLNoData);
        mRlNoData.setVisibility(View.GONE);
        // The overlay starts hidden; StudyTask.onPostExecute shows it with a no-network or no-data
        // image, and a click on its inner layout triggers a refresh.
        mParentRL.addView(mRlNoData);
    }

    private void init() {
        mHeadDatas = new ArrayList<App>();
        mBodyDatas = new ArrayList<App>();

        appVersionResult = new ArrayList<>();
        iconMap = new HashMap<String, Integer>();
        // User type 1 gets one head entry and type 2 gets three; any other type gets none, so only
        // the fetched body data can fill the screen for it.
        switch (CurrentUser.UserType) {
            case 1:
                App syllabus = new App();
                syllabus.setAppID("10010");
                syllabus.setAppNameZH("课程表");
                mHeadDatas.add(syllabus);
                break;
            case 2:
                App syllabus1 = new App();
                syllabus1.setAppID("10010");
                syllabus1.setAppNameZH("课程表");
                mHeadDatas.add(syllabus1);

                App gradetable = new App();
                gradetable.setAppID("10086");
                gradetable.setAppNameZH("成绩查询");
                mHeadDatas.add(gradetable);

                App baoming = new App();
                baoming.setAppID("10000");
                baoming.setAppNameZH("教学班报名");
                mHeadDatas.add(baoming);

                break;

        }
        // initMap runs before the adapters are built, because both adapters receive iconMap.
        initMap();
        TypedArray bodyArray = this.getResources().obtainTypedArray(R.array.body_backgroud_color);
        TypedArray headArray = this.getResources().obtainTypedArray(R.array.head_backgroud_color);
        // The "head" and "body" tags and the separate color arrays let the same adapter class
        // style each grid differently.
        mHeadAdapter = new StudyGridViewAdapter(activity, mHeadDatas, headArray, "head", iconMap);
        mBodyAdapter = new StudyGridViewAdapter(activity, mBodyDatas, bodyArray, "body", iconMap);
        mBodyGridView.setAdapter(mBodyAdapter);
        mheadGridView.setAdapter(mHeadAdapter);
        // Registered on the service class, so completion callbacks reach this fragment's
        // mBodyDatas.
        StudyDownloadService.setOnDownloadListener( new DownloadCompletes());
    }

    private void registerListener() {
        mheadGridView.setOnItemClickListener(new MyHeadGridItemClickListener());
        mBodyGridView.setOnItemClickListener(new MyBodyGridItemClickListener());
        mLLNoData.setOnClickListener(new RefreashDataListener());
    }

    private class MyBodyGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {
            // position indexes mBodyDatas directly, which works because the body adapter was built
            // on that same list.
            String id = mBodyDatas.get(position).getAppID();

            boolean isdownload = mBodyDatas.get(position).isDownload();


            String packagename;
            try {
                // The package name is taken from the stored row for this ID; if the lookup throws,
                // or finds nothing and app.getAppPackageName() throws, the in-memory item supplies
                // it instead.
                App app = dbUtils.findFirst(Selector.from(App.class).where("AppID", "=", id));

                packagename = app.getAppPackageName();

                String appID = app.getAppID();
            } catch (Exception e) {
                e.printStackTrace();
                packagename = mBodyDatas.get(position).getAppPackageName();

                String appID = mBodyDatas.get(position).getAppID();
            }
                // A non-empty result is treated as an installed app with that version, and an
                // empty one as not installed.
                String version = StudyUtil.isAvilible(activity, packagename);

                // The downloading flag is checked first, so a tap during a download only shows a
                // toast and starts nothing.
                if (isdownload) {
                    ToastUtil.toast(activity, R.string.study_downloading);
                } else if (!TextUtils.isEmpty(version)) {
                    // 校验版本是否可用
                    if (proDialog == null) {
                        if (FtpServerUtil.getNetworkState() != 0) {
                            proDialog = ProDialog.show(activity);
                        }
                    } else {
                        proDialog.show();
                    }
                    // The thread gets the App, its package name and the installed version, and
                    // sends the outcome to its own handler.
                    new CheckAppVersionThread(mBodyDatas.get(position), packagename,
                            version).start();
                } else {
                    // 没安装应用
                    showDownloadDialog(mBodyDatas.get(position));

                }

        }
    }

    private class CheckAppVersionThread extends Thread {

        private App app;
        private String appVersion;
        private String packageName;

        public CheckAppVersionThread(App app, String packageName,
                                     String appVersion) {
            this.app = app;
            this.packageName = packageName;
            this.appVersion = appVersion;
        }

        @Override
        public void run() {
            // If the service returns an empty property list, what stays 0, which no case handles,
            // so the handler only dismisses the progress dialog.
            Message msg = new Message();

            if (FtpServerUtil.getNetworkState() == 0) {
                msg.what = 101;
            } else {
                String[] paramNames = {"packageName", "subjectID", "appVersion"};
                // subjectID is sent empty; only the package name and the installed version
                // identify the app.
                String[] paramValues = {packageName, "", appVersion};
                String serviceUrl = baseAddress + "Base/WS/Service_BasicForMobile.asmx";
                String namespace = "http://LGCPWS_Basic.org/";
                String webMethodName = "WS_Base_CheckAndroidAppVersionByPackageName";

                Object object = WebServiceUtil.getWSDataWithObject(namespace, webMethodName, paramNames, paramValues, serviceUrl, 6000);

                if (object == null) {
                    msg.what = 102;
                } else {
                    try {
                        SoapObject soap = (SoapObject) object;
                        object = soap
                                .getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");
                        SoapObject soap1 = (SoapObject) object;

                        int count = soap1.getPropertyCount();
                        // Cleared before filling, so entries from an earlier check never mix with
                        // this response; each property is stored as its string form.
                        appVersionResult.clear();
                        for (int i = 0; i < count; i++) {
                            appVersionResult.add(String.valueOf(soap1
                                    .getProperty(i)));
                            }
                            if (appVersionResult.size() != 0) {
                                msg.what = 100;
                            }
                    } catch (Exception e) {
                        msg.what = 102;
                    }
                }
            }
            // The handler is built by a field initializer, which runs in the constructor on the
            // thread that called new, here the UI thread in onItemClick; the no-argument Handler
            // binds to that thread's Looper, so handleMessage can touch dialogs.
            handler.sendMessage(msg);
    }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {

                // The progress dialog is dismissed whatever the outcome, before the switch.
                if (proDialog != null) {
                    proDialog.cancel();
                }

                switch (msg.what) {

                    case 100:
                        if ("0".equals(appVersionResult.get(0))) {
                            // 表示没有新的应用版本了
                            LoginOperate login;
                            try {
                                login = new LoginOperate(activity);

                                // State 1 opens the app at once; any other state stops info
                                // polling and opens the login dialog, which restarts polling and
                                // opens the app on success, or finishes the activity on exit.
                                int state = login.getCurrentUserState();
                                if(1 == state ){
                                    StudyUtil.openApp(activity,
                                            app.getAppPackageName());
                                }else{
                                    InfoPollingUtil.stopPolling(activity);
                                    login.openLoginDialog(new LoginBack() {
                                        @Override
                                        public void loginSuccess() {
                                            try {
                                                InfoPollingUtil.startPolling(activity);
                                                StudyUtil.openApp(activity,
                                                        app.getAppPackageName());
                                            } catch (PackageManager.NameNotFoundException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }, false, true, new ExitBack() {

                                        @Override
                                        public void exit() {
                                            activity.finish();
                                        }
                                    });
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                            }


                        } else {
                            // The update dialog leads to downloadApp with "upDate", which takes
                            // its URL and version from appVersionResult as filled by this check.
                            showUpdateDialog(app);
                        }
                        break;


                    case 101:
                        toast(R.string.network_no_network);

                        break;

                    case 102:
                        toast(R.string.study_tosat_get_data_fail);

                        break;
                }
            }
        };

    }

    private class MyHeadGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {
            // Dispatch is on the app ID set in init; an ID other than these three does nothing.
            App app = mHeadDatas.get(position);
            String key = app.getAppID();
            if (key.equals("10000")) {
                TeachClass teachClass = new TeachClass(ao.getBaseAddress(),
                        CurrentUser.Token);
                teachClass.goToCourseActivity(getActivity());

            } else if (key.equals("10010")) {
                Schedule schedule = new Schedule();
                // A fresh AddressOperater reads the base address now, and it also replaces the
                // field for later head clicks; the 10086 branch uses a local one instead.
                ao =  new AddressOperater(
                        getActivity().getApplicationContext());
                schedule.goToScheduleActivity(getActivity(),
                        CurrentUser.UserID,
                        ao.getBaseAddress(),
                        CurrentUser.SchoolID,
                        CurrentUser.UserType);

            } else if (key.equals("10086")) {
                ResultQuery ru = new ResultQuery();
                AddressOperater ao = new AddressOperater(getActivity()
                        .getApplicationContext());
                ru.goToResultQueryActivity(getActivity(),
                        CurrentUser.UserID, CurrentUser.Token,
                        ao.getBaseAddress(), CurrentUser.SchoolID);
            }

        }
    }

    private class StudyTask extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... param) {
            // Starts as true, so a successful call that yields an empty subMap still reports true,
            // and onPostExecute then tries the local cache.
            boolean result = true;
            String[] paramNames = {"appListVersion", "userType"};
            // param[0] is the argument passed to execute in netGetData.
            String[] paramValues = {param[0], String.valueOf(CurrentUser.UserType)};
            String serviceUrl = baseAddress + "Base/WS/Service_BasicForMobile.asmx";
            String namespace = "http://LGCPWS_Basic.org/";
            String webMethodName = "WS_Base_GetNewAppListForAndroid";

            Object object;
            try {
                // Any exception from the call ends the task with false, before anything is parsed.
                object = WebServiceUtil.getWSDataWithObject(namespace, webMethodName, paramNames, paramValues, serviceUrl, 6000);
            } catch (Exception e) {
                return false;
            }

            if (object == null) {
                result = false;
            } else {
                StudyUtil su = new StudyUtil();
                try {
                    SoapObject soap = (SoapObject) object;
                    object = soap
                            .getProperty("WS_Base_GetNewAppListForAndroidResult");

                    // xmlParseAppData fills subMap in place and returns the list version, which
                    // dbSaveApp then persists.
                    mAppListVersion = su.xmlParseAppData(subMap, object.toString());

                    // Only a non-empty map is cached; if dbSaveApp throws, the catch sets false
                    // even though subMap is already filled.
                    if (subMap.size() != 0) {
                        dbSaveApp();
                        result = true;
                    }
                } catch (Exception e) {
                    result = false;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Stop here once the fragment is detached or the activity is finishing so no views are
            // updated.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (proDialog != null) {
                proDialog.cancel();
            }

            // With no network and nothing in subMap, the no-network image is shown and the cache
            // is not read at all.
            if (FtpServerUtil.getNetworkState() == 0
                    && subMap.size() == 0) {
                mRlNoData.setVisibility(View.VISIBLE);
                mNoDataIV
                        .setImageResource(R.drawable.nonetwork_image_view);
                mRefreashTV.setText(R.string.no_network);

            } else {
                if(result){
                    // 若联网获取的数据为空且用户类型未变，则去本地查询
                    if (subMap.size() <= 0 && CurrentUser.UserType == mUserType) {
                        // 从本地获取所有数据
                        try {
                            dbGetApp();
                        } catch (DbException e) {
                            mRlNoData.setVisibility(View.VISIBLE);
                            mNoDataIV
                                    .setImageResource(R.drawable.global_nodata_image);
                            mRefreashTV.setText(R.string.study_refreash_no_data);
                            return;
                        }
                    }
                } else{
                    // After a failure the cache is read whenever the user type matches, even if
                    // subMap already holds parsed groups; dbGetApp puts the cached groups over
                    // entries with the same key.
                    if (CurrentUser.UserType == mUserType) {
                        // 从本地获取所有数据
                        try {
                            dbGetApp();
                        } catch (DbException e) {
                            mRlNoData.setVisibility(View.VISIBLE);
                            mNoDataIV
                                    .setImageResource(R.drawable.global_nodata_image);
                            mRefreashTV.setText(R.string.study_refreash_no_data);
                            return;
                        }
                    }
                }
                // The no-data overlay appears only when both the fetched or cached groups and the
                // built-in head entries are empty.
                if (subMap.size() <= 0 && mHeadDatas.size() <= 0) {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mNoDataIV
                            .setImageResource(R.drawable.global_nodata_image);
                    mRefreashTV.setText(R.string.study_refreash_no_data);

                } else {
                    mRlNoData.setVisibility(View.GONE);
                    if (subMap.size() > 0) {
                        try {
                            // Only the group whose key equals the study_head_text string goes into
                            // the body grid; if that group is missing, get returns null, addAll
                            // throws, and the catch leaves mBodyDatas unchanged.
                            mBodyDatas.addAll(subMap.get(getString(R.string.study_head_text)));

                        } catch (Exception e) {
                        }

                        // The body section is hidden when the chosen group added nothing.
                        if (mBodyDatas.size() > 0) {
                            mBodyLayout.setVisibility(View.VISIBLE);
                        } else {
                            mBodyLayout.setVisibility(View.GONE);
                        }
                    }

                    // The head section is only ever made visible here, never hidden.
                    if (mHeadDatas.size() > 0) {
                        mHeadLayout.setVisibility(View.VISIBLE);
                    }

                    // Both adapters are notified, because either list may have changed in this
                    // pass.
                    mHeadAdapter.notifyDataSetChanged();
                    mBodyAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private class RefreashDataListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clicking the overlay reruns the same fetch, with the progress dialog and cache
            // fallback.
            netGetData();

        }
    }

    private class DownloadCompletes implements StudyDownloadService.OnDownloadCompletesListener {

        @Override
        public void onDownloadCompletes(String appid) {
            try {
                // Only the item whose ID matches is reset; if the comparison throws, for example
                // on a null appid, the catch resets every item instead.
                for (int i = 0; i < mBodyDatas.size(); i++){
                    if(appid.equals(mBodyDatas.get(i).getAppID())){
                        mBodyDatas.get(i).setDownload(false);

                    }
                }

            } catch (Exception e) {
                for (int i = 0; i < mBodyDatas.size(); i++){
                    mBodyDatas.get(i).setDownload(false);
                }
            }
        }
    }

    private void showDownloadDialog(final App app) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String msg = app.getAppNameZH() + activity.getString(R.string.study_is_download);
        builder.setTitle(R.string.hint).setMessage(msg)
                .setNegativeButton(R.string.cancel, null)

                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // State 0 shows a no-network toast and state 1 downloads at once; any
                        // other state asks again through showNotWifiDialog before downloading.
                        int netState = FtpServerUtil.getNetworkState();
                        if (netState == 0) {
                            toast(R.string.no_network);
                        } else if (1 == netState) {
                            downloadApp(app, "download");
                        } else {
                            showNotWifiDialog(app, "download");

                        }
                    }
                });
        builder.create().show();
    }

    /**
     * The confirmation passes the app and the action string through to downloadApp unchanged, so a
     * download and an update take the same path.
     */
    private void showNotWifiDialog(final App model, final String action) {
        Dialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(
                R.string.personal_resshare_not_wifi_state_hint).setNegativeButton(
                R.string.personal_resshare_cancel, null).setPositiveButton(
                R.string.personal_resshare_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp(model, action);
                    }
                }).create();
        alertDialog.show();

    }

    /**
     * Same flow as showDownloadDialog, except that the "upDate" action makes downloadApp use the
     * version-check response.
     */
    private void showUpdateDialog(final App app) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String msg = app.getAppNameZH() + activity.getString(R.string.study_have_update);
        builder.setTitle(R.string.hint).setMessage(msg)
                .setNegativeButton(R.string.cancel, null)

                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        int netState = FtpServerUtil.getNetworkState();
                        if (netState == 0) {
                            toast(R.string.no_network);
                        } else if (1 == netState) {
                            downloadApp(app, "upDate");
                        } else {
                            showNotWifiDialog(app, "upDate");

                        }
                    }
                });
        builder.create().show();
    }

    private void downloadApp(App app, String action) {
        // The flag is set before the service starts, so taps on this app only show the downloading
        // toast until DownloadCompletes clears it.
        app.setDownload(true);

        Intent intent = new Intent(activity, StudyDownloadService.class);
        intent.putExtra("name", app.getAppNameZH());
        intent.putExtra("Flag", false);
        intent.putExtra("appID", app.getAppID());
        // An update takes the URL and version from the last version check, index 2 and index 1; a
        // fresh download uses the values stored on the App itself.
        if ("upDate".equals(action)) {
            intent.putExtra("url", appVersionResult.get(2));
            intent.putExtra("version", appVersionResult.get(1));

        } else {
            intent.putExtra("url", app.getAppPackageURL());
            intent.putExtra("version", app.getAppPackageVersion());

        }
        // The target file is named after the app ID; for example, ID "123" gives
        // Constant.STUDY_APP_APK followed by "123.apk".
        String target = Constant.STUDY_APP_APK
                + app.getAppID() + ".apk";
        intent.putExtra("target", target);


  // Android 8.0及以上以前台服务方式启动下载服务
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
         // A service started this way must call startForeground soon after it starts, or the
         // platform stops it.
         getActivity().startForegroundService(intent);
        }else {
        getActivity().startService(intent);
        }
    }


    /**
     * 从本地数据库获取数据
     *
     * @throws DbException
     */
    private void dbGetApp() throws DbException {
        // subKey is written by dbSaveApp with a trailing comma; for example, "A,B," loses its last
        // character to become "A,B" and splits into "A" and "B".
        String subKey = preferences.getString("subKey", "");
        if (!TextUtils.isEmpty(subKey)) {
            String[] keys = subKey.substring(0, subKey.length() - 1).split(",");
            for (int i = 0; i < keys.length; i++) {
                List<App> headAppList = dbUtils.findAll(Selector.from(
                        App.class).where("subName", "=", keys[i]));
                // Groups with no stored rows are skipped, so subMap only gains non-empty lists.
                if (headAppList == null || headAppList.size() == 0) {
                    // do nothing
                } else {
                    subMap.put(keys[i], headAppList);

                }
            }
        }

    }

    /**
     * 保存获取的数据到本地
     *
     * @throws DbException
     */
    private void dbSaveApp() throws DbException {
        // The table is emptied first, so after saving it holds only the groups of the latest
        // fetch.
        dbUtils.deleteAll(App.class);
        String key = "";
        Set<Map.Entry<String, List<App>>> set = subMap.entrySet();
        for (Map.Entry<String, List<App>> entry : set) {
            // The key string grows group by group with a trailing comma, for example "A,B,", which
            // is the format dbGetApp strips and splits.
            key += entry.getKey() + ",";
            dbUtils.saveAll(entry.getValue());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("subKey", key);
        editor.putString("appListVersion",mAppListVersion);
        editor.putInt("userType", CurrentUser.UserType);
        editor.putString("address", baseAddress);
        // commit writes synchronously, so the group keys, list version, user type and address are
        // stored before the task returns to onPostExecute.
        editor.commit();
    }



    /**
     * The three function-module keys match the IDs given to the head entries in init, so each head
     * entry finds its icon under its own app ID.
     */
    private void initMap() {
        iconMap.put("S00", R.drawable.class_platform);
        iconMap.put("C10", R.drawable.ele_resources);
        iconMap.put("D35", R.drawable.teach_lesson);
        iconMap.put("D36", R.drawable.study_lession_lesson);
        iconMap.put("D40", R.drawable.brower_play);
        iconMap.put("D63", R.drawable.xiaoyuanplay);
        iconMap.put("E10", R.drawable.manage_computer);
        // 下面是功能模块
        iconMap.put("10010", R.drawable.main_me_syllabus);
        iconMap.put("10086", R.drawable.main_me_gradetable);
        iconMap.put("10000", R.drawable.main_me_jiaoxuebanbaoming);
    }
}
