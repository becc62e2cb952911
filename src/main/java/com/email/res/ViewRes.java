/*
 * String names of view ids for address and name text fields.
 */
package com.email.res;

public class ViewRes {
	/**
	 * 通用地址或邮箱地址，如addressText:id
	 */
	public static final String addressText = "addressText";
	
	/**
	 * 通用姓名，如nameText:id
	 */
	public static final String nameText = "nameText";
	
}
