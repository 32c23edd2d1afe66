// Stand-in for the Google Analytics tracker: keeps each hit it is sent, with the screen name set then.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> mHits = new ArrayList<>();

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Only keeps the hit in memory; the Google Analytics tracker sends it on for delivery to
     * Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        if (mScreenName != null) {
            kept.put("&cd", mScreenName);
        }
        mHits.add(kept);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
