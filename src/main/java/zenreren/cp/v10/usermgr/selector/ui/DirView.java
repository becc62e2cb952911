/*
 * A horizontally scrolling breadcrumb bar. A single LinearLayout inside the scroll view holds the
 * items, and each item reports its position to one OnDirClickListener when tapped. The position is
 * found at click time with indexOfChild, so it stays correct after items are removed.
 */
package zenreren.cp.v10.usermgr.selector.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.selector.R;

public class DirView extends HorizontalScrollView {
    private LinearLayout layout;
    private Context context;
    private OnDirClickListener clickListener;

    public DirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DirView(Context context) {
        super(context);
        init(context);
    }

    /**
     * HorizontalScrollView takes only one direct child, so items go into this layout instead.
     */
    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);
    }

    public void addItem(View v) {
        layout.addView(v);
        v.setOnClickListener(new ItemClickListener());
    }

    public void removeItem(int index) {
        layout.removeViewAt(index);
    }

    public void removeItem(View view) {
        layout.removeView(view);
    }

    /**
     * Does nothing when the bar is empty.
     */
    public void removeLastItem() {
        int count = layout.getChildCount();
        if (count > 0)
            layout.removeViewAt(count - 1);
    }

    /**
     * Adds a 14sp label with the select_dir drawable on its right. Padding is 5dp on the sides and
     * 10dp above and below.
     */
    public void addTextItem(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.select_dir);
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dip2px(5), dip2px(10), dip2px(5), dip2px(10));

        addItem(textView);
    }

    public int getItemCount() {
        return layout.getChildCount();
    }

    //region inner class
    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int index = layout.indexOfChild(v);
            // Taps are ignored until a listener is set.
            if (clickListener != null)
                clickListener.onItem(index);
        }
    }

    /**
     * Rounds to the nearest pixel. 5dp gives 10px at density 2.0, and 7.5 + 0.5 = 8px at density
     * 1.5.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnDirClickListener(OnDirClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the zero-based index of the tapped item, counted from the left.
     */
    public interface OnDirClickListener {
        void onItem(int index);
    }

    //endregion
}
