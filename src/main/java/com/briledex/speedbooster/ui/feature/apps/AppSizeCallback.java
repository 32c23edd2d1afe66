/*
 * Receives one AppInfo after its size and icon have been filled in.
 */
package com.briledex.speedbooster.ui.feature.apps;

import com.briledex.speedbooster.model.AppInfo;

public interface AppSizeCallback {
    void onGetSize(AppInfo info);
}
