/*
 * Callback that receives a selected item's list position.
 */
package com.briledex.speedbooster.ui.feature.settings;

public interface SelectionListener {
    void selectItem(int position);
}
