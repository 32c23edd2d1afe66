/*
 * Fills the five view fields of an AppAdapter.Holder by looking each id up in the row view, and
 * can set them back to null. inject must run before the holder's fields are read.
 */
package com.briledex.speedbooster.ui.feature.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.view.CheckableRelativeLayout;

public class AppAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AppAdapter.Holder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and puts the quoted field description in its
    // error message.
    view = finder.findRequiredView(source, R.id.app_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_size, "field 'size'");
    target.size = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.checkable, "field 'layout'");
    target.layout = (CheckableRelativeLayout) view;
    view = finder.findRequiredView(source, R.id.first_margin_view, "field 'margin'");
    target.margin = view;
  }

  /**
   * Drops every view reference so the holder no longer points at the row's views.
   */
  public static void reset(AppAdapter.Holder target) {
    target.name = null;
    target.size = null;
    target.icon = null;
    target.layout = null;
    target.margin = null;
  }
}
