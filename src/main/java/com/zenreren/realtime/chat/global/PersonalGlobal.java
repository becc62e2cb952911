/*
 * Holds string constants only: two handler file names, a personal disk service path and the action
 * names listed under it, each described by its own Chinese comment. There is no method or state,
 * so callers read the values directly and must match their exact spelling and case.
 */
package com.zenreren.realtime.chat.global;

public class PersonalGlobal {
	public static final String SUFFIX_NAMESPACE = "UEditorUploadHandler.ashx";

	public static final String SUFFIX_DOWNLOAD_NAMESPACE = "WebUploadHandler.ashx";

	/**
	 * 我的网盘
	 */
	public static final String SUFFIX_PERSONAL = "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";

	/**
	 * 获取网盘容量
	 */
	public static final String GETCAPACITY = "GetCapacity";

	/**
	 * 获取文件列表
	 */
	public static final String GETFILELIST = "GetFileList";

	/**
	 * 查询文件
	 */
	public static final String QUERY = "Query";

	/**
	 * 新建文件夹
	 */
	public static final String CREATEFOLDER = "CreateFolder";

	/**
	 * 重命名文件夹
	 */
	public static final String EDITFOLDERNAME = "EditFolderName";

	/**
	 * 删除文件夹
	 */
	public static final String DELETEFOLDER = "DeleteFolder";

	/**
	 * 重命名文件
	 */
	public static final String EDITFILENAME = "EditFileName";

	/**
	 * 删除文件
	 */
	public static final String DELETEFILE = "DeleteFile";

	/**
	 * 根据上级文件夹ID获取文件夹详情
	 */
	public static final String GETFOLDERINFOBYPID = "GetFolderInfoByPID";

	/**
	 * 转存文件夹
	 */
	public static final String TRANSFERFOLDER = "TransferFolder";

	/**
	 * 转存文件
	 */
	public static final String TRANSFERFILE = "TransferFile";

	/**
	 * 插入文件信息
	 */
	public static final String INSERTFILEINFO = "InsertFileInfo";

	/**
	 * 根据类别获取文件
	 */
	public static final String GETFILEBYTYPE = "GetFileByType";

	/**
	 * Unlike the other action names, this value starts with a lower-case letter and has no Chinese
	 * comment, so it must be used exactly as written.
	 */
	public static final String DOWNLOAD_FILE = "downLoadFile";

}
