/*
 * Maps a contact group to the xUtils table ContactGroup. The row key, the server's fields and the
 * member JSON are stored as columns. expand, netFinish and contacts are marked Transient and live
 * only in memory. The accessors only copy values, except getContacts, which replaces a null list.
 */
package com.zenreren.realtime.commumication.contact.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact group as the chat server sends it (GroupID, GroupName, MemberCount). Its members
 * are fetched when it is opened; the fetched JSON is kept with the group in the per-user database.
 */
@Table(name = "ContactGroup")
public class Group {

    /**
     * Row key of the table, separate from the server's GroupID column.
     */
    @Id
    private int id;

    @Column
    private String GroupID;

    @Column
    private String GroupName;

    @Column
    private int MemberCount;

    /**
     * The member list as raw JSON text, so the members fit into this single row; contacts holds
     * the parsed form, which is not stored.
     */
    @Column
    private String contactJson;

    /**
     * Transient: these view and loading flags are never stored, so each object read back from the
     * database starts with both false.
     */
    @Transient
    private boolean expand;

    @Transient
    private boolean netFinish;

    /**
     * Transient as well, so a group loaded from the database starts with an empty list until
     * contactJson is parsed into it.
     */
    @Transient
    private List<Contact> contacts = new ArrayList<Contact>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public String getContactJson() {
        return contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isNetFinish() {
        return netFinish;
    }

    public void setNetFinish(boolean netFinish) {
        this.netFinish = netFinish;
    }

    public List<Contact> getContacts() {
        // Never returns null: after setContacts(null) a new empty list is made, so callers can add
        // to the result directly.
        if (contacts == null) {
            contacts = new ArrayList<Contact>();
        }
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
