/*
 * Fixed integer ids 0, 1 and 2 for three binding variable names.
 */
package com.zenreren.cpbase;

public class BR {

    public static final int _all = 0;

    public static final int chooseBean = 1;

    public static final int item = 2;
}
