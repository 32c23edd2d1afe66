// Stand-in for the MoPub SDK's native ad positioning: the choice of taking ad positions from the MoPub server.
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    /** Ad positions as the MoPub server sets them; with no server there are none. */
    public static class MoPubServerPositioning {
    }

    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }
}
