/*
 * Binds CallSmsDetailFragment's list, title and empty-state views from source by id, casting each
 * into its field. It also forwards every list row click, with all four arguments, to the
 * fragment's onItemClick. reset nulls the same four fields. The fragment calls inject in
 * onViewCreated, so these fields stay null until its view exists.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class CallSmsDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CallSmsDetailFragment target, Object source) {
    View view;
    // The list view is found once, then stored in its field and given the click listener.
    view = finder.findRequiredView(source, R.id.call_details_list, "field 'mListView' and method 'onItemClick'");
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
    // The title and both empty-state views are only assigned, with no listeners.
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.call_details_title, "field 'mTitle'");
    target.mNoHistImage = (ImageView) finder.findRequiredView(source, R.id.image_no_history, "field 'mNoHistImage'");
    target.mNoHistText = (TextView) finder.findRequiredView(source, R.id.text_no_history, "field 'mNoHistText'");
  }

  public static void reset(CallSmsDetailFragment target) {
    target.mListView = null;
    target.mTitle = null;
    target.mNoHistImage = null;
    target.mNoHistText = null;
  }
}
