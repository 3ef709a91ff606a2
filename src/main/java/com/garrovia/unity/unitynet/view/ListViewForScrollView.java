package com.garrovia.unity.unitynet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that shows all its rows inside a ScrollView, the same as SimpleListView.
 */
public class ListViewForScrollView extends SimpleListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
