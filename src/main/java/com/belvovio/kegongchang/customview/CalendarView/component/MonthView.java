/*
 * The selected date (selYear, selMonth, selDay) drives everything. getRowCount derives the grid
 * height from it, onDraw maps each cell index to a date around it, and doClickAction turns a tap
 * back into a cell index. Every month change goes through onMonthChanged. It relayouts because the
 * row count can change, refreshes the header through IMonthLisener and reports the day through
 * onClickItem. Schedule data merged by setCalendarInfos is read when a day is reported.
 */
package com.belvovio.kegongchang.customview.CalendarView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belvovio.kegongchang.customview.CalendarView.entity.CalendarInfo;
import com.belvovio.kegongchang.customview.CalendarView.theme.IDayTheme;
import com.belvovio.kegongchang.customview.CalendarView.utils.DateUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Month grid of the schedule calendar. Weeks start on Sunday; the leading and trailing cells show
 * the neighbouring months' days. A tap selects a day (a neighbour-month day moves to that month),
 * the arrows move one month, at most 12 months away from today. Months are 0-11 throughout.
 * Subclasses draw each cell and load the data.
 */
public abstract class MonthView extends View {

    /**
     * 今天
     */
    public int currYear, currMonth, currDay;
    /**
     * 选中的日期
     */
    protected int selYear, selMonth, selDay;
    /**
     * 日程数据，key 为 "年-月(1-12)-日"
     */
    protected HashMap<String, CalendarInfo> calendarInfos = new HashMap<String, CalendarInfo>();

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the subclass in createTheme, or later by setTheme. onMeasure and onDraw use it
     * without a null check, so it must exist before the first layout.
     */
    protected IDayTheme theme;
    /**
     * Computed in onDraw and reused by doClickAction, so taps are mapped with the size of the last
     * drawn grid.
     */
    protected float columnSize, rowSize;
    protected float density;

    private IDateClick dateClick;
    private IMonthLisener monthLisener;

