package com.zenreren.cpbase.basic.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.service.TokenService;
import com.zenreren.cpbase.authentication.utils.FileUtil;
import com.zenreren.cpbase.authentication.utils.LogUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.utils.RestartAPPTool;
import com.zenreren.cpbase.view.ProDialog;
import com.zenreren.realtime.utils.ChatManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 服务器设置
 */

public class SlideServerSetActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_slide_serverset_ip)
    EditText etSlideServersetIp;
    @BindView(R.id.et_slide_serverset_port)
    EditText etSlideServersetPort;
    @BindView(R.id.et_slide_serverset_virtualdir)
    EditText etSlideServersetVirtualdir;
    @BindView(R.id.btn_slide_serverset_confirm)
    Button btnSlideServersetConfirm;
    /**
     * Returned by ButterKnife.bind in onCreate and unbound in onDestroy, which nulls the four view
     * fields.
     */
    private Unbinder unbinder;

    /**
     * Holds the latest address probe, so a new confirm can cancel one that is still running.
     */
    private AsyncTask<Void, Void, Integer> mTaskVerify;
    private LoginOperate mOperate;
    private AddressOperater adsOperater;
    /**
     * Created on the first probe and reused by later ones; onPostExecute cancels it when a result
     * arrives.
     */
    private ProDialog proDialog;
    /**
     * Opened on the "productType" preferences file; saveProductType is the only writer here.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Kept so the negative button of the restart dialog can dismiss it.
     */
    private AlertDialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_serverset);

        // Must run right after setContentView, so the @BindView fields are filled before initView
        // touches them.
        unbinder = ButterKnife.bind(this);

        mOperate = new LoginOperate(getApplicationContext());
        adsOperater = new AddressOperater(SlideServerSetActivity.this);

        sharedPreferences = getSharedPreferences("productType", MODE_PRIVATE);

        initView();

        // Passes this activity as a listener; onClick closes the screen when the ivActionBarLeft
        // view is clicked.
        setLeftEvent(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivActionBarLeft:
                finish();
                break;
            case R.id.btn_slide_serverset_confirm:
                checkPermission();
                break;
        }
    }

    private void initView() {
        setCenterTitle("服务器设置");

        String preAddress = adsOperater.getBaseAddress(); //从本地读取服务器地址
        if (!TextUtils.isEmpty(preAddress)) {
            String[] ads = preAddress.split("/")[2].split(":");
            etSlideServersetIp.setText(ads[0]);
            etSlideServersetPort.setText(ads[1]);
            etSlideServersetVirtualdir.setText(AddressOperater.getVirtualDir(preAddress));
        }

        btnSlideServersetConfirm.setOnClickListener(this);
    }

    /**
     * requestEach emits one result per permission, so accept runs once for each of the two storage
     * permissions. Each granted one calls dealServerSet, and verifyFromNet cancels any earlier
     * probe.
     */
    private void checkPermission(){
        RxPermissions rxPermissions=new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if(permission.granted){
                            Log.e("LoginActivity", "cause by:正常授权" );
                            dealServerSet();
                        }else if(permission.shouldShowRequestPermissionRationale){
                            ToastUtil.show(getApplication(),"你拒绝了授权,无法正常设置服务器地址",Toast.LENGTH_SHORT);
                            finish();
                        }else{
                            ToastUtil.show(getApplication(),"你拒绝了授权,无法正常设置服务器地址",Toast.LENGTH_SHORT);
                            Log.e("LoginActivity", "cause by:拒绝授权并勾选了不在提醒" );
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the screen stays open and nothing is saved.
                        Log.e("LoginActivity", "cause by:授权发生异常" );
                    }
                });
    }

    /**
     * Reads and trims the three fields. It rejects an empty IP or a bad port with a toast and
     * builds the address string. It only starts a network probe when that string differs from the
     * stored address.
     */
    private void dealServerSet() {
        String ip = etSlideServersetIp.getText().toString().trim();
        String port = etSlideServersetPort.getText().toString().trim();
        String virtual = etSlideServersetVirtualdir.getText().toString().trim();
        if (TextUtils.isEmpty(ip)) {
            toast(R.string.serverset_IPIsNull);
            return;
        }

        // An empty port defaults to 80, so the built address always carries an explicit port.
        if (TextUtils.isEmpty(port)) {
            port="80";
        }

        if (!checkIpPort(port)) {
            toast(R.string.serverset_portType_error);
            return;
        }

        if (!TextUtils.isEmpty(virtual)) {
            virtual = virtual + "/";
        }
        String newAddress = "http://" + ip + ":" + port + "/" + virtual;

        String preAddres = adsOperater.getBaseAddress();//从本地读取服务器地址
        // An unchanged address stops here, with no probe and no reset of login state.
        if (newAddress.equals(preAddres)) {
            toast(R.string.slide_serverset_serverNotChange);
            return;
        }

        verifyFromNet(newAddress);
    }

    /**
     * 验证IP和端口是否正常
     */
    private void verifyFromNet(final String address) {
        // The progress dialog is created once and shown again on later probes.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        // cancel(true) keeps a superseded task from reaching onPostExecute, so only the newest
        // address can report back.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        mTaskVerify = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return mOperate.addressCheck(address, 6000);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (proDialog != null) {
                    proDialog.cancel();
                }
                // Codes other than -2, -1, 0 and 1 only close the dialog, with no toast.
                switch (result) {
                    case -2://时延过高
                        toast(R.string.network_timeout);
                        break;
                    case -1://设备未接入网络
                        toast(R.string.network_no_network);
                        break;
                    case 0://网关连接异常
                        toast(R.string.serverset_fail);
                        break;
                    case 1://网关连接正常
                        toast(R.string.serverset_right);
                        // Only a successful check saves the address and resets the session. The IM
                        // release, local reset and navigation below are skipped when writing the
                        // address throws.
                        try {
                            //验证成功，保存地址
                            adsOperater.writeAddress(address);
                            FileManager.getInstence().setAddress(address);
                            LogUtil.e("cloud", "执行writeaddress操作后服务器地址为="
                                    + adsOperater.getBaseAddress());
                        } catch (PackageManager.NameNotFoundException e) {
                            toast(R.string.serverset_write_fail);
                            break;
                        } catch (IOException e) {
                            toast(R.string.serverset_write_fail);
                            break;
                        }
                        //释放IM连接
                        ChatManager.getInstance().destory();
                        //重置本地登录信息
                        resetLocalAuthenFile();
                        //隐藏虚拟键盘
                        hideKeyboard();
                        //重置GoToDesktop
                        resetGoToDesktop(address);
                        break;
                }
            }
        };
        mTaskVerify.execute();

    }


    //重置本地文件
    private void resetLocalAuthenFile() {
        // Clears FileManager's in-memory state before resetting its file. resetGoToDesktop calls
        // clearMemory again for the authenFlag file.
        FileManager.getInstence().clearMemory();
        FileManager.getInstence().resetFile();

    }

    /**
     * 验证端口是否合法（0-65535）
     *
     * @param port
     * @return
     */
    public boolean checkIpPort(String port) {
        // Pattern.matches must match the whole string. "80" and "0" pass the first branch, which
        // allows up to five digits only when a leading 1–5 is present. "65535" fails the first
        // four branches but matches 6553[0-5]. "65536" and "99999" match no branch.
        String regEx = "([1-5]?\\d{1,4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        return Pattern.matches(regEx, port);

    }

    //显示重启App_Dailog_对话框
    private void showRestartAppDailog(){
        // Builds a two-button dialog. Cancel only dismisses it. Confirm finishes the activities
        // tracked by ChatManager and Personalset, calls removeALLActivity, and asks RestartAPPTool
        // to restart the app with a 1000L argument.
        android.support.v7.app.AlertDialog.Builder alertDialogBuild=new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuild.setTitle("提示");
        alertDialogBuild.setMessage("设置服务器成功，需重启App方可正常使用，是否重启");
        alertDialogBuild.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(alertDialog!=null&&alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });
        alertDialogBuild.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChatManager.finishAll();
                Personalset.finishAll();
                removeALLActivity();
                //重启App
                RestartAPPTool.restartAPP(SlideServerSetActivity.this, 1000L);
            }
        });

        alertDialog=alertDialogBuild.create();
        alertDialog.show();
    }

    //重置跳转到首页
    private void resetGoToDesktop(String address){
        // Reads the authenFlag meta-data from the application's manifest entry and uses it as a
        // file name.
        ApplicationInfo appInfo = null;
        try {
            appInfo = this
                    .getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fileName = appInfo.metaData.getString("authenFlag");
        // When authenFlag is empty, nothing is reset and no navigation happens, so this screen
        // stays open.
        if (!TextUtils.isEmpty(fileName)) {
            // Clears FileManager memory and TokenService.isCheck before resetting the named file,
            // then moves on to the desktop.
            FileUtil mFileUtil = new FileUtil(fileName);
            FileManager.getInstence().clearMemory();
            TokenService.isCheck = false;
            mFileUtil.resetFile();
            getBaseLockInfo(address);
        }
    }

    private void getBaseLockInfo(String address){
         // Leads straight to translate, which opens the desktop.
         translate();
    }

    private void saveProductType(int productType) {
        // Only product types 1, 2 and 5 are stored; any other value leaves the saved preference as
        // it was.
        if (productType == 1 || productType == 2 || productType == 5) {
            sharedPreferences.edit().putInt("productType", productType).commit();
        }
    }

    private void translate(){
                // Opens DesktopActivity in visitor mode with resetServer set to true, then
                // finishes this screen so Back does not return here.
                Intent intent = new Intent();
                intent.setClass(SlideServerSetActivity.this, DesktopActivity.class);
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
                intent.putExtra("resetServer",true);
                startActivity(intent);
                finish();
    }
}
