/*
 * Backs a GridView of week cells built from a list of WeekChooseBean, drawing each cell with a
 * WeekChooseCellView from the bean's selected flag, current-week flag and number shown as text.
 * getView inflates or reuses a row and keeps the cell view in the row's tag. updateSingleRow lets
 * a caller redraw one visible cell as selected without rebuilding the whole grid.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekChooseBean;
import com.zenreren.cpbase.schedule.view.WeekChooseCellView;
import com.zenreren.cpbase.utils.DimensionUtils;

import java.util.List;

public class WeekChoosePopGridViewAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list, so getCount and getView read whatever that list holds
     * at the time they run.
     */
    private List<WeekChooseBean> mData;
    private Context context;
    private WeekChooseCellView cellView;
    private int wid;

    public WeekChoosePopGridViewAdapter(Context context, List<WeekChooseBean> mData) {
        this.context = context;
        this.mData = mData;
        wid = DimensionUtils.dip2px(context, 40);

    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid stays empty instead of indexing into null.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the grid has none to recycle; the tag keeps its cell
        // view so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.schedule_choose_week_item, null);
            cellView = convertView.findViewById(R.id.wccv);
            convertView.setTag(cellView);
        } else {
            cellView = (WeekChooseCellView) convertView.getTag();
        }
        // The week number becomes text by concatenation, so week 3 is drawn as "3".
        cellView.setStroke(mData.get(position).isSelected(), mData.get(position).isCurrentWeek(), mData.get(position).getNo() + "");

        return convertView;
    }

    /**
     * id is an adapter position, while the grid's children are counted from the first visible row;
     * with rows 4 to 9 on screen and id 6, the child at index 2 is redrawn.
     */
    public void updateSingleRow(GridView gridView, int id) {
        if (gridView != null) {
            int visibleposition = gridView.getFirstVisiblePosition();
            int offset = id - visibleposition;
            // Positions outside the visible range have no child view, so the method returns
            // without drawing anything.
            if (id < visibleposition || id > gridView.getLastVisiblePosition()) {
                return;
            }
            View convertView = gridView.getChildAt(offset);
            WeekChooseCellView cellView = convertView.findViewById(R.id.wccv);
            // The selected flag is passed as true whatever the bean holds, and only the
            // current-week flag and number come from the data.
            cellView.setStroke(true, mData.get(id).isCurrentWeek(), mData.get(id).getNo() + "");
        }
    }
}
