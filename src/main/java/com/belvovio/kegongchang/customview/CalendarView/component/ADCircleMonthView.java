/*
 * Draws a month grid of horizontal lines, a ring around the selected day, a filled circle on
 * today, and day numbers that are grey for cells from the neighbouring months. It also draws up to
 * four coloured dots per day from schedule data. That data is fetched one month at a time through
 * ScheduleListUtils and stored with setCalendarInfos, keyed as "year-month-day" with a one-based
 * month and no zero padding. initData requests the selected month and both neighbours. Left and
 * right navigation let the base class move the selection first, then call initData for the new
 * month. Fetched results are applied on the UI thread, followed by onClickItem.
 */
package com.belvovio.kegongchang.customview.CalendarView.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.CalendarView.entity.CalendarInfo;
import com.belvovio.kegongchang.customview.CalendarView.theme.ADCircleDayTheme;
import com.belvovio.kegongchang.customview.CalendarView.utils.DateUtils;
import com.belvovio.kegongchang.utils.ProgressDialogUtils;
import com.belvovio.kegongchang.utils.ScheduleListUtils;
import com.jiongbull.jlog.JLog;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;

public class ADCircleMonthView extends MonthView {
    /**
     * Used for the progress dialog and for runOnUiThread. Fetched data is applied only when this
     * is an Activity.
     */
    Context context;

