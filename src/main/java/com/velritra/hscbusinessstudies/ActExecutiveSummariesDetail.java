/*
 * Shows one executive-summary subtopic as HTML in a WebView under a title bar, then fills a
 * native-ad strip below it. onCreate runs a fixed sequence: read the intent extras, bind views and
 * load the HTML, wire the back and long-press handlers, set the title, start the ad SDK, then poll
 * for a loaded native ad. The ad methods share the isInitNativeSdkButton flag and iAdsCounter. The
 * current NativeListAdapter is kept in nativeAdsListView's tag so a later show can release the
 * previous ads. An exception anywhere in the startup sequence is printed and skips the remaining
 * steps.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.api.model.ExecutiveSummariesSubTopicListModel;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.utils.Log;
import com.velritra.hscbusinessstudies.demo.appodealads.AppodealNativeCallbacks;
import com.velritra.hscbusinessstudies.demo.appodealads.NativeListAdapter;
import com.utils.AppFlags;

import java.util.List;

/**
 * Relies on BaseActivity for llContainerSub, rlBack, tvTitle and setEnableDrawer.
 */
public class ActExecutiveSummariesDetail extends BaseActivity {


    Activity activity;
    String from = "";
    String strTitle = "Topic";
    WebView wbWebData;
    LinearLayout nativeAdsListView;
    ExecutiveSummariesSubTopicListModel executiveSummariesSubTopicListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated into the base container before initialization, because
        // wbWebData and nativeAdsListView are looked up from it.
        ViewGroup.inflate(this, R.layout.act_article_detail, llContainerSub);
        try {
            activity = ActExecutiveSummariesDetail.this;
            App.getInstance().trackScreenView(getString(R.string.scrn_ActExecutiveSummariesDetail));
            // getIntentData must run before initialization, which reads the model and may replace
            // strTitle, and setViewData must come after both so the final title is shown.
            getIntentData();
            initialization();
            setClickEvents();
            setViewData();
            loadAds();
            setLoadingAds();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each extra replaces its default only when present, so missing extras leave from as "" and
     * strTitle as "Topic".
     */
    private void getIntentData() {
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null)
            from = getIntent().getStringExtra(AppFlags.tagFrom);
        if (getIntent().getStringExtra(AppFlags.tagTitle) != null)
            strTitle = getIntent().getStringExtra(AppFlags.tagTitle);
        if (getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesSubTopicListModel) != null)
            executiveSummariesSubTopicListModel = (ExecutiveSummariesSubTopicListModel) getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesSubTopicListModel);
    }

    private void initialization() {
        rlBack.setVisibility(View.VISIBLE);
        setEnableDrawer(false);
        wbWebData = findViewById(R.id.wbWebData);
        nativeAdsListView = findViewById(R.id.nativeAdsListView);

        // A placeholder model ensures the HTML load below never gets null. A model whose
        // esexplanation is null is replaced entirely, so its estitle is dropped and the intent
        // title stays.
        if (executiveSummariesSubTopicListModel == null || executiveSummariesSubTopicListModel.esexplanation == null) {
            executiveSummariesSubTopicListModel = new ExecutiveSummariesSubTopicListModel();
            executiveSummariesSubTopicListModel.esexplanation = "<p> No data found </p>";
        }

        // The model's title wins over the intent's. For example, an intent title "Topic A" with
        // estitle "Finance" shows "Finance".
        if (executiveSummariesSubTopicListModel != null && executiveSummariesSubTopicListModel.estitle != null)
            strTitle = executiveSummariesSubTopicListModel.estitle;

        String strHtmlData = executiveSummariesSubTopicListModel.esexplanation;
        App.setWebviewData(wbWebData, strHtmlData);
    }

    private void setClickEvents() {

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        wbWebData.setLongClickable(true);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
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


    //AD START//

    //APPODEAL NATIVE START//

    //Appodeal Native Ads Button
    boolean isInitNativeSdkButton = false;

    /**
     * The flag makes the two initialize calls happen only once per activity instance. The first
     * call passes NONE, then initNativeSdkButton initializes again for NATIVE.
     */
    private void loadAds() {
        try {
            if (!isInitNativeSdkButton) {
                Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NONE);

                initNativeSdkButton();
            }

            Appodeal.setLogLevel(Log.LogLevel.none);

            if (isNativeLoadedButton())
                App.showLog("===isNativeLoadedButton==true=");
            else
                App.showLog("===isNativeLoadedButton==false=");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set first so that loadAds skips this method on any later call. Callbacks are
     * registered before the NATIVE initialize call, and icon and media auto-caching are turned on
     * after it.
     */
    public void initNativeSdkButton() {

        isInitNativeSdkButton = true;

        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);

        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(activity));
        Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NATIVE);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    int iAdsCounter = 0;

    // Shows the native ad once loaded, otherwise checks again every 10 seconds, up to 10 attempts
    private void setLoadingAds() {

        // The first call from onCreate makes the counter 1, and each delayed retry adds one until
        // it reaches 10.
        iAdsCounter++;

        App.showLog("===setLoadingAds====iAdsCounter===" + iAdsCounter);

        if (isNativeLoadedButton()) {
            nativeShowButton();
            App.showLog("===setLoadingAds==true=");
        } else {
            // The runnable re-checks the counter and stops once the screen is finishing, so the call
            // that reaches 10 still posts a delay that then does nothing. Calls run at 0, 10, … 90
            // seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iAdsCounter < 10 && !isFinishing())
                        setLoadingAds();
                }
            }, 10000);
            App.showLog("===setLoadingAds==true=");
        }
    }

    /**
     * Reports only whether the SDK currently holds a loaded native ad; it does not request one.
     */
    public boolean isNativeLoadedButton() {
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    /**
     * Any ads already shown are released first. The new adapter is then stored in the view's tag
     * so that hideNativeAds can find it next time.
     */
    public void nativeShowButton() {
        try {
            App.showLog("--nativeShowButton---");

            hideNativeAds();

            // At most one ad is requested. An empty list leaves the adapter without ads before
            // rebuild.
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

    /**
     * Does anything only after a show has stored an adapter in the tag. Each ad is unregistered
     * from its views before the adapter is cleared, so no old ad stays tied to the removed views.
     */
    public void hideNativeAds() {
        try {
            if (nativeAdsListView != null && nativeAdsListView.getTag() != null) {
                nativeAdsListView.removeAllViews();
                NativeListAdapter nativeListViewAdapter = ((NativeListAdapter) nativeAdsListView.getTag());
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

    //APPODEAL NATIVE END//


    //AD END//
}
