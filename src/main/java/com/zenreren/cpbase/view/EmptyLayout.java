/*
 * Vertical, centered placeholder built in code from an image, a progress spinner and a text line.
 * setErrorType is the one place that switches state: it picks the visible child, the picture and
 * the message, using the given text or a default when the text is empty. The current type is kept
 * so the layout's own click handler forwards clicks to the caller's listener only in the error and
 * clickable no-data states. The height helpers set a minimum height derived from the screen
 * height.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreren.cpbase.R;

/**
 * 列表为空、加载中或网络出错时显示的布局。
 * <p>setErrorType：1 网络错误（可点击重试）、2 加载中、3 暂无数据、4 隐藏、5 暂无数据（可点击）、6 无搜索结果；
 * 第二个参数为要显示的文字（字符串资源或文字），不给时显示默认文字。</p>
 */
public class EmptyLayout extends LinearLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NODATA_ENABLE_CLICK = 5;
    public static final int NO_SEARCH_RESULT = 6;

    private ImageView mImage;
    private ProgressBar mLoading;
    private TextView mText;
    /**
     * The caller's listener, kept apart from the layout's own click handler installed in the
     * constructor.
     */
    private OnClickListener mLayoutClickListener;
    /**
     * Starts at hidden, which matches the constructor's last setErrorType call.
     */
    private int mErrorType = HIDE_LAYOUT;
    /**
     * Pixels subtracted from the screen height; zero until setShouldSubHeight is called.
     */
    private int mShouldSubHeight;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16dp in pixels, used for the outer padding; half of it is the gap above the text.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mImage = new ImageView(context);
        mLoading = new ProgressBar(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(getResources().getColor(R.color.color_949494));
        mText.setPadding(0, pad / 2, 0, 0);
        addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This handler does the state filtering. A later setOnClickListener call on this view
        // would replace it, so callers register through setOnLayoutClickListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((mErrorType == NETWORK_ERROR || mErrorType == NODATA_ENABLE_CLICK) && mLayoutClickListener != null) {
                    mLayoutClickListener.onClick(v);
                }
            }
        });
        // Starts GONE until a caller picks a state.
        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        setErrorType(type, null);
    }

    public void setErrorType(int type, int msgRes) {
        // The resource is turned into text here; an empty string resource falls back to the
        // default message.
        setErrorType(type, getResources().getString(msgRes));
    }

    public void setErrorType(int type, String msg) {
        mErrorType = type;
        // Made visible first, and only the default branch hides it again, so any unknown type code
        // behaves like HIDE_LAYOUT. Example: setErrorType(9) reaches default and sets GONE.
        setVisibility(View.VISIBLE);
        // Spinner and image never show together: loading shows the spinner plus text, and every
        // other type shows the image.
        mLoading.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        mImage.setVisibility(type == NETWORK_LOADING ? View.GONE : View.VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                mImage.setImageResource(R.drawable.empty_layout_error);
                mText.setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.empty_layout_error) : msg);
                break;
            case NETWORK_LOADING:
                mText.setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.empty_layout_loading) : msg);
                break;
            case NODATA:
            case NODATA_ENABLE_CLICK:
            case NO_SEARCH_RESULT:
                mImage.setImageResource(R.drawable.empty_layout_nodata);
                // The three no-data types share one picture and differ only in default text;
                // NO_SEARCH_RESULT has its own message.
                mText.setText(TextUtils.isEmpty(msg) ? getResources().getString(type == NO_SEARCH_RESULT
                        ? R.string.empty_layout_no_result : R.string.empty_layout_nodata) : msg);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    public int getErrorType() {
        return mErrorType;
    }

    /**
     * Returns the text now shown, which may be a default message.
     */
    public String getText() {
        return mText.getText().toString();
    }

    /**
     * 点击（网络错误或可点击的无数据状态时）的回调
     */
    public void setOnLayoutClickListener(OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setEmptyLayoutBackgroudColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * 高度为屏幕高度减去给定高度
     */
    public void setShouldSubHeight(int height) {
        mShouldSubHeight = height;
        // Example: a 1920px-high screen and height 200 give a 1720px minimum. The value is stored
        // so setMFHeight can apply it again.
        setMinimumHeight(getResources().getDisplayMetrics().heightPixels - mShouldSubHeight);
    }

    /**
     * 高度充满屏幕（减去 setShouldSubHeight 给定的高度）
     */
    public void setMFHeight() {
        // Reads the current display height on every call, so a later call uses the screen height
        // at that time.
        setMinimumHeight(getResources().getDisplayMetrics().heightPixels - mShouldSubHeight);
    }
}
