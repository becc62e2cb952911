/*
 * Feeds a ListView with parsed content pieces, picking a video player, an audio view or a
 * GIF-capable text view from each entry's contentType. The constructor fixes a maximum bitmap
 * width, or derives it from the screen when given 0, and that width drives both text rendering and
 * the span-click listener's helper. getView reuses convertView through holder objects stored as
 * view tags, and on reuse only rebinds the URL or text. Taps on images, GIFs, zip files and links
 * inside text are sent to OpenFileUtil.
 */
package com.zenreren.cpbase.questionnaire.create.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draneria.entity.SpanEntity;
import com.draneria.span.OnTextSpanClickListener;
import com.draneria.view.GifTextView;
import com.draneria.view.GifTextViewHelper;
import com.zenreren.cpbase.R;
import com.zenreren.cpbase.notice.util.OpenFileUtil;
import com.zenreren.cpbase.utils.ParseUtil;

import fm.jiecao.jiecaovideoplayer.CustomView.JCVideoPlayerStandardShowTitleAfterFullscreen;

import java.util.ArrayList;

import org.videolan.vlc.gui.audio.AudioViewSimple;

public class MediaBaseAdapter extends BaseAdapter {
    public Context context = null;
    private LayoutInflater inflater = null;//视图容器
    private ArrayList<ParseUtil.ViewDataEntity> dataList = null;//数据集合
    private TextSpanClickListener textSpanClickListener = null;
    private int groupIndex = 0;
    private  int mBitmapMaxWidth ;

    public MediaBaseAdapter(Context context, ArrayList<ParseUtil.ViewDataEntity> dataList,int mBitmapMaxWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);//初始化视图容器
        this.dataList = dataList;
        // A width of 0 means derive it from the screen: for example, a 1080-pixel display with a
        // 16-pixel padding dimension gives 1080 - 16 * 2 = 1048. The cast to Activity means
        // context must be an Activity on this path.
        if (mBitmapMaxWidth == 0) {
            int mScreenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            int padding = (int) context.getResources().getDimension(R.dimen.naire_topic_question_rootLinearLayout_padding) * 2;//两个Padding
            this.mBitmapMaxWidth = mScreenWidth - padding;
        } else {
            this.mBitmapMaxWidth = mBitmapMaxWidth;
        }
        // The listener is built only after mBitmapMaxWidth is assigned, because its field
        // initializer reads that width to create its GifTextViewHelper.
        this.textSpanClickListener = new TextSpanClickListener();
        Log.i("xxx","mBitmapMaxWidth:"+this.mBitmapMaxWidth);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value returned by getItemViewType to fall between 0 and 2, so
        // the contentType values used here must stay inside that range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ParseUtil.ViewDataEntity viewDataEntity = dataList.get(position);
        // The contentType is used directly as the recycling bucket, so a convertView passed in
        // always comes from a row of the same type, and the holder casts in getView rely on that.
        return viewDataEntity.contentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        ParseUtil.ViewDataEntity viewDataEntity= dataList.get(position);
        Log.i("xxx",viewDataEntity.text+"itemType:"+itemType+" "+viewDataEntity.mediaUrl);
        // An item whose type matches none of the three constants falls through, and the
        // convertView passed in is returned as it is.
        if (ParseUtil.CONTENT_TYPE_VIDEO == itemType) {
            // New rows are inflated without a parent and keep their holder as the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                VideoHolder videoHolder = new VideoHolder();
                convertView = inflater.inflate(R.layout.jc_video_layout, null);
                videoHolder.jcVideoPlayer = (JCVideoPlayerStandardShowTitleAfterFullscreen) convertView.findViewById(R.id.custom_videoplayer);

                videoHolder.jcVideoPlayer.setUp(viewDataEntity.mediaUrl, 1,
                        "");
                convertView.setTag(videoHolder);
            } else {
                VideoHolder videoHolder = (VideoHolder) convertView.getTag();
                videoHolder.jcVideoPlayer.setUp(viewDataEntity.mediaUrl, 1,
                        "");
            }
        } else if (ParseUtil.CONTENT_TYPE_AUDIO == itemType) {
            if (convertView == null) {
                AudioHolder audioHolder = new AudioHolder();
                convertView = inflater.inflate(R.layout.email_listview_item_audio_detail_activity, null);
                audioHolder.audioLinearLayout = (LinearLayout) convertView.findViewById(R.id.audioLinearLayout);
                // The audio view is created in code and added to the container only once; recycled
                // rows just get a new path, so the container never holds two audio views.
                AudioViewSimple audioView = new AudioViewSimple(convertView.getContext());
                audioView.setAudioPath(viewDataEntity.mediaUrl);
                audioHolder.audioLinearLayout.addView(audioView);
                audioHolder.audioView = audioView;
                convertView.setTag(audioHolder);
            } else {
                AudioHolder audioHolder = (AudioHolder) convertView.getTag();
                audioHolder.audioView.setAudioPath(viewDataEntity.mediaUrl);
            }
        } else if (ParseUtil.CONTENT_TYPE_TEXT == itemType) {
            TextHolder textHolder = null;
            if (convertView == null) {
                textHolder = new TextHolder();
                convertView = inflater.inflate(R.layout.naire_listview_item_text_detail_activity, null);
                textHolder.gifTextView = (GifTextView) convertView.findViewById(R.id.gifTextView);
                convertView.setTag(textHolder);
            } else {
                textHolder = (TextHolder) convertView.getTag();
            }

            // The text is bound after the if/else so that new and recycled rows both get initView.
            // A failure is only printed, and the row is still returned.
            try {//支持gif动画
                //显示正文
                textHolder.gifTextView.initView(groupIndex, position, viewDataEntity.text, viewDataEntity.spanList,
                        mBitmapMaxWidth, mBitmapMaxWidth, textSpanClickListener);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return convertView;
    }

    class VideoHolder {
        JCVideoPlayerStandardShowTitleAfterFullscreen jcVideoPlayer;
        public LinearLayout audioLinearLayout;
        ImageView playImageView;
    }

    class AudioHolder {
        LinearLayout audioLinearLayout;
        AudioViewSimple audioView;
    }

    class TextHolder {
        GifTextView gifTextView;
    }

    /**
     * Image and GIF taps pass the adapter's context together with the helper sized by
     * mBitmapMaxWidth. Zip taps use only the span entity, and link taps use only its url.
     */
    class TextSpanClickListener implements OnTextSpanClickListener {
        GifTextViewHelper mGifTextViewHelper = GifTextViewHelper.getInstance(context,
                mBitmapMaxWidth, mBitmapMaxWidth);


        @Override
        public void clickImage(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.showPicture(context, mGifTextViewHelper, gifTextView, spanEntity);
        }

        @Override
        public void clickGif(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.showGifPicture(context, mGifTextViewHelper, gifTextView, spanEntity);
        }

        @Override
        public void clickZip(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.openZip(context, spanEntity);
        }

        @Override
        public void clickLink(GifTextView gifTextView, SpanEntity spanEntity) {
            OpenFileUtil.openOtherApp(context, spanEntity.url);
        }
    }

}
