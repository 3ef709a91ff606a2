/*
 * Shows MenDian records in a list view as rows holding only a name. When no view is recycled,
 * getView inflates list_mendian and keeps the name TextView in a holder stored as the view's tag.
 * It then rewrites the text for the requested position.
 */
package com.garrovia.unity.unitynet.ld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.ld.activity.gerenzhongxin.bean.MenDian;

import java.util.List;

public class MenDianAdapter extends BaseAdapter {
    private List<MenDian> mList;
    private LayoutInflater mInflater;
    private int itemCount;
    private Context context;


    /**
     * The list is kept by reference, and a null list throws at list.size().
     */
    public MenDianAdapter(Context context, List<MenDian> list) {
        super();
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        itemCount = list.size();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HLCHViewHolder viewHolder = new HLCHViewHolder();
        if (convertView == null) {
            // No parent is passed to inflate, so the row root's layout params are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.list_mendian, null);
            viewHolder.mendian_name = (TextView) convertView.findViewById(R.id.mendian_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HLCHViewHolder) convertView.getTag();
        }
        // Concatenation turns the name into text, so a null name is shown as the word null.
        viewHolder.mendian_name.setText("" + mList.get(position).getName());

        return convertView;
    }

    private class HLCHViewHolder {
        private TextView mendian_name;

    }
}
