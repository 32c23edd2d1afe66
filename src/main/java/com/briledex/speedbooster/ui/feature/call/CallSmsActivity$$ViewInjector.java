/*
 * Binds CallSmsActivity's views after its layout is set. inject uses the ButterKnife finder to
 * look up each required view by id in source and casts it into the matching field of the target.
 * It also wires the clean and select-all buttons to the activity's click methods. reset nulls the
 * same four fields; the activity calls inject in onCreate and reset in onDestroy.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.MoPubView;

public class CallSmsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CallSmsActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is not in the layout, and the
    // text names the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.btn_clean, "field 'mCleanButton' and method 'onClickClean'");
    target.mCleanButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickClean();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_select_all, "field 'mSelectButton' and method 'onClickSelect'");
    target.mSelectButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClickSelect();
        }
      });
    // The ad view and its container are only assigned, with no listeners.
    target.mAdView = (MoPubView) finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdBase = finder.findRequiredView(source, R.id.ad_base, "field 'mAdBase'");
  }

  public static void reset(CallSmsActivity target) {
    target.mCleanButton = null;
    target.mSelectButton = null;
    target.mAdView = null;
    target.mAdBase = null;
  }
}
