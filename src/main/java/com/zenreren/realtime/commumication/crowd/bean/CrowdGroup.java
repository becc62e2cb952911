/*
 * Groups a list of Crowd items under one expandable section, with a type that stays -1 until set,
 * an int name value and an expanded flag.
 */
package com.zenreren.realtime.commumication.crowd.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组父布局
 */
public class CrowdGroup {

    private int cType = -1;// 群组类型

    private int cgName ;//  群组名称

    private List<Crowd> crowdList = new ArrayList<>();//  群组集合

    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    /**
     * 记录当前分组是否展开
     */
    private boolean isExpand = false; 


    public int getCgName() {
        return cgName;
    }

    public void setCgName(int cgName) {
        this.cgName = cgName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<Crowd> getCrowdList() {
        return crowdList;
    }

    /**
     * Copies the given items into the existing list rather than keeping the caller's list, so
     * later edits to that list do not show here; a null argument throws at addAll.
     */
    public void setCrowdList(List<Crowd> friendInfos) {
        this.crowdList.clear();
        crowdList.addAll(friendInfos);
    }

    public int getCrowdListSize() {
        int size = 0;
        try {
            size = crowdList.size();
        }catch (Exception e){

        }
        return size;
    }

}
