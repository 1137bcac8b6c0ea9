/*
 * Draws a background, a one-dp bottom line and seven labels centred in equal columns. The first
 * and last columns use the weekend colour. Labels and theme can be replaced at run time.
 */
package com.belvovio.kegongchang.customview.CalendarView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvovio.kegongchang.customview.CalendarView.theme.IWeekTheme;

/**
 * Row of the seven week-day names above the month grid, Sunday first like MonthView.
 */
public class WeekView extends View {

    private String[] weekString = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Default colours and sizes, used until setWeekTheme replaces them; sizeText and height are in
     * dp.
     */
    private IWeekTheme weekTheme = new IWeekTheme() {
        @Override
        public int colorWeekday() {
            return Color.parseColor("#666666");
        }

        @Override
        public int colorWeekend() {
            return Color.parseColor("#2ea2ff");
        }

        @Override
        public int colorBottomLine() {
            return Color.parseColor("#e5e5e5");
        }

        @Override
        public int colorWeekView() {
            return Color.WHITE;
        }

        @Override
        public int sizeText() {
            return 13;
        }

        @Override
        public int height() {
            return 32;
        }
    };

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // height() is in dp, so 32 at density 2 gives 64 pixels; an exact parent height overrides
        // it.
        int height = (int) (weekTheme.height() * density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(weekTheme.colorWeekView());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(weekTheme.colorBottomLine());
        // The line is density pixels tall, which is one dp.
        canvas.drawRect(0, height - density, width, height, paint);

        paint.setTextSize(weekTheme.sizeText() * density);
        float columnSize = width / 7f;
        // ascent is negative, so subtracting the mean of ascent and descent from the centre puts
        // the text's vertical middle on the view's middle.
        float baseY = height / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < weekString.length; i++) {
            // Sunday is column 0 and Saturday column 6.
            paint.setColor(i == 0 || i == 6 ? weekTheme.colorWeekend() : weekTheme.colorWeekday());
            // Each label is centred in its seventh of the width.
            float startX = columnSize * i + (columnSize - paint.measureText(weekString[i])) / 2;
            canvas.drawText(weekString[i], startX, baseY, paint);
        }
    }

    /**
     * 设置周的文字，从周日开始的七个
     */
    public void setWeekString(String[] weekString) {
        // Columns stay a seventh of the width, and colouring depends on indexes 0 and 6, so the
        // layout assumes seven entries.
        this.weekString = weekString;
        invalidate();
    }

    public void setWeekTheme(IWeekTheme weekTheme) {
        this.weekTheme = weekTheme;
        // Relayout because the theme's height sets the measured height.
        requestLayout();
        invalidate();
    }
}
