/*
 * Makes a SlidingMenu the activity's window content and routes every setContentView form into its
 * sliding content part. The layout id and single-view forms both end in the two-argument form,
 * which swaps the content view and puts the menu into the window only while it has no parent yet.
 * onCreate must run before any of these methods, since they all use the menu it creates.
 */
package com.belvovio.kegongchang.customview.slidingmenu.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belvovio.kegongchang.base.BaseFragmentActivity2;
import com.belvovio.kegongchang.customview.slidingmenu.SlidingMenu;

/**
 * FragmentActivity with a SlidingMenu as its window content: setContentView puts the layout into
 * the sliding (above) part, setBehindContentView the menu. Views of both are found with
 * findViewById.
 */
public class SlidingFragmentActivity extends BaseFragmentActivity2 {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout params are not kept;
        // setContent gives it full size.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        slidingMenu.setContent(view);
        // Later calls find the menu already attached and only swap the content view.
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置菜单的布局
     */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * 打开或关闭菜单
     */
    public void toggle() {
        slidingMenu.toggle();
    }
}
