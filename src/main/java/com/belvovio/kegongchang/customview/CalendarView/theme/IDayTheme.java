package com.belvovio.kegongchang.customview.CalendarView.theme;

/**
 * Colours and sizes of the month grid. Sizes are in dp; the month view multiplies them by the
 * screen density.
 */
public interface IDayTheme {
    /**
     * 选中日期的背景颜色
     */
    int colorSelectBG();

    /**
     * 本月日期的文字颜色
     */
    int colorWeekday();

    /**
     * 分割线的颜色
     */
    int colorLine();

    /**
     * 整个月视图的背景颜色
     */
    int colorMonthView();

    /**
     * 日期文字大小
     */
    int sizeDay();

    /**
     * 每一行（一周）的高度
     */
    int dateHeight();
}
