/*
 * String resource names for the picture dialog's title and its preview, camera, gallery and delete
 * list entries.
 */
package com.ixlefen.res;

/**
 * Each constant's value equals its field name, so the field can stand in code for the resource
 * name itself.
 */
public class StringRes {
	/**
	 * 对话框标题，如emoji_dialog_picture_title:string
	 */
	public static final String emoji_dialog_picture_title = "emoji_dialog_picture_title";

	/**
	 * 对话框ListView中的查看，如emoji_dialog_preview:string
	 */
	public static final String emoji_dialog_preview = "emoji_dialog_preview";

	/**
	 * 对话框ListView中的照相，如emoji_dialog_camera:string
	 */
	public static final String emoji_dialog_camera = "emoji_dialog_camera";

	/**
	 * 对话框ListView中的相册，如emoji_dialog_gallery:string
	 */
	public static final String emoji_dialog_gallery = "emoji_dialog_gallery";
	
	/**
	 * 对话框ListView中的删除，如emoji_dialog_delete:string
	 */
	public static final String emoji_dialog_delete = "emoji_dialog_delete";
}
