/*
 * Lets an expandable list fade in the children of a group as it opens. expandGroupWithAnimation
 * marks the group in the adapter before expanding, and the layout pass that follows asks the
 * adapter for child rows. getChildView starts a fade on each row of the marked group, and
 * layoutChildren clears the mark once that pass is done. The adapter's mAnimatedGroup is the only
 * state the list and adapter share; with any other adapter the calls expand and collapse without
 * effects.
 */
package com.briledex.speedbooster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups may open with their children fading in. Its adapter must
 * extend {@link AnimatedExpandableListAdapter}. Collapsing takes effect at once.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Length of the fade in milliseconds.
     */
    private static final int ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expands the group; the child rows laid out for it in the next layout pass fade in.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // An adapter of another type just expands, with no fade.
        if (adapter instanceof AnimatedExpandableListAdapter) {
            ((AnimatedExpandableListAdapter) adapter).mAnimatedGroup = groupPos;
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    @Override
    protected void layoutChildren() {
        // The mark is cleared only after super.layoutChildren, because that pass builds the new
        // child rows; clearing it first would stop them fading.
        super.layoutChildren();
        // Only the rows of the first layout after an expansion are animated.
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof AnimatedExpandableListAdapter) {
            ((AnimatedExpandableListAdapter) adapter).mAnimatedGroup = -1;
        }
    }

    /**
     * Subclasses give their child rows through getRealChildView and getRealChildrenCount; the
     * list animates the rows these return.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Position of the group whose child rows fade in, or -1 for none.
         */
        private int mAnimatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so a subclass cannot skip the fade; its rows come from getRealChildView.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView,
                    parent);
            if (groupPosition == mAnimatedGroup) {
                // Alpha runs from 0, invisible, to 1, opaque; e.g. a group with three children
                // starts three separate 300 ms fades.
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(ANIMATION_DURATION);
                view.startAnimation(fadeIn);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
