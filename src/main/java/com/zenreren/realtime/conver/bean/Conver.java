/*
 * Models one row of the recent-conversation list in the xUtils table Conver, keyed by senderID.
 * The no-argument constructor stamps the logged-in user's ID from ChatManager into currentUserID.
 * The LgMessage constructor chains to it, picks the conversation partner or group, and copies the
 * last message into the from fields, content and sendTime. getConverContent turns the stored
 * escaped content back into JSON parts through StringUtil.unescape. FriendGroupBean is held only
 * in memory.
 */
package com.zenreren.realtime.conver.bean;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.zenreren.realtime.entity.LgMessage;
import com.zenreren.realtime.utils.ChatManager;
import com.zenreren.realtime.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the recent conversations: a contact (senderType 0), a group (senderType is its
 * group type) or the group system notices (senderType -1, senderID "_group_msg_"). Cached in the
 * per-user database with senderID as the key; content is kept escaped, as the server sends it.
 */
@Table(name = "Conver")
public class Conver {

    /**
     * Primary key: the partner's user ID or the group's ID, so the table keeps one row per
     * conversation.
     */
    @Id
    private String senderID;

    @Column
    private int senderType;

    @Column
    private String senderName;

    @Column
    private String senderFace;

    /**
     * Starts at -1 and changes only through setUserType; the LgMessage constructor leaves it at
     * -1.
     */
    @Column
    private int userType = -1;

    @Column
    private String sign;

    @Column
    private String fromID;

    @Column
    private String fromName;

    @Column
    private String fromFace;

    @Column
    private String content;

    @Column
    private String sendTime;

    @Column
    private int count;

    @Column
    private int stick;

    @Column
    private String stickTime;

    @Column
    private int isContact;

    /**
     * Set at construction from ChatManager, so an entry carries the user logged in when the object
     * was created, not when it is saved.
     */
    @Column
    private String currentUserID;

    /**
     * Transient, so it is not stored; it starts as an empty bean whose Groups list is null.
     */
    @Transient
    private FriendGroupBean friendGroup = new FriendGroupBean();

    /**
     * Reads the current user on every construction, which makes ChatManager a dependency of every
     * Conver created.
     */
    public Conver() {
        currentUserID = ChatManager.getInstance().getUserID();
    }

    /**
     * The entry a live message makes: the chat partner or the group, the message's sender and
     * content, one unread message.
     */
    public Conver(LgMessage message) {
        // Chaining first sets currentUserID before the message fields are copied.
        this();
        // A group message belongs to the group's row whoever sent it, so the receiver fields,
        // which describe the group, name the entry.
        if (message.chatType == LgMessage.ChatType.GROUP) {
            senderID = message.getReceiverId();
            senderName = message.getReceiverName();
            senderFace = message.getReceiverFace();
            try {
                // Group type taken from the message: "3" gives 3, while null or non-numeric text
                // such as "abc" throws and falls back to type 1.
                senderType = Integer.parseInt(message.getGroupType());
            } catch (Exception e) {
                senderType = 1;
            }
        } else if (message.isSend()) {
            senderID = message.getReceiverId();
            senderName = message.getReceiverName();
            senderFace = message.getReceiverFace();
            senderType = 0;
        } else {
            // A one-to-one message received, so the partner is the sender.
            senderID = message.getSenderId();
            senderName = message.getSenderName();
            senderFace = message.getSenderFace();
            senderType = 0;
        }
        // The from fields always record who sent the last message; in a group this differs from
        // the group named above.
        fromID = message.getSenderId();
        fromName = message.getSenderName();
        fromFace = message.getSenderFace();
        // Content and time are copied unchanged from the message, and the unread count is set to
        // one.
        content = message.getContent();
        sendTime = message.getMsgTime();
        count = 1;
    }

    /**
     * The parts [{type, value}] of a content as stored (escaped); null when it is no JSON array.
     */
    public List<JsonObject> getConverContent(String content) {
        // Null or empty input gives null, not an empty list.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Unescapes before parsing because content is stored escaped:
            // %5B%7B%22type%22%3A1%7D%5D becomes [{"type":1}], which yields a list with one
            // object.
            JsonElement element = new JsonParser().parse(StringUtil.unescape(content).trim());
            // Any result that is not an array, or a parse error caught below, ends in null.
            if (element.isJsonArray()) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                JsonArray array = element.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    // getAsJsonObject throws on an element that is not an object, so a single such
                    // element makes the whole call return null through the catch.
                    list.add(array.get(i).getAsJsonObject());
                }
                return list;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderFace() {
        return senderFace;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromFace() {
        return fromFace;
    }

    public void setFromFace(String fromFace) {
        this.fromFace = fromFace;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public String getStickTime() {
        return stickTime;
    }

    public void setStickTime(String stickTime) {
        this.stickTime = stickTime;
    }

    public int getIsContact() {
        return isContact;
    }

    public void setIsContact(int isContact) {
        this.isContact = isContact;
    }

    public String getCurrentUserID() {
        return currentUserID;
    }

    public void setCurrentUserID(String currentUserID) {
        this.currentUserID = currentUserID;
    }

    public FriendGroupBean getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(FriendGroupBean friendGroup) {
        this.friendGroup = friendGroup;
    }

    /**
     * The contact groups the partner may be invited into (FriendGroup of the server's reply).
     */
    public static class FriendGroupBean {

        /**
         * Kept as the server sends it and not checked against the size of Groups.
         */
        private int Count;

        /**
         * Null until set; getGroups returns it as is without replacing null.
         */
        private List<GroupsBean> Groups;

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<GroupsBean> getGroups() {
            return Groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            Groups = groups;
        }

        /**
         * One contact group entry: its ID and display name, both kept as the server sends them.
         */
        public static class GroupsBean {

            private String FriendGroupID;

            private String FriendGroupName;

            public String getFriendGroupID() {
                return FriendGroupID;
            }

            public void setFriendGroupID(String friendGroupID) {
                FriendGroupID = friendGroupID;
            }

            public String getFriendGroupName() {
                return FriendGroupName;
            }

            public void setFriendGroupName(String friendGroupName) {
                FriendGroupName = friendGroupName;
            }
        }
    }
}
