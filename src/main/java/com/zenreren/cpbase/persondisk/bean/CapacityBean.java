/*
 * Carries a storage summary: total and used space, a total file count and per-category counts. All
 * values are kept as strings exactly as set, with getters, setters and a debug toString. Nothing
 * here parses, checks or adds up the values, so the category counts need not sum to the total.
 */
package com.zenreren.cpbase.persondisk.bean;

public class CapacityBean {

	/**
	 * These fields have no access modifier, so classes in the same package can read or write them
	 * directly and bypass the setters.
	 */
	String totalCapacity;//总空间
	String UseCapacity;//已用空间
	String TotalFileCount;//总文件个数
	String DocFileCount;//文档数
	String PicFileCount;//照片数
	String VedioFileCount;//视频数
	String AudioFileCount;//音频数
	String EtcFileCount;//其他文件数
	
	public String getTotalCapacity() {
		return totalCapacity;
	}
	public void setTotalCapacity(String totalCapacity) {
		this.totalCapacity = totalCapacity;
	}
	public String getUseCapacity() {
		return UseCapacity;
	}
	public void setUseCapacity(String useCapacity) {
		UseCapacity = useCapacity;
	}
	public String getTotalFileCount() {
		return TotalFileCount;
	}
	public void setTotalFileCount(String totalFileCount) {
		TotalFileCount = totalFileCount;
	}
	public String getDocFileCount() {
		return DocFileCount;
	}
	public void setDocFileCount(String docFileCount) {
		DocFileCount = docFileCount;
	}
	public String getPicFileCount() {
		return PicFileCount;
	}
	public void setPicFileCount(String picFileCount) {
		PicFileCount = picFileCount;
	}
	public String getVedioFileCount() {
		return VedioFileCount;
	}
	public void setVedioFileCount(String vedioFileCount) {
		VedioFileCount = vedioFileCount;
	}
	public String getAudioFileCount() {
		return AudioFileCount;
	}
	public void setAudioFileCount(String audioFileCount) {
		AudioFileCount = audioFileCount;
	}
	public String getEtcFileCount() {
		return EtcFileCount;
	}
	public void setEtcFileCount(String etcFileCount) {
		EtcFileCount = etcFileCount;
	}
	
	
	/**
	 * Concatenates every field in declaration order; an unset field shows as null inside its
	 * quotes, e.g. totalCapacity='null'.
	 */
	@Override
	public String toString() {
		return "CapacityBean{" +
				"totalCapacity='" + totalCapacity + '\'' +
				", UseCapacity='" + UseCapacity + '\'' +
				", TotalFileCount='" + TotalFileCount + '\'' +
				", DocFileCount='" + DocFileCount + '\'' +
				", PicFileCount='" + PicFileCount + '\'' +
				", VedioFileCount='" + VedioFileCount + '\'' +
				", AudioFileCount='" + AudioFileCount + '\'' +
				", EtcFileCount='" + EtcFileCount + '\'' +
				'}';
	}
}
