// Stand-in for the MoPub SDK's conversion tracker: there is no MoPub server to report the app open to.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {

    /**
     * Does nothing here, while MoPub's tracker reports the app open to MoPub.
     */
    public void reportAppOpen(Context context) {
    }
}
