/*
 * Keeps the forum's request and result codes, its list item types numbered 0 to 8, and two server
 * URLs. Both URLs are mutable statics. Their first values join CommonGlobal.mWebBaseUrl as it
 * stands when this class is first loaded. setUrl rebuilds both from a new base.
 */
package com.zenreren.cpbase.global;

public class ForumGlobal {
    /**
     * If mWebBaseUrl is still unset when this class loads, this holds only the relative path.
     * Later changes to mWebBaseUrl do not update it; only setUrl does.
     */
    public static String BASE_URL = CommonGlobal.mWebBaseUrl + "Community/Forum/Interface/";
    public static String COLLECT_URL = CommonGlobal.mWebBaseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
    //定义ftp文件上传路径
    public static final String FTP_DIRECTORY = "Forum/Attach";
    //请求码 删帖
    public static final int REQUEST_CODE_DELETE_TOPIC = 113;
    //请求码 修改评论
    public static final int REQUEST_CODE_COMMENT = 114;

    // 当前帖子的类型  文字
    public static final int ITEM_TYPE_TOPIC_TEXT = 0;
    // 当前帖子的类型  视频
    public static final int ITEM_TYPE_TOPIC_VIDEO = 1;
    // 当前帖子的类型  音频
    public static final int ITEM_TYPE_TOPIC_AUDIO = 2;
    // 当前帖子的类型  附件
    public static final int ITEM_TYPE_TOPIC_ATTACH = 3;
    // 操作按钮
    public static final int ITEM_TYPE_TOPIC_OPERATE = 4;
    // 回复
    public static final int ITEM_TYPE_REPLY = 5;
    // 评论
    public static final int ITEM_TYPE_COMMENT = 6;
    // 空格
    public static final int ITEM_TYPE_SPACE = 7;
    // 显示更多
    public static final int ITEM_TYPE_MORE = 8;

    //响应码   生成帖子
    public static final int RESULT_CODE_CREATE_CARD = 710;
    //响应码   删除帖子
    public static final int RESULT_CODE_DELETE_CARD = 711;
    //响应码   回帖
    public static final int RESULT_CODE_REPLY_CARD = 712;
    //响应码 评论
    public static final int RESULT_CODE_COMMENT = 713;
    // 请求码 举报贴子
    public static final int REQUEST_CODE_JuBao_TOPIC = 273;
    // 请求码 举报回复
    public static final int REQUEST_CODE_JuBao_REPLY = 274;

    //进入版面详情
    public static final int REQUEST_CODE_SECTION_DETAIL = 976 + 576;



    /**
     * The suffixes start without a separator, so baseUrl must end with "/". For example, base "x/"
     * gives "x/Community/Forum/Interface/". Java string concatenation turns a null argument into
     * the text "null".
     */
    public static void setUrl(String baseUrl) {
        BASE_URL = baseUrl + "Community/Forum/Interface/";

        COLLECT_URL = baseUrl + "SysMgr/Favorite/Api/Service_Favorite.ashx";
    }
}
