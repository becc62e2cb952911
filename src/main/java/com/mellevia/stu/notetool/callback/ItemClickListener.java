package com.mellevia.stu.notetool.callback;

import android.view.View;

public interface ItemClickListener {

    //定义长按事件的 点击事件 方法
    void onItemLongClick(int position, View view);

    //定义短按事件的 点击事件 方法
    void onItemClick(int position, View view);
}
