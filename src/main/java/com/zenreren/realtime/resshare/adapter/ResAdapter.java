/*
 * Binds each resource row of the share list to its ResBean and drives that row's download state: 0
 * not downloaded, 1 downloading, 2 paused, 3 done. The button text is both what the user sees and
 * what DownClickListener reads to choose the next action, so getView and the click handler must
 * keep text and state in step. Downloads go through NetUtils.download into the activity's local
 * folder, and the returned handler is stored on the bean so a pause can cancel it. State changes
 * are written back to the DbUtils table by ResID. Recycled views are guarded by holder.bean, and
 * open swipe menus are tracked so that only one stays open.
 */
package com.zenreren.realtime.resshare.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreren.realtime.R;
import com.zenreren.realtime.resshare.activities.ResShareActivity;
import com.zenreren.realtime.resshare.bean.ResBean;
import com.zenreren.realtime.utils.NetUtils;
import com.zenreren.realtime.view.SlideDelete;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 资源列表适配
 */
public class ResAdapter extends BaseAdapter {

    /**
     * The caller's list, read by position in getView.
     */
    private List<ResBean> mDatas;
    private LayoutInflater mInflater;
    /**
     * Supplies the local download folder, the string resources and the toast calls used by the
     * click and download handlers.
     */
    private ResShareActivity activity;
    private NetUtils netUtils;
    private DbUtils dbUtils;
    /**
     * Swipe rows currently shown open. onOpen adds to it, and onClose and closeOtherItem remove
     * from it.
     */
    private List<SlideDelete> slideDeleteArrayList = new ArrayList<>();
    /**
     * Optional; tap and delete callbacks are skipped while it is null.
     */
    private OnSlideListener mListener;
    private OnDownLoadListener mDownListener;

    public ResAdapter(ResShareActivity activity, List<ResBean> datas, DbUtils dbUtils) {
        mDatas = datas;
        this.activity = activity;
        netUtils = new NetUtils();
        mInflater = LayoutInflater.from(activity);
        this.dbUtils = dbUtils;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.mListener = listener;
    }

    public void setOnDownLoadListener(OnDownLoadListener listener) {
        mDownListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ResBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners created below can use this row's views.
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lh_resshare_with_delete, parent, false);

            //资源状态的ImageVIew
            holder.ivStatePic = (ImageView) convertView.findViewById(R.id.lh_ivStatePic);
            //资源名字
            holder.tvResName = (TextView) convertView.findViewById(R.id.lh_tvResName);
            //产生此资源的人名字
            holder.tvUserName = (TextView) convertView.findViewById(R.id.lh_tvUserName);
            //时间
            holder.tvDate = (TextView) convertView.findViewById(R.id.lh_tvDate);
            //文件大小
            holder.tvSize = (TextView) convertView.findViewById(R.id.lh_tvSize);
            //需要点击的下载或者暂停
            holder.tvDownload = (TextView) convertView.findViewById(R.id.lh_tvDownload);
            //下载成功提示
            holder.tvDLSuccess = (TextView) convertView.findViewById(R.id.lh_tvDLSuccess);
            //禁止已被禁用 连接此资源
            holder.tvForbiden = (TextView) convertView.findViewById(R.id.lh_tvForbiden);
            //进度
            holder.progressbar = (ProgressBar) convertView.findViewById(R.id.lh_progressbar);
            //左滑布局
            holder.mSlideDelete = (SlideDelete) convertView.findViewById(R.id.mSlideDelete);
            //删除
            holder.tvDelete = (TextView) convertView.findViewById(R.id.delete_text);
            // The holder is stored as the tag, so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResBean bean = mDatas.get(position);
        // Records which bean this view shows right now. Download callbacks compare it so they do
        // not draw on a view recycled for another row.
        holder.bean = bean;

        // Every state widget is hidden first, because a recycled view may still show the previous
        // row's state.
        holder.progressbar.setVisibility(View.GONE);
        holder.tvDLSuccess.setVisibility(View.GONE);
        holder.tvDownload.setVisibility(View.GONE);
        holder.tvForbiden.setVisibility(View.GONE);


