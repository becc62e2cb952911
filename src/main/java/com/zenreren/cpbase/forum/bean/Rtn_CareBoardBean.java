/*
 * Bundles the count of boards the user follows with the list of those boards. Both are set at
 * construction and can be replaced by setters.
 */
package com.zenreren.cpbase.forum.bean;

import java.util.ArrayList;

/**
 * 获取自己关注的版块 的集合
 */
public class Rtn_CareBoardBean {
    private Rtn_CareBoardCount MyCareBoardCount = null;
    private ArrayList<Rtn_CareBoard> MyCareBoardList = null;

    public Rtn_CareBoardBean(Rtn_CareBoardCount myCareBoardCount,
                             ArrayList<Rtn_CareBoard> myCareBoardList) {
        this.MyCareBoardCount = myCareBoardCount;
        this.MyCareBoardList = myCareBoardList;
    }

    public Rtn_CareBoardCount getMyCareBoardCount() {
        return MyCareBoardCount;
    }

    public void setMyCareBoardCount(Rtn_CareBoardCount myCareBoardCount) {
        this.MyCareBoardCount = myCareBoardCount;
    }

    /**
     * Returns the list field itself, so the caller's edits change this object. The result is null
     * if the object was constructed with null.
     */
    public ArrayList<Rtn_CareBoard> getMyCareBoardList() {
        return MyCareBoardList;
    }

    public void setMyCareBoardList(ArrayList<Rtn_CareBoard> myCareBoardList) {
        this.MyCareBoardList = myCareBoardList;
    }

}
