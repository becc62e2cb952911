/*
 * Local image captcha: getVertifyCode draws four random characters, stores them in code and
 * requests a redraw, and onDraw paints them over a light background crossed by six random lines.
 * The constructor makes the first code, so one exists before the first draw. Colors and line
 * positions come from the shared Random at draw time, so each redraw of the same code looks
 * different.
 */
package com.zenreren.cpbase.authentication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 本地图形验证码：getVertifyCode() 生成新的4位验证码并重绘，返回其文字
 */
public class VerifyCodeView extends View {

    /**
     * 54 characters: digits 2 to 9 plus letters without i, l and o in either case.
     */
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code = "";

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getVertifyCode();
    }

    public String getVertifyCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        invalidate();
        return code;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 6; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(w + 1) gives 0..w inclusive and avoids the exception nextInt(0) throws when
            // the view has zero size.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setTextSize(h * 0.6f);
        // The width is split into five slots for four characters, starting at 0.6, 1.6, 2.6 and
        // 3.6 slots; width 250 gives x = 30, 80, 130, 180.
        float step = w / (float) (LENGTH + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), h * 0.7f, paint);
        }
    }
}
