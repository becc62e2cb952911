/*
 * Builds the resource library screen. On creation it requests the personal disk counters and the
 * favorite folder list over HTTP through NetUtils. For users whose CurrentUser.UserType is 2, it
 * also runs a SOAP query on a worker thread that fills dataBaseResult and decides whether the note
 * entry is shown. Tapping the note entry resolves the note service address and opens the note
 * tool; if that fails, a dialog lists up to three note libraries built from dataBaseResult.
 * Picking one hands a package%@%activity%@%data key to clickToApp, which either checks the
 * installed app's version and launches it after a login check, or fetches package info and offers
 * a download through StudyDownloadService. The shared proDialog, appVersionResult and
 * dataBaseResult carry state between the worker threads, their main-thread Handlers and the
 * dialogs.
 */
package com.zenreren.cpbase.basic.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellevia.stu.notetool.callback.OpenNoteCallBack;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.NoteToolManager;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.favorite.activities.FavoriteMainActivity;
import com.zenreren.cpbase.favorite.bean.AppBean;
import com.zenreren.cpbase.favorite.bean.Prm_GetClassListBean;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.message.util.InfoPollingUtil;
import com.zenreren.cpbase.persondisk.activities.PersonalResShareActivity;
import com.zenreren.cpbase.study.service.StudyDownloadService;
import com.zenreren.cpbase.study.util.StudyUtil;
import com.zenreren.cpbase.utils.FtpServerUtil;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.utils.WindowUtil;
import com.zenreren.cpbase.utils.wsservice.MyInnerAddressCallback;
import com.zenreren.cpbase.utils.wsservice.WServiceUtils;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.NetUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class DataBaseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mPersonalDiskLL,mFavoriteLL,mDataBaseLL;
    private TextView mPDSum,mCapacity,mFavoriteSum;
    /**
     * Base web address read from CommonGlobal in init and again in onRestart. Every HTTP and SOAP
     * URL here is this value with a relative path such as SysMgr/... appended directly, so it
     * needs a trailing slash.
     */
    private String mBaseUrl;
    /**
     * Token sent with each NetUtils request; re-read in onRestart together with mBaseUrl.
     */
    private String mToken;
    private NetUtils netUtils;//网络请求工具
    private AlertDialog dataBaseDialog; // 资料库对话框
    /**
     * Three show flags indexed 0 = 课前预习 (kqyx), 1 = 课后作业 (khzy), 2 = 自学 (zx). init sets them to
     * -1, and only GetDataBase overwrites them. A value of 1 or 2 puts that library into the
     * fallback dialog; a value of 2 also shows its fail icon and makes onClick ignore the tap.
     */
    private int[] dataBaseResult; // 判断资料库入口是否显示
    /**
     * Properties of the last app version check. CheckAppVersionThread writes them on its worker
     * thread, and the main thread reads them. Entry 0 equal to "0" allows launching the app; an
     * update download reads entry 1 as the version and entry 2 as the URL.
     */
    private List<String> appVersionResult;//版本信息
    /**
     * One progress dialog shared by both HTTP requests and the version check, so whichever
     * callback finishes first cancels it for all of them.
     */
    private ProDialog proDialog;//进度对话框
    /**
     * Top-level favorite folders from the last GetFolderInfo response; only used to decide whether
     * the favorite entry is shown.
     */
    private ArrayList<Prm_GetClassListBean.Rtn_ClassBean> mRootList = new ArrayList<>();//顶层分类的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_base_activity_layout);
        // findView must bind the views first, because init hides mDataBaseLL and registerListener
        // attaches listeners to them.
        findView();
        init();
        registerListener();
        // Only type 2 users query note entry visibility; for everyone else dataBaseResult stays
        // {-1,-1,-1}, so the fallback dialog would list no library.
        if(2==CurrentUser.UserType)
            new GetDataBase().start();
        else
            mDataBaseLL.setVisibility(View.INVISIBLE);
        // Both requests run asynchronously and both call showDialog on the same proDialog, so the
        // first response to arrive closes the spinner.
        judgeFavoriteShow();
        netGetDataBase();
    }

    /**
     * Shows the favorite entry only when the folder list holds something besides a lone 帖子 folder.
     * Any error path hides it.
     */
    private void judgeFavoriteShow() {
        showDialog();
        mRootList.clear();//避免重复请求后数据重复
        String url = mBaseUrl+"SysMgr/Favorite/Api/Service_Favorite.ashx";
        RequestParams pm= netUtils.getParams("GetFolderInfo",mToken);
        netUtils.get(url, pm, DataBaseActivity.this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                closeDialog();
                try {
                    // getResult's value is cast to JsonObject; if the body is not a JSON object,
                    // the cast throws and the catch below hides the entry.
                    JsonObject obj= (JsonObject) netUtils.getResult(string);
                    int error = obj.get("error").getAsInt();
                    if(error==0){
                        JsonArray arr=obj.get("data").getAsJsonArray();
                        if(arr!=null&&arr.size()>0){
                            for(int i=0;i<arr.size();i++){
                                JsonObject object =arr.get(i).getAsJsonObject();
                                Prm_GetClassListBean.Rtn_ClassBean bean=parseObject(object);
                                mRootList.add(bean);
                            }
                        }
                        // An empty list hides the entry, and so does exactly one folder named 帖子.
                        // For example, folders {帖子, 文档} show it.
                        if(mRootList.size()==0||(mRootList.size()==1&&mRootList.get(0).getFolderName().equals("帖子"))){
                            mFavoriteLL.setVisibility(View.GONE);
                        }else{
                            mFavoriteLL.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A non-zero error code goes to checkToken, which is inherited from
                        // BaseActivity, and the entry stays hidden.
                        checkToken(error);
                        mFavoriteLL.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFavoriteLL.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int error) {
                super.fail(error);
                closeDialog();
                mFavoriteLL.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Maps one JSON folder record to a bean. FolderName arrives URL-encoded and is decoded with
     * Uri.decode, so the 帖子 comparison sees plain text. A missing field makes Gson's get return
     * null and the next call throw, which judgeFavoriteShow catches.
     */
    private Prm_GetClassListBean.Rtn_ClassBean parseObject(JsonObject object) {
        Prm_GetClassListBean.Rtn_ClassBean bean=new Prm_GetClassListBean.Rtn_ClassBean();
        bean.setFolderID(object.get("FolderID").getAsString());
        bean.setFolderName(Uri.decode(object.get("FolderName").getAsString()));
        bean.setPID(object.get("PID").getAsString());
        bean.setSysID(object.get("SysID").getAsString());
        bean.setResCount(object.get("ResCount").getAsInt());
        return bean;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the base URL and token before refreshing. Only the disk counters are requested
        // again here; favorite visibility and the note flags keep their values from onCreate.
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netGetDataBase();
    }

    private void findView(){
        mPersonalDiskLL=(LinearLayout)findViewById(R.id.personalDiskLL);
        mFavoriteLL=(LinearLayout)findViewById(R.id.favoriteLL);
        mDataBaseLL=findViewById(R.id.noteBase);
        mPDSum=(TextView)findViewById(R.id.personalDiskSum);
        mCapacity=(TextView)findViewById(R.id.capacity);
        mFavoriteSum=(TextView)findViewById(R.id.favoriteSum);
    }

    private void init(){
        ((AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft))
                .setImageResource(R.drawable.data_base_ivactionbae_left_icon);
        setCenterTitle("资料库");
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken=CurrentUser.Token;
        netUtils =new NetUtils();
        appVersionResult=new ArrayList<>();
        // Every flag starts at -1 so that no library counts as enabled before GetDataBase reports.
        dataBaseResult=new int[]{-1,-1,-1};
        mDataBaseLL.setVisibility(View.INVISIBLE);
    }

    private void registerListener(){
        // The toolbar's left button is routed to onClick, where it arrives as ivActionBarLeft and
        // finishes the activity.
        setLeftEvent(this);
        mPersonalDiskLL.setOnClickListener(this);
        mFavoriteLL.setOnClickListener(this);
        mDataBaseLL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Besides the screen's own entries, this also receives clicks from the fallback dialog's
        // close button and library items, because showDataBaseDialog registers this activity as
        // their listener.
        switch (v.getId()) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.personalDiskLL:
                Intent shareIntent=new Intent(DataBaseActivity.this,PersonalResShareActivity.class);
                startActivity(shareIntent);
                break;
            case R.id.favoriteLL:
                Intent collectIntent=new Intent(DataBaseActivity.this,FavoriteMainActivity.class);
                startActivity(collectIntent);
                break;
            case R.id.noteBase:
                handleMyNote();
                break;
            case R.id.closeBtn:
                if (dataBaseDialog != null && dataBaseDialog.isShowing()) {
                    dataBaseDialog.cancel();
                }
                break;
            case R.id.khzyLayout: // 课后作业
                // 跳转到课后作业
                // 包名  + @ + 完整的ActivityName + @ +模块id  如:  packageName%@%Activityname%@%moduleid
                try {
                    // A flag of 2 is the same case that shows the fail icon in the dialog, so such
                    // a tap does nothing. Otherwise the key is split by clickToApp into package
                    // name, activity name and module id.
                    if (dataBaseResult[1] != 2) {
                        String keyString10 = "com.chinalancoo.cloudteaching%@%com.chinalancoo.cloudteaching.ui.activity.SplashActivity%@%1";
                        clickToApp(keyString10);
                    }
                } catch (Exception e) {
                    // Exceptions thrown inside clickToApp turn into this toast instead of leaving
                    // the dialog.
                    toast("课后作业笔记库正在搭建中");
                }
                break;
            case R.id.kqyxLayout: // 课前预习
                try {
                    // Index 0 guards the preview library, matching the kqyx view that
                    // showDataBaseDialog adds for dataBaseResult[0].
                    if (dataBaseResult[0] != 2) {
                        String keyString11 = "com.chinalancoo.cloudteaching%@%com.chinalancoo.cloudteaching.ui.activity.SplashActivity%@%0";
                        clickToApp(keyString11);
                    }
                } catch (Exception e) {
                    toast("课前预习笔记库正在搭建中");
                }
                break;
            case R.id.zxLayout:// 自学笔记库
                try {
                    // The self-study library points at a different package and activity, with
                    // module id 6006 as the data part.
                    if (dataBaseResult[2] != 2) {
                        String keyString12 = "freestudycloud.zenreren.com.freestudycloud%@%com.zenreren.freestudy.activity.PreLoginActivity%@%6006";
                        clickToApp(keyString12);
                    }
                } catch (Exception e) {
                    toast("自学笔记库正在搭建中");
                }
                break;
            default:
                break;
        }
    }

    private void handleMyNote() {
        // The base address stored by AddressOperater is the root used to reach the basic web
        // service below.
        AddressOperater operater = new AddressOperater(DataBaseActivity.this);
        String baseAddress = operater.getBaseAddress();
        Log.i("note", "base_url:" + baseAddress);
        // Resolves the note service address for code S22. The callback must set
        // ConstrantManager.NOTE_URL before jumpMyNote runs, because jumpMyNote passes that global
        // to the note tool.
        WServiceUtils.getInstance(DataBaseActivity.this)
                .getAppInnerWebSerAddress(baseAddress + "/Base/WS/Service_Basic.asmx",
                        "S22", "",
                        new MyInnerAddressCallback() {
                            @Override
                            public void onFinish(String s) {
                                ConstrantManager.NOTE_URL = s;
                                // The upload path is appended to s with no separator, so s needs a
                                // trailing slash for a valid URL.
                                ConstrantManager.UPLOAD_URL = s + "api/V2/Notes/UploadImg";
                                Log.i("note", "note_url:" + ConstrantManager.NOTE_URL);
                                jumpMyNote();
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.i("note：", "error" + e.toString());
                                // If the address lookup fails, the user falls back to the library
                                // dialog built from dataBaseResult.
                                showDataBaseDialog();
                            }
                        });
    }

    private void jumpMyNote() {
        // Opens the note tool with the current user's school, id, name, type and token plus fixed
        // scope arguments. Only a failure reported through the callback opens the fallback dialog;
        // success is just logged.
        NoteToolManager.getInstance().openZenrerenNoteTool(this,
                ConstrantManager.NOTE_URL,
                CurrentUser.SchoolID,
                CurrentUser.UserID,
                CurrentUser.UserName,
                CurrentUser.UserType,
                CurrentUser.Token,
                "All",
                "我的笔记",
                "All",
                "",
                "我的笔记",
                "S22",
                "",
                "", -1, "",
                "", "", new OpenNoteCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("note:", "result:" + result);
                    }

                    @Override
                    public void onFailure(String reason) {
                        showDataBaseDialog();
                    }
                });
    }

    /**
     * Fetches the disk and favorite counters into the three labels. An empty body, a parse error
     * or a network failure sets the 获取失败 texts. A non-zero error code only calls checkToken, and a
     * zero code with an empty data array leaves the labels unchanged.
     */
    private void netGetDataBase(){
        showDialog();
        // File.separator is "/" on Android, so the handler URL ends with a slash.
        String url=mBaseUrl+"SysMgr/PersonDisk/Api/Service_PersonDisk.ashx"+File.separator;
        RequestParams pm=netUtils.getParams("GetIndexStatistic",mToken);
        netUtils.get(url, pm, DataBaseActivity.this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                closeDialog();
                if(!TextUtils.isEmpty(string)){
                    try {
                    JsonObject object =netUtils.getResult(string).getAsJsonObject();
                    int error = object.get("error").getAsInt();
                    if(error==0){
                        JsonArray arr=object.get("data").getAsJsonArray();
                        if(arr!=null&&arr.size()>0){
                            // Only the first element of data is read; any further elements are
                            // ignored.
                            JsonObject obj=arr.get(0).getAsJsonObject();
                            mPDSum.setText("资料总数：" + obj.get("DiskTotalFileCount").getAsInt());
                            // Used and total capacity both go through formatSize. For example,
                            // 1536000 and 2147483648 bytes display as 容量：1.5M/2.0G.
                            mCapacity.setText("容量：" + formatSize(obj.get("DiskUseCapacity").getAsDouble()) + "/" + formatSize(obj.get("DiskTotalCapacity").getAsDouble()));
                            mFavoriteSum.setText("收藏总数：" + obj.get("FavResCount").getAsInt());
                        }
                    }else{
                        checkToken(error);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPDSum.setText("资料总数：获取失败");
                        mCapacity.setText("容量：获取失败");
                        mFavoriteSum.setText("收藏总数：获取失败");
                    }
                }else{
                    mPDSum.setText("资料总数：获取失败");
                    mCapacity.setText("容量：获取失败");
                    mFavoriteSum.setText("收藏总数：获取失败");
                }

            }

            @Override
            public void fail(int error) {
                super.fail(error);
                closeDialog();
                // Timeout and no-network also show a toast. Every error code, including unknown
                // ones, ends with the same failure texts.
                switch (error){
                    case NetUtils.ERROR_TIMEOUT:
                        toast(R.string.network_timeout);
                        mPDSum.setText("资料总数：获取失败");
                        mCapacity.setText("容量：获取失败");
                        mFavoriteSum.setText("收藏总数：获取失败");
                        break;
                    case NetUtils.ERROR_EXTRA:
                        mPDSum.setText("资料总数：获取失败");
                        mCapacity.setText("容量：获取失败");
                        mFavoriteSum.setText("收藏总数：获取失败");
                        break;
                    case NetUtils.ERROR_NO_NETWORK:
                        toast(R.string.no_network);
                        mPDSum.setText("资料总数：获取失败");
                        mCapacity.setText("容量：获取失败");
                        mFavoriteSum.setText("收藏总数：获取失败");
                        break;
                    default:
                        mPDSum.setText("资料总数：获取失败");
                        mCapacity.setText("容量：获取失败");
                        mFavoriteSum.setText("收藏总数：获取失败");
                        break;
                }
            }
        });
    }

    /**
     * Worker thread that asks the SOAP basic service which note libraries to show. It stores the
     * answer in dataBaseResult and reports a result code to its Handler.
     */
    private class GetDataBase extends Thread{

        @SuppressLint("HandlerLeak")
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(proDialog!=null) proDialog.cancel();
                // Result codes are set in run: 100 means the flags were read, 101 means there is
                // no network, and 102 means the call or parsing failed.
                switch (msg.what){
                    case 100:
                        // The entry is hidden only when all three flags are 0. For example,
                        // {0,1,0} shows it, because the homework library is enabled.
                        if (dataBaseResult[0] == 0 && dataBaseResult[1] == 0 && dataBaseResult[2] == 0) {
                            mDataBaseLL.setVisibility(View.INVISIBLE);
                        } else {
                            mDataBaseLL.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 101:
                        toast(R.string.network_no_network);
                        mDataBaseLL.setVisibility(View.INVISIBLE);
                        break;
                    case 102:
                        mDataBaseLL.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void run() {
            Message msg = new Message();
            // 0 表示无可用网络
            if(FtpServerUtil.getNetworkState() == 0){
                msg.what =101;
            }else{
                String nameSpace ="http://LGCPWS_Basic.org/";
                String methodName = "WS_Base_GetEntranceShowInfoOfNote";
                String [] properties={};
                String[] values = {};
                String url = mBaseUrl+"Base/WS/Service_BasicForMobile.asmx";
                // A null reply means the call produced nothing usable, and the entry stays hidden
                // via code 102.
                Object object = WebServiceUtil.getWSDataWithObject(nameSpace, methodName, properties, values, url,6000);
                if(object == null){
                    msg.what = 102;
                }else{
                    try {
                        SoapObject soapObject = (SoapObject) object;
                        object = soapObject.getProperty("WS_Base_GetEntranceShowInfoOfNoteResult");
                        SoapObject soapObject1 = (SoapObject) object;
                        int propertysCount = soapObject1.getPropertyCount();
                        // Copies each returned property by position as an integer. A non-numeric
                        // value, or more than three properties, throws and lands in the catch as
                        // 102, possibly after some flags were already written. Fewer than three
                        // properties leave the remaining flags at -1.
                        for(int i=0;i<propertysCount;i++){
                            dataBaseResult[i] = Integer.valueOf(soapObject1.getProperty(i).toString());
                        }
                        // Only the first flag is tested. A reply that left dataBaseResult[0] at -1
                        // counts as a failure, whatever the other flags hold.
                        if(-1!=dataBaseResult[0]){
                            msg.what =100;
                        }else{
                            msg.what =102;
                        }
                    } catch (Exception e) {
                        msg.what =102;
                    }
                }
            }
            handler.sendMessage(msg);
        }
    }

    //显示资料库对话框
    private void showDataBaseDialog() {
        // The previous dialog reference is dropped and a fresh dialog is inflated on every call.
        if (dataBaseDialog != null) {
            dataBaseDialog = null;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.database_dialog_layout, null);
        LinearLayout itemOne = contentView.findViewById(R.id.itemOne); // item1
        LinearLayout itemTwo = contentView.findViewById(R.id.itemTwo); // item2
        LinearLayout itemThree = contentView.findViewById(R.id.itemThree); // item3
        Button closeBtn = contentView.findViewById(R.id.closeBtn);
        View khzy = LayoutInflater.from(this).inflate(R.layout.database_khzy_item_layout, null); // 课后作业
        LinearLayout khzyLinear = khzy.findViewById(R.id.khzyLayout);
        ImageView khzyFailIcon = khzy.findViewById(R.id.khzyFailIcon);
        View kqyx = LayoutInflater.from(this).inflate(R.layout.database_kqyx_item_layout, null); // 课前预习
        LinearLayout kqyxLinear = kqyx.findViewById(R.id.kqyxLayout);
        ImageView kqyxFailIcon = kqyx.findViewById(R.id.kqyxFailIcon);
        View zxdb = LayoutInflater.from(this).inflate(R.layout.database_zx_item_layout, null); // 自学笔记
        LinearLayout zxdbLinear = zxdb.findViewById(R.id.zxLayout);
        ImageView zxFailIcon = zxdb.findViewById(R.id.zxFailIcon);
        // Enabled libraries (flag 1 or 2) fill the slots top-down in the fixed order preview,
        // homework, self-study, so no filled slot sits below an empty one. For example, {0,1,1}
        // puts homework in itemOne and self-study in itemTwo. {1,0,2} puts preview in itemOne and
        // self-study, with its fail icon, in itemTwo. {-1,-1,-1} leaves only the close button.
        if (dataBaseResult[0] == 1 || dataBaseResult[0] == 2) {
            itemOne.addView(kqyx);
            if (dataBaseResult[0] == 2) {
                kqyxFailIcon.setVisibility(View.VISIBLE);
            } else {
                kqyxFailIcon.setVisibility(View.GONE);
            } // 课后作业
            if (dataBaseResult[1] == 1 || dataBaseResult[1] == 2) {
                itemTwo.addView(khzy);
                if (dataBaseResult[1] == 2) {
                    khzyFailIcon.setVisibility(View.VISIBLE);
                } else {
                    khzyFailIcon.setVisibility(View.GONE);
                }
                if (dataBaseResult[2] == 1 || dataBaseResult[2] == 2) {
                    itemThree.addView(zxdb);
                    if (dataBaseResult[2] == 2) {
                        zxFailIcon.setVisibility(View.VISIBLE);
                    } else {
                        zxFailIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (dataBaseResult[2] == 1 || dataBaseResult[2] == 2) {
                    itemTwo.addView(zxdb);
                    if (dataBaseResult[2] == 2) {
                        zxFailIcon.setVisibility(View.VISIBLE);
                    } else {
                        zxFailIcon.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (dataBaseResult[1] == 1 || dataBaseResult[1] == 2) {
                itemOne.addView(khzy);
                if (dataBaseResult[1] == 2) {
                    khzyFailIcon.setVisibility(View.VISIBLE);
                } else {
                    khzyFailIcon.setVisibility(View.GONE);
                }
                if (dataBaseResult[2] == 1 || dataBaseResult[2] == 2) {
                    itemTwo.addView(zxdb);
                    if (dataBaseResult[2] == 2) {
                        zxFailIcon.setVisibility(View.VISIBLE);
                    } else {
                        zxFailIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (dataBaseResult[2] == 1 || dataBaseResult[2] == 2) {
                    itemOne.addView(zxdb);
                    if (dataBaseResult[2] == 2) {
                        zxFailIcon.setVisibility(View.VISIBLE);
                    } else {
                        zxFailIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        // All four views report to onClick, which matches them by id: closeBtn, khzyLayout,
        // kqyxLayout and zxLayout.
        closeBtn.setOnClickListener(this);
        khzyLinear.setOnClickListener(this);
        kqyxLinear.setOnClickListener(this);
        zxdbLinear.setOnClickListener(this);
        dataBaseDialog = new AlertDialog.Builder(this).setView(contentView).create();
        dataBaseDialog.show();

    }

    /**
     * Formats a byte count as a short label with at most three significant characters plus a unit
     * letter. Values are divided by 1024 per unit step, and DecimalFormat "#.0" rounds to one
     * decimal.
     */
    private String formatSize(double size){
        String result;
        DecimalFormat df = new DecimalFormat("#.0");
        // The thresholds are 1000 × 1024² for G, 1000 × 1024 for M and 1000 for K. A unit is
        // therefore chosen once the value reaches 1000 of the unit below, which keeps the integer
        // part under four digits.
        long g = 1048576000L,m = 1024000L,k = 1000;
        // Zero returns "0B" directly, before any division.
        if(size==0)
            result = "0B";
        else if (size >= g) {
            for (int i = 0; i < 3; i++) {
                size /= 1024;
            }
            // Labels longer than three characters are cut to three. For example, 117.737 formats
            // as "117.7" and becomes "117"; 12.34 formats as "12.3", cut to "12.", and the
            // trailing dot is dropped to give "12". Short labels such as "2.0" stay as they are.
            if (df.format(size).length() > 3 && df.format(size).indexOf('.') < 4) {
                String r = df.format(size).substring(0, 3);
                if (r.endsWith(".")) {
                    result = r.substring(0, 2) + "G";
                } else {
                    result = df.format(size).substring(0, 3) + "G";
                }
            } else {
                result = df.format(size) + "G";
            }
        } else if (size >= m) {
            for (int i = 0; i < 2; i++) {
                size /= 1024;
            }
            if (df.format(size).length() > 3 && df.format(size).indexOf('.') < 4) {
                String r = df.format(size).substring(0, 3);
                if (r.endsWith(".")) {
                    result = r.substring(0, 2) + "M";
                } else {
                    result = df.format(size).substring(0, 3) + "M";
                }
            } else {
                result = df.format(size) + "M";
            }
        } else if (size >= k) {
            size /= 1024;
            if (df.format(size).length() > 3 && df.format(size).indexOf('.') < 4) {
                String r = df.format(size).substring(0, 3);
                if (r.endsWith(".")) {
                    result = r.substring(0, 2) + "K";
                } else {
                    result = df.format(size).substring(0, 3) + "K";
                }
            } else {
                result = df.format(size) + "K";
            }
        } else if ((size+"").length()>3) {
            String r = df.format(size).substring(0, 3);
            if (r.endsWith(".")) {
                result = r.substring(0, 2) + "B";
            } else {
                result = df.format(size).substring(0, 3) + "B";
            }
        } else {
            result = size + "B";
        }
        return result;
    }

    // 点击跳转到APP
    private void clickToApp (String keyString) {
        // Takes a key of the form package%@%activity%@%data, or a four-part variant, and either
        // launches the app after a version check or offers to download it.
        String getData = "";
        String getActivityName = "";
        String resLinkForAndroid = keyString;
        String spitString = "%@%";
        // A key without the %@% separator is URL-decoded first, in case it arrived encoded.
        if (!resLinkForAndroid.contains(spitString)) {
            resLinkForAndroid = Uri.decode(resLinkForAndroid);
        }
        // split treats its argument as a regex, but %@% contains no regex metacharacters, so it
        // splits on the literal separator.
        String[] linkArray = resLinkForAndroid.split(spitString);
        String packageName;
        String appVersion;
        // With three parts, the data is the third part; with four parts it is the fourth, and the
        // third is only passed on to GetAppInfo. Any other count shows a parameter error.
        if (linkArray.length == 3) {
            packageName = linkArray[0];
            getActivityName = linkArray[1];
            getData = linkArray[2];
            // An empty version string from isAvilible sends the flow to GetAppInfo, which offers a
            // download; a non-empty one starts the version check.
            appVersion = StudyUtil.isAvilible(DataBaseActivity.this, packageName);
            if (!TextUtils.isEmpty(appVersion)) {
                try {
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(getActivityName)) {
                        //检测版本
                        if (proDialog == null) {
                            // The spinner is created only when the network is available. Without a
                            // network, CheckAppVersionThread reports 101 and just toasts.
                            if(FtpServerUtil.getNetworkState() != 0){
                                proDialog = ProDialog.show(this);
                            }
                        }else{
                            proDialog.show();
                        }
                        AppBean app = new AppBean();
                        // The app name is a fixed label. It is used in the update prompt text and
                        // in the downloaded file name.
                        app.setName("该应用");
                        app.setPackageName(packageName);
                        app.setVersion(appVersion);
                        CheckAppVersionThread thread = new CheckAppVersionThread(app, packageName, appVersion,getActivityName,getData);
                        thread.start();
                    } else {
                        toast(R.string.favorite_interface_params_fail_system_error);
                    }

                } catch (Exception e) {
                    toast(R.string.favorite_app_cannot_open);
                }

            } else {//没有下载APP
                GetAppInfo getAppInfo =new GetAppInfo();
                // GetAppInfo uses only its first argument, the package name; the second is not
                // read.
                getAppInfo.execute(packageName,linkArray[2]);
            }
        } else if (linkArray.length == 4) {
            packageName = linkArray[0];
            getActivityName = linkArray[1];
            getData = linkArray[3];
            appVersion = StudyUtil.isAvilible(DataBaseActivity.this, packageName);
            if (!TextUtils.isEmpty(appVersion)) {
                try {
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(getActivityName)) {
                        //检测版本
                        if (proDialog == null) {
                            if(FtpServerUtil.getNetworkState() != 0){
                                proDialog = ProDialog.show(this);
                            }
                        }else{
                            proDialog.show();
                        }
                        AppBean app = new AppBean();
                        app.setName("该应用");
                        app.setPackageName(packageName);
                        app.setVersion(appVersion);
                        CheckAppVersionThread thread = new CheckAppVersionThread(app, packageName, appVersion,getActivityName,getData);
                        thread.start();
                    } else {
                        toast(R.string.favorite_interface_params_fail_system_error);
                    }
                } catch (Exception e) {
                    toast(R.string.favorite_app_cannot_open);
                }
            } else {//没有下载APP
                GetAppInfo getAppInfo =new GetAppInfo();
                // Even for four-part keys, the third part is what gets passed here.
                getAppInfo.execute(packageName, linkArray[2]);
            }
        } else {
            toast(R.string.favorite_interface_params_fail);
        }

    }

    /**
     * Worker thread that checks whether the installed version of a package is current. Its Handler
     * then launches the app, prompts for an update, or toasts an error.
     */
    private class CheckAppVersionThread extends Thread{
        private AppBean app;
        private String packageName;
        private String appVersion;
        private String activityName;
        private String data;

        CheckAppVersionThread(AppBean app,String packageName,String appVersion,String activityName,String data){
            this.app = app;
            this.packageName = packageName;
            this.appVersion = appVersion;
            this.activityName = activityName;
            this.data = data;
        }

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (proDialog != null) {
                    proDialog.cancel();
                }
                switch (msg.what) {
                    case 100:
                        // Entry 0 equal to "0" launches the app. Any other value opens the update
                        // prompt, whose download path reads the URL and version from this same
                        // list.
                        if ("0".equals(appVersionResult.get(0))) {
                            LoginOperate loginOperate = null;
                            try {
                                loginOperate = new LoginOperate(DataBaseActivity.this);
                                int isLogin = loginOperate.getCurrentUserState();
                                // A login state of 1 launches directly. Any other value stops info
                                // polling and opens the login dialog; polling restarts only after
                                // a successful login, and choosing exit finishes this activity.
                                if (1 == isLogin) {
                                    try {
                                        ComponentName cn = new ComponentName(packageName, activityName);
                                        Intent intent = new Intent();
                                        // The target activity receives the data part of the key as
                                        // "Data", plus two boolean flags.
                                        intent.putExtra("Data", data);
                                        intent.putExtra("Flag", true);
                                        intent.putExtra("FromCloud", true);
                                        intent.setComponent(cn);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        toast(R.string.favorite_app_cannot_open);
                                    }
                                } else {
                                    InfoPollingUtil.stopPolling(DataBaseActivity.this);
                                    loginOperate.openLoginDialog(new LoginBack() {
                                        @Override
                                        public void loginSuccess() {
                                            try {
                                                InfoPollingUtil.startPolling(DataBaseActivity.this);
                                                ComponentName cn = new ComponentName(packageName, activityName);
                                                Intent intent = new Intent();
                                                intent.putExtra("Data", data);
                                                intent.putExtra("Flag", true);
                                                intent.putExtra("FromCloud", true);
                                                intent.setComponent(cn);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                toast(R.string.favorite_app_cannot_open);
                                            }
                                        }
                                    }, false, true, new ExitBack() {
                                        @Override
                                        public void exit() {
                                            finish();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // 忽略登录检查中的异常
                            }
                        } else {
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
        };

        @Override
        public void run() {
            // msg.what defaults to 0. If the service returns no properties, no branch sets it, and
            // the Handler only cancels the spinner.
            Message msg = new Message();
            if(FtpServerUtil.getNetworkState() == 0){
                msg.what = 101;
            }else{
                String nameSpace = "http://LGCPWS_Basic.org/";
                String methodName = "WS_Base_CheckAndroidAppVersionByPackageName";
                String [] properties={"packageName","appVersion"};
                String[] values={packageName,appVersion};
                String url = mBaseUrl+"Base/WS/Service_BasicForMobile.asmx";
                Object object = WebServiceUtil.getWSDataWithObject(nameSpace, methodName, properties, values, url,6000);
                if(object == null){
                    msg.what = 102;
                }else{
                    try {
                        SoapObject soapObject = (SoapObject) object;
                        object = soapObject.getProperty("WS_Base_CheckAndroidAppVersionByPackageNameResult");
                        SoapObject soapObject1 = (SoapObject) object;
                        int propertysCount = soapObject1.getPropertyCount();
                        // The list is cleared before filling so that a previous check's entries
                        // cannot mix with this one.
                        appVersionResult.clear();
                        for(int i=0;i<propertysCount;i++){
                            appVersionResult.add(String.valueOf(soapObject1.getProperty(i)));
                        }
                        if(appVersionResult.size()!=0){
                            msg.what =100;
                        }
                    } catch (Exception e) {
                        msg.what =102;
                    }
                }
            }
            handler.sendMessage(msg);
        }
    }
    /**
     * Looks up download information for a package that is not installed and, on success, offers to
     * download it.
     */
    private class GetAppInfo extends AsyncTask<String,Void,Boolean>{
        private AppBean bean;

        @Override
        protected Boolean doInBackground(String... params) {
            String nameSpace ="http://LGCPWS_Basic.org/";
            String methodName="WS_Base_GetAndroidPackageInfoByPackageName";
            String[] properties = {"packageName", "subjectID"};
            // Only the package name is sent; subjectID is always empty.
            String[] values = {params[0],""};
            boolean flag =false;
            String url = mBaseUrl+"Base/WS/Service_BasicForMobile.asmx";
            Object object = WebServiceUtil.getWSDataWithObject(nameSpace, methodName, properties, values, url,6000);
            if (object == null) {
                flag=false;
            } else {
                StudyUtil util=new StudyUtil();
                try {
                    SoapObject soapObject = (SoapObject) object;
                    // The result property is parsed as XML into an AppBean. A null bean, or any
                    // exception while reading the reply, reports failure.
                    bean = util.xmlParseFavoriteData(soapObject.getProperty("WS_Base_GetAndroidPackageInfoByPackageNameResult").toString());
                    if (bean != null) {
                        flag=true;
                    }
                } catch (Exception e) {
                    flag=false;
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            if(flag){
                // The "normal" type makes downloadApp take the URL and version from this bean
                // rather than from appVersionResult.
                showUpdateDialog(bean,R.string.study_is_download,"normal");
            }else{
                toast(R.string.data_exception);
            }
        }
    }
    private void showUpdateDialog(final AppBean bean, int stringID, final String type){
        // The prompt text is the bean's name followed by the given string resource, for example
        // the fixed label plus the update text.
        String message = bean.getName()+getString(stringID);
        WindowUtil.showSysAlertDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Network state 1 downloads at once; any other state asks for confirmation first
                // via showNotWifiDialog.
                int netState = FtpServerUtil.getNetworkState();
                // 1 表示 WiFi 网络
                if(1 == netState){
                    downloadApp(bean,type);
                }else{
                    showNotWifiDialog(bean,type);
                }
                dialog.cancel();
            }
        });
    }
    /**
     * Confirmation prompt for downloading off WiFi; the download starts only from its positive
     * button.
     */
    private void showNotWifiDialog(final AppBean app, final String type){

        WindowUtil.showSysAlertDialog(this,
                getString(R.string.personal_resshare_not_wifi_state_hint),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp(app,type);
                    }
                });
    }
    /**
     * Starts StudyDownloadService with the source URL, version and a target APK path built from
     * the app name.
     */
    private void downloadApp(AppBean app,String type){
        Intent intent = new Intent(DataBaseActivity.this, StudyDownloadService.class);
        intent.putExtra("Flag", true);
        intent.putExtra("name",app.getName());
        // The "upDate" type depends on appVersionResult from the most recent version check still
        // holding at least three entries.
        if("upDate".equals(type)){
            intent.putExtra("url",appVersionResult.get(2));
            intent.putExtra("version",appVersionResult.get(1));
        }else{
            intent.putExtra("url",app.getUrl());
            intent.putExtra("version",app.getVersion());
        }
        // The file name is the app name, which is the fixed label for updates, placed under
        // Constant.STUDY_APP_APK.
        String target = Constant.STUDY_APP_APK+app.getName()+".apk";
        intent.putExtra("target",target);
        // From Android O on, a service started while the app may be in the background must use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Reuses the single proDialog instance once it exists, so repeated calls re-show the same
     * dialog.
     */
    public void showDialog() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    /**
     * Cancels without clearing the reference, so showDialog and clickToApp can show the same
     * instance again.
     */
    public void closeDialog() {
        if (proDialog != null)
            proDialog.cancel();
    }
}
