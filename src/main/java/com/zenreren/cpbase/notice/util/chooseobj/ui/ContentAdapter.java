/*
 * Feeds a chooser list of nodes, where each row is either a node row with a select icon and a
 * next-level flag (view type 0) or a contact-style row with an avatar and an alphabetic section
 * header (any other type). Taps on a select icon go through ViewClickListener, which calls select
 * or cancel on the OnSelectClickListener with that row's node. notifyDataSetChanged first
 * recomputes whether select icons of non-last-level nodes are hidden, then refreshes.
 */
package com.zenreren.cpbase.notice.util.chooseobj.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.chooseobj.bean.ObjNodeEntity;
import com.zenreren.cpbase.view.CircularImageView;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private OnSelectClickListener mListener;
	private ArrayList<ObjNodeEntity> mDataList;
	/**
	 * When true, rows whose node is not the last level show no select icon; recomputed on every
	 * notifyDataSetChanged.
	 */
	private boolean canHideAllGroupPadding = false;
	/**
	 * When true, notifyDataSetChanged leaves canHideAllGroupPadding true without checking node
	 * types.
	 */
	private boolean isEnd = false;
	private int checkedPos = -1;
	private ObjNodeEntity lastNode;

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public boolean isCanHideAllGroupPadding() {
		return canHideAllGroupPadding;
	}

	public void setCanHideAllGroupPadding(boolean canHideAllGroupPadding) {
		this.canHideAllGroupPadding = canHideAllGroupPadding;
	}

	public ContentAdapter(Context context, ArrayList<ObjNodeEntity> dataList, OnSelectClickListener listener) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
		mListener = listener;
	}

	/**
	 * Row picked in the rank view; at -1 the stored single-selection flags are drawn unchanged.
	 */
	private int clickPos = -1;

	public int getClickPos() {
		return clickPos;
	}

	public void setClickPos(int clickPos) {
		this.clickPos = clickPos;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// View types must stay within 0 and 1 for recycling, so getViewType of every node has to
		// return one of them.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mDataList.get(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		ViewHolder holder = null;
		final ObjNodeEntity node = mDataList.get(position);
		if (itemType == 0) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chooseobj_listview_item, null);
				holder.iconImageView = (CircularImageView) convertView.findViewById(R.id.icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.nodeName);
				holder.selectImageView = (ImageView) convertView.findViewById(R.id.ivSelect);
				convertView.setTag(holder);

				holder.mIvFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(node.getNodeName());

			holder.selectImageView.setEnabled(!node.isChooseRankView);

			if (!node.IsLastLevel && isCanHideAllGroupPadding()) {
				holder.selectImageView.setVisibility(View.GONE);
			} else {
				if (node.isSingleSelect()) { // 单选
					holder.selectImageView.setVisibility(View.VISIBLE);
					holder.selectImageView.setImageResource(R.drawable.select_item_choice_selector1);
					// Binding a single-select row clears its multi-select flag.
					node.isSelected = false;

					// With a rank pick set, binding rewrites each row's flag so only the row at
					// clickPos stays selected; with clickPos 3, row 3 is marked and every other
					// row is unmarked as it is drawn.
					if (node.isChooseRankView && getClickPos() != -1) {
						if (position == getClickPos()) {
							node.isSingleSelected = true;
						} else {
							node.isSingleSelected = false;
						}
					}
					holder.selectImageView.setSelected(node.isSingleSelected);

				} else if (node.isMultiSelect()) {// 多选
					holder.selectImageView.setVisibility(View.VISIBLE);
					holder.selectImageView.setImageResource(R.drawable.select_item_choice_selector2);
					holder.selectImageView.setSelected(node.isSelected);
					// A partly but not fully selected node shows the partial-check image instead
					// of the selector.
					if (!node.isSelected && node.isPartSelected) {
						holder.selectImageView.setImageResource(R.drawable.check_part);
					}
				} else {// 不能选
					holder.selectImageView.setVisibility(View.INVISIBLE);
					holder.selectImageView.setImageResource(R.drawable.select_item_choice_selector2);
					holder.selectImageView.setSelected(false);
				}
			}

			// The flag shows for groups with children; the check below can only turn it on, for
			// nodes loading children asynchronously that are not the last level.
			if (node.isGroup() && node.getChildNodeList() != null && !node.getChildNodeList().isEmpty()) {
				holder.mIvFlag.setVisibility(View.VISIBLE);
			} else {
				holder.mIvFlag.setVisibility(View.INVISIBLE);
			}
			// 需要异步加载子节点且不是最后一级时显示下级标志
			if (node.isIsAsynLoadChild() && !node.IsLastLevel) {
				holder.mIvFlag.setVisibility(View.VISIBLE);
			}
			holder.selectImageView.setOnClickListener(new ViewClickListener(node, position));
		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chooseobj_number_item, null);
				holder.iconImageView = (CircularImageView) convertView.findViewById(R.id.ivHead);
				holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvLetters = (TextView) convertView.findViewById(R.id.tvLetters);
				holder.selectImageView = (ImageView) convertView.findViewById(R.id.ivSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(node.getNodeName());
			holder.selectImageView.setOnClickListener(new ViewClickListener(node, position));

			if (node.isGroup()) {
				holder.iconImageView.setImageResource(R.drawable.default_group);
			} else {
				holder.iconImageView.setImageResource(R.drawable.default_user);
			}

			if (node.isMultiSelect()) {
				holder.selectImageView.setVisibility(View.VISIBLE);
				holder.selectImageView.setSelected(node.isSelected);
			} else {
				holder.selectImageView.setVisibility(View.GONE);
				holder.selectImageView.setSelected(false);
			}

			// Each node needs a non-empty sort string; with sort letters A, A, B, rows 0 and 2
			// show headers and row 1 hides its own.
			int section = node.getSortLetters().charAt(0);
			if (position == getPositionForSection(section)) {
				holder.tvLetters.setVisibility(View.VISIBLE);
				holder.tvLetters.setText(node.getSortLetters());
			} else {
				holder.tvLetters.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		CircularImageView iconImageView;
		TextView nameText;
		ImageView selectImageView;
		ImageView mIvFlag;
		TextView tvLetters;
	}

	public interface OnSelectClickListener {
		void select(ObjNodeEntity node);

		void cancel(ObjNodeEntity node);

	}

	private class ViewClickListener implements View.OnClickListener {

		private ObjNodeEntity node;
		private int position;

		public ViewClickListener(ObjNodeEntity node, int position) {
			this.node = node;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			checkedPos = position;
			if (mListener != null) {
				// A selected icon means a cancel tap; single-select icons stay drawn selected
				// after cancel while multi-select icons are cleared, and with no listener a tap
				// changes nothing.
				if (v.isSelected()) {
					if (!node.isSingleSelect()) {
						v.setSelected(false);
					}
					mListener.cancel(node);
				} else {
					v.setSelected(true);
					mListener.select(node);
				}
			}
		}

	}

	/**
	 * Linear scan for the first index whose uppercased first sort character equals section, or -1
	 * when no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mDataList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void notifyDataSetChanged() {
		// 默认可以全部折叠
		setCanHideAllGroupPadding(true);
		// Any node type other than 0 or 1 keeps select icons on every row, unless isEnd skips this
		// check.
		if (!isEnd()) {
			for (int i = 0; i < mDataList.size(); i++) {
				ObjNodeEntity node = mDataList.get(i);
				if (node.getNodeType() != 1
						&& node.getNodeType() != 0) {
					setCanHideAllGroupPadding(false);
					break;
				}
			}
		}

		super.notifyDataSetChanged();
	}
}
