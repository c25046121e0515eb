/*
 * Runs a timed exam. It downloads the questions, shows one fragment per question in a ViewPager
 * with NEXT/PREV buttons, a progress bar and a running chronometer, then posts the answers and
 * opens a result screen. onCreate wires things up in a fixed order, asyncGetDataList fills
 * arrayListTopicQuizSubListModel, and setupViewPagerAdapter builds the pages and starts the clock.
 * That list is the shared state: each fragment gets one of its model objects, and both
 * setRedirectToPerfromance (SCORE) and onBackPressedCode (QUIT) read given_answer from it, rebuild
 * jsonArrayExamResult and call asyncSetExamResultData with strIsCompleted set to "1" or "0".
 * Popups, the explanation sheet, onPause and onResume stop and restart the chronometer.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.api.ApiService;
import com.api.model.ExecutiveSummariesListModel;
import com.api.model.TopicQuizSubListModel;
import com.api.response.CommonResponse;
import com.api.response.TopicQuizSubListResponse;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.utils.Log;
import com.velritra.hscbusinessstudies.demo.appodealads.AppodealNativeCallbacks;
import com.velritra.hscbusinessstudies.demo.appodealads.NativeListAdapter;
import com.velritra.hscbusinessstudies.fragment.TopicalQuizSubFragment;
import com.velritra.hscbusinessstudies.interfaces.FragmentCommunicatorTopizQuiz;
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

/**
 * Implements FragmentCommunicatorTopizQuiz so the question fragments can call
 * fragmentCommunicatorActivity, which brings back the explanation button. Layout pieces such as
 * llContainerSub, rlBack, tvTitle, chronometerTimer and drawer are used here without being
 * declared here.
 */
public class ActExamSimulation extends BaseActivity implements FragmentCommunicatorTopizQuiz {

    /**
     * Caller marker copied from the tagFrom extra. Only the value "BaseActivity" changes
     * behaviour: a quit then goes to ActDashboard instead of normal back navigation.
     */
    String strFrom = "";
    /**
     * Shown in the toolbar title and copied into the result model's tpname when the exam is
     * scored.
     */
    String strTitle = "Exam Simulation";
    ViewPager viewPager;
    ProgressBar progressBar;
    TextView tvNext, tvPrev;
    TextView tvCounterQuestions;
    Retrofit retrofitApiCall;
    ApiService apiService;
    /**
     * Questions in pager order, so index i is page i and fragment i. setViewData replaces it with
     * an empty list before each fetch, so addAll in the response does not stack a second copy.
     */
    ArrayList<TopicQuizSubListModel> arrayListTopicQuizSubListModel = new ArrayList<>();
    /**
     * Holds whichever call was enqueued last; the question fetch and the answer post both assign
     * it.
     */
    Call callApiMethod;
    Button btnExplanation;
    /**
     * Stays null until setupViewPagerAdapter runs with at least one question.
     */
    MyPageAdapter pageAdapter;
    /**
     * Total taken from the latest fetch response; "0" until a response with a total arrives.
     */
    String strTotalResult = "0";
    int selectedPage = 0;
    /**
     * Set true only once pages exist. onPause, onResume and the explanation sheet's cancel
     * listener touch the chronometer only after that, so the clock does not run before questions
     * load.
     */
    boolean isStartedTimer = false;
    /**
     * Answer payload. Each caller rebuilds it from the question list right before
     * asyncSetExamResultData serialises it.
     */
    JSONArray jsonArrayExamResult = new JSONArray();
    String strExamResultData = "";
    /**
     * Shared by the submit popup and the quit popup. Opening either one dismisses a showing
     * instance first and then replaces this reference.
     */
    Dialog dialogSubmitTest;
    /**
     * Holds the latest explanation sheet so the explanation button can close a showing one before
     * building another.
     */
    BottomSheetDialog mBottomSheetDialog = null;
    /**
     * Becomes true in initNativeSdkButton, so loadAds initialises the ad SDK at most once per
     * activity instance.
     */
    boolean isInitNativeSdkButton = false;
    Activity activity;
    WebView wbWebAnswer;
    TextView header;
    TextView tvAnswer;
    LinearLayout nativeAdsListView;
    /**
     * Elapsed exam time in whole seconds as text, recomputed by asyncSetExamResultData from the
     * chronometer on every post.
     */
    String strTimeSec = "0";
    CustomProgressDialog customProgressDialog;
    /**
     * "1" when results come from SCORE or SUBMIT TEST and "0" when they come from QUIT. The caller
     * sets it right before asyncSetExamResultData reads it.
     */
    String strIsCompleted = "0";

