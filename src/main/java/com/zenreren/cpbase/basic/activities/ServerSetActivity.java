/*
 * Lets the user enter a server IP, an optional port and an optional virtual directory, then checks
 * the resulting base address over the network before saving it and opening DesktopActivity. The
 * confirm button sets isFirst and asks for storage permission. Every grant path (PermissionUtils
 * callback or onRequestPermissionsResult) leads to dealServerSet, which validates input and builds
 * the URL. verifyFromNet then runs an AsyncTask whose result decides the toast. On success it
 * writes the address, resets the local authentication files and hands off through getBaseLockInfo
 * and translate. The MyLoginBack path compares the stored address with preaddress to choose
 * between opening the desktop directly and repeating that reset.
 */
package com.zenreren.cpbase.basic.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.ExitBack;
import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginBack;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.view.ProDialog;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.utils.PermissionUtils;
import com.zenreren.cpbase.utils.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

public class ServerSetActivity extends BaseActivity {

    @BindView(R.id.iv_serverset_right_back)
    ImageView ivServersetRightBack;
    @BindView(R.id.et_serverset_ip)
    EditText etServersetIp;
    @BindView(R.id.et_serverset_port)
    EditText etServersetPort;
    @BindView(R.id.et_serverset_virtualdir)
    EditText etServersetVirtualdir;
    @BindView(R.id.btn_serverset_confirm)
    Button btnServersetConfirm;

    /**
     * Used off the UI thread by verifyFromNet to probe a candidate address.
     */
    private LoginOperate mOperate;
    private ProDialog proDialog;                // 自定义进度条
    /**
     * Holds at most one live verification. verifyFromNet cancels the previous task before
     * replacing it, and onDestroy cancels whatever is left.
     */
    private AsyncTask<Void, Void, Integer> mTaskVerify;

