/*
 * Binds the preinstalled-apps layout to PreInstalledFragment's fields and routes the list's item
 * clicks and the state button's clicks to the fragment's handlers. The fragment calls inject once
 * its view is inflated and reset when the view is destroyed, so the fields hold views only between
 * those two calls.
 */
package com.briledex.speedbooster.ui.feature.apps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class PreInstalledFragment$$ViewInjector {
  /**
   * Looks up each view by id in source, casts it to the field's type, and sets listeners that
   * forward straight to the fragment's package-private handlers.
   */
  public static void inject(ButterKnife.Finder finder, final PreInstalledFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is not in source; the text
    // names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // The same view is kept as mChangeStateButton and given a click listener, which calls the
    // fragment's no-argument onClick and drops the clicked view.
    view = finder.findRequiredView(source, R.id.btn_disable, "field 'mChangeStateButton' and method 'onClick'");
    target.mChangeStateButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.enable_disable, "field 'mRadioGroup'");
    target.mRadioGroup = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.app_enabled, "field 'mEnableButton'");
    target.mEnableButton = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.app_disabled, "field 'mDisableButton'");
    target.mDisableButton = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (com.mopub.mobileads.MoPubView) view;
  }

  /**
   * Nulls all six injected fields so the fragment keeps no view references once its view hierarchy
   * is gone.
   */
  public static void reset(PreInstalledFragment target) {
    target.mListView = null;
    target.mChangeStateButton = null;
    target.mRadioGroup = null;
    target.mEnableButton = null;
    target.mDisableButton = null;
    target.mAdView = null;
  }
}
