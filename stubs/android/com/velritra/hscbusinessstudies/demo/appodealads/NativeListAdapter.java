// Stand-in for the ad demo's native ad list: it holds the ads it is given; the ad SDK stand-in
// loads none, so there is never a view to show.
package com.velritra.hscbusinessstudies.demo.appodealads;

import android.widget.LinearLayout;

import com.appodeal.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeListAdapter {
    private final List<NativeAd> nativeAds = new ArrayList<NativeAd>();

    public NativeListAdapter(LinearLayout linearLayout, int interval) {
    }

    public void addNativeAd(NativeAd nativeAd) {
        nativeAds.add(nativeAd);
    }

    public void rebuild() {
    }

    public int getCount() {
        return nativeAds.size();
    }

    public Object getItem(int position) {
        return nativeAds.get(position);
    }

    public void clear() {
        nativeAds.clear();
    }
}
