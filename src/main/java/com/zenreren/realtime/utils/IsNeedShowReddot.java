/*
 * Callback that receives one boolean flag about showing a red dot.
 */
package com.zenreren.realtime.utils;

/**
 * @describe:是否需要显示小红点
 */
public interface IsNeedShowReddot {
    void isNeedShowReddot(boolean flag);
}
