/*
 * Feeds an expandable list where each group is one PrimaryClassBean class and its children are the
 * entries of that bean's inner list. getGroupView shows the class name and an expand arrow.
 * getChildView fills recycled child rows, shows a summary block only in the first row of type "1"
 * classes, and attaches viewOnClick listeners that carry the group index. viewOnClick.onClick
 * branches on the tapped view's id to open the classmate list, the student schedule (after copying
 * CurrentUser values into static Schedule fields) or a member's info page via goToUserInfo. Row
 * holders are cached in view tags.
 */
package com.zenreren.cpbase.myclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.zenreren.cpbase.myclass.bean.PrimaryClassBean;
import com.zenreren.cpbase.schedule.activities.StudentScheduleActivity;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassMemberInfoActivity;

import java.util.List;

/**
 * 小学学生班级适配器
 */
public class PrimarySchoolAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, load the icons and start the member info page in goToUserInfo. The
     * other click paths use the tapped view's context instead.
     */
    private Context context;
    /**
     * The group list, one PrimaryClassBean per class, held by reference. It may be null, in which
     * case getGroupCount reports no groups.
     */
    private List<PrimaryClassBean> mData;

    private Drawable drawableMonitorIcon;
    private Drawable drawableCourseIcon;

    /**
     * Hold the holder of whichever row was bound last. Each getGroupView or getChildView call
     * overwrites them before use, so they carry nothing between calls.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;

    private int grayColor;
    private int blueColor;

    /**
     * Loads the icons at construction, so the Context must already be able to resolve resources
     * here.
     */
    public PrimarySchoolAdapter(Context mContext, List<PrimaryClassBean> mData) {
        this.context = mContext;
        this.mData = mData;
        initDrawableResouce();

        grayColor = Color.parseColor("#5C5C5C");
        blueColor = Color.parseColor("#47A8E9");
    }

    /**
     * 初始化Drawable 图片资源   LOLLIPOP
     */
    private void initDrawableResouce() {
        // On Lollipop and later the two-argument getDrawable is used with no theme. Older versions
        // only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableMonitorIcon = context.getResources().getDrawable(R.drawable.myclass_monotior, null);
            drawableCourseIcon = context.getResources().getDrawable(R.drawable.myclass_schedule, null);
        } else {
            drawableMonitorIcon = context.getResources().getDrawable(R.drawable.myclass_monotior);
            drawableCourseIcon = context.getResources().getDrawable(R.drawable.myclass_schedule);
        }
        // setCompoundDrawables draws with the drawable's current bounds. Without these bounds the
        // monitor icon set in getChildView would have an empty size and not appear.
        drawableMonitorIcon.setBounds(0, 0, drawableMonitorIcon.getMinimumWidth(), drawableMonitorIcon.getMinimumHeight());
        drawableCourseIcon.setBounds(0, 0, drawableCourseIcon.getMinimumWidth(), drawableCourseIcon.getMinimumHeight());
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the child list is null-checked, and a null list gives 0 rows. A null mData already
        // yields 0 groups in getGroupCount.
        return mData.get(groupPosition).getmData() == null ? 0 : mData.get(groupPosition).getmData().size();
    }

    @Override
    public PrimaryClassBean getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getmData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the plain positions: group 3 has id 3, and child 2 of any group has id 2.
        return groupPosition;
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
        // A header is inflated only when there is no view to recycle. Its holder is stored as the
        // tag, so a recycled view is refilled without another lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_myclass_common, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.tvMyclassGroupName.setText(mData.get(groupPosition).getClassName());
        // Both branches set the arrow, because a recycled header may come from a group in the
        // other expansion state.
        if (isExpanded) {
            groupViewHolder.ivMyclassGroupArrowIndicator.setImageResource(R.drawable.arrow_up_black);
        } else {
            groupViewHolder.ivMyclassGroupArrowIndicator.setImageResource(R.drawable.arrow_down_black);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group_child_myclass_primary, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // 班级类型为"1"时，首行显示班级概况
        if ("1".equals(mData.get(groupPosition).getClassType()) &&   childPosition == 0 ){
            // Only child 0 of a type "1" class gets the summary. For a type "1" group with three
            // entries, row 0 shows it and rows 1 and 2 take the else branch.
            childViewHolder.llMyclassGroupChildUniversityTopContent.setVisibility(View.VISIBLE);
            childViewHolder.tvMyclassGroupChildUniversityTeachername.setText(mData.get(groupPosition).getTeacherName());
            childViewHolder.tvMyclassGroupChildUniversityCourseOrMonitor.setText(mData.get(groupPosition).getMonitorName());
            // The tips label is rewritten to the monitor text, with the monitor icon placed in the
            // top slot, above the text.
            childViewHolder.tvMyclassGroupChildUniversityCourseTips.setText("班长");
            childViewHolder.tvMyclassGroupChildUniversityCourseTips.setCompoundDrawables(null, drawableMonitorIcon, null, null);
            childViewHolder.tvMyclassGroupChildUniversityClassmember.setText(mData.get(groupPosition).getClassMemberCount());
            childViewHolder.tvMyclassGroupChildUniversitySchedule.setText("详情");
        }else{
            // Hiding the block explicitly matters because a recycled row may come from a row 0
            // that showed it.
            childViewHolder.llMyclassGroupChildUniversityTopContent.setVisibility(View.GONE);
        }
        childViewHolder.tvMyclassGroupChildPrimaryTeacherDesc.setText(mData.get(groupPosition).getmData().get(childPosition).getDesc());
        String content =  mData.get(groupPosition).getmData().get(childPosition).getContent();
        // Null or empty content shows the placeholder instead; for example, content "" gives
        // "(未设置)".
        childViewHolder.tvMyclassGroupChildPrimaryContent.setText(content != null && !content.equals("") ? content : "(未设置)");

        // The four summary views get fresh type 1 listeners for this group on every bind, even
        // when the block is hidden. This replaces whatever the row's previous use left behind.
        childViewHolder.tvMyclassGroupChildUniversityClassmember.setOnClickListener(new viewOnClick(groupPosition));
        childViewHolder.tvMyclassGroupChildUniversityClassmemberTips.setOnClickListener(new viewOnClick(groupPosition));
        childViewHolder.tvMyclassGroupChildUniversitySchedule.setOnClickListener(new viewOnClick(groupPosition));
        childViewHolder.tvMyclassGroupChildUniversityScheduleTips.setOnClickListener(new viewOnClick(groupPosition));

        // The row's listener follows the entry's flags. isOnClick alone gives a type 1 listener
        // that opens the classmate list. isTeacherLine gives a type 2 listener carrying getID()
        // for goToUserInfo, and because it is set second it wins when both flags are true. With
        // neither flag the listener is cleared, so a recycled row stops reacting.
        if (mData.get(groupPosition).getmData().get(childPosition).isOnClick() ||
                mData.get(groupPosition).getmData().get(childPosition).isTeacherLine()){
            if (mData.get(groupPosition).getmData().get(childPosition).isOnClick())
                childViewHolder.llMyclassGroupChildPrimaryTeacherContent.setOnClickListener(new viewOnClick(groupPosition));
            if (mData.get(groupPosition).getmData().get(childPosition).isTeacherLine())
                childViewHolder.llMyclassGroupChildPrimaryTeacherContent.setOnClickListener(new viewOnClick(groupPosition, 2,
                mData.get(groupPosition).getmData().get(childPosition).getID()));
        }else
            childViewHolder.llMyclassGroupChildPrimaryTeacherContent.setOnClickListener(null);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Built once per inflated header; ButterKnife.bind fills both fields from the view.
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

    /**
     * Built once per inflated child row; ButterKnife.bind fills all fourteen fields from the view.
     */
    public class ChildViewHolder {
        @BindView(R.id.tv_myclass_group_child_university_teacher_tips)
        TextView tvMyclassGroupChildUniversityTeacherTips;
        @BindView(R.id.tv_myclass_group_child_university_teachername)
        TextView tvMyclassGroupChildUniversityTeachername;
        @BindView(R.id.tv_myclass_group_child_university_course_tips)
        TextView tvMyclassGroupChildUniversityCourseTips;
        @BindView(R.id.tv_myclass_group_child_university_course_or_monitor)
        TextView tvMyclassGroupChildUniversityCourseOrMonitor;
        @BindView(R.id.ll_myclass_group_child_university_course)
        LinearLayout llMyclassGroupChildUniversityCourse;
        @BindView(R.id.tv_myclass_group_child_university_schedule_tips)
        TextView tvMyclassGroupChildUniversityScheduleTips;
        @BindView(R.id.tv_myclass_group_child_university_schedule)
        TextView tvMyclassGroupChildUniversitySchedule;
        @BindView(R.id.tv_myclass_group_child_university_classmember_tips)
        TextView tvMyclassGroupChildUniversityClassmemberTips;
        @BindView(R.id.tv_myclass_group_child_university_classmember)
        TextView tvMyclassGroupChildUniversityClassmember;
        @BindView(R.id.ll_myclass_group_child_university_top_content)
        LinearLayout llMyclassGroupChildUniversityTopContent;
        @BindView(R.id.tv_myclass_group_child_primary_teacher_desc)
        TextView tvMyclassGroupChildPrimaryTeacherDesc;
        @BindView(R.id.iv_myclass_group_child_primary_teacher_icon)
        ImageView ivMyclassGroupChildPrimaryTeacherIcon;
        @BindView(R.id.tv_myclass_group_child_primary_content)
        TextView tvMyclassGroupChildPrimaryContent;
        @BindView(R.id.ll_myclass_group_child_primary_teacher_content)
        LinearLayout llMyclassGroupChildPrimaryTeacherContent;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 点击事件
     */
    private class viewOnClick implements View.OnClickListener {
        /**
         * Index in mData of the group whose class the tap refers to.
         */
        private int position;
        /**
         * Only 1 and 2 are acted on, and only for the row container: 1 opens the class member
         * list, 2 opens one user's info page using UserID.
         */
        private int type;
        /**
         * Set only by the three-argument constructor and null otherwise; onClick checks for null
         * or empty before using it.
         */
        private String UserID;

        public viewOnClick(int position, int type, String UserID) {
            this.position = position;
            this.type = type;
            this.UserID = UserID;
        }

        public viewOnClick(int position, int type) {
            this.position = position;
            this.type = type;
        }

        /**
         * Defaults to type 1, which the summary views and isOnClick rows use.
         */
        public viewOnClick(int position) {
            this(position, 1);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The tapped view's id decides the action. Only for the row container does type then
            // choose between the two screens.
            switch (v.getId()) {
                case R.id.tv_myclass_group_child_university_classmember:
                case R.id.tv_myclass_group_child_university_classmember_tips:
                case R.id.tv_myclass_group_child_primary_content:
                    // 班级成员
                    intent.setClass(v.getContext(), ClassmateActivity.class);
                    // Passes the listener's group class id and class type as the ClassID and
                    // ClassType extras.
                    intent.putExtra("ClassID", mData.get(position).getClassID());  //班级id
                    intent.putExtra("ClassType", mData.get(position).getClassType());     // 班级类型
                    v.getContext().startActivity(intent);
                    break;
                case R.id.tv_myclass_group_child_university_schedule_tips:
                case R.id.tv_myclass_group_child_university_schedule:
                    intent.setClass(v.getContext(), StudentScheduleActivity.class);
                    // The schedule page gets an empty CourseClassID and isFromOther true. The user
                    // and school ids are copied from CurrentUser into static Schedule fields just
                    // before the start.
                    intent.putExtra("CourseClassID", "");
                    intent.putExtra("isFromOther", true);
                    Schedule.userid = CurrentUser.UserID;
                    Schedule.SchoolID = CurrentUser.SchoolID; // 学校ID
                    v.getContext().startActivity(intent);
                    break;

                case R.id.ll_myclass_group_child_primary_teacher_content:

                    // A type 2 listener with a null or empty UserID does nothing. Type 1 opens the
                    // class member list, just as the summary views do.
                    if(type == 2 && UserID != null && !UserID.equals("")){
                        goToUserInfo(UserID);
                    }
                    if (type == 1) {
                        intent.setClass(v.getContext(), ClassmateActivity.class);
                        intent.putExtra("ClassID", mData.get(position).getClassID());  //班级id
                        intent.putExtra("ClassType", mData.get(position).getClassType());     // 班级类型
                        v.getContext().startActivity(intent);
                    }

                    break;
            }
        }
    }

    /**
     * Starts the member info page with the id as the UserID extra, using the adapter's context
     * rather than the tapped view's.
     */
    private void goToUserInfo(String UserId){
        Intent  intent = new Intent();
        intent.setClass(context, ClassMemberInfoActivity.class);
        intent.putExtra("UserID",UserId);
        context.startActivity(intent);
    }

}
