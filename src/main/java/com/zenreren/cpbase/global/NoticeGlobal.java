/*
 * Holds constants for the notice module: the FTP folder, system id and derived safe code, intent
 * keys, entry-point values, request and result codes, and delete categories. Every field is final,
 * and SAFE_CODE is computed once at class load from SYS_ID.
 */
package com.zenreren.cpbase.global;

import com.zenreren.cpbase.utils.EncryptUtil;

public class NoticeGlobal {
    public static final String FTP_DIRECTORY = "Notice/Attachment";
    public static final String SYS_ID = "220";
    public static final String SAFE_CODE = EncryptUtil.reverseMD5(SYS_ID);
    //定义创建界面发起入口标示符(从界面)
    public final static String CREATE_ACCESS_KEY = "createAccessKey";
    public static final int CREATE_ACCESS_VALUE_MY = 0;
    public static final int CREATE_ACCESS_VALUE_HIS = 1;
    //定义请求码
    public static final int REQUEST_CODE_NOTICE = 320;
    public static final int REQUEST_CODE_RECEIVE_TAB = 321;
    public static final int REQUEST_CODE_SEND_TAB = 322;
    public static final int REQUEST_CODE_TEMP_TAB = 323;
    public static final int REQUEST_CODE_CREATE = 324;
    /**
     * Holds the same value, 320, as REQUEST_CODE_NOTICE.
     */
    public static final int REQUEST_CODE_SEARCH = 320;

    //定义响应码
    public static final int RESULT_CODE_DETAIL = 411;
    public static final int RESULT_CODE_CREATE = 412;
    public static final int RESULT_CODE_REFRESH_NOTICE = 413;

    //附加的搜索界面
    public static final int RESULT_CODE_SEARCH = 515;
    public static final int RESULT_CODE_NEW = 514;
    //定义选择所有对象标示符
    public final static String CREATE_CHOOSE_OBJ_TYPE = "chooseObjType";
    public final static String CREATE_CHOOSE_OBJ_ID = "chooseObjID";
    //定义删除类别
    public static final int DELETE_TYPE_RECEIVE = 0;
    public static final int DELETE_TYPE_TEMP = 1;
    public static final int DELETE_TYPE_SEND = 2;
}
