package com.ixlefen.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.ixlefen.global.EmojiGlobal;

/**
 * Opens the camera app; the result comes back to the activity with
 * EmojiGlobal.REQUEST_CODE_CAMERA.
 */
public class CameraAppUtil {

    public static void openCameraApp(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, EmojiGlobal.REQUEST_CODE_CAMERA);
    }
}
