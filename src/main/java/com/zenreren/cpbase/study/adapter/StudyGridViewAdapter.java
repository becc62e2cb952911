/*
 * Feeds a grid with one cell per App in the list it is given, inflating study_grid_item for new
 * cells and reusing recycled cells through a ViewHolder stored in the view's tag. Each cell shows
 * the drawable that iconMap holds under the app's AppID, falling back to a default image, and the
 * app's Chinese name. The list is held by reference, so changes to it show once the grid is
 * refreshed.
 */
package com.zenreren.cpbase.study.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.global.Constant;
import com.zenreren.cpbase.study.bean.App;
import com.zenreren.cpbase.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class StudyGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private List<App> mDatas;
	private TypedArray ar = null;
	private String type = null;
	private HashMap<String, Integer> iconMap;

	public StudyGridViewAdapter(Activity activity, List<App> ids, TypedArray ar, String type, HashMap<String, Integer> iconMap) {
		this.iconMap = iconMap;
		mInflater = LayoutInflater.from(activity);
		bitmapUtils = ImageUtil.create(activity, Constant.STUDY_APP_ICON);
		mDatas = ids;
		this.ar = ar;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no recycled cell is available: inflate one and cache its views
		// in the tag so later reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.study_grid_item, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.ivSysIcon);
			holder.tv = (TextView) convertView.findViewById(R.id.tvSysName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If iconMap has no entry for the AppID, get returns null and unboxing it for
		// setImageResource throws NullPointerException; the catch turns that case, or a null
		// iconMap, into the default image.
		try {
			holder.iv.setImageResource(iconMap.get(mDatas.get(position).getAppID()));
		} catch (Exception e) {
			holder.iv.setImageResource(R.drawable.study_default_image);
		}

		holder.tv.setText(mDatas.get(position).getAppNameZH());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
		TextView tv;
		RelativeLayout ll;
	}
}
