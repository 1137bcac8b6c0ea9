/*
 * Builds a vertical column holding one inflated row per adapter item, so every row exists at once
 * and the view takes its full height. setAdapter clears the old rows, inflates the adapter's
 * layout for each item, lets onBind fill it through a new NestFullViewHolder, and gives the row a
 * click handler that remembers its index. A click goes to whatever listener is set when it
 * happens, so the listener may be set before or after the adapter.
 */
package com.belvovio.kegongchang.customview.nestfulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Vertical list that lays out every row of its adapter at once, so it can sit inside a ScrollView
 * at its full height. setAdapter replaces the rows.
 */
public class NestFullListView extends LinearLayout {

    /**
     * Read on each click, not when rows are built; while it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public <T> void setAdapter(NestFullListViewAdapter<T> adapter) {
        // Without this, a second setAdapter would append its rows below the old ones.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<T> datas = adapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            // Inflated with this as parent so the row root's layout attributes apply, but not
            // attached yet; addView below attaches it after binding.
            View itemView = inflater.inflate(adapter.getLayoutId(), this, false);
            adapter.onBind(i, datas.get(i), new NestFullViewHolder(itemView));
            // Final copy of i for the listener; it equals the data index, e.g. the third row
            // reports 2.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(NestFullListView.this, v, position);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(NestFullListView parent, View view, int position);
    }
}
