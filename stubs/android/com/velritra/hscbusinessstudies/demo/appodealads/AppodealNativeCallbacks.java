// Stand-in for the ad demo's native callbacks: the ad SDK stand-in sends no ad events.
package com.velritra.hscbusinessstudies.demo.appodealads;

import android.app.Activity;

import com.appodeal.ads.NativeCallbacks;

public class AppodealNativeCallbacks implements NativeCallbacks {
    public AppodealNativeCallbacks(Activity activity) {
    }
}
