/*
 * Lists the method names for the favorites service and the result property keys for two
 * package-info calls. It also gives two relative paths to the favorites endpoint. Every value is a
 * constant string.
 */
package com.zenreren.cpbase.global;

public class FavoriteGlobal {
    //收藏夹服务
    public final static String GET_PROPERTY_KEY = "WS_Base_GetAndroidPackageInfoResult";
    /**
     * Each key is a Constant method name with "Result" appended: WS_GET_PACKAGE_INFO and
     * WS_METHOD_GET_APP_BY_PACKAGENAME.
     */
    public final static String GET_PROPERTY_KEY_BY_PACKAGENAME = "WS_Base_GetAndroidPackageInfoByPackageNameResult";
    public final static String METHOD_CANCELCOLLECTEDRES = "CancelCollectedRes";// 取消收藏
    /**
     * Same value as METHOD_CANCELCOLLECTEDRES. Likewise, METHOD_GET_COLLECTERES_INFO and
     * METHOD_GETCOLLECTRESINFO share one value.
     */
    public final static String METHOD_CANCEL_COLLECTEDRES = "CancelCollectedRes";
    public final static String METHOD_GETFILEINFO = "GetFileInfo";// 获取用户的个人资源
    public final static String METHOD_DELETE_FOLDER = "DeleteFolder";// 删除收藏夹
    public final static String METHOD_UPDATE_FOLDER = "UpdateFolder";// 更新收藏夹

    public final static String METHOD_CREATEFOLDER = "CreateFolder";// 创建收藏夹
    public final static String METHOD_GET_FOLDER_INFO = "GetFolderInfo";// 获得该用户的所有文件夹以及文件夹下面的文件信息

    /**
     * Ends with "?token=", so a caller appends the token value directly. FAVORITE_SUF_MORE is the
     * same path without the query, and ForumGlobal.COLLECT_URL puts the web base URL in front of
     * that path.
     */
    public final static String FAVORITE_SUF = "SysMgr/Favorite/Api/Service_Favorite.ashx?token=";
    public final static String FAVORITE_SUF_MORE = "SysMgr/Favorite/Api/Service_Favorite.ashx";

    public final static String METHOD_GETCOLLECTRESINFO = "GetCollectResInfo";// 查询资源是否已收藏
    public final static String METHOD_DOCOLLECTRES = "DoCollectRes";// 收藏资源
    public final static String METHOD_QUERY = "Query";// 按关键字搜索
    public final static String METHOD_GETHOTRES = "GetHotRes";// 热门资源
    public final static String METHOD_GETRECOMMENDRES = "GetRecentRes";// 最新资源
    public final static String METHOD_GET_CHILD_FOLDER_INFO = "GetChildFolderInfo";// 获取子收藏夹信息
    public final static String METHOD_TRANSFER_RES = "TransferRes";// 转移收藏
    public final static String METHOD_GET_COLLECTERES_INFO = "GetCollectResInfo";// 获得收藏人数

}
