/*
 * A MoPub custom banner event that shows a Smaato BannerView inside the activity's MoPubView,
 * using publisher and ad space ids sent by the MoPub server. The banner is created on the first
 * load and reused, being taken out of its old parent on each later load.
 */
package com.briledex.speedbooster.mopubcustomevent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.briledex.speedbooster.R;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubView;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

import java.util.Map;

public class SomaMopubAdapter extends CustomEventBanner
{

    /**
     * One BannerView per adapter, made with the context of its first load, so that no banner
     * outlives the activity it was made for.
     */
    private BannerView mBanner = null;

    @Override
    public void onInvalidate()
    {
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras)
    {
        try {
            if (mBanner == null) {
                mBanner = new BannerView(context);
                mBanner.addAdListener(new AdListenerInterface() {
                    @Override
                    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
                            ReceivedBannerInterface receivedBannerInterface) {
                        Log.i("Smaato_Ad_Reponse", receivedBannerInterface.getStatus().toString());
                    }
                });
            } else {
                // A view can have only one parent, so the reused banner is detached before it is
                // added to the MoPubView again; otherwise addView throws.
                if (mBanner.getParent() != null) {
                    ((ViewGroup)mBanner.getParent()).removeView(mBanner);
                }
            }
            // Converts a 50 dp height to pixels; with density 2.0 the banner is 100 px tall.
            final float scale = context.getResources().getDisplayMetrics().density;
            // The context must be an Activity that holds a MoPubView with id adview; if not, the
            // cast or addView throws and the catch below logs it.
            MoPubView moPubView = (MoPubView) ((Activity) context).findViewById(R.id.adview);
            moPubView.addView(mBanner,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * scale)));
            // A missing or non-numeric extra makes parseInt throw; by then the banner is already
            // attached, and the catch only logs.
            int pubId = Integer.parseInt(serverExtras.get("publisherId"));
            int adSpaceId = Integer.parseInt(serverExtras.get("adSpaceId"));
            Log.v("cccc", String.format("pubID = %d  adSpaceID = %d", pubId, adSpaceId));
            mBanner.getAdSettings().setPublisherId(pubId);
            mBanner.getAdSettings().setAdspaceId(adSpaceId);
            mBanner.setLocationUpdateEnabled(true);
            mBanner.asyncLoadNewBanner();
        } catch (Throwable e) {
            Log.e(getClass().getCanonicalName(), "Failed to load banner");
        }
    }
}
