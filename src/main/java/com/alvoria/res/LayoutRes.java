/*
 * Holds four layout resource names as string constants, each value matching its field name
 * character for character.
 */
package com.alvoria.res;

public class LayoutRes {

		public static final String xlistview_pull_to_refresh_header = "xlistview_pull_to_refresh_header";
		public static final String xlistview_pull_to_load_footer ="xlistview_pull_to_load_footer";
		public static final String xlistview_slide_content = "xlistview_slide_content";
        public static final String xlistview_merge_slide_view = "xlistview_merge_slide_view";
}
