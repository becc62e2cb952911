/*
 * Represents a leaf entry under a Rtn_ReadStatusBean. It has the same name, type, ID and count
 * fields as its parent, but no Children list, so the read-status tree stops here. Values are kept
 * exactly as received.
 */
package com.zenreren.cpbase.notice.bean;

public class Rtn_ReadStatusChildRenList {
    /**
     * Named ObjName, whereas the parent node uses NodeName for the same role.
     */
    String ObjName;
    //               "ObjName": "行政部", //节点名称
//                    "ObjType": "CustomEmpGroup", //机构类型
    String ObjType;
    //                "ObjUniqID": "cc0e4d48-ee4e-4aa7-b167-5e2650f5b921", //带区间码唯一ID
    String ObjUniqID;
    //                "ObjReadCount":2,  //阅读数
    int ObjReadCount;
    //                "ObjTotalCount": 4   //总数
    int ObjTotalCount;

    public String getObjName() {
        return ObjName;
    }

    public void setObjName(String objName) {
        ObjName = objName;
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
