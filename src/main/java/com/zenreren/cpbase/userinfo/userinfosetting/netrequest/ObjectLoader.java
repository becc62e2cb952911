package com.zenreren.cpbase.userinfo.userinfosetting.netrequest;

/**
 * 个人信息模块的加载器基类，同 com.zenreren.cpbase.basic.ObjectLoader
 */
public class ObjectLoader extends com.zenreren.cpbase.basic.ObjectLoader {
}
