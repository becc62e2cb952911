/*
 * Binds a list of ResBean records to rows of a search results list and drives each row's download
 * button. getView reuses row views through a ViewHolder. It sets the type icon and formatted size
 * and time text, and it shows or hides the forbidden icon, download button and progress bar
 * according to UseState, DownloadType and State. Each download button gets a DownloadListener that
 * moves the bean's State through 0 (not downloaded), 1 (downloading), 2 (paused) and 3 (done),
 * hands starts and resumes to the activity's download method, and writes the new state to the
 * database by ResID. The adapter keeps the caller's list by reference, so getCount and getView see
 * edits the caller makes to it.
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
import com.zenreren.realtime.resshare.activities.ResShareSearchActivity;
import com.zenreren.realtime.resshare.bean.ResBean;
import com.zenreren.cpbase.view.AutoBgImageView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 描述:浏览 列表
 */
public class ResShareSearchAdapter extends BaseAdapter {
    /**
     * Backing list shared with the caller; positions passed to getItem and getView index straight
     * into it.
     */
    private ArrayList<ResBean> mData;
    /**
     * Supplies the inflater context, the local download directory, toasts, operation logging and
     * the download call.
     */
    private ResShareSearchActivity activity;
    /**
     * Used only to persist a bean's state after a button click.
     */
    private DbUtils dbUtils;

    public ResShareSearchAdapter(ResShareSearchActivity activity, ArrayList<ResBean> data, DbUtils dbUtils) {
        this.activity = activity;
        mData = data;
        this.dbUtils = dbUtils;
    }

    @Override
    public int getCount() {
        return mData.size() == 0 ? 0 : mData.size();
    }

