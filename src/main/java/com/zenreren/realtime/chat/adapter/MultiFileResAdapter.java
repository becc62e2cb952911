/*
 * Supplies the rows of a list of selectable files to an Android list view, one
 * SelectMultiFileResBean per row. getItemViewType sorts each bean's file type into one of four
 * view types, or -1 when it matches none. getView uses that type to inflate one of two row
 * layouts: photo and video share one, and music and documents share the other. The child views of
 * each row are cached in a holder stored as the row's tag. Each bind sets the selection mark from
 * the bean, loads a preview through Glide or sets a fixed icon, and writes the size through
 * formatSize and the time text.
 */
package com.zenreren.realtime.chat.adapter;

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
import com.zenreren.realtime.R;
import com.zenreren.realtime.chat.activities.MultiFileDetailActivity;
import com.zenreren.realtime.chat.beans.SelectMultiFileResBean;
import com.zenreren.realtime.utils.SelectFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MultiFileResAdapter extends BaseAdapter {

	// 选择文件的子activity
	private MultiFileDetailActivity activity;

	/**
	 * The list is kept by reference as passed in, so getCount and getView always read its current
	 * contents.
	 */
	private ArrayList<SelectMultiFileResBean> mDatas;

	public MultiFileResAdapter(MultiFileDetailActivity activity, ArrayList<SelectMultiFileResBean> mDatas) {
		this.activity = activity;
		this.mDatas = mDatas;
	}

	// 四种类型
	private final int PHOTO_TYPE = 0;
	/**
	 * View type ids must run from 0 to getViewTypeCount() - 1, which is why these are 0 to 3 and
	 * TYPE_COUNT is 4.
	 */
	private final int VIDEO_TYPE = 1;
	private final int MUSIC_TYPE = 2;
	private final int DOC_TYPE = 3;

	/**
	 * Type of the row being bound; it is rewritten at the start of every getView call and read
	 * only there.
	 */
	private int CurrentType = -1;

	@Override
	public int getCount() {
		// Equal to mDatas.size(), so an empty list gives 0 rows.
		return mDatas.size() == 0 ? 0 : mDatas.size();
	}

	@Override
	public SelectMultiFileResBean getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the bean's type matches none of the four SelectFile constants, and getView
		// then binds nothing and returns the view it was given.
		int Type = -1;

		// 文件类型：100照片，200视频，300音乐，400文件
		switch (mDatas.get(position).getType()) {
		case SelectFile.PHTOT:
			Type = PHOTO_TYPE;
			break;
		case SelectFile.VIDEO:
			Type = VIDEO_TYPE;
			break;
		case SelectFile.MUSIC:
			Type = MUSIC_TYPE;
			break;
		case SelectFile.DOC:
			Type = DOC_TYPE;
			break;
		default:
			break;
		}

		return Type;
	}

	/**
	 * Declaring four types lets the list view keep a separate recycle pool per type. A recycled
	 * view handed to getView was therefore built for the same type, and its tag holds the matching
	 * holder class.
	 */
	private final int TYPE_COUNT = 4;

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		CurrentType = getItemViewType(position);
		switch (CurrentType) {
		case PHOTO_TYPE:
			// 照片的converView
			PhotoViewHolder photoHolder = null;
			// Only a fresh view is inflated and searched for its children; a recycled one already
			// carries its PhotoViewHolder in its tag, so findViewById is not repeated.
			if (converView == null) {
				converView = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_photo_and_video_item_layout, parent, false);
				photoHolder = new PhotoViewHolder();
				// 照片View
				photoHolder.iconIV = (ImageView) converView.findViewById(R.id.photoDetailIV);
				// 是否选中
				photoHolder.selestIV = (ImageView) converView.findViewById(R.id.isSelectIV);
				// 时间的View
				photoHolder.timeLL = (LinearLayout) converView.findViewById(R.id.videoTimeLL);
				photoHolder.timeTV = (TextView) converView.findViewById(R.id.videoTimeTV);
				converView.setTag(photoHolder);
			} else {
				photoHolder = (PhotoViewHolder) converView.getTag();
			}

			// 是否选中
			if (mDatas.get(position).isSelect()) {
				photoHolder.selestIV.setImageResource(R.drawable.multi_file_all_choice_selected);
			} else {
				photoHolder.selestIV.setImageResource(R.drawable.multi_file_all_choice_not_select);
			}
			// 加载图片
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.multi_file_folder_heigth_image_icon);
			options.error(R.drawable.multi_file_folder_heigth_image_icon);
			// Loads the image file with a one-tenth-size thumbnail shown first. The placeholder
			// shows while loading, and the same icon is used if the file cannot be decoded.
			Glide.with(activity).load(new File(mDatas.get(position).getPath()))
					.apply(options).thumbnail(0.1f).into(photoHolder.iconIV);
			// Photos share the video layout, so the duration overlay is hidden here.
			photoHolder.timeLL.setVisibility(View.GONE);

			break;
		case VIDEO_TYPE:
			// 视频的converView
			PhotoViewHolder videoHolder = null;
			if (converView == null) {
				converView = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_photo_and_video_item_layout, parent, false);
				videoHolder = new PhotoViewHolder();
				// 照片View
				videoHolder.iconIV = (ImageView) converView.findViewById(R.id.photoDetailIV);
				// 是否选中
				videoHolder.selestIV = (ImageView) converView.findViewById(R.id.isSelectIV);
				// 时间的View
				videoHolder.timeLL = (LinearLayout) converView.findViewById(R.id.videoTimeLL);
				videoHolder.timeTV = (TextView) converView.findViewById(R.id.videoTimeTV);
				converView.setTag(videoHolder);
			} else {
				videoHolder = (PhotoViewHolder) converView.getTag();
			}
			// 时间的View
			videoHolder.timeLL.setVisibility(View.VISIBLE);

			// 是否选中
			if (mDatas.get(position).isSelect()) {
				videoHolder.selestIV.setImageResource(R.drawable.multi_file_all_choice_selected);
			} else {
				videoHolder.selestIV.setImageResource(R.drawable.multi_file_all_choice_not_select);
			}
			// 加载图片
			RequestOptions options1 = new RequestOptions();
			options1.placeholder(R.drawable.multi_file_folder_heigth_video_icon);
			options1.error(R.drawable.multi_file_folder_heigth_video_icon);
			// The video is loaded through a file Uri so Glide shows a preview image from it, with
			// a video icon as placeholder and error image; the duration text below comes from the
			// bean.
			Glide.with(activity).load(Uri.fromFile(new File(mDatas.get(position).getPath())))
					.apply(options1).thumbnail(0.1f).into(videoHolder.iconIV);

			videoHolder.timeTV.setText(mDatas.get(position).getTime());

			break;
		case MUSIC_TYPE:
			// 音乐的converView
			MusicViewHolder docHolder = null;
			if (converView == null) {
				converView = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_music_item_layout, parent, false);
				docHolder = new MusicViewHolder();
				// 音乐icon
				docHolder.iconIV = (ImageView) converView.findViewById(R.id.musicIconIV);
				// 是否选中
				docHolder.selectIV = (ImageView) converView.findViewById(R.id.musicIsSelectIV);
				// 名称的TextView
				docHolder.nameTV = (TextView) converView.findViewById(R.id.musicNameTV);
				// 大小的TextView
				docHolder.sizeTV = (TextView) converView.findViewById(R.id.musicSizeTV);
				// 时间的TextView
				docHolder.timeTV = (TextView) converView.findViewById(R.id.musicTimeTV);

				docHolder.musicDefaultView = converView.findViewById(R.id.musicDefaultView);

				converView.setTag(docHolder);
			} else {
				docHolder = (MusicViewHolder) converView.getTag();
			}

			// 是否选中
			if (mDatas.get(position).isSelect()) {
				docHolder.selectIV.setImageResource(R.drawable.multi_file_all_choice_selected);
			} else {
				docHolder.selectIV.setImageResource(R.drawable.multi_file_all_choice_not_select);
			}

			// Music and document rows show a fixed icon per type instead of loading anything from
			// the file.
			docHolder.iconIV.setImageResource(R.drawable.favorite_res_type_music);

			// 名称，大小
			docHolder.nameTV.setText(mDatas.get(position).getName());

			// Music rows show this extra area and a duration line, while the document branch hides
			// the area and sets no duration.
			docHolder.musicDefaultView.setVisibility(View.VISIBLE);
			try {
				// Any exception thrown while turning the bean's size into a number or formatting
				// it shows 0B instead.
				docHolder.sizeTV.setText("大小：" + formatSize(Long.valueOf(mDatas.get(position).getSize())));
			} catch (Exception e) {
				docHolder.sizeTV.setText("大小：0B");
			}
			docHolder.timeTV.setText("时长：" + mDatas.get(position).getTime());
			break;
		case DOC_TYPE:
			// 文件的converView
			MusicViewHolder musicHolder = null;
			if (converView == null) {
				converView = LayoutInflater.from(activity).inflate(R.layout.multi_file_detail_music_item_layout, parent, false);
				musicHolder = new MusicViewHolder();
				// 音乐icon
				musicHolder.iconIV = (ImageView) converView.findViewById(R.id.musicIconIV);
				// 是否选中
				musicHolder.selectIV = (ImageView) converView.findViewById(R.id.musicIsSelectIV);
				// 名称的TextView
				musicHolder.nameTV = (TextView) converView.findViewById(R.id.musicNameTV);
				// 大小的TextView
				musicHolder.sizeTV = (TextView) converView.findViewById(R.id.musicSizeTV);
				// 时间的TextView
				musicHolder.timeTV = (TextView) converView.findViewById(R.id.musicTimeTV);

				musicHolder.musicDefaultView = converView.findViewById(R.id.musicDefaultView);
				converView.setTag(musicHolder);
			} else {
				musicHolder = (MusicViewHolder) converView.getTag();
			}

			// 是否选中
			if (mDatas.get(position).isSelect()) {
				musicHolder.selectIV.setImageResource(R.drawable.multi_file_all_choice_selected);
			} else {
				musicHolder.selectIV.setImageResource(R.drawable.multi_file_all_choice_not_select);
			}
			musicHolder.iconIV.setImageResource(R.drawable.favorite_res_type_doc);

			// 名称，大小
			musicHolder.nameTV.setText(mDatas.get(position).getName());

			// Document rows hide the extra area that music rows show.
			musicHolder.musicDefaultView.setVisibility(View.GONE);
			try {
				musicHolder.sizeTV.setText("大小：" + formatSize(Long.valueOf(mDatas.get(position).getSize())));
			} catch (Exception e) {
				musicHolder.sizeTV.setText("大小：0B");
			}
			break;
		default:
			break;
		}

		return converView;
	}

	/**
	 * Children of the photo/video row, cached in the row's tag; timeLL and timeTV matter only for
	 * video rows.
	 */
	class PhotoViewHolder {
		// 图片对象
		ImageView iconIV;
		// 选择
		ImageView selestIV;
		// 视频时间
		LinearLayout timeLL;
		TextView timeTV;
	}

	/**
	 * Children of the shared music/document row; musicDefaultView is shown for music and hidden
	 * for documents.
	 */
	class MusicViewHolder {
		// 图片对象
		ImageView iconIV;
		// 选择
		ImageView selectIV;
		// 名称
		TextView nameTV;
		// 大小
		TextView sizeTV;
		// 时间
		TextView timeTV;

		View musicDefaultView;
	}

	/**
	 * 计算存储文件的大小
	 */
	private String formatSize(double length) {
		String str = new String();
		double f = length;
		// 保留两位小数点
		DecimalFormat df = new DecimalFormat("#.00");
		// Picks the largest unit the value strictly exceeds, divides by 1024 once per step, and
		// keeps two decimals. For example, 1536 gives 1.50K and 3221225472 gives 3.00G. Exactly
		// 1024 is not above the K threshold, so it falls to the last branch and prints as 1024.0B,
		// because the double is appended there without formatting.
		if (f == 0) {
			str = "0B";
		} else if (f > 1073741824) {
			for (int i = 0; i < 3; ++i) {
				f /= 1024;
			}
			str = df.format(f) + "G";
		} else if (f > 1048576) {
			for (int i = 0; i < 2; ++i) {
				f /= 1024;
			}
			str = df.format(f) + "M";
		} else if (f > 1024) {
			f /= 1024;
			str = df.format(f) + "K";
		} else {
			str = f + "B";
		}
		return str;
	}
}
