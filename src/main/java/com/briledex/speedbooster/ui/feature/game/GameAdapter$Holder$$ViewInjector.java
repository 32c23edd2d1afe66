/*
 * Fills a game row holder's name text and icon image from the row view by id, and reset clears
 * both; a missing view makes findRequiredView fail with that field's description.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class GameAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.game.GameAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_icon, "field 'icon'");
    target.icon = (ImageView) view;
  }

  public static void reset(com.briledex.speedbooster.ui.feature.game.GameAdapter.Holder target) {
    target.name = null;
    target.icon = null;
  }
}
