/*
 * Opens a full-screen black image view that closes on tap, then loads the picture named by the
 * "imgPath" extra, finishing with a toast when the extra is null or no file exists there. The
 * picture is decoded twice: once for its size only, then for real with a power-of-two sample size
 * that keeps its longest side at 2048 pixels or less. compressImage is a separate static helper
 * that returns a re-encoded copy of a bitmap.
 */
package com.zenreren.realtime.chat.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.utils.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shows one chat picture (extra "imgPath") full screen; a tap closes it.
 */
public class PreViewImageActivity extends Activity {

    /**
     * Pictures are re-encoded as JPEG until they fit this size.
     */
    private static final int MAX_SIZE_KB = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = getIntent().getStringExtra("imgPath");
        // A null extra or a missing file ends the screen before any decoding.
        if (path == null || !new File(path).exists()) {
            ToastUtil.toast(this, R.string.real_file_not_exist);
            finish();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the longest side fits; for 5000 by 3000 pixels, 5000, 2500 and
        // then 1250 give a sample of 4 and a bitmap of about 1250 by 750.
        while (longest / sample > 2048) {
            sample *= 2;
        }
        // Must be switched back, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * The picture re-encoded as JPEG, the quality lowered step by step until it is at most
     * 100 KB (or the quality is down to 10).
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The size is rounded down to whole KB, so up to 103423 bytes still counts as 100 KB; at
        // most nine re-encodes run, at quality 90 down to 10.
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && options > 10) {
            // Clears the buffer so each try measures only its own bytes.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is decoded from the final JPEG bytes, a new bitmap; compress leaves the input
        // bitmap as it was.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
