/*
 * Inflates a student-schedule course cell whose main child is a CircleTextView. Callers set the
 * course name as its text and its circle colour through this wrapper.
 */
package com.zenreren.cpbase.schedule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenreren.cpbase.R;

public class ScheduleStudentCellView extends LinearLayout {

    private CircleTextView ctv_view_schedule_student_course_combineview_classname;

    public ScheduleStudentCellView(Context context) {
        this(context,null);
    }

    public ScheduleStudentCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout, so findViewById searches the inflated
        // children.
        View view = View.inflate(context, R.layout.view_schedule_student_course_combineview, this);
        ctv_view_schedule_student_course_combineview_classname = (CircleTextView) findViewById(R.id.ctv_view_schedule_student_course_combineview_classname);
    }

    /** 设置课程名称 */
    public void setCourseName(String coursename){
        // A null or empty name is ignored, leaving the previously shown text in place.
        if (ctv_view_schedule_student_course_combineview_classname!=null && !TextUtils.isEmpty(coursename)){
            ctv_view_schedule_student_course_combineview_classname.setText(coursename);
        }

    }

    /** 该页面暂时没有设置教室的地方 */
    public void setLocation(String location){

    }

    /** 设置控件颜色 */
    public void setColor(int color){
        // Delegates to the CircleTextView's own circle colour instead of setting a background on
        // this layout.
        if (ctv_view_schedule_student_course_combineview_classname!=null )
        ctv_view_schedule_student_course_combineview_classname.setCircleColor(color);
    }

}
