/*
 * Holds a count, a time string and two lists of small wrapper objects, one wrapping strings and
 * one wrapping floats. Each accessor only reads or replaces a field, with no checks or
 * conversions.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

public class DoubtLoginBean {

    /**
     * A long, so unlike the int counts in the other beans it holds values above Integer.MAX_VALUE.
     */
    private long doubtLoginCount;
    private String timeMax;
    /**
     * Null until setXValue is called, and the getter returns this same list, so changes a caller
     * makes to it show up in this bean.
     */
    private List<XValueBean> xValue;
    private List<YValueBean> yValue;

    public long getDoubtLoginCount() {
        return doubtLoginCount;
    }

    public void setDoubtLoginCount(long doubtLoginCount) {
        this.doubtLoginCount = doubtLoginCount;
    }

    public String getTimeMax() {
        return timeMax;
    }

    public void setTimeMax(String timeMax) {
        this.timeMax = timeMax;
    }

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

    public static class YValueBean {

        /**
         * A primitive float, so an unset entry reads as 0.0f, not null.
         */
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
