/*
 * Check box that displays whatever setChecked gives it but ignores user input: it is neither
 * focusable nor clickable, and its touch and key handlers report every event as unhandled.
 */
package com.briledex.speedbooster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * A CheckBox that only shows a state: it takes no touch, keys or focus, so a tap reaches the list
 * row around it, which sets the state (see CheckableRelativeLayout).
 */
public class InertCheckBox extends CheckBox {

    public InertCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A focusable view inside a ListView row stops the row's item clicks, so focus is turned
        // off.
        setFocusable(false);
        setClickable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it goes to the parent instead.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
