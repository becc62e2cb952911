/*
 * Backs a list of selectable files shown in MultiFileDetailActivity, drawing each
 * SelectMultiFileResBean as one of four row kinds chosen from its type. getItemViewType maps the
 * bean's SelectFile type to a kind from 0 to 3, and getView inflates or reuses a row for that
 * kind. Photos and videos share one thumbnail layout loaded through Glide, while music and
 * documents share a text layout with a formatted size. Every row shows a selected or unselected
 * mark from the bean's isSelect flag, so selection changes appear only after the list is redrawn.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.SelectFile;
import com.zenreren.cpbase.persondisk.activities.MultiFileDetailActivity;
import com.zenreren.cpbase.persondisk.bean.SelectMultiFileResBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 文件夹的详情的Adapter
 */
public class MultiFileResAdapter extends BaseAdapter
{
    /**
     * Serves both as the context for inflating rows and as the Glide request owner, so image loads
     * follow this activity's lifecycle.
     */
    private MultiFileDetailActivity activity;
    /**
     * Kept by reference as passed in, so the caller's later edits to the list show up once the
     * adapter is notified. It must not be null, since getCount calls size() on it.
     */
    private ArrayList<SelectMultiFileResBean> mDatas;

    private final int PHOTO_TYPE = 0;
    private final int VIDEO_TYPE = 1;
    private final int MUSIC_TYPE = 2;
    private final int DOC_TYPE = 3;
    /**
     * Set by getView to the kind of the position being drawn; getItemViewType works on its own
     * local variable and never reads this field.
     */
    private int CurrentType = -1;
    private final int TYPE_COUNT = 4;

    public MultiFileResAdapter(MultiFileDetailActivity activi, ArrayList<SelectMultiFileResBean> dataList)
    {


        activity = activi;
        mDatas = dataList;
    }

    @Override
    public int getCount()
    {
        // Both branches yield the list size, so an empty list gives zero rows.
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public SelectMultiFileResBean getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        int type = mDatas.get(position).getType();
        int CurrentType = -1;
        // Maps the bean's SelectFile type to a row kind from 0 to 3. Any other type returns -1, a
        // value getView has no case for.
        switch (type)
        {
            case SelectFile.PHTOT:
                CurrentType = PHOTO_TYPE;
                break;
            case SelectFile.VIDEO:
                CurrentType = VIDEO_TYPE;
                break;
            case SelectFile.MUSIC:
                CurrentType = MUSIC_TYPE;
                break;
            case SelectFile.DOC:
                CurrentType = DOC_TYPE;
                break;
            default:
                break;
        }
        return CurrentType;
    }

