/*
 * Holds one single-series trend chart: a list of text x labels and a list of float y points, each
 * wrapped in its own one-field bean. Nothing checks that the two lists match in length, and either
 * stays null until set.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 变化趋势：x 轴标签和对应的 y 值。
 */
public class UserLogCountTrendBean {
    private List<XValueBean> xValue;
    private List<YValueBean> yValue;

    public List<XValueBean> getXValue() {
        return xValue;
    }

    public void setXValue(List<XValueBean> xValue) {
        this.xValue = xValue;
    }

    public List<YValueBean> getYValue() {
        return yValue;
    }

    public void setYValue(List<YValueBean> yValue) {
        this.yValue = yValue;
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
     * value is a float and reads 0 until set.
     */
    public static class YValueBean {
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
