/*
 * Converts chat traffic between Gson JsonObjects and LgMessage objects, using the key names and
 * type codes declared here as the shared wire vocabulary. The parse methods read the required
 * fields, pass text through StringUtil.unescape and fill an LgMessage. The get methods build
 * outgoing JsonObjects and pass text through StringUtil.escape, so both directions use the same
 * encoding. ChatManager's singleton supplies the current user in two places: as the receiver of
 * incoming private messages, and as the reference for deciding which group log entries the user
 * sent.
 */
package com.zenreren.realtime.utils;

import com.google.gson.JsonObject;
import com.zenreren.realtime.entity.LgMessage;

public class MessageParser {
    public static final int TYPE_CONNECT_SUCCESS = 111;// 连接成功
    public static final int TYPE_CHAT_SINGLE = 331;// 私聊发送
    public static final int TYPE_CHAT_SINGLE_RETURN = 133;// 私聊返回
    public static final int TYPE_CHAT_GROUP = 332;// 群聊发送
    public static final int TYPE_CHAT_GROUP_RETURN = 134;// 群聊返回
    public static final int TYPE_LINE = 220;// 上下线

    /**
     * A crowd code passed to parseCrowdMessage becomes the message id text, so 243 becomes "243".
     */
    public static final int TYPE_CROWD_INVITE = 241;//邀请
    public static final int TYPE_CROWD_REPLY = 242;//邀请回复
    public static final int TYPE_CROWD_MEMBER_REMOVE = 243;//移除群成员
    public static final int TYPE_CROWD_DELETE = 244;//删除群
    public static final int TYPE_CROWD_MEMBER_EXIT = 245;//主动退出群

    // 信息类型（中间参数）
    public static final String DATA_TYPE = "dataType";
    // 用户ID
    public static final String USER_ID = "userID";
    // 用户当前的状态对象
    public static final String LINE_OBJECTS = "loginObjects";
    // 发送人id
    public static final String SENDER_ID = "senderID";
    // 接收人id
    public static final String RECEIVER_ID = "receiverID";
    // 发送人id（第二个）
    public static final String FROM_ID = "fromID";
    // 接收人id（第二个）
    public static final String TO_ID = "toID";
    // 发送人姓名
    public static final String FROM_NAME = "fromName";
    // 接收人姓名
    public static final String TO_NAME = "toName";
    // 发送人头像
    public static final String FROM_FACE = "fromFace";
    // 接收人头像
    public static final String TO_FACE = "toFace";
    // 聊天内容
    public static final String CONTENT = "content";
    // 类群id
    public static final String GROUP_ID = "groupID";
    // 类群名字
    public static final String GROUP_NAME = "groupName";
    // 类群头像
    public static final String GROUP_FACE = "groupFace";
    // 群聊类型
    public static final String GROUP_TYPE = "groupType";
    // 消息id
    public static final String MSG_ID = "msgID";
    // 发送时间
    public static final String SENDTIME = "sendTime";
    // 聊天类型(外面参数)
    public static final String TYPE = "type";
    public static final String CONNECT_TYPE = "connType";
    public static final String VALUE = "value";
    // 聊天的类型（不是外面参数）
    public static final int CON_TEXT = 1;
    public static final int CON_IMAGE = 2;
    public static final int CON_EMOJI = 3;
    public static final int CON_FILE = 4;
    public static final int CON_TEST = 5;
    public static final int CON_VOICE = 6;

