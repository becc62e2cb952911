/*
 * Constants for the database file name, schema version, one table and its column names.
 */
package com.email.global;

/**
 * 数据库全局变量，保存常用常量信息
 *
 */
public class DatabaseGlobal {
	
	/**数据库名称*/
	public static final String DATABASE_NAME = "email.db";
	
	/**数据库版本*/
	public static final int DATABASE_VERSION = 1;
	
	//表名
	public static final String TABLE_EMAIL_OBJS = "emailObjs";// 收件人或抄送
	
	//字段名
	public static final String FIELD_NAME = "name";//显示名称
	public static final String FIELD_OUT_KEY = "outKey";
	/**
	 * Named _id to match the Android convention that CursorAdapter requires for the row key
	 * column.
	 */
	public static final String FIELD_ID = "_id";// 主键
	public static final String FIELD_ADDRESS = "address";// 邮箱地址
	
}
