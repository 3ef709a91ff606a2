/*
 * Single-choice tag group whose children wrap into rows. setTags builds one TextView per string,
 * and check recolours them: red with white text when checked, light grey with dark grey text
 * otherwise. check also records checkedIndex, which getCheckedTagsIndexArrayList reports as a list
 * of zero or one element. onMeasure and onLayout apply the same wrapping rule, so a change to one
 * must be made in the other.
 */
package com.garrovia.unity.unitynet.ld.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap. One tag at a time is checked (single choice); a tap checks
 * the tapped tag and then tells the listener.
 */
public class FlowlayoutTags extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener onTagClickListener;
    /**
     * -1 means no tag is checked.
     */
    private int checkedIndex = -1;
    private int spacing;

    public FlowlayoutTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, used as the gap between tags and rows and as the padding inside each
        // tag. At density 2 it is 16 px.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * One tag per string, in list order, none checked.
     */
    public void setTags(List<String> tags) {
        checkedIndex = -1;
        for (int i = 0; i < tags.size(); i++) {
            // Copied into a final local so each click handler checks its own position.
            final int index = i;
            final TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            // Horizontal padding is twice the vertical: 16 by 8 px at density 1.
            tag.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is checked before the listener runs, so the listener already sees
                    // the new index in getCheckedTagsIndexArrayList.
                    check(index);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag.getText().toString());
                    }
                }
            });
            addView(tag);
        }
        // checkedIndex is -1 here, so this paints every tag in the unchecked colours.
        check(checkedIndex);
    }

    /**
     * Tags change colour at once, without animation, so there is nothing to switch here.
     */
    public void setTagsUncheckedColorAnimal(boolean animal) {
    }

    /**
     * Checks the first tag.
     */
    public void defatautTagView() {
        // With no tags this keeps checkedIndex unchanged.
        if (getChildCount() > 0) {
            check(0);
        }
    }

    /**
     * The index of the checked tag (empty when none is checked).
     */
    public ArrayList<Integer> getCheckedTagsIndexArrayList() {
        ArrayList<Integer> list = new ArrayList<>();
        if (checkedIndex >= 0) {
            list.add(checkedIndex);
        }
        return list;
    }

    /**
     * Any index outside 0..childCount-1, such as -1, leaves every tag unchecked while still
     * storing that index.
     */
    private void check(int index) {
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tag = (TextView) getChildAt(i);
            tag.setBackgroundColor(i == index ? Color.RED : Color.LTGRAY);
            tag.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width nothing ever wraps, and all tags go on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 guard keeps a tag wider than the whole row on a row of its own, with no
            // wrap before it.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Example at spacing 8 and maxWidth 300 with tags 100 wide. The first tag leaves x at
            // 108. The second fits (208 ≤ 300) and leaves 216. The third would reach 316, so it
            // wraps to a new row.
            x += child.getMeasuredWidth() + spacing;
            // Trailing spacing is dropped, so two 100-wide tags use 208, not 216.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The total height is the finished rows plus the last row, which is never added to y
        // inside the loop.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the laid-out width, which matches onMeasure's when the measured width was
        // exact.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // The padding offsets are added here because x and y count from the inner edge.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
