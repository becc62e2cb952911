/*
 * Handles the shared authentication broadcast. It acts only when the intent's action equals the
 * one LoginOperate reports, and then reads a flag and the sender's package name from the extras. A
 * login-success flag refreshes user info through TokenManager whoever sent it. When another
 * package sent it, login success also re-reads the stored user file, and logout stops token
 * polling, clears FileManager's memory and marks the token invalid.
 */
package com.zenreren.cpbase.authentication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenreren.cpbase.authentication.base.FileManager;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.base.TokenManager;
import com.zenreren.cpbase.authentication.service.TokenService;

/**
 * 认证模块广播
 */
public class AuthenBroadCast extends BroadcastReceiver {
	public static final String LOGIN_SUCCESS = "loginSuccess";
    public static final String LOGIN_OUT = "loginOut";
    public static final String FLAG_ACTION = "flagAction";
    public static final String FLAG_PACKAGE = "flagPackage";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LoginOperate operate = new LoginOperate(context);
		// 接收到广播
		if (action.equals(operate.getAction())) {
			String flag = intent.getStringExtra(FLAG_ACTION);
			String packagename = intent.getStringExtra(FLAG_PACKAGE);
			Log.d("flag", "收到包名为："+packagename+"的广播，Action是" +flag);
			// 如果登录成功，就要刷新用户数据
			if(LOGIN_SUCCESS.equals(flag)){
		        TokenManager.getInstance().infoRefresh();
			}
			// 处理非自己发出的广播
			if(!context.getPackageName().equals(packagename)){
				// 刷新其他app的登录用户
				if(LOGIN_SUCCESS.equals(flag)){
					FileManager.getInstence().read();
					Log.d("flag", "!!!!!!!!!!!!" +context.getPackageName()+"用户信息已经刷新");
				}else if(LOGIN_OUT.equals(flag)){
					// Clearing isCheck makes TokenService's loop and handler skip further checks
					// until something sets it back.
					TokenService.isCheck = false;
					FileManager.getInstence().clearMemory();
					TokenManager.getInstance().invalid(1);
					Log.d("flag", "!!!!!!!!!!!!" +context.getPackageName()+"通知其他应用退出");
				}
			}
		}
	}

}