    /**
     * Four matches kinds 0 to 3. This lets the ListView keep a separate pool of recycled rows per
     * kind, so a reused converView always carries the holder class its kind created.
     */
    @Override
    public int getViewTypeCount()
    {
        // 枚举类型
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent)
    {

        CurrentType = getItemViewType(position);
        View view = converView;
        switch (CurrentType)
        {
            // Photo and video rows inflate the same layout and PhotoViewHolder but are different
            // view types, so each kind reuses only its own rows.
            case PHOTO_TYPE:
                view = converView;
                PhotoViewHolder photoViewHolder = null;
                // A fresh row looks up its child views once and stores them as the view's tag. A
                // recycled row takes the holder back from the tag instead of searching again.
                if (null == view)
                {
                    view = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_photo_and_video_item_layout, parent, false);
                    photoViewHolder = new PhotoViewHolder();
                    photoViewHolder.iconIV = (ImageView) view.findViewById(R.id.photoDetailIV);
                    photoViewHolder.selestIV = (ImageView) view.findViewById(R.id.isSelectIV);
                    photoViewHolder.timeLL = (LinearLayout) view.findViewById(R.id.videoTimeLL);
                    photoViewHolder.timeTV = (TextView) view.findViewById(R.id.videoTimeTV);
                    view.setTag(photoViewHolder);
                }
                else
                {

                    photoViewHolder = (PhotoViewHolder) view.getTag();
                }
                // The mark is set on every bind, in both branches, because a recycled row still
                // shows the previous item's state.
                if (mDatas.get(position).isSelect())
                {
                    photoViewHolder.selestIV.setImageResource(R.drawable.personaldisk_select_icon);
                }
                else
                {
                    photoViewHolder.selestIV.setImageResource(R.drawable.personaldisk_not_select_icon);
                }

                // The folder image shows while the file loads and stays if loading fails.
                // thumbnail(0.1f) first shows a copy at a tenth of the full size.
                RequestOptions options0 = new RequestOptions();
                options0.placeholder(R.drawable.multi_file_folder_heigth_image_icon);
                options0.error(R.drawable.multi_file_folder_heigth_image_icon);
                Glide.with(activity).load(new File(mDatas.get(position).getPath())).apply(options0).thumbnail(0.1f).into(photoViewHolder.iconIV);
                // Photos have no duration, so the time strip is hidden on every bind.
                photoViewHolder.timeLL.setVisibility(View.GONE);
                break;
            case VIDEO_TYPE:
                view = converView;
                PhotoViewHolder videoViewHolder = null;

                if (null == view)
                {
                    view = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_photo_and_video_item_layout, parent, false);
                    videoViewHolder = new PhotoViewHolder();
                    videoViewHolder.iconIV = (ImageView) view.findViewById(R.id.photoDetailIV);
                    videoViewHolder.selestIV = (ImageView) view.findViewById(R.id.isSelectIV);
                    videoViewHolder.timeLL = (LinearLayout) view.findViewById(R.id.videoTimeLL);
                    videoViewHolder.timeTV = (TextView) view.findViewById(R.id.videoTimeTV);
                    view.setTag(videoViewHolder);
                }
                else
                {

                    videoViewHolder = (PhotoViewHolder) view.getTag();
                }
                videoViewHolder.timeLL.setVisibility(View.VISIBLE);
                if (mDatas.get(position).isSelect())
                {
                    videoViewHolder.selestIV.setImageResource(R.drawable.personaldisk_select_icon);
                }
                else
                {
                    videoViewHolder.selestIV.setImageResource(R.drawable.personaldisk_not_select_icon);
                }
                RequestOptions options1 = new RequestOptions();
                options1.placeholder(R.drawable.multi_file_folder_heigth_video_icon);
                options1.error(R.drawable.multi_file_folder_heigth_video_icon);
                String path = mDatas.get(position).getPath();

