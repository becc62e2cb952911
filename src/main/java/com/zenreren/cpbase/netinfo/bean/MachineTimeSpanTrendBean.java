/*
 * Holds one trend chart as a list of text x labels and three lists of float y points, one per kind
 * of terminal, all set and read through plain accessors. TerminalMachineLogCountTrendBean extends
 * this class without adding fields, so any change here changes both charts. Nothing checks that
 * the y lists match the label list in length, and each list stays null until its setter runs.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 终端在线时长变化趋势：x 轴标签和每种终端的 y 值。
 */
public class MachineTimeSpanTrendBean {
    private List<XValueBean> xValue;
    private List<YValuePerPCBean> yValue_perPC;
    private List<YValueAndroidBean> yValue_android;
    private List<YValueIosBean> yValue_ios;

    /**
     * Accessor names keep the field spelling, such as getYValue_perPC for yValue_perPC.
     */
    public List<XValueBean> getXValue() {
        return xValue;
    }

    public void setXValue(List<XValueBean> xValue) {
        this.xValue = xValue;
    }

    public List<YValuePerPCBean> getYValue_perPC() {
        return yValue_perPC;
    }

    public void setYValue_perPC(List<YValuePerPCBean> yValue_perPC) {
        this.yValue_perPC = yValue_perPC;
    }

    public List<YValueAndroidBean> getYValue_android() {
        return yValue_android;
    }

    public void setYValue_android(List<YValueAndroidBean> yValue_android) {
        this.yValue_android = yValue_android;
    }

    public List<YValueIosBean> getYValue_ios() {
        return yValue_ios;
    }

    public void setYValue_ios(List<YValueIosBean> yValue_ios) {
        this.yValue_ios = yValue_ios;
    }

    public static class XValueBean {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Each point is a one-field bean rather than a bare float, so every list element exposes a
     * value property; value reads 0 until set.
     */
    public static class YValuePerPCBean {
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    public static class YValueAndroidBean {
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }

    public static class YValueIosBean {
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
