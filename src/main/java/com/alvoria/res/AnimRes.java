/*
 * Holds one animation resource name as a string equal to its field name.
 */
package com.alvoria.res;

public class AnimRes {
	public static final String xlistview_anim_update_loading_progressbar = "xlistview_anim_update_loading_progressbar";

}
