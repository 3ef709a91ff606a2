/*
 * Each FAQ answer page becomes one row in item_normal_question2. TextListAdapter puts the result
 * of text() into normal_question2_content.
 */
package com.garrovia.unity.unitynet.adapter;

import android.content.Context;

import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.bean.QuestionBean;

import java.util.List;

/**
 * FAQ answers: one text per PagesBean.
 */
public class NormalQuestion2Adapter extends TextListAdapter<QuestionBean.PagesBean> {

    public NormalQuestion2Adapter(Context context, List<QuestionBean.PagesBean> list) {
        super(context, list, R.layout.item_normal_question2, R.id.normal_question2_content);
    }

    @Override
    protected String text(QuestionBean.PagesBean item) {
        // Prefixing "" means a null content shows as "null" rather than reaching setText as null.
        return "" + item.getContent();
    }
}
