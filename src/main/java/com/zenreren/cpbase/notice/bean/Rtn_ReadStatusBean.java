/*
 * Models one top-level node of a read-status report, matching the JSON sample in the field
 * comments. The node gives a name, a type and an object ID, plus read and total counts. It also
 * holds one level of Rtn_ReadStatusChildRenList children, which carry the same counts but no
 * children of their own, so the tree is two levels deep. Nothing here computes or checks the
 * counts.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

public class Rtn_ReadStatusBean {
    /**
     * Fields are package-private with no annotations; a key missing from the JSON leaves 0 or
     * null.
     */
    String NodeName;
    //               "NodeName": "全校教师", //节点名称
    int NodeType;//"NodeType": 1, //节点类型（1内部 2外部）
    String ObjType;//"ObjType": "CustomEmpGroup", //机构类型
    String ObjUniqID;//"ObjUniqID": "cc0e4d48-ee4e-4aa7-b167-5e2650f5b921",  //带区间码唯一ID
    /**
     * Taken as given, not summed from Children; for the sample values, 2 read out of 4.
     */
    int ObjReadCount;//"ObjReadCount": 2, //阅读数
    int ObjTotalCount;//"ObjTotalCount": 4 ,//总数
    /**
     * Null when the JSON has no Children key.
     */
    ArrayList<Rtn_ReadStatusChildRenList> Children;

    public ArrayList<Rtn_ReadStatusChildRenList> getChildren() {
        return Children;
    }

    public void setChildren(ArrayList<Rtn_ReadStatusChildRenList> children) {
        Children = children;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public int getNodeType() {
        return NodeType;
    }

    public void setNodeType(int nodeType) {
        NodeType = nodeType;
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

    public int getObjReadCount() {
        return ObjReadCount;
    }

    public void setObjReadCount(int objReadCount) {
        ObjReadCount = objReadCount;
    }

    public int getObjTotalCount() {
        return ObjTotalCount;
    }

    public void setObjTotalCount(int objTotalCount) {
        ObjTotalCount = objTotalCount;
    }
}
