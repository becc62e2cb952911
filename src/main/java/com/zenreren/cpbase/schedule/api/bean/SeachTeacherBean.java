package com.zenreren.cpbase.schedule.api.bean;

import com.zenreren.cpbase.schedule.teacherschedule.bean.SearchTeacherBean;

/**
 * 搜索教师返回 data.item[{TeacherID, TeacherName}]，与 SearchTeacherBean 同一结构。
 */
public class SeachTeacherBean extends SearchTeacherBean {
}
