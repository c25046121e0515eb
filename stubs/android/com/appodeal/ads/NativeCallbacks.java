// Stand-in for the ad SDK's native ad callbacks; no ad event is ever sent.
package com.appodeal.ads;

public interface NativeCallbacks {
}
