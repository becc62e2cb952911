/*
 * Callbacks a text field uses to report typed search text and an Enter press.
 */
package com.email.imp;

import android.text.Editable;
import android.widget.TextView;

public interface OnShowSearchListener {
	void onAutoSearchSend(Editable s, String data);
	void onEnterSend(TextView editText);
	void onGetSearchData(Editable s, String searchData);
}
