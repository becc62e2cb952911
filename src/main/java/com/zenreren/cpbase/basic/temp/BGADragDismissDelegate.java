/*
 * Declares a single callback, onDismiss, which receives the BGABadgeable being dismissed.
 */
package com.zenreren.cpbase.basic.temp;

public interface BGADragDismissDelegate {
    void onDismiss(BGABadgeable badgeable);
}
