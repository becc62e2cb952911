/*
 * Shows one page of a shared App list in a grid, with each cell showing the app's Chinese name, an
 * icon and an optional status badge. The constructor fixes the page index, sets the page size to
 * 20 and builds a module-id-to-icon map from two parallel resource arrays. getCount, getItem,
 * getItemId and getView all turn a page-local position into a list index with mIndex * mPageSize +
 * position. getView recycles cells through a ViewHolder stored as the view's tag.
 */
package com.zenreren.cpbase.basic.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.basic.bean.App;

import java.util.HashMap;
import java.util.List;

public class DesktopGridViewAdapter extends BaseAdapter {
	private List<App> mDatas;
	private LayoutInflater layoutInflater;
	private int mIndex;
	private int mPageSize;

	private ViewHolder vh = null;
	private Context context;
	/** 提供当前模块服务模块的id对应到其图标 */
	private HashMap<String, Integer> iconMap;

	public DesktopGridViewAdapter(Context context, List<App> mDatas, int mIndex) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		layoutInflater = LayoutInflater.from(context);
		this.mIndex = mIndex;
		mPageSize = 20;// 设置默认的每页个数
		initIconMap();
	}

	@Override
	public int getCount() {
		// Returns a full page while more items follow this page, and otherwise the remainder. For
		// example, with 45 items and a page size of 20, page 0 gives 20, page 1 gives 20 (45 >
		// 40), and page 2 gives 45 - 40 = 5. With exactly 40 items, page 1 gives 40 - 20 = 20.
		return mDatas.size() > (mIndex + 1) * mPageSize ? mPageSize : (mDatas.size()-(mIndex * mPageSize));

	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(mIndex * mPageSize + position);
	}

	@Override
	public long getItemId(int position) {
		return mIndex * mPageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.gridview_item_cotent,parent,false);
			vh = new ViewHolder();
			vh.tv = (TextView) convertView.findViewById(R.id.tv_gridview_item);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
			vh.moduleState = (ImageView) convertView.findViewById(R.id.moduleState);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Converts the grid position into an index in the full list, so position 3 on page 2 reads
		// item 43.
		final int pos = position + mIndex * mPageSize;
		
		vh.tv.setText(mDatas.get(pos).getAppNameZH());
		setIcon(vh.iv, mDatas.get(pos).getModuleID());
		//处理无版本和未购买的角标
		try {
			// Status "1" shows the not-purchased badge, "2" shows the no-version badge, and any
			// other number hides the badge. A non-numeric status only prints the stack trace,
			// leaving the badge as the recycled cell last had it.
			int state = Integer.valueOf(mDatas.get(pos).getModuleStatus());
			if (state == 1) {//未购买
				vh.moduleState.setVisibility(View.VISIBLE);
				vh.moduleState.setImageResource(R.drawable.modulestate_nobuy);
			} else if(state == 2){//无版本
				vh.moduleState.setVisibility(View.VISIBLE);
				vh.moduleState.setImageResource(R.drawable.modulestate_nouse);
			}else {
				vh.moduleState.setVisibility(View.INVISIBLE);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	class ViewHolder {
		public TextView tv;
		public ImageView iv;
		public ImageView moduleState;//无版本和未购买的角标
	}
	
	/**
	 * 通过moduleId设置图标
	 * @param iv
	 * @param moduleId
	 */
	private void setIcon(ImageView iv, String moduleId) {
		// Modules with no entry in the icon map fall back to the generic cloud drawable.
		if (iconMap.containsKey(moduleId)) {
			int ResId = iconMap.get(moduleId);
			iv.setImageResource(ResId);
		} else {
			iv.setImageResource(R.drawable.cloud);
		}
	}
	
	private void initIconMap(){
		iconMap = new HashMap<String, Integer>();
		String[] moduleIdArray;
			moduleIdArray = context.getResources().getStringArray(R.array.module_entry_id_list);
			// 模块id与图标资源按下标一一对应
			TypedArray ta = context.getResources().obtainTypedArray(R.array.module_entry_icon_list);
			// Pairs ids and icons by index, with the loop bounded by the icon array. The id array
			// must have at least as many entries as the icon array, or the lookup throws. A
			// missing icon resource id becomes 0.
			for (int i = 0; i < ta.length(); i++) {
				iconMap.put(moduleIdArray[i],ta.getResourceId(i, 0));
			}
			// Recycles the TypedArray once its resource ids have been copied into the map.
			ta.recycle();
	}
}
