/*
 * Binds each widget of the top-screen layout to a field of TopActivity and wires six buttons to
 * its one onClick handler. inject looks up every view by resource id in the given source, casts it
 * to the field's type and stores it. reset sets the same sixteen fields back to null.
 */
package com.briledex.speedbooster.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.widget.ImageLoopView;
import com.mopub.mobileads.MoPubView;

public class TopActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, which fails with an error naming the quoted field
   * when the id is absent, so a layout missing any of these ids stops injection at that lookup. A
   * cast fails with ClassCastException if a view's type differs from its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final TopActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_memory_circle, "field 'mMemoryCircle'");
    target.mMemoryCircle = view;
    view = finder.findRequiredView(source, R.id.img_storage_circle, "field 'mStorageCircle'");
    target.mStorageCircle = view;
    // The same view becomes both the field and the click source. The anonymous listener captures
    // the final target and passes the clicked view on, so onClick has to tell the buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.memory_button, "field 'mMemoryButton' and method 'onClick'");
    target.mMemoryButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.junk_button, "field 'mJunkButton' and method 'onClick'");
    target.mJunkButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.history_button, "field 'mHistoryButton' and method 'onClick'");
    target.mHistoryButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.call_sms_button, "field 'mCallSmsButton' and method 'onClick'");
    target.mCallSmsButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.app_button, "field 'mAppButton' and method 'onClick'");
    target.mAppButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.game_button, "field 'mGameButton' and method 'onClick'");
    target.mGameButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This lookup casts straight into the field without going through the shared view variable;
    // the effect is the same.
    target.mTopBase = (RelativeLayout) finder.findRequiredView(source, R.id.top_base_relative, "field 'mTopBase'");
    view = finder.findRequiredView(source, R.id.memory_percentage, "field 'mMemoryPercentage'");
    target.mMemoryPercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.storage_percentage, "field 'mStorePercentage'");
    target.mStorePercentage = (TextView) view;
    view = finder.findRequiredView(source, R.id.memory_text, "field 'mMemoryText'");
    target.mMemoryText = (TextView) view;
    view = finder.findRequiredView(source, R.id.cache_text, "field 'mStorageText'");
    target.mStorageText = (TextView) view;
    // The banner and the view that holds it are separate fields, and mAdBase keeps the plain View
    // type.
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_base, "field 'mAdBase'");
    target.mAdBase = view;
    view = finder.findRequiredView(source, R.id.image_loop_view, "field 'mLoopView'");
    target.mLoopView = (ImageLoopView) view;
  }

  /**
   * Nulls the fields in the same order inject assigns them. The click listeners already set on the
   * buttons are not removed here.
   */
  public static void reset(TopActivity target) {
    target.mMemoryCircle = null;
    target.mStorageCircle = null;
    target.mMemoryButton = null;
    target.mJunkButton = null;
    target.mHistoryButton = null;
    target.mCallSmsButton = null;
    target.mAppButton = null;
    target.mGameButton = null;
    target.mTopBase = null;
    target.mMemoryPercentage = null;
    target.mStorePercentage = null;
    target.mMemoryText = null;
    target.mStorageText = null;
    target.mAdView = null;
    target.mAdBase = null;
    target.mLoopView = null;
  }
}
