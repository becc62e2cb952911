/*
 * A LinearLayout that inflates the popup_mult_delete layout into itself and binds its three action
 * rows: mark, cancel mark and delete. One listener, set through setOnClickListener, handles clicks
 * on all three rows. show and exit switch the whole layout between VISIBLE and GONE, and
 * showDeleteOnly hides the two mark rows. onMeasure replaces any AT_MOST (wrap-content) dimension
 * with a fixed 80dp, converted to pixels by dip2px.
 */
package com.zenreren.cpbase.email.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenreren.cpbase.R;
import com.orhanobut.logger.Logger;

public class BottomDeleteLayout extends LinearLayout
{

    /**
     * Keeps the last listener passed to setOnClickListener; the rows hold their own reference to
     * it.
     */
    View.OnClickListener listener;
    @BindView(R.id.pop_mark)
    LinearLayout popMark;
    @BindView(R.id.pop_cancel_mark)
    LinearLayout popCancelMark;
    @BindView(R.id.pop_delete)
    LinearLayout popDelete;

    /**
     * Sizes in dp, used by onMeasure only for a dimension whose spec mode is AT_MOST.
     */
    int height = 80;
    int width = 80;

    public BottomDeleteLayout(Context context)
    {
        super(context);
        init();
    }

    public BottomDeleteLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BottomDeleteLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init()
    {
        // Passing this as the root attaches the inflated rows as children of this layout. This
        // must run before ButterKnife.bind, or the bound ids would not be found.
        inflate(getContext(), R.layout.popup_mult_delete, this);
        ButterKnife.bind(this);
    }

    public void showDeleteOnly()
    {
        // GONE rather than INVISIBLE, so the hidden rows take no space and only the delete row
        // remains.
        popMark.setVisibility(GONE);

        popCancelMark.setVisibility(GONE);
    }

    /**
     * Overrides View.setOnClickListener without calling super, so the listener goes to the three
     * rows and not to this layout. The rows are already bound by init when this runs.
     */
    @Override
   public void setOnClickListener(View.OnClickListener listener)
    {
        this.listener = listener;
        setViewClickListener(listener, popCancelMark, popDelete, popMark);
    }

    public void show()
    {
        setVisibility(VISIBLE);
    }

    public void exit()
    {
        setVisibility(GONE);
        Logger.i("xxx", "exit");
        Log.i("xxx", "exit1");
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views)
    {
        for (View view : views)
        {
            // A null view or null listener is skipped, so passing null leaves any earlier listener
            // on the rows.
            if (null != view && null != listener)
            {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super runs first so getMeasuredWidth and getMeasuredHeight hold LinearLayout's own
        // result for any dimension that is not AT_MOST. If neither mode is AT_MOST, that result
        // stands unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wideSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (wideSpecMode == MeasureSpec.AT_MOST
                && heightSpecMode == MeasureSpec.AT_MOST)
        {
            setMeasuredDimension(dip2px(width), dip2px(height));
        } else if (wideSpecMode == MeasureSpec.AT_MOST)
        {
            setMeasuredDimension(dip2px(width), getMeasuredHeight());
        } else if (heightSpecMode == MeasureSpec.AT_MOST)
        {
            setMeasuredDimension(getMeasuredWidth(), dip2px(height));
        }
    }

    public int dip2px(float dipValue)
    {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 80dp at density
        // 1.5 gives 80*1.5+0.5 = 120.5, which becomes 120.
        return (int) (dipValue * scale + 0.5f);
    }
}
