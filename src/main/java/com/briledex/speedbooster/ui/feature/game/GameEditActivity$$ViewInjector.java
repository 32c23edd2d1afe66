/*
 * Binds the edit screen's save button, game list and ad banner into a GameEditActivity and wires
 * its listeners. inject looks up each view by id under the source root, stores it in the target's
 * field, and routes clicks and item clicks to the target's onClick and onItemClick. reset nulls
 * the same three fields again.
 */
package com.briledex.speedbooster.ui.feature.game;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.MoPubView;

public class GameEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.briledex.speedbooster.ui.feature.game.GameEditActivity target, Object source) {
    View view;
    // The description names the field and method in the error raised when a required view is not
    // found in the layout.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'onClick'");
    target.mSaveButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
  }
  public static void reset(com.briledex.speedbooster.ui.feature.game.GameEditActivity target) {
    target.mSaveButton = null;
    target.mListView = null;
    target.mAdView = null;
  }
}