                // The video is loaded by file Uri, and the bean's duration string fills the strip
                // made visible above.
                Uri vedioUri = Uri.fromFile(new File(path));
                Glide.with(activity).load(vedioUri).apply(options1).thumbnail(0.1f).into(videoViewHolder.iconIV);
                videoViewHolder.timeTV.setText(mDatas.get(position).getTime());
                break;
            case MUSIC_TYPE:
                MusicViewHolder musicViewHolder = null;
                view = converView;
                if (null == view)
                {
                    view = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_music_item_layout, parent, false);
                    musicViewHolder = new MusicViewHolder();
                    musicViewHolder.iconIV = (ImageView) view.findViewById(R.id.musicIconIV);
                    musicViewHolder.selectIV = (ImageView) view.findViewById(R.id.musicIsSelectIV);
                    musicViewHolder.nameTV = (TextView) view.findViewById(R.id.musicNameTV);
                    musicViewHolder.sizeTV = (TextView) view.findViewById(R.id.musicSizeTV);
                    musicViewHolder.timeTV = (TextView) view.findViewById(R.id.musicTimeTV);
                    musicViewHolder.musicDefaultView = view.findViewById(R.id.musicDefaultView);
                    view.setTag(musicViewHolder);
                }
                else
                {

                    musicViewHolder = (MusicViewHolder) view.getTag();
                }

                if (mDatas.get(position).isSelect())
                {
                    musicViewHolder.selectIV.setImageResource(R.drawable.personaldisk_select_icon);
                }
                else
                {
                    musicViewHolder.selectIV.setImageResource(R.drawable.personaldisk_not_select_icon);
                }
                // The icon is fixed per kind rather than taken from the file itself.
                musicViewHolder.iconIV.setImageResource(R.drawable.favorite_res_type_music);
                musicViewHolder.nameTV.setText(mDatas.get(position).getName());
                musicViewHolder.musicDefaultView.setVisibility(View.VISIBLE);
                try
                {
                    // The size is converted to a long and formatted. If either step throws, the
                    // row shows a zero size instead of failing the bind.
                    musicViewHolder.sizeTV.setText("大小：" + formatSize(Long.valueOf(mDatas.get(position).getSize())));
                }
                catch (Exception e)
                {
                    musicViewHolder.sizeTV.setText("大小：0B");
                }

                musicViewHolder.timeTV.setText("时长：" + mDatas.get(position).getTime());
                break;
            case DOC_TYPE:
                MusicViewHolder docViewHolder = null;
                view = converView;
                if (null == view)
                {
                    view = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_music_item_layout, parent, false);
                    docViewHolder = new MusicViewHolder();
                    docViewHolder.iconIV = (ImageView) view.findViewById(R.id.musicIconIV);
                    docViewHolder.selectIV = (ImageView) view.findViewById(R.id.musicIsSelectIV);
                    docViewHolder.nameTV = (TextView) view.findViewById(R.id.musicNameTV);
                    docViewHolder.sizeTV = (TextView) view.findViewById(R.id.musicSizeTV);
                    docViewHolder.timeTV = (TextView) view.findViewById(R.id.musicTimeTV);
                    docViewHolder.musicDefaultView = view.findViewById(R.id.musicDefaultView);

                    view.setTag(docViewHolder);
                }
                else
                {

                    docViewHolder = (MusicViewHolder) view.getTag();
                }

                if (mDatas.get(position).isSelect())
                {
                    docViewHolder.selectIV.setImageResource(R.drawable.personaldisk_select_icon);
                }
                else
                {
                    docViewHolder.selectIV.setImageResource(R.drawable.personaldisk_not_select_icon);
                }
                docViewHolder.iconIV.setImageResource(R.drawable.favorite_res_type_doc);
                docViewHolder.nameTV.setText(mDatas.get(position).getName());
                // Document rows reuse the music layout with this view hidden and leave timeTV as
                // the layout supplies it, since documents have no duration.
                docViewHolder.musicDefaultView.setVisibility(View.GONE);
                try
                {
                    docViewHolder.sizeTV.setText("大小：" + formatSize(Long.valueOf(mDatas.get(position).getSize())));
                } catch (Exception e)
                {
                    docViewHolder.sizeTV.setText("大小：0B");
                }
                break;
        }

        return view;
    }

    /**
     * Divides by 1024 once per unit step, and the thresholds are strict. So exactly 1048576 gives
     * 1024.00K, 1536 gives 1.50K and 5368709120 gives 5.00G. Sizes up to 1024 print as the raw
     * double, so 500 gives 500.0B.
     */
    private String formatSize(double size)
    {
        String fmSize = new String();
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0)
        {
            fmSize = "0B";
        }
        else if (size > 1073741824)
        {
            for (int i = 0; i < 3; i++)
            {
                size /= 1024;
            }
            fmSize = df.format(size) + "G";
        }
        else if (size > 1048576)
        {
            for (int i = 0; i < 2; i++)
            {
                size /= 1024;
            }
            fmSize = df.format(size) + "M";
        }
        else if (size > 1024)
        {
            size /= 1024;
            fmSize = df.format(size) + "K";
        }
        else
        {
            fmSize = size + "B";
        }

        return fmSize;
    }

    /**
     * Child views of the shared photo/video row; the video branch also uses this class.
     */
    class PhotoViewHolder
    {
        ImageView iconIV;
        ImageView selestIV;
        LinearLayout timeLL;
        TextView timeTV;
    }

    /**
     * Child views of the shared music/document row; document rows leave musicDefaultView hidden
     * and timeTV unset.
     */
    class MusicViewHolder
    {
        ImageView iconIV;
        ImageView selectIV;
        TextView nameTV;
        TextView timeTV;
        TextView sizeTV;
        View musicDefaultView;
    }

}
