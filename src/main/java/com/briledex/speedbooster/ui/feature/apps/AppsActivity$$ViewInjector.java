/*
 * Binds AppsActivity's four view fields to their layout views and clears them again, following the
 * Butter Knife view-injector pattern.
 */
package com.briledex.speedbooster.ui.feature.apps;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.widget.SlidingTabLayout;

public class AppsActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing view id fails the injection instead of leaving the field
   * null. Each view is cast straight to the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.apps.AppsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.app_count, "field 'mCountText'");
    target.mCountText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_app_count, "field 'mAppTitleText'");
    target.mAppTitleText = (TextView) view;
  }

  /**
   * Sets every bound field back to null so the activity no longer holds its views.
   */
  public static void reset(com.briledex.speedbooster.ui.feature.apps.AppsActivity target) {
    target.mViewPager = null;
    target.mSlidingTabLayout = null;
    target.mCountText = null;
    target.mAppTitleText = null;
  }
}
