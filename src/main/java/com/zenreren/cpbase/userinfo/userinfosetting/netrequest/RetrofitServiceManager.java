/*
 * Module subclass whose getInstance creates a new AddressOperater on every call to read the
 * current base address, then passes that address to the inherited getGsonRetrofit.
 */
package com.zenreren.cpbase.userinfo.userinfosetting.netrequest;

import com.zenreren.cpbase.YunApplication;
import com.zenreren.cpbase.authentication.base.AddressOperater;

import retrofit2.Retrofit;

/**
 * 个人信息模块的 Retrofit，同 com.zenreren.cpbase.utils.RetrofitServiceManager；
 * getInstance() 为当前服务器地址上解析 JSON 的实例
 */
public class RetrofitServiceManager extends com.zenreren.cpbase.utils.RetrofitServiceManager {

    public static Retrofit getInstance() {
        return getGsonRetrofit(new AddressOperater(YunApplication.getAppContext()).getBaseAddress());
    }
}
