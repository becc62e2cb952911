package com.zenreren.cpbase.schedule.api.bean;

import com.zenreren.cpbase.schedule.teacherschedule.bean.OperateResultBean;

/**
 * 排课操作返回 {"error":..,"data":{"result":..}}，与 OperateResultBean 同一结构。
 */
public class OperateBean extends OperateResultBean {
}
