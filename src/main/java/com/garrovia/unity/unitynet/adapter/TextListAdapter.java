package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One text per item, in list order, in the given row layout. The caller's list is kept by reference, so its
 * changes appear after notifyDataSetChanged; clicks are handled by the caller.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private LayoutInflater mLayoutInflater;
    private int layout;
    private int textId;

    public TextListAdapter(Context context, List<T> list, int layout, int textId) {
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.textId = textId;
    }

    /** The text shown for an item. */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(layout, null);
            convertView.setTag(convertView.findViewById(textId));
        }
        ((TextView) convertView.getTag()).setText(text(mList.get(position)));
        return convertView;
    }
}
