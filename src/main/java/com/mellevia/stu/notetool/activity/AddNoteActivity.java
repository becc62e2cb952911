/*
 * Activity for writing a note. It collects a title and rich text, lets the user insert pictures
 * from the camera or the gallery, picks a subject from a list fetched from the server, toggles the
 * key-point flag and posts the result. Each picture is scaled, uploaded, and kept in the EditText
 * as its img tag covered by an image span. On save, the text is escaped, turned into HTML and sent
 * to addNote. Default values come from ConstrantManager's static fields. Uploads and saves report
 * back on the UI thread, and EventBus carries finish and refresh signals. The protected fields and
 * the hooks initNote, operateFlag, showSubject and onSaved can be overridden to prefill the screen
 * or change the operation.
 */
package com.mellevia.stu.notetool.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.LoadDialog;
import com.mellevia.stu.notetool.View.MyImageSpan;
import com.mellevia.stu.notetool.View.PopupWindowList;
import com.mellevia.stu.notetool.model.MySubjectBean;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;
import com.mellevia.stu.notetool.model.NotifyToRefreshNoteEvent;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.intercepter.MyRequestHeaderInterceptory;
import com.mellevia.stu.notetool.network.intercepter.NetworkTransformer;
import com.mellevia.stu.notetool.network.intercepter.RequestEncryptInterceptor;
import com.mellevia.stu.notetool.network.intercepter.RequestHeaderInterceptor;
import com.mellevia.stu.notetool.network.postbody.GetNoteSubjectPostBody;
import com.mellevia.stu.notetool.network.postbody.NotePostBody;
import com.mellevia.stu.notetool.network.response.MySubjectResponse;
import com.mellevia.stu.notetool.network.response.OperateNoteResponse;
import com.mellevia.stu.notetool.utils.ActivityCollectorUtils;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.EditTextUtil;
import com.mellevia.stu.notetool.utils.Global;
import com.mellevia.stu.notetool.utils.HtmlUtil;
import com.mellevia.stu.notetool.utils.ImageUtils;
import com.mellevia.stu.notetool.utils.LocalOpen;
import com.mellevia.stu.notetool.utils.LookPicture;
import com.mellevia.stu.notetool.utils.ScreenUtil;
import com.mellevia.stu.notetool.utils.TextViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Writes a new note: title, text with pictures (taken or picked, uploaded to UPLOAD_URL and kept
 * in the text as &lt;img src="..."/&gt;), subject and key point; saved with OperateNote. A saved
 * note makes the list reload. EditNoteActivity edits an existing note with the same screen.
 */