    /**
     * Inflates the exam layout into llContainerSub, then runs the setup steps in an order they
     * depend on. setApiData creates the apiService and progress dialog that the fetch in
     * setViewData uses. initialization finds the views that setClickEvents attaches listeners to.
     * All steps share one try, so an exception in one skips every step after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_exam_simulation, llContainerSub);
        try {
            // Stores "4" as the selected menu id in preferences, then reports this screen's view
            // with the name from resources.
            App.sharePrefrences.setPref(PreferencesKeys.strMenuSelectedId, "4");
            App.getInstance().trackScreenView(getString(R.string.scrn_ActExamSimulation));
            activity = this;
            setApiData();
            getIntentData();
            initialization();
            setClickEvents();
            setViewData();
            loadAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Retrofit client on App.strBaseHostUrl with Gson conversion. The ApiService created
     * from it serves both the question fetch and the answer post. The progress dialog made here is
     * shown by asyncGetDataList.
     */
    private void setApiData() {
        try {
            retrofitApiCall = new Retrofit.Builder().baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofitApiCall.create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the extra only when it is present, so strFrom keeps its empty default otherwise.
     */
    private void getIntentData() {
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null) {
            strFrom = getIntent().getStringExtra(AppFlags.tagFrom);
        }
    }

    /**
     * Shows the back button and the timer area, disables the side drawer and swaps the static time
     * text for the running chronometer. The progress bar starts at 0 and is set properly once the
     * first page is built.
     */
    private void initialization() {
        rlBack.setVisibility(View.VISIBLE);
        rlMenuCounterTime.setVisibility(View.VISIBLE);
        setEnableDrawer(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        tvCounterQuestions = (TextView) findViewById(R.id.tvCounterQuestions);
        btnExplanation = (Button) findViewById(R.id.btnExplanation);
        progressBar.setProgress(0);
        tvCounterTime.setVisibility(View.GONE);
        chronometerTimer.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the back, explanation, NEXT and PREV listeners and the page-change listener that
     * keeps the counter, progress bar and buttons in step with the current page.
     */
    private void setClickEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the back arrow also opens the quit
                // popup instead of leaving.
                onBackPressed();
            }
        });
        btnExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sheet that is still showing is dismissed before a new one is built, so only
                // one explanation sheet is on screen. Dismiss, unlike cancel, does not run the
                // sheet's cancel listener, but the new sheet stops the clock again anyway.
                if (mBottomSheetDialog != null) {
                    if (mBottomSheetDialog.isShowing()) {
                        mBottomSheetDialog.dismiss();
                    }
                }
                openBottomSheetExplanation();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");
                // The tag is "1" only on the last page, where the button reads SCORE. There, any
                // unanswered question opens the confirm popup; with every question answered,
                // scoring starts at once.
                if (tvNext.getTag() != null && tvNext.getTag().equals("1")) {
                    if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                        boolean isPopupVisible = false;
                        // "100" or "0" marks a question that was not answered
                        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                            if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                                isPopupVisible = true;
                            }
                        }
                        if (isPopupVisible) {
                            openPopupSubmitTest();
                        } else {
                            setRedirectToPerfromance();
                        }
                    }
                } else if (viewPager != null && arrayListTopicQuizSubListModel.size() > 0) {
                    App.showLog("==pageAdapter.getCount()===" + pageAdapter.getCount());
                    App.showLog("==viewPager.getCurrentItem()===" + viewPager.getCurrentItem());
                    if (pageAdapter != null && pageAdapter.getCount() == (viewPager.getCurrentItem() + 1)) {
                        App.showLog("==tvNext-onClick=if==");
                        App.showSnackBar(tvTitle, "No more cards.");
                    } else {
                        App.showLog("==tvNext-onClick=else==");
                        // myGetItem(1) is the current item plus one, and the pager animates to it.
                        // onPageSelected then updates the rest of the screen.
                        viewPager.setCurrentItem(myGetItem(1), true);
                    }
                }
            }
        });
        tvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");
                // Moves one page back. On page 0 it shows the snackbar instead, though
                // onPageSelected also hides this button on that page.
                if (viewPager != null && arrayListTopicQuizSubListModel.size() > 0) {
                    App.showLog("==pageAdapter.getCount()===" + pageAdapter.getCount());
                    App.showLog("==viewPager.getCurrentItem()===" + viewPager.getCurrentItem());
                    if (pageAdapter != null && viewPager.getCurrentItem() == 0) {
                        App.showLog("==tvNext-onClick=if==");
                        App.showSnackBar(tvTitle, "No more cards.");
                    } else {
                        App.showLog("==tvNext-onClick=else==");
                        viewPager.setCurrentItem(myGetItem(-1), true);
                    }
                }
            }
        });
        // Every page change refreshes the counter, the progress bar, PREV visibility, the
        // NEXT/SCORE button and the explanation button for the newly selected page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String msg = "onPageSelected - position: " + position;
                App.showLog(msg);
                float fPercentage = 100;
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                    int totalPages = arrayListTopicQuizSubListModel.size();
                    // The arithmetic is integer before the float store. Page index 1 of 3 gives
                    // 2*100/3 = 66, and the last page always gives exactly 100.
                    fPercentage = (position + 1) * 100 / totalPages;
                    App.showLog("====fPercentage==222====" + fPercentage);
                    tvCounterQuestions.setText("" + (position + 1) + "/" + arrayListTopicQuizSubListModel.size());
                }
                progressBar.setProgress((int) fPercentage);
                // PREV is hidden on the first page and shown on every other page.
                if (position == 0) {
                    tvPrev.setVisibility(View.GONE);
                } else {
                    tvPrev.setVisibility(View.VISIBLE);
                }
                // On the last page the button turns into SCORE with tag "1", which the NEXT
                // listener checks to start submission. Every other page resets it to NEXT with tag
                // "0".
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0 && position == (arrayListTopicQuizSubListModel.size() - 1)) {
                    tvNext.setText("SCORE");
                    tvNext.setTag("1");
                    tvNext.setTextColor(0xFF07A3B1);
                } else {
                    // Without a stored user id the button is also made visible.
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                        tvNext.setText("NEXT");
                        tvNext.setTag("0");
                        tvNext.setTextColor(0xFFC3C3C3);
                    } else {
                        tvNext.setText("NEXT");
                        tvNext.setTag("0");
                        tvNext.setTextColor(0xFFC3C3C3);
                        tvNext.setVisibility(View.VISIBLE);
                    }
                }
                //////////Not display button////////
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()) != null && arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).given_answer.equalsIgnoreCase("100")) {
                    btnExplanation.setVisibility(View.GONE);
                } else {
                    App.expandWRAP_CONTENT(btnExplanation);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Starts the fetch only when a connection is available. Otherwise a snackbar shows, no pages
     * are built and the timer never starts. Fonts and the button colour are applied either way.
     */
    private void setViewData() {
        try {
            tvTitle.setText(strTitle);
            if (App.isInternetAvail(this)) {
                // Fresh list so the response's addAll starts from empty.
                arrayListTopicQuizSubListModel = new ArrayList<>();
                asyncGetDataList();
            } else {
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
            tvPrev.setTypeface(App.getFont_Regular());
            tvNext.setTypeface(App.getFont_Regular());
            tvCounterQuestions.setTypeface(App.getFont_Bold());
            btnExplanation.setTypeface(App.getFont_Regular());
            int selColor = 0xFFEB6A00;
            // On API 20 and later the colour is multiplied over the existing background drawable.
            // Earlier versions replace the background with a flat colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                btnExplanation.getBackground().setColorFilter(selColor, PorterDuff.Mode.MULTIPLY);
            } else {
                btnExplanation.setBackgroundColor(selColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog and enqueues the question fetch with the stored user id and access
     * token. On success the questions are appended and setupViewPagerAdapter builds the pages and
     * dismisses the dialog. The other response branches and the failure callback dismiss it
     * themselves.
     */
    public void asyncGetDataList() {
        try {
            customProgressDialog.show();
            callApiMethod = apiService.getExamSimulationList(
                    App.OP_EXAM_SIMULATION,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                    App.APP_PLATFORM,
                    App.APP_MODE,
                    App.APP_USERTYPE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
            // Logs the query parameters; the access token is left out of the log text.
            App.showLogApi(
                    "OP_EXAM_SIMULATION --" + App.OP_EXAM_SIMULATION
                            + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                            + "&platform=" + App.APP_PLATFORM
                            + "&appmode=" + App.APP_MODE
                            + "&user_type=" + App.APP_USERTYPE);
            callApiMethod.enqueue(new retrofit2.Callback<TopicQuizSubListResponse>() {
                @Override
                public void onResponse(Call<TopicQuizSubListResponse> call, Response<TopicQuizSubListResponse> response) {
                    try {
                        TopicQuizSubListResponse model = response.body();
                        // Retrofit gives a null body for a non-success reply. The error body text
                        // is logged and a generic snackbar shown when an error body exists.
                        if (model == null) {
                            customProgressDialog.dismiss();
                            App.showLog("---null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showLog("---error-", "" + responseBody.string());
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            App.showLogApiRespose(App.OP_GET_ARTICLE_LIST, response);
                            // Questions are appended to the list that setViewData just emptied,
                            // and then the pages are built. When none arrive, only the dialog is
                            // dismissed.
                            if (model.arrayListTopicQuizSubListModel != null && model.arrayListTopicQuizSubListModel.size() > 0) {
                                arrayListTopicQuizSubListModel.addAll(model.arrayListTopicQuizSubListModel);
                                App.showLog("====arrayListTopicQuizSubListModel==" + arrayListTopicQuizSubListModel.size());
                                setupViewPagerAdapter();
                            } else {
                                App.showLog("=====model.arrayListFlashcardListModel====Null model=");
                                customProgressDialog.dismiss();
                            }
                            if (model.total != null) {
                                strTotalResult = model.total;
                            }
                            // A status other than "1" is handled after the pages step. The
                            // unauthorized status logs the user out, a total of "0" empties the
                            // list and shows "Topic Not Found.", and otherwise any server message
                            // is shown in a snackbar.
                            if (!model.status.equalsIgnoreCase("1")) {
                                if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                    asyncLogout();
                                } else if (model.total != null && model.total.equalsIgnoreCase("0")) {
                                    strTotalResult = model.total;
                                    arrayListTopicQuizSubListModel = new ArrayList<>();
                                    App.showSnackBar(tvTitle, "Topic Not Found.");
                                } else if (model.msg != null) {
                                    App.showSnackBar(rlMenu, model.msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProgressDialog.dismiss();
                    }
                }

                // Network or conversion failure: the dialog closes and a generic error snackbar
                // shows; no retry is made.
                @Override
                public void onFailure(Call<TopicQuizSubListResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                }
            });
        } catch (Exception e) {
            customProgressDialog.dismiss();
            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
            e.printStackTrace();
        }
    }

    /**
     * Creates one TopicalQuizSubFragment per question, passing its index and the same model object
     * the list holds, so answers read later from the list come from those objects. It then sets
     * the adapter, starts the clock from zero and sets the first page's counter, progress and
     * buttons directly.
     */
    private void setupViewPagerAdapter() {
        try {
            List<Fragment> listFragment = new ArrayList<>();
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    listFragment.add(new TopicalQuizSubFragment(i, "pass some data", arrayListTopicQuizSubListModel.get(i)));
                }
            }
            //=====Stating timer=======//
            if (listFragment.size() > 0) {
                isStartedTimer = true;
                // Resetting before starting makes the clock count this exam from zero.
                resetTimerChronometer();
                startTimerChronometer();
                pageAdapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
                viewPager.setAdapter(pageAdapter);
                // The offscreen limit is the page count minus one, capped at 2 and never below 1.
                // For example, 1 or 2 pages give 1, 3 pages give 2 and 10 pages give 2.
                int limit = (pageAdapter.getCount() > 1 ? pageAdapter.getCount() - 1 : 1);
                if (limit > 2) {
                    viewPager.setOffscreenPageLimit(2);
                } else {
                    viewPager.setOffscreenPageLimit(limit);
                }
                float fPercentage = 100;
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                    int totalPages = arrayListTopicQuizSubListModel.size();
                    // Integer division: 3 questions give 33 for the first page, and more than 100
                    // questions give 0.
                    fPercentage = (100 / totalPages);
                    App.showLog("====fPercentage==1111====" + fPercentage);
                    tvCounterQuestions.setText("1/" + arrayListTopicQuizSubListModel.size());
                }
                progressBar.setProgress((int) fPercentage);
                tvPrev.setVisibility(View.GONE);
                // With more than one question the first button is NEXT, set fully only when a user
                // id is stored. With exactly one question it is SCORE at once, tagged "1".
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 1) {
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                        tvNext.setText("NEXT");
                        tvNext.setTag("0");
                        tvNext.setTextColor(0xFFC3C3C3);
                    } else {
                        tvNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvNext.setText("SCORE");
                    tvNext.setTag("1");
                    tvNext.setTextColor(0xFF07A3B1);
                }
            }
            // Dismisses the dialog opened by asyncGetDataList. This runs even when the list was
            // empty, but not when an exception jumps to the catch.
            customProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by a question fragment. A non-null strData brings back the explanation button when
     * onPageSelected hid it for an unanswered page.
     */
    @Override
    public void fragmentCommunicatorActivity(String strData, TopicQuizSubListModel topicQuizSubListModel) {
        App.showLog("=====fragmentCommunicatorActivity===222==");
        if (strData != null && btnExplanation.getVisibility() == View.GONE) {
            App.expandWRAP_CONTENT(btnExplanation);
        }
    }

    /**
     * FragmentPagerAdapter over a list built up front, so position i always returns the fragment
     * created for question i, and the count equals the question count.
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
     * Back never leaves directly. It opens the quit popup, and only that popup's QUIT button
     * reaches onBackPressedCode, which in turn calls super.onBackPressed or opens the dashboard.
     */
    @Override
    public void onBackPressed() {
        try {
            openPopupOnBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs qid, given_answer and correct_ans for each question, in list order.
     */
    public void printArraylist() {
        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
            App.showLog("===qid===" + arrayListTopicQuizSubListModel.get(i).qid);
            App.showLog("===given_answer===" + arrayListTopicQuizSubListModel.get(i).given_answer);
            App.showLog("===correct_ans===" + arrayListTopicQuizSubListModel.get(i).correct_ans);
        }
    }

    /**
     * Returns the current item plus the offset i, so 1 means the next page and -1 the previous
     * one; with no pager it returns 1. Callers check both ends first and show a snackbar there.
     */
    public int myGetItem(int i) {
        return viewPager != null ? viewPager.getCurrentItem() + i : 1;
    }

    /**
     * Builds a new explanation bottom sheet on each call and stops the chronometer while it shows.
     * Its cancel listener restarts the clock once the exam has started. The sheet loads up to one
     * native ad and renders the current question's question_explanation in its WebView.
     */
    private void openBottomSheetExplanation() {
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_sheet_exam_explanation, null, false);
        header = (TextView) view.findViewById(R.id.header);
        header.setText("Explanation");
        tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        wbWebAnswer = (WebView) view.findViewById(R.id.wbWebAnswer);
        // Runs while nativeAdsListView still refers to the previous sheet's container, so those
        // ads are released before the field is pointed at this sheet's container.
        hideNativeAds();
        nativeAdsListView = (LinearLayout) view.findViewById(R.id.nativeAdsListView);

        header.setTypeface(App.getFont_Bold());
        tvAnswer.setTypeface(App.getFont_Regular());
        mBottomSheetDialog = null;
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            // Full width and wrap-content height, anchored at the bottom of the screen.
            mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        mBottomSheetDialog.show();
        // Paused here; only the cancel path below restarts it, and only when isStartedTimer is
        // true.
        stopTimerChronometer();
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                App.showLog("=====Dismiss Bottom sheet====");
                if (isStartedTimer) {
                    startTimerChronometer();
                }
            }
        });
        nativeShowButton();
        // Tapping the header calls cancel rather than dismiss, so the cancel listener runs and the
        // clock resumes.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });
        // Default HTML used when the current question has no explanation. It is replaced whenever
        // that question's question_explanation is non-null.
        String detail = "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</p><p><b>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</b></p><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</p>";
        // The index check covers an empty list, for example when the button is tapped before any
        // questions have loaded.
        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 && arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem()) {
            if (arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
                detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
                App.showLog("======Api Expanation data=========\n\n" + detail);
            }
        }
        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 && arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem()) {
            if (arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
                detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
                App.showLog("======Api Expanation data=========\n\n" + detail);
            }
        }
        // Renders the chosen HTML into the sheet's WebView through the App helper.
        App.setWebviewData(wbWebAnswer, detail);
    }

    /**
     * Initialises the ad SDK once per instance, guarded by isInitNativeSdkButton. The first call
     * passes Appodeal.NONE, so no ad types are requested, and initNativeSdkButton then initialises
     * for native ads. Whether a native ad is already loaded is only logged.
     */
    private void loadAds() {
        try {
            if (!isInitNativeSdkButton) {
                Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NONE);
                initNativeSdkButton();
            }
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

    //=======Native sdk Button======//
    public void initNativeSdkButton() {
        // The flag is set first, so later calls to loadAds skip initialisation.
        isInitNativeSdkButton = true;
        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);
        // Callbacks are registered before the native initialisation so that load events from it
        // reach them.
        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(activity));
        Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NATIVE);
        // Asks the SDK to cache native icons and media automatically as ads load.
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    //=======Native sdk Button======//

    public boolean isNativeLoadedButton() {
        // True when the SDK reports a native ad ready to show.
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    //=======Native sdk Button======//
    public void nativeShowButton() {
        // Clears ads already in the container, asks the SDK for one native ad and hands it to a
        // NativeListAdapter bound to nativeAdsListView, then rebuilds it. The adapter is stored in
        // the container's tag so hideNativeAds can find and release it later.
        try {
            App.showLog("--nativeShowButton---");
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

    /**
     * Does nothing until nativeShowButton has stored an adapter in the container's tag. Then it
     * removes the ad views, unregisters each ad from interaction tracking and clears the adapter
     * before the container is reused or replaced.
     */
    public void hideNativeAds() {
        try {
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

    /**
     * Posts jsonArrayExamResult with the elapsed seconds and strIsCompleted. Callers must rebuild
     * the array and set the flag first. The reply is only logged and a failure is only printed, so
     * neither exit path waits for or depends on the outcome.
     */
    public void asyncSetExamResultData() {
        //=====Timer before I reset it=======//
        strTimeSec = "0";
        // This reads the chronometer text as minutes:seconds, or hours:minutes:seconds past an hour,
        // and converts it to whole seconds. For example, "03:25" gives 3*60+25 = 205 and "1:03:25"
        // gives 3805. When the text has no ':' the value sent stays "0".
        if (chronometerTimer != null && chronometerTimer.getText() != null && chronometerTimer.getText().toString().contains(":")) {
            String[] strArrTimer = chronometerTimer.getText().toString().split(":");
            if (strArrTimer[0] != null && strArrTimer[1] != null) {
                int intTimeSec = 0;
                for (String strPart : strArrTimer) {
                    intTimeSec = intTimeSec * 60 + Integer.parseInt(strPart);
                }
                strTimeSec = "" + intTimeSec;
            }
        }
        // Serialised once into strExamResultData, which feeds both the multipart request body and
        // the log line.
        strExamResultData = jsonArrayExamResult.toString();
        RequestBody requestBodyJsonArray = App.createPartFromString(strExamResultData);
        callApiMethod = apiService.setExamSimulationAnswerData(
                App.OP_SETEXAMANSWER,
                App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                requestBodyJsonArray,
                strTimeSec,
                strIsCompleted,
                App.APP_PLATFORM,
                App.APP_MODE,
                App.APP_USERTYPE,
                App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
        App.showLogApi(
                "OP_SETEXAMANSWER--" + App.OP_SETEXAMANSWER
                        + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                        + "&quizdata=" + strExamResultData
                        + "&timer=" + strTimeSec
                        + "&iscomplete=" + strIsCompleted
                        + "&platform=" + App.APP_PLATFORM
                        + "&appmode=" + App.APP_MODE);
        callApiMethod.enqueue(new retrofit2.Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A null body means a non-success reply; its error body is logged and a generic
                // snackbar shown. A successful reply is only logged.
                CommonResponse model = response.body();
                if (model == null) {
                    App.showLog("Test---null response--", "==Something wrong=");
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        try {
                            App.showLog("Test---error-", "" + responseBody.string());
                            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    App.showLogApiRespose(TAG + App.OP_SETEXAMANSWER, response);
                }
            }

            // Failure is only printed. The caller has usually already navigated away, so there is
            // no retry and no message.
            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Pauses the chronometer while the screen is not in front, but only once the exam has started.
     */
    @Override
    protected void onPause() {
        if (isStartedTimer) {
            stopTimerChronometer();
        }
        super.onPause();
    }

    /**
     * Restarts the clock on return. The popups and the sheet do not change isStartedTimer, so
     * returning while one of them is open also restarts it.
     */
    @Override
    protected void onResume() {
        if (isStartedTimer) {
            startTimerChronometer();
        }
        super.onResume();
    }

    ////////////////SUbmit Test Pop up/////////////
    private void openPopupSubmitTest() {
        // Confirms a submit while questions are still unanswered. A popup that is still showing is
        // dismissed, with a timer restart, before a new one replaces dialogSubmitTest; showing the
        // new one stops the clock again. The popup is not cancelable, so only its two buttons
        // close it.
        try {
            if (dialogSubmitTest != null && dialogSubmitTest.isShowing()) {
                dialogSubmitTest.dismiss();
                startTimerChronometer();
            }
            dialogSubmitTest = new Dialog(this);
            dialogSubmitTest.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialogSubmitTest.getWindow().setBackgroundDrawableResource(R.drawable.prograss_bg);
            dialogSubmitTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSubmitTest.setContentView(R.layout.popup_exit);
            dialogSubmitTest.setCancelable(false);
            TextView tvExitMessage = (TextView) dialogSubmitTest.findViewById(R.id.tvMessage);
            TextView tvCancel = (TextView) dialogSubmitTest.findViewById(R.id.tvCancel);
            TextView tvOK = (TextView) dialogSubmitTest.findViewById(R.id.tvOk);
            String strAlertMessage = "Exam In Progress\n\nThere are still unanswered questions on this test. Would you like to submit the test now to receive a grade for the questions you have attempted ?";
            String strYes = "SUBMIT TEST";
            String strNo = "CANCEL";
            App.showLog("==al-msg====strAlertMessage====" + strAlertMessage);
            App.showLog("==al-0=====strYes===" + strYes);
            App.showLog("==al-1====strNo====" + strNo);
            tvExitMessage.setText(strAlertMessage);
            tvCancel.setText(strNo);
            tvOK.setText(strYes);
            tvExitMessage.setTypeface(App.getFont_Regular());
            tvCancel.setTypeface(App.getFont_Regular());
            tvOK.setTypeface(App.getFont_Regular());
            dialogSubmitTest.show();
            stopTimerChronometer();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Each button acts after 200 ms through a Handler on the main thread. CANCEL
                    // closes the popup and resumes the clock. SUBMIT TEST closes it and goes on to
                    // setRedirectToPerfromance with the clock still stopped, so the time sent is
                    // the time at which the popup opened.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialogSubmitTest.dismiss();
                            startTimerChronometer();
                        }
                    }, 200L);
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialogSubmitTest.dismiss();
                            setRedirectToPerfromance();
                        }
                    }, 200L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the exam from the question list, posts the answers when a user id is stored, then
     * opens ActExamResult with the totals and closes this screen. For example, given answers "0",
     * "2", "3", "1" against correct answers "2", "2", "1", "1" give 4 questions, 3 attempted and 2
     * correct.
     */
    private void setRedirectToPerfromance() {
        try {
            int intTotalQuestions = 0;
            int intTotalAttempted = 0;
            int intTotalCorrect = 0;
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                // Rebuilt from scratch so a second pass never appends to a payload already sent.
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    intTotalQuestions++;
                    // Unanswered questions are still sent, with "0" in both answer fields, so the
                    // payload holds one object per question.
                    if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", "0");
                        jsonObject.put("selectedans", "0");
                        jsonArrayExamResult.put(jsonObject);
                    } else {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        intTotalAttempted++;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);
                        // selected_answer on the model is cleared and rebuilt here, overwriting
                        // whatever it held before.
                        arrayListTopicQuizSubListModel.get(i).selected_answer = "";
                        // Collects the 1-based positions of answers whose myTag is Ans_1 or Ans_2,
                        // joined by commas. For example, tags on the first and third answers give
                        // "1,3".
                        for (int iAnsList = 0; iAnsList < arrayListTopicQuizSubListModel.get(i).arrayListAnswers.size(); iAnsList++) {
                            if (arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.length() > 0 && arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_1") || arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_2")) {
                                if (arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0) {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = arrayListTopicQuizSubListModel.get(i).selected_answer + "," + (iAnsList + 1);
                                } else {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = "" + (iAnsList + 1);
                                }
                            }
                        }
                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);
                        jsonArrayExamResult.put(jsonObject);
                        // A question counts as correct when given_answer matches correct_ans,
                        // ignoring case.
                        if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase(arrayListTopicQuizSubListModel.get(i).correct_ans)) {
                            intTotalCorrect++;
                        }
                    }
                }
                try {
                    // The post is made only with a stored user id and a non-empty payload. Without
                    // a user id the result screen still opens below.
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 && jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        strIsCompleted = "1";
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //===============Final Result========================//
            try {
                // Closes an open drawer before leaving, so it is not left open behind the result
                // screen.
                if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                }
                App.showLog("===============Final Result====================");
                App.showLog("=======intTotalQuestions========" + intTotalQuestions);
                App.showLog("=======intTotalAttempted========" + intTotalAttempted);
                App.showLog("=======intTotalCorrect========" + intTotalCorrect);
                App.showLog("=================================================");
                // The division is integer before the float store: 2 correct of 3 attempted gives
                // 200/3 = 66, so eResPercentage is 66.0. With nothing attempted it stays 0, which
                // avoids dividing by zero.
                float fltResPerc = 0;
                if (intTotalAttempted > 0) {
                    fltResPerc = (intTotalCorrect * 100) / intTotalAttempted;
                    App.showLog("=======fltResPerc========" + fltResPerc);
                } else {
                    App.showLog("=======fltResPerc====ques.. no attemted====" + fltResPerc);
                }
                App.showLog("=================================================");
                ExecutiveSummariesListModel executiveSummariesListModel = new ExecutiveSummariesListModel();
                if (executiveSummariesListModel != null) {
                    executiveSummariesListModel.tpname = strTitle;
                    executiveSummariesListModel.eResTotalQuestions = intTotalQuestions;
                    executiveSummariesListModel.eResTotalAttempted = intTotalAttempted;
                    executiveSummariesListModel.eResTotalCorrect = intTotalCorrect;
                    executiveSummariesListModel.eResPercentage = fltResPerc;
                    // eResTime holds the chronometer text as displayed, for example "03:25", not
                    // the seconds value sent to the server.
                    if (chronometerTimer != null && chronometerTimer.getText().toString() != null && chronometerTimer.getText().toString().length() > 0) {
                        executiveSummariesListModel.eResTime = chronometerTimer.getText().toString();
                    }
                }
                // Passes the summary model and the tagFrom marker to the result screen. finish
                // removes this screen, so back from the results does not return to the exam.
                Intent intent = new Intent(ActExamSimulation.this, ActExamResult.class);
                intent.putExtra(AppFlags.tagFrom, "ActExamSimulation");
                if (executiveSummariesListModel != null) {
                    intent.putExtra(AppFlags.tagExecutiveSummariesListModel, executiveSummariesListModel);
                }
                App.myStartActivity(ActExamSimulation.this, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                App.showLog("==Exception on base back click====");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same popup layout and timer handling as openPopupSubmitTest, with a quit message.
     * QUIT goes to onBackPressedCode after 200 ms; CANCEL closes the popup and resumes the clock.
     */
    private void openPopupOnBack() {
        try {
            if (dialogSubmitTest != null && dialogSubmitTest.isShowing()) {
                dialogSubmitTest.dismiss();
                startTimerChronometer();
            }
            dialogSubmitTest = new Dialog(this);
            dialogSubmitTest.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialogSubmitTest.getWindow().setBackgroundDrawableResource(R.drawable.prograss_bg);
            dialogSubmitTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSubmitTest.setContentView(R.layout.popup_exit);
            dialogSubmitTest.setCancelable(false);
            TextView tvExitMessage = (TextView) dialogSubmitTest.findViewById(R.id.tvMessage);
            TextView tvCancel = (TextView) dialogSubmitTest.findViewById(R.id.tvCancel);
            TextView tvOK = (TextView) dialogSubmitTest.findViewById(R.id.tvOk);
            String strAlertMessage = "Exam In Progress\n\nAre you sure want to quit this test?";
            String strYes = "QUIT";
            String strNo = "CANCEL";
            App.showLog("==al-msg====strAlertMessage====" + strAlertMessage);
            App.showLog("==al-0=====strYes===" + strYes);
            App.showLog("==al-1====strNo====" + strNo);
            tvExitMessage.setText(strAlertMessage);
            tvCancel.setText(strNo);
            tvOK.setText(strYes);
            tvExitMessage.setTypeface(App.getFont_Regular());
            tvCancel.setTypeface(App.getFont_Regular());
            tvOK.setTypeface(App.getFont_Regular());
            dialogSubmitTest.show();
            stopTimerChronometer();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialogSubmitTest.dismiss();
                            startTimerChronometer();
                        }
                    }, 200L);
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialogSubmitTest.dismiss();
                            onBackPressedCode();
                        }
                    }, 200L);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the answered questions as an unfinished attempt when a user id is stored, then leaves
     * either to the dashboard or through normal back navigation.
     */
    private void onBackPressedCode() {
        try {
            //=======Quit to call api =====//
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 && arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                // Unlike scoring, this payload holds only answered questions, so its length can be
                // smaller than the question count.
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    // On quit "100" or "0" is treated as unanswered, and such a question is not
                    // sent. The selected_answer sent here is whatever is already stored on the
                    // model, not a rebuilt value.
                    if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                    } else {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);
                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);
                        jsonArrayExamResult.put(jsonObject);
                    }
                }
                try {
                    // With nothing answered no request is made. strIsCompleted "0" marks the
                    // attempt as not finished.
                    if (jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        strIsCompleted = "0";
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When opened with tagFrom "BaseActivity", the dashboard starts with NEW_TASK and
            // CLEAR_TOP and no transition animation. Otherwise super.onBackPressed runs the normal
            // back handling that the override above holds back.
            if (strFrom != null && strFrom.equalsIgnoreCase("BaseActivity")) {
                Intent iv = new Intent(this, ActDashboard.class);
                iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iv.putExtra(AppFlags.tagFrom, "ActExamSimulation");
                startActivity(iv);
                overridePendingTransition(0, 0);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
