package com.alvoria.my;

import android.view.View;
import android.widget.AdapterView;

/**
 * Click on a data row; position counts from the first data row, header views excluded.
 */
public interface OnListItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
