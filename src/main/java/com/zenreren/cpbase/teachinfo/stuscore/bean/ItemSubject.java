/*
 * Describes one subject row in the ItemSubject table, keyed by SubjectID, with a display name and
 * an ordering value. It can be serialized, and its toString prints all three fields.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "ItemSubject")
public class ItemSubject implements Serializable {
	
	
	private static final long serialVersionUID = 6931692610944680714L;
	@Column
	private String SubjectName;
	/**
	 * OrderNO is a String, so ordering by it compares text, where "10" comes before "2".
	 */
	@Column
	private String OrderNO;
	@Id
	private String SubjectID;

	public void setSubjectID(String subjectID) {
		SubjectID = subjectID;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	public String getSubjectID() {
		return SubjectID;
	}
	public String getOrderNO() {
		return OrderNO;
	}
	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}
	@Override
	public String toString() {
		return "ItemSubject [SubjectID=" + SubjectID + ", SubjectName=" + SubjectName + ", OrderNO=" + OrderNO + "]";
	}
	
	
}
