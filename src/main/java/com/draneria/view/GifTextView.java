/*
 * Shows a text with ranges decorated or replaced by spans, and rebuilds the whole spannable on
 * every refresh. initView stores the text, spans, size limits and listener, registers the view
 * with the shared GifTextViewHelper under its group, and draws. Picture and gif ranges take a
 * cached bitmap from the helper if there is one; otherwise they request a download and show a wait
 * or failure icon. The helper calls refresh again when that download ends. Link, picture, gif and
 * zip ranges also get a click span, which passes the click to the listener by span type.
 */
package com.draneria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.draneria.entity.SpanEntity;
import com.draneria.res.DrawableRes;
import com.draneria.span.OnTextSpanClickListener;

import java.util.ArrayList;

/**
 * Rich text: the text with its spans (SpanEntity: links, pictures, gifs, emojis and animations at
 * their start/end offsets). Emojis show their drawable (the span's url is its name); pictures and
 * gifs show a placeholder until GifTextViewHelper has downloaded them, then the picture (a gif its
 * first frame); animations show a placeholder. Clicks on links, pictures, gifs and animations go
 * to the OnTextSpanClickListener.
 */
public class GifTextView extends TextView {

    /**
     * -1 until initView; the group is the key the helper registers this view under.
     */
    private int mGroup = -1;
    private int mPosition = -1;
    private CharSequence mText;
    private ArrayList<SpanEntity> mSpanList;
    /**
     * Passed on every helper lookup, but they matter only if that lookup creates the helper,
     * because peek leaves existing limits alone.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    private OnTextSpanClickListener mListener;

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with its spans; group and position identify the list row the view shows, and
     * pictures are scaled to fit maxWidth x maxHeight.
     */
    public void initView(int group, int position, CharSequence text, ArrayList<SpanEntity> spanList,
                         int maxWidth, int maxHeight, OnTextSpanClickListener listener) {
        mGroup = group;
        mPosition = position;
        mText = text;
        mSpanList = spanList;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mListener = listener;
        // Registration lets the helper's onResume redraw this view; a view already in the group is
        // not added again.
        helper().register(this, group);
        // Runs after every field is set, because refresh reads them and may start downloads.
        refresh();
    }

    public int getGroup() {
        return mGroup;
    }

    public int getPosition() {
        return mPosition;
    }

    private GifTextViewHelper helper() {
        return GifTextViewHelper.peek(getContext(), mMaxWidth, mMaxHeight);
    }

    /** True while the view still shows this span. */
    boolean isShowing(SpanEntity entity) {
        // The helper checks this before redrawing, so a reused view now showing other spans is not
        // redrawn for an old download.
        return mSpanList != null && mSpanList.contains(entity);
    }

    /** Builds the text again (a picture may have arrived). */
    void refresh() {
        // Built fresh from the plain text each time, so spans from the previous build are not
        // carried over.
        SpannableStringBuilder builder = new SpannableStringBuilder(mText == null ? "" : mText);
        boolean clickable = false;
        if (mSpanList != null) {
            for (SpanEntity entity : mSpanList) {
                if (entity == null || entity.starts == null || entity.ends == null) {
                    continue;
                }
                // Starts and ends pair by index; extra entries in the longer list are ignored.
                for (int i = 0; i < entity.starts.size() && i < entity.ends.size(); i++) {
                    // Offsets are clamped to the text. For a text of length 10, the range -2..14
                    // becomes 0..10, and 12..14 becomes 12..10 and is skipped.
                    int start = Math.max(0, entity.starts.get(i));
                    int end = Math.min(builder.length(), entity.ends.get(i));
                    if (start >= end) {
                        continue;
                    }
                    clickable |= applySpan(builder, entity, start, end);
                }
            }
        }
        setText(builder);
        if (clickable) {
            // setMovementMethod makes a TextView focusable, so the next line turns focus off
            // again. Neither setting is undone by a later refresh without clickable ranges.
            setMovementMethod(LinkMovementMethod.getInstance());
            setFocusable(false);
        }
    }

    /** Sets the span of one range; true when the range can be clicked. */
    private boolean applySpan(SpannableStringBuilder builder, SpanEntity entity, int start, int end) {
        switch (entity.spanType) {
            case SpanEntity.SPAN_TYPE_LINK:
                builder.setSpan(new SpanClick(entity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            case SpanEntity.SPAN_TYPE_EMOJI: {
                // The span's url is used as a drawable name; an unknown or null name falls back to
                // the wait icon.
                int resId = drawableId(entity.url);
                if (resId == 0) {
                    resId = drawableId(DrawableRes.icon_emoji_wait);
                }
                Drawable drawable = getResources().getDrawable(resId);
                // Emojis are drawn square at 1.5 times the text size, so a 20 px text gives 30 x
                // 30.
                int size = (int) (getTextSize() * 1.5f);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return false;
            }
            case SpanEntity.SPAN_TYPE_IMAGE:
            case SpanEntity.SPAN_TYPE_GIF: {
                GifTextViewHelper helper = helper();
                Bitmap bitmap = helper.getBitmap(entity);
                Drawable drawable;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    // A failed url is not requested again here; displayPicture clears the failure
                    // so the picture can be retried.
                    if (!helper.isFailed(entity)) {
                        helper.request(this, entity);
                    }
                    drawable = placeholder(helper.isFailed(entity) ? DrawableRes.icon_download_fail : DrawableRes.icon_wait);
                }
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Two spans on one range: the image replaces the characters and the click span
                // makes them tappable.
                builder.setSpan(new SpanClick(entity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            }
            case SpanEntity.SPAN_TYPE_ZIP:
                builder.setSpan(new ImageSpan(placeholder(DrawableRes.icon_zip), ImageSpan.ALIGN_BOTTOM), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new SpanClick(entity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            default:
                return false;
        }
    }

    private int drawableId(String name) {
        if (name == null) {
            return 0;
        }
        // Returns 0 for a name that is not a drawable of the app.
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    private Drawable placeholder(String name) {
        Drawable drawable = getResources().getDrawable(drawableId(name));
        // A drawable without an intrinsic size gets a square twice the text size, so a 20 px text
        // gives 40 x 40.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (getTextSize() * 2);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (int) (getTextSize() * 2);
        drawable.setBounds(0, 0, w, h);
        return drawable;
    }

    private class SpanClick extends ClickableSpan {
        private final SpanEntity entity;

        SpanClick(SpanEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View widget) {
            // The listener is read at click time, so the one from the latest initView is used.
            if (mListener == null) {
                return;
            }
            switch (entity.spanType) {
                case SpanEntity.SPAN_TYPE_LINK:
                    mListener.clickLink(GifTextView.this, entity);
                    break;
                case SpanEntity.SPAN_TYPE_IMAGE:
                    mListener.clickImage(GifTextView.this, entity);
                    break;
                case SpanEntity.SPAN_TYPE_GIF:
                    mListener.clickGif(GifTextView.this, entity);
                    break;
                case SpanEntity.SPAN_TYPE_ZIP:
                    mListener.clickZip(GifTextView.this, entity);
                    break;
                default:
                    break;
            }
        }
    }
}
