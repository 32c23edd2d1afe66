package com.briledex.speedbooster.ui.feature.apps;

import com.briledex.speedbooster.ui.control.FragmentTab;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups a list of fragment tabs with an icon, tag, title and item id. The constructor makes the
 * tab list empty but never null.
 */
public class TabItem implements Serializable {

	public int icon;
	public ArrayList<FragmentTab> tabs;
	public String tag;
	public int title;
	public int itemId;

	public TabItem() {
		tabs = new ArrayList<FragmentTab>();
	}
}
