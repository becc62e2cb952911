/*
 * Feeds a list of teacher class items into a ListView, one row per item, and turns taps on a row
 * into actions of the owning TeacherClassActivity. getView reuses rows through a view holder kept
 * in the row's tag and styles each row by whether the item's class type is "21". It then fills the
 * shared texts and attaches a position-carrying viewOnClick to five tappable views. viewOnClick
 * picks the action by view id: the activity's delete dialog, the modify screen started for a
 * result, or the class detail screen.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Intent;
import android.text.Html;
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
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ClassDetailActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.ModifyApplyClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.activities.TeacherClassActivity;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.HomePageInitBean;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity because clicks call its showDeleteDialog and start screens
     * from it, so modify results return to it.
     */
    private TeacherClassActivity activity;
    /**
     * Held by reference, and positions from the ListView index straight into it, so the caller
     * must notify the adapter after changing it.
     */
    private List<HomePageInitBean.DataBean.ItemBean> mData;
    /**
     * Overwritten by every new ViewHolder, so it holds the binding of the most recently inflated
     * row.
     */
    private Unbinder unbinder;
    private ViewHolder viewHolder;

    public ClassListAdapter(TeacherClassActivity activity, List<HomePageInitBean.DataBean.ItemBean> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no rows in that case.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle. The code inflates one, binds a
        // holder and keeps it in the tag so later reuse skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_teacherclass_homepage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Calling equalsIgnoreCase on the constant sends a null class type to the else branch
        // instead of throwing. Both branches set the same visibilities, background and icons
        // because a recycled row keeps what the previous item left on it. Dropping a setter from
        // one branch would leak that look into another row.
        if ("21".equalsIgnoreCase(mData.get(position).getClassType())) {
            // 过级班级
            viewHolder.llListItemTeacherclassHomepageCourserange.setVisibility(View.VISIBLE);
            // For a schedule count of 12 the text reads "12堂".
            viewHolder.tvListItemTeacherclassHomepageCoursecount.setText(mData.get(position).getScheduleCount() + "堂");
            viewHolder.llListItemTeacherclassHomepageClassContent.setBackgroundResource(R.drawable.teacher_class_blue_bg);
            viewHolder.ivListItemTeacherclassHomepageDelete.setVisibility(View.GONE);
            viewHolder.ivListItemTeacherclassHomepageModify.setVisibility(View.GONE);
            viewHolder.ivListItemTeacherclassHomepageCoursenameIcon.setImageResource(R.drawable.teacher_class_homepage_course);
            viewHolder.ivListItemTeacherclassHomepageClassmembernumIcon.setImageResource(R.drawable.teacher_class_homepage_member);
            viewHolder.tvListItemTeacherclassHomepageClassname.setText(mData.get(position).getClassName());
            viewHolder.ivListItemTeacherclassHomepageClassnameIcon.setImageResource(R.drawable.teacher_class_icon);
            viewHolder.viewClassMemberDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewClassMemberDivider.setVisibility(View.GONE);
            viewHolder.llListItemTeacherclassHomepageCourserange.setVisibility(View.GONE);
            viewHolder.llListItemTeacherclassHomepageClassContent.setBackgroundResource(R.drawable.teacher_class_green_bg);
            viewHolder.ivListItemTeacherclassHomepageDelete.setVisibility(View.VISIBLE);
            viewHolder.ivListItemTeacherclassHomepageModify.setVisibility(View.VISIBLE);
            viewHolder.ivListItemTeacherclassHomepageCoursenameIcon.setImageResource(R.drawable.teacher_class_course_green_icon);
            viewHolder.ivListItemTeacherclassHomepageClassmembernumIcon.setImageResource(R.drawable.teacher_class_class_member);
            // The name is HTML-escaped before the colored "(自建)" suffix is appended, so a name
            // like a<b renders literally instead of being parsed as markup. String.valueOf turns a
            // null name into the text null.
            viewHolder.tvListItemTeacherclassHomepageClassname.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(mData.get(position).getClassName())) + "<font color='#219867'>(自建)</font>"));
            viewHolder.ivListItemTeacherclassHomepageClassnameIcon.setImageResource(R.drawable.teacher_class_icon_green);
        }

        // These are set outside the branch since every class type shows them; a member count of 30
        // reads "30人".
        viewHolder.tvListItemTeacherclassHomepageClassmembernum.setText(mData.get(position).getClassMemberCount() + "人");
        viewHolder.tvListItemTeacherclassHomepageCoursename.setText(mData.get(position).getCourseName());

        // Fresh listeners are attached on every bind so a recycled row acts on the position it now
        // shows, not the one it was created for.
        viewHolder.ivListItemTeacherclassHomepageModify.setOnClickListener(new viewOnClick(position));
        viewHolder.ivListItemTeacherclassHomepageDelete.setOnClickListener(new viewOnClick(position));
        viewHolder.llListItemTeacherclassHomepageCourserange.setOnClickListener(new viewOnClick(position));
        viewHolder.lllistItemTeacherclassHomepageMember.setOnClickListener(new viewOnClick(position));
        viewHolder.llListItemTeacherclassHomepageCourse.setOnClickListener(new viewOnClick(position));
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.iv_list_item_teacherclass_homepage_classname_icon)
        ImageView ivListItemTeacherclassHomepageClassnameIcon;
        @BindView(R.id.tv_list_item_teacherclass_homepage_classname)
        TextView tvListItemTeacherclassHomepageClassname;
        @BindView(R.id.iv_list_item_teacherclass_homepage_modify)
        ImageView ivListItemTeacherclassHomepageModify;
        @BindView(R.id.iv_list_item_teacherclass_homepage_delete)
        ImageView ivListItemTeacherclassHomepageDelete;
        @BindView(R.id.ll_list_item_teacherclass_homepage_class_content)
        LinearLayout llListItemTeacherclassHomepageClassContent;
        @BindView(R.id.iv_list_item_teacherclass_homepage_coursename_icon)
        ImageView ivListItemTeacherclassHomepageCoursenameIcon;
        @BindView(R.id.tv_list_item_teacherclass_homepage_coursename)
        TextView tvListItemTeacherclassHomepageCoursename;
        @BindView(R.id.ll_list_item_teacherclass_homepage_course)
        LinearLayout llListItemTeacherclassHomepageCourse;
        @BindView(R.id.iv_list_item_teacherclass_homepage_classmembernum_icon)
        ImageView ivListItemTeacherclassHomepageClassmembernumIcon;
        @BindView(R.id.tv_list_item_teacherclass_homepage_classmembernum)
        TextView tvListItemTeacherclassHomepageClassmembernum;
        @BindView(R.id.lllist_item_teacherclass_homepage_member)
        LinearLayout lllistItemTeacherclassHomepageMember;
        @BindView(R.id.tv_list_item_teacherclass_homepage_coursecount)
        TextView tvListItemTeacherclassHomepageCoursecount;
        @BindView(R.id.ll_list_item_teacherclass_homepage_courserange)
        LinearLayout llListItemTeacherclassHomepageCourserange;
        @BindView(R.id.view_classmember_divider)
        View viewClassMemberDivider;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }
    }

    /**
     * One listener type serves all five views and dispatches on the tapped view's id. The position
     * is fixed when the row is bound.
     */
    public class viewOnClick implements View.OnClickListener {
        private int position;

        public viewOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {

                case R.id.iv_list_item_teacherclass_homepage_delete://删除图标
                    activity.showDeleteDialog(position);
                    break;
                case R.id.iv_list_item_teacherclass_homepage_modify://修改图标

                    intent.setClass(activity, ModifyApplyClassActivity.class);
                    // These extra keys and values must match what ModifyApplyClassActivity reads.
                    // The result comes back to the activity's onActivityResult with request code
                    // 4.
                    intent.putExtra("SourceType", 1);
                    intent.putExtra("ClassStatue", 4);
                    intent.putExtra("CouresClassID", mData.get(position).getClassID());
                    activity.startActivityForResult(intent, 4);
                    break;
                // The three cases fall through to one detail jump, so tapping the course range,
                // member or course area opens the same screen.
                case R.id.ll_list_item_teacherclass_homepage_courserange://过级班级跳转详情
                case R.id.lllist_item_teacherclass_homepage_member:
                case R.id.ll_list_item_teacherclass_homepage_course: //跳转详情
                    intent.putExtra("CourseClassID", mData.get(position).getClassID());
                    // The class type travels as an int converted from the item's string, alongside
                    // the class id.
                    intent.putExtra("ClassType", StringUtils.safeStringToInt(mData.get(position).getClassType()));//classType: 21 表示过级班级
                    intent.setClass(activity, ClassDetailActivity.class);
                    activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unbinds only the binding stored last. Calling it twice with no new row inflated in between
     * hits the binding's already-cleared check and throws.
     */
    public void clearAllView() {
        if (unbinder != null)
            unbinder.unbind();
    }
}
