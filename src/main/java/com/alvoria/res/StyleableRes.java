/*
 * Holds one styleable attribute name, a string equal to its field name.
 */
package com.alvoria.res;

public class StyleableRes {

    public static final String ItemType_type="ItemType_type";

}
