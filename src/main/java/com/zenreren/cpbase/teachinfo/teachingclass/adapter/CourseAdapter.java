/*
 * Binds a list of course groups to a two-level expandable list: each group row shows a
 * course/subject header with its class count, and each child row shows one class with its state
 * icon, teacher, enrolment count, sign-up period and an action button. Row views are inflated once
 * and their subviews cached in holder objects stored in the view tag, so recycled rows only rebind
 * data. Every bind explicitly sets visibility, text and listeners, because a recycled view may
 * still show a different row's state. Action clicks are routed back to the owning
 * CourseListActivity, which performs the sign-up or shows the cancel dialog.
 */
package com.zenreren.cpbase.teachinfo.teachingclass.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.teachinfo.teachingclass.activities.CourseListActivity;
import com.zenreren.cpbase.teachinfo.teachingclass.base.TeachClass;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.CosGroup;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.CosTitle;
import com.zenreren.cpbase.teachinfo.teachingclass.bean.Course;

import java.util.List;

public class CourseAdapter extends BaseExpandableListAdapter {

    /**
     * Groups to display; a null list is reported as zero groups by getGroupCount.
     */
    private List<CosGroup> subjectList;

    /**
     * Source of the inflater and resources, and the target of the sign-up and cancel callbacks
     * fired from child rows.
     */
    private CourseListActivity activity;

    private LayoutInflater inflater;

    private String[] states;

    private String stateFilter;

    public CourseAdapter(List<CosGroup> subjectList, CourseListActivity activity) {
        this.subjectList = subjectList;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        states = activity.getResources().getStringArray(R.array.sc_push_state_list);
        stateFilter = activity.getResources().getString(R.string.sc_state_filter);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the list renders empty instead of failing.
        return subjectList != null ? subjectList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the group's course list size, the same list getChild indexes and the
        // header's "已开N班" count reads.
        return subjectList.get(groupPosition).getCourseList().size();
    }

    @Override
    public CosGroup getGroup(int groupPosition) {
        return subjectList.get(groupPosition);
    }

