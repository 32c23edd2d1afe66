/*
 * Binds a MemoryFinishActivity's views to its fields, hooks up their listeners, and can clear
 * those fields again. inject finds each view by resource id in source through the Finder and casts
 * it to the field's type. For the list and the two buttons, inject also sends events on to the
 * target's onItemClick and onClick. reset only sets the same eleven fields to null and removes no
 * listeners. inject must run after the layout holding these ids is in place, because every lookup
 * is required.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.MoPubView;

public class MemoryFinishActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.memory.MemoryFinishActivity target, Object source) {
    View view;
    // findRequiredView needs the id to be present. The text names the field and method bound to
    // it, for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.feature_suggestions, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four arguments go through unchanged. The target maps the position itself, so rows
          // inserted by a wrapping adapter are still counted here.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShareButton' and method 'onClick'");
    target.mShareButton = (Button) view;
    // Both buttons use the same target method, which tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mDoneButton' and method 'onClick'");
    target.mDoneButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feature_suggestions_base, "field 'mSuggestBase'");
    target.mSuggestBase = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.memory_percentage, "field 'mPercentage'");
    target.mPercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.memory_size, "field 'mSize'");
    target.mSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.mb_size, "field 'mSuffix'");
    target.mSuffix = (TextView) view;
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.img_base_circle, "field 'mCircle'");
    target.mCircle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.boost_complete, "field 'mCompleteView'");
    // The completion views are stored as plain View, so no cast is needed.
    target.mCompleteView = view;
    view = finder.findRequiredView(source, R.id.memory_cleaned, "field 'mCleanedView'");
    target.mCleanedView = view;
  }

  /**
   * Only the fields are cleared. The listeners set in inject stay on the views and still refer to
   * the target.
   */
  public static void reset(com.briledex.speedbooster.ui.feature.memory.MemoryFinishActivity target) {
    target.mListView = null;
    target.mShareButton = null;
    target.mDoneButton = null;
    target.mSuggestBase = null;
    target.mPercentage = null;
    target.mSize = null;
    target.mSuffix = null;
    target.mAdView = null;
    target.mCircle = null;
    target.mCompleteView = null;
    target.mCleanedView = null;
  }
}
