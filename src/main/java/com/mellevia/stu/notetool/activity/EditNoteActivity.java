/*
 * Shows a note from the list at once, then asks the server for its current version and redraws the
 * screen with it. Each <img> in the note's HTML stays in the editable text as its tag text,
 * covered first by a shared placeholder picture and then by the loaded bitmap. The parent class
 * supplies the boxes, the note fields, the tag text and the fitting; this class fills the fields,
 * reports the edit flag and answers a finished save.
 */
package com.mellevia.stu.notetool.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.MyImageSpan;
import com.mellevia.stu.notetool.model.NoteBean;
import com.mellevia.stu.notetool.model.NotifyFinishEvent;
import com.mellevia.stu.notetool.model.NotifyToRefreshNoteEvent;
import com.mellevia.stu.notetool.network.api.SafeApiManager;
import com.mellevia.stu.notetool.network.intercepter.NetworkTransformer;
import com.mellevia.stu.notetool.network.postbody.NoteIDPostBody;
import com.mellevia.stu.notetool.network.response.ApiResponse;
import com.mellevia.stu.notetool.network.response.NoteDetailBean;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.CustomHtml;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.ResourceObserver;

/**
 * Opens a note of the list or of a search (extra "NoteBean", "IsFromSearch") for reading and
 * changing; its pictures load into the text and open full screen when tapped. Saving sends
 * OperateNote with flag 2; saving from a search also closes the search screen.
 */
public class EditNoteActivity extends AddNoteActivity {

    /**
     * Read once from the "IsFromSearch" extra and false when it is absent; only onSaved reads it.
     */
    private boolean isFromSearch;

    /**
     * Decoded the first time getPlaceholder is called, then shared by every placeholder span of
     * both showNote passes.
     */
    private Bitmap placeholder;

    /**
     * Kept so onDestroy can dispose the detail request; it stays null when initNote closed early
     * for a missing bean.
     */
    private ResourceObserver<ApiResponse<NoteDetailBean>> detailObserver;

    @Override
    protected void initNote() {
        // The parent's setup runs first, so the title and note fields assigned below replace
        // anything it set.
        super.initNote();
        tv_head_title.setText(R.string.notes_edit_title);
        isFromSearch = getIntent().getBooleanExtra("IsFromSearch", false);
        NoteBean bean = (NoteBean) getIntent().getSerializableExtra("NoteBean");
        // Without a bean there is no note ID to fetch, so the screen closes and getNoteDetail
        // never runs.
        if (bean == null) {
            finish();
            return;
        }
        noteID = bean.getNoteID();
        systemID = bean.getSystemID();
        systemName = bean.getSystemName();
        subjectID = bean.getSubjectID();
        subjectName = bean.getSubjectName();
        resourceID = bean.getResourceID();
        resourceName = bean.getResourceName();
        materialID = bean.getMaterialID();
        materialIndex = bean.getMaterialIndex();
        // Any value other than 1 becomes 0; for example, 2 is stored as 0.
        isKeyPoint = bean.getIsKeyPoint() == 1 ? 1 : 0;
        // The list's copy is shown right away, and getNoteDetail may replace it when the server
        // answers.
        showNote(bean.getNoteTitle(), bean.getNoteContent());
        getNoteDetail();
    }

    @Override
    protected int operateFlag() {
        return OPERATE_EDIT;
    }

