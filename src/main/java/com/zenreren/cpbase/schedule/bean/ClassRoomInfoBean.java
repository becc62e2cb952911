/*
 * Carries one classroom entry as string fields plus a local selection flag, so a picker can mark
 * which room is chosen without changing the room data.
 */
package com.zenreren.cpbase.schedule.bean;

public class ClassRoomInfoBean {
	/**
	 * All identifiers and the device-error flag are kept as strings, so any numeric or boolean
	 * meaning is worked out by the caller.
	 */
	private String ClassRoomID;
	private String ClassRoomName;
	private String ClassRoomType;
	private String DeviceErrorFlag;
	private String ObjectID;
	private String ObjectName;
	/**
	 * Starts false on every new instance and is independent of the string fields, so clearing or
	 * refilling room data does not reset it.
	 */
	private boolean isSelected=false;
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setClassRoomID(String ClassRoomID){
		this.ClassRoomID=ClassRoomID;
	}
	public String getClassRoomID(){
		return this.ClassRoomID;
	}
	public void setClassRoomName(String ClassRoomName){
		this.ClassRoomName=ClassRoomName;
	}
	public String getClassRoomName(){
		return this.ClassRoomName;
	}
	public void setClassRoomType(String ClassRoomType){
		this.ClassRoomType=ClassRoomType;
	}
	public String getClassRoomType(){
		return this.ClassRoomType;
	}
	public void setDeviceErrorFlag(String DeviceErrorFlag){
		this.DeviceErrorFlag=DeviceErrorFlag;
	}
	public String getDeviceErrorFlag(){
		return this.DeviceErrorFlag;
	}
	public void setObjectID(String ObjectID){
		this.ObjectID=ObjectID;
	}
	public String getObjectID(){
		return this.ObjectID;
	}
	public void setObjectName(String ObjectName){
		this.ObjectName=ObjectName;
	}
	public String getObjectName(){
		return this.ObjectName;
	}
}
