package com.belvovio.kegongchang.customview.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Container around a scrollable view T that adds pull-to-refresh: pulling down while T is at its
 * start shows a header ("下拉刷新" / "松开刷新" / "正在刷新"); in Mode.BOTH pulling up while T is at its
 * end shows a footer the same way. Releasing past the threshold calls the refresh listener and
 * keeps the indicator until onRefreshComplete(). Child views given in a layout go into T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * 只能下拉刷新
         */
        PULL_FROM_START,
        /**
         * 下拉刷新和上拉加载
         */
        BOTH
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The indicator moves half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView headerView;
    private TextView footerView;

    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pullingFromStart;
    private boolean beingDragged;
    private float initialX, initialY;
    private int touchSlop;
    private int refreshHeight;
    private int basePaddingBottom;
    private CharSequence lastUpdatedLabel;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        basePaddingBottom = getPaddingBottom();

        mRefreshableView = createRefreshableView(context);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Creates the scrollable view this container wraps.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * True when T shows its very start, so a pull down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when T shows its very end, so a pull up may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    private TextView createIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.parseColor("#999999"));
        return tv;
    }

    /**
     * Layout children go into the refreshable view (only a ViewGroup T can take them).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * 设置头部显示的最后更新时间
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateIndicatorText();
    }

    /**
     * 刷新完成，收起头部或底部
     */
    public void onRefreshComplete() {
        state = State.RESET;
        setPullDistance(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (beingDragged) {
                    float delta = ev.getY() - initialY;
                    int distance = (int) (Math.max(0, pullingFromStart ? delta : -delta) / FRICTION);
                    state = distance >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    setPullDistance(distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Starts a drag once the finger moved mostly vertically past the touch slop, towards a pull
     * the mode allows while T is at that end.
     */
    private void checkStartDrag(MotionEvent ev) {
        if (beingDragged) {
            return;
        }
        float dy = ev.getY() - initialY;
        float dx = ev.getX() - initialX;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && isReadyForPullStart()) {
                beingDragged = true;
                pullingFromStart = true;
                initialY = ev.getY();
            } else if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                beingDragged = true;
                pullingFromStart = false;
                initialY = ev.getY();
            }
        }
    }

    private void startRefreshing() {
        state = State.REFRESHING;
        setPullDistance(refreshHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (pullingFromStart) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /**
     * Shows the indicator of the current pull this tall (0 hides both). The header grows and
     * pushes T down; the footer grows below T while this container scrolls up by the same amount,
     * so the end of T stays in view above it.
     */
    private void setPullDistance(int distance) {
        int headerHeight = pullingFromStart ? distance : 0;
        int footerHeight = pullingFromStart ? 0 : distance;
        ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
        headerParams.height = headerHeight;
        headerView.setLayoutParams(headerParams);
        ViewGroup.LayoutParams footerParams = footerView.getLayoutParams();
        footerParams.height = footerHeight;
        footerView.setLayoutParams(footerParams);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), basePaddingBottom - footerHeight);
        scrollTo(0, footerHeight);
        updateIndicatorText();
    }

    private void updateIndicatorText() {
        String header;
        String footer;
        switch (state) {
            case RELEASE_TO_REFRESH:
                header = "松开刷新";
                footer = "松开加载";
                break;
            case REFRESHING:
                header = "正在刷新";
                footer = "正在加载";
                break;
            default:
                header = "下拉刷新";
                footer = "上拉加载";
                break;
        }
        if (lastUpdatedLabel != null) {
            header = header + "\n最后更新：" + lastUpdatedLabel;
        }
        headerView.setText(header);
        footerView.setText(footer);
    }

    /**
     * 刷新回调，下拉和上拉都调用 onRefresh
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 分别回调下拉刷新和上拉加载
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
