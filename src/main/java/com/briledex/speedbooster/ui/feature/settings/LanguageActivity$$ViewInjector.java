/*
 * Binds LanguageActivity's list and Done button to views looked up in the given source and routes
 * their click events to the activity's onItemClick and onClick. The list must be bound before item
 * clicks can reach the activity. reset clears both fields, and the activity calls it through
 * ButterKnife.reset in onDestroy.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class LanguageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LanguageActivity target, Object source) {
    View view;
    // The description string names the field and method that depend on this id, so a missing view
    // is reported with that context.
    view = finder.findRequiredView(source, R.id.language_list, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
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
  }

  /**
   * Nulls the view fields so the activity stops holding its views after it is destroyed.
   */
  public static void reset(LanguageActivity target) {
    target.mListView = null;
    target.mDoneButton = null;
  }
}
