package com.belvovio.kegongchang.utils;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller put into ViewPager.mScroller (by reflection) so that every page change takes the same
 * fixed time.
 */
public class ViewPagerScroller extends Scroller {

    private static final int SCROLL_DURATION_MS = 500;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION_MS);
    }
}
