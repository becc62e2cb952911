/*
 * Response node for one tree object, nesting child nodes of the same type to any depth. String
 * getters decode the stored value with Uri.decode on each read while setters keep input as given;
 * int and boolean fields pass through untouched.
 */
package com.zenreren.cpbase.notice.util.chooseobj.bean;

import android.net.Uri;

import java.util.List;

public class Rtn_ObjBean{
	
	private String  ObjType;//对象类型
	private String  ObjID;//对象ID
	private String  ObjUniqID;//对象唯一ID
	private String  NodeName;//节点名称
	private int     NodeType;//节点类型
	/**
	 * Carried as given; nothing here checks it against the nesting depth of Children.
	 */
	private int     Level;//当前节点的层级
	private boolean IsLastLevel;//是否最后一级
	/**
	 * Lazy-load and leaf flags are plain stored values, not derived from Children.
	 */
	private boolean IsAsynLoadChild;//是否需要异步加载子节点
	private String  LeftShowName;//左边显示的名称
	/**
	 * Held by reference; getChildren returns this same list, which is null when none was set.
	 */
	private List<Rtn_ObjBean> Children;//子节点列表

	public void setObjtype(String objtype) {
		this.ObjType=objtype;
	}
	public String getObjtype() {
		return Uri.decode(ObjType);
	}
	
	public void setObjid(String objid) {
		this.ObjID=objid;
	}
	public String getObjid() {
		return Uri.decode(this.ObjID);
	}
	
	public void setObjuniqid(String objuniqid) {
		this.ObjUniqID=objuniqid;
	}
	public String getObjuniqid() {
		return Uri.decode(this.ObjUniqID);
	}
	
	public void setNodename(String nodename) {
		this.NodeName=nodename;
	}
	public String getNodename() {
		return Uri.decode(NodeName);
	}
	
	public void setNodetype(int nodetype) {
		this.NodeType=nodetype;
	}
	public int getNodetype() {
		return NodeType;
	}
	
	public void setLevel(int level) {
		this.Level=level;
	}
	public int getLevel() {
		return Level;
	}
	
	public void setIslastlevel(boolean islastlevel) {
		this.IsLastLevel=islastlevel;
	}
	public boolean getIslastlevel() {
		return IsLastLevel;
	}
	
	public void setIsasynloadchild(boolean isasynloadchild) {
		this.IsAsynLoadChild=isasynloadchild;
	}
	public boolean getIsasynloadchild() {
		return IsAsynLoadChild;
	} 
	
	public void setLeftshowname(String showname) {
		this.LeftShowName=showname;
	}
	public String getLeftshowname() {
		return Uri.decode(this.LeftShowName);
	}
	
	public void setChildren(List<Rtn_ObjBean> Children) {
		this.Children=Children;
	}
	public List<Rtn_ObjBean> getChildren() {
		return Children;
	} 
	
}
