package com.garrovia.unity.unitynet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.QuestionBean;

import java.util.List;

/**
 * FAQ questions: one question text per QuestionBean, in list order. Clicks are handled by the caller.
 */
public class NormalQuestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<QuestionBean> mList;
    private LayoutInflater mLayoutInflater;

    public NormalQuestionAdapter(Context context, List<QuestionBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The size is read from the list each time, so the caller's changes appear after
        // notifyDataSetChanged.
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
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = mLayoutInflater.inflate(R.layout.item_normal_question, null);
            holdView.text = (TextView) convertView.findViewById(R.id.normal_question_content);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.text.setText("" + mList.get(position).getContent());
        return convertView;
    }

    class HoldView {
        TextView text;
    }
}
