package com.belvovio.kegongchang.customview.CalendarView.theme;

/**
 * Colours and sizes of the week-name row above the month grid. Sizes are in dp.
 */
public interface IWeekTheme {
    /**
     * 周一到周五的文字颜色
     */
    int colorWeekday();

    /**
     * 周六、周日的文字颜色
     */
    int colorWeekend();

    /**
     * 底部分割线的颜色
     */
    int colorBottomLine();

    /**
     * 背景颜色
     */
    int colorWeekView();

    /**
     * 文字大小
     */
    int sizeText();

    /**
     * 行高
     */
    int height();
}
