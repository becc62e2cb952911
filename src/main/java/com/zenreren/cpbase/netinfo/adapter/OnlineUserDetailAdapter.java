/*
 * Shows online users as rows whose background, role tag and spacer views depend on each record's
 * user type, and whose admin-tag text depends on two settings fixed at construction. getView
 * reuses a recycled row through a ViewHolder kept in the view tag. It then runs two switches on
 * the same user type: the first picks the background and leaves one of seven role tags visible,
 * and the second sets the visibility of three pairs of spacer views. The name, time span, machine
 * and IP text are written last for every row. Because environmentType and isFromEDU never change
 * after the constructor, every row takes the same branch of the environment checks.
 */
package com.zenreren.cpbase.netinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.netinfo.bean.OnlineUserDetailBean;

import java.util.ArrayList;

public class OnlineUserDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself; getView reads it by position on each call.
     */
    private ArrayList<OnlineUserDetailBean> mData;
    /**
     * Values 6 and 8 are special in getView: with either, the admin tag text and the spacer layout
     * for user types 0 and 6 are set only when isFromEDU is true.
     */
    private int environmentType;
    /**
     * Consulted only when environmentType is 6 or 8.
     */
    private boolean isFromEDU;

    public OnlineUserDetailAdapter(Context context,ArrayList<OnlineUserDetailBean> mData,int environmentType,boolean isFromEDU) {
        this.context = context;
        this.mData = mData;
        this.environmentType = environmentType;
        this.isFromEDU = isFromEDU;
    }

    @Override
    public int getCount() {
        // Equals mData.size() in both branches; an empty list yields no rows.
        return mData.size()==0?0:mData.size();
    }

    @Override
    public OnlineUserDetailBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // attachToRoot is false, leaving it to the list view to attach the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.online_user_detail_item_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
            viewHolder.manage0Flag = (TextView) convertView.findViewById(R.id.manage0Flag);
            viewHolder.teacherFlag = (TextView) convertView.findViewById(R.id.teacherFlag);
            viewHolder.studentFlag = (TextView) convertView.findViewById(R.id.studentFlag);
            viewHolder.patriachFlag = (TextView) convertView.findViewById(R.id.patriachFlag);
            viewHolder.expertFlag = (TextView) convertView.findViewById(R.id.expertFlag);
            viewHolder.leaderFlag = (TextView) convertView.findViewById(R.id.leaderFlag);
            viewHolder.manage6Flag = (TextView) convertView.findViewById(R.id.manage6Flag);
            viewHolder.name = (TextView) convertView.findViewById(R.id.manageName);
            viewHolder.timesPan = (TextView) convertView.findViewById(R.id.timeSpan);
            viewHolder.machine = (TextView) convertView.findViewById(R.id.machineType);
            viewHolder.ip = (TextView) convertView.findViewById(R.id.ip);
            viewHolder.twoPlaceholder = (TextView) convertView.findViewById(R.id.twoPlaceHolder);
            viewHolder.threePlaceholder = (TextView) convertView.findViewById(R.id.threePlaceHolder);
            viewHolder.fourPlaceholder = (TextView) convertView.findViewById(R.id.fourPlaceHolder);
            viewHolder.twoPH = (TextView) convertView.findViewById(R.id.twoPH);
            viewHolder.threePH = (TextView) convertView.findViewById(R.id.threePH);
            viewHolder.fourPH = (TextView) convertView.findViewById(R.id.fourPH);
            // Storing the holder lets the else branch reuse the eighteen looked-up views without
            // searching the row again.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read once so both switches and the text setters work on the same record.
        OnlineUserDetailBean bean = mData.get(position);
        // For environments other than 6 and 8, both admin tags get the same label. When the
        // environment is 6 or 8 and isFromEDU is false, neither setText runs, so the tags keep the
        // text the layout gives them.
        if (environmentType != 6 && environmentType != 8){
            viewHolder.manage0Flag.setText("【管理员】");
            viewHolder.manage6Flag.setText("【管理员】");
        }else {
            if (isFromEDU){
                viewHolder.manage0Flag.setText("【管理员】");
                viewHolder.manage6Flag.setText("【管理员】");
            }
        }
        // Each case shows its own tag and hides the other six, so a recycled row that showed a
        // different role ends up with one tag. For example, type 2 sets the student background and
        // leaves studentFlag as the only visible tag. A type outside 0 to 6 matches no case and
        // keeps the background and tags the view already had.
        switch (bean.getUserType()){
            case 0:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_manage_item_bg);
                viewHolder.manage0Flag.setVisibility(View.VISIBLE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_teacher_item_bg);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.VISIBLE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_student_item_bg);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.VISIBLE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_patriach_item_icon);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.VISIBLE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_expert_item_icon);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.VISIBLE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_leader_item_icon);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.VISIBLE);
                viewHolder.manage6Flag.setVisibility(View.GONE);
                break;
            case 6:
                viewHolder.itemLayout.setBackgroundResource(R.drawable.netinfo_user_detail_manage6_item_bg);
                viewHolder.manage0Flag.setVisibility(View.GONE);
                viewHolder.teacherFlag.setVisibility(View.GONE);
                viewHolder.studentFlag.setVisibility(View.GONE);
                viewHolder.patriachFlag.setVisibility(View.GONE);
                viewHolder.expertFlag.setVisibility(View.GONE);
                viewHolder.leaderFlag.setVisibility(View.GONE);
                viewHolder.manage6Flag.setVisibility(View.VISIBLE);
                break;
        }

        // INVISIBLE keeps a view's space in the layout while GONE removes it, so these settings
        // decide which spacer pair still takes room. Types 0 and 6 keep only the three pair's
        // space. Types 1 to 5 keep only the two pair's space and drop the three and four pairs.
        switch (bean.getUserType()){
            case 0:
            case 6:
                // This is the same environment test as above. When it fails and isFromEDU is
                // false, none of the six spacers is touched, so they keep the visibility from the
                // layout or from the row this view last showed, for instance the INVISIBLE two
                // pair left by a type 1 row.
                if (environmentType != 6 && environmentType != 8){
                    viewHolder.twoPlaceholder.setVisibility(View.GONE);
                    viewHolder.twoPH.setVisibility(View.GONE);
                    viewHolder.threePlaceholder.setVisibility(View.INVISIBLE);
                    viewHolder.threePH.setVisibility(View.INVISIBLE);
                    viewHolder.fourPlaceholder.setVisibility(View.GONE);
                    viewHolder.fourPH.setVisibility(View.GONE);
                }else {
                    if (isFromEDU){
                        viewHolder.twoPlaceholder.setVisibility(View.GONE);
                        viewHolder.twoPH.setVisibility(View.GONE);
                        viewHolder.threePlaceholder.setVisibility(View.INVISIBLE);
                        viewHolder.threePH.setVisibility(View.INVISIBLE);
                        viewHolder.fourPlaceholder.setVisibility(View.GONE);
                        viewHolder.fourPH.setVisibility(View.GONE);
                    }

                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Unlike the branch for types 0 and 6, this one applies whatever environmentType
                // and isFromEDU are.
                viewHolder.twoPlaceholder.setVisibility(View.INVISIBLE);
                viewHolder.twoPH.setVisibility(View.INVISIBLE);
                viewHolder.threePlaceholder.setVisibility(View.GONE);
                viewHolder.fourPlaceholder.setVisibility(View.GONE);
                viewHolder.threePH.setVisibility(View.GONE);
                viewHolder.fourPH.setVisibility(View.GONE);
                break;
        }
        // Builds "name(id)"; a user name "abc" with ID "12" shows as "abc(12)".
        viewHolder.name.setText(bean.getUserName()+"("+bean.getUserID()+")");
        // Time span, machine and IP are shown as stored in the record, with no trimming or
        // code-to-label mapping such as DoubLogsDetailAdapter applies.
        viewHolder.timesPan.setText(bean.getTimeSpan());
        viewHolder.machine.setText(bean.getMachine());
        viewHolder.ip.setText(bean.getIpAddress());
        return convertView;
    }
    /**
     * Caches the row's views, found once at inflate time. Each placeholder pairs with its PH view
     * by number (twoPlaceholder with twoPH, and so on), and each visibility change sets both views
     * of a pair the same way.
     */
    class ViewHolder{
        LinearLayout itemLayout;
        TextView manage0Flag;
        TextView teacherFlag;
        TextView studentFlag;
        TextView patriachFlag;
        TextView expertFlag;
        TextView leaderFlag;
        TextView manage6Flag;

        TextView name;
        TextView timesPan;
        TextView machine;
        TextView ip;
        TextView twoPlaceholder;
        TextView threePlaceholder;
        TextView fourPlaceholder;
        TextView twoPH;
        TextView threePH;
        TextView fourPH;
    }
}
