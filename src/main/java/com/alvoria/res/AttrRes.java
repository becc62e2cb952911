/*
 * Holds one attribute name as a string equal to its field name.
 */
package com.alvoria.res;

public class AttrRes {

    public static final String type = "type";

}
