/*
 * Lists past schedule entries (ItemScheduleOldBean) as rows of four labelled lines: course,
 * teacher, class and room. getView recycles rows through a ViewHolder tag and passes each value
 * with a slot number to setText. setText picks the label for that slot, builds a small HTML string
 * with the value in black, and turns it into styled text through getSpaned. Each new holder stores
 * its binding in the shared unbinder field that clearAllView reads.
 */
package com.zenreren.cpbase.schedule.teacherschedule.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.teacherschedule.bean.WeekDetailBean;

import java.util.List;

public class ScheduleDetailHistoryListAdapter extends BaseAdapter {
    private List<WeekDetailBean.DataBean.ItemScheduleOldBean> mData;
    private Context context;

    private ViewHolder viewHolder;
    private Unbinder unbinder;

    public ScheduleDetailHistoryListAdapter(Context context, List<WeekDetailBean.DataBean.ItemScheduleOldBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_schedule_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置课程名称
        setText(viewHolder.tvTeacherScheduleCoursename, 1, mData.get(position).getCourseName());
        //设置上课老师
        setText(viewHolder.tvTeacherScheduleClassTeacherName, 2, mData.get(position).getNowTeacherName());
        //设置上课班级
        setText(viewHolder.tvTeacherScheduleClassName, 3, mData.get(position).getCourseClassName());
        //设置上课地点
        setText(viewHolder.tvTeacherScheduleClassLocation, 4, mData.get(position).getNowClassRoomName());


        return convertView;
    }

    private void setText(TextView tv, int position, String Text) {
        // A slot outside 1 to 4 leaves tip empty, so the line starts with a bare colon.
        String tip = "";

        switch (position) {
            case 1:
                tip = "上课课程";
                break;
            case 2:
                tip = "上课老师";
                break;
            case 3:
                tip = "上课班级";
                break;
            case 4:
                tip = "上课地点";
                break;
        }

        // Example: slot 4 with value "A101" gives the location label, a colon, then <font
        // color='black'>A101</font>. Only the value turns black and the label keeps the TextView's
        // own color. A null value is concatenated as the text "null".
        String textHTM = tip + ":" + "<font color='black'>" + Text + "</font>";

        Spanned spanned = getSpaned(textHTM);
        tv.setText(spanned);
    }

    private Spanned getSpaned(String source) {
        Spanned spanned;
        // The two-argument fromHtml exists only from API 24 (N), so older devices take the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(source);
        }
        return spanned;
    }

    /**
     * Only the binding of the latest holder is in unbinder, and a second unbind of it throws
     * IllegalStateException.
     */
    private void clearAllView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public class ViewHolder {
        @BindView(R.id.tv_teacher_schedule_coursename)
        TextView tvTeacherScheduleCoursename;
        @BindView(R.id.tv_teacher_schedule_class_name)
        TextView tvTeacherScheduleClassName;
        @BindView(R.id.tv_teacher_schedule_class_teacher_name)
        TextView tvTeacherScheduleClassTeacherName;
        @BindView(R.id.tv_teacher_schedule_class_location)
        TextView tvTeacherScheduleClassLocation;

        ViewHolder(View view) {
            // Each new holder overwrites the adapter's unbinder field with its own binding.
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