    public ADCircleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData(currYear, currMonth);
    }

    /**
     * 初始化数据
     *
     * @param currYear
     * @param currMonth
     */
    @Override
    public void initData(int currYear, int currMonth) {
        // Walks month indexes from one before to one after, wrapping across years. With currMonth
        // 0 it requests (Y-1, 11), (Y, 0) and (Y, 1). With currMonth 11 it requests (Y, 10), (Y,
        // 11) and (Y+1, 0).
        for (int i = currMonth - 1; i <= currMonth + 1; i++) {
            if (i < 0) {
                //加载上一年的最后一个月
                getCalendarOneMonth(currYear - 1, 11, false);
            } else if (i > 11) {
                //加载下一年的第一个月
                getCalendarOneMonth(currYear + 1, 0, false);
            } else {
                getCalendarOneMonth(currYear, i, false);
            }
        }
    }

    /**
     * 获取对应月的日程安排
     *
     * @param year
     * @param month
     * @param isUpdate true 强制更新本月的数据，false 仅在本月数据不全时更新
     */
    public void getCalendarOneMonth(int year, int month, boolean isUpdate) {
        // Unless forced, every day of the month is checked for a cached entry. For month index 2,
        // day index 4, the key is "Y-3-5". The first missing key forces a fetch, so a fully cached
        // month makes no request.
        if (!isUpdate) {
            for (int i = 0; i < DateUtils.getMonthDays(year, month); i++) {
                if (!calendarInfos.containsKey(year + "-" + (month + 1) + "-" + (i + 1))) {
                    //本月数据不全，需要更新
                    isUpdate = true;
                    break;
                }
            }
        }
        if (isUpdate) {
            getCalendarOneMonth(year, month);
        }
    }

    /**
     * 获取对应月的日程安排
     *
     * @param year
     * @param month
     */
    public void getCalendarOneMonth(final int year, final int month) {
        // The dialog shown here is closed inside the success runnable.
        ProgressDialogUtils.showProgressDialog(context, getResources().getString(R.string.loading));
        JLog.e("获取日程信息url1111>>>" + month);
        // The request spans the first to the last day of the month in one-based form. Month index
        // 1 asks for "Y-2-1" through "Y-2-" plus the day count that getMonthDays returns.
        ScheduleListUtils.getSchedulelist(context, year + "-" + (month + 1) + "-1", year + "-" + (month + 1) + "-" + DateUtils.getMonthDays(year, month), new ScheduleListUtils.CallBack<HashMap<String, CalendarInfo>>() {
            @Override
            public void onSuccess(final HashMap<String, CalendarInfo> calendarInfoHashMap) {
                // The view state is updated through runOnUiThread instead of directly in the
                // callback. With a non-Activity context the result is dropped and the dialog stays
                // open.
                if (ADCircleMonthView.this.context != null && ADCircleMonthView.this.context instanceof Activity) {
                    ((Activity) ADCircleMonthView.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新日程数据
                            ProgressDialogUtils.closeProgressDialog();
                            // The new data is stored before onClickItem runs, so that call works
                            // with the fetched month.
                            setCalendarInfos(calendarInfoHashMap);
                            onClickItem();
                            JLog.d("onClickItem2");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Context context, HttpException error, String info) {
                // Failure is left to the default CallBack handling.
                super.onFailure(context, error, info);
            }
        });
    }

    @Override
    protected void setRightDate() {
        // The base class moves the selection first, so initData reads the new selYear and selMonth
        // and loads that month and its neighbours.
        super.setRightDate();
        initData(selYear, selMonth);
    }

    @Override
    protected void setLeftDate() {
        // Same order as setRightDate: move the selection, then load around it.
        super.setLeftDate();
        initData(selYear, selMonth);
    }

    // 这个方法是作用是画横线。
    @Override
    protected void drawLines(Canvas canvas, int rowCount) {
        float startX = 0;
        float stopX = getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(theme.colorLine());

        // Draws one full-width line under each row at y = rowSize * i, with none at the top edge.
        // With rowCount 6 and rowSize 50, the lines sit at y 50, 100 and so on up to 300.
        for (int i = 1; i <= rowCount; i++) {
            float startY = rowSize * i;
            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(stopX, startY);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    @Override
    protected void drawBG(Canvas canvas, int column, int row, int year, int month, int day) {
        // The cell box is inset by 1 pixel on each side, so the centre stays at the cell's middle.
        // With columnSize 100 and column 2, the box runs from 201 to 299 and the centre is 250.
        // The radius is 10 * density.
        float startRecX = columnSize * column + 1;
        float startRecY = (rowSize) * row + 1;
        float endRecX = columnSize + startRecX - 2;
        float endRecY = rowSize + startRecY - 2;
        float centreX = (startRecX + endRecX) / 2;
        float centreY = (startRecY + endRecY) / 2;
        float radius = 10 * density;
        // The selected day gets a stroked ring in the theme's colorSelectBG.
        if (day == getSelDay() && month == getSelMonth() && year == getSelYear()) { //选择的日期 并且是当月的
            paint.setColor(theme.colorSelectBG());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centreX, centreY, radius, paint);
        }
        // Today is filled only when the current month is the selected month and the cell belongs
        // to that month, so padding cells from neighbouring months never get it. It is drawn after
        // the ring, so when today is also selected the fill paints over the ring's inside.
        if (day == currDay && currMonth == getSelMonth() && currYear == getSelYear() && month == getSelMonth() && year == getSelYear()) {   //当天  颜色区分

            radius = (float) (9.8 * density);
            paint.setColor(Color.parseColor("#2ea2ff"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centreX, centreY, radius, paint);
        }
        JLog.d(">>>>>>>>>>>>>>>>>>drawBGradius>>>" + radius);
    }

    /**
     * 画 课程安排/学习计划/通知/考试 코스 표/학습 계획/통지/시험
     *
     * @param canvas
     * @param column
     * @param row
     * @param year
     * @param month
     * @param day
     */
    @Override
    protected void drawDecor(Canvas canvas, int column, int row, int year, int month, int day) {

        if (calendarInfos != null && calendarInfos.size() > 0) {
            CalendarInfo calendarInfo = calendarInfos.get(year + "-" + (month + 1) + "-" + day);

            // The entry's own day, year and one-based month are rechecked against the cell. Each
            // flag draws its dot independently, so one day can show all four.
            if (calendarInfo != null && calendarInfo.day == day && calendarInfo.year == year && calendarInfo.month == (month + 1)) {
                if (calendarInfo.isHasCourseTable()) {
                    drawCourseTable(canvas, column, row);
                }
                if (calendarInfo.isHasExam()) {
                    drawExam(canvas, column, row);
                }
                if (calendarInfo.isHasNotice()) {
                    drawNotice(canvas, column, row);
                }
                if (calendarInfo.isHasStudyPlan()) {
                    drawStudyPlan(canvas, column, row);
                }
            }
        }
    }

    /**
     * 画 学习计划 학습 계획
     *
     * @param canvas
     * @param column
     * @param row
     */
    public void drawStudyPlan(Canvas canvas, int column, int row) {
        paint.setColor(Color.parseColor("#04be3c"));
        paint.setStyle(Paint.Style.FILL);
        float radius;
        float centreX;
        float centreY;
        // All four dots sit at 85% of the row height with a 2.5 * density radius. They are told
        // apart by x position: study plan at 0.2, exam at 0.4, course table at 0.6 and notice at
        // 0.85 of the column. For column 0 with columnSize 100, that is x 20, 40, 60 and 85.
        centreX = (float) (columnSize * column + columnSize * 0.2);
        centreY = (float) (rowSize * row + rowSize * 0.85);
        radius = (float) (2.5 * density);
        JLog.d(">>>>>>>>>>>>>>>>>>radius>>>" + radius);
        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    /**
     * 画 考试安排 시험 스케줄
     *
     * @param canvas
     * @param column
     * @param row
     */
    public void drawExam(Canvas canvas, int column, int row) {
        paint.setColor(Color.parseColor("#ff0006"));
        paint.setStyle(Paint.Style.FILL);
        float radius;
        float centreX;
        float centreY;
        centreX = (float) (columnSize * column + columnSize * 0.4);
        centreY = (float) (rowSize * row + rowSize * 0.85);
        radius = (float) (2.5 * density);
        JLog.d(">>>>>>>>>>>>>>>>>>radius>>>" + radius);
        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    /**
     * 画 画课程安排 커리큘럼 일정
     *
     * @param canvas
     * @param column
     * @param row
     */
    public void drawCourseTable(Canvas canvas, int column, int row) {
        paint.setColor(Color.parseColor("#ffc000"));
        paint.setStyle(Paint.Style.FILL);
        float radius;
        float centreX;
        float centreY;
        centreX = (float) (columnSize * column + columnSize * 0.6);
        centreY = (float) (rowSize * row + rowSize * 0.85);
        radius = (float) (2.5 * density);

        JLog.d(">>>>>>>>>>>>>>>>>>radius>>>" + radius);
        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    /**
     * 画 通知的圆点
     *
     * @param canvas
     * @param column
     * @param row
     */
    public void drawNotice(Canvas canvas, int column, int row) {
        paint.setColor(Color.parseColor("#0099ff"));
        paint.setStyle(Paint.Style.FILL);
        float radius;
        float centreX;
        float centreY;
        centreX = (float) (columnSize * column + columnSize * 0.85);
        centreY = (float) (rowSize * row + rowSize * 0.85);
        radius = (float) (2.5 * density);
        JLog.d(">>>>>>>>>>>>>>>>>>radius>>>" + radius);
        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    /**
     * 画休息日
     *
     * @param canvas
     * @param column
     * @param row
     */
    @Override
    protected void drawRest(Canvas canvas, int column, int row, int year, int month, int day) {
        // 这个方法是画休息日的地方  这里没用到
    }

    /**
     * 画字 文字颜色区分灰色和黑色
     *
     * @param canvas
     * @param column
     * @param row
     */
    @Override
    protected void drawText(Canvas canvas, int column, int row, int year, int month, int day) {
        paint.setTextSize(theme.sizeDay() * density);
        // x centres the measured text width in the cell. y places the text's vertical middle on
        // the row centre. Because ascent is negative, with rowSize 100, row 0, ascent -30 and
        // descent 8, the baseline is 50 - (-22)/2 = 61.
        float startX = columnSize * column + (columnSize - paint.measureText("" + day)) / 2;
        float startY = rowSize * row + rowSize / 2 - (paint.ascent() + paint.descent()) / 2;
        paint.setStyle(Paint.Style.STROKE);
        // The previous month is matched either by index - 1 or by the wrap case of December
        // against January, because selMonth 0 minus 1 gives -1 and never matches. The next-month
        // test covers January after December the same way. Only the selected month uses the
        // theme's weekday colour.
        if (month == getSelMonth() - 1 || ((month == 11) && (getSelMonth() == 0))) {
            paint.setColor(Color.parseColor("#B3B3B3"));
            canvas.drawText("" + day, startX, startY, paint);
        } else if (month == getSelMonth() + 1 || ((month == 0) && (getSelMonth() == 11))) {
            paint.setColor(Color.parseColor("#B3B3B3"));
            canvas.drawText("" + day, startX, startY, paint);
        } else {
            paint.setColor(theme.colorWeekday());
            canvas.drawText("" + day, startX, startY, paint);
        }
    }

    @Override
    protected void createTheme() {
        // Supplies the theme that the drawing methods read for line, selection, weekday colours
        // and day text size.
        theme = new ADCircleDayTheme();
    }
}
