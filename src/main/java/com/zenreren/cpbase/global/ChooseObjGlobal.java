/*
 * Holds shared constants and static state for choosing recipient objects: request and result
 * codes, keys for returned results, list modes, system ids and module numbers. It also holds
 * mutable static node lists, the chosen models, outKeys and two publisher identity strings.
 * Because all of this is static, it is shared across screens for as long as the process lives.
 * OnDestoryOrCreateDo resets the chosen-model list, outKeys and both identity strings. It does not
 * touch the three node lists or SEND_USER_TYPE.
 */
package com.zenreren.cpbase.global;

import com.zenreren.cpbase.notice.util.chooseobj.bean.NoticeAndNairerChooseModel;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;

import java.util.ArrayList;

public class ChooseObjGlobal {
    //定义请求码
    public static final int REQUEST_CODE = 17;
    //定义响应码
    public static final int RESULT_CODE = 34;
    //定义查询请求码
    public static final int REQUEST_SEARCH = 11;
    //定义选择结果ID键值
    public static final String SELECT_RESULT_ID_STR = "idStr";
    //定义选择结果Name键值
    public static final String SELECT_RESULT_NAME_STR = "nameStr";
    public static final String SELECT_RESULT_TYPE_STR = "typeStr";
    public static final String SELECT_RESULT_KEY_STR = "keyStr";

    //定义根节点类型
    public static final String NODE_ROOT = "Root";
    public static String PublisherIdentity ;
    public static String OldPublisherIdentity ;
    public static String[] outKeys ;
    public static final String USER_TYPE = "000"; //用户类型，班级，用户组等等。可以是根节点的NodeType、NodeID，或者是其他自定义的的，唯一即可。
    public static int SEND_USER_TYPE = -1 ;
    /**
     * 用户权限集合
     */
    public static ArrayList<ObjNodeEntity> mRootNodeList = null;
    /**
     * 已经选中的树状结构对象
     */
    public static ArrayList<ObjNodeEntity> mSelectNodeList = null;
    public static ArrayList<ObjNodeEntity> mSearchNodeList = null;
    //构造已经选中的对象，用于判断界面
    public static ArrayList<NoticeAndNairerChooseModel> mHaveSelected = null;
    /** * 默认的，普通的选择列表，只有树状结构 */
    public static final int LIST_NORMAL = 0;
    /** * 选中的列表，只有列表结构 */
    public static final int LIST_SORTED = 1;
    //定义系统id
    public static final int SYS_ID_INFO = 210;
    /**
     * These ids match, as numbers, the SYS_ID strings in InfoGlobal ("210"), NoticeGlobal ("220"),
     * NaireGlobal ("230") and EmailGlobal ("240").
     */
    public static final int SYS_ID_NOTICE = 220;
    public static final int SYS_ID_NAIRE = 230;
    public static final int SYS_ID_EMAIL = 240;
    /**
     * A separate numbering from 1 to 4, unrelated to the 210–240 system ids above.
     */
    public static final int EMAIL = 1;
    public static final int NAIRE = 2;
    public static final int NOTICE = 3;
    public static final int FORUM = 4;

    //定义其他常量
    public static final String OBJ_NO_NAME = "<未命名>";
    public static void OnDestoryOrCreateDo()
    {
        // The list object is cleared before the field is nulled, so any other holder of this same
        // reference also sees it empty.
        if(mHaveSelected != null)
        {
            mHaveSelected.clear();
            mHaveSelected = null;
        }
        if (outKeys != null){
            outKeys = null;
        }
        // These two are reset unconditionally, so after the call every field this method touches
        // is null.
        PublisherIdentity = null;
        OldPublisherIdentity = null;
    }
}
