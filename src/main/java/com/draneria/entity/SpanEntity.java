/*
 * Serializable record for one text span: a type code, a URL, two integer lists, and frame count,
 * next-frame index and per-frame delays.
 */
package com.draneria.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SpanEntity implements Serializable {

	/**链接类型*/
	public static final int SPAN_TYPE_LINK = 513;
	
	/**图片类型*/
	public static final int SPAN_TYPE_IMAGE = 514;
	
	/**图片GIf类型*/
	public static final int SPAN_TYPE_GIF = 515;
	
	/**图片Emoji类型（表情）*/
	public static final int SPAN_TYPE_EMOJI = 516;

	/**图片Zip类型（动画）*/
	public static final int SPAN_TYPE_ZIP = 517;
	
	/**
	 * The default 0 matches none of the SPAN_TYPE constants.
	 */
	public int spanType = 0;
	
	public String url = null;
	
	public ArrayList<Integer> starts = null;
	
	public ArrayList<Integer> ends = null;
	
	public int frameCount = 0;
	
	public int nextFrameIndex = 0;
	
	public int[] delays = null;
	
}