        // Download controls appear only when UseState is "1" and DownloadType is not "0". Any
        // other UseState, including null, shows the forbidden label.
        if ("1".equals(bean.getUseState())) {
            //该文件可用
            if ("0".equals(bean.getDownloadType())) {//不开放下载
                holder.tvForbiden.setVisibility(View.VISIBLE);
                holder.ivStatePic.setImageResource(R.drawable.resshare_state_forbid);
            } else {//开放下载

                // A state outside 0 to 3 leaves all four state widgets hidden.
                switch (bean.getState()) {
                    case 0://没下载
                        holder.tvDownload.setVisibility(View.VISIBLE);
                        holder.tvDownload.setText(R.string.share_operate_download);
                        holder.ivStatePic.setImageResource(R.drawable.resshare_state_download);
                        break;
                    case 1://正在下载
                        holder.tvDownload.setVisibility(View.VISIBLE);
                        holder.progressbar.setVisibility(View.VISIBLE);
                        // These texts are exactly what DownClickListener compares: downloading
                        // shows pause, and paused shows continue.
                        holder.tvDownload.setText(R.string.share_operate_pause);
                        holder.ivStatePic.setImageResource(R.drawable.resshare_state_pause);
                        break;
                    case 2://暂停下载
                        holder.tvDownload.setVisibility(View.VISIBLE);
                        holder.progressbar.setVisibility(View.VISIBLE);
                        holder.tvDownload.setText(R.string.share_operate_continue);
                        holder.ivStatePic.setImageResource(R.drawable.resshare_state_pause);
                        break;
                    case 3:
                        //下载成功
                        holder.tvDLSuccess.setVisibility(View.VISIBLE);
                        holder.ivStatePic.setImageResource(R.drawable.resshare_state_over);
                        break;
                }
            }
        } else {
            //该文件不可用，同样表现为 已禁用连接
            holder.tvForbiden.setVisibility(View.VISIBLE);
            holder.ivStatePic.setImageResource(R.drawable.resshare_state_forbid);
        }

        holder.tvResName.setText(bean.getResName());
        holder.tvUserName.setText(bean.getUserName());
        holder.tvDate.setText(bean.getUploadTime());

        //文件大小的两种表现方式
        double size = Double.valueOf(bean.getResSize());
        if (1024d <= size) {
            DecimalFormat df = new DecimalFormat("#.00");
            size = size / 1024.00;
            holder.tvSize.setText(df.format(size) + "MB");
        } else {
            holder.tvSize.setText(bean.getResSize() + "KB");
        }

        //下载或暂停事件
        holder.tvDownload.setOnClickListener(new DownClickListener(holder, bean));

        //左滑
        holder.mSlideDelete.setOnSlideDeleteListener(new SlideDelete.OnSlideDeleteListener() {
            public void onOpen(SlideDelete slideDelete) {
                // Closes and forgets every other open row before recording this one, so the list
                // then holds only this row.
                closeOtherItem();
                slideDeleteArrayList.add(slideDelete);
            }

            public void onClose(SlideDelete slideDelete) {
                slideDeleteArrayList.remove(slideDelete);
            }
        });

        holder.mSlideDelete.setOnTapListener(new SlideDelete.OnTapListener() {
            public void onTap() {
                // A tap closes any open menus and reports the position, but only when a listener
                // is set.
                if (mListener != null) {
                    closeOtherItem();
                    mListener.onTapItemClick(position);
                }
            }
        });

