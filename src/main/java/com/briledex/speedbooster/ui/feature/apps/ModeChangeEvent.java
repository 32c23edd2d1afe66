/*
 * Carries the chosen sort mode from the sort menu to its subscribers.
 */
package com.briledex.speedbooster.ui.feature.apps;

public class ModeChangeEvent {

	private int mMode;

    public ModeChangeEvent(int mode) {
    	mMode = mode;
    }
    
    public int getMode() {
    	return mMode;
    }
}
