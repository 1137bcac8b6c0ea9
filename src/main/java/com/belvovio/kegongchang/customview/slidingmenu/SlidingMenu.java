package com.belvovio.kegongchang.customview.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Side menu container: the "behind" view (the menu) lies under the "above" view (the content),
 * which slides right to uncover it, by a drag or by toggle(). The menu is as wide as this view
 * minus the behind offset. While it slides, the menu moves at behindScrollScale of the content's
 * speed and is shaded by fadeDegree, and the canvas transformers may scale either view.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * 菜单在左侧
     */
    public static final int LEFT = 0;

    /**
     * 在内容的任何位置都可以拖出菜单
     */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final Scroller scroller;

    private int touchModeAbove;
    private int behindOffset;
    private float fadeDegree;
    private float behindScrollScale;
    private boolean slidingEnabled = true;
    private CanvasTransformer behindCanvasTransformer;
    private CanvasTransformer aboveCanvasTransformer;
    private OnOpenedListener onOpenedListener;

    /**
     * How far the content is moved right, 0 (closed) to the menu width (open).
     */
    private int openOffset;
    private boolean menuShowing;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float initialX, initialY, lastX;
    private boolean beingDragged;
    private final Paint fadePaint = new Paint();

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        fadePaint.setColor(Color.BLACK);
    }

    /**
     * 设置菜单视图
     */
    public void setMenu(View view) {
        behindView.removeAllViews();
        behindView.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置内容视图
     */
    public void setContent(View view) {
        aboveView.removeAllViews();
        aboveView.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only a menu on the left is supported.
     */
    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("SlidingMenu supports only LEFT");
        }
    }

    /**
     * TOUCHMODE_FULLSCREEN lets a drag anywhere on the content open the menu; otherwise the
     * content can only be dragged while the menu is open.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    /**
     * Width of the content strip that stays visible when the menu is open, from a dimen resource.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * How dark the menu is while closed, 0 (no shade) to 1 (black); the shade fades as it opens.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * How fast the menu moves compared with the content, 0 (still) to 1 (together).
     */
    public void setBehindScrollScale(float behindScrollScale) {
        this.behindScrollScale = behindScrollScale;
        applyOffset();
    }

    /**
     * Image shown behind both views, where the transformers leave room.
     */
    public void setBackgroundImage(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindCanvasTransformer = transformer;
    }

    public void setAboveCanvasTransformer(CanvasTransformer transformer) {
        aboveCanvasTransformer = transformer;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    /**
     * false stops dragging (toggle() still works).
     */
    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /**
     * 打开或关闭菜单（带动画）
     */
    public void toggle() {
        smoothSlideTo(menuShowing ? 0 : getMenuWidth());
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private float getPercentOpen() {
        int menuWidth = getMenuWidth();
        return menuWidth == 0 ? 0 : openOffset / (float) menuWidth;
    }

    private void smoothSlideTo(int target) {
        menuShowing = target > 0;
        scroller.abortAnimation();
        scroller.startScroll(openOffset, 0, target - openOffset, 0, ANIMATION_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            setOpenOffset(scroller.getCurrX());
            if (scroller.isFinished()) {
                onSlideFinished();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void onSlideFinished() {
        if (menuShowing && onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void setOpenOffset(int offset) {
        openOffset = Math.max(0, Math.min(offset, getMenuWidth()));
        applyOffset();
        invalidate();
    }

    private void applyOffset() {
        aboveView.setTranslationX(openOffset);
        behindView.setTranslationX(-(getMenuWidth() - openOffset) * behindScrollScale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        behindView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
        aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        behindView.layout(0, 0, behindView.getMeasuredWidth(), behindView.getMeasuredHeight());
        aboveView.layout(0, 0, aboveView.getMeasuredWidth(), aboveView.getMeasuredHeight());
        // Keeps an open menu open across size changes.
        if (scroller.isFinished() && !beingDragged) {
            openOffset = menuShowing ? getMenuWidth() : 0;
        }
        applyOffset();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CanvasTransformer transformer = child == behindView ? behindCanvasTransformer : aboveCanvasTransformer;
        boolean result;
        if (transformer != null) {
            canvas.save();
            transformer.transformCanvas(canvas, getPercentOpen());
            result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        if (child == behindView && fadeDegree > 0) {
            fadePaint.setAlpha((int) (fadeDegree * 255 * (1 - getPercentOpen())));
            canvas.drawRect(0, 0, openOffset, getHeight(), fadePaint);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                // A touch on the uncovered content of an open menu closes it instead of reaching
                // the content.
                return menuShowing && ev.getX() >= openOffset;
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

    private void checkStartDrag(MotionEvent ev) {
        if (beingDragged) {
            return;
        }
        float dx = ev.getX() - initialX;
        float dy = ev.getY() - initialY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            boolean canOpen = !menuShowing && dx > 0 && touchModeAbove == TOUCHMODE_FULLSCREEN;
            boolean canClose = menuShowing && dx < 0;
            if (canOpen || canClose) {
                beingDragged = true;
                lastX = ev.getX();
                scroller.abortAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = ev.getX();
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (beingDragged) {
                    setOpenOffset(openOffset + (int) (ev.getX() - lastX));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = getPercentOpen() > 0.5f;
                    }
                    smoothSlideTo(open ? getMenuWidth() : 0);
                } else if (menuShowing && ev.getX() >= openOffset) {
                    smoothSlideTo(0);
                }
                beingDragged = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return true;
    }

    /**
     * Changes the canvas a view is drawn on while the menu slides.
     */
    public interface CanvasTransformer {
        /**
         * @param percentOpen 0 closed ... 1 fully open
         */
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /**
     * Called when the menu has finished opening.
     */
    public interface OnOpenedListener {
        void onOpened();
    }
}
