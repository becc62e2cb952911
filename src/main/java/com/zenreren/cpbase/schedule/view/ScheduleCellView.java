/*
 * Custom-drawn calendar day cell that paints a white background, the day number and a today marker
 * bitmap. Its data comes only from a fixed sample bean built in every constructor, so each
 * instance draws the same day.
 */
package com.zenreren.cpbase.schedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenreren.cpbase.R;
import com.zenreren.cpbase.schedule.bean.ScheduleCellBean;

public class ScheduleCellView extends View {

    private Paint paint;

    /**
     * Marker image decoded from resources once per instance in each constructor and reused on
     * every draw.
     */
    private Bitmap bp;

    /**
     * Day data read by onDraw. It is filled only by generateMockData.
     */
    private ScheduleCellBean date;

    public ScheduleCellView(Context context) {
        super(context);
        paint = new Paint();
        generateMockData();
        bp = BitmapFactory.decodeResource(getResources(), R.drawable.schedule_teacher_istoday);
    }

    public ScheduleCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        generateMockData();
        bp = BitmapFactory.decodeResource(getResources(), R.drawable.schedule_teacher_istoday);
    }

    public ScheduleCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        generateMockData();
        bp = BitmapFactory.decodeResource(getResources(), R.drawable.schedule_teacher_istoday);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole canvas is filled white first, covering any background drawn earlier.
        canvas.drawColor(Color.parseColor("#FFFFFF"));
        paint.setColor(Color.parseColor("#1E1E1E"));
        // 显示日期
        paint.setTextSize(30);
        // Text is drawn at x=40 with its baseline at y=40, at a size of 30 pixels. With the sample
        // bean this draws "10".
        canvas.drawText(date.getDay() + "", 40, 40, paint);
        // 画今天
        canvas.drawBitmap(bp, 20, 40, paint);
    }

    /**
     * 生成测试数据
     */
    private void generateMockData() {
        // Sample day with today set and four courses. Only getDay is used when drawing.
        date = new ScheduleCellBean();
        date.setYear(2016);
        date.setMonth(10);
        date.setDay(10);
        date.setToday(true);
        date.setHasCourse(true);
        date.setCourseCount(4);
    }
}
