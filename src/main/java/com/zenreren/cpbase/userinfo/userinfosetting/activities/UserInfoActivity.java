/*
 * Shows one user's profile in a list and, when the viewer is that user, lets them edit fields or
 * replace the head photo. onCreate reads the user ID and current-user flag, then getUserInfo
 * fetches the profile and PersonInfoDataParse chooses between the list, a no-data page and an
 * error page. Field edits go to OperateActivity and come back through onActivityResult. A photo
 * change runs from picker or camera to crop, upload and SetUserInfo, with
 * PersonInfoModifyDataParse reading the reply. The person, isUserInfoChange and uploadAddress
 * fields are shared across these steps, and exit() uses them to tell the caller whether the
 * profile and photo changed.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.userinfosetting.adapter.InfoAdapter;
import com.zenreren.cpbase.userinfo.userinfosetting.base.CallBackManager;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.InfoItem;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.Person;
import com.zenreren.cpbase.userinfo.userinfosetting.bean.UpLoadHeadResultBean;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.RetrofitServiceManager;
import com.zenreren.cpbase.userinfo.userinfosetting.netrequest.UserinfoStringLoader;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.NetParamsUtils;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.PicOperater;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.StringUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ToastUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.WebApiUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ZxGsonUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.ProDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.Retrofit;

public class UserInfoActivity extends AsBaseActivity {
    private final String TAG = "UserInfoActivity";
    /**
     * Request codes used to tell apart the results that arrive in onActivityResult.
     * REQUEST_OPERATE is also passed as the result code in exit().
     */
    private final int REQUEST_OPERATE = 2;
    private final int REQUEST_IMAGE = 0;
    private final int REQUEST_IMAGE_CAMERA = 1;
    private final int REQUEST_CROP = 3;
    /**
     * Width and height passed to the crop step, so the head image is cropped to 500 by 500.
     */
    private final int HEAD_WID = 500;
    private final int HEAD_HEI = 500;
    /**
     * Directory on external storage that holds the temporary camera shot and the cropped image.
     */
    private final String PHOTOPATH = Environment.getExternalStorageDirectory() + File.separator + "zenreren" + File.separator + "manager" + File.separator + "head" + File.separator;
    /**
     * File the camera app writes to; its Uri is built in onCreate and passed as EXTRA_OUTPUT.
     */
    private final String TEMP_CAMERA_PATH = PHOTOPATH + "tempcamera";
    /**
     * File the crop step writes to; after cropping, this path is uploaded by uploadHeadPhoto.
     */
    private final String TEMP_PATH = PHOTOPATH + "temp";
    public static final String FLAG_USERID = "userID";
    public static final String FLAG_IS_CURRENT = "isCurrent";
    private String userID;//数据关键字
    private ProDialog proDialog;
    private RelativeLayout rl_userinfo_top_hint;
    private TextView tv_userinfo_personinfo;
    private InfoAdapter infoAdapter;
    private ListView listView;
    private Person person;
    private AlertDialog picDialog;
    private Uri tempCameraUri,tempUri;//照相机保存的Uri
    private PicOperater picOperater;
    private String uploadAddress;
    private boolean isUserInfoChange = false;//标识用户信息是否已改变
    protected boolean isCurrent = false;//标识当前操作用户是否是当前登录用户
    /**
     * Only gates the lifecycle logs in onCreate and onResume; other log calls in the class run
     * regardless.
     */
    private boolean isShowLog = true;
    private boolean isTokenInvaild = false;//标识token是否已失效


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowLog) {
            Log.e(TAG, "OnCreate方法");
        }
        setContentView(R.layout.activity_userinfo_userinfosetting_person);
        // init() has to run before the extras are checked, because errorView() uses the views that
        // init() looks up.
        init();
        userID = getIntent().getStringExtra(FLAG_USERID);
        isCurrent = getIntent().getBooleanExtra(FLAG_IS_CURRENT, false);
        // Both the user ID and the token must be non-empty. Otherwise no request is made, the temp
        // Uris stay null and the error page is shown.
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(Personalset.token)) {
            getUserInfo(userID);
            //兼容7.0
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                String authority = getPackageName() + ".fileprovider";
                tempCameraUri = FileProvider.getUriForFile(this, authority, new File(TEMP_CAMERA_PATH));
            }
            else
            {
                tempCameraUri = Uri.fromFile(new File(TEMP_CAMERA_PATH));
            }
            // The crop output Uri stays a plain file Uri on every API level.
            tempUri = Uri.fromFile(new File(TEMP_PATH));
        } else {
            errorView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowLog) {
            Log.e(TAG, "OnResume方法");
        }
        // isTokenInvaild is set by PersonInfoDataParse when the server reports error 3. The next
        // time the activity resumes, the profile is fetched once more and the flag is cleared so
        // the retry does not repeat.
        if(isTokenInvaild)
        {
            getUserInfo(userID);
            isTokenInvaild = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are cancelled before the activity goes away, so their windows are not left
        // attached to a finished activity.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.cancel();
        }
        if (picDialog != null && picDialog.isShowing()) {
            picDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化方法
     */
    private void init() {
        tv_userinfo_personinfo = findViewById(R.id.tv_userinfo_top_hint);
        rl_userinfo_top_hint = findViewById(R.id.rl_userinfo_top_hint);
        listView = findViewById(R.id.lv_userinfo_userinfosetting);
        listView.setOnItemClickListener(new InfoItemClickListener());
        setCenterTitle(R.string.manager_person_actionbar_title);
        setLeftEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // person is still null here; the adapter gets real data later through notifyList once the
        // fetch or an edit returns.
        infoAdapter = new InfoAdapter(this, person);
        listView.setAdapter(infoAdapter);
        picOperater = new PicOperater();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OperateActivity returns the edited Person under "person". A null extra leaves the
        // current data and the change flag as they are.
        if (requestCode == REQUEST_OPERATE && data != null) {
            Person p = data.getParcelableExtra("person");
            if (p != null) {
                isUserInfoChange = true;
                person = p;
                infoAdapter.notifyList(person);
            }
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            // Gallery pick: the chosen image's Uri is cropped into tempUri.
            Uri uri = data.getData();
            cropImageUri(uri, tempUri);
        } else if (requestCode == REQUEST_IMAGE_CAMERA && resultCode != 0) {
            cropImageUri(tempCameraUri, tempUri);
        } else if (requestCode == REQUEST_CROP && data != null) {
            //上传图片至服务器
            showProcessDialog();
            // Crop finished: the file behind tempUri, at TEMP_PATH, is uploaded while the progress
            // dialog is shown.
            uploadHeadPhoto(TEMP_PATH);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * 退出方法
     */
    private void exit() {
        if (isUserInfoChange) {
            Intent intent = new Intent();
            //用户信息改变，返回个人头像地址
            if (!TextUtils.isEmpty(getUploadAddress())) {
                intent.putExtra("photopath", getUploadAddress() + person.getPhotoPath());
            }
            setResult(REQUEST_OPERATE, intent);
        }
        finish();
    }

    /**
     * 裁剪图片
     *
     * @param uri
     * @param outUri
     */
    private void cropImageUri(final Uri uri, final Uri outUri) {
        //延时一秒后跳转裁剪
        final ProgressDialog progressDialog = new ProgressDialog(UserInfoActivity.this);
        progressDialog.setMessage(getString(R.string.manager_person_toast_pre_clip));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                picOperater.cropImageUri(UserInfoActivity.this, uri, outUri, HEAD_WID, HEAD_HEI, REQUEST_CROP);
            }
        }, 1000);
    }

    /**
     * 其它布局调用的监听事件
     *
     * @param v
     */
    public void includeOnClickReLoadData(View v) {
        // Its public View-taking signature is the form a layout onClick attribute calls. It
        // refetches the same user's profile after a failure.
        getUserInfo(userID);
    }

    /**
     * 设置数据加载失败的文字颜色
     *
     * @param tv
     * @param residtop
     * @param residbottom
     */
    private void setReloadText(TextView tv, int residtop, int residbottom) {
        String strtop = getResources().getString(residtop);
        String strbottom = getResources().getString(residbottom);
        // Joins both strings with a newline and styles them by character ranges. For "Load failed"
        // (11) and "Tap to retry" (12), size 18 covers 0–11, size 16 covers 11–24 including the
        // newline, and the grey colour covers 0–24.
        SpannableString ss = new SpannableString(strtop + "\n" + strbottom);
        //设置上下TextView的大小
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_18)), 0, strtop.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_16)), strtop.length(),
                strtop.length() + 1 + strbottom.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置颜色
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_949494)), 0,
                strtop.length() + 1 + strbottom.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //显示
        tv.setText(ss);
    }

    //选择照片的监听
    private View.OnClickListener picClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Each of the three buttons ends at picDialog.dismiss(); the cancel button does
            // nothing else.
            if (viewId == R.id.tvPicChoose) {
                //选择本地图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent, REQUEST_IMAGE);
                } catch (ActivityNotFoundException e) {
                    //没有可处理该请求的应用
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    toast(R.string.manager_safe_que_getlocalphoto_failed);
                }
            } else if (viewId == R.id.tvPicTake) {
                //拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //兼容7.0
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempCameraUri);
                try {
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAMERA);
                } catch (ActivityNotFoundException e) {
                    //没有可处理该请求的应用
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                    toast(R.string.manager_safe_que_takephoto_failed);
                } catch (Exception e) {
                    Log.e(TAG, "cause by:拍照异常");
                    e.printStackTrace();
                }
            }
            picDialog.dismiss();
        }
    };

    private void showPicDialog() {
        // The dialog is built once and kept in picDialog; later calls only show it again, with the
        // same listeners.
        if (picDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_userinfo_userinfosetting_person_pic, null);
            picDialog = new AlertDialog.Builder(this).setView(view).create();
            Window window = picDialog.getWindow();
            // Shows the chooser at the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            view.findViewById(R.id.tvPicChoose).setOnClickListener(picClick);
            view.findViewById(R.id.tvPicTake).setOnClickListener(picClick);
            view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        }
        picDialog.show();
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    /**
     * 上传头像
     */
    private void uploadHeadPhoto(final String path) {
        //获取服务器地址
        String photoPath = person.getPhotoPath();
        Log.e(TAG, "phtotoPath=" + photoPath);
        if (TextUtils.isEmpty(photoPath)) {
            dismissProcessDialog();
            ToastUtil.toast(getApplicationContext(), "上传头像失败，未获取到上传地址!");
        } else {
            if (photoPath.startsWith("http://")) {
                uploadAddress = StringUtil.safeSubString(photoPath, 0, photoPath.indexOf("UserInfo"));
            }
            if (!TextUtils.isEmpty(uploadAddress)) {
                final String uploadUrl = uploadAddress + "Upload.ashx";
                if (!TextUtils.isEmpty(path)) {
                    //采用RxJava信息传递方式
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                            String photourl = picOperater.uploadByOkHttp(uploadUrl, Personalset.token, path);
                            e.onNext(photourl);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String response) throws Exception {
                                    //成功则设置返回值
                                    Log.e(TAG, "accept cause by:" + response);
                                    if (TextUtils.isEmpty(response)) {//判断返回值是否为空
                                        dismissProcessDialog();
                                        toast("更换头像失败，未获取到返回值");
                                    } else {
                                        Gson gson = new Gson();
                                        UpLoadHeadResultBean bean = gson.fromJson(response, UpLoadHeadResultBean.class);
                                        if (bean == null) {
                                            dismissProcessDialog();
                                            toast("更换头像失败，未获取到返回值");
                                        } else if (bean.getStatus() == 200) {
                                            person.setPhotoPath(bean.getData());
                                            String[] params = new String[]{person.getPhotoPath(), person.getShortName(), person.getSign(),
                                                    person.getTelephone(), person.getEmail(), person.getQQ(), person.getWeixin(),
                                                    person.getWeibo(), person.getRenren()};
                                            String strparams = NetParamsUtils.getRequestPm(params);
                                            setUserinfo(strparams);
                                            dismissProcessDialog();
                                        } else {
                                            dismissProcessDialog();
                                            toast("更换头像失败," + bean.getMessage());
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //处理返回值异常
                                    Log.e(TAG, "cause by:" + throwable.getCause());
                                    toast("更换头像失败" + throwable.getMessage());
                                    dismissProcessDialog();
                                }
                            });
                }
            } else {
                dismissProcessDialog();
                ToastUtil.toast(getApplicationContext(), "上传头像失败，未获取到上传地址!");
            }
        }
    }

    /**
     * 解析用户数据
     *
     * @param response
     */
    private void PersonInfoDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JsonParser parser = new JsonParser();
                // Anything that fails while parsing falls to the catch below, including a reply
                // that is not a JSON object or has no "error" field, and shows the parse-error
                // page.
                JsonElement element = parser.parse(response == null ? "" : response.trim());
                JsonObject object = element.getAsJsonObject();
                int error = (object.get("error")).getAsInt();
                // error 0 means success. The no-data page is set first, and normalView replaces it
                // only when data is not "{}", so an empty object leaves the no-data page showing.
                if (error == 0) {
                    //无数据状态页
                    noDataView();
                    //非空判断，对body进行本地解析
                    if (!object.get("data").toString().equals("{}")) {
                        //数据处理
                        normalView();
                        person = new ZxGsonUtil().jsonToObject(object.get("data").toString(), Person.class);
                        //解码
                        person = person.decode(person);
                        infoAdapter.notifyList(person);
                    }
                } else if (error == 3) {
                    //显示本页面
                    noDataView();
                    isTokenInvaild = true;
                    tv_userinfo_personinfo.setText(R.string.manager_token_invalid);
                    CallBackManager.getInstance().invalid(error);
                } else {
                    noDataView();
                    setReloadText(tv_userinfo_personinfo, R.string.manager_get_userinfo_failed, R.string.manager_click_to_getrefreshdata);
                }
            } catch (Exception e) {
                noDataView();
                setReloadText(tv_userinfo_personinfo, R.string.data_parse_error, R.string.manager_click_to_getrefreshdata);
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        } else {
            // An empty reply is treated as a timeout and gets the error page, not the no-data
            // page.
            errorView();
            setReloadText(tv_userinfo_personinfo, R.string.network_timeout, R.string.manager_click_to_getrefreshdata);
        }
    }

    /**
     * 解析修改用户数据的返回值
     *
     * @param response
     */
    private void PersonInfoModifyDataParse(String response) {
        if (!TextUtils.isEmpty(response)) {
            if (proDialog.isShowing()) {
                proDialog.dismiss();
            }
            // Unlike PersonInfoDataParse, this has no try/catch, so a reply without the expected
            // "error" or "data.result" fields throws out of the subscriber.
            JsonElement element = WebApiUtil.getResult(response);

            JsonObject object = element.getAsJsonObject();
            int error = (object.get("error")).getAsInt();
            if (error == 0) {
                int result = object.get("data").getAsJsonObject().get("result").getAsInt();
                // result -1 means the short name was rejected, 0 means the update failed, and 1
                // means it succeeded; any other value shows no message.
                if (result == -1) {
                    //视为失败
                    toast(R.string.manager_person_toast_shortname_error);
                } else if (result == 0) {
                    toast(R.string.manager_safe_que_update_headimg_failed);
                } else if (result == 1) {
                    toast(R.string.manager_safe_que_update_headimg_success);
                    //重置一个网络随机数
                    infoAdapter.genrateRandomUrl();
                    //刷新界面
                    infoAdapter.notifyList(person);
                    //记录已经改变
                    isUserInfoChange = true;
                }
            } else if (error == 3) {
                // Unlike in PersonInfoDataParse, a token error here only shows a toast and
                // notifies CallBackManager; isTokenInvaild is not set, so onResume will not retry.
                toast(R.string.manager_person_toast_tokeninvalid);
                CallBackManager.getInstance().invalid(3);
            } else {
                toast(R.string.manager_person_toast_modify_fail);
            }
        } else {
            toast(R.string.manager_person_toast_modify_fail);
        }
    }

    /**
     * noDataView and errorView differ only in the drawable above the hint text; both hide the
     * list.
     */
    private void noDataView() {
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setCompoundDrawables(null, draw_nodata_view, null, null);
        listView.setVisibility(View.GONE);
    }

    private void errorView() {
        rl_userinfo_top_hint.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setVisibility(View.VISIBLE);
        tv_userinfo_personinfo.setCompoundDrawables(null, draw_error_view, null, null);
        listView.setVisibility(View.GONE);
    }

    /**
     * The only view state that shows the list; the hint layout and text are hidden.
     */
    private void normalView() {
        rl_userinfo_top_hint.setVisibility(View.GONE);
        tv_userinfo_personinfo.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showProcessDialog() {
        // The first call creates the dialog through ProDialog.show; later calls show the same
        // instance again.
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
    }

    private void dismissProcessDialog() {
        // Expects showProcessDialog to have run first, since proDialog is created there.
        if (proDialog.isShowing()) {
            proDialog.cancel();
        }
    }

    /**
     * Observable 读取用户信息
     */

    private void getUserInfo(String userID) {
        showProcessDialog();
        // address comes from the base activity. Success and failure both close the progress
        // dialog; a failure shows a message and leaves the current view unchanged.
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
        userinfoStringLoader.getUserInfo("GetUserInfo", Personalset.token, userID)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dismissProcessDialog();
                        PersonInfoDataParse(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProcessDialog();
                        toast(R.string.manager_get_userinfo_failed);
                    }
                });

    }

    private void setUserinfo(String userinfo) {
        showProcessDialog();
        // The reply goes to PersonInfoModifyDataParse. A network failure shows the failure message.
        Retrofit retrofit = RetrofitServiceManager.getRetrofit(address);
        UserinfoStringLoader userinfoStringLoader = new UserinfoStringLoader(retrofit);
        // The profile fields arrive already joined into one string by NetParamsUtils.getRequestPm,
        // as built in uploadHeadPhoto.
        userinfoStringLoader.setUserinfo("SetUserInfo", Personalset.token, userinfo).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProcessDialog();
                PersonInfoModifyDataParse(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProcessDialog();
                toast(R.string.manager_person_toast_modify_fail);
            }
        });
    }


    /**
     * 监听用户点击item
     */
    private class InfoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing unless the shown user is the logged-in user.
            if (isCurrent) {
                InfoItem infoItem = infoAdapter.getItem(position);
                if (infoItem != null) {
                    //第一项方法不一样
                    if (position == 0) {
                        //第一项，修改头像
                        if (infoItem.isEdit()) {//判断头像图是否是可编辑，即显示的是右箭头
                            RxPermissions rxPermissions = new RxPermissions(UserInfoActivity.this);
                            // requestEach gives one Permission for the camera. Granted opens the
                            // photo chooser. A refusal with rationale still allowed and a refusal
                            // with "don't ask again" each show their own toast, and neither opens
                            // the chooser.
                            rxPermissions.requestEach(Manifest.permission.CAMERA)
                                    .subscribe(new Consumer<Permission>() {
                                        @Override
                                        public void accept(Permission permission) throws Exception {
                                            if (permission.granted) {
                                                //用户已经同意该权限
                                                showPicDialog();
                                            } else if (permission.shouldShowRequestPermissionRationale) {
                                                // 用户拒绝了该权限，没有选中『不再提醒』
                                                Log.e("InfoItemClickListener", "cause by:用户拒绝了授权");
                                                ToastUtil.toast(getApplicationContext(), "您拒绝了授权，将导致无法使用更换头像功能");
                                            } else {
                                                // 用户拒绝了该权限，并且选中『不再询问』
                                                ToastUtil.toast(getApplicationContext(), "您拒绝了授权且勾选了不再提醒，将导致无法使用更换头像功能");
                                                Log.e("InfoItemClickListener", "cause by:用户拒绝了授权并勾选了不再提醒");
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Log.e("InfoItemClickListener", "cause by:授权异常");
                                        }
                                    });
                        } else {
                            ToastUtil.toast(getApplicationContext(), "系统未开启更换头像权限");
                        }
                    } else {
                        if (infoItem.isEdit()) {
                            //判断该项是否可编辑
                            Intent intent = new Intent(UserInfoActivity.this, OperateActivity.class);
                            intent.putExtra("person", person);
                            intent.putExtra("stringID", infoItem.getDesc());
                            intent.putExtra("address", address);
                            startActivityForResult(intent, REQUEST_OPERATE);
                        }
                    }
                }
            }
        }
    }
}
