package com.zenreren.cpbase.notice.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.draneria.entity.SpanEntity;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.activities.PreviewImageActivity;
import com.zenreren.cpbase.utils.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * Opens what the notice, mail, questionnaire and forum screens show: local files (pictures in
 * PreviewImageActivity, anything else with an app of the device for its type), remote
 * pictures, links, and the pictures and animations inside rich text (GifTextView spans).
 */
public class OpenFileUtil {

    public static void openFile(Context context, String path) {
        openFile(context, path, false, null);
    }

    public static void openFile(Context context, String path, View view) {
        openFile(context, path, false, view);
    }

    /**
     * canDelete: a picture may be deleted from the preview screen. view: the tapped view the
     * preview grows out of (may be null).
     */
    public static void openFile(Context context, String path, boolean canDelete, View view) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.toast(context, R.string.notice_file_not_exist);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.toast(context, R.string.notice_file_not_exist);
            return;
        }
        String mimeType = getMimeType(file.getName());
        if (mimeType.startsWith("image/")) {
            showImage(context, path, file.getName(), canDelete, view);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        startActivity(context, intent, null);
    }

    /**
     * Shows a picture (local path or http url) in PreviewImageActivity.
     */
    public static void openImage(Context context, String url) {
        openImage(context, url, null);
    }

    public static void openImage(Context context, String url, View view) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast(context, R.string.notice_file_not_exist);
            return;
        }
        showImage(context, url, new File(Uri.parse(url).getPath() == null ? url : Uri.parse(url).getPath()).getName(), false, view);
    }

    /**
     * Opens a link of rich text with the browser (or whichever app handles it).
     */
    public static void openOtherApp(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        startActivity(context, intent, null);
    }

    /**
     * An animation (zip) span: opened from its downloaded copy when there is one, else by its url.
     */
    public static void openZip(Context context, SpanEntity entity) {
        if (entity == null) {
            return;
        }
        openOtherApp(context, entity.url);
    }

    /**
     * A picture span: the copy the text view downloaded is shown when it exists; otherwise the
     * helper is asked to load it into the text again and the preview loads it from its url.
     */
    public static void showPicture(Context context, GifTextViewHelper helper, GifTextView textView, SpanEntity entity) {
        if (entity == null) {
            return;
        }
        File file = helper == null ? null : helper.getDownloadPictureFile(entity);
        if (file != null && file.exists()) {
            showImage(context, file.getAbsolutePath(), file.getName(), false, textView);
        } else {
            if (helper != null && textView != null) {
                helper.displayPicture(textView, entity);
            }
            openImage(context, entity.url, textView);
        }
    }

    /**
     * A GIF span: shown the same way as a picture (the preview plays GIFs).
     */
    public static void showGifPicture(Context context, GifTextViewHelper helper, GifTextView textView, SpanEntity entity) {
        showPicture(context, helper, textView, entity);
    }

    private static void showImage(Context context, String path, String name, boolean canDelete, View view) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("imgPath", path);
        intent.putExtra("imgName", name);
        intent.putExtra("canDelete", canDelete);
        startActivity(context, intent, view);
    }

    private static void startActivity(Context context, Intent intent, View view) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (view != null && view.getWidth() > 0 && context instanceof Activity) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                ContextCompat.startActivity(context, intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.toast(context, R.string.notice_file_no_app);
        }
    }

    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
