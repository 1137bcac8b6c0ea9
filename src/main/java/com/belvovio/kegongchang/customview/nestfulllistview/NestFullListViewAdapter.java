package com.belvovio.kegongchang.customview.nestfulllistview;

import java.util.List;

/**
 * Adapter of a NestFullListView: one row of layout layoutId per item, filled by onBind.
 */
public abstract class NestFullListViewAdapter<T> {

    private int layoutId;
    private List<T> datas;

    public NestFullListViewAdapter(int layoutId, List<T> datas) {
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);
}
