package com.alvoria.my;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click on a data row; position counts from the first data row, header views excluded.
 */
public interface OnListItemLongClickListener {

    void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
