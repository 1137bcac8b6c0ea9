/*
 * Wraps one row view and caches child lookups by id, so repeated setText calls on the same id
 * search the row only once.
 */
package com.belvovio.kegongchang.customview.nestfulllistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row of a NestFullListView and finds its child views by id.
 */
public class NestFullViewHolder {

    private SparseArray<View> views = new SparseArray<View>();
    private View convertView;

    public NestFullViewHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        // A null entry, including one stored after findViewById found nothing, reads back as null
        // and is looked up again.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type decides V, so an id that is not a TextView fails at the
        // assignment in setText with a ClassCastException.
        return (V) view;
    }

    public NestFullViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
