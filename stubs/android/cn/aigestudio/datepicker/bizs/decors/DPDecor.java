// Stand-in for aigestudio DatePicker (cn.aigestudio.datepicker), not served by any registry: draws
// the decorations of a day cell. The DatePicker calls drawDecorTL for a day that DPCManager's
// setDecorTL marked, with the given rect (the top-left quarter of the cell) and the day's text.
package cn.aigestudio.datepicker.bizs.decors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class DPDecor {

    /** Draws data (e.g. a count) centred in the top-left rect. */
    public void drawDecorTL(Canvas canvas, Rect rect, Paint paint, String data) {
        drawText(canvas, rect, paint, data);
    }

    /** Draws data centred in the top-right rect. */
    public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
        drawText(canvas, rect, paint, data);
    }

    private static void drawText(Canvas canvas, Rect rect, Paint paint, String data) {
        if (data == null || data.length() == 0) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rect.height() * 0.8f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(data, rect.exactCenterX(), rect.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }
}
