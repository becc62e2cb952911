/*
 * Reserves a gap of space pixels under each item in getItemOffsets and paints that same gap in
 * onDraw, so the two methods must agree on geometry. Both test for a GridLayoutManager; in that
 * case a right-hand gap is reserved too, and the bottom strip is widened by space so it also fills
 * the corner under the vertical strip.
 */
package com.zenreren.cpbase.notice.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item divider of the recycler lists: a line of the given width (px) and colour under every
 * item, and also at its right side in a grid.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private int space;
    private Paint mPaint;

    public RecyclerSpace(int space, int color) {
        this.space = space;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the bottom gap, the last one included; in a non-grid layout nothing is
        // added at the sides.
        outRect.bottom = space;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            outRect.right = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Margins are added because child bounds exclude them; e.g. a grid child spanning
            // 0..100 with rightMargin 4 and space 2 gets a strip reaching 106.
            int right = child.getRight() + params.rightMargin + (grid ? space : 0);
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + space, mPaint);
            if (grid) {
                int vLeft = child.getRight() + params.rightMargin;
                // The vertical strip ends at top, where the horizontal strip begins, so the two
                // never overlap.
                c.drawRect(vLeft, child.getTop() - params.topMargin, vLeft + space, top, mPaint);
            }
        }
    }
}
