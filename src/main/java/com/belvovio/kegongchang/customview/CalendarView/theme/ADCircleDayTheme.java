package com.belvovio.kegongchang.customview.CalendarView.theme;

import android.graphics.Color;

/**
 * Day theme of the schedule calendar: blue ring for the selected day, dark numbers, light grey row
 * lines on a white grid.
 */
public class ADCircleDayTheme implements IDayTheme {

    @Override
    public int colorSelectBG() {
        return Color.parseColor("#2ea2ff");
    }

    @Override
    public int colorWeekday() {
        return Color.parseColor("#333333");
    }

    @Override
    public int colorLine() {
        return Color.parseColor("#e5e5e5");
    }

    @Override
    public int colorMonthView() {
        return Color.WHITE;
    }

    @Override
    public int sizeDay() {
        return 14;
    }

    @Override
    public int dateHeight() {
        return 48;
    }
}
