/*
 * Shows a network-access statistics home screen with four entries, each shown or hidden by a usage
 * environment fetched from the server at start. onCreate binds the views, starts NetGetSysInfo and
 * registers click handlers. The task calls a SOAP service on a background thread, stores the
 * config value in mSysInfo, and then on the UI thread has initEnvironment map product type, config
 * value and user type to environmentType. initData then sets each entry's visibility, and for some
 * environments asks an HTTP endpoint whether the modules entry should appear.
 */
package com.zenreren.cpbase.netinfo.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.basic.activities.BaseActivity;
import com.zenreren.cpbase.global.CommonGlobal;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.utils.WebServiceUtil;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.ProDialog;
import com.lidroid.xutils.http.RequestParams;

import org.ksoap2.serialization.SoapObject;

/**
 * 网络信息主页
 */
public class NetinfoMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four entry rows, bound in findView; initData and the module-flag callback change their
     * visibility, so findView has to run before the background task can finish.
     */
    private LinearLayout userComputer, terminalInfo, modulesInfo, exceptionLog;
    /**
     * 系统配置类型，0 表示未获取到
     */
    private int mSysInfo;

    /**
     * Web root for both requests, taken from CommonGlobal in init and again in each onResume.
     */
    private String mBaseUrl;

    /**
     * Environment code from 1 to 10 once resolved; -1 means unresolved, and then onClick refuses
     * to open any entry.
     */
    private int environmentType = -1;

    /**
     * Session token sent with the module-flag request, refreshed with mBaseUrl in onResume.
     */
    private String mToken;

    private NetUtils netUtils;

    /**
     * One progress dialog shared by the environment task and the module-flag request: created on
     * first use, shown again after that, and cancelled by whichever finishes.
     */
    private ProDialog proDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netinfo_main_layout);

        // Views are bound first, before init starts the task whose results change their
        // visibility.
        findView();

        init();

        registeListener();
    }

    @Override
    protected void onResume() {
        // Reloads the base URL and token in case the global values changed while this screen was
        // in the background.
        super.onResume();
        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
    }

    private void registeListener() {
        userComputer.setOnClickListener(this);

        terminalInfo.setOnClickListener(this);

        modulesInfo.setOnClickListener(this);

        exceptionLog.setOnClickListener(this);

    }

    private void init() {
        ((AutoBgImageView) toolbar.findViewById(R.id.ivActionBarLeft)).setImageResource(R.drawable.data_base_ivactionbae_left_icon);
        setLeftEvent(this);
        setCenterTitle("网络访问统计");

        mBaseUrl = CommonGlobal.mWebBaseUrl;
        mToken = CurrentUser.Token;
        netUtils = new NetUtils();
        //获取使用环境
        NetGetSysInfo task = new NetGetSysInfo();
        // Runs asynchronously, so onCreate returns before the environment is known and
        // environmentType stays -1 until onPostExecute runs.
        task.execute();
    }

    private void findView() {
        userComputer = (LinearLayout) findViewById(R.id.userComputer);
        terminalInfo = (LinearLayout) findViewById(R.id.terminalInfo);
        modulesInfo = (LinearLayout) findViewById(R.id.modulesInfo);
        exceptionLog = (LinearLayout) findViewById(R.id.exceptionLog);

    }

    @Override
    public void onClick(View v) {
        // All four entries follow one rule: with environmentType still -1 they show a toast, and
        // otherwise they start their screen with the environment code in the "EnvironmentType"
        // extra.
        int id = v.getId();
        if (id == R.id.userComputer) {//操作计算机
            if (environmentType == -1) {
                toast("未获取到版本信息！请重新登录后再试");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, OperatePCActivity.class);
                intent.putExtra("EnvironmentType", environmentType);
                startActivity(intent);
            }
        } else if (id == R.id.terminalInfo) {//终端信息
            if (environmentType == -1) {
                toast("未获取到版本信息！请重新登录后再试");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, TerminalInfoActivity.class);
                intent.putExtra("EnvironmentType", environmentType);
                startActivity(intent);
            }
        } else if (id == R.id.modulesInfo) {
            if (environmentType == -1) {
                toast("未获取到版本信息！请重新登录后再试");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, ModulesInfoActivity.class);
                intent.putExtra("EnvironmentType", environmentType);
                startActivity(intent);
            }
        } else if (id == R.id.exceptionLog) {
            if (environmentType == -1) {
                toast("未获取到版本信息！请重新登录后再试");
            } else {
                Intent intent = new Intent();
                intent.setClass(this, DoubtLoginStatisticActivity.class);
                intent.putExtra("EnvironmentType", environmentType);
                startActivity(intent);
            }
        } else if (id == R.id.ivActionBarLeft) {
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // This override also covers the four entry launches: a null intent is ignored, a missing
        // target activity is silently dropped, and a successful start plays the slide animation.
        try {
            if (intent != null) {
                super.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        } catch (ActivityNotFoundException e) {

        }
    }

    private void initEnvironment() {
        // Only product types 1, 2, 4 and 5 resolve. For config values 2 and 4, product 5 gets the
        // odd codes and the other products the even-numbered pairs, split by whether UserType is
        // 0. Any other config value gives 9 or 10 whatever the user type. Example: product 5,
        // mSysInfo 4, UserType 0 gives 5; product 1, mSysInfo 4, UserType 1 gives 8.
        int productType = Constant.ProductType;
        if (productType == 1 || productType == 2 || productType == 5 || productType == 4) {
            if (mSysInfo == 2) {
                if (productType == 5) {
                    if (CurrentUser.UserType == 0) {
                        environmentType = 1;
                    } else {
                        environmentType = 2;
                    }
                } else {
                    if (CurrentUser.UserType == 0) {
                        environmentType = 3;
                    } else {
                        environmentType = 4;
                    }
                }
            } else if (mSysInfo == 4) {
                if (productType == 5) {
                    if (CurrentUser.UserType == 0) {
                        environmentType = 5;
                    } else {
                        environmentType = 6;
                    }
                } else {
                    if (CurrentUser.UserType == 0) {
                        environmentType = 7;
                    } else {
                        environmentType = 8;
                    }
                }
            } else {
                if (productType == 5) {
                    environmentType = 9;
                } else {
                    environmentType = 10;
                }
            }

        } else {
            // An unsupported product type leaves environmentType at -1, so every entry then stays
            // blocked.
            toast("未获取到版本信息！请重新登录后再试");
            environmentType = -1;
        }
    }


    private void initData() {
        // The computer and terminal entries show in every resolved environment. The exception log
        // shows for codes 2, 4, 6, 8, 9 and 10. The modules entry is hidden for product-5 codes
        // (1, 2, 5, 6, 9), and for 3, 4, 7, 8 and 10 the server decides. For -1 the inflated
        // layout is left as it is.
        switch (environmentType) {
            case 1:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                modulesInfo.setVisibility(View.GONE);
                exceptionLog.setVisibility(View.GONE);
                break;
            case 2:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                modulesInfo.setVisibility(View.GONE);
                exceptionLog.setVisibility(View.VISIBLE);
                break;
            case 3:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                needShowModulesInfo();
                exceptionLog.setVisibility(View.GONE);
                break;
            case 4:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                exceptionLog.setVisibility(View.VISIBLE);
                needShowModulesInfo();
                break;
            case 5:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                modulesInfo.setVisibility(View.GONE);
                exceptionLog.setVisibility(View.GONE);
                break;
            case 6:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                modulesInfo.setVisibility(View.GONE);
                exceptionLog.setVisibility(View.VISIBLE);
                break;
            case 7:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                exceptionLog.setVisibility(View.GONE);
                needShowModulesInfo();
                break;
            case 8:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                exceptionLog.setVisibility(View.VISIBLE);
                needShowModulesInfo();
                break;
            case 9:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                modulesInfo.setVisibility(View.GONE);
                exceptionLog.setVisibility(View.VISIBLE);
                break;
            case 10:
                userComputer.setVisibility(View.VISIBLE);
                terminalInfo.setVisibility(View.VISIBLE);
                exceptionLog.setVisibility(View.VISIBLE);
                needShowModulesInfo();
                break;
            default:
                break;
        }
    }

    //是否显示应用模块总览
    private void needShowModulesInfo() {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        // GET request with the GetFlagForModule action and the current token; the callback sets
        // the modules entry's visibility once the reply arrives.
        String url = mBaseUrl + "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";
        RequestParams pm = netUtils.getParams("GetFlagForModule", mToken);

        netUtils.get(url, pm, this, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String string) {
                super.success(string);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // Only error 0 with a non-empty data array uses the first element's flag: 0 hides
                // the entry and any other value shows it.
                if (!TextUtils.isEmpty(string)) {
                    JsonObject result = (JsonObject) netUtils.getResult(string);
                    int error = result.get("error").getAsInt();
                    if (error == 0) {
                        JsonArray data = result.get("data").getAsJsonArray();
                        if (data != null && data.size() > 0) {
                            JsonObject jsonObject = data.get(0).getAsJsonObject();
                            int flag = jsonObject.get("flag").getAsInt();
                            if (flag == 0) {//不显示应用模块总览
                                modulesInfo.setVisibility(View.GONE);
                            } else {
                                modulesInfo.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } else if (error == 3) {
                        checkToken(error);
                        return;
                    }
                }
                modulesInfo.setVisibility(View.GONE);
            }

            @Override
            public void fail(int code) {
                super.fail(code);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                // If the network call fails, the entry is hidden.
                modulesInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取使用环境
     */
    private class NetGetSysInfo extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request, so the dialog covers the screen while the
            // environment is unknown.
            if (proDialog == null) {
                proDialog = ProDialog.show(NetinfoMainActivity.this);
            } else {
                proDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            String toUrl = mBaseUrl + "Base/WS/Service_Basic.asmx";
            String WS_space = "http://LGCPWS_Basic.org/";
            String operationName = "WS_G_GetSysConfigInfo";
            // Blocking SOAP call on the worker thread, with no arguments and 6000 passed as its
            // timeout.
            Object object = WebServiceUtil.getWSDataWithObject(WS_space, operationName, null, null, toUrl, 6000);
            if (object != null) {
                try {
                    // The first property of WS_G_GetSysConfigInfoResult is read as an integer. A
                    // cast or parse failure sets mSysInfo to 0, and a null response leaves it at
                    // its initial 0; both count as "not obtained".
                    SoapObject result = (SoapObject) ((SoapObject) object).getProperty("WS_G_GetSysConfigInfoResult");
                    String value = String.valueOf(result.getProperty(0));
                    mSysInfo = Integer.valueOf(value);
                } catch (Exception e) {
                    mSysInfo = 0;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (proDialog != null && proDialog.isShowing()) {
                proDialog.cancel();
            }
            // AsyncTask makes the field written in doInBackground visible here on the UI thread.
            // The environment is resolved before initData, because initData switches on
            // environmentType.
            if (mSysInfo == 0) {
                toast("未获取到使用环境！请重新登录后再试");
            } else {
                initEnvironment(); //确定使用环境类型
                initData();//按环境类型设置各入口显示状态
            }
        }
    }
}
