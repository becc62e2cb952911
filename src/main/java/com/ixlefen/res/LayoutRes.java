package com.ixlefen.res;

/**
 * 资源文件ID字符串
 * 
 */
public class LayoutRes {
	/**
	 * 发送消息界面EmojiView，如emojiview:layout
	 */
	public static final String emojiview = "emojiview";
	/**
	 * 对话框，如emoji_dialog:layout
	 */
	public static final String emoji_dialog = "emoji_dialog";
	/**
	 * 对话框ListView项布局文件，如emoji_dialog_listview_item:layout
	 */
	public static final String emoji_dialog_listview_item = "emoji_dialog_listview_item";
	
	/**
	 * GridView项布局文件（含有表情），如emoji_gridview_item_smile:layout
	 */
	public static final String emoji_gridview_item_smile = "emoji_gridview_item_smile";
	/**
	 * GridView项布局文件（含有添加按钮），如emoji_gridview_item_add:layout
	 */
	public static final String emoji_gridview_item_add = "emoji_gridview_item_add";
	
	/**
	 * ViewPager项布局文件（含有GridView），如emoji_viewpager_item_smile:layout
	 */
	public static final String emoji_viewpager_item_smile = "emoji_viewpager_item_smile";
	
	/**
	 * 页点布局文件，如emoji_view_dot:layout
	 */
	public static final String emoji_view_dot = "emoji_view_dot";
}
