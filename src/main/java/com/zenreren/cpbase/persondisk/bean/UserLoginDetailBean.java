/*
 * Holds one login entry: an IP address, a time span, an int machine type and a login time, with
 * the time values kept as unparsed strings.
 */
package com.zenreren.cpbase.persondisk.bean;

public class UserLoginDetailBean {
	private String ipAddress;
	private String timeSpan;
	private int machineType;
	private String loginTime;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}

	public int getMachineType() {
		return machineType;
	}

	public void setMachineType(int machineType) {
		this.machineType = machineType;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * Wraps each value in single quotes, including the int machineType, e.g. machineType='2'.
	 */
	@Override
	public String toString() {
		return "UserLoginDetailBean{" +
				"ipAddress='" + ipAddress + '\'' +
				", timeSpan='" + timeSpan + '\'' +
				", machineType='" + machineType + '\'' +
				", loginTime='" + loginTime + '\'' +
				'}';
	}
}
