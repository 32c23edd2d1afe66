/*
 * Binds the nine views of a call-summary row into a CallSmsAdapter.Holder. inject finds each
 * required view by id under source, casts it to the field's type and stores it, and reset nulls
 * them all. The Holder constructor runs inject with the row view as source, so a row layout
 * missing any of these ids fails when the holder is made.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.view.CheckableRelativeLayout;

public class CallSmsAdapter$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CallSmsAdapter.Holder target, Object source) {
    target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.icon = (ImageView) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    // The checkable id goes into the field named select as a CheckableRelativeLayout; the CheckBox
    // goes into check.
    target.select = (CheckableRelativeLayout) finder.findRequiredView(source, R.id.checkable, "field 'select'");
    target.arrow = (ImageView) finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.bar = (LinearLayout) finder.findRequiredView(source, R.id.title_bar, "field 'bar'");
    target.item = (LinearLayout) finder.findRequiredView(source, R.id.item_base, "field 'item'");
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.check = (CheckBox) finder.findRequiredView(source, R.id.check, "field 'check'");
    target.margin = finder.findRequiredView(source, R.id.first_margin_view, "field 'margin'");
  }

  public static void reset(CallSmsAdapter.Holder target) {
    target.name = null;
    target.icon = null;
    target.select = null;
    target.arrow = null;
    target.bar = null;
    target.item = null;
    target.title = null;
    target.check = null;
    target.margin = null;
  }
}
