/*
 * Badge operations a badged view offers, plus access to its helper.
 */
package com.zenreren.cpbase.basic.temp;

/**
 * 可显示徽章（红点/数字）的视图
 */
public interface BGABadgeable {
    void showTextBadge(String badgeText);

    void hiddenBadge();

    boolean isShowBadge();

    BGABadgeViewHelper getBadgeViewHelper();
}
