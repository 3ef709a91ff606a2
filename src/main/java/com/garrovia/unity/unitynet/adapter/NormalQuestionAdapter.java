/*
 * Each FAQ question becomes one row in the shared item_text layout. Its content goes into the
 * item_text view through TextListAdapter.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.QuestionBean;

import java.util.List;

/**
 * FAQ questions: one question text per QuestionBean.
 */
public class NormalQuestionAdapter extends TextListAdapter<QuestionBean> {

    public NormalQuestionAdapter(Context context, List<QuestionBean> list) {
        super(context, list, R.layout.item_text, R.id.item_text);
    }

    @Override
    protected String text(QuestionBean item) {
        // A null content prints as "null" because of the string concatenation.
        return "" + item.getContent();
    }
}
