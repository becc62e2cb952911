package com.ixlefen.res;

/**
 * 资源文件ID字符串
 * 
 */
public class DimenRes {
	
	/**
	 * GridView项宽、高，如emoji_iconImageView_wh_gridview_item_add:dimen
	 */
	public static final String emoji_iconImageView_wh_gridview_item_add = "emoji_iconImageView_wh_gridview_item_add";
	
	/**
	 * 点view宽、高，如emoji_dotView_wh:dimen
	 */
	public static final String emoji_dotView_wh = "emoji_dotView_wh";
	
	/**
	 * 点view水平间距，如emoji_dotView_margin_lr:dimen
	 */
	public static final String emoji_dotView_margin_lr = "emoji_dotView_margin_lr";
}
