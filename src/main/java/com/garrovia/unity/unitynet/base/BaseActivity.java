package com.garrovia.unity.unitynet.base;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Base of the order and personal screens. Subclasses call setContentView, then bindViews and
 * getData themselves; the views pass this activity as their click listeners.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Looks up the views of the layout and sets their listeners.
     */
    public abstract void bindViews();

    /**
     * Loads the screen's data. The default does nothing.
     */
    public void getData() {

    }
}
