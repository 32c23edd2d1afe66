// Stand-in for the Smaato SDK's ad listener: told the answer of each banner request.
package com.smaato.soma;

public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface);
}
