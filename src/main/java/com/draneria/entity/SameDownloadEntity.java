/*
 * Groups a view, its span entity and a Handler message code for a reused download request.
 */
package com.draneria.entity;

import com.draneria.view.GifTextView;

/**
 * 下载请求中复用的实体
 *
 */
public class SameDownloadEntity {
	
	public GifTextView gifTextView = null;
	
	public SpanEntity entity = null;
	
	/**请求完成后使用的Handler消息码*/
	public int msgWhat = -1;
	
}
