/*
 * Defines download folders on external storage, relative web-service paths, service method names
 * and access-mode values. Each path is built at class load from the one declared before it. The
 * nesting goes ROOT, then download, then extra, then a folder per feature. Every path ends with a
 * separator, so a file name can be appended directly. ProductType, EnvironmentType,
 * FLAG_EXTRA_ACCESS_PATTERN and the three ACCESS_PATTERN_ ints are non-final statics with fixed
 * starting values.
 */
package com.zenreren.cpbase.global;

import android.os.Environment;

import java.io.File;

public class Constant {
    /**
     * Computed once at class load from external storage. With storage at /storage/emulated/0 this
     * is /storage/emulated/0/zenreren/.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + File.separator + "zenreren"
            + File.separator;

    /**
     * With the example root given for ROOT, this is /storage/emulated/0/zenreren/download/.
     */
    public static final String DOWNLOAD_PATH = ROOT + "download" + File.separator;
    /**
     * Per-feature folders hang off this extra/ level. For example, forumDownloadPath resolves to
     * .../download/extra/forum/.
     */
    public static final String EXTRA_PATH = DOWNLOAD_PATH + "extra" + File.separator;

    public static final String forumDownloadPath = EXTRA_PATH + "forum" + File.separator;

    public static final String noticeDownloadPath = EXTRA_PATH + "notice" + File.separator;
    /**
     * create/ nests inside the notice folder, giving .../extra/notice/create/.
     * emailCreateDownloadPath follows the same pattern under email/.
     */
    public static final String noticeCreateDownloadPath = noticeDownloadPath + "create" + File.separator;

    public static final String emailDownloadPath = EXTRA_PATH + "email" + File.separator;
    public static final String emailCreateDownloadPath = emailDownloadPath + "create" + File.separator;

    public static final String messageDownloadPath = EXTRA_PATH + "message" + File.separator;

    /**
     * TEMP_PATH and HEAD_PATH sit directly under download/, not under extra/.
     */
    public static final String TEMP_PATH = DOWNLOAD_PATH + "temp" + File.separator;
    public static final String HEAD_PATH = DOWNLOAD_PATH + "head" + File.separator;

    /**
     * The icon folders are two levels below download/, such as .../download/study/icon/. The APK
     * folder is under extra/ instead: .../download/extra/study/apk/.
     */
    public static final String STUDY_APP_ICON = DOWNLOAD_PATH + "study" + File.separator + "icon" + File.separator;
    public static final String NEWS_PIC_PATH = DOWNLOAD_PATH + "news" + File.separator + "icon" + File.separator;
    public static final String STUDY_APP_APK = EXTRA_PATH + "study" + File.separator + "apk" + File.separator;

    public static final String PERSONAL_RES_DOWNLOAD = EXTRA_PATH + "personaldisk" + File.separator;
    public static final String PERSONAL_MOVIES_RES = PERSONAL_RES_DOWNLOAD + File.separator + "movies" + File.separator;
    public static final String THIRD_HEAD = EXTRA_PATH + "third" + File.separator;
    public static final String HINATA_DB = "HinataDB";


    /**
     * A relative path with no host, to be appended to a server base URL. It holds the same value
     * as CommonGlobal.WS_GET_FTP_SERVER_BASE_URL.
     */
    public static final String WS_APP_SUFFIX = "Base/WS/Service_BasicForMobile.asmx";

    public static final String WS_NAME_SPACE = "http://LGCPWS_Basic.org/";

    public static final String WS_GET_PACKAGE_INFO = "WS_Base_GetAndroidPackageInfo";
    public static final String WS_METHOD_CHECK_APPVERSION = "WS_Base_CheckAndroidAppVersion";


    public static final String WS_APP_GETSYSCONFIGINFO = "Base/WS/Service_Basic.asmx";

    public static final String WS_G_GETSYSCONFIGINFO = "WS_G_GetSysConfigInfo";
    /**
     * Same value as WS_APP_GETSYSCONFIGINFO, so both name one service path.
     */
    public static final String WS_BASE = "Base/WS/Service_Basic.asmx";
    //是否获得启动页数据
    public static final String WS_BASE_GETENTRANCESHOWINFOOFNOTE = "WS_Base_GetEntranceShowInfoOfNote";
    /**
     * Same method name as WS_GET_PACKAGE_INFO.
     */
    public final static String WS_METHOD_GET_APP = "WS_Base_GetAndroidPackageInfo";// 获取系统下所有APP的信息
    public final static String WS_METHOD_GETBASELOCKINFO = "WS_G_GetBaseLockerInfo";
    public static String FLAG_EXTRA_ACCESS_PATTERN = "ACCESS_PATTERN";

    public static int ProductType = 0;
    public static final String WS_METHOD_CHECK_APPVERSION_BY_SYSID = "WS_Base_GetAndroidPackageInfoBySysID";
    public static final String WS_METHOD_GET_APP_BY_PACKAGENAME = "WS_Base_GetAndroidPackageInfoByPackageName";
    public static final String WS_METHOD_GET_APPINFO = "WS_Base_GetNewAppListForAndroid";
    public static final String WS_METHOD_CHECK_APPVERSION_BY_PACKAGENAME = "WS_Base_CheckAndroidAppVersionByPackageName";
    public static int EnvironmentType = -1;

    /**
     * The three modes are numbered 1 to 3. They are not final, so any comparison reads whatever
     * value they hold at that moment.
     */
    public static int ACCESS_PATTERN_VISITOR = 1;// 游客模式
    public static int ACCESS_PATTERN_OFFLINE = 2; // 脱机模式(断网模式)
    public static int ACCESS_PATTERN_NORMAL = 3; // 在线模式


}
