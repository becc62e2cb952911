package com.ixlefen.bean;

import android.graphics.Bitmap;

/**
 * A picture in a picture grid (name, path, thumbnail): the app's email PictureBean under the name
 * this library's callers use.
 */
public class PictureBean extends com.zenreren.cpbase.email.bean.PictureBean {

    public PictureBean(String name, String path, Bitmap thumbnailBitmap) {
        super(name, path, thumbnailBitmap);
    }
}
