/*
 * Binds the done button, ad view and circle image from the layout to the activity's fields, and
 * sends taps on the button to the activity's onClick; reset nulls the same three fields.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.MoPubView;

public class CallSmsFinishActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.call.CallSmsFinishActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing, so a layout without
    // btn_done stops injection here.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mDoneButton' and method 'onClick'");
    target.mDoneButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    target.mAdView = (MoPubView) finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.circle_base, "field 'mCircle'");
    target.mCircle = (ImageView) view;
  }

  public static void reset(com.briledex.speedbooster.ui.feature.call.CallSmsFinishActivity target) {
    target.mDoneButton = null;
    target.mAdView = null;
    target.mCircle = null;
  }
}
