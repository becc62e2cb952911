/*
 * Holds shared string constants for the personal-disk module: two handler paths ending in .ashx,
 * one statistics name, and operation names for listing, renaming, moving, deleting and creating
 * files and folders, with no behaviour of its own.
 */
package com.zenreren.cpbase.persondisk.global;

public class PersonalGlobal {
    public static final String SUFFIX_NAMESPACE = "WebUploadHandler.ashx";
    public static final String SUFFIX_PERSONAL = "SysMgr/PersonDisk/Api/Service_PersonDisk.ashx";
    public static final String SUFFIX_DATABASE = "GetIndexStatistic";
    public static final String QUERY = "Query";
    public static final String GETFILELIST = "GetFileList";
    public static final String GETFILEBYTYPE = "GetFileByType";
    public static final String GETFOLDERINFOBYPID = "GetFolderInfoByPID";
    public static final String GETCAPACITY = "GetCapacity";
    public static final String TRANSFERFILE = "TransferFile";//无刷新版转移文
    public static final String EDITFILENAME = "EditFileName";
    public static final String EDITFOLDERNAME = "EditFolderName";
    public static final String DELETEFOLDER = "DeleteFolder";
    public static final String DELETEFILE = "DeleteFile";//0.无刷新版删除文件
    public static final String CREATEFOLDER = "CreateFolder";
    public static final String TRANSFERFOLDER = "TransferFolder";//无刷新版转移文件夹
    /**
     * This value starts in lower case, unlike the other operation names, so it must be used
     * exactly as spelled.
     */
    public static final String DOWNLOAD_FILE = "downLoadFile";//无刷下载文件
    public static final String INSERTFILEINFO = "InsertFileInfo";//新增文件
    /**
     * The values of both batch constants end in ForCS and differ from their constant names.
     */
    public static final String BATCH_DELETE_FILE = "DeleteFileForCS";//批量删除文件/夹
    public static final String BATCH_MOVE_FILE = "TransferForCS";//批量转移文件/夹
}
