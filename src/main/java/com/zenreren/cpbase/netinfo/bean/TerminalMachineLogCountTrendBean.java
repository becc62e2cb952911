package com.zenreren.cpbase.netinfo.bean;

/**
 * 终端上机人次变化趋势：x 轴标签和每种终端的 y 值（字段同 MachineTimeSpanTrendBean）。
 */
public class TerminalMachineLogCountTrendBean extends MachineTimeSpanTrendBean {
}
