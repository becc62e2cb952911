/*
 * Holds constants for the questionnaire module. They cover the FTP folder, system id and safe
 * code, entry-point values, request and result codes, intent keys and a broadcast action. They
 * also include media type numbers and question-type labels. topicType is a public array that is
 * not final. It has four entries, so question types 1 to 3 index their labels directly, and slot 0
 * holds no label.
 */
package com.zenreren.cpbase.global;

import com.zenreren.cpbase.utils.EncryptUtil;

public class NaireGlobal {
    public static final String FTP_DIRECTORY = "Questionaire/Attachment";

    public static final String SYS_ID = "230";
    public static final String SAFE_CODE = EncryptUtil.reverseMD5(SYS_ID);

    public static final int CREATE_ACCESS_VALUE_MY = 0;
    public static final int CREATE_ACCESS_VALUE_HIS = 1;
    public static final int CREATE_ACCESS_VALUE_FROM_GROUP = 2;
    //创建和修改问卷的请求码
    public static final int REQUEST_CODE_CHOOSE_ADD = 11;
    /**
     * The add and edit codes pair up as 11 with 1 (choose) and 22 with 2 (short).
     */
    public static final int REQUEST_CODE_CHOOSE_EDIT = 1;
    public static final int REQUEST_CODE_REFRESH_JOIN = 274;
    public static final int REQUEST_CODE_SAVE = 275;
    public static final int REQUEST_CODE_SEND = 212;
    public static final int REQUEST_CODE_SEND_SURVEY = 273;
    public static final int REQUEST_CODE_SHORT_ADD = 22;
    public static final int REQUEST_CODE_SHORT_EDIT = 2;
    //问卷中对于返回成功的码
    public static final int RESULT_CODE_REFRESH_JOIN = 529;
    //定义用户是否创建问答的键值对
    public final static String CREATE_ACCESS_KEY = "createAccessKey";
    public final static String CREATE_CHOOSE_OBJ_TYPE = "chooseObjType";
    public final static String CREATE_CHOOSE_OBJ_ID = "chooseObjID";
    /**
     * Used as the prefix of the broadcast action, which resolves to
     * NaireGlobal.naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS.
     */
    public final static String CLASS_NAME = "NaireGlobal";
    //问卷创建或修改成功的动态广播
    public final static String NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS = CLASS_NAME + ".naire.NAIRE_HAVE_BUILT_ORUPDATE_SUCCESS";
    public static final String EXTRA_URL = "/Qtn/";
    public static final int PHTOT1 = 1;
    public static final int MUSIC1 = 2;
    public static final int VIDEO1 = 3;
    /**
     * 题型选择种类
     */
    public static String[] topicType = {"", "【单选题】", "【多选题】", "【简答题】"};//新增问答时显示题型枚举类型
}
