/*
 * Binds each Node of one tree level to a recycled row and keeps its check mark in step with the
 * selecting activity's result map, which is keyed by the node's id path. A tap on the mark either
 * hands the node to the activity to finish with, in single choice mode, or adds or removes it and
 * redraws the list.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.selector.R;

import java.util.List;

import zenreren.cp.v10.usermgr.selector.entity.Node;

/**
 * Rows of the current tree level: the node's name, a check mark for nodes that may be chosen
 * (ticking it chooses the node, in single choice mode it returns it at once) and an arrow for
 * nodes that may have children (a row tap opens them, see ContentFragment).
 */
public class ContentAdapter extends BaseAdapter {

    /**
     * The list the caller passed; getCount and getItem read it on every call.
     */
    private List<Node> nodeList;
    private SelectActivity activity;
    private LayoutInflater inflater;

    public ContentAdapter(List<Node> nodeList, SelectActivity activity) {
        this.nodeList = nodeList;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return nodeList.size();
    }

    @Override
    public Node getItem(int position) {
        return nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
        // rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_content_item, parent, false);
            holder = new ViewHolder();
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.objName = (TextView) convertView.findViewById(R.id.objName);
            holder.ivNext = (ImageView) convertView.findViewById(R.id.ivNext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Node node = getItem(position);
        holder.objName.setText(node.getSname());
        // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not a
        // node has children.
        holder.ivNext.setVisibility(node.isHasChild() ? View.VISIBLE : View.INVISIBLE);
        if (node.isCanSelect()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            // The checked state is read from the activity at bind time, so any change followed by
            // notifyDataSetChanged shows up here.
            holder.ivSelect.setSelected(activity.getResultDataMap().containsKey(node.getIdPath()));
            holder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.isSingleChoice()) {
                        activity.setResultAndFinish(node);
                    } else {
                        // The same id path key toggles the node: present means remove, absent
                        // means add.
                        if (activity.getResultDataMap().containsKey(node.getIdPath())) {
                            activity.removeResult(node.getIdPath());
                        } else {
                            activity.addResult(node);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // A recycled row may still carry the listener of an earlier selectable node, so it is
            // cleared as well as hidden.
            holder.ivSelect.setVisibility(View.GONE);
            holder.ivSelect.setOnClickListener(null);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivSelect;
        TextView objName;
        ImageView ivNext;
    }
}
