package com.zenreren.cpbase.notice.util.chooseobj.bean;

/**
 * One recipient read back from a notice draft (ObjIDList / ObjUniqIDList / ObjTypeList /
 * ObjNameList): the members of one '$' group share the same Tag, and Title holds the group's
 * name when the draft wrote it as "title(member;member)".
 */
public class NoticeAndNairerTemporaryStorageModel {

    private String NodeName;
    private String ObjID;
    private String ObjType;
    private String ObjUniqID;
    private String Tag;
    private String Title;

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public String getObjID() {
        return ObjID;
    }

    public void setObjID(String objID) {
        ObjID = objID;
    }

    public String getObjType() {
        return ObjType;
    }

    public void setObjType(String objType) {
        ObjType = objType;
    }

    public String getObjUniqID() {
        return ObjUniqID;
    }

    public void setObjUniqID(String objUniqID) {
        ObjUniqID = objUniqID;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
