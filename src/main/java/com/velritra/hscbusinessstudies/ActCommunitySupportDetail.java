/*
 * Shows one article as HTML in a WebView under the base activity's title bar, with a native ad
 * area below it. onCreate reads the intent extras, loads the article HTML (or a "No data found"
 * placeholder), wires the back button, sets the title, then initializes Appodeal and polls for a
 * loaded native ad. The poll, setLoadingAds, re-posts itself every 10 seconds until an ad is
 * loaded, the screen is finishing, or iAdsCounter reaches 10. Once an ad is loaded,
 * nativeShowButton clears the old ads and renders new ones through a NativeListAdapter that it
 * stores as the container's tag.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.api.model.ArticalListModel;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.utils.Log;
import com.velritra.hscbusinessstudies.demo.appodealads.AppodealNativeCallbacks;
import com.velritra.hscbusinessstudies.demo.appodealads.NativeListAdapter;
import com.utils.AppFlags;

import java.util.List;

public class ActCommunitySupportDetail extends BaseActivity {
    Activity activity;

    String from = "";

    /**
     * The article shown here; initialization replaces it with a placeholder when it is missing or
     * has no description.
     */
    ArticalListModel articalListModel;


    WebView wbWebData;
    /**
     * Fallback title used when the article has no arttitle.
     */
    String strTitle = "Article";

    /**
     * Guards loadAds so the native SDK setup runs only once per activity instance.
     */
    boolean isInitNativeSdkButton = false;
    /**
     * Counts setLoadingAds calls; retries stop once it reaches 10.
     */
    int iAdsCounter = 0;
    /**
     * Container the native ads are drawn into; its tag holds the current NativeListAdapter, which
     * hideNativeAds reads back.
     */
    LinearLayout nativeAdsListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the article layout into the base class's llContainerSub, so the shared title
        // bar and back button stay in place.
        ViewGroup.inflate(this, R.layout.act_article_detail, llContainerSub);

        try {
            activity = ActCommunitySupportDetail.this;

            App.getInstance().trackScreenView(getString(R.string.scrn_ActCommunitySupportDetail));

            // Intent data must be read before initialization uses articalListModel, and views must
            // be bound before the click events and the title are set; an exception is only
            // printed, leaving the screen partly set up.
            getIntentData();
            initialization();
            setClickEvents();
            setViewData();
            // loadAds runs first so the SDK is initialized before setLoadingAds starts checking
            // for a loaded ad.
            loadAds();
            setLoadingAds();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent tagFrom or article extra leaves the default empty string or null in place.
     */
    private void getIntentData() {
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null) {
            from = getIntent().getStringExtra(AppFlags.tagFrom);
        }

        if (getIntent().getSerializableExtra(AppFlags.tagArticalListModel) != null) {
            articalListModel = (ArticalListModel) getIntent().getSerializableExtra(AppFlags.tagArticalListModel);
        }
    }

    private void initialization() {
        rlBack.setVisibility(View.VISIBLE);
        setEnableDrawer(false);

        wbWebData = findViewById(R.id.wbWebData);

        nativeAdsListView = findViewById(R.id.nativeAdsListView);

        // Substitutes a placeholder article when none was passed or its description is null, so
        // the HTML below is never null.
        if (articalListModel == null || articalListModel.artdescription == null) {
            articalListModel = new ArticalListModel();
            articalListModel.artdescription = "<p> No data found </p>";
        }
        // Only a non-null arttitle replaces the default, so a placeholder article keeps the title
        // "Article".
        if (articalListModel != null && articalListModel.arttitle != null)
            strTitle = articalListModel.arttitle;

        String strHtmlData = articalListModel.artdescription;

        App.setWebviewData(wbWebData, strHtmlData);
    }

    private void setClickEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, does not start; the listener only logs.
        wbWebData.setLongClickable(true);
        wbWebData.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                App.showLog("====wbWebData===setOnLongClickListener==");
                return true;
            }
        });
    }


    private void setViewData() {
        try {
            tvTitle.setText(strTitle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==========Appodeal=Ads==========
    private void loadAds() {
        try {
            // On the first call this initializes Appodeal with no ad types, then
            // initNativeSdkButton registers callbacks and initializes again for native ads.
            if (!isInitNativeSdkButton) {

                Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NONE);

                initNativeSdkButton();

            }

            // The loaded check below only logs; showing the ad is left to setLoadingAds.
            Appodeal.setLogLevel(Log.LogLevel.none);
            if (isNativeLoadedButton()) {
                App.showLog("===isNativeLoadedButton==true=");
            } else {
                App.showLog("===isNativeLoadedButton==false=");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initNativeSdkButton() {
        // The flag is set first so a later loadAds skips this; the callbacks are registered before
        // the native initialize call, and auto-caching of icons and media is switched on
        // afterwards.
        isInitNativeSdkButton = true;
        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);

        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(activity));

        Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NATIVE);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    /**
     * Each call bumps iAdsCounter and shows the ad if one is loaded, otherwise it schedules itself
     * again. For example, calls run with the counter at 1 through 10; after the tenth, the delayed
     * run finds 10 < 10 false and stops.
     */
    private void setLoadingAds() {
        iAdsCounter++;
        App.showLog("===setLoadingAds====iAdsCounter===" + iAdsCounter);

        if (isNativeLoadedButton()) {
            nativeShowButton();
            App.showLog("===setLoadingAds==true=");
        } else {
            // Retry every 10 seconds while the screen is open, at most 10 attempts
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // new Handler() binds to the calling thread's looper, so the retry runs on the
                    // UI thread; isFinishing stops retries once the screen is closing.
                    if (iAdsCounter < 10 && !isFinishing()) {
                        setLoadingAds();
                    }
                }
            }, 10000);

            App.showLog("===setLoadingAds==true=");
        }

    }

    public boolean isNativeLoadedButton() {
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    public void nativeShowButton() {
        try {
            App.showLog("--nativeShowButton---");
            // Old ads are cleared first; one native ad is then requested, added to a new adapter
            // stored in the container's tag, and rebuilt into views.
            hideNativeAds();

            List<NativeAd> nativeAds = Appodeal.getNativeAds(1);

            NativeListAdapter nativeListViewAdapter = new NativeListAdapter(nativeAdsListView, 2);

            for (NativeAd nativeAd : nativeAds) {
                nativeListViewAdapter.addNativeAd(nativeAd);
            }
            nativeAdsListView.setTag(nativeListViewAdapter);
            nativeListViewAdapter.rebuild();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideNativeAds() {
        try {
            // Does nothing until an adapter has been stored in the tag. Otherwise it removes the
            // ad views, unregisters each ad's view interaction, and empties the adapter, which
            // stays in the tag, so a second call finds zero items.
            if (nativeAdsListView != null && nativeAdsListView.getTag() != null) {
                nativeAdsListView.removeAllViews();
                NativeListAdapter nativeListViewAdapter = (NativeListAdapter) nativeAdsListView.getTag();
                if (nativeListViewAdapter != null) {
                    for (int i = 0; i < nativeListViewAdapter.getCount(); i++) {
                        NativeAd nativeAd = (NativeAd) nativeListViewAdapter.getItem(i);
                        nativeAd.unregisterViewForInteraction();
                    }
                    nativeListViewAdapter.clear();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