    /**
     * 解析单聊信息
     */
    public static LgMessage parseChatSingleMsg(JsonObject object) {
        LgMessage mes = LgMessage.createReceiveMessage(LgMessage.OperateType.CHAT);
        // JsonObject.get returns null for an absent key, so a missing msgID, fromID, fromName,
        // fromFace, sendTime or content throws a NullPointerException instead of leaving a field
        // empty. The two ids are stored as sent, and only the text fields are unescaped.
        mes.setMsgId(object.get(MSG_ID).getAsString());
        mes.setSenderId(object.get(FROM_ID).getAsString());

        String senderMesName = object.get(FROM_NAME).getAsString();
        senderMesName = StringUtil.unescape(senderMesName);
        mes.setSenderName(senderMesName);

        String senderFaceImageUrl = object.get(FROM_FACE).getAsString();
        senderFaceImageUrl = StringUtil.unescape(senderFaceImageUrl);
        mes.setSenderFace(senderFaceImageUrl);

        String time = object.get(SENDTIME).getAsString();
        time = StringUtil.unescape(time);
        mes.setMsgTime(time);

        String msgContent = object.get(CONTENT).getAsString();
        msgContent = StringUtil.unescape(msgContent);
        mes.setContent(msgContent);

        mes.chatType = LgMessage.ChatType.SINGLE;
        // An incoming private message is addressed to the current user, so the receiver id, name
        // and avatar come from ChatManager rather than from the JSON.
        mes.setReceiverId(ChatManager.getInstance().getUserID());
        mes.setReceiverName(ChatManager.getInstance().getUserName());
        mes.setReceiverFace(ChatManager.getInstance().getUserHDPath());
        return mes;
    }

    /**
     * 解析单聊记录信息
     */
    public static LgMessage parseChatSingleLogMsg(String userID, String userName
            , String userFace, String chatId, String chatName, String chatFace, JsonObject object) {
        // A history entry can belong to either side, so ownership is decided by comparing fromID
        // with userID, ignoring case. Example: fromID "AB12" and userID "ab12" match. That gives
        // status SUCCESS and send true, takes the sender name and face from userName and userFace,
        // and sets the receiver to chatId, chatName and chatFace. With no match the status is
        // CREATE and the roles swap, so the chat partner becomes the sender and the user the
        // receiver. userID must be non-null or toLowerCase throws.
        LgMessage mes = new LgMessage();
        mes.operateType = LgMessage.OperateType.CHAT;
        mes.setSenderId(object.get(FROM_ID).getAsString());
        mes.status = mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? LgMessage.Status.SUCCESS : LgMessage.Status.CREATE;
        mes.setSend(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()));
        mes.setSenderName(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? userName : chatName);
        mes.setSenderFace(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? userFace : chatFace);

        // Unlike parseChatSingleMsg, this method unescapes the message id.
        String msgId = object.get(MSG_ID).getAsString();
        msgId = StringUtil.unescape(msgId);
        mes.setMsgId(msgId);

        String time = object.get(SENDTIME).getAsString();
        time = StringUtil.unescape(time);
        mes.setMsgTime(time);

        String msgContent = object.get(CONTENT).getAsString();
        msgContent = StringUtil.unescape(msgContent);
        mes.setContent(msgContent);

        mes.chatType = LgMessage.ChatType.SINGLE;

