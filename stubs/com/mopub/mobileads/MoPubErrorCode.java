// Stand-in for the MoPub SDK's error codes: only the no-fill answer the stand-in gives.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL here; MoPub's enum has many more codes.
     */
    NO_FILL
}
