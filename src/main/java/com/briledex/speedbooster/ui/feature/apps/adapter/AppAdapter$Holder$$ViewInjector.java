/*
 * Binds the six views of one app row to an AppAdapter.Holder and clears them again. inject looks
 * up each id through the finder, which fails when a required view is absent, and casts it to the
 * type of the holder's field. reset nulls the same six fields so the holder no longer refers to
 * the row's views.
 */
package com.briledex.speedbooster.ui.feature.apps.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.view.CheckableRelativeLayout;
import com.briledex.speedbooster.view.InertCheckBox;

public class AppAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppAdapter.Holder target, Object source) {
    View view;
    // The third argument names the target field; the finder uses it only in its message when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.app_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_size, "field 'size'");
    target.size = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.checkable, "field 'layout'");
    target.layout = (CheckableRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.check, "field 'checkBox'");
    target.checkBox = (InertCheckBox) view;
    view = finder.findRequiredView(source, R.id.first_margin_view, "field 'margin'");
    target.margin = view;
  }

  public static void reset(AppAdapter.Holder target) {
    target.name = null;
    target.size = null;
    target.icon = null;
    target.layout = null;
    target.checkBox = null;
    target.margin = null;
  }
}
