/*
 * Shows the activity's selected results in an expandable list, grouped by a type key taken from
 * each result's object type. addResult and removeResult keep groupList in step with single
 * results, creating a group for a new key and dropping a group once it is empty. Group rows show
 * the type's label and an expand flag, and child rows show each result's name. Delete icons call
 * back into the activity, then notifyDataSetChanged refreshes the list and asks the activity to
 * update its clear state.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.selector.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import zenreren.cp.v10.usermgr.selector.Selector;
import zenreren.cp.v10.usermgr.selector.entity.Group;
import zenreren.cp.v10.usermgr.selector.entity.Result;

public class ResultExpandAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private ArrayList<Group> groupList = new ArrayList<>();
    /**
     * Orders groups by the integer each type maps to in Selector.typeNames, so every group type
     * must be a key of that map or unboxing the missing value fails.
     */
    private Comparator<Group> groupComparator = new Comparator<Group>() {
        @Override
        public int compare(Group lhs, Group rhs) {
            return Selector.typeNames.get(lhs.getType()) - Selector.typeNames.get(rhs.getType());
        }
    };
    private SelectActivity activity;

    /**
     * Builds the groups from a copy of the activity's result map values; children within a group
     * keep the order in which the map yields them.
     */
    public ResultExpandAdapter(SelectActivity activity) {
        ArrayList<Result> list = new ArrayList<>(activity.getResultDataMap().values());
        for (Result r : list) {
            addResult(r);
        }
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getResults().size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Result getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getResults().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // addResult merges results with equal keys into one group, so each type string appears in
        // at most one group and its hash serves as the id.
        return groupList.get(groupPosition).getType().hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_result_group_item, parent, false);
            holder = new GroupHolder();
            holder.objName = (TextView) convertView.findViewById(R.id.objName);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Group group = getGroup(groupPosition);
        String key = group.getType();
        // The same typeNames index that orders the groups also picks the label's string resource
        // from Selector.strIds.
        holder.objName.setText(Selector.strIds[Selector.typeNames.get(key)]);
        // A new listener is bound on every bind because recycled rows may now show a different
        // group; it captures the position as it is at bind time.
        holder.ivDelete.setOnClickListener(new GroupDeleteListener(groupPosition));
        if (group.isExpand()) {
            holder.ivFlag.setImageResource(R.drawable.selected_group_sub);
        } else {
            holder.ivFlag.setImageResource(R.drawable.selected_group_add);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_result_child_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.objName = (TextView) convertView.findViewById(R.id.objName);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Result result = getChild(groupPosition, childPosition);
        holder.objName.setText(result.getObjName());
        holder.ivDelete.setOnClickListener(new DeleteListener(result));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Runs the base refresh first, then lets the activity update its clear state, so every caller
     * of this method also triggers that update.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        activity.dealClearState();
    }

    public void clearAll() {
        for (Group group : groupList) {
        }
        groupList.clear();
    }

    public void removeResult(Result result) {
        if (result != null) {
            // Finds the group through the same key folding as addResult, so a result always leaves
            // the group it was added to.
            String key = dealKey(result.getObjType());
            Group g = null;

            for (Group group : groupList) {
                if (!group.getType().equals(key)) {
                    continue;
                }
                // List removal matches by Result.equals; the loop stops at the first group with
                // this key, and a group left empty is removed after the loop.
                group.getResults().remove(result);
                if (group.getResults().size() == 0) {
                    g = group;
                }
                break;
            }

            if (g != null) {
                groupList.remove(g);
            }
        }
    }

    public void addResult(Result result) {
        if (result != null) {
            // A result with a known key is appended to its existing group without re-sorting; only
            // a new group triggers a sort of groupList.
            String key = dealKey(result.getObjType());

            Group group2 = null;
            for (Group group : groupList) {
                if (group.getType().equals(key)) {
                    group2 = group;
                    group.getResults().add(result);
                    break;
                }
            }
            if (group2 == null) {
                Group group1 = new Group();
                groupList.add(group1);
                group1.setType(key);
                group1.getResults().add(result);
                Collections.sort(groupList, groupComparator);
            }
        }
    }

    // Group key is the part before '_'; unknown prefixes starting with C or F fold to "C" / "F".
    private String dealKey(String key) {
        // Only a '_' after the first character splits the key: "Cxyz_12" gives "Cxyz", which folds
        // to "C" when "Cxyz" is not in typeNames, while "_abc" or "abc" is returned whole.
        int index = key.indexOf("_");
        if (index > 0) {
            String type = key.substring(0, index);
            // A prefix found in typeNames is kept as is, and one that starts with neither C nor F
            // stays unfolded.
            if (!Selector.typeNames.containsKey(type)) {
                if (type.startsWith("C")) {
                    type = "C";
                } else if (type.startsWith("F")) {
                    type = "F";
                }
            }
            key = type;
        }
        return key;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView objName;
        ImageView ivDelete;
    }

    private static class GroupHolder {
        TextView objName;
        ImageView ivDelete;
        ImageView ivFlag;
    }

    private class DeleteListener implements View.OnClickListener {
        private Result result;

        public DeleteListener(Result result) {
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            // The activity removes the result by its id path; the adapter is then refreshed so the
            // list reflects the change.
            activity.removeResult(result.getIdPath());
            notifyDataSetChanged();
        }
    }

    private class GroupDeleteListener implements View.OnClickListener {
        private int groupPosition;

        public GroupDeleteListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // The list is read from the group at the captured position, and count is fixed before
            // the loop, so the loop runs exactly that many times.
            final ArrayList<Result> list = groupList.get(groupPosition).getResults();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                // Each pass reads index 0 rather than i and removes that result by its id path,
                // emptying the group from the front.
                activity.removeResult(list.get(0).getIdPath());
            }
            notifyDataSetChanged();
        }
    }
}
