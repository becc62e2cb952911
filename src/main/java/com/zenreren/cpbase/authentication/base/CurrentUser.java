/*
 * Static fields holding the logged-in user's data for the whole process. Every reader and writer
 * shares the same values, with no locking. All strings start empty except UserID, which starts as
 * null, and both int fields start at -1.
 */
package com.zenreren.cpbase.authentication.base;

/**
 * 当前登录用户的信息（内存中），由 LoginOperate/FileManager 读写。
 * Token 以空串表示没有登录；UserID 在认证模块初始化之前为 null。
 */
public class CurrentUser {
	public static String Token = "";
	public static String UserID = null;
	public static String UserName = "";
	public static String Gender = "";
	public static String GradeID = "";
	public static String GradeName = "";
	public static String GroupID = "";
	public static String GroupName = "";
	public static String SubjectIDs = "";
	public static String SubjectNames = "";
	public static int UserType = -1;
	public static int UserClass = -1;
	public static String PhotoPath = "";
	public static String PreLoginTime = "";
	public static String PreLoginIP = "";
	public static String ShortName = "";
	public static String Sign = "";
	public static String SchoolID = "";
	public static String SchoolName = "";
	public static String UpdateTime = "";
	public static String LoginInfo = "";
	public static String GlobalGrade = "";
	public static String StudyLevel = "";
}
