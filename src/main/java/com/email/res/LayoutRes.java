/*
 * String key naming the layout for the multi-person text field.
 */
package com.email.res;

public class LayoutRes {

	/**
	 * 多人选择edittext
	 */
	public static final String emailtextarea = "emailtextarea";
}