        mes.setReceiverId(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? chatId : userID);
        mes.setReceiverName(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? chatName : userName);
        mes.setReceiverFace(mes.getSenderId().toLowerCase().equals(userID.toLowerCase()) ? chatFace : userFace);
        return mes;
    }

    // 构建单聊信息对象
    public static JsonObject getChatSingleMsg(LgMessage mes) {
        // Ids go out unchanged, while names, avatars and content are escaped to match the unescape
        // steps in the parsers. No message id, time or type is added here.
        JsonObject params = new JsonObject();
        params.addProperty(FROM_ID, mes.getSenderId());
        params.addProperty(FROM_NAME, StringUtil.escape(mes.getSenderName()));
        params.addProperty(FROM_FACE, StringUtil.escape(mes.getSenderFace()));
        params.addProperty(TO_ID, mes.getReceiverId());
        params.addProperty(TO_NAME, StringUtil.escape(mes.getReceiverName()));
        params.addProperty(TO_FACE, StringUtil.escape(mes.getReceiverFace()));
        params.addProperty(CONTENT, StringUtil.escape(mes.getContent()));

        return params;
    }

    /**
     * 群聊\公告数据解析
     */
    public static LgMessage parseChatCrowdMsg(JsonObject object, boolean needAllData) {
        // With needAllData false, only the sender, time, id and content are read. A payload
        // without the group keys therefore still parses, and the receiver fields and group type
        // stay unset.
        LgMessage mes = LgMessage.createReceiveMessage(LgMessage.OperateType.CHAT);
        mes.setMsgId(object.get(MSG_ID).getAsString());
        mes.setSenderId(object.get(FROM_ID).getAsString());

        String senderMesName = object.get(FROM_NAME).getAsString();
        senderMesName = StringUtil.unescape(senderMesName);
        mes.setSenderName(senderMesName);

        // 发送人头像地址
        String senderFaceImageUrl = object.get(FROM_FACE).getAsString();
        senderFaceImageUrl = StringUtil.unescape(senderFaceImageUrl);
        mes.setSenderFace(senderFaceImageUrl);

        String time = object.get(SENDTIME).getAsString();
        time = StringUtil.unescape(time);
        mes.setMsgTime(time);

        String msgContent = object.get(CONTENT).getAsString();
        msgContent = StringUtil.unescape(msgContent);
        mes.setContent(msgContent);

        mes.chatType = LgMessage.ChatType.GROUP;
        if (needAllData) {
            // With needAllData true, groupID, groupName, groupFace and groupType must all be
            // present, or get returns null and the call throws.
            mes.setReceiverId(object.get(GROUP_ID).getAsString());
            // 接收群名字
            String receiverMesName = object.get(GROUP_NAME).getAsString();
            receiverMesName = StringUtil.unescape(receiverMesName);
            mes.setReceiverName(receiverMesName);
            // 接收群头像
            String receiverFaceImageUrl = object.get(GROUP_FACE).getAsString();
            receiverFaceImageUrl = StringUtil.unescape(receiverFaceImageUrl);
            mes.setReceiverFace(receiverFaceImageUrl);
            // 群聊类型
            mes.setGroupType(object.get(GROUP_TYPE).getAsString());
        }

        return mes;
    }

    public static LgMessage parseChatCrowdLogMsg(JsonObject object) {
        // The entry is built directly rather than through createReceiveMessage, and no receiver or
        // group fields are set here.
        LgMessage mes = new LgMessage();
        mes.operateType = LgMessage.OperateType.CHAT;
        mes.chatType = LgMessage.ChatType.GROUP;

        mes.setSenderId(object.get(FROM_ID).getAsString());

        String senderMesName = object.get(FROM_NAME).getAsString();
        senderMesName = StringUtil.unescape(senderMesName);
        mes.setSenderName(senderMesName);

        // 发送人头像地址
        String senderFaceImageUrl = object.get(FROM_FACE).getAsString();
        senderFaceImageUrl = StringUtil.unescape(senderFaceImageUrl);
        mes.setSenderFace(senderFaceImageUrl);

        String time = object.get(SENDTIME).getAsString();
        time = StringUtil.unescape(time);
        mes.setMsgTime(time);

        String msgId = object.get(MSG_ID).getAsString();
        msgId = StringUtil.unescape(msgId);
        mes.setMsgId(msgId);

        String msgContent = object.get(CONTENT).getAsString();
        msgContent = StringUtil.unescape(msgContent);
        mes.setContent(msgContent);

        // Ownership is compared, ignoring case, against ChatManager's user id. A match marks the
        // entry SUCCESS and sent; anything else is marked CREATE and not sent.
        mes.status = mes.getSenderId().toLowerCase().equals(ChatManager.getInstance().getUserID().toLowerCase()) ? LgMessage.Status.SUCCESS : LgMessage.Status.CREATE;
        mes.setSend(mes.getSenderId().toLowerCase().equals(ChatManager.getInstance().getUserID().toLowerCase()));
        return mes;
    }

    public static LgMessage parseChatCrowdMsg(JsonObject object) {
        // Defaults to reading the full group data.
        return parseChatCrowdMsg(object, true);
    }

    // 构建群聊信息对象
    public static JsonObject getChatCrowdMsg(LgMessage mes, int type) {
        JsonObject params = new JsonObject();
        params.addProperty(FROM_ID, mes.getSenderId());
        params.addProperty(FROM_NAME, StringUtil.escape(mes.getSenderName()));
        params.addProperty(FROM_FACE, StringUtil.escape(mes.getSenderFace()));

        params.addProperty(GROUP_TYPE, String.valueOf(type));
        params.addProperty(GROUP_ID, mes.getReceiverId());
        params.addProperty(GROUP_NAME, StringUtil.escape(mes.getReceiverName()));
        params.addProperty(GROUP_FACE, StringUtil.escape(mes.getReceiverFace()));
        params.addProperty(CONTENT, StringUtil.escape(mes.getContent()));

        return params;
    }

    // 获得连接成功对象
    public static JsonObject getConnectSuccessMsg(String userID) {
        JsonObject params = new JsonObject();
        params.addProperty(USER_ID, userID);
        // connType is added as a JSON number, not as text.
        params.addProperty(CONNECT_TYPE, 5);
        return params;
    }

    // 回执消息对象(单个)
    public static JsonObject getReceiptSingleOneMsg(String msgIDs) {
        JsonObject params = new JsonObject();
        params.addProperty(MSG_ID, msgIDs);
        return params;
    }

    // 回执消息对象（整个的对象）
    public static JsonObject getReceiptSingleAllMsg(
            String senderID, String receiverID) {
        // Both whole-conversation receipts share one builder, and the object it returns holds only
        // the sender and receiver ids.
        return getReceiptAllMsg(TYPE_CHAT_SINGLE_RETURN, senderID, receiverID);
    }

    // 回执消息对象（群聊单个）
    public static JsonObject getReceiptCrowdOneMsg(String msgIDs, String userID) {
        // The group variant adds the user id beside the message id.
        JsonObject params = new JsonObject();
        params.addProperty(MSG_ID, msgIDs);
        params.addProperty(USER_ID, userID);
        return params;
    }

    // 回执消息对象（整个的对象）
    public static JsonObject getReceiptCrowdAllMsg(
            String senderID, String receiverID) {
        return getReceiptAllMsg(TYPE_CHAT_GROUP_RETURN, senderID, receiverID);
    }

    // 回执消息对象(单个或群)
    private static JsonObject getReceiptAllMsg(
            int type, String senderID, String receiverID) {
        JsonObject params = new JsonObject();
        params.addProperty(SENDER_ID, senderID);
        params.addProperty(RECEIVER_ID, receiverID);
        return params;
    }

    /**
     * 群消息通知
     */
    public static LgMessage parseCrowdMessage(JsonObject json, int type) {
        // A group notice carries no sender name or face. msgId holds the type code as text (244
        // becomes "244"), and the sender id holds groupID when that key is present or an empty
        // string otherwise. Only content and sendTime are required keys.
        LgMessage lgMessage = LgMessage.createReceiveMessage(LgMessage.OperateType.GROUP);
        String content = json.get(CONTENT).getAsString();
        content = StringUtil.unescape(content);
        lgMessage.setContent(content);

        String time = json.get(SENDTIME).getAsString();
        time = StringUtil.unescape(time);
        lgMessage.setMsgTime(time);
        lgMessage.setMsgId("" + type);
        lgMessage.setSenderId(json.has(GROUP_ID) ? json.get(GROUP_ID).getAsString() : "");
        return lgMessage;
    }

    public static LgMessage parseLineMsg(JsonObject object) {
        LgMessage mes = LgMessage.createReceiveMessage(LgMessage.OperateType.LINE);
        // 用户当前的状态对象
        String receiverMesName = object.get(LINE_OBJECTS).toString();
        receiverMesName = StringUtil.unescape(receiverMesName);
        mes.setContent(receiverMesName);
        return mes;
    }

}
