// Stand-in for the MoPub SDK's banner view, which no registry serves: a plain container that serves no ad.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner slot that layouts declare. There is no ad server behind it, so loadAd requests nothing;
 * a custom event (SomaMopubAdapter) may still put its banner inside it.
 */
public class MoPubView extends FrameLayout {

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; MoPub's view uses the id for its ad requests.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
    }

    /** Drops whatever banner a custom event put inside. */
    public void destroy() {
        removeAllViews();
    }
}
