/*
 * Binds ResBean items into resource-share rows with a type icon, name, user, date, size, counts
 * and a download control. getView builds or reuses a ViewHolder and chooses control visibility
 * from useState, downloadType and the numeric state. The comments name the states: 0 is not
 * downloaded, 1 downloading, 2 paused, and 3 is set once a complete file is found.
 * DownloadListener moves a bean 0→1 or 0→3, 1→2 and 2→1, calls activity.download to start or
 * resume a transfer, then writes the bean back through DbUtils, matched by ResID.
 */
package com.zenreren.realtime.resshare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.resshare.activities.ResShareActivity;
import com.zenreren.realtime.resshare.bean.ResBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @description:资源分享列表的适配器
 */
public class ResShareAdapter extends BaseAdapter {

    private ResShareActivity activity;
    private ArrayList<ResBean> mData;
    /**
     * Used only to persist a bean's changed state after each click on its download button.
     */
    private DbUtils dbUtils;

    public ResShareAdapter(ResShareActivity context, ArrayList<ResBean> mData,
            DbUtils dbu) {
        this.activity = context;
        this.mData = mData;
        this.dbUtils = dbu;
    }

    @Override
    public int getCount() {

        // Both branches give mData.size(); an empty list yields 0 rows.
        return mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public ResBean getItem(int position) {

        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated only for a new row. Its views are cached in a ViewHolder kept as
        // the view's tag and reused when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.res_share_item_layout, null);
            holder = new ViewHolder();
            holder.titleIcon = (ImageView) convertView
                    .findViewById(R.id.titleIcon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.forbidenIcon = (ImageView) convertView
                    .findViewById(R.id.forbidenIcon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.lh_tvUserName);
            holder.date = (TextView) convertView
                    .findViewById(R.id.lh_tvDate);
            holder.size = (TextView) convertView
                    .findViewById(R.id.lh_tvSize);
            holder.downloadNum = (TextView) convertView
                    .findViewById(R.id.lh_download);
            holder.impeachNum = (TextView)convertView
            		.findViewById(R.id.lh_jubao);
            holder.impeachLL = (LinearLayout)convertView
            		.findViewById(R.id.ll_ll_jubao);
            holder.downloadBtn = (AutoBgImageView) convertView
                    .findViewById(R.id.downloadIcon);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.lh_progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResBean bean = mData.get(position);
        // Integer.valueOf throws on a null or non-numeric ResType, so every bean must carry a
        // numeric type. Values 1–4 select the doc, video, music and picture icons; any other
        // number gets the generic icon.
        int type = Integer.valueOf(bean.getResType());
        if (1 == type) {
            // 文档
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_doc);

        } else if (3 == type) {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_music);
        } else if (2 == type) {
            // 视频
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_mov);
        } else if (4 == type) {
            // 图片
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_pic);
        } else {
            holder.titleIcon
                    .setImageResource(R.drawable.resshare_detail_other);
        }
        // 判断资源是否允许下载
        if ("1".equals(bean.getUseState())) {
            if ("0".equals(bean.getDownloadType())) {
                // 禁止下载
                holder.forbidenIcon.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.INVISIBLE); 
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.forbidenIcon.setVisibility(View.INVISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                // Every state branch sets the button and progress bar visibility explicitly
                // because holders are recycled. State 3 hides both, and an unmatched state keeps
                // the button visible from the line above.
                if (bean.getState() == 0) {
                    // 未下载
                    holder.downloadBtn.setVisibility(View.VISIBLE);

                    holder.downloadBtn
                            .setImageResource(R.drawable.resshare_download_state_icon);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                } else if (1 == bean.getState()) {

                    holder.downloadBtn
                            .setImageResource(R.drawable.resshare_downloading_state_icon);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (2 == bean.getState()) {
                    holder.downloadBtn
                            .setImageResource(R.drawable.resshare_pause_state_icon);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                } else if (3 == bean.getState()) {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.downloadBtn.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.forbidenIcon.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
        holder.downloadNum.setText(bean.getDownloadCount());
        holder.impeachNum.setText(bean.getProsecuteCount());
        holder.title.setText(bean.getResName());
        holder.name.setText(bean.getUserName());
        holder.date.setText(formatTime(bean.getUploadTime()));
        // When ResSize is missing or not numeric, the parse fails silently and the row shows "0B".
        double size = 0;
        try {
            size = Double.valueOf(bean.getResSize());
        } catch (Exception e) {
        }
        holder.size.setText(formatSize(size));

        // A fresh listener per bind ties the click to this row's bean and holder.
        holder.downloadBtn.setOnClickListener(new DownloadListener(bean,
                holder));
        //无举报权限的隐藏举报相关按钮
        if("3".equals(bean.getPower())){
        	holder.impeachLL.setVisibility(View.GONE);
        }else{
        	holder.impeachLL.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    public class ViewHolder {
        public ImageView titleIcon;
        public TextView title;
        public ImageView forbidenIcon;
        public TextView name;
        public TextView date;
        public TextView size;
        public TextView downloadNum;
        public AutoBgImageView downloadBtn;
        public ProgressBar progressBar;
        public TextView impeachNum;
        public LinearLayout impeachLL;
    }

    /**
     * Steps to the largest unit the size strictly exceeds. For example, 1536 becomes 1.50K, while
     * exactly 1048576 is not above 1M and becomes 1024.00K. The "#.00" pattern always prints two
     * decimals, so 1025 becomes 1.00K. Sizes up to 1024 are printed as the raw double, such as
     * 512.0B.
     */
    private String formatSize(double size) {
        String fmSize = new String();
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            fmSize = "0B";
        } else if (size > 1024 * 1024 * 1024) {
            // >1G
            for (int i = 0; i < 3; i++) {
                size /= 1024;
            }
            fmSize = df.format(size) + "G";
        } else if (size > 1024 * 1024) {
            // >1M
            for (int i = 0; i < 2; i++) {
                size /= 1024;
            }
            fmSize = df.format(size) + "M";
        } else if (size > 1024) {
            // >1KB
            size /= 1024;
            fmSize = df.format(size) + "K";
        } else {
            // <1KB
            fmSize = size + "B";
        }
        return fmSize;
    }

    /** ResSize as a number; a missing or non-numeric one gives NaN, which equals no file length. */
    static double parseResSize(String resSize) {
        try {
            return Double.valueOf(resSize);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Moves a bean through its download states on each click of its button, updates the holder's
     * views to match, and persists the new state.
     */
    private class DownloadListener implements View.OnClickListener {

        private ResBean bean;
        private ViewHolder holder;

        public DownloadListener(ResBean bean, ViewHolder holder) {
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (bean.getState()) {
            case 0:
                // 未下载
                File file = new File(activity.getLocalpath(),
                        bean.getResName());
                // The file length is compared with the parsed ResSize. A missing or non-numeric
                // ResSize never matches, so the download starts.
                if (file.exists()
                        && file.length() == parseResSize(bean.getResSize())) {
                    // 资源已存在
                	activity.toast(bean.getResName()+activity
                            .getString(R.string.share_toast_file_dlsuccess));
                	holder.downloadBtn.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    // State 3 makes later getView calls hide both controls for this bean.
                    bean.setState(3);
                }else{
                	// 操作
                    activity.operateRes(activity
                            .getString(R.string.share_operate_download), bean,
                            null, null);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.downloadBtn
                            .setImageResource(R.drawable.resshare_downloading_state_icon);
                    // The state is set to 1 before activity.download runs, so a redraw during the
                    // transfer shows the downloading icon.
                    bean.setState(1);
                    activity.download(bean, holder);
                }
                break;
            case 1:

                // 下载中
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn
                        .setImageResource(R.drawable.resshare_pause_state_icon);
                // 暂停下载
                if (bean.getHandler() != null) {
                    // Cancelling the stored handler stops the transfer. State 2 makes the next
                    // click resume it.
                    bean.getHandler().cancel(); // 停止下载
                }
                bean.setState(2);

                break;
            case 2:
                // 暂停后的继续下载
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.downloadBtn
                        .setImageResource(R.drawable.resshare_downloading_state_icon);
                bean.setState(1);
                // Resuming calls activity.download again with the same bean and holder.
                activity.download(bean, holder);
                break;
            default:
                break;
            }
            // Runs for every click, including an unmatched state where nothing changed. It updates
            // the stored row whose ResID equals this bean's ResID.
            try {
                dbUtils.update(bean,
                        WhereBuilder.b("ResID", "=", bean.getResID()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With more than two ":"-separated parts, the last ":" segment is dropped, and every "/"
     * becomes "-". For example, "x/y 10:30:45" becomes "x-y 10:30". A null time throws inside the
     * try, so it is returned unchanged.
     */
    private String formatTime(String time) {
        try {

            if (time.split(":").length > 2) {
                time = time.substring(0, time.lastIndexOf(":"));
            }
            if (time.contains("/")) {
                time = time.replaceAll("/", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }
}
