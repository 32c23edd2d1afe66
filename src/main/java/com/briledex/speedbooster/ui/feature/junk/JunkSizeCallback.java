/*
 * Callback that receives one JunkChild item with its system size.
 */
package com.briledex.speedbooster.ui.feature.junk;

import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;

public interface JunkSizeCallback {
	void onGetSystemSize(JunkChild childItem);
}
