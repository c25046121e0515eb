/*
 * Shows a server-fetched set of quick start flashcards as swipeable pages, then sends each card's
 * id and tag back to the server when the user leaves. onCreate builds the Retrofit service, reads
 * the card type from the intent, binds the views and listeners, and then requests the list. The
 * response fills arrayListFlashcardSubTopicListModel, which the pager adapter, the progress logic
 * and the upload all read. fragmentCommunicatorActivity receives a changed card through
 * FragmentCommunicator, advances the pager and writes the card back into that same list. On back,
 * if a user id is stored, the list is turned into a JSON array of id and tag pairs and posted.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.api.ApiService;
import com.api.model.FlashcardSubTopicListModel;
import com.api.response.CommonResponse;
import com.api.response.FlashcardSubTopicListResponse;
import com.appodeal.ads.Appodeal;
import com.velritra.hscbusinessstudies.fragment.FlashcardDetailFragment;
import com.velritra.hscbusinessstudies.interfaces.FragmentCommunicator;
import com.utils.AppFlags;
import com.utils.CustomProgressDialog;
import com.utils.PreferencesKeys;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActFlashcardQuickStart extends BaseActivity implements FragmentCommunicator{

    Activity activity;
    String strFrom = "";
    String strTitle = "Quick Start";
    ViewPager viewPager;

    /**
     * Card type sent as the fctype parameter of the list request; it stays "0" unless the intent
     * carries a tagData extra.
     */
    String strFcType = "0";

    // api data
    Retrofit retrofitApiCall;
    ApiService apiService;
    /**
     * Holds whichever request was started last: first the list request from asyncGetDataList,
     * later replaced by the upload from asyncSetFlashcardData.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;

    /**
     * Cards backing the pager, in page order, so page i shows element i; the back handler uploads
     * this list, so a card replaced here is the version that gets sent.
     */
    ArrayList<FlashcardSubTopicListModel> arrayListFlashcardSubTopicListModel = new ArrayList<>();
    String strTotalResult = "0";
    ProgressBar progressBar;
    Button btnNext;

    MyPageAdapter pageAdapter;

    // send flashcard data
    String strFlashcardData = "";
    /**
     * Rebuilt on every back press that has a user id and loaded cards, then serialized by
     * asyncSetFlashcardData.
     */
    JSONArray jsonArrayFlashCard = new JSONArray();

    /**
     * Incremented each time interstitialShowButton runs.
     */
    int intAdsPosition = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the card layout into llContainerSub so that the views looked up in
        // initialization exist.
        ViewGroup.inflate(ActFlashcardQuickStart.this, R.layout.act_flashcard_detail, llContainerSub);
        try {
            activity = ActFlashcardQuickStart.this;
            App.getInstance().trackScreenView(getString(R.string.scrn_ActFlashcardDetail));

            // The order matters: setApiData creates apiService and the dialog that
            // asyncGetDataList uses, getIntentData sets strFcType before it is sent, and
            // initialization must find viewPager and btnNext before setClickEvents attaches
            // listeners to them. One try covers every step, so an exception in any step skips the
            // steps after it.
            setApiData();
            getIntentData();
            initialization();
            setClickEvents();

            setViewData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setApiData() {
        try {
            // The Gson converter turns response JSON into FlashcardSubTopicListResponse and
            // CommonResponse objects.
            retrofitApiCall = new Retrofit.Builder()
                    .baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiService = retrofitApiCall.create(ApiService.class);

            customProgressDialog = new CustomProgressDialog(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getIntentData() {
        // Each extra is read only when present, so missing extras keep the defaults "" and "0".
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null) {
            strFrom = getIntent().getStringExtra(AppFlags.tagFrom);
        }
        if (getIntent().getStringExtra(AppFlags.tagData) != null) {
            strFcType = getIntent().getStringExtra(AppFlags.tagData);
            App.showLog("====strFcType=======" + strFcType);
        }
    }

    private void initialization() {
        rlBack.setVisibility(View.VISIBLE);
        // tvCounterTime in this header shows the one-based "n/total" position that the pager code
        // writes.
        rlMenuCounterTime.setVisibility(View.VISIBLE);
        setEnableDrawer(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnNext = (Button) findViewById(R.id.btnNext);
        progressBar.setProgress(0);
    }

    private void setClickEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.showLog("==btnNext-onClick===");
                // Does nothing until at least one card has loaded.
                if (viewPager != null && arrayListFlashcardSubTopicListModel.size() > 0) {
                    App.showLog("==pageAdapter.getCount()===" + pageAdapter.getCount());
                    App.showLog("==viewPager.getCurrentItem()===" + viewPager.getCurrentItem());
                    // Last-page check: with 5 cards and current item 4, getCount() is 5, which
                    // equals 4 + 1, so a snackbar is shown instead of moving.
                    if (pageAdapter != null && pageAdapter.getCount() == (viewPager.getCurrentItem() + 1)) {
                        App.showLog("==btnNext-onClick=if==");
                        App.showSnackBar(tvTitle, "No more cards.");
                    } else {
                        App.showLog("==btnNext-onClick=else==");
                        // myGetItem(+1) gives the next index, and true asks for a smooth scroll;
                        // the page change then triggers onPageSelected.
                        viewPager.setCurrentItem(myGetItem(+1), true);
                    }
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String msg = "onPageSelected - position: " + position;
                App.showLog(msg);

                // Stays at 100 when the list is empty, which fills the bar.
                float fPercentage = 100;
                if (arrayListFlashcardSubTopicListModel != null && arrayListFlashcardSubTopicListModel.size() > 0) {
                    int totalPages = arrayListFlashcardSubTopicListModel.size();
                    // The division is done in integers before the float assignment, so the result
                    // is truncated: with 3 cards, position 0 gives 100 / 3 = 33, position 1 gives
                    // 66 and position 2 gives 100.
                    fPercentage =  (((position + 1) * 100) / totalPages);

                    App.showLog("====fPercentage==222====" + fPercentage);
                    // One-based counter, for example "2/3" on the second of three pages.
                    tvCounterTime.setText((position + 1) + "/" + arrayListFlashcardSubTopicListModel.size());
                }
                progressBar.setProgress((int)fPercentage);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViewData() {
        try {
            tvTitle.setText(strTitle);
            if (App.isInternetAvail(this)) {
                // A fresh list is made before each fetch so the response's cards are appended to
                // an empty list, not to cards from an earlier load.
                arrayListFlashcardSubTopicListModel = new ArrayList<>();
                asyncGetDataList();
            } else {
                // Without a connection no request is made and the pager stays empty.
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void asyncGetDataList() {
        try {
            // The dialog is dismissed in onResponse, in its catch block, and in onFailure.
            customProgressDialog.show();
            callApiMethod = apiService.getFlashcardQuickStartList(
                    App.OP_QUICKSTARTFLASHCARD,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                    strFcType,
                    App.APP_PLATFORM,
                    App.APP_MODE,
                    App.APP_USERTYPE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken)
            );
            // Logs the request as query-style text with the access token masked.
            App.showLogApi("OP_QUICKSTARTFLASHCARD --" + App.OP_QUICKSTARTFLASHCARD
                    + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                    + "&fctype=" + strFcType
                    + "&platform=" + App.APP_PLATFORM
                    + "&appmode=" + App.APP_MODE
                    + "&user_type=" + App.APP_USERTYPE
                    + "&accesstoken=" + "***"
            );
            callApiMethod.enqueue(new retrofit2.Callback<FlashcardSubTopicListResponse>() {
                @Override
                public void onResponse(Call<FlashcardSubTopicListResponse> call, retrofit2.Response<FlashcardSubTopicListResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        FlashcardSubTopicListResponse model = response.body();
                        // Retrofit leaves body() null for a non-success status; the error text is
                        // logged and a generic message shown only when errorBody() is present.
                        if (model == null) {
                            App.showLog("---null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showLog("---error-", "" + responseBody.string());
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } else {
                            App.showLogApiRespose(App.OP_QUICKSTARTFLASHCARD, response);
                            // Cards are appended and the pager rebuilt only when the response
                            // holds at least one card.
                            if (model.arrayListFlashcardSubTopicListModel != null &&
                                    model.arrayListFlashcardSubTopicListModel.size() > 0) {
                                arrayListFlashcardSubTopicListModel.addAll(model.arrayListFlashcardSubTopicListModel);
                                App.showLog("====arrayListFlashcardSubTopicListModel==" + arrayListFlashcardSubTopicListModel.size());

                                setupViewPagerAdapter();
                            } else {
                                App.showLog("=====model.arrayListFlashcardListModel====" + "Null model=");
                            }
                            if (model.total != null) {
                                strTotalResult = model.total;
                            }
                            // Any status other than "1" is handled after the cards were already
                            // applied: an unauthorized status calls asyncLogout, and a total of
                            // "0" empties the list and shows the server message or a fallback.
                            if (!model.status.equalsIgnoreCase("1")) {
                                if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                    asyncLogout();
                                } else {
                                    if (model.total != null && model.total.equalsIgnoreCase("0")) {
                                        strTotalResult = model.total;
                                        // Replacing the list leaves btnNext inactive and makes
                                        // onBackPressed skip the upload.
                                        arrayListFlashcardSubTopicListModel = new ArrayList<>();

                                        if (model.msg != null) {
                                            App.showSnackBar(rlMenu, model.msg);
                                        } else {
                                            App.showSnackBar(tvTitle, "Flashcard Not Found.");
                                        }
                                    } else {
                                        if (model.msg != null) {
                                            App.showSnackBar(rlMenu, model.msg);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception while handling the response still dismisses the dialog.
                        e.printStackTrace();
                        customProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<FlashcardSubTopicListResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPagerAdapter() {
        List<Fragment> listFragment = new ArrayList<Fragment>();
        if (arrayListFlashcardSubTopicListModel != null && arrayListFlashcardSubTopicListModel.size() > 0) {

            for (int i = 0; i < arrayListFlashcardSubTopicListModel.size(); i++) {
                // Each fragment gets its list index i and its card, so a fragment's index matches
                // the index that fragmentCommunicatorActivity later writes to.
                listFragment.add(new FlashcardDetailFragment(i, "pass some data", arrayListFlashcardSubTopicListModel.get(i)));
            }
        }
        if (listFragment.size() > 0) {
            pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
                    listFragment);
            viewPager.setAdapter(pageAdapter);

            // Sets the bar and counter for the first page, using the same truncating division as
            // onPageSelected: 3 cards give 100 / 3 = 33 and "1/3", and a single card gives 100.
            float fPercentage = 100;
            if (arrayListFlashcardSubTopicListModel != null && arrayListFlashcardSubTopicListModel.size() > 0){
                int totalPages = arrayListFlashcardSubTopicListModel.size();
                fPercentage = (100 / totalPages);

                App.showLog("====fPercentage==1111====" + fPercentage);
                tvCounterTime.setText("1/" + arrayListFlashcardSubTopicListModel.size());
            }

            progressBar.setProgress((int)fPercentage);
        }

    }

    /**
     * FragmentPagerAdapter over a fixed list: the fragments are built up front, so getItem returns
     * the prebuilt instance and getCount is the list size.
     */
    class MyPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Receives a card index as text and the updated card. It first clicks btnNext to move to the
     * next page, then replaces the card at that index 500 ms later. strData must parse as an int
     * within the list's range, or the delayed runnable throws.
     */
    @Override
    public void fragmentCommunicatorActivity(final String strData, final FlashcardSubTopicListModel flashcardSubTopicListModel) {
        App.showLog("=====fragmentCommunicatorActivity===222==");
        if (strData != null) {
            if (btnNext != null) {
                btnNext.performClick();
            }
            App.showLog("===before set===");
            printArraylist();
            // store the updated card after the page change has run
            Handler handler = new Handler();
            // Handler() binds to the calling thread's looper, so the replacement runs on that
            // thread once the delay has passed.
            handler.postDelayed(new Runnable() {
                public void run() {
                    App.showLog("===after set===");
                    arrayListFlashcardSubTopicListModel.set(Integer.parseInt(strData), flashcardSubTopicListModel);
                    printArraylist();
                }
            }, 500);
        }
    }

    /**
     * Logs each card's fcid and strTag; called before and after the delayed replacement so the
     * change shows in the log.
     */
    public void printArraylist() {
        for (int i = 0; i < arrayListFlashcardSubTopicListModel.size(); i++) {
            App.showLog("===fcid===" + arrayListFlashcardSubTopicListModel.get(i).fcid);
            App.showLog("===strTag===" + arrayListFlashcardSubTopicListModel.get(i).strTag);
        }
    }

    /**
     * Returns the current page plus the offset i, so page 2 with +1 gives 3; falls back to 1 when
     * there is no pager.
     */
    public int myGetItem(int i) {

        if (viewPager != null) {
            return viewPager.getCurrentItem() + i;
        } else {
            return 1;
        }
    }

    /**
     * The upload is built only when a non-empty user id is stored and at least one card is loaded.
     * After that, an open drawer is closed instead of leaving; otherwise the base back handling
     * runs, followed by the exit animation.
     */
    @Override
    public void onBackPressed() {
        try {
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {

                if (arrayListFlashcardSubTopicListModel != null && arrayListFlashcardSubTopicListModel.size() > 0) {
                    jsonArrayFlashCard = new JSONArray();

                    for (int i = 0; i < arrayListFlashcardSubTopicListModel.size(); i++) {

                        // Each card becomes {"fcid": ..., "fctag": ...}, so two cards give a
                        // two-element array in page order.
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("fcid", arrayListFlashcardSubTopicListModel.get(i).fcid);
                        jsonObject.put("fctag", arrayListFlashcardSubTopicListModel.get(i).strTag);

                        App.showLog("===fcid===" + arrayListFlashcardSubTopicListModel.get(i).fcid);
                        App.showLog("===strTag===" + arrayListFlashcardSubTopicListModel.get(i).strTag);

                        jsonArrayFlashCard.put(jsonObject);
                    }

                    try {
                        if (jsonArrayFlashCard != null) {
                            asyncSetFlashcardData();
                        } else {
                            App.showLog("=====null--result--===jsonArrayFlashCard====");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The upload above has already started by this point, so a back press that only closes
            // the drawer still sends the data.
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else {
                try {
                    super.onBackPressed();
                    animFinishActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                    App.showLog("==Exception on base back click====");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends jsonArrayFlashCard as a string part made by App.createPartFromString, along with the
     * user id and access token. The result does not change the screen: a null body logs the error
     * text and shows a generic message when an error body exists, a parsed body is only logged,
     * and failures are only printed.
     */
    public void asyncSetFlashcardData() {

        strFlashcardData = jsonArrayFlashCard.toString();

        RequestBody requestBodyJsonArray = App.createPartFromString(strFlashcardData);
        callApiMethod = apiService.setFlashcardAnswer(
                App.OP_SETFLASHCARDANSWER,
                App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                requestBodyJsonArray,
                App.APP_PLATFORM,
                App.APP_MODE,
                App.APP_USERTYPE,
                App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken)
        );
        App.showLogApi("OP_SETFLASHCARDANSWER--" + App.OP_SETFLASHCARDANSWER
                + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                + "&fcdata=" + strFlashcardData
                + "&platform=" + App.APP_PLATFORM
                + "&appmode=" + App.APP_MODE
                + "&accesstoken=" + "***"
        );
        callApiMethod.enqueue(new retrofit2.Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, retrofit2.Response<CommonResponse> response) {
                CommonResponse model = response.body();
                if (model == null) {
                    App.showLog("Test---null response--", "==Something wrong=");
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        try {
                            App.showLog("Test---error-", "" + responseBody.string());
                            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    App.showLogApiRespose(TAG + App.OP_SETFLASHCARDANSWER, response);

                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void initInterstitialSdkButton() {
    }

    // shows an interstitial ad
    public void interstitialShowButton() {
        // The counter goes up whether or not the ad is shown; the boolean from Appodeal.show is
        // only logged.
        intAdsPosition++;
        boolean isShown = Appodeal.show(this, Appodeal.INTERSTITIAL);
        App.showLog("=========interstitialShowButton=======isShown=====" + String.valueOf(isShown));
    }
}
