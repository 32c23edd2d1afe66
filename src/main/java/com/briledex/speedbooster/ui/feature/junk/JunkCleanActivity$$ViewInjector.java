/*
 * Binds each of the activity's thirteen view fields to the view found by its id through the
 * ButterKnife finder, and connects the clean button's click to the activity's no-argument onClick.
 * inject must run after the activity's layout is set. reset nulls the same thirteen fields so the
 * views can be released.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.view.View;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class JunkCleanActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here rather than leaving a null field. The
   * quoted text names the field in that failure message. Each cast expects the layout to declare
   * the matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cleanable_listview, "field 'mListView'");
    target.mListView = (com.briledex.speedbooster.ui.widget.AnimatedExpandableListView) view;
    view = finder.findRequiredView(source, R.id.btn_clean, "field 'mCleanButton' and method 'onClick'");
    target.mCleanButton = (com.briledex.speedbooster.ui.widget.OriginalButton) view;
    // The listener ignores which view was clicked and calls the activity's own handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.junk_circle, "field 'mCircle'");
    target.mCircle = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.junk_percentage, "field 'mPercentage'");
    target.mPercentage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.junk_freeable_size, "field 'mFreeableSize'");
    target.mFreeableSize = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.size_suffix, "field 'mSuffix'");
    target.mSuffix = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.available_size, "field 'mAvailSize'");
    target.mAvailSize = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress_junk, "field 'mProgress'");
    target.mProgress = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.scanning_base, "field 'mScanBase'");
    target.mScanBase = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.image_scan_junk, "field 'mScanCircle'");
    target.mScanCircle = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'mNoDataBase'");
    target.mNoDataBase = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (com.mopub.mobileads.MoPubView) view;
    view = finder.findRequiredView(source, R.id.image_loop_view, "field 'mLoopView'");
    target.mLoopView = (com.briledex.speedbooster.ui.widget.ImageLoopView) view;
  }

  /**
   * Clears only the references set by inject and never touches the views themselves.
   */
  public static void reset(com.briledex.speedbooster.ui.feature.junk.JunkCleanActivity target) {
    target.mListView = null;
    target.mCleanButton = null;
    target.mCircle = null;
    target.mPercentage = null;
    target.mFreeableSize = null;
    target.mSuffix = null;
    target.mAvailSize = null;
    target.mProgress = null;
    target.mScanBase = null;
    target.mScanCircle = null;
    target.mNoDataBase = null;
    target.mAdView = null;
    target.mLoopView = null;
  }
}
