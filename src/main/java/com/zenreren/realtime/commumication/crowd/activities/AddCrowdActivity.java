/*
 * Lets the user name a new group, add a description and choose a head image, then either create
 * the group directly or hand these values to CreateInviteActivity. A chosen image goes from the
 * gallery or camera into a 120×120 crop, is copied to a uniquely named JPEG, and is uploaded in 20
 * KiB chunks on a worker thread. A main-thread Handler then stores the image's server-side path in
 * crowdFace and shows the picture. Fields such as crowdFace, url, count and isUploadSuccess are
 * shared between the UI thread, the upload thread and the upload callbacks, and UploadThread's
 * constructor must set url before its run method builds any request.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.beans.RealUploadBean;
import com.zenreren.realtime.chat.utils.FileAccessI;
import com.zenreren.realtime.chat.utils.ReqCallBack;
import com.zenreren.realtime.chat.utils.RequestManager;
import com.zenreren.realtime.chat.utils.UploadObservable;
import com.zenreren.realtime.commumication.utils.CreateCrowdHandler;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.ImageUtil;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.utils.ToastUtil;
import com.zenreren.cpbase.view.CircularImageView;
import zenreren.cp.v10.usermgr.selector.ui.ProDialog;
import com.lidroid.xutils.http.RequestParams;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class AddCrowdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNextStep, mDown;
    private EditText mCrowdName, mCrowdInfo;
    private CircularImageView mHead;
    private NetUtils netUtils;
    private ProDialog proDialog;

    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
     */
    private final int REQUEST_IMAGE = 2;
    private final int REQUEST_IMAGE_CAMERA = 3;
    private final int REQUEST_CROP = 4;
    /**
     * Working folder for head images; init creates it, and each cropped upload gets a unique file
     * here.
     */
    private final String PATH = ChatManager.BASICPATH + "head" + File.separator;
    /**
     * Scratch file shared by the camera output and the crop output; after each crop it is copied
     * away, so the next pick can overwrite it.
     */
    private final String CROWD_HEAD = PATH + ".tmp";
    /**
     * Square crop size in pixels, passed to cropImageUri as outputX and outputY.
     */
    private final int HEAD_WID = 120;
    private final int HEAD_HEI = 120;

    /**
     * Server-relative path of the uploaded head, sent as groupFace; it stays null until an upload
     * succeeds, and "Use default" sets it to "".
     */
    private String crowdFace;
    private RequestManager uploadManager;
    private ProgressDialog uploadProDialog;
    /**
     * Written by the upload callbacks and read by the worker thread after it waits, so it is
     * volatile.
     */
    private volatile boolean isUploadSuccess;
    /**
     * Upload endpoint; the UploadThread constructor sets it on the main thread before the thread
     * starts.
     */
    private String url;
    /**
     * Chunk size used to compute the chunk total; readStream uses the same 20 KiB when it computes
     * its starting offset.
     */
    private int mBufSize = 20 * 1024;
    /**
     * 1-based number of the chunk being sent; readStream sets and advances it, and each request
     * URL carries it.
     */
    private long count = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_add_crowd_layout);
        addMovepathActivity();
        findView();
        registeListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeMovepathActivity();
    }

    private void init() {

        setLeftEvent(this);
        setCenterTitle("新建学友群");

        // init must run after findView, because the input filters below need mCrowdName.
        netUtils = new NetUtils();

        File f = new File(PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        uploadManager = RequestManager.getInstance(this);

        // The length filter runs first and caps the name at 20 characters. The second filter drops
        // the whole inserted text (returns "") if any character is not a letter, a digit, or an
        // ASCII or full-width parenthesis. Chinese characters count as letters, so they pass.
        // Returning null keeps the input unchanged.
        mCrowdName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {

            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // 只允许字母和数字 和 （ ） 和 （）
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("(")
                            && !Character.toString(source.charAt(i)).equals(")") && !Character.toString(source.charAt(i)).equals("（")
                            && !Character.toString(source.charAt(i)).equals("）")) {
                        toast(R.string.real_add_crowd_name_rule);
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    private void findView() {
        mNextStep = (TextView) findViewById(R.id.tvNextStep);
        mDown = (TextView) findViewById(R.id.tvOver);

        mCrowdName = (EditText) findViewById(R.id.crowdName);
        mCrowdInfo = (EditText) findViewById(R.id.crowdInfo);

        mHead = (CircularImageView) findViewById(R.id.ciHead);
    }

    private void registeListener() {
        mNextStep.setOnClickListener(this);
        mDown.setOnClickListener(this);
        mHead.setOnClickListener(this);

        mCrowdName.addTextChangedListener(new OnTextChangeListener());
    }

    /**
     * The back arrow closes the screen. Both action buttons check the trimmed name again, because
     * a name made only of spaces is refused here as well as in the text watcher.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivActionBarLeft) {
            finish();
        } else if (id == R.id.tvNextStep) {
            String crowdName = mCrowdName.getText().toString();
            String crowdInfo = mCrowdInfo.getText().toString();

            if (TextUtils.isEmpty(crowdName.trim()) || crowdName.trim().equals("")) {
                toast(R.string.real_add_crowd_no_name);
            } else {
                // "Next step" passes name, description and face to the invite screen. crowdFace
                // may still be null if no picture was uploaded.
                Intent intent = new Intent();
                intent.setClass(this, CreateInviteActivity.class);
                intent.putExtra("CrowdName", crowdName);
                intent.putExtra("CrowdInfo", crowdInfo);
                intent.putExtra("CrowdFace", crowdFace);
                startActivity(intent);
            }
        } else if (id == R.id.tvOver) {
            String crowdName = mCrowdName.getText().toString();
            String crowdInfo = mCrowdInfo.getText().toString();

            if (TextUtils.isEmpty(crowdName.trim()) || crowdName.trim().equals("")) {
                toast(R.string.real_add_crowd_no_name);
            } else {
                netCreatCrowd(crowdName, crowdInfo, crowdFace);
            }
        } else if (id == R.id.ciHead) {
            showPicDialog();
        }
    }

    /**
     * Gallery picks are cropped from the picked URI into CROWD_HEAD. Camera shots already sit in
     * CROWD_HEAD, so they are cropped in place. A crop result starts the upload.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && null != data && resultCode == RESULT_OK) {
            Uri dataUri = data.getData();
            showPrepareDialog(dataUri, Uri.fromFile(new File(CROWD_HEAD)));
        } else if (requestCode == REQUEST_IMAGE_CAMERA && resultCode == RESULT_OK) {
            Uri uri = Uri.fromFile(new File(CROWD_HEAD));
            showPrepareDialog(uri, uri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The random UUID serves both as the file name and as the upload guid. This keeps each
            // upload distinct even though CROWD_HEAD is reused.
            UUID uuid = UUID.randomUUID();
            String newPath = PATH + uuid + ".jpg";

            if (!TextUtils.isEmpty(CROWD_HEAD)) {
                if (copyFile(CROWD_HEAD, newPath)) {
                    // 先 处理图片
                    ImageUtil.decodeBitmapFromResource(newPath);

                    File f = new File(newPath);
                    long length = f.length();
                    String resName = f.getName();
                    String suffix = "jpg";
                    // Rounds up to whole chunks. For example, 45,000 bytes / 20,480 gives 2 with
                    // remainder 4,040, so chunks is 3, while exactly 40,960 bytes gives 2.
                    long chunks = length % mBufSize==0 ?length / mBufSize :(length / mBufSize) + 1;
                    String guid = uuid.toString();
                    RealUploadBean bean = createUploadBean(newPath, guid, resName, suffix, length, chunks, 4);
                    // A non-cancelable dialog stays up until UploadThread's handler closes it on
                    // success or failure.
                    uploadProDialog = new ProgressDialog(this);
                    uploadProDialog.setMessage(getString(R.string.real_crowd_details_upload_head));
                    uploadProDialog.setCancelable(false);
                    uploadProDialog.show();
                    new UploadThread(bean).start();
                } else {
                    toast(R.string.real_crowd_details_upfail);
                }
            }
        }
    }

    /**
     * Runs on the upload thread. It sends the file one chunk at a time and returns true only when
     * every chunk's response parsed as 1. It returns false on the first failed chunk or on an
     * IOException.
     */
    private boolean readStream(RealUploadBean bean, long currentChunk) {

        try {
            FileAccessI fileAccessI = new FileAccessI(bean.getLocalPath(), 0);
            // Byte offset at which sending starts. currentChunk 0 starts at 0, and currentChunk 2
            // would start at 40,960.
            Long nStartPos = currentChunk * 1024 * 20 * 1L;
            Long length = fileAccessI.getFileLength();
            // Chunk numbers on the wire start at 1, so chunk index 0 is sent as chunk=1.
            count = currentChunk + 1;
            while (nStartPos < length) {
                // Cleared before each request, so the wait loop below blocks until this chunk's
                // callback runs.
                bean.setUploadDown(false);
                isUploadSuccess = true;
                FileAccessI.Detail details = fileAccessI.getContent(nStartPos);
                int length1 = details.length;
                byte[] b1 = details.b;

                String diskName = "FriendGroupFace";
                String paramsString = createParamsString(bean, count, url, diskName);
                // The callbacks report through isUploadSuccess and the bean's uploadDown flag
                // rather than returning a value, which is why the worker waits below.
                uploadManager.upLoadFile(paramsString, b1, length1, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // 比较返回值是为1
                        try {
                            int i = Integer.valueOf(result);
                            if (i == 1) {
                                isUploadSuccess = true;
                            } else {
                                isUploadSuccess = false;
                            }
                        } catch (Exception e) {
                            isUploadSuccess = false;// 上传失败
                        }
                        bean.setUploadDown(true);// 完成一次上传 (after the result, which the waiting worker reads next)
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        isUploadSuccess = false;// 上传失败
                        bean.setUploadDown(true);
                    }
                });
                // The worker spins here until a callback sets uploadDown. As a result, chunks go
                // out strictly one after another, and isUploadSuccess always describes the chunk
                // just sent.
                while (true) {
                    if (bean.isUploadDown()) {
                        break;
                    }
                }

                // On success the offset moves by the bytes actually read. count stops at the chunk
                // total: with chunks = 3, it goes 1, 2, 3 and stays 3.
                if (isUploadSuccess) {
                    nStartPos = nStartPos + length1;
                    // 下一次continue
                    if (count < bean.getChunks()) {
                        count++;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the GET-style upload URL with guid, suffix, the 1-based chunk number, the chunk total
     * and the target disk name. The userID parameter is sent empty.
     */
    private String createParamsString(RealUploadBean bean, long i, String url, String diskName) {
        String guid = bean.getGuid();
        String suffix = bean.getSuffix();
        long chunks = bean.getChunks();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url + "?userID=&"
                + "method=doUpload_Mobile&guid=" + guid + "&suffix=" + suffix + "&chunk=" + String.valueOf(i)
                + "&chunks=" + String.valueOf(chunks) + "&diskName=" + diskName);
        return stringBuffer.toString();
    }

    /**
     * Packs the file's metadata into the bean that readStream and UploadThread read. currentChunk
     * 0 makes the upload begin at the first byte, and the http path is the base for the upload
     * URL.
     */
    private RealUploadBean createUploadBean(String newPath, String guid, String resName, String suffix, long length, long chunks, int fileType) {
        RealUploadBean realUploadBean = new RealUploadBean();
        realUploadBean.setUserID(ChatManager.getInstance().getUserID().toLowerCase());
        realUploadBean.setLocalPath(newPath);
        realUploadBean.setFileName(resName);
        realUploadBean.setSuffix(suffix);
        realUploadBean.setFileSize(length);
        realUploadBean.setFileType(fileType);
        realUploadBean.setGuid(guid);
        realUploadBean.setChunks(chunks);
        realUploadBean.setHttpPath(ChatManager.getInstance().getHttpAddress());
        realUploadBean.setFileState(UploadObservable.STATE_ORIGINAL);
        realUploadBean.setCurrentChunk(0);
        realUploadBean.setUploadDown(false);

        return realUploadBean;
    }


    /**
     * Bottom-aligned menu with four options, all handled by one PicDialogListener that dismisses
     * the dialog after any choice.
     */
    private void showPicDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.real_crowd_operate_menu_layout, null);
        final AlertDialog picDialog = new AlertDialog.Builder(this).setView(view).create();
        picDialog.getWindow().setGravity(Gravity.BOTTOM);

        PicDialogListener picClick = new PicDialogListener(picDialog);
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(picClick);
        view.findViewById(R.id.tvPicLocal).setOnClickListener(picClick);
        view.findViewById(R.id.tvUseDefault).setOnClickListener(picClick);
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);

        picDialog.show();
    }

    /**
     * Asks the system crop activity for a 1:1 JPEG of the given size. Because return-data is
     * false, the crop is written to outUri rather than returned in the Intent. The result comes
     * back as requestCode.
     */
    private void cropImageUri(Uri dataUri, Uri outUri, int heightWid, int heightHei, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(dataUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪后的图片尺寸大小
        intent.putExtra("outputX", heightWid);
        intent.putExtra("outputY", heightHei);
        intent.putExtra("scale", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a non-cancelable notice for one second, then launches the crop and closes the notice;
     * the Handler runs this on the main thread.
     */
    private void showPrepareDialog(final Uri dataUri, final Uri outUri) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.real_crowd_details_prepare_crop));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cropImageUri(dataUri, outUri, HEAD_WID, HEAD_HEI, REQUEST_CROP);
                progressDialog.cancel();
            }
        }, 1000);
    }

    /**
     * Keeps both action buttons clickable and styled as active only while the trimmed name is
     * non-empty.
     */
    private class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                mNextStep.setClickable(true);
                mDown.setClickable(true);

                mNextStep.setBackgroundResource(R.drawable.real_add_crowd_seletor);
                mDown.setBackgroundResource(R.drawable.real_add_crowd_seletor);
            } else {
                mNextStep.setClickable(false);
                mDown.setClickable(false);

                mNextStep.setBackgroundResource(R.drawable.add_crowd_activity_btn_canot_click_shape);
                mDown.setBackgroundResource(R.drawable.add_crowd_activity_btn_canot_click_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Performs the upload off the UI thread and reports the outcome as message 1 (success) or 0
     * (failure).
     */
    private class UploadThread extends Thread {
        private RealUploadBean bean;
        private final int success = 1;
        private final int fail = 0;

        public UploadThread(RealUploadBean bean) {
            this.bean = bean;
            // Runs in the constructor, which is called on the main thread before start, so url is
            // ready when readStream builds requests.
            url = bean.getHttpPath() + "UEditorUploadHandler.ashx";
        }

        @Override
        public void run() {
            super.run();
            Message message = new Message();

            // 开始真正的上传
            count = 1;
            boolean b = readStream(bean, bean.getCurrentChunk());
            if (b) {
                message.what = success;
            } else {
                message.what = fail;
            }
            handler.sendMessage(message);

            try {
                sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Created as a field while the thread object is built on the main thread, so it is bound
         * to the main looper and may touch dialogs and views.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case success:
                        if (uploadProDialog.isShowing()) {
                            uploadProDialog.cancel();
                        }
                        // The file name is the UUID plus ".jpg"; it is URI-encoded before being
                        // appended to the server folder path that becomes crowdFace.
                        String encodeFileName = Uri.encode(bean.getFileName());

                        crowdFace = "FriendGroupFace/Attach/" + encodeFileName;

                        RequestOptions glideOptions = new RequestOptions()
                                .placeholder(R.drawable.real_crowd)
                                .error(R.drawable.real_crowd);
                        // The preview loads from the local copy, not from the server, with the
                        // default group icon as placeholder and on error.
                        Glide.with(AddCrowdActivity.this)
                                .load(bean.getLocalPath())
                                .thumbnail(0.1f)
                                .apply(glideOptions)
                                .into(mHead);
                        break;

                    case fail:
                        if (uploadProDialog.isShowing()) {
                            uploadProDialog.cancel();
                        }
                        ToastUtil.toast(AddCrowdActivity.this, bean.getFileName() + "上传失败！");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private class PicDialogListener implements View.OnClickListener {
        private AlertDialog picDialog;

        public PicDialogListener(AlertDialog picDialog) {
            this.picDialog = picDialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Gallery picks return through REQUEST_IMAGE and are cropped in onActivityResult.
            if (id == R.id.tvPicLocal) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE);
            } else if (id == R.id.tvTakePhoto) {
                // The camera opens only after CAMERA permission is granted. The photo is written
                // to CROWD_HEAD so that the REQUEST_IMAGE_CAMERA branch can crop it from there.
                // Both denial branches show the same message.
                RxPermissions rxPermissions = new RxPermissions(AddCrowdActivity.this);
                rxPermissions.requestEach(
                        Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            try {
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri uri = Uri.fromFile(new File(CROWD_HEAD));
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(camera, REQUEST_IMAGE_CAMERA);
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("无法启动相机，请稍后再试");
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            toast("您拒绝了授权，将导致无法使用拍照功能");
                        } else {
                            toast("您拒绝了授权，将导致无法使用拍照功能");
                        }
                    }
                });
            } else if (id == R.id.tvUseDefault) {
                // Choosing the default clears any uploaded face, so group creation sends an empty
                // groupFace.
                crowdFace = "";
                mHead.setImageResource(R.drawable.real_crowd);
            }
            // Every option, including Cancel, closes the menu; the permission result arrives
            // later, after the dialog is gone.
            picDialog.dismiss();
        }
    }

    /**
     * Copies the file byte for byte. It returns false only if an exception is thrown, and a
     * missing source returns true without writing anything.
     */
    protected boolean copyFile(String oldPath, String newPath) {
        boolean isok = true;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024 * 1 + 420];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            isok = false;
        }
        return isok;
    }

    /**
     * Sends the create-group request with the creator's ID, name, description and face, and an
     * empty targetIDs. The ProDialog is created once and then reused on later attempts.
     */
    public void netCreatCrowd(String crowdName, String crowdInfo, String crowdFace) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        ChatManager cm = ChatManager.getInstance();
        String userID = cm.getUserID();
        String[] keyString =
                new String[]{"userID",   "groupName",        "groupDsc",      "groupFace",   "targetIDs"};
        String[] valueString =
                new String[]{userID,    crowdName,     crowdInfo,    crowdFace,  "",};
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/insertFriendGroupInfo";
        RequestParams pm = netUtils.getParams(keyString, valueString);
        netUtils.get(url, pm, this, false, new NetUtils.SimpleNetCallBack() {
            @Override
            public void success(String response) {
                super.success(response);
                if (proDialog != null && proDialog.isShowing()) {
                    proDialog.cancel();
                }
                try {
                    JsonElement result = netUtils.getResult(response);
                    // Status 1 means the group was created: CreateCrowdHandler.exitMove() is
                    // called and this screen closes. 2 reports a duplicate name, 3 reports the
                    // limit given in the message, and anything else, including an unreadable
                    // response, reports a generic failure.
                    int status = result.getAsJsonObject().get("status").getAsInt();
                    if (status == 1) {
                        CreateCrowdHandler.getInstance().exitMove();
                        finish();
                    } else if (status == 2) {
                        toast("新建学友群失败！群名称重复");
                    } else if (status == 3) {
                        toast("新建学友群失败!最多只能创建5个学友群");
                    } else {
                        toast("新建学友群失败!");
                    }

                } catch (Exception e) {
                    toast("新建学友群失败!");
                }
            }

            @Override
            public void fail(int error) {
                // Failures that arrive after the screen has begun finishing are ignored. Otherwise
                // error 100 shows the no-network message, 101 the timeout message, and any other
                // code a general failure.
                if (!isFinishing()) {
                    super.fail(error);
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.cancel();
                    }
                    if (error == 100) {
                        toast(R.string.real_network_no_network);
                    } else if (error == 101) {
                        toast(R.string.real_network_timeout);
                    } else {
                        toast(R.string.real_crowd_member_invite_fail);
                    }
                }
            }
        });
    }

    /**
     * Registers this screen with CreateCrowdHandler in onCreate; onDestroy removes it again, so
     * the handler holds it only while it is alive.
     */
    private void addMovepathActivity() {
        CreateCrowdHandler.getInstance().addActivity(this);
    }

    private void removeMovepathActivity() {
        CreateCrowdHandler.getInstance().removeActivity(this);
    }
}
