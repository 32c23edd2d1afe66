/*
 * Plain holder for one entry's name, icon and selected flag; all three start empty.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.graphics.drawable.Drawable;

public class CallSmsInfo {

	public String name = null;
	public boolean select = false;
	public Drawable icon = null;
	
	public CallSmsInfo() {
		
	}
}