    /**
     * Assigned only inside translate, so goToLogin relies on translate having run first.
     */
    private LoginOperate operate;               // 跳转指向
    private AddressOperater adsOperater;        //管理写进文件里
    /**
     * Set only after the address has been written successfully. MyLoginBack compares it with the
     * stored address to detect a change.
     */
    private String preaddress;                  //上一次的地址，用于检测地址是否改变
    private Unbinder unbinder;
    private SharedPreferences sharedPreferences;
    /**
     * Stays true until the confirm button is pressed. While it is true, a permission grant does
     * not submit the form, so the startup check only asks for access.
     */
    private boolean isFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_serverset);
        unbinder = ButterKnife.bind(this);
        mOperate = new LoginOperate(getApplicationContext());
        adsOperater = new AddressOperater(this);
        // This preferences file is read and written only through saveProductType.
        sharedPreferences = getSharedPreferences("productType", Context.MODE_PRIVATE);
        Handler handler=new Handler();
        // The startup check runs 500 ms after onCreate on the main thread. Because isFirst is
        // still true then, a grant at this point does not call dealServerSet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkPermission(String permission) {
        // Three outcomes: already granted goes straight to dealServerSet (after the first click),
        // previously refused shows an explanation first, and refused with "don't ask" requests
        // again under code 3.
        PermissionUtils.checkPermission(this, permission, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                if (!isFirst){
                    dealServerSet();
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // Confirming the explanation requests WRITE_EXTERNAL_STORAGE under request code 2.
                // The answer arrives in onRequestPermissionsResult.
                showExplainDialog(ServerSetActivity.this, permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(ServerSetActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                // If this code-3 request is refused again, onRequestPermissionsResult sends the
                // user to the settings dialog rather than a toast.
                PermissionUtils.requestPermission(ServerSetActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            }
        });
    }

    private void showExplainDialog(Context mContext, String[] permission, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(mContext)
                .setTitle("申请权限")
                .setMessage("我们需要" + Arrays.toString(permission) + "权限")
                .setPositiveButton("确定", onClickListener)
                .show();
    }

    private void showToAppSettingDialog(Context mContext) {
        new AlertDialog.Builder(mContext)
                .setTitle("需要权限")
                .setMessage("我们需要存储权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的存储权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes submit the form when granted after a click. They differ only on
        // refusal: code 2 shows a retry toast, code 3 offers the app settings screen.
        switch (requestCode) {
            case 2: {
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    if (!isFirst){
                        dealServerSet();
                    }
                    //用户授权成功
                } else {
                    //用户手动禁止了权限
                    ToastUtil.show(getApplication(), "授权失败，请重试", Toast.LENGTH_SHORT);
                }
            }
            break;
            case 3: {
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    if (!isFirst) {
                        dealServerSet();
                    }
                    //用户授权成功
                } else {
                    //用户手动禁止了权限
                    showToAppSettingDialog(this);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a pending verification from delivering
        // onPostExecute to a destroyed activity, since a cancelled AsyncTask calls onCancelled
        // instead.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        if (proDialog != null) {
            proDialog.cancel();
        }
        super.onDestroy();
        // Unbinding after super clears the bound view fields and detaches their click listeners.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.btn_serverset_confirm, R.id.iv_serverset_right_back})
    public void ViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_serverset_right_back:
                finish();
                break;
            case R.id.btn_serverset_confirm:

                // Cleared before the permission check so that either an immediate grant or a later
                // onRequestPermissionsResult goes on to submit the form.
                isFirst = false;

                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
        }
    }

    /**
     * 点击事件执行成功后执行的方法
     */
    private void dealServerSet(){
        // All three fields are trimmed, so input made only of spaces counts as empty.
        String ip = etServersetIp.getText().toString().trim();
        String port = etServersetPort.getText().toString().trim();
        String virtual = etServersetVirtualdir.getText().toString().trim();

        // An empty IP stops here with a toast. Nothing is sent and no dialog appears.
        if (TextUtils.isEmpty(ip)) {        // IP
            toast(R.string.serverset_IPIsNull);
        } else {
            if (TextUtils.isEmpty(port)) {  // 端口
                // An empty port falls back to 80 before validation, so it always passes
                // checkIpPort.
                port = "80";
            }
            if (!checkIpPort(port)) {       // 端口是否作为IP端口的判断
                toast(R.string.serverset_portType_error);
            } else {
                if (!TextUtils.isEmpty(virtual)) {
                    virtual += "/";         // 非空，后面添加 /
                }
                // 拼接
                String newAddress = "http://" + ip + ":" + port + "/" + virtual;
                verifyFromNet(newAddress);  // 在线验证
            }
        }
    }

    /**
     * 在线验证基础平台地址是否正确
     */
    private void verifyFromNet(final String address) {
        // The progress dialog is created once and shown again on later attempts. Every outcome of
        // the task closes it again.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }

        // Starting a new verification cancels any earlier one still running, so only the latest
        // address can reach onPostExecute.
        if (mTaskVerify != null) {
            mTaskVerify.cancel(true);
        }
        mTaskVerify = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                // Returns a status code that onPostExecute maps to a toast. Per that switch, -2
                // and -1 are network failures, 0 a rejected address and 1 an accepted one.
                return mOperate.addressCheck(address, 6000);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // A status outside -2..1 shows no toast and only closes the dialog below.
                switch (result) {
                    case -2:
                        toast(R.string.network_timeout);
                        break;
                    case -1:
                        toast(R.string.network_no_network);
                        break;
                    case 0:
                        toast(R.string.serverset_fail);
                        break;
                    case 1:
                        toast(R.string.serverset_right);

                        try {
                            // The address goes to the file first, then into FileManager's memory,
                            // and only then into preaddress. If the write throws IOException,
                            // preaddress keeps its previous value. A NameNotFoundException is
                            // swallowed and the flow continues to navigation.
                            adsOperater.writeAddress(address);
                            FileManager.getInstence().setAddress(address);

                            //记录上一次的地址
                            preaddress=address;
                        } catch (PackageManager.NameNotFoundException e) {
                        } catch (IOException e) {
                            // A failed write ends the flow here: the dialog is closed directly
                            // because the early return skips the shared cleanup, and no navigation
                            // happens.
                            toast(R.string.serverset_write_fail);
                            hideKeyboard();
                            if (proDialog != null) {
                                proDialog.cancel();
                            }
                            return;
                        }
                        hideKeyboard();
                        // Resets the authentication files and opens DesktopActivity, which also
                        // finishes this screen.
                        getBaseLockInfo(8, address);

                        break;
                }

                // Reached by every status except the IOException early return, so the dialog never
                // stays open after the task completes.
                if (proDialog != null) {
                    proDialog.cancel();
                }

            }
        };

        mTaskVerify.execute();
    }

    /**
     * 端口是否作为IP端口的判断
     *
     * @param port String类型
     * @return true : 符合条件
     * false : 不符合条件
     */
    public boolean checkIpPort(String port) {
        /** 端口号检测 **/
        String regEx = "([1-5]?\\d{1,4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        // Accepts 0 through 65535 without leading zeros beyond the first alternative's reach. For
        // example, "80" and "65535" match, while "65536" fails every branch (its fourth digit 3 is
        // outside 655[0-2] and its fifth digit 6 is outside 6553[0-5]).
        return Pattern.matches(regEx, port);
    }

    /**
     * The access pattern comes from LoginOperate's current user state, not from the argument.
     */
    private void translate(int result) {

        operate = new LoginOperate(this);
        int result1 = operate.getCurrentUserState();
        Log.e("ServerSetActivity", "cause by:服务器设置页面result="+result1);

        Intent intent = new Intent();
        intent.setClass(ServerSetActivity.this, DesktopActivity.class);
        // State 1 maps to normal, 2 to offline and 4 to visitor. Any other state starts
        // DesktopActivity without an access-pattern extra.
        switch (result1) {
            case 1://正常状态
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
                break;
            case 2://离线状态
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_OFFLINE);
                break;
            case 4:// 游客模式
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_VISITOR);
                break;

        }
        startActivity(intent);
        finish();
    }

    /**
     * Opens the login screen through operate, passing this activity's login and exit callbacks.
     */
    private void goToLogin(){

        operate.goToLoginActivity(this, new MyLoginBack(), new MyExitBack(), false);
    }

    /**
     * After a login, either goes straight to the desktop or resets the authentication files first,
     * depending on whether the base address changed.
     */
    class MyLoginBack implements LoginBack {

        @Override
        public void loginSuccess() {
            AddressOperater addressOperater = new AddressOperater(ServerSetActivity.this);
            String nowAddress = addressOperater.getBaseAddress();
            // If the stored address equals the one this screen last saved, the desktop opens in
            // normal mode. Otherwise getBaseLockInfo(5, …) clears and recreates the local files
            // before translate routes by user state.
            if (preaddress.equals(nowAddress)) {
                //如果设置前后的地址没有变化

                Intent intent = new Intent();
                intent.setClass(ServerSetActivity.this, DesktopActivity.class);
                intent.putExtra(Constant.FLAG_EXTRA_ACCESS_PATTERN, Constant.ACCESS_PATTERN_NORMAL);
                startActivity(intent);
                finish();
            } else {
                //如果设置前后的地址发生变化则重新设置秘钥信息
                 getBaseLockInfo(5, nowAddress);
            }
        }
    }

    /**
     * Leaving the login flow through this callback also closes the server settings screen.
     */
    class MyExitBack implements ExitBack {

        @Override
        public void exit() {
            finish();
        }
    }

    /**
     * The old authentication files are wiped before translate navigates away, so the desktop
     * starts against the files recreated for the new address.
     */
    private void getBaseLockInfo(int result, String addr){
        //清空旧的
        resetLocalAuthenFile();
        translate(result);//可以直接进入desktopactivity
    }


    /**
     * Memory is cleared before resetFile runs, so the re-initialisation does not pick up cached
     * data from the previous server.
     */
    private void resetLocalAuthenFile() {
        // 清除对应内存文件
        FileManager.getInstence().clearMemory();
        // 重新初始化，同时产生文件
        FileManager.getInstence().resetFile();
    }

    /**
     * Only the values 1, 2 and 5 are stored. commit writes synchronously on the calling thread.
     */
    private void saveProductType(int productType) {
        if (productType == 1 || productType == 2 || productType == 5) {
            sharedPreferences.edit().putInt("productType", productType).commit();
        }
    }

}
