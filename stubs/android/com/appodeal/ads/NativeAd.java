// Stand-in for the ad SDK's native ad; none is ever loaded.
package com.appodeal.ads;

public interface NativeAd {
    void unregisterViewForInteraction();
}
