package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager holding one exam question per page. The answer screens replace its scroller
 * (ViewPager.mScroller) by reflection to slow the page switch.
 */
public class VoteSubmitViewPager extends ViewPager {

    public VoteSubmitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
