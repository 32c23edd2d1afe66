// Stand-in for the MoPub SDK's custom banner base: the contract a custom event (SomaMopubAdapter) fills in.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * MoPub calls loadBanner with the activity, a listener and the extras from its server, and
 * onInvalidate when the banner is dropped.
 */
public abstract class CustomEventBanner {

    /** The callbacks MoPub hands a custom event; the app's custom event calls none of them. */
    public interface CustomEventBannerListener {
    }

    protected abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();
}
