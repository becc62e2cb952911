/*
 * Shows one level of the node tree inside SelectActivity. The list holds the children of the
 * current node, DirView shows a breadcrumb of names, and selection lives in the activity's result
 * map keyed by id path. Tapping an item loads its children through activity.setNodeChild if they
 * are missing and then moves down. Tapping a breadcrumb or calling showLast climbs parent links
 * and removes matching breadcrumb items. onViewCreated calls activity.getData only after every
 * view and the adapter exist, because listRefresh relies on them.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.selector.R;

import java.util.ArrayList;

import zenreren.cp.v10.usermgr.selector.entity.Node;

public class ContentFragment extends Fragment implements View.OnClickListener {
    private SelectActivity activity;
    private DirView dirView;
    private Node node;
    private ListView listView;
    private ContentAdapter adapter;
    /**
     * Backs the adapter. It is cleared and refilled rather than replaced, so the adapter always
     * holds the same list.
     */
    private ArrayList<Node> nodeList;
    private TextView tvShowSelected, tvFinish;
    private RelativeLayout rlSelectAll;
    private ImageView ivSelectAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SelectActivity, or the cast throws.
        activity = (SelectActivity) getActivity();
        nodeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_fragment_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dirView = (DirView) view.findViewById(R.id.dirView);
        dirView.setOnDirClickListener(new DirClickListener());

        rlSelectAll = (RelativeLayout) view.findViewById(R.id.rlSelectAll);
        ivSelectAll = (ImageView) view.findViewById(R.id.ivSelectAll);
        ivSelectAll.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new ContentAdapter(nodeList, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NodeItemClickListener());

        tvShowSelected = (TextView) view.findViewById(R.id.tvShowSelected);
        tvShowSelected.setOnClickListener(this);
        tvFinish = (TextView) view.findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(this);

        // In single choice the bottom bar with its show-selected and finish buttons is hidden.
        if (activity.isSingleChoice())
            view.findViewById(R.id.bottom).setVisibility(View.GONE);

        activity.getData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvShowSelected)
            activity.showSelected();
        else if (id == R.id.tvFinish)
            activity.setResultAndFinish(null);
        else if (id == R.id.ivSelectAll) {
            // The icon's selected state doubles as the toggle, so one tap selects all and the next
            // clears.
            if (v.isSelected()) {
                unSelectAll();
                v.setSelected(false);
            } else {
                selectAll();
                v.setSelected(true);
            }
        }
    }

    /**
     * With isShowParent set, adds a breadcrumb item for every ancestor name, which is every path
     * segment except the last. For "A/B/C" with both flags set, it adds A, B and then C. It then
     * swaps the list contents for n's children. A null n only refreshes the select-all icon and
     * the list.
     */
    public void listRefresh(Node n, boolean isShowParent, boolean isShowCurrentPath) {
        if (isShowParent && n != null && n.getParent() != null) {
            String[] strs = n.getNamePath().split("/");
            for (int i = 0; i < strs.length - 1; i++)
                dirView.addTextItem(strs[i]);
        }

        if (n != null) {
            node = n;
            if (isShowCurrentPath)
                dirView.addTextItem(n.getSname());
            nodeList.clear();
            nodeList.addAll(n.getChildList());

            if (!activity.isSingleChoice()) {
                // Whether the select-all row shows depends only on the first child being
                // selectable.
                if (n.getChildList().size() > 0 && n.getChildList().get(0).isCanSelect())
                    rlSelectAll.setVisibility(View.VISIBLE);
                else rlSelectAll.setVisibility(View.GONE);
            }
        }

        setAllSelectState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves down one level and adds only the node's own name to the breadcrumb.
     */
    public void listRefresh(Node n) {
        listRefresh(n, false, true);
    }

    /**
     * Moves up one level and returns true. It returns false when no node is shown or the node is
     * at the root.
     */
    public boolean showLast() {
        boolean result = true;
        if (node != null && node.getParent() != null) {
            Node parent = node.getParent();
            // Removes the current node's breadcrumb item. The parent is then shown without adding
            // its name, since that name is already the last breadcrumb item.
            dirView.removeLastItem();
            if (parent != null) {
                listRefresh(parent, false, false);
                node = parent;
            } else {
                nodeList.clear();
                nodeList.add(node);
                adapter.notifyDataSetChanged();
                node = null;
            }
        } else {
            result = false;
        }
        return result;
    }

    public Node getNode() {
        return node;
    }

    /**
     * The icon is marked selected only when every child's id path, selectable or not, is in the
     * result map. An empty child list counts as all selected.
     */
    public void setAllSelectState() {
        if (node != null) {
            boolean isAll = true;
            for (Node n : node.getChildList()) {
                if (!activity.getResultDataMap().containsKey(n.getIdPath())) {
                    isAll = false;
                    break;
                }
            }

            ivSelectAll.setSelected(isAll);
        }
    }

    /**
     * Adds each selectable child that is not already in the map. It does nothing in single choice.
     */
    public void selectAll() {
        if (!activity.isSingleChoice()) {
            if (node != null) {
                for (Node n : node.getChildList()) {
                    if (n.isCanSelect()) {
                        if (!activity.getResultDataMap().containsKey(n.getIdPath()))
                            activity.addResult(n);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the id path of each selectable child. Unlike selectAll, it also runs in single
     * choice.
     */
    public void unSelectAll() {
        if (node != null) {
            for (Node n : node.getChildList()) {
                if (n.isCanSelect())
                    activity.removeResult(n.getIdPath());
            }
        }
        adapter.notifyDataSetChanged();
    }

    //region inner class

    private class NodeItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * At root level, where the node has no parent, the tapped position is first passed to
         * setCurrentIndex.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /*
            setNodeChild返回
            true:加载完后刷新列表
            false:刷新对应项
            */
            if (node.getParent() == null)  //用于切换根节点的选中选择
                activity.setCurrentIndex(position);

            Node n = adapter.getItem(position);
            // Children are loaded only while hasChild is true and the list is empty. The
            // breadcrumb count is passed along as the depth. Storing a false result stops later
            // taps from loading again, and the item row is then redrawn in place.
            if (n.isHasChild() && n.getChildList().size() <= 0) {
                boolean hasChild = activity.setNodeChild(n, dirView.getItemCount());
                n.setHasChild(hasChild);
                if (!hasChild)
                    adapter.notifyDataSetChanged();
            }

            // Moves down only into nodes that have children.
            if (n.isHasChild())
                listRefresh(n);
        }
    }

    private class DirClickListener implements DirView.OnDirClickListener {
        @Override
        public void onItem(int index) {
            // value is the number of levels to climb. With 4 items, tapping index 1 gives 2: node
            // climbs two parents and two items are removed, so index 1 becomes the last item.
            // Tapping the last item does nothing.
            int count = dirView.getItemCount();
            int value = count - 1 - index;
            if (value != 0) {
                for (int i = 0; i < value; i++) {
                    node = node.getParent();
                    dirView.removeLastItem();
                }
                listRefresh(node, false, false);
            }
        }
    }

    //endregion
}
