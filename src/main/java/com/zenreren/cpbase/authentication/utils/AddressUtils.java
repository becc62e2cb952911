/*
 * Reports whether a server address is configured. It constructs LoginOperate for its
 * initialisation, loads FileManager's data from file when the read state is 0, and returns true
 * when the address is non-empty.
 */
package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;

/**
 * 地址工具类
 * 
 */
public class AddressUtils {

	public static boolean isServerSetted(Context context){
		// 构造时完成认证模块的初始化
		new LoginOperate(context.getApplicationContext());
		FileManager mFileManager = FileManager.getInstence();
		if(mFileManager.getReadState() == 0){
			mFileManager.read();
		}
		return !TextUtils.isEmpty(mFileManager.getAddress());
	}
}
