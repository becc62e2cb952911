/*
 * Callbacks for taps on spans in a GifTextView. Each method receives the view and the tapped
 * span's entity, and the kind of span (link, image, GIF or ZIP) decides which one is called.
 */
package com.draneria.span;

import com.draneria.entity.SpanEntity;
import com.draneria.view.GifTextView;

public interface OnTextSpanClickListener {
	
	/**
	 * 在链接span被点击时调用
	 */
	public void clickLink(GifTextView tv, SpanEntity entity);

	/**
	 * 在图片（IMAGE）span被点击时调用
	 */
	public void clickImage(GifTextView tv, SpanEntity entity);
	
	/**
	 * 在图片（GIF）span被点击时调用
	 */
	public void clickGif(GifTextView tv, SpanEntity entity);
	
	/**
	 * 在图片（ZIP）span被点击时调用
	 */
	public void clickZip(GifTextView tv, SpanEntity entity);
	
}
