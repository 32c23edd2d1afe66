// Stand-in for the Smaato SDK's ad settings: the publisher and ad space a banner asks for.
package com.smaato.soma;

public class AdSettings {

    private long mPublisherId;
    private long mAdspaceId;

    public long getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(long publisherId) {
        mPublisherId = publisherId;
    }

    public long getAdspaceId() {
        return mAdspaceId;
    }

    public void setAdspaceId(long adspaceId) {
        mAdspaceId = adspaceId;
    }
}
