/*
 * Default search listener: onGetSearchData caches the latest editable and text, and onEnterSend
 * passes them to onBeginSearch, which subclasses override, while onAutoSearchSend does nothing.
 * Calls must come in that order, or the search text is still empty.
 */
package com.email.imp;

import android.text.Editable;
import android.widget.TextView;

public class OnSearchListener implements OnShowSearchListener{
	String searchData = "";
	Editable editable;
	TextView v;

	@Override
	public void onAutoSearchSend(Editable s, String data) {
	}

	@Override
	public void onEnterSend(TextView v) {
		this.v = v;
		// Skips null or blank text, and text containing two spaces followed by X.
		if (searchData == null || "".equals(searchData.trim())
				|| searchData.contains("  X"))
			return;
		onBeginSearch(v,editable, searchData);
	}

	@Override
	public void onGetSearchData(Editable s, String data) {
		editable = s;
		searchData = data;
	}

	public void onBeginSearch(TextView v, Editable editable, String searchData){
		
	}
}
