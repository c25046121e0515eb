// Stand-in for the ad SDK: no ad ever loads, and nothing here fails.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int NONE = 0;
    public static final int INTERSTITIAL = 3;
    public static final int NATIVE = 4;

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    /**
     * Always returns false and shows nothing, unlike the real SDK, which displays an ad once one
     * has loaded.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<NativeAd>();
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
    }

    public static void setAutoCacheNativeIcons(boolean autoCache) {
    }

    public static void setAutoCacheNativeMedia(boolean autoCache) {
    }

    public static void setLogLevel(Log.LogLevel logLevel) {
    }
}
