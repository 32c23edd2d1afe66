// Stand-in for the Smaato SDK's received banner: the answer to a banner request.
package com.smaato.soma;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();
}
