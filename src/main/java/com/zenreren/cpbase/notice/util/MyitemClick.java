/*
 * Groups two callbacks that report the tapped view and its position, for click and long click.
 */
package com.zenreren.cpbase.notice.util;

import android.view.View;

/**
 * @Description 点击和长按事件的接口
 *
 */
public class MyitemClick {
	public interface MyItemClickListener {
		void onItemClick(View view, int postion);
	}
	public interface MyItemLongClickListener {
		void onItemLongClick(View view, int postion);
	}
}
