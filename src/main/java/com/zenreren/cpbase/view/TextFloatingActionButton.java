/*
 * Draws a fixed white text label centred over the floating action button's normal drawing, at a
 * size read from a dimension resource.
 */
package com.zenreren.cpbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

import com.zenreren.cpbase.R;

public class TextFloatingActionButton extends FloatingActionButton {

    private String content = "自建";
    private Paint paint=new Paint();
    private float textwid;
    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    private float textSize= getContext().getResources().getDimension(R.dimen.text_size_16);
    public TextFloatingActionButton(Context context) {
        this(context, null);
    }

    public TextFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // The width is measured once; changing content or textSize later would need a re-measure.
        textwid=paint.measureText(content);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits textSize/2 below the midpoint to centre the text roughly; with height
        // 112 and textSize 32 it lands at 72.
        canvas.drawText(content, (getWidth()-textwid)/2, (getHeight()+textSize)/2,paint);
    }

}
