/*
 * Feeds a ListView of executive classes for ExecutiveClassActivity, one row per ClassListBean in
 * mData. getView reuses rows through a ViewHolder stored as the row's tag. It writes the class
 * name, monitor and member count as small HTML snippets through getSpaned, and attaches a fresh
 * viewOnClick carrying the row position to four child views. viewOnClick dispatches on the clicked
 * view's id: the adjust icon opens ChangeMonitorActivity, the undo icon calls back into the
 * activity, and the people area or the card opens ClassMemberActivity. clearViewHolder releases
 * the binding recorded by the holder constructor.
 */
package com.zenreren.cpbase.teachinfo.executiveclass.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ChangeMonitorActivity;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ClassMemberActivity;
import com.zenreren.cpbase.teachinfo.executiveclass.activities.ExecutiveClassActivity;
import com.zenreren.cpbase.teachinfo.executiveclass.bean.ExecutiveInitBean;

import java.util.List;

public class ExecutiveClassHomepageListAdapter extends BaseAdapter {
    private ExecutiveClassActivity activity;
    /**
     * The list is shared with the caller. A null list gives zero rows through getCount, but
     * getItem and getView index it directly.
     */
    private List<ExecutiveInitBean.DataBean.ClassListBean> mData;
    /**
     * Holds the holder of whichever row getView handled last; getView reassigns it on every call.
     */
    private ViewHolder viewHolder;
    /**
     * Each ViewHolder constructor sets this, so it keeps the binding of the most recently inflated
     * row.
     */
    private Unbinder unbinder;

    public ExecutiveClassHomepageListAdapter(ExecutiveClassActivity activity, List<ExecutiveInitBean.DataBean.ClassListBean> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list shows an empty list instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is kept in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_executive_class_homepage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are attached on every call, not only on inflation, because a recycled row may
        // now show a different position and each viewOnClick keeps the position it was built with.
        ImageView ivExecutiveClassAdjust = (ImageView) convertView.findViewById(R.id.iv_executive_class_adjust);
        ivExecutiveClassAdjust.setOnClickListener(new viewOnClick(position));
        CardView cardViewExecutiveclassContent = (CardView) convertView.findViewById(R.id.cardview_executive_class_content);
        cardViewExecutiveclassContent.setOnClickListener(new viewOnClick(position));
        viewHolder.ivExecutiveClassUndo.setOnClickListener(new viewOnClick(position));
        viewHolder.llExecutiveClassPeople.setOnClickListener(new viewOnClick(position));
        viewHolder.tvExecutiveClassName.setText(mData.get(position).getClassName());
        // For a null or empty monitor name, the monitor line shows a placeholder, the undo icon is
        // hidden and the adjust icon switches to the drawable for a class without a monitor.
        if (TextUtils.isEmpty(mData.get(position).getMonitorName())) {
            viewHolder.tvExecutiveClassMonitor.setText(getSpaned("班长:<font color='black'>[暂未任命班长]</font>"));
            viewHolder.ivExecutiveClassUndo.setVisibility(View.GONE);
            viewHolder.ivExecutiveClassAdjust.setImageResource(R.drawable.old_executive_class_adjust);
        } else {
            // The name is HTML-escaped before it goes into the markup, so characters such as < or
            // & are shown as text rather than parsed as tags.
            viewHolder.tvExecutiveClassMonitor.setText(getSpaned("班长:<font color='black'>" + TextUtils.htmlEncode(mData.get(position).getMonitorName()) + "</font>"));
            viewHolder.ivExecutiveClassAdjust.setImageResource(R.drawable.executive_class_adjust);
            viewHolder.ivExecutiveClassUndo.setVisibility(View.VISIBLE);
        }
        // For example, a member count of 35 gives "35人" followed by a gray ">>".
        viewHolder.tvExecutiveClassPeopleNum.setText(getSpaned(mData.get(position).getClassMemberNum() + "人<font color='gray'>>></font>"));
        return convertView;
    }

    /**
     * Parses the HTML in str into styled text. On API 24 (N) and later the mode argument is
     * required and FROM_HTML_MODE_COMPACT is passed; older versions use the one-argument form.
     */
    private Spanned getSpaned(String str) {
        Spanned monitorStr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            monitorStr = Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT);
        } else {
            monitorStr = Html.fromHtml(str);
        }
        return monitorStr;
    }

    /**
     * Unbinds the binding held in unbinder, if any; unbinding the same binding twice throws from
     * the binding class.
     */
    public void clearViewHolder() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Click handler tied to one row position. The same class serves all four clickable views and
     * tells them apart by view id.
     */
    public class viewOnClick implements View.OnClickListener {
        private int position;

        public viewOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Clicks from views with any other id reach default and do nothing.
            switch (v.getId()) {
                case R.id.iv_executive_class_adjust:
                    intent.setClass(activity, ChangeMonitorActivity.class);
                    intent.putExtra("ClassId", mData.get(position).getClassId());
                    // Both launches use request code 4, so the activity cannot tell their results
                    // apart by request code alone.
                    activity.startActivityForResult(intent, 4);
                    break;
                case R.id.iv_executive_class_undo:
                    // The undo action is handed to the activity together with the row position.
                    activity.showUndoDialog(position);
                    break;
                // The people area and the card share one case, so both open the member list for
                // the row's ClassId.
                case R.id.ll_executive_class_people:
                case R.id.cardview_executive_class_content:
                    intent.setClass(activity, ClassMemberActivity.class);
                    intent.putExtra("ClassId", mData.get(position).getClassId());
                    activity.startActivityForResult(intent, 4);
                    break;
                default:
                    break;
            }
        }
    }

    public class ViewHolder {
        @BindView(R.id.tv_executive_class_name)
        TextView tvExecutiveClassName;
        @BindView(R.id.tv_executive_class_monitor)
        TextView tvExecutiveClassMonitor;
        @BindView(R.id.iv_executive_class_adjust)
        ImageView ivExecutiveClassAdjust;
        @BindView(R.id.iv_executive_class_undo)
        ImageView ivExecutiveClassUndo;
        @BindView(R.id.tv_executive_class_people_num)
        TextView tvExecutiveClassPeopleNum;
        @BindView(R.id.ll_executive_class_people)
        LinearLayout llExecutiveClassPeople;
        @BindView(R.id.cardview_executive_class_content)
        CardView cardviewExecutiveClassContent;

        ViewHolder(View view) {
            // Binding fills the annotated fields from view, and the returned Unbinder replaces the
            // adapter's unbinder field.
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