public class AddNoteActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * LocalOpen.openCamera starts the camera with this request code.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 2;

    /**
     * Values sent as OperateFlag in the save request; this class sends OPERATE_ADD through
     * operateFlag().
     */
    protected static final int OPERATE_ADD = 1;
    protected static final int OPERATE_EDIT = 2;

    protected TextView tv_head_title;
    protected TextView tv_subject;
    protected ImageView iv_key_point;
    protected EditText et_title;
    protected EditText et_content;
    protected LoadDialog mLoadDialog;

    /**
     * Stays empty for a new note and is sent as NoteID.
     */
    protected String noteID = "";
    protected String systemID;
    protected String systemName;
    protected String subjectID;
    protected String subjectName;
    protected String resourceID;
    protected String resourceName;
    protected String materialID;
    protected int materialIndex;
    /**
     * 1 marks the note as a key point and 0 does not; a tap on ll_key_point switches it.
     */
    protected int isKeyPoint;

    /**
     * Folder for camera output and for the scaled copies made for upload; the copies are named
     * "upload_..." so newestPhoto skips them.
     */
    private File photoDir;
    /**
     * Subjects from the server without the "All" entry; the popup's item positions index this
     * list.
     */
    private final List<MySubjectBean> subjectList = new ArrayList<>();
    /**
     * Holds the subject request's subscription so onDestroy can cancel it.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private PopupWindowList mSubjectPopup;
    /**
     * Built on first use by getUploadClient and reused for every upload.
     */
    private OkHttpClient uploadClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ActivityCollectorUtils.addActivity(this);
        // Uses the internal cache when getExternalCacheDir returns null.
        photoDir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "notetool_photo");
        // Views must be found before initNote and the show methods run, because those write into
        // tv_subject and iv_key_point; initNote must come before showSubject, which reads
        // subjectName.
        findViews();
        initNote();
        showSubject();
        showKeyPoint();
        getSubjectList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyFinish(NotifyFinishEvent event) {
        // Only a finish sign of 1 closes this screen.
        if (event.getFinishSigin() == 1) {
            finish();
        }
    }

    private void findViews() {
        tv_head_title = (TextView) findViewById(R.id.tv_note_head_title);
        tv_subject = (TextView) findViewById(R.id.tv_note_subject);
        iv_key_point = (ImageView) findViewById(R.id.iv_key_point);
        et_title = (EditText) findViewById(R.id.et_note_title);
        et_content = (EditText) findViewById(R.id.et_note_content);
        findViewById(R.id.ll_left_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.ll_key_point).setOnClickListener(this);
        findViewById(R.id.tv_note_camera).setOnClickListener(this);
        findViewById(R.id.tv_note_picture).setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        et_content.setOnClickListener(this);
        EditTextUtil.setEditTextInputSpace(this, et_title, 0);
        EditTextUtil.setEditTextInputSpace(this, et_content, 1);
        // The dialog cannot be cancelled by the user; its message is changed for each upload and
        // save.
        mLoadDialog = new LoadDialog.Builder(this).setMsg("保存中..").setCancelable(false).build();
    }

    /**
     * A new note belongs to the tool's system and resource and to the subject the list shows.
     */
    protected void initNote() {
        // Values are copied from ConstrantManager when the screen is created, so the note keeps
        // them even if those static fields change later; materialIndex starts at 0 and the note
        // starts as not a key point.
        systemID = ConstrantManager.fixSystemid;
        systemName = ConstrantManager.fixSystemName;
        subjectID = ConstrantManager.currentNoteSubjectID;
        subjectName = ConstrantManager.currnetNoteSubject;
        resourceID = ConstrantManager.currentResourceID;
        resourceName = ConstrantManager.currentResourceName;
        materialID = ConstrantManager.MaterialID;
        materialIndex = 0;
        isKeyPoint = 0;
    }

    protected int operateFlag() {
        return OPERATE_ADD;
    }

    protected void showSubject() {
        // A null subject shows an empty label instead of the text "null".
        tv_subject.setText(getString(R.string.notes_subject_label, subjectName == null ? "" : subjectName));
    }

    protected void showKeyPoint() {
        iv_key_point.setBackgroundResource(isKeyPoint == 1 ? R.mipmap.notetool_highlight_star
                : R.mipmap.notetool_highlight_star_unselet);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_left_back) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.ll_key_point) {
            // Switches between 1 and 0 and redraws the star.
            isKeyPoint = isKeyPoint == 1 ? 0 : 1;
            showKeyPoint();
        } else if (id == R.id.tv_note_subject) {
            showSubjectPopup();
        } else if (id == R.id.tv_note_camera) {
            // The picture limit is checked before the camera or the gallery opens.
            if (canAddImage()) {
                // The camera writes into photoDir, so the folder has to exist first.
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                LocalOpen.openCamera(this, photoDir, photoDir.getAbsolutePath());
            }
        } else if (id == R.id.tv_note_picture) {
            if (canAddImage()) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        } else if (id == R.id.et_note_content) {
            // A tap in the text opens the pictures when the cursor lands on one.
            openImageAtCursor();
        }
    }

    /**
     * The subjects of GetSubjectInfo, for the subject choice. A subject fixed by the caller of the
     * tool cannot be changed.
     */
    private void getSubjectList() {
        // When fixNoteSubjectID is not "All", no request is made and subjectList stays empty, so
        // showSubjectPopup never opens and the subject cannot change.
        if (!"All".equals(ConstrantManager.fixNoteSubjectID)) {
            return;
        }
        GetNoteSubjectPostBody body = new GetNoteSubjectPostBody();
        body.setBackUpOne("");
        body.setBackUpTwo("");
        body.setSecretKey("");
        body.setSchoolID(ConstrantManager.childSchoolID);
        body.setToken(ConstrantManager.Token);
        body.setUserID(ConstrantManager.childUserID);
        body.setUserType(ConstrantManager.userType);
        mDisposables.add(SafeApiManager.getTestApi(3).getNoteSubjectList(body)
                .compose(NetworkTransformer.<MySubjectResponse>commonSchedulers())
                .subscribeWith(new ResourceObserver<MySubjectResponse>() {
                    @Override
                    public void onNext(MySubjectResponse response) {
                        // The list is refilled on each reply, and the "All" entry is dropped so it
                        // cannot be picked as the note's subject.
                        subjectList.clear();
                        if (response.Result != null) {
                            for (MySubjectBean bean : response.Result) {
                                if (!"All".equals(bean.getSubjectID())) {
                                    subjectList.add(bean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps its earlier contents, which are empty the
                        // first time, so the popup does not open.
                        TextViewUtils.showToast(AddNoteActivity.this, 0, "获取学科列表失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void showSubjectPopup() {
        // Nothing opens until a subject list has arrived.
        if (subjectList.isEmpty()) {
            return;
        }
        // Names are added in subjectList order, so the clicked position maps back to the same
        // bean.
        List<String> names = new ArrayList<>();
        for (MySubjectBean bean : subjectList) {
            names.add(bean.getSubjectName());
        }
        // One popup is kept and reused; its data and listener are reset on every opening.
        if (mSubjectPopup == null) {
            mSubjectPopup = new PopupWindowList(this);
        }
        mSubjectPopup.setAnchorView(tv_subject);
        mSubjectPopup.setItemData(names);
        mSubjectPopup.setModal(true);
        mSubjectPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subjectID = subjectList.get(position).getSubjectID();
                subjectName = subjectList.get(position).getSubjectName();
                showSubject();
                mSubjectPopup.hide();
            }
        });
        mSubjectPopup.show();
    }

    private boolean canAddImage() {
        // Counts the img tags already in the text. If MAX_IMG were 3 and three tags were present,
        // a fourth insert would be refused.
        if (getImageUrls().size() >= ConstrantManager.MAX_IMG) {
            TextViewUtils.showToast(this, 1, "最多只能插入" + ConstrantManager.MAX_IMG + "张图片！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera or gallery result is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Nothing is read from the camera's result; the picture is taken to be the newest one
            // in photoDir.
            path = newestPhoto();
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        // A missing path or a file that no longer exists ends with a failure toast and no upload.
        if (path == null || !new File(path).exists()) {
            TextViewUtils.showToast(this, 0, "获取图片失败！");
            return;
        }
        uploadImage(path);
    }

    /**
     * The picture the camera just wrote: the newest one in the photo folder.
     */
    private String newestPhoto() {
        // Picks the .jpg with the latest lastModified, skipping the upload copies; an empty or
        // unreadable folder gives null.
        File[] files = photoDir.listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".jpg") && !f.getName().startsWith("upload_")
                        && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }

    private String pathOf(Uri uri) {
        // A file URI already holds the path; any other URI is looked up through the content
        // resolver's DATA column. A failed query or an empty result gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Scales the picture down, uploads it (multipart part "file") and puts it into the text at the
     * cursor; the reply's Result is the picture's address.
     */
    private void uploadImage(final String path) {
        // The dialog is shown before the blocking decode, save and network work that follows.
        mLoadDialog.setMsg("图片上传中..");
        mLoadDialog.show();
        Global.submit(new Runnable() {
            @Override
            public void run() {
                String url = null;
                Bitmap bitmap = null;
                try {
                    bitmap = ImageUtils.decodeScaled(path, 1280);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                    // The scaled picture is written to photoDir as a JPEG under an "upload_" name,
                    // and that copy is what gets uploaded.
                    File upload = ImageUtils.saveJpeg(bitmap, new File(photoDir, "upload_" + System.currentTimeMillis() + ".jpg"));
                    // Multipart form with the user's ID and the picture under the part name
                    // "file".
                    RequestBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("UserID", ConstrantManager.childUserID)
                            .addFormDataPart("file", upload.getName(),
                                    RequestBody.create(MediaType.parse("image/jpeg"), upload))
                            .build();
                    Request request = new Request.Builder().url(ConstrantManager.UPLOAD_URL).post(body).build();
                    Response response = getUploadClient().newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            OperateNoteResponse result = new Gson().fromJson(response.body().string(), OperateNoteResponse.class);
                            // An ErrorCode ending in "00" counts as success, the same rule
                            // postNote applies; every other reply leaves url null.
                            if (result != null && result.ErrorCode != null && result.ErrorCode.endsWith("00")) {
                                url = result.Result;
                            }
                        }
                    } finally {
                        // The response is closed in finally, so it is released even when reading
                        // or parsing the body throws.
                        response.close();
                    }
                    upload.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String imageUrl = url;
                final Bitmap image = bitmap;
                // The dialog and the EditText are touched only inside this Runnable, which goes
                // through Global.runOnUiThread.
                Global.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadDialog.dismiss();
                        // A null or empty address, or no decoded bitmap, counts as a failed
                        // upload.
                        if (imageUrl == null || imageUrl.equals("") || image == null) {
                            TextViewUtils.showToast(AddNoteActivity.this, 0, "图片上传失败！");
                        } else {
                            insertImage(imageUrl, image);
                        }
                    }
                });
            }
        });
    }

    private OkHttpClient getUploadClient() {
        if (uploadClient == null) {
            // Connecting may take up to 10 seconds, and reading and writing up to 30 seconds each.
            uploadClient = new OkHttpClient.Builder()
                    .addInterceptor(new RequestHeaderInterceptor())
                    .addInterceptor(new RequestEncryptInterceptor())
                    .addInterceptor(new MyRequestHeaderInterceptory())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return uploadClient;
    }

    private void insertImage(String url, Bitmap bitmap) {
        // The span covers the whole tag, so the tag text stays in the Editable for getImageUrls,
        // the empty check and the HTML, while the screen shows the picture in its place.
        String tag = imageTag(url);
        SpannableString ss = new SpannableString(tag);
        ss.setSpan(new MyImageSpan(this, fitWidth(bitmap)), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = et_content.getText();
        // With no cursor the picture goes at the end. A 40-character tag inserted at 10 puts the
        // newline at 50 and the cursor at 51.
        int start = et_content.getSelectionStart();
        if (start < 0) {
            start = editable.length();
        }
        editable.insert(start, ss);
        editable.insert(start + tag.length(), "\n");
        et_content.setSelection(start + tag.length() + 1);
    }

    /**
     * The save check's regex and HtmlUtil.getImageSrcFromText both read pictures back from this
     * tag format.
     */
    protected static String imageTag(String url) {
        return "<img src=\"" + url + "\"/>";
    }

    /**
     * The picture scaled to the width of the text box.
     */
    protected Bitmap fitWidth(Bitmap bitmap) {
        // Inner width of the text box; before layout it is 0, so the screen width less 16dp on
        // each side is used.
        int width = et_content.getWidth() - et_content.getPaddingLeft() - et_content.getPaddingRight();
        if (width <= 0) {
            width = ScreenUtil.getScreenWidth(this) - 2 * TextViewUtils.dip2px(this, 16);
        }
        // Pictures are never enlarged, only shrunk.
        if (bitmap.getWidth() <= width) {
            return bitmap;
        }
        // Height keeps the aspect ratio: 2000×1500 at width 1000 becomes 1000×750. The minimum of
        // 1 covers very flat pictures, where 4000×1 would otherwise give 0.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The addresses of the pictures in the text, in order.
     */
    protected ArrayList<String> getImageUrls() {
        return HtmlUtil.getImageSrcFromText(et_content.getText().toString());
    }

    /**
     * A tap on a picture shows the note's pictures.
     */
    private void openImageAtCursor() {
        Editable editable = et_content.getText();
        int cursor = et_content.getSelectionStart();
        // The cursor matches a picture when it lies from the span's start up to and including its
        // end, so a cursor just after the picture also opens it.
        ImageSpan[] spans = editable.getSpans(0, editable.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (cursor >= start && cursor <= end) {
                ArrayList<String> urls = getImageUrls();
                // The tapped tag's address is looked up in the full list to open the viewer at
                // that picture; if it is not found, indexOf gives -1 and the viewer starts at 0.
                String url = HtmlUtil.getImageSrcFromText(editable.subSequence(start, end).toString()).get(0);
                LookPicture.look(urls, Math.max(0, urls.indexOf(url)), this, null);
                return;
            }
        }
    }

    /**
     * Refuses a note without text and pictures; otherwise turns the text into HTML (bold,
     * underline, pictures, line breaks) and saves it.
     */
    private void save() {
        final String title = et_title.getText().toString().trim();
        Editable content = et_content.getText();
        boolean hasImage = content.getSpans(0, content.length(), ImageSpan.class).length > 0;
        // Text with the img tags removed. A note holding only spaces and one picture passes, while
        // spaces alone are refused.
        String text = content.toString().replaceAll("<img\\s[^>]*/>", "").trim();
        if (text.equals("") && !hasImage) {
            TextViewUtils.showToast(this, 1, "笔记内容不能为空！");
            return;
        }
        mLoadDialog.setMsg("保存中..");
        mLoadDialog.show();
        // Escaping comes first so that typed <, > and & do not become markup in the HTML; picture
        // tags are left as they are.
        EditTextUtil.convertSpannedToRichText(escapeText(content), new EditTextUtil.AsyncCallback() {
            @Override
            public void onCompleted(final String html) {
                Global.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Newlines become <br/> after the conversion, and postNote is called
                        // through Global.runOnUiThread.
                        postNote(title, html.replace("\n", "<br/>"));
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The text with &amp;, &lt; and &gt; written as entities, except inside the picture tags.
     */
    private Spanned escapeText(Spanned content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        ImageSpan[] spans = sb.getSpans(0, sb.length(), ImageSpan.class);
        // Walks backwards so that the longer entity text does not move characters not yet visited;
        // for example, "a<b" becomes "a&lt;b".
        for (int i = sb.length() - 1; i >= 0; i--) {
            char c = sb.charAt(i);
            if (c != '&' && c != '<' && c != '>') {
                continue;
            }
            boolean inImage = false;
            for (ImageSpan span : spans) {
                // A character inside an image span, from its start up to but not including its
                // end, belongs to a picture tag and is kept.
                if (i >= sb.getSpanStart(span) && i < sb.getSpanEnd(span)) {
                    inImage = true;
                    break;
                }
            }
            if (!inImage) {
                sb.replace(i, i + 1, c == '&' ? "&amp;" : c == '<' ? "&lt;" : "&gt;");
            }
        }
        return sb;
    }

    private void postNote(String title, String html) {
        NotePostBody body = new NotePostBody();
        body.setSchoolID(ConstrantManager.childSchoolID);
        body.setUserID(ConstrantManager.childUserID);
        body.setUserName(ConstrantManager.childUserName);
        // noteID stays empty unless a subclass sets it.
        body.setNoteID(noteID);
        body.setNoteTitle(title);
        body.setNoteContent(html);
        body.setSystemID(systemID);
        body.setSystemName(systemName);
        body.setSubjectID(subjectID);
        body.setSubjectName(subjectName);
        body.setResourceID(resourceID);
        body.setResourceName(resourceName);
        body.setMaterialID(materialID);
        body.setMaterialIndex(materialIndex);
        body.setIsKeyPoint(isKeyPoint);
        // The flag comes from operateFlag, which a subclass can override.
        body.setOperateFlag(operateFlag());
        SafeApiManager.getTestApi(3).addNote(body)
                .compose(NetworkTransformer.<OperateNoteResponse>commonSchedulers())
                .subscribe(new ResourceObserver<OperateNoteResponse>() {
                    @Override
                    public void onNext(OperateNoteResponse response) {
                        mLoadDialog.dismiss();
                        // An ErrorCode ending in "00" means saved; otherwise the server's Reason
                        // is shown, or a generic message when Reason is null or empty.
                        if (response.ErrorCode != null && response.ErrorCode.endsWith("00")) {
                            TextViewUtils.showToast(AddNoteActivity.this, 2, "保存成功！");
                            onSaved();
                        } else {
                            TextViewUtils.showToast(AddNoteActivity.this, 0,
                                    response.Reason == null || response.Reason.equals("") ? "保存失败！" : response.Reason);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors close the dialog and show a network message.
                        mLoadDialog.dismiss();
                        TextViewUtils.showToast(AddNoteActivity.this, 0, "保存失败，请检查网络！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The list reloads and shows the saved note first.
     */
    protected void onSaved() {
        // The refresh event carries 1, and the screen closes right after.
        EventBus.getDefault().post(new NotifyToRefreshNoteEvent(1));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing cancels a pending subject request; dismissing the dialog here keeps it from
        // outliving the window.
        mDisposables.clear();
        mLoadDialog.dismiss();
        ActivityCollectorUtils.removeActivity(this);
        EventBus.getDefault().unregister(this);
    }
}
