/*
 * Holds one module trend chart: a list of text x labels and four lists of y points, one per kind
 * of terminal, where each point pairs a float avgtime with a long count. The four point classes
 * are alike apart from their names, so keeping them in step means editing all four. Lists stay
 * null until set, and nothing checks that their lengths agree with the label list.
 */
package com.zenreren.cpbase.netinfo.bean;

import java.util.List;

/**
 * 模块访问变化趋势：x 轴标签和每种终端（个人电脑、学校电脑、Android、iOS）的平均时长与人次。
 */
public class ModulesDetailBean {
    /**
     * Labels are stored as text and are never parsed here.
     */
    private List<XValueBean> xValue;
    private List<YValuePerPCBean> yValue_perPC;
    private List<YValueSchPCBean> yValue_schPC;
    private List<YValueAndroidBean> yValue_android;
    private List<YValueIosBean> yValue_ios;

    /**
     * Accessor names keep the field spelling, including the underscore in getYValue_schPC and the
     * other series.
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

    public List<YValueSchPCBean> getYValue_schPC() {
        return yValue_schPC;
    }

    public void setYValue_schPC(List<YValueSchPCBean> yValue_schPC) {
        this.yValue_schPC = yValue_schPC;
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

    public static class YValuePerPCBean {
        private float avgtime;
        /**
         * count is a long, so totals above the int range do not wrap; it reads 0 until set.
         */
        private long count;

        public void setAvgtime(float avgtime) {
            this.avgtime = avgtime;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

    /**
     * Same shape as YValuePerPCBean, kept as its own type so each series list has a distinct
     * element type.
     */
    public static class YValueSchPCBean {
        private float avgtime;
        private long count;

        public void setAvgtime(float avgtime) {
            this.avgtime = avgtime;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

    public static class YValueAndroidBean {
        private float avgtime;
        private long count;

        public void setAvgtime(float avgtime) {
            this.avgtime = avgtime;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

    public static class YValueIosBean {
        private float avgtime;
        private long count;

        public void setAvgtime(float avgtime) {
            this.avgtime = avgtime;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }
}
