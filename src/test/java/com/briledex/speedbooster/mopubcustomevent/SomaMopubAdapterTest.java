/*
 * Checks that SomaMopubAdapter.loadBanner takes the publisher id and the ad-space id from the
 * server extras as decimal strings, and adds one Smaato BannerView into the MoPubView held by the
 * activity. That banner is built with the activity as its context, and both ids are parsed to
 * longs. The loop repeats this with a fresh activity to show that each load builds its own banner.
 */
package com.briledex.speedbooster.mopubcustomevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubView;
import com.smaato.soma.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SomaMopubAdapterTest {

    @Test
    public void loadBannerPutsSmaatoBannerWithServerIdsIntoAdview() {
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("publisherId", "1100012345");
        serverExtras.put("adSpaceId", "130001234");
        // A later activity's load gets a banner of its own, made with that activity.
        for (int i = 0; i < 2; i++) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MoPubView adView = new MoPubView(activity);
            // Giving the MoPubView R.id.adview and making it the activity's content is what lets
            // the banner land in this adView.
            adView.setId(R.id.adview);
            activity.setContentView(adView);

            // The listener overrides nothing and the local extras are empty, so the asserted
            // settings come from serverExtras.
            new SomaMopubAdapter().loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {},
                    new HashMap<String, Object>(), serverExtras);

            // Each fresh MoPubView must hold exactly one child after the load.
            assertEquals(1, adView.getChildCount());
            BannerView banner = (BannerView) adView.getChildAt(0);
            assertSame(activity, banner.getContext());
            assertEquals(1100012345L, banner.getAdSettings().getPublisherId());
            assertEquals(130001234L, banner.getAdSettings().getAdspaceId());
        }
    }
}
