/*
 * Binds the list, the uninstall button and the banner ad view of an InstalledFragment, and wires
 * two listeners. Item clicks on the list are forwarded to target.onItemClick with all four
 * arguments. Button clicks are forwarded to target.onClick with none. reset nulls the three view
 * fields and leaves the listeners set on the views.
 */
package com.briledex.speedbooster.ui.feature.apps.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.MoPubView;

public class InstalledFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InstalledFragment target, Object source) {
    View view;
    // The cast to AdapterView is needed because setOnItemClickListener is not declared on View.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_uninstall, "field 'mUninstallButton' and method 'onClick'");
    target.mUninstallButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.adview, "field 'mAdView'");
    target.mAdView = (MoPubView) view;
  }

  public static void reset(InstalledFragment target) {
    target.mListView = null;
    target.mUninstallButton = null;
    target.mAdView = null;
  }
}
