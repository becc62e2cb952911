/*
 * Adapts a list of notes to a RecyclerView, with an extra footer row after the last note that
 * shows loading, end or network-error status. getItemViewType picks a row type from each note:
 * time headers, text notes, text-plus-image notes, and image-only notes grouped by image count.
 * onCreateViewHolder inflates a layout for that type, with a card variant when
 * ConstrantManager.fixSystemid is b30 in either case. onBindViewHolder fills the row, highlights
 * the search keyword and loads images with Glide. The add, remove and reset methods change
 * noteList and then send the matching notify calls, and these must keep the footer row in step.
 */
package com.mellevia.stu.notetool.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mellevia.stu.notetool.R;
import com.mellevia.stu.notetool.View.SwipeMenuLayout;
import com.mellevia.stu.notetool.callback.ItemClickListener;
import com.mellevia.stu.notetool.model.NoteBean;
import com.mellevia.stu.notetool.utils.ConstrantManager;
import com.mellevia.stu.notetool.utils.CustomHtml;
import com.mellevia.stu.notetool.utils.HtmlUtil;
import com.mellevia.stu.notetool.utils.StringUtil;

import java.util.List;

/**
 * 笔记列表适配器
 */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, resolve colors and drawables, and as the Glide request context.
     */
    Context mContext;
    /**
     * Public and swapped out by resetDataList and setDataList; rows 0 to size-1 show notes, and
     * row size is the footer.
     */
    public List<NoteBean> noteList;
    private ItemClickListener mItemClickListener;

    String mCurrentSysName = "";

    /**
     * May be null; when null, swipe is turned off on each row at bind time and the delete button
     * does nothing.
     */
    private onSwipeListener mOnSwipeListener;
    //高亮显示的关键字
    private String mKeyword = "";
    // 是否正在滑动
    private boolean mIsScrolling = false;
    /**
     * Position of the row drawn with the item_bg background; -1 means no row is marked.
     */
    private int longPressPosition = -1;

    public NoteAdapter(Context context, List<NoteBean> source) {
        this.mContext = context;
        this.noteList = source;
    }

    /**
     * Returns the list the adapter draws from, so any change made through it needs a notify call
     * before the rows match.
     */
    public List<NoteBean> getNoteList() {
        return noteList;
    }

    public void setScolling(boolean isScrolling) {
        this.mIsScrolling = isScrolling;
    }

    @Override
    public int getItemCount() {
        // The footer row exists only while there is at least one note: 4 notes give 5 rows with
        // the footer at position 4, and an empty list gives 0 rows.
        return (noteList.size() == 0 ? 0 : noteList.size() + 1);
    }

    /**
     * 最后一条返回脚布局类型1，时间头返回类型2，其余按图片数量和正文内容区分布局类型
     *
     * @param position 条目位置，范围在 0 ----- noteList.size
     */
    @Override
    public int getItemViewType(int position) {
        // Worked cases: the footer position gives 1; a note whose isNormal is false gives 2 (time
        // header); a normal note with no images gives 6; a normal note with images and real text
        // gives 0; an image-only note gives 3, 4 or 5 for three or more, two or one images.
        int type;
        if (position == noteList.size()) {
            type = 1;
        } else {
            if (noteList.get(position).isNormal()) {
                if (noteList.get(position).getImageUrls() != null && noteList.get(position).getImageUrls().size() > 0) {
                    NoteBean noteBean = noteList.get(position);
                    // Text with markup and &nbsp; stripped and then trimmed. Only when this is
                    // empty is the note treated as image-only and given a 3/4/5 layout.
                    String contentString = HtmlUtil.getTextFromHtml(noteBean.getNoteContent()).replaceAll("&nbsp;", "").trim();
                    // Example: content "<p>&nbsp;</p>" with two images strips to "" and so gives
                    // type 4, while content "hi" with the same two images gives type 0.
                    if (contentString.equals("")) {
                        if (noteBean.getImageUrls().size() >= 3) {
                            type = 3;
                        } else if (noteBean.getImageUrls().size() == 2) {
                            type = 4;
                        } else if (noteBean.getImageUrls().size() == 1) {
                            type = 5;
                        } else {
                            type = 0;
                        }
                    } else {
                        type = 0;
                    }
                } else {
                    type = 6;
                }
            } else {
                type = 2;
            }
        }
        return type;
    }

    /*====================================加载更多处理开始============================*/
    public FooterHolder mFooterHolder;


    /**
     * Footer row with three status views, of which setData leaves at most one visible.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        RelativeLayout mLoadingViewstubstub;
        TextView mEndViewstub;
        TextView mNetworkErrorViewstub;

        public FooterHolder(View itemView) {
            super(itemView);
            mLoadingViewstubstub = itemView.findViewById(R.id.rl_loading);
            mEndViewstub = itemView.findViewById(R.id.tv_end);
            mNetworkErrorViewstub = itemView.findViewById(R.id.tv_error);

        }

        /**
         * Codes: 0 hides everything, 1 shows loading, 2 shows the end text, 3 shows the error
         * text. Each case hides all views first, so two views are never left visible together; any
         * other code leaves the views as they were.
         */
        public void setData(int loadMoreStatus) {
            Log.d("TAG", "reduAdapter" + loadMoreStatus);
            switch (loadMoreStatus) {
                case 0:
                    //隐藏所有脚布局
                    setAllGone();
                    break;
                case 1:
                    setAllGone();
                    mLoadingViewstubstub.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    setAllGone();
                    mEndViewstub.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    setAllGone();
                    mNetworkErrorViewstub.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * 隐藏所有脚布局
         */
        void setAllGone() {
            // findViewById returns null when foot_layout has no view with that id, so each view is
            // checked before it is hidden.
            if (mLoadingViewstubstub != null) {
                mLoadingViewstubstub.setVisibility(View.GONE);
            }
            if (mEndViewstub != null) {
                mEndViewstub.setVisibility(View.GONE);
            }
            if (mNetworkErrorViewstub != null) {
                mNetworkErrorViewstub.setVisibility(View.GONE);
            }
        }

    }

    /*====================================加载更多处理结束============================*/

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not handled below.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.foot_layout, parent, false);
            // Keeps the most recently created footer holder so outside code can call setData on
            // it; if the RecyclerView creates another footer holder, this field is replaced.
            mFooterHolder = new FooterHolder(view);
            holder = mFooterHolder;
        } else if (viewType == 0) {
            View view;
            // The same b30/B30 test repeats for every note type and chooses between the card
            // layout and the plain layout.
            if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid )) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_card, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout, parent, false);
            }
            holder = new MyViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.time_header_note_layout, parent, false);
            holder = new TimeViewHolder(view);
        } else if (viewType == 6) {
            View view;
            if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_text_card, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_text, parent, false);
            }
            holder = new MyViewHolder(view);
        } else if (viewType == 3) {
            View view;
            if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image_three_card, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image, parent, false);
            }
            holder = new MyViewHolder(view);
        } else if (viewType == 4) {
            View view;
            if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image_two_card, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image_two, parent, false);
            }
            holder = new MyViewHolder(view);
        } else if (viewType == 5) {
            View view;
            if ("b30".equals(ConstrantManager.fixSystemid) || "B30".equals(ConstrantManager.fixSystemid)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image_one_card, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_note_layout_only_image_one, parent, false);
            }
            holder = new MyViewHolder(view);
        }
        return holder;
    }


    /**
     * setCompoundDrawablesRelativeWithIntrinsicBounds, used for the key-point star, needs API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only note rows are filled here; the footer holder is never bound and its state comes
        // only from setData through mFooterHolder.
        if (holder instanceof MyViewHolder) {
            final NoteBean bean = noteList.get(position);

            /*****滑动背景的设置--start******/
            if (longPressPosition == position) {
                // The background is set on every bind, so a recycled row drops the highlight it
                // had at its old position.
                holder.itemView.setBackgroundResource(R.color.item_bg);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }
            /*****滑动背景的设置--end******/

            /*******获取的数据的显示---start******/
            //笔记编辑时间的设置
            if (mKeyword != null && !mKeyword.equals("")) {
                ((MyViewHolder) holder).tv_note_time.setText(StringUtil.highlight(mContext, bean.getNoteEditTime(), mKeyword));
            } else {
                ((MyViewHolder) holder).tv_note_time.setText(bean.getNoteEditTime());
            }

            //笔记标题的设置
            if (mKeyword != null && !mKeyword.equals("")) {
                ((MyViewHolder) holder).tv_note_title.setText(StringUtil.highlight(mContext, CustomHtml.fromHtml(bean.getNoteTitle().toString(), 0, null, null).toString(), mKeyword));
            } else {
                ((MyViewHolder) holder).tv_note_title.setText(CustomHtml.fromHtml(bean.getNoteTitle().toString(), 0, null, null));
            }
            //笔记正文的设置
            ((MyViewHolder) holder).tv_note_content.setText(CustomHtml.fromHtml(bean.getNoteContent().replaceAll("<img\\s[^>]+/>", "").replaceAll("&nbsp;", ""), 0, null, null).toString().trim());

            //笔记来源的设置：“学科 | 来源”
            if (bean.getSubjectID().contains("English")) {
                ((MyViewHolder) holder).tv_note_source.setText("英语" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Biology")) {
                ((MyViewHolder) holder).tv_note_source.setText("生物" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Chemistry")) {
                ((MyViewHolder) holder).tv_note_source.setText("化学" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Chinese")) {
                ((MyViewHolder) holder).tv_note_source.setText("语文" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Geography")) {
                ((MyViewHolder) holder).tv_note_source.setText("地理" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("History")) {
                ((MyViewHolder) holder).tv_note_source.setText("历史" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Maths")) {
                ((MyViewHolder) holder).tv_note_source.setText("数学" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Physics")) {
                ((MyViewHolder) holder).tv_note_source.setText("物理" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Politics")) {
                ((MyViewHolder) holder).tv_note_source.setText("政治" + " | " + bean.getResourceName());
            } else if (bean.getSubjectID().contains("Other")) {
                ((MyViewHolder) holder).tv_note_source.setText("其他" + " | " + bean.getResourceName());
            } else {
                ((MyViewHolder) holder).tv_note_source.setText("全部" + " | " + bean.getResourceName());
            }
            // With a keyword, the whole "subject | source" text goes through highlightColor;
            // without one, it is wrapped in a single blue span that covers every character.
            if (!((MyViewHolder) holder).tv_note_source.getText().toString().equals("")) {
                if (mKeyword != null && !mKeyword.equals("")) {
                    ((MyViewHolder) holder).tv_note_source.setText(StringUtil.highlightColor(mContext, ((MyViewHolder) holder).tv_note_source.getText().toString(), mKeyword));
                } else {
                    // Example: "数学 | textbook" has length 11, so the span covers 0 to 11 and
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing if text is later added at
                    // either end.
                    int blue = ContextCompat.getColor(mContext, R.color.bule_note_source);
                    SpannableString span = new SpannableString(((MyViewHolder) holder).tv_note_source.getText().toString());
                    span.setSpan(new ForegroundColorSpan(blue), 0, ((MyViewHolder) holder).tv_note_source.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((MyViewHolder) holder).tv_note_source.setText(span);
                }

            }
            Log.e("bean.getIsKeyPoint()", bean.getIsKeyPoint() + "");
            Log.e("屏幕大小", ScreenUtils.getScreenWidth() + "");
            //重点笔记标识的设置
            if (bean.getIsKeyPoint() == 1) {
                ((MyViewHolder) holder).tv_note_title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.notetool_highlight_star), null);

            } else {
                ((MyViewHolder) holder).tv_note_title.setCompoundDrawables(null, null, null, null);
            }
            /*******获取的数据的显示---end******/

            /****给条目设置背景、点击包括点击事件---start******/
            //给整个布局设置点击事件
            ((MyViewHolder) holder).ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the row is bound, and removeItem rebinds the rows
                    // after a removal so this index stays current. mItemClickListener must be set
                    // through setItemClickListener before the first click.
                    mItemClickListener.onItemClick(position, holder.itemView);
                }
            });
            //删除按钮的设置
            ((MyViewHolder) holder).bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSwipeListener != null) {
                        Log.e("aaaaaaaaaa", "删除按钮点击事件");
                        // Passes the bound position; the listener is expected to call removeItem
                        // or update the list itself.
                        mOnSwipeListener.onDel(position);
                    }
                }
            });
            // Swipe is enabled on each bind, so a listener set later takes effect on a row only
            // when that row is bound again.
            if (mOnSwipeListener != null) {
                ((MyViewHolder) holder).swipeMenuLayout.setSwipeEnable(true);
            } else {
                ((MyViewHolder) holder).swipeMenuLayout.setSwipeEnable(false);
            }
            /****给条目设置背景、点击包括点击事件---end******/

            /****图片的加载及设置---start******/
            //单个图
            if (((MyViewHolder) holder).iv_note_image != null) {
                // The image branch is chosen by which ImageView the inflated layout has.
                // iv_note_image is checked first, then iv_image3, iv_image2 and iv_image1, so a
                // layout holding all three numbered views takes the three-image branch.
                if (bean.getImageUrls() != null && bean.getImageUrls().size() != 0) {
                    //位置变化时清除旧的图片请求
                    Object currentTag = ((MyViewHolder) holder).iv_note_image.getTag(R.id.imageloader_uri);
                    // The tag holds the position this view was last bound to. Example: a holder
                    // last bound at 7 and now bound at 12 clears its pending Glide request first,
                    // so a late image for note 7 does not land in note 12.
                    if (currentTag != null && (int) currentTag != position) {
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_note_image);
                    }
                    //获取图片地址
                    String imageUrl = bean.getImageUrls().get(0);
                    // Each image is fetched at 510 by 400 pixels, center-cropped, and then given
                    // corners with a 15 pixel radius; transforms sets the crop followed by the
                    // rounding as the transformation for the request.
                    RoundedCorners roundedCorners = new RoundedCorners(15);
                    //设置图片的大小，并设置占位图
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                            .transforms(new CenterCrop(), roundedCorners)
                            .override(510, 400)
                            .placeholder(R.mipmap.nototool_image_loading);
                    //加载图片
                    Glide.with(mContext).load(imageUrl).apply(options).into(((MyViewHolder) holder).iv_note_image);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_note_image.setTag(R.id.imageloader_uri, position);
                } else {
                    // With no URLs, the request is cleared and the drawable set to null, so a
                    // recycled view does not go on showing another note's picture.
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_note_image);
                    ((MyViewHolder) holder).iv_note_image.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_note_image.setTag(R.id.imageloader_uri, position);
                }

            }
            //三个图
            else if (((MyViewHolder) holder).iv_image3 != null) {

                // Reads URLs 0, 1 and 2, so at least three are needed; getItemViewType gives type
                // 3 only for three or more images.
                if (bean.getImageUrls() != null && bean.getImageUrls().size() != 0) {
                    //位置变化时清除旧的图片请求
                    Object currentTag = ((MyViewHolder) holder).iv_image3.getTag(R.id.imageloader_uri);
                    if (currentTag != null && (int) currentTag != position) {
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image3);
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image2);
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    }
                    //获取图片地址
                    String imageUrl = bean.getImageUrls().get(0);
                    // iv_image1 gets the first URL, iv_image2 the second and iv_image3 the third;
                    // the loads are only started in the reverse order.
                    String imageUrl2 = bean.getImageUrls().get(1);
                    String imageUrl3 = bean.getImageUrls().get(2);
                    RoundedCorners roundedCorners = new RoundedCorners(15);
                    //设置图片的大小，并设置占位图
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                            .transforms(new CenterCrop(), roundedCorners)
                            .override(510, 400)
                            .placeholder(R.mipmap.nototool_image_loading);
                    //加载图片
                    Glide.with(mContext).load(imageUrl3).apply(options).into(((MyViewHolder) holder).iv_image3);
                    Glide.with(mContext).load(imageUrl2).apply(options).into(((MyViewHolder) holder).iv_image2);
                    Glide.with(mContext).load(imageUrl).apply(options).into(((MyViewHolder) holder).iv_image1);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image3.setTag(R.id.imageloader_uri, position);
                    ((MyViewHolder) holder).iv_image2.setTag(R.id.imageloader_uri, position);
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                } else {
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image3);
                    ((MyViewHolder) holder).iv_image3.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image3.setTag(R.id.imageloader_uri, position);
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image2);
                    ((MyViewHolder) holder).iv_image2.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image2.setTag(R.id.imageloader_uri, position);
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    ((MyViewHolder) holder).iv_image1.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                }
            }
            //两个图
            else if (((MyViewHolder) holder).iv_image2 != null) {

                if (bean.getImageUrls() != null && bean.getImageUrls().size() != 0) {
                    //位置变化时清除旧的图片请求
                    Object currentTag = ((MyViewHolder) holder).iv_image2.getTag(R.id.imageloader_uri);
                    if (currentTag != null && (int) currentTag != position) {
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image2);
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    }
                    //获取图片地址
                    String imageUrl = bean.getImageUrls().get(0);
                    // get(1) needs at least two URLs; type 4 is given only when there are exactly
                    // two.
                    String imageUrl2 = bean.getImageUrls().get(1);
                    RoundedCorners roundedCorners = new RoundedCorners(15);
                    //设置图片的大小，并设置占位图
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                            .transforms(new CenterCrop(), roundedCorners)
                            .override(510, 400)
                            .placeholder(R.mipmap.nototool_image_loading);
                    //加载图片
                    Glide.with(mContext).load(imageUrl2).apply(options).into(((MyViewHolder) holder).iv_image2);
                    Glide.with(mContext).load(imageUrl).apply(options).into(((MyViewHolder) holder).iv_image1);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image2.setTag(R.id.imageloader_uri, position);
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                } else {
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image2);
                    ((MyViewHolder) holder).iv_image2.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image2.setTag(R.id.imageloader_uri, position);
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    ((MyViewHolder) holder).iv_image1.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                }

            }
            //一个图
            else if (((MyViewHolder) holder).iv_image1 != null) {

                if (bean.getImageUrls() != null && bean.getImageUrls().size() != 0) {
                    //位置变化时清除旧的图片请求
                    Object currentTag = ((MyViewHolder) holder).iv_image1.getTag(R.id.imageloader_uri);
                    if (currentTag != null && (int) currentTag != position) {
                        Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    }
                    //获取图片地址
                    String imageUrl = bean.getImageUrls().get(0);
                    RoundedCorners roundedCorners = new RoundedCorners(15);
                    //设置图片的大小，并设置占位图
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                            .transforms(new CenterCrop(), roundedCorners)
                            .override(510, 400)
                            .placeholder(R.mipmap.nototool_image_loading);
                    //加载图片
                    Glide.with(mContext).load(imageUrl).apply(options).into(((MyViewHolder) holder).iv_image1);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                } else {
                    Glide.with(mContext).clear(((MyViewHolder) holder).iv_image1);
                    ((MyViewHolder) holder).iv_image1.setImageDrawable(null);
                    //添加图片的tag，防止重复加载
                    ((MyViewHolder) holder).iv_image1.setTag(R.id.imageloader_uri, position);
                }

            }
            /****图片的加载及设置---end******/
        } else if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).tv_time.setText(noteList.get(position).getTimeFlag());
        }

    }

    /**
     * One holder class serves types 0, 3, 4, 5 and 6. Views that a layout does not contain stay
     * null, and onBindViewHolder uses those nulls to decide which image branch runs.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_note_source;
        ImageView iv_subject_small;
        TextView tv_note_time;

        TextView tv_note_title;
        TextView tv_note_content;
        ImageView iv_note_img;
        LinearLayout ll_content;
        ImageView iv_key_img;
        //图片
        ImageView iv_note_image;
        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;
        //删除
        Button bt_delete;
        SwipeMenuLayout swipeMenuLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_note_source = itemView.findViewById(R.id.tv_note_source);

            tv_note_time = itemView.findViewById(R.id.tv_note_time);

            tv_note_title = itemView.findViewById(R.id.tv_note_title);
            tv_note_content = itemView.findViewById(R.id.tv_note_content);
            iv_note_image = itemView.findViewById(R.id.iv_note_image);
            iv_image1 = itemView.findViewById(R.id.iv_image1);
            iv_image2 = itemView.findViewById(R.id.iv_image2);
            iv_image3 = itemView.findViewById(R.id.iv_image3);

            ll_content = itemView.findViewById(R.id.ll_content);
            bt_delete = itemView.findViewById(R.id.btnDelete);
            swipeMenuLayout = itemView.findViewById(R.id.swipeMenu);
        }
    }

    /**
     * Holder for the time-header rows of type 2; onBindViewHolder fills tv_time from the note's
     * getTimeFlag.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time;

        public TimeViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * 删除笔记
     *
     * @param position 条目所在位置
     */
    public void removeItem(int position) {
        //删除该笔记实体类
        noteList.remove(position);
        // Example: with one note there are 2 rows (note and footer); after the remove getItemCount
        // is 0, so both rows are reported removed.
        notifyItemRangeRemoved(position, noteList.isEmpty() ? 2 : 1); // the last note takes the footer row along
        // Rebinds the rows from the removed position onward, so their click and delete listeners
        // capture the shifted indices.
        notifyItemRangeChanged(position, this.getItemCount());
    }

    /**
     * 更新关键字
     *
     * @param keyWord keyWord
     */
    public void setKeyWord(String keyWord) {
        // There is no notify call here; the highlight changes only as rows are bound again. A null
        // or empty keyword turns highlighting off.
        this.mKeyword = keyWord;
    }

    /**
     * 给RecyclerView追加数据
     *
     * @param appData 增加的数据
     */
    public void addAll(List<NoteBean> appData) {
        // New items go after the old last note, which is before the footer row. The footer moves
        // down by appData.size(), or is inserted with them when the list was empty.
        final int lastPosition = noteList.size();
        // Example: 5 notes plus 3 new ones gives an insert at 5 with count 3, and the footer moves
        // from 5 to 8; an empty list plus 3 gives an insert at 0 with count 4, which includes the
        // new footer. An empty appData makes addAll return false, so nothing is sent.
        if (noteList.addAll(appData)) {
            //局部刷新
            notifyItemRangeInserted(lastPosition, appData.size() + (lastPosition == 0 ? 1 : 0));
        }
    }

    /**
     * 重新设置noteList数据源并刷新RecyclerView
     *
     * @param newDataList newDataList
     */

    public void resetDataList(List<NoteBean> newDataList, RecyclerView mRecyclerView) {
        // The adapter now holds the caller's list object, so later removeItem, addAll or clear
        // calls change that same list.
        noteList = newDataList;
        final Context context = mRecyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        notifyDataSetChanged();
        // Scheduled after notifyDataSetChanged so the fall-down animation plays on the rows laid
        // out from the new data.
        mRecyclerView.scheduleLayoutAnimation();
    }

    /**
     * 重新设置noteList数据源并刷新RecyclerView 用于初始化加载的时候
     *
     * @param newDataList newDataList
     */
    public void setDataList(List<NoteBean> newDataList) {
        // Same swap of the list as resetDataList but with no layout animation.
        noteList = newDataList;
        notifyDataSetChanged();
    }

    /**
     * 清空noteList数据
     */
    public void removeAllItemFromDataList() {
        // Clears the shared list in place, so the list passed to the constructor or a setter is
        // emptied too; the row count drops to 0 and the footer goes with it.
        noteList.clear();
        notifyDataSetChanged();
    }

    public void setmCurrentSysName(String sysName) {
        this.mCurrentSysName = sysName;
    }

    public void setItemClickListener(ItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    /***
     * 设置条目滑动删除滑动背景色
     * **/
    public void setSelectedItemBg(int position) {
        // Only the newly marked row is rebound here; the full rebind in resetSelectedState is what
        // removes the mark again.
        longPressPosition = position;
        notifyItemChanged(position);
    }

    //删除效果
    public interface onSwipeListener {
        /**
         * Called from the delete button with the row position captured at bind time.
         */
        void onDel(int posizion);

        void onTop(int posizion);
    }

    //重置
    public void resetSelectedState() {
        // -1 matches no position, and notifyDataSetChanged rebinds every row, so each row returns
        // to the white background.
        longPressPosition = -1;
        notifyDataSetChanged();
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        // Passing null turns off swipe and delete, but only for rows bound after the call.
        this.mOnSwipeListener = mOnDelListener;
    }
}
