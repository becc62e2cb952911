/*
 * Shows the members of a class as rows with a photo, the member name with its id, and a right
 * arrow. getView inflates or reuses a row, keeps its ViewHolder in the view's tag, builds the name
 * text as HTML through getSpaned and hands the photo URL to an xUtils BitmapUtils created once in
 * the constructor. Each new ViewHolder binds its fields through ButterKnife and overwrites the
 * shared unbinder, which clearAllView releases.
 */
package com.zenreren.cpbase.teachinfo.teacherclass.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.base.Schedule;
import com.zenreren.cpbase.teachinfo.teacherclass.bean.ClassDetailBean;
import com.zenreren.cpbase.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * @描述 班级详情 用户列表 自定义适配器
 */
public class ClassDetailAdapter extends BaseAdapter {
    private Context context;
    private ViewHolder viewHolder;
    private List<ClassDetailBean.DataBean.ClassMemberListBean> mData;
    private BitmapUtils bitmapUtils;
    private Unbinder unbinder;

    public ClassDetailAdapter(Context context, List<ClassDetailBean.DataBean.ClassMemberListBean> mData) {
        this.context = context;
        this.mData = mData;

        // One BitmapUtils per adapter, built with the schedule photo path, serves every row's
        // photo request.
        bitmapUtils = ImageUtil.create(context, Schedule.PHOTOPATH);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_class_check_apply, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is HTML-escaped before being wrapped in a black font tag, while the id is
        // appended unescaped. For name "A&B" and id 12 the source is "<font
        // color='black'>A&amp;B</font>(12)", rendered as A&B(12); a null name shows as "null" via
        // String.valueOf.
        viewHolder.tvListItemTeacherclassCheckapplyMemberinfo.setText(getSpaned("<font color='black'>" + TextUtils.htmlEncode(String.valueOf(mData.get(position).getMemberName())) + "</font>" + "(" + mData.get(position).getMemberId() + ")"));
        viewHolder.ivListItemTeacherclassCheckapplyIndicator.setImageResource(R.drawable.arrow_right_black);

        // The photo is set through BitmapUtils with the row's head view as target, so a recycled
        // row gets the new member's URL on each call.
        bitmapUtils.display(viewHolder.ivListItemTeacherclassCheckapplyHead, mData.get(position).getMemberPhtotoUrl(), new ImageUtil.BaseBitmapCallBack());
        return convertView;
    }

    private Spanned getSpaned(String source) {
        Spanned spanned = null;
        // From Android N the two-argument fromHtml with compact mode is used; older versions only
        // have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(source);
        }
        return spanned;
    }

    /**
     * Releases only the binding held in unbinder, the one from the last inflated row; a second
     * call hits the binding's "already cleared" exception.
     */
    public void clearAllView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    public class ViewHolder {
        @BindView(R.id.iv_list_item_teacherclass_checkapply_head)
        ImageView ivListItemTeacherclassCheckapplyHead;
        @BindView(R.id.tv_list_item_teacherclass_checkapply_memberinfo)
        TextView tvListItemTeacherclassCheckapplyMemberinfo;
        @BindView(R.id.iv_list_item_teacherclass_checkapply_indicator)
        ImageView ivListItemTeacherclassCheckapplyIndicator;

        ViewHolder(View view) {
            unbinder = ButterKnife.bind(this, view);
        }
    }
}
