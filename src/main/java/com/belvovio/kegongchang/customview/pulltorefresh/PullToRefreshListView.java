/*
 * Gives PullToRefreshBase a ListView and tells it when the list shows its top or bottom edge,
 * judging from the children on screen. Both checks return true for a missing or empty adapter, so
 * an empty list can be pulled either way.
 */
package com.belvovio.kegongchang.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The list always has exactly one (empty, not clickable) header row, so
 * its adapter is a HeaderViewListAdapter and item click positions are the data index + 1, as the
 * callers expect.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        View headerRow = new View(context);
        // Zero height keeps the header row invisible while it still shifts every adapter position
        // by one.
        headerRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // No data object and not selectable, so the row takes no clicks or selection.
        list.addHeaderView(headerRow, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = list.getChildAt(0);
        // The first row's top must be at or below the top padding; with padding 0, a row scrolled
        // to top -5 blocks the pull.
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // getCount includes the header row, e.g. 10 data items give count 11 and last position 10.
        int lastPosition = list.getCount() - 1;
        int lastVisible = list.getLastVisiblePosition();
        // getChildAt counts only visible children, so the position is shifted by the first visible
        // one, e.g. first 4 and last 10 give child 6.
        View last = list.getChildAt(lastVisible - list.getFirstVisiblePosition());
        return lastVisible == lastPosition && last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
