package com.belvovio.kegongchang.customview;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is as tall as all its expanded rows, for nesting in another list row.
 */
public class WrapContentExpandListView extends ExpandableListView {

    public WrapContentExpandListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
