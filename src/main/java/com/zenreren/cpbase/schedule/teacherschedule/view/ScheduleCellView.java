/*
 * Inflates a teacher-schedule cell layout into this LinearLayout and keeps its three text fields
 * and content container. Callers then fill the course, classroom and teacher text with setContent
 * and colour the container with setBg.
 */
package com.zenreren.cpbase.schedule.teacherschedule.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;

public class ScheduleCellView extends LinearLayout {

    private TextView tvCourseName,tvClassRoom;
    private TextView tvTeacherName;
    private LinearLayout llTeacherScheduleCellContent;

    public ScheduleCellView(Context context) {
        this(context, null);
    }

    public ScheduleCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's views to this LinearLayout, so the
        // lookups below search the inflated children.
        View view = inflate(context, R.layout.item_teacher_schedule_cell_content, this);
        tvCourseName = (TextView) view.findViewById(R.id.tvTeacherScheduleCellCourseName);
        tvClassRoom = (TextView) view.findViewById(R.id.tvTeacherScheduleCellLocation);
        tvTeacherName = (TextView) view.findViewById(R.id.tvTeacherScheduleCellTeacher);
        llTeacherScheduleCellContent = (LinearLayout) view.findViewById(R.id.llTeacherScheduleCellContent);
    }

    /**
     * Each text is set independently. A view the layout did not provide is skipped rather than
     * failing the whole call.
     */
    public void setContent(String CourseName,String ClassRoom,String TeacherName){
        if (tvCourseName!=null)
        tvCourseName.setText(CourseName);

        if (tvClassRoom!=null)
        tvClassRoom.setText(ClassRoom);

        if (tvTeacherName!=null)
        tvTeacherName.setText(TeacherName);
    }

    /**
     * Colours the inner content container, not this LinearLayout itself, so this view's own
     * background stays as set elsewhere.
     */
    public void setBg(int color){
        if (llTeacherScheduleCellContent!=null)
        llTeacherScheduleCellContent.setBackgroundColor(color);
    }

}
