/*
 * Feeds rows of apply-class items into a list on SignUpManageActivity, one row per
 * ApplyClassListBean. getView inflates or recycles a row and reaches its widgets through a
 * ViewHolder that ButterKnife fills. It then paints the row from the item's status string: 1 gives
 * a gray card, any other value a green one, while the status tag icon and review button depend on
 * 1, 2 or 3. Each clickable widget gets a viewOnClick holding the row position, which either asks
 * the activity to delete or starts the modify or review screen with request code 4. clearAllView
 * releases the stored binding when the screen is done.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zenreren.cpbase.schedule.utils.common.StringUtils;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.CheckApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ModifyApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.SignUpManageActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ApplyClassInitBean;

import java.util.List;

public class SignUpManageListAdapter extends BaseAdapter {
    private SignUpManageActivity activity;
    private List<ApplyClassInitBean.DataBean.ApplyClassListBean> mData;
    private Drawable greenbg;
    private Drawable blue_bg;
    /**
     * Set from inside each ViewHolder constructor and released by clearAllView.
     */
    private Unbinder unbinder;

    /**
     * Shared across calls; getView reassigns it before every use, so it only points at the row
     * currently being bound.
     */
    private ViewHolder viewHolder;

    public SignUpManageListAdapter(SignUpManageActivity activity, List<ApplyClassInitBean.DataBean.ApplyClassListBean> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id; items carry no stable id here.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available; otherwise the holder saved in the tag is
        // reused so lookups are not repeated.
        if(view==null){
            view=LayoutInflater.from(activity).inflate(R.layout.list_item_teacherclass_signupmanage,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // Only status 1 gets the gray styling; 2, 3 and any other value all fall to the green
        // branch.
        if(StringUtils.safeStringToInt(mData.get(i).getStatus())==1){
            viewHolder.llListItemTeacherclassSignupmanageContent.setBackgroundResource(R.drawable.teacher_class_gray_bg);
            viewHolder.ivListItemTeacherclassSignupmanageTeacherIcon.setImageResource(R.drawable.teacher_class_icon_gray);
        }else{
            viewHolder.llListItemTeacherclassSignupmanageContent.setBackgroundResource(R.drawable.teacher_class_green_bg);
            viewHolder.ivListItemTeacherclassSignupmanageTeacherIcon.setImageResource(R.drawable.teacher_class_icon_green);
        }
        setStatusIcon(viewHolder.ivListItemTeacherclassSignupmanageState,mData.get(i).getStatus());
        initCheckText(viewHolder.tvListItemTeacherclassSignupmanageCheck,mData.get(i).getStatus());
        viewHolder.tvListItemTeacherclassSignupmanageClassname.setText(mData.get(i).getClassName());
        // The limit is compared as text, so only the exact string "0" shows as unlimited (无限制):
        // joined "5" with limit "0" gives "5/无限制", with limit "30" gives "5/30".
        if("0".equals(mData.get(i).getLimit())){
            viewHolder.tvListItemTeacherclassSignupmanageClassmembernum.setText(mData.get(i).getJoined()+"/"+"无限制");
        }else {
            viewHolder.tvListItemTeacherclassSignupmanageClassmembernum.setText(mData.get(i).getJoined()+"/"+mData.get(i).getLimit());
        }
        viewHolder.tvListItemTeacherclassSignupmanageCoursename.setText(mData.get(i).getCourseName());
        setTime(viewHolder.tvListItemTeacherclassSignupmanageCoursecount,mData.get(i).getStartTime(),mData.get(i).getEndTime());
        //删除
        viewHolder.ivListItemTeacherclassSignupmanageDelete.setOnClickListener(new viewOnClick(i));

        //修改
        viewHolder.ivListItemTeacherclassSignupmanageModify.setOnClickListener(new viewOnClick(i));
        // All three widgets share one listener class; onClick tells them apart by view id. A new
        // listener is set on each bind so a recycled row acts on its current position, not the old
        // one.
        viewHolder.tvListItemTeacherclassSignupmanageCheck.setOnClickListener(new viewOnClick(i));




        return view;
    }

    /**
     * Status 1 hides the button, 2 shows a green "提前审核" and 3 a blue "进入审核". Any other value
     * leaves visibility, background and text as the row's previous bind left them.
     */
    private void initCheckText(TextView tv,String state) {
        int result = StringUtils.safeStringToInt(state);
        if (result == 1) {
            tv.setVisibility(View.GONE);
        }
        if (result == 2) {
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.teacher_class_btn_green_bg);
            tv.setText("提前审核");
        }
        if (result == 3) {
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.teacher_class_btn_blue_bg);
            tv.setText("进入审核");
        }
    }

    /**
     * The position is fixed when the row is bound and is later used to index mData at click time.
     */
    public class viewOnClick implements View.OnClickListener {
        private int position;

        public viewOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            switch (v.getId()){
                case R.id.iv_list_item_teacherclass_signupmanage_delete:
                    // Deletion is left to the activity, which receives only the row position.
                    activity.showDeleteDialog(position);
                    break;
                case R.id.iv_list_item_teacherclass_signupmanage_modify:
                    intent.setClass(activity, ModifyApplyClassActivity.class);
                    // Passes class id and the status as an int; request code 4 is shared with the
                    // review screen, so the activity sees both results under the same code.
                    intent.putExtra("SourceType",2);
                    intent.putExtra("CouresClassID",mData.get(position).getClassID());
                    intent.putExtra("ClassStatue",StringUtils.safeStringToInt(mData.get(position).getStatus()));
                    activity.startActivityForResult(intent,4);
                    break;
                case R.id.tv_list_item_teacherclass_signupmanage_check:
                    intent.setClass(activity, CheckApplyClassActivity.class);
                    intent.putExtra("Data", mData.get(position).getClassID());
                    // Unlike the modify branch, the status goes out here as the raw string.
                    intent.putExtra("Status", mData.get(position).getStatus());
                    activity.startActivityForResult(intent, 4);
                    break;
            }
        }
    }

    public class ViewHolder {
        @BindView(R.id.tv_list_item_teacherclass_signupmanage_classname)
        TextView tvListItemTeacherclassSignupmanageClassname;
        @BindView(R.id.iv_list_item_teacherclass_signupmanage_modify)
        ImageView ivListItemTeacherclassSignupmanageModify;
        @BindView(R.id.iv_list_item_teacherclass_signupmanage_delete)
        ImageView ivListItemTeacherclassSignupmanageDelete;
        @BindView(R.id.tv_list_item_teacherclass_signupmanage_coursename)
        TextView tvListItemTeacherclassSignupmanageCoursename;
        @BindView(R.id.tv_list_item_teacherclass_signupmanage_classmembernum)
        TextView tvListItemTeacherclassSignupmanageClassmembernum;
        @BindView(R.id.tv_list_item_teacherclass_signupmanage_coursecount)
        TextView tvListItemTeacherclassSignupmanageCoursecount;
        @BindView(R.id.ll_list_item_teacherclass_signupmanage_courserange)
        LinearLayout llListItemTeacherclassSignupmanageCourserange;
        @BindView(R.id.tv_list_item_teacherclass_signupmanage_check)
        TextView tvListItemTeacherclassSignupmanageCheck;
        @BindView(R.id.iv_list_item_teacherclass_signupmanage_state)
        ImageView ivListItemTeacherclassSignupmanageState;
        @BindView(R.id.iv_list_item_teacherclass_signupmanage_teacherIcon)
        ImageView ivListItemTeacherclassSignupmanageTeacherIcon;
        @BindView(R.id.ll_list_item_teacherclass_signupmanage_content)
        LinearLayout llListItemTeacherclassSignupmanageContent;

        ViewHolder(View view) {
            // Every new holder overwrites the adapter-wide unbinder with its own binding.
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * Statuses 1, 2 and 3 pick the not-started, applying and checking tags; other values keep
     * whatever image the recycled row had.
     */
    private void setStatusIcon(ImageView iv,String state) {
        int result = StringUtils.safeStringToInt(state);
        switch (result) {
            case 1:
                iv.setImageResource(R.drawable.teacher_class_tag_unstart);
                break;
            case 2:
                iv.setImageResource(R.drawable.teacher_class_tag_applying);
                break;
            case 3:
                iv.setImageResource(R.drawable.teacher_class_tag_checking);
                break;
        }
    }

    //格式化开始和结束的时间
    private void setTime(TextView tv, String startTime, String endTime) {
        // Both times must be non-empty; otherwise the text is cleared on this bind.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Each end is cut to the part before its first space, so a date followed by a time
            // shows as just the date.
            tv.setText(formatTime(startTime) + "-" + formatTime(endTime));
        } else {
            tv.setText("");
        }
    }

    //取空格前的日期部分
    private String formatTime(String time) {
        try {
            // Values with no space are returned as given.
            if (time.contains(" ")) {
                String[] split = time.split(" ");
                // split drops trailing empty pieces, so "x " gives one piece and is returned
                // unchanged with its space, while "x y" gives "x".
                if (split.length > 1) {
                    time = split[0];
                }
            }
        } catch (Exception e) {
            // On any failure the input is returned as it came; setTime already filters out null
            // and empty values.
            e.printStackTrace();
        }
        return time;
    }

    public void clearAllView() {
        // Does nothing if no row was ever created; otherwise it unbinds the stored binding, and a
        // second call reaches that binding's guard and throws.
        if (unbinder != null)
            unbinder.unbind();
    }


}
