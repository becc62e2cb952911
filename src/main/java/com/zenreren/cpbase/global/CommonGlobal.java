/*
 * Collects app-wide settings: the editor mode switch, preference file name, paging size,
 * pull-to-refresh action codes, upload retry count and title length limits. It also holds the
 * server connection fields. The web base URL, file base URL and FTP fields start out empty, null
 * or at port 21. They are public and non-final, so any code can overwrite them. ForumGlobal reads
 * mWebBaseUrl only once, when that class is loaded. Three WS_ constants name a web-service
 * namespace, a method name and a relative service path.
 */
package com.zenreren.cpbase.global;

/**
 * Every member is static, so values are shared by the whole process, and the non-final ones can
 * change at any time.
 */
public class CommonGlobal {

    /**
     * 是否使用富文本HTML编辑器，如果是false,则采用普通编辑器
     */
    public static final boolean isUseHtml = true;
    /**
     * 存放偏好信息的文件
     */
    public static final String PREFERENCE_PATH = "lancooyun";
    /**
     * 延迟加载的时间
     */
    public static final int AUTO_PULL_REFRESH_DELAY = 0;
    /**
     * 加载状态下的"上拉加载更多"状态
     */
    public static final int PULL_ACTION_TO_LOAD = 0x11;
    /**
     * 刷新状态下的"下拉刷新"状态
     */
    public static final int PULL_ACTION_TO_REFRESH = 0x12;
    /**
     * 列表页每页访问数量
     */
    public static final int EACH_PAGE_NUMBER = 20;

    /**
     * 上传文件失败的重试次数
     */
    public static final int UPLOAD_FAIL_RETRY_COUNT = 2;

    /**
     * 公告标题字数限制
     */
    public static final int NoticeTitleMaxNum = 50;
    /**
     * 问卷标题字数限制
     */
    public static final int NaireTitleMaxNum = 30;
    /**
     * 微软WS服务器地址
     */
    public static String mWebBaseUrl = "";
    /**
     * FTP服务器上传文件地址
     */
    public static String mFileBaseUrl = "";
    /**
     * FTP服务器地址
     */
    public static String mFtpIP = null;
    /**
     * FTP服务端口
     */
    public static int mFtpPort = 21;
    /**
     * FTP上传文件根目录
     */
    public static String mFtpRootDirectory = null;
    /**
     * FTP服务器用户名
     */
    public static String mFtpUserName = null;
    /**
     * FTP服务器密码
     */
    public static String mFtpPassword = null;
    /**
     * FTP服务器字符集
     */
    public static final String FTP_CHARSET = "gbk";
    public static final int FTP_RESTART_AT = -1;

    /**
     * 命名空间
     */
    public static final String WS_NAME_SPACE = "http://LGCPWS_Basic.org/";
    /**
     * Web服务方法
     */
    public static final String WS_GET_FTP_SERVER_METHOD_NAME = "WS_Base_GetResFtpServerForMobile";
    /**
     * 获得FTP服务器地址
     */
    public static final String WS_GET_FTP_SERVER_BASE_URL = "Base/WS/Service_BasicForMobile.asmx";

}
