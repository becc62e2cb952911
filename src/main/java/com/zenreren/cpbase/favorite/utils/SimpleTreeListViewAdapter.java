/*
 * Renders each tree node as a row with a type image, a selection icon and its name, and lets the
 * user select nodes through the icon. getConvertView is the row hook of TreeListViewAdapter, and
 * rows are recycled through ViewHolder. The node's icon value picks the layout: child and parent
 * rows are indented, and every other row gets an image chosen by its name. Tapping the selection
 * icon toggles that node, clears every other row in the list, and reports the node ID or "CANCEL"
 * to the listener.
 */
package com.zenreren.cpbase.favorite.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;

import java.util.List;

public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    // 节点图标标记：子节点 / 父节点
    private final int IS_CHILD = -1;
    /**
     * These values are compared with Node.getIcon(). Any other value is treated as a top-level
     * category row.
     */
    private final int IS_DAD = 1;

    /**
     * May be null. A tap then only changes the selection state.
     */
    private OnItemSelecteListener mListener;

    public SimpleTreeListViewAdapter(ListView tree, Context context,
                                     List<T> datas, int defaultExpandedLevel, OnItemSelecteListener listener)
            throws IllegalArgumentException, IllegalAccessException {
        super(tree, context, datas, defaultExpandedLevel);
        mListener = listener;
    }

    @Override
    public View getConvertView(final List<Node> datas, final Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.favorite_utils_list_item, parent, false);
            holder = new ViewHolder();
            holder.mImage = (ImageView) convertView
                    .findViewById(R.id.id_item_imageview);
            holder.mIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_icon);
            holder.mText = (TextView) convertView
                    .findViewById(R.id.id_item_text);
            holder.mRL = (RelativeLayout) convertView
                    .findViewById(R.id.favorite_util_rl);
            // Saves the layout's original padding once per inflated view. Child and parent rows
            // overwrite it, and a recycled view must get it back when it shows a category row.
            holder.mPadding = new int[]{holder.mRL.getPaddingLeft(), holder.mRL.getPaddingTop(),
                    holder.mRL.getPaddingRight(), holder.mRL.getPaddingBottom()};
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (node.getIcon() == IS_CHILD) {
            if (node.getIsSelected()) {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_selecte);
            } else {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_not_selecte);
            }
            holder.mImage.setImageResource(R.drawable.favorite_util_icon_child);
            // Child rows get 124 px of left padding, twice the parent rows' 62. Top, right and
            // bottom padding are zeroed for both.
            holder.mRL.setPadding(124, 0, 0, 0);
        } else if (node.getIcon() == IS_DAD) {
            if (node.getIsSelected()) {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_selecte);
            } else {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_not_selecte);
            }
            holder.mImage.setImageResource(R.drawable.favorite_folder_icon);
            holder.mRL.setPadding(62, 0, 0, 0);
        } else {
            // Category rows pick their image by exact name match and fall back to a default image.
            if ("微课".equals(node.getName())) {
                holder.mImage.setImageResource(R.drawable.favorite_microclass_icon);
            } else if ("帖子".equals(node.getName())) {
                holder.mImage.setImageResource(R.drawable.favorite_post_icon);
            } else if ("公共资料".equals(node.getName())) {
                holder.mImage.setImageResource(R.drawable.favorite_publicres_icon);
            } else if ("阅览室资料".equals(node.getName())) {
                holder.mImage.setImageResource(R.drawable.favorite_readingroomres_icon);
            } else {
                holder.mImage.setImageResource(R.drawable.favorite_default_icon);
            }
            // Restores the padding saved at inflation, undoing any indent left by a previous use
            // of this recycled view.
            holder.mRL.setPadding(holder.mPadding[0], holder.mPadding[1],
                    holder.mPadding[2], holder.mPadding[3]);
            holder.mIcon.setVisibility(View.VISIBLE);
            if (node.getIsSelected()) {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_selecte);
            } else {
                holder.mIcon.setImageResource(R.drawable.favorite_util_icon_not_selecte);
            }
        }

        holder.mText.setText(node.getName());
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this node and then clears every other index, so at most one node stays
                // selected. For example, with A selected, tapping B selects B and clears A, and
                // tapping B again clears B.
                node.setSelected(!node.getIsSelected());
                // Skipping position relies on datas.get(position) being this same node.
                for (int i = 0; i < datas.size(); i++) {
                    if (i != position) {
                        datas.get(i).setSelected(false);
                    }
                }
                if (mListener != null) {
                    if (node.getIsSelected()) {
                        mListener.OnSelected(node.getId());
                    } else {
                        // "CANCEL" tells the listener that nothing is selected now.
                        mListener.OnSelected("CANCEL");
                    }
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView mIcon;
        ImageView mImage;
        TextView mText;
        RelativeLayout mRL;
        int[] mPadding;
    }

    public interface OnItemSelecteListener {
        void OnSelected(String id);
    }

}
