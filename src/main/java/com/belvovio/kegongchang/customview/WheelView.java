/*
 * Builds one TextView per row inside a vertical LinearLayout and scrolls that layout as a
 * ScrollView. setItems, setOffset and setItemPadding all go through rebuild, which pads the data
 * with blank rows and resets the scroll. onMeasure then takes the first row's height as
 * itemHeight, which snapping, colouring, line drawing and delayed scrolls all depend on. After the
 * finger lifts, scrollerTask polls until scrolling stops, snaps to a row and fires onSelected.
 * onScrollChanged recolours the rows on every scroll step, and dispatchDraw draws the two lines
 * around the selection band.
 */
package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Vertical picker: shows displayItemCount rows, with offset blank rows above the first and below
 * the last item, and snaps to whole rows when a scroll ends. The row offset rows below the top is
 * the selection; it is reported by onSelected(index, item) where index counts the blank rows too
 * (so with offset 1 the first item is index 1). A tap on a row reports onItemClick(position, item)
 * with the 0-based item position. Rows can be given a "selected" background by position.
 */
public class WheelView extends ScrollView {

    /**
     * 产品状态 6 表示正常使用中，其他状态（未激活、过期等）的条目显示为灰色
     */
    private static final int STATUS_NORMAL = 6;

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    /**
     * Grey marks items whose status is not STATUS_NORMAL. Blue marks the row in the selection band
     * and any row given a background.
     */
    private static final int COLOR_TEXT_UNUSABLE = Color.parseColor("#bbbbbb");
    private static final int COLOR_TEXT_SELECTED = Color.parseColor("#2ea2ff");
    private static final int COLOR_BG_SELECTED = Color.parseColor("#f0f0f0");
    private static final int COLOR_PARTING_LINE = Color.parseColor("#cccccc");

    private LinearLayout views;
    /**
     * The items as given, and the same with offset blank entries at both ends (one per row).
     */
    private List<String> data = new ArrayList<String>();
    private List<String> items = new ArrayList<String>();
    private List<Integer> statuses;
    /**
     * This is the number of blank rows at each end, and also how many rows below the top the
     * selection band sits. setOffset keeps displayItemCount at 2*offset+1.
     */
    private int offset = 1;
    private int displayItemCount = 3;
    /**
     * The value is in dp and is applied on all four sides of each row, so it decides itemHeight
     * through the row's measured height.
     */
    private float itemPadding = 15;
    private boolean hasPartingLine = true;
    /**
     * Holds 0-based item positions, with blank rows excluded. Every rebuild clears it.
     */
    private Set<Integer> selectedBackgrounds = new HashSet<Integer>();

    /**
     * A row index that counts the leading blank rows, so the first item is at offset; this is the
     * value onSelected reports.
     */
    private int selectedIndex = 1;
    private int itemHeight;
    /**
     * The item position to scroll to at the next layout, when itemHeight is known; -1 means there
     * is none.
     */
    private int pendingScrollPosition = -1;
    /**
     * The scroll position at scrollerTask's previous check, used to tell when a fling has stopped.
     */
    private int lastScrollY;

