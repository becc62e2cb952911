/*
 * Serializable tree node for the object picker, holding raw field values and parent/child links.
 * Most string getters run Uri.decode on the stored value while setters store what they are given,
 * so values are decoded on every read. Several flags are derived rather than stored: group status
 * comes from IsLastLevel, single or multi choice from NodeType, and person status from ObjType, so
 * those checks don't read the matching fields written by their setters. Serializing a node also
 * writes every node reachable through parentNode and Children.
 */
package com.zenreren.cpbase.notice.util.chooseobj.bean;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 树型对象展示
 * 
 */
public class ObjNodeEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String ObjUniqID = null;
	public String ObjID = null;
	public String NodeName = null;
	public String nodeNamePrefix = ""; // 节点前置
	public String nodeNameSuffix = ""; // 节点后置
	public String ObjName;// NodeName为空时用于展示的名称
	public String FinishShowName;
	public String ObjType = null;
	/**
	 * Values 2 and 3 drive isSingleSelect and isMultiSelect.
	 */
	public int NodeType;//节点类型：2单选、3多选
	public boolean IsAsynLoadChild;//是否需要异步加载子节点
	public boolean IsLastLevel;//是否最后一级
	public boolean isGroup = false; // 是否 分组节点
	public boolean isMultiSelect = false; // 是否 多选节点
	public boolean isSelected = false; // 该节点是否 选中
	public boolean isPartSelected = false; // 部分下属节点 选中
	public boolean isSingleSelected = false; // 该节点是否 单选选中
	public ObjNodeEntity parentNode = null; // 父类节点
	public ArrayList<ObjNodeEntity> Children = null; // 子类节点
	public int id; // 节点本身的id
	public int viewType;
	public String sortLetters = "";
	public boolean isChooseRankView = false;
	public boolean isPerson = false;//是否是人员（用于判断该节点是不是具体的人）
	public boolean isExists = false;//是否存在对象
	
	/**
	 * Reads the same field as getObjUniqID; setNodeKey and setObjUniqID both write it.
	 */
	public String getNodeKey() {
		return Uri.decode(ObjUniqID);
	}

	public void setNodeKey(String nodeKey) {
		this.ObjUniqID = nodeKey;
	}

	/**
	 * Reads the same field as getObjID.
	 */
	public String getNodeId() {
		return Uri.decode(ObjID);
	}

	public void setNodeId(String nodeId) {
		this.ObjID = nodeId;
	}

	/**
	 * Falls back to ObjName without decoding it, unlike getObjName, which decodes.
	 */
	public String getNodeName() {
		if (NodeName == null) {
			return ObjName;
		} else {
			return Uri.decode(NodeName);
		}
	}

	public void setNodeName(String nodeName) {
		this.NodeName = nodeName;
	}

	/**
	 * Returns the opposite of IsLastLevel; the isGroup field set by setGroup is not consulted.
	 */
	public boolean isGroup() {
		return !IsLastLevel;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	/**
	 * The isMultiSelect field set by setMultiSelect is not consulted.
	 */
	public boolean isMultiSelect() {
		return this.NodeType == 3;
	}

	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}

	public boolean isSingleSelect() {
		return this.NodeType == 2;
	}

	/**
	 * Example: NodeType 3 becomes 0 on false, so both isSingleSelect and isMultiSelect then return
	 * false.
	 */
	public void SetSingleSelect(boolean flag) {
		if (flag)
			this.NodeType = 2;
		else
			this.NodeType = 0;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public ObjNodeEntity getParentNode() {
		return parentNode;
	}

	public void setParentNode(ObjNodeEntity parentNode) {
		this.parentNode = parentNode;
	}

	/**
	 * Returns the held Children list itself, which may be null.
	 */
	public ArrayList<ObjNodeEntity> getChildNodeList() {
		return Children;
	}

	public void setChildNodeList(ArrayList<ObjNodeEntity> childNodeList) {
		this.Children = childNodeList;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getSortLetters() {
		return Uri.decode(sortLetters);
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getObjUniqID() {
		return Uri.decode(this.ObjUniqID);
	}

	public void setObjUniqID(String objUniqID) {
		this.ObjUniqID = objUniqID;
	}

	public boolean isIsAsynLoadChild() {
		return IsAsynLoadChild;
	}

	public void setIsAsynLoadChild(boolean isAsynLoadChild) {
		this.IsAsynLoadChild = isAsynLoadChild;
	}

	public boolean isPartSelected() {
		return isPartSelected;
	}

	public void setPartSelected(boolean isPartSelected) {
		this.isPartSelected = isPartSelected;
	}

	public String getObjID() {
		return Uri.decode(this.ObjID);
	}

	public void setObjID(String objID) {
		this.ObjID = objID;
	}

	public String getObjType() {
		return Uri.decode(this.ObjType);
	}

	public void setObjType(String objType) {
		this.ObjType = objType;
	}

	public String getFinishShowName() {
		return Uri.decode(this.FinishShowName);
	}

	public void setFinishShowName(String finishShowName) {
		this.FinishShowName = finishShowName;
	}

	public int getNodeType() {
		return NodeType;
	}

	public void setNodeType(int NodeType) {
		this.NodeType = NodeType;
	}

	public boolean isIsLastLevel() {
		return IsLastLevel;
	}

	public void setIsLastLevel(boolean isLastLevel) {
		this.IsLastLevel = isLastLevel;
	}

	public boolean isChooseRankView() {
		return isChooseRankView;
	}

	public void setChooseRankView(boolean isChooseRankView) {
		this.isChooseRankView = isChooseRankView;
	}

	public String getObjName() {
		return Uri.decode(this.ObjName);
	}

	public void setObjName(String objName) {
		this.ObjName = objName;
	}

	/**
	 * Checks the decoded ObjType against eight fixed codes; the isPerson field from setPerson is
	 * not read.
	 */
	public boolean isPerson() {
		String objType = getObjType();
		if("000".equals(objType) || "100".equals(objType) || "200".equals(objType) || "300".equals(objType) || "400".equals(objType)
				|| "500".equals(objType) || "600".equals(objType) || "900".equals(objType)){
			return true;
		}
		return false;
	}

	public void setPerson(boolean isPerson) {
		this.isPerson = isPerson;
	}

	public boolean isExists() {
		return isExists;
	}

	public void setExists(boolean exists) {
		isExists = exists;
	}
}
