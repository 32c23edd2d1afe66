/*
 * Builds one tab view per page of a ViewPager and keeps it in step with the pager. setViewPager
 * inflates the tabs from the layout given to setCustomTabView and registers
 * InternalViewPagerListener. That listener feeds each scroll into select, which stores the page
 * and the fractional offset that dispatchDraw uses to place the indicator bar, and then passes
 * every event on to the outside listener. Tab clicks go the other way, calling setCurrentItem on
 * the pager.
 */
package com.briledex.speedbooster.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager, one per page title, sharing the width evenly. Tapping a tab
 * selects its page; a bar under the tabs follows the pager as it scrolls, and the current tab is
 * marked selected. Call setCustomTabView before setViewPager.
 */
public class SlidingTabLayout extends LinearLayout {

    /**
     * Indicator thickness before scaling; e.g. 3 dips at density 2.0 gives 6 px.
     */
    private static final int INDICATOR_HEIGHT_DIPS = 3;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    /**
     * Used until setSelectedIndicatorColors replaces it; the array must hold at least one color,
     * since dispatchDraw takes an index modulo its length.
     */
    private int[] mIndicatorColors = {0xff33b5e5};
    /**
     * Kept by tab index, so descriptions given before the tabs exist are applied when setViewPager
     * builds them.
     */
    private final SparseArray<String> mContentDescriptions = new SparseArray<>();
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * Page the pager reports as scrolled from; together with mSelectionOffset it places the bar
     * between this tab and the next.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** The bar under tab i takes colors[i % colors.length]. */
    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    /** Receives the pager's page changes after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /** May be called before setViewPager; the description is kept for the tab made later. */
    public void setContentDescription(int tabIndex, String text) {
        mContentDescriptions.put(tabIndex, text);
        View tab = getChildAt(tabIndex);
        if (tab != null) {
            tab.setContentDescription(text);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared so each call rebuilds the strip from the new adapter; a null pager
        // leaves the strip empty.
        removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Relies on setCustomTabView having been called first; until then the layout and text
            // view ids are still 0.
            View tab = inflater.inflate(mTabViewLayoutId, this, false);
            ((TextView) tab.findViewById(mTabViewTextViewId)).setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own tab's index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            if (mContentDescriptions.get(i) != null) {
                tab.setContentDescription(mContentDescriptions.get(i));
            }
            // Zero width with weight 1 gives every tab the same share of the strip's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page and places the bar under it before any scroll has
        // happened.
        select(viewPager.getCurrentItem(), 0f);
    }

    private void select(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        // The tab more than half scrolled into view counts as selected; e.g. position 1 with
        // offset 0.7 selects tab 2 while the bar is still moving.
        int current = offset > 0.5f ? position + 1 : position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index out of range, so with no tabs nothing is drawn.
        View tab = getChildAt(mSelectedPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(mSelectedPosition + 1);
        // Between pages the bar's edges slide linearly: with tab 1 at 0–100, tab 2 at 100–200 and
        // offset 0.25, the bar spans 25–125.
        if (mSelectionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * mSelectionOffset;
            right += (next.getRight() - right) * mSelectionOffset;
        }
        // The color follows the page being scrolled from, so it changes only when the position
        // changes.
        mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
        // Drawn after the children, so the bar lies over the tabs along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state reported by the pager; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            select(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A tap or setCurrentItem without a drag moves the bar at once.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                // During a drag onPageScrolled already moves the bar, so setting it here too would
                // make it jump to the new page before the scroll ends.
                select(position, 0f);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
