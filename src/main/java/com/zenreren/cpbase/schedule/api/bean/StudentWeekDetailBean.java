package com.zenreren.cpbase.schedule.api.bean;

import com.zenreren.cpbase.schedule.bean.StutentDetailBean;

/**
 * 学生课程详情返回，与 StutentDetailBean 同一结构。
 */
public class StudentWeekDetailBean extends StutentDetailBean {
}
