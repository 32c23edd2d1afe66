/*
 * Holds the title, description, icon, kind and visibility of one suggestion entry, along with
 * integer codes for suggestion actions and visibility.
 */
package com.briledex.speedbooster.ui.feature;

import android.graphics.drawable.Drawable;

public class Suggestion {

	public Type type;
	public String title;
	public String description;
	public Drawable icon;
	public int visibility;
	public final static int SUGGESTION_TYPE_DOWNLOAD = 0;
	public final static int SUGGESTION_TYPE_INTENT = 1;

	public enum Type {
		JUNK,
		MEMORY,
		GAME
	}

	public final static int VISIBLE = 0;
	public final static int GONE = 1;
}
