/*
 * Binds the memory-clean screen's layout views to the activity's fields and routes their events
 * back into the activity. inject looks up each view by id through the finder, which treats every
 * one as required, casts it to the field's type and stores it. The list and the clean button also
 * get listeners that only forward to the activity's own handlers. reset clears the same ten
 * fields, so the activity no longer holds the views.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.widget.ImageLoopView;
import com.briledex.speedbooster.ui.widget.OriginalButton;
import com.mopub.mobileads.MoPubView;

public class MemoryCleanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemoryCleanActivity target, Object source) {
    View view;
    // The last argument names the field and method being bound; the finder uses it to describe the
    // binding in the error raised when the id is missing from source.
    view = finder.findRequiredView(source, R.id.cleanable_listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four arguments are passed through unchanged, so the activity sees the same
          // position and row id the list reported.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clean, "field 'mCleanButton' and method 'onClick'");
    target.mCleanButton = (OriginalButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          // The clicked view is dropped because the activity's handler takes no arguments.
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.memory_circle, "field 'mCircle'");
    target.mCircle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.memory_percentage, "field 'mPercentage'");
    target.mPercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.memory_freeable_size, "field 'mFreeableSize'");
    target.mFreeableSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.size_suffix, "field 'mSuffix'");
    target.mSuffix = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_memory_count, "field 'mCount'");
    target.mCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_memory, "field 'mProgress'");
    target.mProgress = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.image_loop_view, "field 'mLoopView'");
    target.mLoopView = (ImageLoopView) view;
  }

  public static void reset(MemoryCleanActivity target) {
    target.mListView = null;
    target.mCleanButton = null;
    target.mCircle = null;
    target.mPercentage = null;
    target.mFreeableSize = null;
    target.mSuffix = null;
    target.mCount = null;
    target.mProgress = null;
    target.mAdView = null;
    target.mLoopView = null;
  }
}
