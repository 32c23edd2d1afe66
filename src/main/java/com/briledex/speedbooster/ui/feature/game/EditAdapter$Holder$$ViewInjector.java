/*
 * Fills a list row holder's name text and icon image from the row view by id, and reset clears
 * both; a missing view makes findRequiredView fail with that field's description.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class EditAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.game.EditAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'icon'");
    target.icon = (ImageView) view;
  }

  public static void reset(com.briledex.speedbooster.ui.feature.game.EditAdapter.Holder target) {
    target.name = null;
    target.icon = null;
  }
}
