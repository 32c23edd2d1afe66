// Stand-in for the Smaato SDK's ad downloader: what fetches banners and tells its listeners.
package com.smaato.soma;

public interface AdDownloaderInterface {
    void addAdListener(AdListenerInterface listener);
}
