/*
 * Request codes that tell gallery, camera and crop activity results apart.
 */
package com.ixlefen.global;

public class EmojiGlobal {
	/**
	 * 点击相册按钮
	 */
	public static final int REQUEST_CODE_GALLERY = 0x0111;
	/**
	 * 点击相机按钮
	 */
	public static final int REQUEST_CODE_CAMERA = 0x0112;
	/**
	 * 图片裁剪方法
	 */
	public static final int REQUEST_CODE_CROP = 0x0113;
}