        // Power "3" gives the report label, and any other value gives delete. The label text
        // itself is passed to onDelete, so the listener can tell which action was chosen.
        if ("3".equals(bean.getPower())) {
            //举报
            holder.tvDelete.setText(R.string.share_operate_jubao);
        } else {
            //删除
            holder.tvDelete.setText(R.string.share_operate_delete);
        }
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (mListener != null) {
                    // position is the value captured when this view was last bound.
                    mListener.onDelete(holder.tvDelete.getText().toString(), position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's views. bean is the ResBean the row currently shows and is compared by the
     * download callbacks.
     */
    public class ViewHolder {
        ImageView ivStatePic;
        TextView tvResName;
        TextView tvUserName;
        TextView tvDate;
        TextView tvSize;
        TextView tvDownload;
        TextView tvDLSuccess;
        TextView tvForbiden;
        ProgressBar progressbar;
        SlideDelete mSlideDelete;
        TextView tvDelete;
        ResBean bean;
    }

    /**
     * 下载或暂停时
     */
    private class DownClickListener implements View.OnClickListener {

        private ViewHolder holder;
        private ResBean bean;

        public DownClickListener(ViewHolder holder, ResBean bean) {
            this.holder = holder;
            this.bean = bean;
        }

        public void onClick(View v) {
            // The action is chosen by matching the clicked button's text against the three string
            // resources, so the text set in getView decides what a click does.
            String str = ((TextView) v).getText().toString();
            if (activity.getString(R.string.share_operate_download).equals(str)) {
                //文件检查 如果已存在，直接提示
                File file = new File(activity.getLocalpath(), localFileName(bean));

                // An existing file counts as downloaded only if its byte length equals ResSize as
                // a number. For example, ResSize "2048" with a 2048-byte file is marked done
                // without any network request.
                if (file.exists() && file.length() == Double.valueOf(bean.getResSize())) {
                    //文件已下载过
                    activity.toast(R.string.share_toast_file_dlsuccess);
                    holder.ivStatePic.setImageResource(R.drawable.resshare_state_over);
                    holder.tvDLSuccess.setVisibility(View.VISIBLE);
                    holder.progressbar.setVisibility(View.GONE);
                    holder.tvDownload.setVisibility(View.GONE);
                    bean.setState(3);
                } else {
                    //下载
                    if (mDownListener != null) {
                        // The listener is told before the download request starts.
                        mDownListener.onDownload(bean);
                    }
                    //开始下载，将此标志变为暂停
                    holder.tvDLSuccess.setVisibility(View.GONE);
                    holder.progressbar.setVisibility(View.VISIBLE);
                    holder.ivStatePic.setImageResource(R.drawable.resshare_state_pause);
                    holder.tvDownload.setText(R.string.share_operate_pause);
                    // The state is set before download() so the write at the end of onClick
                    // records it as in progress.
                    bean.setState(1);//正在下载
                    download(bean, holder);
                }
            } else if (activity.getString(R.string.share_operate_pause).equals(str)) {
                //点击了暂停任务 变为继续
                holder.tvDLSuccess.setVisibility(View.GONE);
                holder.progressbar.setVisibility(View.VISIBLE);
                holder.ivStatePic.setImageResource(R.drawable.resshare_state_pause);
                holder.tvDownload.setText(R.string.share_operate_continue);
                // Cancelling the stored handler stops the transfer, and a later continue click
                // starts a new download to the same path. Without a stored handler, only the state
                // and the views change.
                if (bean.getHandler() != null) {
                    bean.getHandler().cancel();
                }
                bean.setState(2);//暂停下载
            } else if (activity.getString(R.string.share_operate_continue).equals(str)) {
                //点击了继续任务 变为暂停
                holder.tvDLSuccess.setVisibility(View.GONE);
                holder.progressbar.setVisibility(View.VISIBLE);
                holder.ivStatePic.setImageResource(R.drawable.resshare_state_pause);
                holder.tvDownload.setText(R.string.share_operate_pause);
                bean.setState(1);//正在下载
                download(bean, holder);
            }
            try {
                // Persists the new state by ResID. A DbException is only printed, and the change
                // on screen stays.
                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                ResBean bean1 = dbUtils.findFirst(Selector.from(ResBean.class).where("ResID", "=", bean.getResID()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭另一个的条目事件
     */
    private void closeOtherItem() {
        // Collapses every tracked open row, then empties the tracking list.
        for (ListIterator<SlideDelete> slideDeleteListIterator = slideDeleteArrayList.listIterator(); slideDeleteListIterator.hasNext(); ) {
            slideDeleteListIterator.next().isShowDelete(false);
        }
        slideDeleteArrayList.clear();
    }

    /**
     * Implemented by the screen: onTapItemClick receives a tapped row's position, and onDelete
     * receives the delete or report label with that position.
     */
    public interface OnSlideListener {

        void onTapItemClick(int position);

        void onDelete(String name, int pos);
    }

    public interface OnDownLoadListener {
        void onDownload(ResBean bean);
    }

    /**
     * 下载资源
     *
     * @param bean   资源的bean对象
     * @param holder 条目的ViewHolder
     */
    private void download(final ResBean bean, final ViewHolder holder) {
        // A network state of 0 only shows a toast; no request is made and no handler is stored.
        if (NetUtils.getNetState(activity) == 0) {
            activity.toast(R.string.real_network_no_network);
        } else {
            holder.progressbar.setVisibility(View.VISIBLE);
            // The target path is the local folder string followed directly by the file name.
            String path = activity.getLocalpath() + localFileName(bean);
            HttpHandler<File> handler = netUtils.download(bean.getUrl(), path, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> info) {
                    // The views change only if the holder still shows this bean. The state and the
                    // database row are updated either way.
                    if (holder.bean == bean) {
                        holder.ivStatePic.setImageResource(R.drawable.resshare_state_over);
                        holder.progressbar.setVisibility(View.GONE);
                        holder.tvDownload.setVisibility(View.GONE);
                        holder.tvDLSuccess.setVisibility(View.VISIBLE);
                    }
                    bean.setState(3);
                    try {
                        dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String str) {
                    String path = activity.getLocalpath() + localFileName(bean);
                    File file = new File(path);
                    // A failure with exactly this message, while the file exists, is handled like
                    // a success and marked done.
                    if (file.exists() && "maybe the file has downloaded completely".equals(str)) {
                        if (holder.bean == bean) {
                            holder.ivStatePic.setImageResource(R.drawable.resshare_state_over);
                            holder.tvDLSuccess.setVisibility(View.VISIBLE);
                            holder.tvDownload.setVisibility(View.GONE);
                            holder.progressbar.setVisibility(View.GONE);
                        }
                        bean.setState(3);
                        try {
                            dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Any other failure resets the state to 0, so the button offers download
                        // again, and shows a network error toast.
                        activity.toast(R.string.real_network_error);
                        if (holder.bean == bean) {
                            holder.tvDLSuccess.setVisibility(View.GONE);
                            holder.ivStatePic.setImageResource(R.drawable.resshare_state_download);
                            holder.tvDownload.setText(R.string.share_operate_download);
                        }
                        bean.setState(0);
                        try {
                            dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    if (holder.bean == bean) {
                        // Percentage of bytes received; for example current 512 of total 2048
                        // gives 0.25 × 100 = 25.
                        holder.progressbar.setProgress((int) (division(current, total) * 100.00));
                    }
                }
            });
            // Stored so a later pause click can cancel this transfer.
            bean.setHandler(handler);
            try {
                dbUtils.update(bean, WhereBuilder.b("ResID", "=", bean.getResID()));
                ResBean bean1 = dbUtils.findFirst(Selector.from(ResBean.class).where("ResID", "=", bean.getResID()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 除法，分母为0时返回0
     *
     * @param fenzi 分子
     * @param fenmu 分母
     * @return 计算的结果
     */
    private double division(double fenzi, double fenmu) {
        double result = 0;
        // An unknown total of 0 yields 0, so progress shows 0 instead of a division by zero.
        if (fenmu != 0) {
            result = fenzi / fenmu;
        }
        return result;
    }

    /**
     * 资源在本地保存的文件名（去掉目录部分）
     *
     * @param bean 资源的bean对象
     * @return 文件名
     */
    private String localFileName(ResBean bean) {
        // Keeps only the last path segment of ResName; for example "docs/a.pdf" becomes "a.pdf".
        return new File(bean.getResName()).getName();
    }
}