    /**
     * Largest finger movement, in pixels, still treated as a tap.
     */
    private int touchSlop;
    private float downX, downY;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Today is read once here, and the 12-month limit is measured from these values.
        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        currMonth = calendar.get(Calendar.MONTH);
        currDay = calendar.get(Calendar.DAY_OF_MONTH);
        selYear = currYear;
        selMonth = currMonth;
        selDay = currDay;
        // Called from the superclass constructor, so it runs before the subclass's field
        // initializers and constructor body; createTheme cannot rely on them.
        createTheme();
    }

    /**
     * 加载某月（及其前后月）的数据
     */
    public abstract void initData(int year, int month);

    protected abstract void drawLines(Canvas canvas, int rowCount);

    protected abstract void drawBG(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawDecor(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawRest(Canvas canvas, int column, int row, int year, int month, int day);

    protected abstract void drawText(Canvas canvas, int column, int row, int year, int month, int day);

    /**
     * 创建 theme
     */
    protected abstract void createTheme();

    /**
     * Leading cells plus this month's days, rounded up to whole weeks. For example, 5 leading
     * cells and 31 days give (36 + 6) / 7 = 6 rows, and 0 leading cells and 28 days give 34 / 7 =
     * 4 rows.
     */
    private int getRowCount() {
        int cells = DateUtils.getFirstDayWeek(selYear, selMonth) + DateUtils.getMonthDays(selYear, selMonth);
        return (cells + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (getRowCount() * theme.dateHeight() * density);
        // An exact parent height wins, and onDraw stretches the rows to fill it. Otherwise the
        // height follows the row count.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowCount = getRowCount();
        columnSize = getWidth() / 7f;
        rowSize = getHeight() / (float) rowCount;
        canvas.drawColor(theme.colorMonthView());

        int firstDayWeek = DateUtils.getFirstDayWeek(selYear, selMonth);
        int monthDays = DateUtils.getMonthDays(selYear, selMonth);
        // Neighbour months wrap across the year: selMonth 0 gives month 11 of the previous year,
        // and selMonth 11 gives month 0 of the next.
        int prevYear = selMonth == 0 ? selYear - 1 : selYear;
        int prevMonth = selMonth == 0 ? 11 : selMonth - 1;
        int nextYear = selMonth == 11 ? selYear + 1 : selYear;
        int nextMonth = selMonth == 11 ? 0 : selMonth + 1;
        int prevMonthDays = DateUtils.getMonthDays(prevYear, prevMonth);

        // Suppose there are 3 leading cells and the previous month has 30 days: i = 0 is day 28 of
        // that month and i = 3 is day 1. If this month has 31 days, i = 34 is day 1 of the next
        // month.
        for (int i = 0; i < rowCount * 7; i++) {
            int column = i % 7;
            int row = i / 7;
            int year, month, day;
            if (i < firstDayWeek) {
                year = prevYear;
                month = prevMonth;
                day = prevMonthDays - firstDayWeek + i + 1;
            } else if (i < firstDayWeek + monthDays) {
                year = selYear;
                month = selMonth;
                day = i - firstDayWeek + 1;
            } else {
                year = nextYear;
                month = nextMonth;
                day = i - firstDayWeek - monthDays + 1;
            }
            // Layers go on in this order, so a later one covers an earlier one; the grid lines
            // come after all cells so they lie on top.
            drawBG(canvas, column, row, year, month, day);
            drawDecor(canvas, column, row, year, month, day);
            drawRest(canvas, column, row, year, month, day);
            drawText(canvas, column, row, year, month, day);
        }
        drawLines(canvas, rowCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a release within touchSlop of the press on both axes counts as a tap, so a
                // drag does nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    doClickAction(event.getX(), event.getY());
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the up event coming to this view.
        return true;
    }

    /**
     * 点击某个格子：本月的日期直接选中，前后月的日期切换到那个月并选中
     */
    private void doClickAction(float x, float y) {
        // A tap exactly on the right or bottom edge divides to 7 or to the row count, so both
        // values are clamped to the last column and row.
        int column = Math.min((int) (x / columnSize), 6);
        int row = Math.min((int) (y / rowSize), getRowCount() - 1);
        int index = row * 7 + column;
        int firstDayWeek = DateUtils.getFirstDayWeek(selYear, selMonth);
        int monthDays = DateUtils.getMonthDays(selYear, selMonth);
        if (index < firstDayWeek) {
            if (!canMoveLeft()) {
                return;
            }
            // The day is computed from the grid still on screen, before setLeftDate changes
            // selMonth. The day that setLeftDate clamped is then replaced by this one.
            int prevMonthDays = DateUtils.getMonthDays(selMonth == 0 ? selYear - 1 : selYear, selMonth == 0 ? 11 : selMonth - 1);
            int day = prevMonthDays - firstDayWeek + index + 1;
            setLeftDate();
            selDay = day;
            onMonthChanged();
        } else if (index >= firstDayWeek + monthDays) {
            if (!canMoveRight()) {
                return;
            }
            // Same order for the next month. For example, 3 leading cells, 30 days and index 35
            // give day 3.
            int day = index - firstDayWeek - monthDays + 1;
            setRightDate();
            selDay = day;
            onMonthChanged();
        } else {
            selDay = index - firstDayWeek + 1;
            onClickItem();
        }
    }

    /**
     * Months between the selected month and today's month: -12 is the same month a year ago.
     */
    private int monthsFromToday() {
        return (selYear - currYear) * 12 + selMonth - currMonth;
    }

    private boolean canMoveLeft() {
        // Moving left is allowed while the selection is later than -12, so the earliest reachable
        // month is exactly 12 back; canMoveRight mirrors this at +12.
        return monthsFromToday() > -12;
    }

    private boolean canMoveRight() {
        return monthsFromToday() < 12;
    }

    /**
     * 选中上一个月，日期超出那个月的天数时取最后一天
     */
    protected void setLeftDate() {
        if (selMonth == 0) {
            selYear--;
            selMonth = 11;
        } else {
            selMonth--;
        }
        // For example, day 31 moved into a 30-day month becomes 30.
        selDay = Math.min(selDay, DateUtils.getMonthDays(selYear, selMonth));
    }

    /**
     * 选中下一个月，日期超出那个月的天数时取最后一天
     */
    protected void setRightDate() {
        if (selMonth == 11) {
            selYear++;
            selMonth = 0;
        } else {
            selMonth++;
        }
        selDay = Math.min(selDay, DateUtils.getMonthDays(selYear, selMonth));
    }

    public void onLeftClick() {
        if (canMoveLeft()) {
            setLeftDate();
            onMonthChanged();
        }
    }

    public void onRightClick() {
        if (canMoveRight()) {
            setRightDate();
            onMonthChanged();
        }
    }

    private void onMonthChanged() {
        // Relayout because the new month may need a different number of rows; onClickItem does the
        // redraw.
        requestLayout();
        if (monthLisener != null) {
            monthLisener.setTextMonth();
        }
        onClickItem();
    }

    /**
     * 把选中日期的日程信息交给 IDateClick；没有日程的日期给一个什么都没有的 CalendarInfo
     */
    public void onClickItem() {
        invalidate();
        if (dateClick != null) {
            // Keys use the 1-based month without zero padding, so month 0 and day 5 look up
            // "year-1-5"; the loader must write keys the same way.
            CalendarInfo calendarInfo = calendarInfos.get(selYear + "-" + (selMonth + 1) + "-" + selDay);
            if (calendarInfo == null) {
                // The listener never receives null: a day without data gets an object holding only
                // its date.
                calendarInfo = new CalendarInfo();
                calendarInfo.year = selYear;
                calendarInfo.month = selMonth + 1;
                calendarInfo.day = selDay;
            }
            dateClick.onClickOnDate(calendarInfo);
        }
    }

    /**
     * Takes a 0-11 month and does not check it against the 12-month limit. Unlike onMonthChanged,
     * it does not report the day to IDateClick.
     */
    public void setSelectDate(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        requestLayout();
        invalidate();
        if (monthLisener != null) {
            monthLisener.setTextMonth();
        }
    }

    public int getSelYear() {
        return selYear;
    }

    public int getSelMonth() {
        return selMonth;
    }

    public int getSelDay() {
        return selDay;
    }

    /**
     * Adds one month's schedule to the days already known; a day loaded again is replaced.
     */
    public void setCalendarInfos(HashMap<String, CalendarInfo> calendarInfos) {
        // Entries are merged and never cleared here, so days from earlier months stay in the map.
        this.calendarInfos.putAll(calendarInfos);
        invalidate();
    }

    public void setTheme(IDayTheme theme) {
        this.theme = theme;
        // Relayout because the new theme's dateHeight sets the measured height.
        requestLayout();
        invalidate();
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setMonthLisener(IMonthLisener monthLisener) {
        this.monthLisener = monthLisener;
    }

    /**
     * 点击日期的回调
     */
    public interface IDateClick {
        void onClickOnDate(CalendarInfo calendarInfo);
    }

    /**
     * 月份改变的回调，用于刷新头部的年月
     */
    public interface IMonthLisener {
        void setTextMonth();
    }
}