    @Override
    public ResBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the resource, if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are inflated and looked up only when no recycled row is given; a recycled
        // row brings its holder back through its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.res_share_item_layout, null);
            holder = new ViewHolder();
            holder.titleIcon = (ImageView) convertView.findViewById(R.id.titleIcon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.forbidenIcon = (ImageView) convertView.findViewById(R.id.forbidenIcon);
            holder.name = (TextView) convertView.findViewById(R.id.lh_tvUserName);
            holder.date = (TextView) convertView.findViewById(R.id.lh_tvDate);
            holder.size = (TextView) convertView.findViewById(R.id.lh_tvSize);
            holder.downloadNum = (TextView) convertView.findViewById(R.id.lh_download);
            holder.impeachNum = (TextView) convertView.findViewById(R.id.lh_jubao);
            holder.impeachLL = (LinearLayout) convertView.findViewById(R.id.ll_ll_jubao);
            holder.downloadBtn = (AutoBgImageView) convertView.findViewById(R.id.downloadIcon);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.lh_progressbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResBean bean = mData.get(position);
        // ResType must hold a decimal integer; a null or non-numeric value makes Integer.valueOf
        // throw here. Values other than 1 to 4 get the generic icon.
        int type = Integer.valueOf(bean.getResType());
        //图片显示  1 文档 2 视频 3 音频 4图片 5其它
        if (1 == type) {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_doc);
        } else if (3 == type) {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_music);
        } else if (2 == type) {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_mov);
        } else if (4 == type) {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_pic);
        } else {
            holder.titleIcon.setImageResource(R.drawable.resshare_detail_other);
        }
        // Visibility is set again on each bind because a recycled row keeps the settings of the
        // row it last showed; a UseState other than "1", including null, falls to the
        // forbidden-icon branch.
        if ("1".equals(bean.getUseState())) {//资源是否可用
            if ("0".equals(bean.getDownloadType())) {//资源下载类型:0在线浏览,1在线浏览并下载
                holder.forbidenIcon.setVisibility(View.VISIBLE);
                holder.downloadBtn.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                holder.forbidenIcon.setVisibility(View.INVISIBLE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                // State 3 hides both the button and the progress bar, so a finished row offers no
                // action.
                if (bean.getState() == 0) {//未下载
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setImageResource(R.drawable.resshare_download_state_icon);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                } else if (1 == bean.getState()) {//下载中
                    holder.downloadBtn.setImageResource(R.drawable.resshare_downloading_state_icon);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (2 == bean.getState()) { //暂停
                    holder.downloadBtn.setImageResource(R.drawable.resshare_pause_state_icon);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else if (3 == bean.getState()) {//完成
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
        // A null or unparsable ResSize is caught here and shown as 0B.
        double size = 0;
        try {
            size = Double.valueOf(bean.getResSize());
        } catch (Exception e) {
        }
        holder.size.setText(formatSize(size));
        // Each bind creates a new listener that captures this row's bean and the reused holder,
        // replacing the listener set for whatever row the view showed before.
        holder.downloadBtn.setOnClickListener(new DownloadListener(bean, holder));
        // Power "3" hides the report count area; any other value, including null, shows it.
        if ("3".equals(bean.getPower())) {
            holder.impeachLL.setVisibility(View.GONE);
        } else {
            holder.impeachLL.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Picks the largest unit whose threshold the byte count strictly exceeds and divides by 1024
     * once per step, printing two decimals. For example, 1572864 bytes exceeds 1048576, is divided
     * twice to 1.5 and shows as 1.50M. Counts up to exactly 1024 skip DecimalFormat and print the
     * raw double, so 512 shows as 512.0B.
     */
    private String formatSize(double size) {
        String fmSize = new String();
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero gets a fixed 0B instead of the 0.0B the last branch would produce.
        if (size == 0) {
            fmSize = "0B";
        } else if (size > 1073741824.0) {
            for (int i = 0; i < 3; i++) {
                size = size / 1024;
            }
            fmSize = df.format(size) + "G";
        } else if (size > 1048576.0) {
            for (int i = 0; i < 2; i++) {
                size = size / 1024;
            }
            fmSize = df.format(size) + "M";
        } else if (size > 1024.0) {
            size = size / 1024;
            fmSize = df.format(size) + "K";
        } else {
            fmSize = size + "B";
        }
        return fmSize;
    }

    /**
     * Tells whether a name, resolved against the activity's local directory, lands strictly inside
     * that directory. Both paths are canonicalised so that .. segments and links are resolved
     * before comparing. The base always gets a trailing separator, so a sibling directory that
     * shares its prefix doesn't match. A null name, a name that resolves to the directory itself,
     * or an IOException gives false.
     */
    private boolean isInLocalPath(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(activity.getLocalpath(), ".").getCanonicalPath();
            String path = new File(activity.getLocalpath(), name).getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Drops the seconds and turns slashes into dashes. A value shaped yyyy/MM/dd HH:mm:ss splits
     * into three colon parts, so everything from the last colon is cut, giving yyyy-MM-dd HH:mm. A
     * value with one colon or none is only slash-replaced. A null time throws inside the try, is
     * logged and is returned as null.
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

    /**
     * Caches a row's child views in the row's tag; DownloadListener keeps one too, so a click can
     * update the button and progress bar.
     */
    public class ViewHolder {
        public ImageView titleIcon;
        public TextView title;
        public TextView name;
        public TextView date;
        public TextView size;
        public TextView downloadNum;
        public TextView impeachNum;
        public AutoBgImageView downloadBtn;
        public ProgressBar progressBar;
        public ImageView forbidenIcon;
        public LinearLayout impeachLL;
    }

    //下载点击事件
    private class DownloadListener implements View.OnClickListener {
        private ResBean bean;
        private ViewHolder holder;

        public DownloadListener(ResBean bean, ViewHolder holder) {
            this.bean = bean;
            this.holder = holder;
        }

        /**
         * Moves the bean one step through its download states. From 0, the bean either finishes at
         * once or starts a download and becomes 1. From 1, the running handler is cancelled and
         * the bean becomes 2. From 2, the download is restarted and the bean becomes 1. State 3
         * and unknown states change nothing here but are still written back.
         */
        @Override
        public void onClick(View v) {
            int state = bean.getState();
            // Starting or resuming needs the resource name to resolve inside the local directory;
            // otherwise the click is ignored and nothing is persisted. Pausing (state 1) skips
            // this check.
            if ((state == 0 || state == 2) && !isInLocalPath(bean.getResName())) {
                return;
            }
            switch (state) {
                case 0:
                    // The file is looked up under the same directory and name that isInLocalPath
                    // has just accepted.
                    File file = new File(activity.getLocalpath(), bean.getResName());
                    // A local file with exactly ResSize bytes counts as done. A missing or
                    // non-numeric ResSize never matches, so the download starts.
                    if (file.exists()
                            && file.length() == ResShareAdapter.parseResSize(bean.getResSize())) {
                        // 已经存在不用下载
                        activity.toast(bean.getResName()
                                + activity.getString(R.string.share_toast_file_dlsuccess));
                        holder.downloadBtn.setVisibility(View.INVISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        bean.setState(3);
                    } else {
                        //记录本次操作
                        activity.operateRes(activity.getString(R.string.share_operate_download), bean, null, null);
                        holder.downloadBtn.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.downloadBtn.setImageResource(R.drawable.resshare_detail_usb);
                        // State is set to 1 before download is called, so the activity receives
                        // the bean already marked as downloading.
                        bean.setState(1);
                        activity.download(bean, holder);
                    }
                    break;
                case 1://暂停下载
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setImageResource(R.drawable.resshare_detail_filesum);
                    // A null handler is skipped, yet the state still moves to paused.
                    if (bean.getHandler() != null) {
                        bean.getHandler().cancel();
                    }
                    bean.setState(2);
                    break;
                case 2://继续下载
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setImageResource(R.drawable.resshare_detail_usb);
                    bean.setState(1);
                    activity.download(bean, holder);
                    break;
            }
            try {
                // Persists the changed state to the row whose ResID matches; a DbException is only
                // logged, which leaves the in-memory state ahead of the database.
                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


}
