/*
 * String names of drawable resources used as waiting placeholders and as the failed-download
 * image.
 */
package com.draneria.res;

public class DrawableRes {

	/**占位图（通用）*/
	public static final String icon_wait = "icon_wait";
	
	/**占位表情*/
	public static final String icon_emoji_wait = "icon_emoji_wait";
	
	/**占位网络动画*/
	public static final String icon_zip = "icon_zip";
	
	/**下载失败图*/
	public static final String icon_download_fail = "icon_download_fail";
}
