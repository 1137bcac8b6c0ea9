package com.belvovio.kegongchang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a data list with one view holder per row: subclasses inflate the row, find
 * its views once into a holder (kept in the row's tag) and fill it for each item.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class BaseListViewAdapter<T, VH> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;

    public BaseListViewAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected abstract View inflateConvertView(Context context);

    protected abstract VH genViewHolder(View convertView);

    protected abstract void setContentFromData(int position, VH viewHolder, T data);

    /**
     * Replaces the data; the caller refreshes the list with notifyDataSetChanged.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        if (convertView == null) {
            convertView = inflateConvertView(context);
            viewHolder = genViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VH) convertView.getTag();
        }
        setContentFromData(position, viewHolder, getItem(position));
        return convertView;
    }
}
