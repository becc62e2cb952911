/*
 * Lists media folders for multi-file selection, one row per folder with two preview images, a name
 * and an item count. The whichFile value passed to the constructor is fixed for the adapter's
 * lifetime and decides, for every row, how the previews are filled. Photo and video modes load the
 * folder's image path from disk with Glide. Music and document modes show fixed drawables.
 */
package com.zenreren.cpbase.persondisk.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.persondisk.activities.SelectMultiFileFragmentActivity;
import com.zenreren.cpbase.persondisk.bean.SelectMultiFileFolderBean;

import java.io.File;
import java.util.ArrayList;

public class SelectMultiFileAdapter extends BaseAdapter {
    /**
     * Values matched against whichFile in getView. Any other value reaches the default case and
     * leaves both preview images as they are.
     */
    private final int PHOTO=100;
    private final int VIDEO=200;
    private final int MUSIC=300;
    private final int DOC = 400;
    private SelectMultiFileFragmentActivity activity;
    private ArrayList<SelectMultiFileFolderBean> mDatas;
    private int whichFile;
    public SelectMultiFileAdapter(
            SelectMultiFileFragmentActivity activity,
            ArrayList<SelectMultiFileFolderBean> mDatas,
            int whichFile){
        this.activity = activity;
        this.mDatas = mDatas;
        this.whichFile = whichFile;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SelectMultiFileFolderBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=LayoutInflater.from(activity).inflate(R.layout.selectmultifile_item_detail_activity,null);
            holder=new ViewHolder();
            holder.folderWidthIV= (ImageView) convertView.findViewById(R.id.folderWidthIV);
            holder.folderHeightIV= (ImageView) convertView.findViewById(R.id.folderHeightIV);
            holder.nameTV= (TextView) convertView.findViewById(R.id.folderNameTV);
            holder.sumTV= (TextView) convertView.findViewById(R.id.folderNumberTV);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // The mode is the same for every row, so all rows of one adapter fill their previews the
        // same way.
        switch (whichFile){
            case PHOTO:
                // Each preview asks Glide for the same file with its own options. Placeholder and
                // error use the same drawable, so a missing or unreadable file still shows the
                // folder icon. thumbnail(0.1f) first shows a copy at a tenth of the size.
                RequestOptions widthImageOptions = new RequestOptions();
                widthImageOptions.placeholder(R.drawable.multi_file_folder_width_icon);
                widthImageOptions.error(R.drawable.multi_file_folder_width_icon);

                Glide.with(activity).load(new File(mDatas.get(position).getImagePath()))
                        .thumbnail(0.1f).apply(widthImageOptions).into(holder.folderWidthIV);
                RequestOptions heightImageOptions = new RequestOptions();
                heightImageOptions.placeholder(R.drawable.multi_file_folder_heigth_image_icon);
                heightImageOptions.error(R.drawable.multi_file_folder_heigth_image_icon);

                Glide.with(activity).load(new File(mDatas.get(position).getImagePath()))
                        .thumbnail(0.1f).apply(heightImageOptions).into(holder.folderHeightIV);
                break;

            case VIDEO:
                RequestOptions widthVideoOptions = new RequestOptions();
                widthVideoOptions.placeholder(R.drawable.multi_file_folder_width_icon);
                widthVideoOptions.error(R.drawable.multi_file_folder_width_icon);

                // Videos are loaded through a file Uri rather than a File. The tall preview gets a
                // video-specific fallback drawable.
                Glide.with(activity).load(Uri.fromFile(new File(mDatas.get(position).getImagePath())))
                        .thumbnail(0.1f).apply(widthVideoOptions).into(holder.folderWidthIV);

                RequestOptions heightVideoOptions = new RequestOptions();
                heightVideoOptions.placeholder(R.drawable.multi_file_folder_heigth_video_icon);
                heightVideoOptions.error(R.drawable.multi_file_folder_heigth_video_icon);

                Glide.with(activity).load(Uri.fromFile(new File(mDatas.get(position).getImagePath())))
                        .thumbnail(0.1f).apply(heightVideoOptions).into(holder.folderHeightIV);

                break;

            case MUSIC:
                // Music and document folders need no disk access, because both previews are set
                // straight from drawables.
                holder.folderWidthIV.setImageResource(R.drawable.multi_file_folder_width_icon);
                holder.folderHeightIV.setImageResource(R.drawable.multi_file_folder_heigth_music_icon);
                break;

            case DOC:
                holder.folderWidthIV.setImageResource(R.drawable.multi_file_folder_width_icon);
                holder.folderHeightIV.setImageResource(R.drawable.multi_file_folder_heigth_doc_icon);
                break;

            default:
                break;

        }
        // For every position the list asks for, this holds, since getCount is the list size. The
        // count is wrapped in full-width parentheses, so a sum of 12 shows as "（12）".
        if(position<mDatas.size()) {
            holder.nameTV.setText(mDatas.get(position).getName());
            holder.sumTV.setText("（"+mDatas.get(position).getSum() + "）");
        }
        return convertView;
    }

    class ViewHolder{
        ImageView folderWidthIV;
        ImageView folderHeightIV;
        TextView nameTV;
        TextView sumTV;
    }
}
