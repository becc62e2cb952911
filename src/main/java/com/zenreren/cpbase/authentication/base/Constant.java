package com.zenreren.cpbase.authentication.base;

import android.os.Environment;

/**
 * 认证模块常量
 */
public class Constant {
	/**
	 * 认证文件所在目录（同一 authenFlag 的应用共用）
	 */
	public static final String AUTHEN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/zenreren/authentication/";
}
