/*
 * Wraps a FeatureSuggestionAdapter in a MoPub ad adapter, so native ads appear among its rows at
 * positions the MoPub server supplies, each drawn with the item_native_ad layout. getInstance
 * creates one shared instance lazily.
 */
package com.briledex.speedbooster.mopubcustomevent;

import android.content.Context;

import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.feature.FeatureSuggestionAdapter;
import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class MopubNativeAd {

    private static MopubNativeAd self;

    private MopubNativeAd(){
        self = this;
    }

    public static MopubNativeAd getInstance(){
        if(self == null){
            self = new MopubNativeAd();
        }
        return self;
    }

    /**
     * Each call builds a separate MoPubAdAdapter around the given adapter and registers one
     * renderer on it before returning it.
     */
    public MoPubAdAdapter getAdAdapter(Context context, FeatureSuggestionAdapter adapter){
        MoPubAdAdapter nativeAdapter = new MoPubAdAdapter(context, adapter, getServerPositioning());
        nativeAdapter.registerAdRenderer(getAdRenderer(buildViewBinder()));

        return nativeAdapter;
    }

    private MoPubNativeAdRenderer getAdRenderer(ViewBinder viewBinder){
        return new MoPubNativeAdRenderer(viewBinder);
    }

    private MoPubNativeAdPositioning.MoPubServerPositioning getServerPositioning() {
        return MoPubNativeAdPositioning.serverPositioning();
    }

    /**
     * Maps ad fields onto view ids in item_native_ad: the main image goes to the view with id
     * icon, the icon image to image_tool, and title and text to title and description.
     */
    private ViewBinder buildViewBinder(){
        return new ViewBinder.Builder(R.layout.item_native_ad)
                .mainImageId(R.id.icon)
                .iconImageId(R.id.image_tool)
                .titleId(R.id.title)
                .textId(R.id.description)
                .build();
    }
}
