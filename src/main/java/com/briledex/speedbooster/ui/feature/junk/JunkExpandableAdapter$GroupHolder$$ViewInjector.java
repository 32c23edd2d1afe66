/*
 * Binds the seven views of a group row into a GroupHolder by id, and clears them again in reset.
 * Each findRequiredView result is cast to the field's type, so if the layout has a view of another
 * type at that id, inject throws a ClassCastException.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class JunkExpandableAdapter$GroupHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final JunkExpandableAdapter.GroupHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cache_name, "field 'name'");
		target.name = (TextView) view;
		view = finder.findRequiredView(source, R.id.cache_size, "field 'size'");
		target.size = (TextView) view;
		view = finder.findRequiredView(source, R.id.cache_icon, "field 'icon'");
		target.icon = (ImageView) view;
		view = finder.findRequiredView(source, R.id.checkable, "field 'select'");
		target.select = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.check, "field 'checkBox'");
		target.checkBox = (CheckBox) view;
		view = finder.findRequiredView(source, R.id.button_opener, "field 'opener'");
		target.opener = (Button) view;
		// margin is kept as a plain View, so no cast is needed; the adapter only toggles its
		// visibility.
		view = finder.findRequiredView(source, R.id.first_margin_view, "field 'margin'");
		target.margin = view;
	}

	/**
	 * Nulling every field drops the holder's references to the row's views.
	 */
	public static void reset(JunkExpandableAdapter.GroupHolder target) {
		target.name = null;
		target.size = null;
		target.icon = null;
		target.select = null;
		target.checkBox = null;
		target.opener = null;
		target.margin = null;
	}
}
