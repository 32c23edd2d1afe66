// Stand-in for the Smaato SDK's banner status: only the error answer the stand-in gives (no ad is served).
package com.smaato.soma;

public enum BannerStatus {
    /**
     * Only ERROR here; Smaato's enum also has SUCCESS.
     */
    ERROR
}
