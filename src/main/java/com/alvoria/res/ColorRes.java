/*
 * Holds three color resource names, each string equal to the field that holds it.
 */
package com.alvoria.res;

public class ColorRes {
    public static final String slideview_bg = "slideview_bg";
    public static final String slide_listview_item_bg = "slide_listview_item_bg";
    public static final String slide_listview_item_bg_pressed = "slide_listview_item_bg_pressed";
}
