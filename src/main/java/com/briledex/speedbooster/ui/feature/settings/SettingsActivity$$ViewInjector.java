/*
 * Binds the settings screen's views to the fields of SettingsActivity and routes clicks on its six
 * option rows to the activity's onClick. inject must run after the activity's layout is set,
 * because it looks up each view by resource id in source. reset is its counterpart: it nulls the
 * same eleven fields so the activity holds no views once it is torn down.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.view.CheckableRelativeLayout;
import com.mopub.mobileads.MoPubView;

public class SettingsActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given description instead of
   * returning null when an id is missing from the layout, so a removed or renamed id shows up here
   * when the screen opens.
   */
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.settings.SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeText'");
    // The cast assumes the layout declares tv_time as a TextView; any other widget type makes this
    // line fail with a ClassCastException.
    target.mTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_days, "field 'mDaysText'");
    target.mDaysText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_language, "field 'mLangText'");
    target.mLangText = (TextView) view;
    // The description names both the field and the click method, because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.reminder, "field 'mReminderBase' and method 'onClick'");
    target.mReminderBase = (CheckableRelativeLayout) view;
    // Each of the six clickable rows gets its own listener that passes the clicked view straight
    // to target.onClick, which then tells the rows apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeBase' and method 'onClick'");
    target.mTimeBase = (CheckableRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.days, "field 'mDaysBase' and method 'onClick'");
    target.mDaysBase = (CheckableRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.junk_reminder, "field 'mJunkRemindBase' and method 'onClick'");
    target.mJunkRemindBase = (CheckableRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_shortcut, "field 'mShortcutBase' and method 'onClick'");
    target.mShortcutBase = (CheckableRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_language, "field 'mLangBase' and method 'onClick'");
    target.mLangBase = (CheckableRelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
    view = finder.findRequiredView(source, R.id.ad_base, "field 'mAdBase'");
    // mAdBase is kept as a plain View, so no cast is needed; the activity only changes its
    // visibility.
    target.mAdBase = view;
  }

  /**
   * Reached through ButterKnife.reset in the activity's onDestroy. After this, any handler or
   * callback that still touches these fields sees null.
   */
  public static void reset(com.briledex.speedbooster.ui.feature.settings.SettingsActivity target) {
    target.mTimeText = null;
    target.mDaysText = null;
    target.mLangText = null;
    target.mReminderBase = null;
    target.mTimeBase = null;
    target.mDaysBase = null;
    target.mJunkRemindBase = null;
    target.mShortcutBase = null;
    target.mLangBase = null;
    target.mAdView = null;
    target.mAdBase = null;
  }
}
