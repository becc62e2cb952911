/*
 * Drives an ExpandableListView of classes. Each group row shows a class name with an up or down
 * arrow, and each group has one child row with teacher, course or monitor, and member-count
 * details. Child rows change their labels, icons, colours and visible sections by the class type
 * string "1", "2" or "3". Taps on the member count or the schedule entry go through viewOnclick,
 * which uses the group position captured at bind time to open the classmate list or the class
 * timetable. Icons and colours are prepared once in the constructor and shared by every row.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.myclass.activities.ClassmateActivity;
import com.zenreren.cpbase.myclass.bean.UniversityClassBean;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.schedule.base.Schedule;

import java.util.List;

public class UniversitySchoolAdapter extends BaseExpandableListAdapter {
    private List<UniversityClassBean> mData;
    private Context context;
    private Drawable drawableMonitorIcon;
    private Drawable drawableCourseIcon;
    /**
     * These hold the holder of the row bound last. getGroupView and getChildView reassign them on
     * every call, so they are meaningful only inside one of those calls.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;

    private int grayColor;
    private int blueColor;

    public UniversitySchoolAdapter(Context context, List<UniversityClassBean> data) {
        this.context = context;
        this.mData = data;
        // This must run after context is set, since the icons come from its resources.
        initDrawableResouce();
        grayColor = Color.parseColor("#5C5C5C");
        blueColor = Color.parseColor("#47A8E9");
    }

    private void initDrawableResouce() {
        // From Lollipop on, the two-argument getDrawable is used with a null theme; older versions
        // only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableMonitorIcon = context.getResources().getDrawable(R.drawable.myclass_monotior, null);
            drawableCourseIcon = context.getResources().getDrawable(R.drawable.myclass_schedule, null);
        } else {
            drawableMonitorIcon = context.getResources().getDrawable(R.drawable.myclass_monotior);
            drawableCourseIcon = context.getResources().getDrawable(R.drawable.myclass_schedule);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so each icon gets its
        // minimum size here; with empty bounds it would not appear next to the label.
        drawableMonitorIcon.setBounds(0, 0, drawableMonitorIcon.getMinimumWidth(), drawableMonitorIcon.getMinimumHeight());
        drawableCourseIcon.setBounds(0, 0, drawableCourseIcon.getMinimumWidth(), drawableCourseIcon.getMinimumHeight());

    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups; the other lookups index mData directly and assume it is
        // set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every class has exactly one child: the detail row built from its detail bean.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getDetailBean();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this id is 0 for every child, while groups use their position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_myclass_common, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        //设置标题
        groupViewHolder.tvMyclassGroupName.setText(mData.get(groupPosition).getClassName());

        // 设置指示图标
        if (isExpanded) {
            // Expanded shows the up arrow and collapsed the down arrow. Both branches set it
            // because a recycled group view keeps the previous group's icon.
            groupViewHolder.ivMyclassGroupArrowIndicator.setImageResource(R.drawable.arrow_up_black);
        } else {
            groupViewHolder.ivMyclassGroupArrowIndicator.setImageResource(R.drawable.arrow_down_black);
        }
        return convertView;


    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Child rows are recycled like group rows, so anything a branch below does not set keeps
        // the value from the row's previous bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_child_myclass_university, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        UniversityClassBean.ClassDetail detail = mData.get(groupPosition).getDetailBean();

        // Type "1" hides the course row and labels the teacher as head teacher ("班主任"). The
        // schedule row shows the monitor's name in grey with the monitor icon, or "- -" when the
        // name is empty. Both schedule views are disabled, which keeps the click listeners set
        // below from firing on them.
        if ("1".equals(mData.get(groupPosition).getClassType())) {
            childViewHolder.llMyClassGroupChildUniversityCourse.setVisibility(View.GONE);

            childViewHolder.tvMyclassGroupChildUniversityTeacherTips.setText("班主任");
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setText("班长");
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setEnabled(false);
            childViewHolder.tvMyclassGroupChildUniversitySchedule.setEnabled(false);

            //显示班长布局
            childViewHolder.llMyClassGroupChildUniversitySchedule.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(detail.getMonitorName())) {
                childViewHolder.tvMyclassGroupChildUniversitySchedule.setText("- -");
            } else {
                childViewHolder.tvMyclassGroupChildUniversitySchedule.setText(detail.getMonitorName());
            }

            childViewHolder.tvMyclassGroupChildUniversitySchedule.setTextColor(grayColor);
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setCompoundDrawables(null, drawableMonitorIcon, null, null);


        }

        // Type "2" shows the course name in the course row. The schedule row becomes an enabled
        // blue "详情" (details) link with the timetable icon and a "班级课表" (class timetable) label,
        // which re-enables what a type "1" bind on the same recycled row disabled.
        if ("2".equals(mData.get(groupPosition).getClassType())) {
            childViewHolder.tvMyclassGroupChildUniversityTeacherTips.setText("任课老师");
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setEnabled(true);
            childViewHolder.tvMyclassGroupChildUniversitySchedule.setEnabled(true);

            //课程布局
            childViewHolder.llMyClassGroupChildUniversityCourse.setVisibility(View.VISIBLE);
            childViewHolder.tvMyclassGroupChildUniversityCourseTips.setText("课程");

            childViewHolder.llMyClassGroupChildUniversitySchedule.setVisibility(View.VISIBLE);
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setCompoundDrawables(null, drawableCourseIcon, null, null);
            childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setText("班级课表");

            childViewHolder.tvMyclassGroupChildUniversityCourseOrMonitor.setText(detail.getCourseName());
            childViewHolder.tvMyclassGroupChildUniversitySchedule.setText("详情");

            childViewHolder.tvMyclassGroupChildUniversitySchedule.setTextColor(blueColor);

        }

        // Type "3" shows the subject teacher and course name and hides the schedule row; its
        // enabled state, colour and icon are left from any earlier bind but are not visible. Any
        // other type matches no branch and keeps the previous row's labels and visibility.
        if ("3".equals(mData.get(groupPosition).getClassType())) {
            childViewHolder.tvMyclassGroupChildUniversityTeacherTips.setText("任课老师");

            childViewHolder.llMyClassGroupChildUniversityCourse.setVisibility(View.VISIBLE);
            childViewHolder.tvMyclassGroupChildUniversityCourseTips.setText("课程");
            childViewHolder.tvMyclassGroupChildUniversityCourseOrMonitor.setText(detail.getCourseName());

            childViewHolder.llMyClassGroupChildUniversitySchedule.setVisibility(View.GONE);
        }

        // 老师姓名
        childViewHolder.tvMyclassGroupChildUniversityTeachername.setText(detail.getTeacherName());

        //班级人数
        childViewHolder.tvMyclassGroupChildUniversityClassmember.setText(detail.getClassMemberCount() + "人");
        //班级成员
        childViewHolder.tvMyclassGroupChildUniversityClassmember.setOnClickListener(new viewOnclick(groupPosition));
        // Fresh listeners are attached on each bind so a recycled row's taps use this
        // groupPosition, not the one it was first bound to. The label and value of each pair share
        // the same action.
        childViewHolder.tvMyclassGroupChildUniversityClassmemberTips.setOnClickListener(new viewOnclick(groupPosition));
        // 班级详情
        childViewHolder.tvMyclassGroupChildUniversitySchedule.setOnClickListener(new viewOnclick(groupPosition));
        // 班级课表
        childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setOnClickListener(new viewOnclick(groupPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the child row itself take selection and click events.
        return true;
    }


    /**
     * Static, unlike ChildViewHolder, since it touches no adapter state.
     */
    static class GroupViewHolder {
        @BindView(R.id.tv_myclass_group_name)
        TextView tvMyclassGroupName;
        @BindView(R.id.iv_myclass_group_arrow_indicator)
        ImageView ivMyclassGroupArrowIndicator;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class ChildViewHolder {
        @BindView(R.id.tv_myclass_group_child_university_teacher_tips)
        TextView tvMyclassGroupChildUniversityTeacherTips;
        @BindView(R.id.tv_myclass_group_child_university_teachername)
        TextView tvMyclassGroupChildUniversityTeachername;
        @BindView(R.id.tv_myclass_group_child_university_course_tips)
        TextView tvMyclassGroupChildUniversityCourseTips;
        @BindView(R.id.tv_myclass_group_child_university_course_or_monitor)
        TextView tvMyclassGroupChildUniversityCourseOrMonitor;
        @BindView(R.id.tv_myclass_group_child_university_schedule_tips)
        TextView tvMyclassGroupChildUniversityScheduleTips;
        @BindView(R.id.tv_myclass_group_child_university_schedule)
        TextView tvMyclassGroupChildUniversitySchedule;
        @BindView(R.id.tv_myclass_group_child_university_classmember_tips)
        TextView tvMyclassGroupChildUniversityClassmemberTips;
        @BindView(R.id.tv_myclass_group_child_university_classmember)
        TextView tvMyclassGroupChildUniversityClassmember;
        @BindView(R.id.ll_myclass_group_child_university_course)
        LinearLayout llMyClassGroupChildUniversityCourse;
        @BindView(R.id.ll_myclass_group_child_university_schedule)
        LinearLayout llMyClassGroupChildUniversitySchedule;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A click handler bound to one group position; the clicked view's id decides which screen
     * opens.
     */
    private class viewOnclick implements View.OnClickListener {
        private int position;

        public viewOnclick(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The schedule label and value open the class timetable, and the member-count label
            // and value open the classmate list; any other view does nothing.
            switch (v.getId()) {
                case R.id.tv_myclass_group_child_university_schedule_tips:
                case R.id.tv_myclass_group_child_university_schedule:
                    // The cast at the launch requires the adapter to be built with an Activity
                    // context; any other Context makes the tap throw ClassCastException.
                    intent.setClass(v.getContext(), StudentScheduleActivity.class);
                    intent.putExtra("CourseClassID", mData.get(position).getClassID());
                    intent.putExtra("isFromOther", true);
                    // Schedule's static userid and SchoolID are overwritten with the current
                    // user's before the launch, so they hold those values when the timetable
                    // screen starts.
                    Schedule.userid = CurrentUser.UserID;
                    Schedule.SchoolID = CurrentUser.SchoolID;
                    ((Activity) context).startActivity(intent);
                    break;
                case R.id.tv_myclass_group_child_university_classmember_tips:
                case R.id.tv_myclass_group_child_university_classmember:
                    intent.setClass(v.getContext(), ClassmateActivity.class);
                    intent.putExtra("ClassID", mData.get(position).getClassID());
                    // ClassType is passed as the same "1"/"2"/"3" string that chooses the child
                    // layout above.
                    intent.putExtra("ClassType", mData.get(position).getClassType());

                    ((Activity) context).startActivity(intent);
                    break;
                default:
                    break;

            }
        }
    }
}