    private Paint linePaint = new Paint();
    private OnWheelViewListener onWheelViewListener;
    private OnItemClickListener onItemClickListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(COLOR_PARTING_LINE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Checks every 50 ms whether the scroll has stopped, then snaps to the nearest row and reports
     * the selection.
     */
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (lastScrollY != newY) {
                lastScrollY = newY;
                postDelayed(this, 50);
                return;
            }
            // Before the first measure there is no row height to snap to, so no selection is
            // reported.
            if (itemHeight == 0) {
                return;
            }
            // Example with itemHeight 100 and offset 1: newY 250 leaves remainder 50, which is not
            // above 50, so the wheel scrolls back to 200 and selects index 3. newY 260 scrolls on
            // to 300 and selects index 4.
            int remainder = newY % itemHeight;
            int divided = newY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, newY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
            } else {
                smoothScrollTo(0, newY - remainder);
                selectedIndex = divided + offset;
            }
            // The selection is reported at once, before smoothScrollTo finishes.
            onSelectedCallBack();
        }
    };

    public void setItems(List<String> list) {
        setItems(list, null);
    }

    /**
     * @param list     条目文字，null 表示没有条目
     * @param statuses 与条目一一对应的产品状态，可为 null
     */
    public void setItems(List<String> list, List<Integer> statuses) {
        this.statuses = statuses;
        // A new list is filled, so later changes to the caller's list do not reach the rows.
        data = new ArrayList<String>();
        if (list != null) {
            data.addAll(list);
        }
        rebuild();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // This keeps the band centred; offset 2 shows 5 rows, two above and two below the
        // selection.
        this.displayItemCount = offset * 2 + 1;
        rebuild();
    }

    public void setDisplayItemCount(int displayItemCount) {
        this.displayItemCount = displayItemCount;
        // Only a relayout is requested, because onMeasure uses this count only when the height is
        // not exact. A later setOffset overwrites it.
        requestLayout();
    }

    /**
     * @param itemPadding 条目四周的留白，单位 dp
     */
    public void setItemPadding(float itemPadding) {
        this.itemPadding = itemPadding;
        rebuild();
    }

    public void setHasPartingLine(boolean hasPartingLine) {
        this.hasPartingLine = hasPartingLine;
        invalidate();
    }

    /**
     * Rebuilds the rows: offset blank rows, the items, offset blank rows. The wheel goes back to
     * the first item and row backgrounds are cleared.
     */
    private void rebuild() {
        items = new ArrayList<String>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(data);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        selectedBackgrounds.clear();
        for (int i = 0; i < items.size(); i++) {
            views.addView(createView(i));
        }
        selectedIndex = offset;
        // Scrolling to the top puts the first item in the band, which matches selectedIndex =
        // offset.
        scrollTo(0, 0);
        refreshItemView(0);
        requestLayout();
    }

    private TextView createView(final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setText(items.get(index));
        int padding = (int) (itemPadding * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only real items get a click listener, and the position they report subtracts offset to
        // be 0-based.
        if (index >= offset && index < items.size() - offset) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index - offset, items.get(index));
                    }
                }
            });
        }
        return tv;
    }

    /**
     * Colours the rows: the row in the selection band (only when offset > 0) and rows with the
     * selected background in blue, items whose status is not in use in grey.
     */
    private void refreshItemView(int scrollY) {
        int position = offset;
        if (itemHeight > 0) {
            // This uses the same rounding as scrollerTask: more than half a row past a boundary
            // counts as the next row, so the highlight moves halfway through a step.
            position = scrollY / itemHeight + offset;
            if (scrollY % itemHeight > itemHeight / 2) {
                position++;
            }
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            int itemPosition = i - offset;
            boolean selectedBg = selectedBackgrounds.contains(itemPosition);
            tv.setBackgroundColor(selectedBg ? COLOR_BG_SELECTED : Color.TRANSPARENT);
            // Blue wins over grey, so a row in the band or with a background stays blue even when
            // its status is not normal. With offset 0, no row is highlighted by position.
            if (selectedBg || (offset > 0 && i == position)) {
                tv.setTextColor(COLOR_TEXT_SELECTED);
            } else if (statuses != null && itemPosition >= 0 && itemPosition < statuses.size()
                    && statuses.get(itemPosition) != null && statuses.get(itemPosition) != STATUS_NORMAL) {
                tv.setTextColor(COLOR_TEXT_UNUSABLE);
            } else {
                tv.setTextColor(COLOR_TEXT);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (views.getChildCount() > 0) {
            // Every row has the same text size, padding and single-line setting, so the first
            // row's height is used for all rows.
            itemHeight = views.getChildAt(0).getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height the view shows exactly displayItemCount rows; 3 rows of 48
            // px give 144 px.
            setMeasuredDimension(getMeasuredWidth(), itemHeight * displayItemCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScrollPosition >= 0) {
            // This waits for layout, because before it itemHeight may be 0 and the content may be
            // too short to scroll.
            scrollTo(0, pendingScrollPosition * itemHeight);
            pendingScrollPosition = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling keeps scrolling after ACTION_UP, so the final position comes from polling in
            // scrollerTask.
            lastScrollY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasPartingLine && itemHeight > 0) {
            // Lines are drawn in content coordinates, so adding getScrollY keeps them fixed on
            // screen, offset rows below the top.
            float top = getScrollY() + offset * itemHeight;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    private void onSelectedCallBack() {
        // Indices outside the real items, such as a setSeletion position past the end, are not
        // reported.
        if (onWheelViewListener != null && selectedIndex >= offset && selectedIndex < items.size() - offset) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 选中第 position 个条目（从 0 开始），滚动到它并回调 onSelected
     */
    public void setSeletion(int position) {
        // selectedIndex and the callback change at once, while the scroll waits for onLayout
        // through pendingScrollPosition.
        selectedIndex = position + offset;
        pendingScrollPosition = position;
        requestLayout();
        onSelectedCallBack();
    }

    /**
     * 给第 position 个条目设置选中背景
     */
    public void setSelectedBackground(int position) {
        selectedBackgrounds.add(position);
        refreshItemView(getScrollY());
    }

    /**
     * 去掉第 position 个条目的选中背景
     */
    public void setNoSelectBackground(int position) {
        selectedBackgrounds.remove(position);
        refreshItemView(getScrollY());
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}
