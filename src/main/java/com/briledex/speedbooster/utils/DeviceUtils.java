/*
 * getDisplaySize asks the WindowManager for its default display and fills a new Point with that
 * display's size in pixels, which follows the current rotation.
 */
package com.briledex.speedbooster.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Facts about the device's screen.
 */
public class DeviceUtils {

    /**
     * The display's width and height in pixels.
     */
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }
}
