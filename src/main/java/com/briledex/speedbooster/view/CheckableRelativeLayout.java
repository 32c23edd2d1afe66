/*
 * Holds a checked flag for a list row. setChecked stores it, pushes it down to every Checkable
 * descendant through setChildrenChecked, and refreshes the drawable state. onCreateDrawableState
 * then adds state_checked to this layout's own drawables.
 */
package com.briledex.speedbooster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A list row that a multiple-choice ListView can check. The checked state is passed on to every
 * Checkable view inside it (a row's CheckBox, for example) and shows as state_checked in its own
 * drawable state.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Always passes the state on, even when unchanged, because an adapter may have set a recycled
     * row's check box to another value.
     */
    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setChildrenChecked(this, checked);
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked can be merged into the returned array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    private static void setChildrenChecked(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Checkable child is set and not searched further; any other ViewGroup is walked
            // recursively, so a check box nested in inner layouts is still reached.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setChildrenChecked((ViewGroup) child, checked);
            }
        }
    }
}
