/*
 * Lets a user edit a chat group's name, description and face image, then sends the result to the
 * server. The fields are filled from intent extras. Tapping the face row opens a dialog with three
 * choices: gallery, camera or a default server path. Gallery and camera images go through a
 * delayed system crop. The crop result is copied to a UUID-named file and uploaded chunk by chunk
 * on a background thread, and on success crowdFace holds its server-relative path. The confirm
 * button sends crowdFace, or oldHeadUrl if no new face was chosen. The fields count, url,
 * crowdFace and isUploadSuccess are shared between the UI thread and the upload thread.
 */
package com.zenreren.realtime.commumication.crowd.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.realtime.R;
import com.zenreren.realtime.basic.activities.BaseActivity;
import com.zenreren.realtime.chat.beans.RealUploadBean;
import com.zenreren.realtime.chat.utils.FileAccessI;
import com.zenreren.realtime.chat.utils.ReqCallBack;
import com.zenreren.realtime.chat.utils.RequestManager;
import com.zenreren.realtime.chat.utils.UploadObservable;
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

/**
 * 修改群详细页面
 */
public class CompileCrowdDetailActivity extends BaseActivity implements View.OnClickListener {
    private NetUtils netUtils;
    private CircularImageView ciHead;//群头像
    private EditText mCrowdName, mCrowdInfo;//群名字、群简介
    private TextView tvSure;//确定
    private String groupID;
    private int groupType;
    private LinearLayout crowdFaceLL;
    private RequestManager uploadManager;
    /**
     * Request codes that onActivityResult dispatches on: gallery pick, camera capture, and the
     * crop that follows either of them.
     */
    private final int REQUEST_IMAGE = 2;//调用选取照片请求码
    private final int REQUEST_IMAGE_CAMERA = 3;//调用拍照请求码
    private final int REQUEST_CROP = 4;//调用剪切请求码
    /**
     * Directory for head images, created in init if missing. Every cropped image is copied here
     * under its own random UUID name.
     */
    private final String PATH = ChatManager.BASICPATH + "head" + File.separator;//个人头像存储根路径
    /**
     * Single temporary image file reused by every pick. The camera writes here and the crop writes
     * its output here, so each crop result is copied to a separate file before upload.
     */
    private final String CROWD_HEAD = PATH + ".tmp";
    /**
     * Crop output size in pixels, passed to the crop intent as outputX and outputY.
     */
    private final int HEAD_WID = 120;//载头像宽度
    private final int HEAD_HEI = 120;//载头像高度
    /**
     * Chunk size of 20 KiB used to count chunks. readStream uses the same 1024 * 20 figure for its
     * start offset.
     */
    private int mBufSize = 1024 * 20;
    /**
     * Values from the intent. When no new face is chosen, oldHeadUrl is sent back unchanged.
     */
    private String oldName, oldHeadUrl, oldDesc;//初始化显示
    /**
     * Upload endpoint, set by the UploadThread constructor and read by readStream on the upload
     * thread.
     */
    private String url;
    /**
     * 1-based chunk number placed in each upload query. It is reset to 1 at the start of every
     * upload run.
     */
    private long count = 1;
    /**
     * Volatile because the request callback writes it while the upload loop reads it.
     */
    private volatile boolean isUploadSuccess;//文件是否上传成功
    /**
     * Stays null until an upload succeeds or the default face is picked. While it is empty,
     * onClick sends oldHeadUrl instead.
     */
    private String crowdFace;
    private ProDialog proDialog;
    private ProgressDialog uploadProDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compile_crowd_detail_layout);
        // findView must run before init, because init writes text and filters into the views it
        // looks up.
        findView();
        init();
    }

    private void findView() {
        crowdFaceLL = (LinearLayout) findViewById(R.id.crowdFace);
        ciHead = (CircularImageView) findViewById(R.id.ciHead);
        mCrowdName = (EditText) findViewById(R.id.nameEdit);
        mCrowdInfo = (EditText) findViewById(R.id.descEdit);
        tvSure = (TextView) findViewById(R.id.tvSure);
        crowdFaceLL.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void init() {
        setLeftEvent(this);
        setCenterTitle("修改群名片");
        //创建未有保存目录
        File f = new File(PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        oldName = getIntent().getStringExtra("CrowdName");
        oldHeadUrl = getIntent().getStringExtra("CrowdHead");
        oldDesc = getIntent().getStringExtra("CrowdDesc");
        // The group type defaults to 7 when the caller passes no CrowdType extra. It is sent to
        // the server as a string.
        groupType = getIntent().getIntExtra("CrowdType", 7);
        groupID = getIntent().getStringExtra("CrowdID");
        uploadManager = RequestManager.getInstance(this);
        netUtils = new NetUtils();
        // The filters run in array order. First the name is capped at 20 characters, then each
        // inserted chunk is checked. If any character is not a letter, a digit, or an ASCII or
        // full-width parenthesis, the whole insertion is dropped by returning "" and the rule
        // toast is shown. Returning null keeps the input as typed. For example, pasting "ab-c"
        // inserts nothing.
        mCrowdName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) &&
                            !Character.toString(source.charAt(i)).equals("(") && !Character.toString(source.charAt(i)).equals(")") &&
                            !Character.toString(source.charAt(i)).equals("（") && !Character.toString(source.charAt(i)).equals("）")) {
                        CompileCrowdDetailActivity.this.toast(R.string.real_add_crowd_name_rule);
                        return "";
                    }
                }
                return null;
            }
        }});
        // setText passes through the filters above. A stored name containing any other character,
        // such as a space, comes out empty and shows the rule toast.
        mCrowdName.setText(oldName);
        if (!TextUtils.isEmpty(oldDesc) && oldDesc != null) {
            mCrowdInfo.setText(oldDesc);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.real_crowd);
        options.error(R.drawable.real_crowd);
        // Glide shows a 10% thumbnail first. The default crowd drawable appears while loading and
        // whenever the load fails, for example when oldHeadUrl is null.
        Glide.with(this).load(oldHeadUrl).thumbnail(0.1f).apply(options).into(ciHead);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The action-bar back view closes the screen without sending anything.
        if (id == R.id.ivActionBarLeft) {
            finish();
        } else if (id == R.id.crowdFace) {//设置头像
            showPicDialog();
        } else if (id == R.id.tvSure) {
            String crowdName = mCrowdName.getText().toString();
            String crowdInfo = mCrowdInfo.getText().toString();
            // A name that is empty or only whitespace is rejected before any request. The
            // untrimmed text is what gets sent.
            if (TextUtils.isEmpty(crowdName.trim()) || crowdName.trim().equals("")) {
                toast(R.string.real_add_crowd_no_name);
            } else {
                if (TextUtils.isEmpty(crowdFace) || crowdFace == null) {
                    netCompileCrowd(crowdName, oldHeadUrl, crowdInfo);
                } else {
                    netCompileCrowd(crowdName, crowdFace, crowdInfo);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery result needs non-null data for its content URI. The crop output is directed to
        // CROWD_HEAD.
        if (requestCode == REQUEST_IMAGE && data != null) {//选择图库获取
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                Uri outUri = Uri.fromFile(new File(CROWD_HEAD));
                showPrepareDialog(uri, outUri);
            }
        } else if (requestCode == REQUEST_IMAGE_CAMERA && resultCode == Activity.RESULT_OK) {//通过相机获取图片
            // The camera already wrote to CROWD_HEAD through EXTRA_OUTPUT, so the same file is
            // both crop input and crop output.
            Uri uri = Uri.fromFile(new File(CROWD_HEAD));
            showPrepareDialog(uri, uri);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The UUID serves twice: as the new file name and as the upload guid.
            final UUID uuid = UUID.randomUUID();
            String newPath = PATH + uuid + ".jpg";
            if (CROWD_HEAD != null && copyFile(CROWD_HEAD, newPath)) {
                ImageUtil.decodeBitmapFromResource(newPath);
                File f = new File(newPath);
                long fileSize = f.length();
                // Ceiling division into 20 KiB chunks. For example, 45,000 bytes is 2 full chunks
                // of 20,480 plus 4,040 bytes, giving 3 chunks. 40,960 bytes gives exactly 2.
                long chunks = fileSize % mBufSize == 0 ? fileSize / mBufSize : fileSize / mBufSize + 1;
                RealUploadBean bean = createUploadBean(newPath, uuid.toString(), f.getName(), "jpg", fileSize, chunks, 4);
                uploadProDialog = new ProgressDialog(this);
                uploadProDialog.setMessage(getString(R.string.real_crowd_details_upload_head));
                uploadProDialog.setCancelable(false);
                // The dialog cannot be cancelled by the user. Only the upload thread's handler
                // closes it, on success or on failure.
                uploadProDialog.show();
                new UploadThread(bean).start();
            } else {
                toast(R.string.real_crowd_details_upfail);
            }
        }
    }

    /**
     * Runs readStream off the UI thread and reports the single true or false result through its
     * handler.
     */
    private class UploadThread extends Thread {
        private RealUploadBean bean;
        private final int success = 1;
        private final int fail = 0;

        public UploadThread(RealUploadBean bean) {
            this.bean = bean;
            // Sets the outer url field, so it must run before readStream reads url. Constructing
            // the thread in onActivityResult ensures this.
            url = bean.getHttpPath() + "UEditorUploadHandler.ashx";
        }

        /**
         * Created when the thread object is built on the main thread in onActivityResult. It is
         * therefore bound to the main looper, and handleMessage can touch views and dialogs.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case success://上传成功
                        if (uploadProDialog.isShowing()) {
                            uploadProDialog.cancel();
                        }
                        String s = Uri.encode(bean.getFileName());
                        // Server-relative face path. For example, the file "1a2b.jpg" becomes
                        // "FriendGroupFace/Attach/1a2b.jpg"; Uri.encode escapes any reserved
                        // characters in the name.
                        crowdFace = "FriendGroupFace/Attach/" + s;
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.real_crowd);
                        options.error(R.drawable.real_crowd);
                        // The preview loads the local copy, not the server path, so it appears
                        // without another download.
                        Glide.with(CompileCrowdDetailActivity.this).load(bean.getLocalPath()).thumbnail(0.1f).apply(options).into(ciHead);
                        break;
                    case fail:
                        if (uploadProDialog.isShowing()) {
                            uploadProDialog.cancel();
                        }
                        ToastUtil.toast(CompileCrowdDetailActivity.this, bean.getFileName() + "上传失败！");
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            count = 1;
            // A new bean starts at chunk 0, so reading begins at byte offset 0.
            boolean result = readStream(bean, bean.getCurrentChunk());
            if (result) {
                msg.what = success;
            } else {
                msg.what = fail;
            }
            handler.sendMessage(msg);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the file from the start offset and sends one chunk per request. After each request it
     * spins until the callback sets uploadDown. On success it advances by the bytes actually read;
     * on the first failed chunk it returns false. It returns true once the offset reaches the file
     * length, so an empty file returns true without sending a request. An IOException from
     * FileAccessI also yields false.
     */
    private boolean readStream(final RealUploadBean bean, long currentChunk) {
        try {
            FileAccessI fileAccessI = new FileAccessI(bean.getLocalPath(), 0L);
            // Byte offset of the starting chunk. For example, chunk 2 starts at 2 * 20 * 1024 =
            // 40,960.
            Long nStartPos = 1024L * currentChunk * 20;
            Long length = fileAccessI.getFileLength();
            int mBufferSize = 1024 * 20;
            byte[] bytes = new byte[mBufferSize];
            for (Long nStart = nStartPos; nStart < length; ) {
                // Both flags are reset before each request, so the wait below covers only this
                // chunk's reply.
                bean.setUploadDown(false);
                isUploadSuccess = true;
                FileAccessI.Detail detail = fileAccessI.getContent(nStart);
                int nRead = detail.length;
                byte[] buffer = detail.b;
                String diskName = "FriendGroupFace";
                // Each chunk gets its own query string carrying the current 1-based count.
                String paramsString = createParamsString(bean, count, url, diskName);
                uploadManager.upLoadFile(paramsString, buffer, nRead, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // A server reply of "1" means the chunk was accepted. Any other
                            // number, or a non-numeric reply that makes valueOf throw, counts as
                            // failure.
                            Integer key = Integer.valueOf(result);
                            if (key == 1) {//上传成功
                                isUploadSuccess = true;
                            } else {
                                isUploadSuccess = false;
                            }
                        } catch (Exception e) {
                            isUploadSuccess = false;
                        }
                        bean.setUploadDown(true);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        isUploadSuccess = false;
                        bean.setUploadDown(true);
                    }
                });
                // Keeps exactly one chunk in flight: the loop cannot read the next chunk until the
                // callback sets uploadDown.
                while (!bean.isUploadDown()) {//阻塞，单线程上传
                }
                if (isUploadSuccess) {//如果返回true表示当前块上传成功，开始上传下一块
                    // Advancing by nRead rather than by the buffer size keeps the last, shorter
                    // chunk from overshooting the file length.
                    nStart += nRead;
                    nStart = Long.valueOf(nStart);
                    // The count is capped at the chunk total, so the query never reports a chunk
                    // number above chunks.
                    if (count < bean.getChunks()) {
                        count++;
                    }
                } else {//返回false就不再上传，直接退出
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
     * Builds the upload GET URL. For example, count 2 with 3 chunks yields
     * "...&chunk=2&chunks=3&diskName=FriendGroupFace". The userID parameter is sent empty.
     */
    private String createParamsString(RealUploadBean bean, long count, String url, String diskName) {
        String guid = bean.getGuid();
        String suffix = bean.getSuffix();
        long chunks = bean.getChunks();
        StringBuffer buffer = new StringBuffer();
        buffer.append(url + "?userID=&method=doUpload_Mobile&guid=" + guid + "&suffix=" + suffix + "&chunk=" +
                String.valueOf(count) + "&chunks=" + String.valueOf(chunks) + "&diskName=" + diskName);
        return buffer.toString();
    }

    /**
     * Produces a bean in its initial state: chunk 0, not yet done, original file state. The server
     * base address it stores becomes the prefix of url in UploadThread.
     */
    private RealUploadBean createUploadBean(String path, String guid, String name, String suffix, long length, long chunks, int fileType) {
        RealUploadBean bean = new RealUploadBean();
        bean.setUserID(ChatManager.getInstance().getUserID().toLowerCase());
        bean.setLocalPath(path);
        bean.setFileName(name);
        bean.setSuffix(suffix);
        bean.setFileSize(length);
        bean.setFileType(fileType);
        bean.setGuid(guid);
        bean.setChunks(chunks);
        bean.setHttpPath(ChatManager.getInstance().getHttpAddress());
        bean.setFileState(UploadObservable.STATE_ORIGINAL);
        bean.setCurrentChunk(0L);
        bean.setUploadDown(false);
        return bean;
    }

    /**
     * One bottom-anchored dialog with four options, all handled by a single listener that holds
     * the dialog so it can dismiss it.
     */
    private void showPicDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.real_crowd_operate_menu_layout, null);
        AlertDialog picDialog = new AlertDialog.Builder(this).setView(view).create();
        picDialog.getWindow().setGravity(Gravity.BOTTOM);
        PicDialogListener picClick = new PicDialogListener(picDialog);
        view.findViewById(R.id.tvTakePhoto).setOnClickListener(picClick);
        view.findViewById(R.id.tvPicLocal).setOnClickListener(picClick);
        view.findViewById(R.id.tvUseDefault).setOnClickListener(picClick);//用默认头像
        view.findViewById(R.id.tvCancel).setOnClickListener(picClick);
        picDialog.show();
    }

    /**
     * Every option, including cancel, dismisses the dialog after its own action.
     */
    private class PicDialogListener implements View.OnClickListener {

        private AlertDialog picDialog;

        public PicDialogListener(AlertDialog picDialog) {
            this.picDialog = picDialog;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvPicLocal) {//选择本地
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_IMAGE);
            } else if (id == R.id.tvTakePhoto) {//拍照
                // The camera is launched only after CAMERA permission is granted. Both denial
                // branches show the same message.
                RxPermissions rxPermissions = new RxPermissions(CompileCrowdDetailActivity.this);
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    try {
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        Uri uri = Uri.fromFile(new File(CROWD_HEAD));
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAMERA);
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
                // The default face is a fixed server path, so no upload is needed. The preview is
                // reset to the local default drawable.
                crowdFace = "GroupInfo/Photo/Default/GroupFace.png";
                ciHead.setImageResource(R.drawable.real_crowd);
            }
            picDialog.dismiss();
        }
    }

    /**
     * Asks the system crop activity for a square image of outputX by outputY. The result is
     * written as JPEG to outUri instead of being returned in the intent, and it comes back to
     * onActivityResult under requestCode.
     */
    private void cropImageUri(Uri dataUri, Uri outUri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(dataUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);//保存为本地路径
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a non-cancellable progress dialog, then launches the crop 1000 ms later on a
     * main-thread Handler. The dialog is closed right after the crop intent is started.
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
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    protected boolean copyFile(String oldPath, String newPath) {
        // Copies in 1444-byte reads and returns false only when an exception is thrown. The byte
        // total is accumulated but not returned.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reuses a single ProDialog across presses. Sends all six fields as GET parameters to
     * friendgroup/updateFriendGroupInfo, with groupFace being either the old head URL, an uploaded
     * path or the default path.
     */
    private void netCompileCrowd(String groupName, String groupFace, String groupDesc) {
        if (proDialog == null) {
            proDialog = ProDialog.show(this);
        } else {
            proDialog.show();
        }
        ChatManager cm = ChatManager.getInstance();
        String userID = cm.getUserID();
        String url = ChatManager.getInstance().getConverAddress() + "friendgroup/updateFriendGroupInfo";
        String[] key = {"userID", "groupID", "groupType", "groupName", "groupFace", "groupDesc"};
        String[] value = {userID, groupID, groupType + "", groupName, groupFace, groupDesc};
        RequestParams pm = netUtils.getParams(key, value);
        netUtils.get(url, pm, this, false,
                new NetUtils.SimpleNetCallBack() {

                    public void success(String string) {
                        super.success(string);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        // A status of 1 closes the screen, and -2 means the name is already taken
                        // and leaves the form open. Any other status, or an empty response, falls
                        // through to the generic failure toast.
                        if (!TextUtils.isEmpty(string) && string != null) {
                            JsonElement result = netUtils.getResult(string);
                            JsonObject asJsonObject = result.getAsJsonObject();
                            JsonElement status = asJsonObject.get("status");
                            int stateNum = status.getAsInt();
                            if (1 == stateNum) {
                                toast("群名片修改成功！");
                                finish();
                                return;
                            } else if (-2 == stateNum) {
                                toast("群名称重复了！");
                                return;
                            }
                        }
                        toast("群名片修失败！请稍后再试");
                    }

                    public void fail(int error) {
                        super.fail(error);
                        if (proDialog != null && proDialog.isShowing()) {
                            proDialog.cancel();
                        }
                        // Error codes 100 and 101 get their own network messages. Any other code
                        // gets the generic failure text.
                        if (error == 100) {
                            toast(R.string.real_network_no_network);
                        } else if (error == 101) {
                            toast(R.string.real_network_timeout);
                        } else {
                            toast("群名片修失败！请稍后再试");
                        }
                    }
                });

    }
}
