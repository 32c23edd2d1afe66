// Stand-in for the Smaato SDK's banner view: holds its ad settings; there is no Smaato server, so every load answers ERROR.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements AdDownloaderInterface {

    private final AdSettings mAdSettings = new AdSettings();
    private final List<AdListenerInterface> mListeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    @Override
    public void addAdListener(AdListenerInterface listener) {
        mListeners.add(listener);
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    /**
     * Ignored here, unlike Smaato's view.
     */
    public void setLocationUpdateEnabled(boolean enabled) {
    }

    /** Tells each listener that no banner came for the settings' publisher and ad space. */
    public void asyncLoadNewBanner() {
        // Listeners hear before this returns here; Smaato's view answers after its network
        // request.
        ReceivedBannerInterface noBanner = new ReceivedBannerInterface() {
            @Override
            public BannerStatus getStatus() {
                return BannerStatus.ERROR;
            }
        };
        for (AdListenerInterface listener : mListeners) {
            listener.onReceiveAd(this, noBanner);
        }
    }
}