    /**
     * The note as the server holds it now (GetNoteInfoByID).
     */
    private void getNoteDetail() {
        NoteIDPostBody body = new NoteIDPostBody();
        body.setUserID(ConstrantManager.childUserID);
        body.setUserType(ConstrantManager.userType);
        body.setNoteID(noteID);
        body.setSecretKey("");
        body.setBackUpOne("");
        body.setBackUpTwo("");
        SafeApiManager.getTestApi(3).getNoteByID(body)
                .compose(NetworkTransformer.<ApiResponse<NoteDetailBean>>commonSchedulers())
                .subscribe(detailObserver = new ResourceObserver<ApiResponse<NoteDetailBean>>() {
                    @Override
                    public void onNext(ApiResponse<NoteDetailBean> response) {
                        NoteDetailBean detail = response.Result;
                        // A null result, a null code, or a code whose last two characters aren't
                        // "00" is ignored and the list copy stays on screen; for example, "0100"
                        // passes and "0101" doesn't.
                        if (detail == null || response.ErrorCode == null || !response.ErrorCode.endsWith("00")) {
                            return;
                        }
                        // Only the subject, key point and text come from the server; system,
                        // resource and material keep the bean's values.
                        subjectID = detail.getSubjectID();
                        subjectName = detail.getSubjectName();
                        // The detail carries the flag as text, and only "1" marks a key point.
                        isKeyPoint = "1".equals(detail.getIsKeyPoint()) ? 1 : 0;
                        showSubject();
                        showKeyPoint();
                        showNote(detail.getNoteTitle(), detail.getNoteContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Puts the HTML of the note into the boxes: each picture becomes its &lt;img&gt; tag under a
     * picture span, first a placeholder, then the loaded picture.
     */
    private void showNote(String title, String html) {
        // A null title becomes empty; any other title is parsed as HTML and only its plain text is
        // kept.
        et_title.setText(title == null ? "" : CustomHtml.fromHtml(title, 0, null, null).toString());
        Spanned spanned = CustomHtml.fromHtml(html, 0, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Color 0 is transparent; this drawable only makes the parser create an ImageSpan
                // that carries the source, and it is dropped when that span is replaced below.
                return new ColorDrawable(0);
            }
        }, null);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = sb.getSpans(0, sb.length(), ImageSpan.class);
        List<String> sources = new ArrayList<>();
        List<MyImageSpan> images = new ArrayList<>();
        // Walking from the last span back fills sources and images in the reverse of getSpans
        // order, and both lists stay index-aligned for the loading loop.
        for (int i = spans.length - 1; i >= 0; i--) {
            ImageSpan span = spans[i];
            // The positions are read before the replace, because the replace changes the length of
            // the text at that spot.
            int start = sb.getSpanStart(span);
            int end = sb.getSpanEnd(span);
            String tag = imageTag(span.getSource());
            sb.removeSpan(span);
            // The span's own text is swapped for the tag text, so the tag stays in the content,
            // and the new span covers exactly that tag.
            sb.replace(start, end, tag);
            MyImageSpan image = new MyImageSpan(this, getPlaceholder());
            sb.setSpan(image, start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sources.add(span.getSource());
            images.add(image);
        }
        // Removes every trailing newline so the content doesn't end in blank lines; text made only
        // of newlines becomes empty.
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
            sb.delete(sb.length() - 1, sb.length());
        }
        et_content.setText(sb);
        // The loads start only after setText, because each callback looks up its span in
        // et_content's current text.
        for (int i = 0; i < images.size(); i++) {
            loadImage(sources.get(i), images.get(i));
        }
    }

    private Bitmap getPlaceholder() {
        if (placeholder == null) {
            placeholder = BitmapFactory.decodeResource(getResources(), R.mipmap.nototool_image_loading);
        }
        return placeholder;
    }

    private void loadImage(String url, final MyImageSpan placeholderSpan) {
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Editable editable = et_content.getText();
                // The span's position is looked up when the bitmap arrives. If the user deleted
                // the picture or a later showNote replaced the text, the span is gone (start -1)
                // and the bitmap is dropped.
                int start = editable.getSpanStart(placeholderSpan);
                int end = editable.getSpanEnd(placeholderSpan);
                if (start >= 0 && end > start) {
                    editable.removeSpan(placeholderSpan);
                    // The loaded bitmap, passed through fitWidth, replaces the placeholder over
                    // the same tag range.
                    editable.setSpan(new MyImageSpan(EditNoteActivity.this, fitWidth(resource)), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });
    }

    @Override
    protected void onSaved() {
        // The refresh is posted before finish in every case; the search-closing event follows only
        // when the screen was opened from a search.
        EventBus.getDefault().post(new NotifyToRefreshNoteEvent(1));
        if (isFromSearch) {
            NotifyFinishEvent event = new NotifyFinishEvent();
            event.setFinishSigin(0);
            EventBus.getDefault().post(event);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a late detail response from writing into the views of a
        // closed screen.
        if (detailObserver != null) {
            detailObserver.dispose();
        }
        super.onDestroy();
    }
}
