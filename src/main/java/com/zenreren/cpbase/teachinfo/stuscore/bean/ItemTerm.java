/*
 * Serializable holder for one term's id, display name and start and end dates, all kept as raw
 * text; nothing here parses or checks the dates.
 */
package com.zenreren.cpbase.teachinfo.stuscore.bean;

import java.io.Serializable;

/**
 * 学期：{"Term":"","TermName":"","TermStartDate":"","TermEndDate":""}，日期以 yyyy-MM-dd 开头。
 */
public class ItemTerm implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Term;
	private String TermName;
	private String TermStartDate;
	private String TermEndDate;

	public String getTerm() {
		return Term;
	}

	public String getTermName() {
		return TermName;
	}

	public String getTermStartDate() {
		return TermStartDate;
	}

	public String getTermEndDate() {
		return TermEndDate;
	}
}
