/*
 * Binds a shortcut row's name text and icon views into a GameShortcutAdapter.Holder, and reset
 * clears both fields so the holder drops its view references.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class GameShortcutAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.briledex.speedbooster.ui.feature.game.GameShortcutAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_icon, "field 'icon'");
    target.icon = (ImageView) view;
  }
  public static void reset(com.briledex.speedbooster.ui.feature.game.GameShortcutAdapter.Holder target) {
    target.name = null;
    target.icon = null;
  }
}
