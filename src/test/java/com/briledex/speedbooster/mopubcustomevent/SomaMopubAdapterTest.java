package com.briledex.speedbooster.mopubcustomevent;

import static org.junit.Assert.assertEquals;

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoPubView adView = new MoPubView(activity);
        adView.setId(R.id.adview);
        activity.setContentView(adView);
        Map<String, String> serverExtras = new HashMap<>();
        serverExtras.put("publisherId", "1100012345");
        serverExtras.put("adSpaceId", "130001234");

        new SomaMopubAdapter().loadBanner(activity, new CustomEventBanner.CustomEventBannerListener() {},
                new HashMap<String, Object>(), serverExtras);

        assertEquals(1, adView.getChildCount());
        BannerView banner = (BannerView) adView.getChildAt(0);
        assertEquals(1100012345L, banner.getAdSettings().getPublisherId());
        assertEquals(130001234L, banner.getAdSettings().getAdspaceId());
    }
}
