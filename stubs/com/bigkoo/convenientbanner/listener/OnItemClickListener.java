/*
 * Stand-in for the ConvenientBanner library's item click listener, written for this project from its callers.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
