// Stand-in for the MoPub SDK's native ad renderer: would fill the binder's layout for each ad; no ad comes.
package com.mopub.nativeads;

public class MoPubNativeAdRenderer {

    private final ViewBinder mViewBinder;

    public MoPubNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }
}
