/*
 * Pairs a system ID, which is the primary key of the ItemSys table, with its name, and can be
 * built either empty or from both values at once.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="ItemSys")
public class ItemSys implements Serializable {

	/**
	 * Fills both fields in one step, with the ID first and the name second.
	 */
	public ItemSys(String SysID, String Sysname) {
		super();
		this.SysID = SysID;
		this.SysName = Sysname;
	}
	
	/**
	 * Keeps a no-argument form available, because reflective instantiation, such as loading rows
	 * into objects, needs one once another constructor is declared.
	 */
	public ItemSys() {
		super();
	}

	private static final long serialVersionUID = 8213966276860118289L;
	@Id
	private String SysID;
	@Column
	private String SysName;
	
	public String getSysID() {
		return SysID;
	}

	public void setSysID(String sysID) {
		SysID = sysID;
	}

	public String getSysname() {
		return SysName;
	}

	public void setSysname(String sysname) {
		this.SysName = sysname;
	}

	
	
}
