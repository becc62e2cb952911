/*
 * Holds the request path suffix and the method-name strings used for network-information server
 * calls. Each constant's value is the text sent to the server, so a value must not change while
 * callers still rely on it.
 */
package com.zenreren.cpbase.netinfo.Global;

/**
 * Description: 这里存放一些网络信息的常量
 */

public class NetinfoGlobal {
    //归属模块CP后缀值
    public static final String SUFFIX = "SysMgr/NetworkInfo/Api/Server_NetInfo.ashx";

    //消息事件链接的参数
    public static final String GET_FLAG_FOR_MODULE = "GetFlagForModule";

    //全局设置获取时间段
    public static final String GET_TIME_SELECT = "GetTimeSelect";

    //用户日志信息
    public static final String GET_USER_LOG_COUNT = "GetUserLogCount";

    //用户日志次数统计趋势
    public static final String GET_USER_LOG_COUNT_TREND = "GetUserLogCountTrend";

    //用户日志时长统计趋势
    public static final String GET_USER_LOG_TIMESPAN_TREND = "GetUserLogTimeSpanTrend";

    //用户时长统计
    public static final String GET_USER_LOG_TIME_SPAN = "GetUserLogTimeSpan";

    //登陆时间详情统计
    public static final String GET_USER_LOGIN_DETAIL_INFO = "GetUserLoginDetailInfo";

    //用户登陆详情统计
    public static final String GET_USER_LOGIN_LOGS = "GetUserLoginLogs";

    /**
     * The constant names do not always match their values; for example, GET_ONLINE_USER_INFO sends
     * "GetOnlineStatisticInfo". Callers get the value that is written, not one built from the
     * name.
     */
    public static final String GET_SCHONLINE_STATISTICINFO = "GetSchOnlineStatisticInfo";

    public static final String GET_ONLINE_USER_INFO = "GetOnlineStatisticInfo";

    /**
     * Sends "GetOnlineListInfo", whose wording differs from the constant's name.
     */
    public static final String GET_ONLINE_USER_LIST = "GetOnlineListInfo";

    public static final String GET_MODULE_USEINFO = "GetModuleUseInfo";

    public static final String GET_MODULE_USETREND = "GetModuleUseTrend";

    public static final String GET_MACHINE_LOG_COUNT = "GetMachineLogCount";

    public static final String GET_MACHINE_LOGCOUNT_TREND = "GetMachineLogCountTrend";

    public static final String GET_MACHINE_LOG_TIMESPAN = "GetMachineLogTimeSpan";

    public static final String GET_MACHINE_LOG_TIMESPAN_TREND = "GetMachineLogTimeSpanTrend";

    /**
     * These four method names form one group with no shared prefix constant, so each one is
     * spelled out in full.
     */
    public static final String GET_DOUBTLOGS = "GetDoubtLogs";
    public static final String GET_DOUBTLIST_BYTIME = "GetDoubtListByTime";
    public static final String GET_DOUBTLIST_BYVALUE = "GetDoubtListByValue";
    public static final String GET_DOUBTLOGIN_STATISTIC = "GetDoubtLoginStatistic";

}
