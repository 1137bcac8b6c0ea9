/*
 * Builds a vertical calendar from three full-width, wrap-content children stacked in order: an
 * inflated header holding year and month labels and two arrow TextViews, then a WeekView, then an
 * ADCircleMonthView. Arrow clicks arrive in onClick and are passed to the month view's onLeftClick
 * or onRightClick. The month view reports month changes through its IMonthLisener, which calls
 * initTvArrow to refresh the header text and arrow images. The remaining public methods forward
 * settings and data requests to the week or month view.
 */
package com.belvovio.kegongchang.customview.CalendarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.customview.CalendarView.component.ADCircleMonthView;
import com.belvovio.kegongchang.customview.CalendarView.component.MonthView;
import com.belvovio.kegongchang.customview.CalendarView.component.WeekView;
import com.belvovio.kegongchang.customview.CalendarView.theme.IDayTheme;
import com.belvovio.kegongchang.customview.CalendarView.theme.IWeekTheme;
import com.jiongbull.jlog.JLog;

/**
 * <pre>
 * @description: 日历布局类
 * </pre>
 */
public class ADCircleCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * 用于画 主页View与月份部分
     */
    private ADCircleMonthView circleMonthView;
    /**
     * 用于画 周部分View
     */
    private WeekView weekView;
    /**
     * 头部
     */
    private TextView tvLeft;
    private TextView tvRight;
    private TextView textViewYear;
    private TextView textViewMonth;

    public ADCircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root drops any layout params declared on the layout's root, so the
        // params passed to addView below decide its size.
        View view = layoutInflater.inflate(R.layout.display_grid_date, null);
        // Both children get a null AttributeSet, so no XML attributes reach them and they rely on
        // their own defaults.
        weekView = new WeekView(context, null);
        circleMonthView = new ADCircleMonthView(context, null);

        // The add order fixes the vertical order: header on top, week names next, day grid last.
        addView(view, params);
        addView(weekView, params);
        addView(circleMonthView, params);

        tvLeft = (TextView) view.findViewById(R.id.left);
        tvLeft.setOnClickListener(this);
        tvRight = (TextView) view.findViewById(R.id.right);
        tvRight.setOnClickListener(this);
        textViewYear = (TextView) view.findViewById(R.id.year);
        textViewMonth = (TextView) view.findViewById(R.id.month);

        // The listener reads the month view's current selection each time it fires, so the header
        // always mirrors the month view rather than keeping its own copy.
        circleMonthView.setMonthLisener(new MonthView.IMonthLisener() {
            @Override
            public void setTextMonth() {
                initTvArrow(circleMonthView);
            }
        });
        circleMonthView.setSelectDate(circleMonthView.getSelYear(), circleMonthView.getSelMonth(), circleMonthView.getSelDay());
        // The header is filled once here directly, so the labels and arrows show the initial
        // selection before any month change is reported.
        initTvArrow(circleMonthView);
    }

    /*
     * 初始化左右箭头
     */
    public void initTvArrow(ADCircleMonthView circleMonthView) {
        textViewYear.setText(circleMonthView.getSelYear() + "年");
        textViewMonth.setText(circleMonthView.getSelMonth() + 1 + "月");
        JLog.d("initTvArrow>>getSelMonth>>" + circleMonthView.getSelMonth() + ",currMonth>>" + circleMonthView.currMonth);
        if (circleMonthView.getSelYear() - circleMonthView.currYear == -1 && circleMonthView.getSelMonth() == circleMonthView.currMonth) {
            tvLeft.setBackgroundResource(R.mipmap.prev_unable);
            JLog.d("initTvArrow>>tvLeftfalse>>");
        } else {
            tvLeft.setBackgroundResource(R.mipmap.prev_enable);
        }
        if (circleMonthView.getSelYear() - circleMonthView.currYear == 1 && circleMonthView.getSelMonth() == circleMonthView.currMonth) {
            tvRight.setBackgroundResource(R.mipmap.next_unable);
            JLog.d("initTvArrow>>tvRightfalse>>");
        } else {
            tvRight.setBackgroundResource(R.mipmap.next_enable);
        }
    }

    public void setDateClick(MonthView.IDateClick lisener) {
        circleMonthView.setDateClick(lisener);
    }

    /**
     * 获取对应月的日程安排
     *
     * @param year
     * @param month    月份是0-11
     * @param isUpdate true 强制更新本月的数据，false 仅在本月数据不全时更新
     */
    public void getCalendarOneMonth(int year, int month, boolean isUpdate) {
        circleMonthView.getCalendarOneMonth(year, month, isUpdate);
    }

    /**
     * Calls the month view's onClickItem, the same call the month view makes itself after schedule
     * data arrives.
     */
    public void reSetSelDay() {
        JLog.d("onClickItem1");
        circleMonthView.onClickItem();
    }

    /**
     * 设置周数组
     *
     * @param mweek
     */
    public void setWeekString(String[] mweek) {
        weekView.setWeekString(mweek);
    }

    /**
     * 设置颜色值
     *
     * @param theme
     */
    public void setDayTheme(IDayTheme theme) {
        circleMonthView.setTheme(theme);
    }

    /**
     * 设置周的颜色，样式等
     *
     * @param weekTheme
     */
    public void setWeekTheme(IWeekTheme weekTheme) {
        weekView.setWeekTheme(weekTheme);
    }

    @Override
    public void onClick(View v) {
        // Only tvLeft and tvRight register this listener, so any id other than R.id.left is
        // treated as the right arrow.
        if (v.getId() == R.id.left) {
            circleMonthView.onLeftClick();
        } else {
            circleMonthView.onRightClick();
        }
    }
}
