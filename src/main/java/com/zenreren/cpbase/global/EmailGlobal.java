/*
 * Holds constants for the mail module. They cover the FTP attachment folder, intent extra keys and
 * the system id with a safe code derived from it. They also cover entry-point values, request and
 * result codes, delete categories, a local-choose switch and a broadcast action name. Every field
 * here is final.
 */
package com.zenreren.cpbase.global;

import com.zenreren.cpbase.utils.EncryptUtil;

public class EmailGlobal {
    public static final String FTP_DIRECTORY = "Email/Attachment";
    public final static String CREATE_ACCESS_KEY = "createAccessKey";
    public final static String CREATE_CHOOSE_OBJ_TYPE = "chooseObjType";
    public final static String CREATE_CHOOSE_OBJ_ID = "chooseObjID";

    /**
     * Equals ChooseObjGlobal.SYS_ID_EMAIL as a number, but is kept as a string.
     */
    public static final String SYS_ID = "240";
    /**
     * Computed once when this class is initialised, by passing SYS_ID to EncryptUtil.reverseMD5.
     * NoticeGlobal and NaireGlobal derive theirs the same way from their own ids.
     */
    public static final String SAFE_CODE = EncryptUtil.reverseMD5(SYS_ID);
    //定义创建界面发起入口标示符(从界面)
    public static final int CREATE_ACCESS_VALUE_MY = 0;
    public static final int CREATE_ACCESS_VALUE_HIS_P = 1;
    public static final int CREATE_ACCESS_VALUE_HIS_G = 2;
    //定义请求码
    public static final int REQUEST_CODE_EMAIL = 220;
    /**
     * Request codes run in order from 220 to 225.
     */
    public static final int REQUEST_CODE_RECEIVE_TAB = 221;
    public static final int REQUEST_CODE_SEND_TAB = 222;
    public static final int REQUEST_CODE_TEMP_TAB = 223;
    public static final int REQUEST_CODE_CREATE = 224;
    public static final int REQUEST_CODE_TEMP_SEND = 225;
    //定义响应码
    public static final int RESULT_CODE_DETAIL = 111;
    public static final int RESULT_CODE_CREATE = 112;
    public static final int RESULT_CODE_REFRESH_EMAIL = 114;
    public static final int RESULT_CODE_CHOOSE_OBJ = 115;
    public static final int RESULT_CODE_SAVE = 116;
    public static final int RESULT_CODE_SEND = 117;
    public static final int RESULT_CODE_SETIMPORTANT = 118;
    public static final int RESULT_CODE_SETUNIMPORTANT = 119;
    //定义删除类别
    public static final int DELETE_TYPE_TEMP = 1;
    public static final int DELETE_TYPE_SEND = 2;
    /**
     * Deletes are numbered temp 1, send 2, receive 3. NoticeGlobal uses receive 0, temp 1, send 2,
     * so the two modules' values cannot be swapped.
     */
    public static final int DELETE_TYPE_RECEIVE = 3;
    //增加一个邮箱是否要使用封装的对象控件的开关
    public static final boolean USE_LOCAL_CHOOSE = false;
    /**
     * Used as the prefix of the broadcast action, which resolves to
     * EmailGlobal.email.EMAIL_HAVE_REPLY_SUCCESS.
     */
    public final static String CLASS_NAME = "EmailGlobal";
    //邮件成功回复的动态广播
    public final static String EMAIL_HAVE_REPLY_SUCCESS = CLASS_NAME + ".email.EMAIL_HAVE_REPLY_SUCCESS";

}
