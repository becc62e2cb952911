/*
 * Node of a selection tree holding object ids, display names, a tree type and a selected flag,
 * linked to its parent and an optional child list. getCurrentModelLevel turns the tree type into a
 * depth number. Clearing a node's selection walks down through its children and clears every
 * descendant first, while setting it marks only the node itself.
 */
package com.zenreren.cpbase.notice.util.chooseobj.bean;

import java.util.ArrayList;

public class NoticeAndNairerChooseModel {
		
	public static final String Common1 = "Common1";
	public static final String Common2 = "Common2";
	public static final String Common3 = "Common3";
	public static final String Special1 = "Special1";
	public static final String Special2 = "Special2";
	
	String ObjType;//对象类型
	String ObjID;//对象ID
	String ObjUniqID;//对象唯一ID
	String ObjParentUniqID;//父对象唯一ID
	String NodeName;//节点名称
	String NodeSelectState;//选择状态
	String LeftShowName;//经过转换的显示名
	/**
	 * Expected to hold one of the five constants above, since getCurrentModelLevel compares
	 * against them.
	 */
	String TreeType;//树类型：Common1、Common2、Common3、Special1、Special2
	boolean Isslected=false;
	NoticeAndNairerChooseModel ParentNoticeAndNaireChooseModel;
	ArrayList<NoticeAndNairerChooseModel> Children=null;
	
	/**
	 * 释义：记录当前该对象的选中情况
	 */
	private int SelectedType=0;
	
	public ArrayList<NoticeAndNairerChooseModel> getChildren() {
		return Children;
	}

	public void setChildren(ArrayList<NoticeAndNairerChooseModel> children) {
		Children = children;
	}
	
	public int getSelectedType() {
		return SelectedType;
	}

	public void setSelectedType(int selectedType) {
		SelectedType = selectedType;
	}

	public String getObjType() {
		return ObjType;
	}

	public void setObjType(String objType) {
		ObjType = objType;
	}

	public String getObjID() {
		return ObjID;
	}

	public void setObjID(String objID) {
		ObjID = objID;
	}
	
	/**
	 * Null comes back as an empty string, unlike the other getters, which pass null through.
	 */
	public String getObjUniqID() {
		if(ObjUniqID==null)
		{
			return "";
		}
		else
		{
			return ObjUniqID;
		}
	}

	public void setObjUniqID(String objUniqID) {
		ObjUniqID = objUniqID;
	}

	public String getObjParentUniqID() {
		return ObjParentUniqID;
	}

	public void setObjParentUniqID(String objParentUniqID) {
		ObjParentUniqID = objParentUniqID;
	}

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public String getNodeSelectState() {
		return NodeSelectState;
	}

	public void setNodeSelectState(String nodeSelectState) {
		NodeSelectState = nodeSelectState;
	}

	public String getLeftShowName() {
		return LeftShowName;
	}

	public void setLeftShowName(String leftShowName) {
		LeftShowName = leftShowName;
	}

	public String getTreeType() {
		return TreeType;
	}

	public void setTreeType(String treeType) {
		TreeType = treeType;
	}
	
	/**
	 * Maps Common1, Common2 and Common3 to 1, 2 and 3, Special1 to 3 and Special2 to 4; any other
	 * value gives -1. A null TreeType throws a NullPointerException on the first equals.
	 */
	public int getCurrentModelLevel()
	{
		int Level=-1;
		if(getTreeType().equals(Common1))
		{
			Level=1;
		}
		else if(getTreeType().equals(Common2))
		{
			Level=2;
		}
		else if(getTreeType().equals(Common3))
		{
			Level=3;
		}
		else if(getTreeType().equals(Special1))
		{
			Level=3;
		}
		else if(getTreeType().equals(Special2))
		{
			Level=4;
		}
		
		return Level;
		
	}

	public boolean isIsslected() {
		return Isslected;
	}

	/**
	 * Descendants are cleared before this node's flag changes; passing true leaves the children as
	 * they are.
	 */
	public void setIsslected(boolean isslected) {
		if(isslected==false)
		{
			setCircleIsSelected(this.getChildren());
		}
		Isslected = isslected;
	}
	
	/**
	 * Recursion through setIsslected goes as deep as the tree; a null list ends that branch, while
	 * a null element would throw.
	 */
	private void setCircleIsSelected(ArrayList<NoticeAndNairerChooseModel> list)
	{
		if(list==null)
		{
			return ;
		}
		int size=list.size();
		for(int i=0;i<size;i++)
		{
			list.get(i).setIsslected(false);
		}
	}
	

	public NoticeAndNairerChooseModel getParentNoticeAndNaireChooseModel() {
		return ParentNoticeAndNaireChooseModel;
	}

	public void setParentNoticeAndNaireChooseModel(
			NoticeAndNairerChooseModel parentNoticeAndNaireChooseModel) {
		ParentNoticeAndNaireChooseModel = parentNoticeAndNaireChooseModel;
	}
	
	

}
