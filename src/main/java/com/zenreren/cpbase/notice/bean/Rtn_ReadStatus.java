/*
 * Models a recursive read-status tree. Each node has a name, child nodes of the same type, and
 * per-user Rtn_Status entries. The constructor and setters store the given list references
 * directly, and a null list simply means none.
 */
package com.zenreren.cpbase.notice.bean;

import java.util.ArrayList;

/**
 * 用于接收阅读结构树javabean，封装了是哪个节点和节点的节点等
 */
public class Rtn_ReadStatus {
    private String Name = null;
    /**
     * Same type as the enclosing class, so the tree can nest to any depth.
     */
    private ArrayList<Rtn_ReadStatus> ChildNodes = null;
    private ArrayList<Rtn_Status> Readeds = null;

    public Rtn_ReadStatus(String name, ArrayList<Rtn_ReadStatus> childNodes, ArrayList<Rtn_Status> readeds) {
        Name = name;
        ChildNodes = childNodes;
        Readeds = readeds;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ArrayList<Rtn_ReadStatus> getChildNodes() {
        return ChildNodes;
    }

    public void setChildNodes(ArrayList<Rtn_ReadStatus> childNodes) {
        ChildNodes = childNodes;
    }

    public ArrayList<Rtn_Status> getReadeds() {
        return Readeds;
    }

    public void setReadeds(ArrayList<Rtn_Status> readeds) {
        Readeds = readeds;
    }
}
