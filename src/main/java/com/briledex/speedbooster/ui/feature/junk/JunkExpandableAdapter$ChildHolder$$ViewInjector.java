/*
 * Binds the name, size and icon views of a child row into a ChildHolder, and clears them again.
 * inject finds each view by id in source and casts it, with the string naming the field for
 * ButterKnife's error message; reset nulls the three fields.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briledex.speedbooster.R;

public class JunkExpandableAdapter$ChildHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final JunkExpandableAdapter.ChildHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cache_name, "field 'name'");
		target.name = (TextView) view;
		view = finder.findRequiredView(source, R.id.cache_size, "field 'size'");
		target.size = (TextView) view;
		view = finder.findRequiredView(source, R.id.cache_icon, "field 'icon'");
		target.icon = (ImageView) view;
	}

	public static void reset(JunkExpandableAdapter.ChildHolder target) {
		target.name = null;
		target.size = null;
		target.icon = null;
	}
}
