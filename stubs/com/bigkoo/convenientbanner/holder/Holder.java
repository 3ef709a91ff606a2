/*
 * Stand-in for the ConvenientBanner library's page holder, written for this project from its callers:
 * makes the view of one banner page from its data.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context, int position, T data);
}
