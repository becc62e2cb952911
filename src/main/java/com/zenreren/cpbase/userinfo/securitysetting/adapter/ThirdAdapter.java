/*
 * Shows linked third-party accounts in an expandable list: each Group is a header row with a name,
 * an expand/collapse flag and a type icon, and each Third under it is a child row showing either
 * an account (avatar, nickname, delete button) or an add placeholder. Every getter reads the
 * constructor's list by position on each call, so edits to that list appear once the list is
 * redrawn. Tapping a delete button passes that row's group and child positions back to the owning
 * ThirdActivity through showDeleteDialog.
 */
package com.zenreren.cpbase.userinfo.securitysetting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreren.cpbase.userinfo.R;
import com.zenreren.cpbase.userinfo.securitysetting.activities.ThirdActivity;
import com.zenreren.cpbase.userinfo.securitysetting.activities.ThirdActivity.Group;
import com.zenreren.cpbase.userinfo.securitysetting.activities.ThirdActivity.Third;
import com.zenreren.cpbase.userinfo.userinfosetting.base.Personalset;
import com.zenreren.cpbase.userinfo.userinfosetting.utils.ImageUtil;
import com.zenreren.cpbase.userinfo.userinfosetting.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ThirdAdapter extends BaseExpandableListAdapter {

    /**
     * Kept so that delete clicks can call back into the screen that owns the list.
     */
    private ThirdActivity activity;
    /**
     * Shared with the caller, not copied; a null list reports zero groups, but the other lookups
     * index it directly.
     */
    private List<ThirdActivity.Group> groupList;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public ThirdAdapter(ThirdActivity activity, List<ThirdActivity.Group> groupList) {
        this.activity = activity;
        this.groupList = groupList;
        inflater = LayoutInflater.from(activity);
        // One loader, built from the activity and Personalset.THIRD_HEAD, is reused for every
        // avatar row.
        bitmapUtils = ImageUtil.create(activity, Personalset.THIRD_HEAD);
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).thirdList.size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Third getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).thirdList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        GroupHolder holder;
        // A fresh row is inflated and its three views are cached in a GroupHolder; a recycled
        // convertView brings its holder back through getTag, so findViewById runs only once per
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userinfo_securitysetting_list_item_third_group, parent, false);
            holder = new GroupHolder();
            holder.ivThirdType = (ImageView) convertView.findViewById(R.id.ivThirdType);
            holder.tvThirdName = (TextView) convertView.findViewById(R.id.tvThirdName);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Group group = getGroup(groupPosition);
        holder.tvThirdName.setText(group.thirdName);
        // The flag image follows the group's own isExpand field, not the isExpanded argument, so
        // that field must change whenever a group opens or closes.
        if (group.isExpand) {
            holder.ivFlag.setImageResource(R.drawable.manager_safe_third_sub);
        } else {
            holder.ivFlag.setImageResource(R.drawable.manager_safe_third_expand);
        }
        // Only type values 1, 2 and 4 set an icon; any other value sets nothing.
        switch (group.type) {
            case 1:
                holder.ivThirdType.setImageResource(R.drawable.qq);
                break;
            case 2:
                holder.ivThirdType.setImageResource(R.drawable.weibo);
                break;
            case 4:
                holder.ivThirdType.setImageResource(R.drawable.wechat);
                break;
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userinfo_securitysetting_list_item_third_child, parent, false);
            holder = new ChildHolder();
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent);
            holder.ivThirdHead = (CircularImageView) convertView.findViewById(R.id.ivThirdHead);
            holder.tvThirdNick = (TextView) convertView.findViewById(R.id.tvThirdNick);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.rlAdd = (RelativeLayout) convertView.findViewById(R.id.rlAdd);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Third third = getChild(groupPosition, childPosition);
        // The avatar is requested for every child, including the add placeholder, through the
        // shared loader and its default callback.
        bitmapUtils.display(holder.ivThirdHead, third.headUrl, new ImageUtil.BaseBitmapCallBack());

        // isNull marks an empty slot: the account block is hidden and the add row is shown, and
        // the nickname and delete listener are left as they were because they are not visible.
        if (third.isNull) {
            holder.llContent.setVisibility(View.GONE);
            holder.rlAdd.setVisibility(View.VISIBLE);
        } else {
            holder.llContent.setVisibility(View.VISIBLE);
            holder.rlAdd.setVisibility(View.GONE);
            holder.tvThirdNick.setText(third.nickName);
            // A new listener is attached on each bind, so a recycled row reports the positions it
            // shows now rather than those of the row it was built for.
            holder.ivDelete.setOnClickListener(new DeleteListener(groupPosition, childPosition));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the group-row views on the row's tag so that rebinding needs no lookup.
     */
    private static class GroupHolder {
        ImageView ivThirdType;
        TextView tvThirdName;
        ImageView ivFlag;
    }

    /**
     * Does the same caching for child rows; llContent and rlAdd are the two blocks that
     * getChildView shows one at a time.
     */
    private static class ChildHolder {
        LinearLayout llContent;
        CircularImageView ivThirdHead;
        TextView tvThirdNick;
        ImageView ivDelete;
        RelativeLayout rlAdd;
    }

    /**
     * Captures the positions at bind time and forwards them unchanged to the activity.
     */
    private class DeleteListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;

        public DeleteListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            activity.showDeleteDialog(groupPosition, childPosition);
        }
    }
}
