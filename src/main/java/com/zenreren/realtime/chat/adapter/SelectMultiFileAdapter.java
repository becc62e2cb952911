/*
 * Supplies the rows of a folder list shown while picking files: each row shows a folder's name,
 * its item count in full-width brackets, and two images. The file kind fixed at construction (100
 * photo, 200 video, 300 music, 400 document) decides how the images of every row are filled. Photo
 * and video folders load the folder's image path through Glide into both views with different
 * placeholders, while music and document folders get fixed icons. Child views are cached in a
 * ViewHolder kept in each row's tag.
 */
package com.zenreren.realtime.chat.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.SelectMultiFileFragmentActivity;
import com.zenreren.realtime.chat.beans.SelectMultiFileFolderBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择文件时文件夹列表的Adapter
 */
public class SelectMultiFileAdapter extends BaseAdapter {
	// 选择文件的子activity
	private SelectMultiFileFragmentActivity activity;

	/**
	 * Kept by reference as passed in; getCount and getView read it directly.
	 */
	private ArrayList<SelectMultiFileFolderBean> mDatas;

	/**
	 * 照片----100
	 * 
	 * 视频----200
	 * 
	 * 音乐----300
	 * 
	 * 文件----400
	 */
	private final int PHOTO = 100;
	private final int VIDEO = 200;
	private final int MUSIC = 300;
	private final int DOC = 400;
	
	/**
	 * One of the four codes above, applied to the whole list. Any other value leaves both images
	 * untouched, so a recycled row keeps the images of the row it last showed.
	 */
	private int whichFile;
	
	public SelectMultiFileAdapter(SelectMultiFileFragmentActivity activity, ArrayList<SelectMultiFileFolderBean> mDatas, int whichFile) {
		this.activity = activity;
		this.mDatas = mDatas;
		this.whichFile = whichFile;
	}

	@Override
	public int getCount() {
		return mDatas.size() == 0 ? 0 : mDatas.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with no parent, so the row is not attached here; the view is returned for
			// the list to place.
			convertView = LayoutInflater.from(activity).inflate(R.layout.selectmultifile_item_detail_activity, null);
			holder = new ViewHolder();
			holder.folderWidthIV = (ImageView) convertView.findViewById(R.id.folderWidthIV);
			holder.folderHeightIV = (ImageView) convertView.findViewById(R.id.folderHeightIV);
			holder.nameTV = (TextView) convertView.findViewById(R.id.folderNameTV);
			holder.sumTV = (TextView) convertView.findViewById(R.id.folderNumberTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (whichFile) {
		case PHOTO:
			
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.multi_file_folder_width_icon);
			options.error(R.drawable.multi_file_folder_width_icon);
			// The same file is loaded twice, into the wide and the tall image, and each request
			// has its own placeholder and error icon. thumbnail(0.1f) first shows a tenth-size
			// version.
			Glide.with(activity).load(new File(mDatas.get(position).getImagePath()))
					.thumbnail(0.1f).apply(options).into(holder.folderWidthIV);
			
			RequestOptions options11 = new RequestOptions();
			options11.placeholder(R.drawable.multi_file_folder_heigth_image_icon);
			options11.error(R.drawable.multi_file_folder_heigth_image_icon);
			Glide.with(activity).load(new File(mDatas.get(position).getImagePath()))
					.thumbnail(0.1f).apply(options11).into(holder.folderHeightIV);

			break;
		case VIDEO:
			
			RequestOptions options2 = new RequestOptions();
			options2.placeholder(R.drawable.multi_file_folder_width_icon);
			options2.error(R.drawable.multi_file_folder_width_icon);
			// Video paths go through a file Uri so Glide can load a preview image from the video
			// file.
			Glide.with(activity).load(Uri.fromFile(new File(mDatas.get(position).getImagePath())))
					.thumbnail(0.1f).apply(options2).into(holder.folderWidthIV);
			
			RequestOptions options3 = new RequestOptions();
			options3.placeholder(R.drawable.multi_file_folder_heigth_video_icon);
			options3.error(R.drawable.multi_file_folder_heigth_video_icon);
			Glide.with(activity).load(Uri.fromFile(new File(mDatas.get(position).getImagePath())))
					.thumbnail(0.1f).apply(options3).into(holder.folderHeightIV);
			break;
		case MUSIC:
			// Music and document folders show static icons, and no file is read for them.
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
			// Text is set only for a position inside the list; otherwise a recycled row keeps
			// whatever name and count it had.
			if(position < mDatas.size()){
				holder.nameTV.setText(mDatas.get(position).getName());
				// The count is wrapped in full-width brackets, so a sum of 12 shows as （12）.
				holder.sumTV.setText("（" + mDatas.get(position).getSum() + "）");
		    }
			

		return convertView;
	}

	class ViewHolder {
		// 图片对象
		ImageView folderWidthIV, folderHeightIV;
		TextView nameTV, sumTV;
	}
}