    @Override
    public Course getChild(int groupPosition, int childPosition) {
        return subjectList.get(groupPosition).getCourseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so a child id is unique only within its group.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder;
        // Inflate and look up subviews only for a fresh row; a recycled row gets its cached
        // GroupHolder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teachingclass_explist_item_group, parent, false);
            holder = new GroupHolder();
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_teachingclass_desc);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_teachingclass_Flag);
            holder.bottomContent = convertView
                    .findViewById(R.id.view_teachingclass_group_bottom);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        CosGroup subject = getGroup(groupPosition);
        CosTitle title = subject.getCosTitle();
        // Header text joins course name, subject name and class count, e.g. course "A", subject
        // "B" with 3 courses gives "A-B-已开3班".
        holder.tvDesc.setText(
                title.getCourseName() + "-" + title.getSubjectName() + "-已开" + subject
                        .getCourseList().size() + "班");
        // Both branches set the arrow and the bottom strip, so a recycled row never keeps the
        // previous group's expanded look; the strip shows only while the group is collapsed.
        if (isExpanded) {
            holder.ivFlag.setImageResource(R.drawable.myclass_arrow_up);
            holder.bottomContent.setVisibility(View.GONE);
        } else {
            holder.ivFlag.setImageResource(R.drawable.myclass_arrow_down);
            holder.bottomContent.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.teachingclass_explist_item_group_new, parent, false);
            holder = new ChildHolder();
            holder.tvClassName = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_classname);
            holder.ivStatus = (ImageView) convertView
                    .findViewById(R.id.iv_teacheringclass_explist_group_item_new_status);
            holder.tvRemark = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_remark);
            holder.tvTeacherName = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_teachername);
            holder.tvStudentNum = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_applynum);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_applytime);
            holder.tvOperate = (TextView) convertView
                    .findViewById(R.id.tv_teacheringclass_explist_group_item_new_apply);
            holder.divider = convertView
                    .findViewById(R.id.view_teacheringclass_explist_group_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Course course = getChild(groupPosition, childPosition);
        holder.tvClassName.setText(course.getClassName());
        // A null or empty remark hides the remark line entirely rather than leaving a blank gap.
        if (TextUtils.isEmpty(course.getRemark())) {
            holder.tvRemark.setVisibility(View.GONE);
        } else {
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(course.getRemark());
        }
        // The divider is hidden under the last child of a group and shown otherwise, reset on
        // every bind for recycled rows.
        if (isLastChild) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        initStateIcon(holder.ivStatus, course.getState());

        initTeach(holder.tvTeacherName, course.getTeacherName());
        // Numbers are turned into strings here; the limit goes in as totalNum and the current
        // student count as applyNum.
        initApplyNum(holder.tvStudentNum, course.getLimitedNum()+"", course.getStuCount() + "");
        initTime(holder.tvTime, course.getStartDate(), course.getEndDate());
        initApply(holder.tvOperate, course.getState(), groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Chooses the status tag from the raw course state: both applying states share one tag, while
     * joined and not-started have their own, and any other state gets the plain tag.
     */
    private void initStateIcon(ImageView iv, int state) {
        switch (state) {
            case TeachClass.STATE_UNJOIN_ING:
            case TeachClass.STATE_JOINED_CHECK:
                iv.setImageResource(R.drawable.teacher_class_tag_applying);
                break;
            case TeachClass.STATE_JOINED_SUCCESS:
                iv.setImageResource(R.drawable.teacher_class_applyed);
                break;
            case TeachClass.STATE_NOSTART:
                iv.setImageResource(R.drawable.teacher_class_tag_unstart);
                break;
            default:
                iv.setImageResource(R.drawable.teacher_class_tag_white);
                break;
        }
    }

    private void initTeach(TextView tvTeacher, String teacherName) {
        // The first 5 characters are the label "上课老师:", coloured gray; the rest, the teacher name,
        // is black.
        String content = "上课老师:" + teacherName;
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 5, content.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTeacher.setText(ss);
    }

    private void initApplyNum(TextView tvApplyNum, String totalNum, String applyNum) {
        // A limit of "0" is shown as "无限制"; e.g. limit 0 and 12 students give "报名人数:12/无限制".
        String content = "报名人数:" + applyNum + "/" + ("0".equals(totalNum) ? "无限制"
                : totalNum);
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Highlights only the count digits right after the 5-character label: for "12" that is
        // characters 5 to 7, and from 7 to the end is black.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5DAADE")), 5, 5 + applyNum.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 5 + applyNum.length(), content.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvApplyNum.setText(ss);
    }

    private void initTime(TextView tvTime, String startTime, String EndTime) {
        // Each date string is cut to its first 10 characters, so a 19-character timestamp keeps
        // only its leading 10; strings of 10 or fewer are kept whole.
        String content = "报名期限:" + (startTime.length() > 10 ? startTime.substring(0, 10) : startTime)
                + "~" + (EndTime.length() > 10 ? EndTime.substring(0, 10) : EndTime);
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, content.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        tvTime.setText(ss);
    }

    /**
     * Sets up the action button from the state category returned by getState, resetting every
     * visual property so recycled rows don't inherit another row's button.
     */
    private void initApply(TextView tvApply, int state, int grouppos, int childpos) {
        int result = getState(state);
        switch (result) {
            // No action available for this state, so the button is hidden.
            case 0:
                tvApply.setVisibility(View.GONE);
                break;
            // Sign-up state: an enabled, unselected "报名" button whose click calls signUpClass.
            case 1:
                tvApply.setVisibility(View.VISIBLE);
                tvApply.setEnabled(true);
                tvApply.setSelected(false);
                tvApply.setText("报名");
                tvApply.setTextColor(Color.parseColor("#FFFFFF"));
                tvApply.setBackgroundResource(R.drawable.teacher_class_btn_blue_bg);
                // A fresh listener is attached on each bind so it carries this row's current group
                // and child positions.
                tvApply.setOnClickListener(new OperateClickListener(true, grouppos, childpos));
                break;
            // Pending-review state: a selected "取消报名" button whose click opens the cancel dialog.
            case 2:
                tvApply.setVisibility(View.VISIBLE);
                tvApply.setEnabled(true);
                tvApply.setText("取消报名");
                tvApply.setSelected(true);
                tvApply.setTextColor(Color.parseColor("#2999E7"));
                tvApply.setBackgroundResource(R.drawable.teacher_class_btn_blue_white_bg);
                tvApply.setOnClickListener(new OperateClickListener(false, grouppos, childpos));
                break;
            case 3:
                tvApply.setText("报名");
                tvApply.setVisibility(View.VISIBLE);
                tvApply.setSelected(false);
                tvApply.setTextColor(Color.parseColor("#FFFFFF"));
                tvApply.setBackgroundResource(R.drawable.teacher_class_btn_blue_bg);
                tvApply.setEnabled(false);
                tvApply.setOnClickListener(null);
                break;
            default:
                tvApply.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Click handler for the action button; isJoin picks between signing up and cancelling for the
     * row at the stored positions.
     */
    private class OperateClickListener implements View.OnClickListener {

        private boolean isJoin;
        private int groupPos;
        private int childPos;

        public OperateClickListener(boolean isJoin, int groupPos, int childPos) {
            this.isJoin = isJoin;
            this.groupPos = groupPos;
            this.childPos = childPos;
        }

        @Override
        public void onClick(View v) {
            // The course is fetched from the adapter's list at click time using the positions
            // saved when the row was bound.
            Course course = getChild(groupPos, childPos);
            if (isJoin) {
                activity.signUpClass(course.getClassID());
            } else {
                // Cancelling goes through the activity's confirmation dialog, which receives the
                // whole Course instead of only its id.
                activity.showCancleApplyClassDialog(course);
            }
        }
    }

    /**
     * Reduces a course state to a button category: STATE_UNJOIN_ING gives 1 (sign-up),
     * STATE_JOINED_CHECK gives 2 (cancel), any other state gives 0 (hidden).
     */
    private int getState(int state) {
        int result = 0;
        switch (state) {
            case TeachClass.STATE_UNJOIN_ING:
                result = 1;
                break;
            case TeachClass.STATE_JOINED_CHECK:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Cached subviews of a child row, stored in the row's tag so rebinding avoids repeated
     * findViewById calls.
     */
    private static class ChildHolder {

        TextView tvClassName;
        ImageView ivStatus;
        TextView tvRemark;
        TextView tvTeacherName;
        TextView tvStudentNum;
        TextView tvTime;
        TextView tvOperate;
        View divider;
    }

    /**
     * Cached subviews of a group row: header text, expand arrow and the strip shown below
     * collapsed groups.
     */
    private static class GroupHolder {

        TextView tvDesc;
        ImageView ivFlag;
        View bottomContent;
    }
}
