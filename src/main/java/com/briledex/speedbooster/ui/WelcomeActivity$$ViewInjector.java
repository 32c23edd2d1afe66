/*
 * Connects WelcomeActivity to its splash views. inject looks up iv_splash_icon and iv_splash_info
 * through the finder and assigns them to mIconView and mInfoView, and reset clears both
 * references.
 */
package com.briledex.speedbooster.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_icon, "field 'mIconView'");
    target.mIconView = view;
    view = finder.findRequiredView(source, R.id.iv_splash_info, "field 'mInfoView'");
    target.mInfoView = view;
  }

  public static void reset(WelcomeActivity target) {
    target.mIconView = null;
    target.mInfoView = null;
  }
}
