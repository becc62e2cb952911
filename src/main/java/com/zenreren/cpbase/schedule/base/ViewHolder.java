/*
 * Plain container of public widget references, one set per row view, so they can be looked up once
 * and reused; every field starts null until assigned.
 */
package com.zenreren.cpbase.schedule.base;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {  
    public TextView tv_classname;  
    public TextView tv_classstudentnum;  
    public TextView tv_classteachername;  
    public TextView tv_classlocation;  
    public TextView tv_classstatus;  
    public TextView tv_stopclass;  
    public TextView tv_classtime;  
    public TextView tv_classconfirm;  
    public TextView tv_changerClassroom;  
    public TextView tv_changerTeacher;  
    public TextView tv_classCoursename;  
    public TextView tv_classrange;  
    
    /**
     * Layout containers that hold groups of the row's widgets, unlike the single text views above.
     */
    public LinearLayout ll_totaloperate;
    public LinearLayout ll_operate;
    public LinearLayout ll_teachername;
    public LinearLayout ll_studentNum;
  
}
