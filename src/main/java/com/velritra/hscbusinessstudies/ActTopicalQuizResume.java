/*
 * Runs a resumed topical quiz screen. It fetches the learner's saved questions for one topic,
 * shows each one as a page in a ViewPager, and moves to the page after the last question whose
 * selected_answer is not "0". It times the session with the base activity's chronometer. Answers
 * live in arrayListTopicQuizSubListModel, whose elements are handed to the question fragments; a
 * given_answer of "100" or "0" marks a question as not attempted. When a user id is stored,
 * confirming SCORE uploads one entry per question with iscomplete "1" and then opens the result
 * screen with computed totals, while confirming QUIT uploads the same kind of payload with
 * iscomplete "0" before leaving. The chronometer is paused whenever a confirmation popup or the
 * explanation sheet is showing, and restarted when it closes.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.WindowManager;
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
import com.velritra.hscbusinessstudies.fragment.TopicalQuizSubResumeFragment;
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hosts the quiz inside BaseActivity's screen, using its llContainerSub, header views, drawer and
 * chronometer. Implementing FragmentCommunicatorTopizQuiz lets the question fragments call
 * fragmentCommunicatorActivity back on this activity.
 */
public class ActTopicalQuizResume extends BaseActivity implements FragmentCommunicatorTopizQuiz {
    Activity activity;
    Button btnExplanation;
    TextView tvPrev, tvNext;
    ViewPager viewPager;
    ProgressBar progressBar;
    MyPageAdapter pageAdapter;
    TextView tvCounterQuestions;
    /**
     * Holds whichever confirmation popup is open, submit or quit. Both builders dismiss a showing
     * one and restart the chronometer before replacing it, so only one popup is tracked at a time.
     */
    Dialog dialogSubmitTest;
    /**
     * Reassigned by both the question load and the answer upload, so it refers to whichever
     * request was enqueued last.
     */
    Call callApiMethod;
    Retrofit retrofitApiCall;
    ApiService apiService;
    CustomProgressDialog customProgressDialog;
    /**
     * strTitle and strTpid keep these defaults unless the intent's ExecutiveSummariesListModel
     * carries tpname or tpid. strTpid goes into both the load request and the upload request, and
     * from is filled from the intent extra when present.
     */
    String from = "", strTitle = "Exam", strTpid = "55";
    ExecutiveSummariesListModel executiveSummariesListModel;
    /**
     * Questions of the topic in page order: index i is page i of the pager. The submit, quit and
     * explanation paths all read the current answers from here.
     */
    ArrayList<TopicQuizSubListModel> arrayListTopicQuizSubListModel = new ArrayList<>();
    /**
     * Copied from the response's total field. A failed status with total "0" sets it again and
     * clears the question list.
     */
    String strTotalResult = "0";
    /**
     * Rebuilt from scratch by the SCORE and QUIT paths, with one object per question holding qid,
     * qanswer and selectedans, then serialised into the upload body.
     */
    JSONArray jsonArrayExamResult = new JSONArray();
    String strExamResultData = "";
    /**
     * Offset from the current page used to jump to the resume position; set by setLastResumeCard.
     */
    int iResumeIndex = 0;
    BottomSheetDialog mBottomSheetDialog = null;
    /**
     * First set from the server's saved timer, then overwritten with the chronometer's elapsed
     * seconds just before an upload.
     */
    String strTimeSec = "0";
    /**
     * Sent as iscomplete. The SCORE path sets "1" and the QUIT path sets "0" right before
     * asyncSetExamResultData reads it.
     */
    String strIsCompleted = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The exam layout is inflated into the base container first because initialization looks
        // up its views by id. The steps then run in dependency order: API client and progress
        // dialog, intent data, views, listeners, and finally setViewData, which needs all of them
        // to start the load. An exception in any step skips the remaining steps and is only
        // printed.
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_exam_simulation, llContainerSub);
        try {
            activity = this;
            App.getInstance().trackScreenView(getString(R.string.scrn_ActTopicalQuizResume));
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

    private void setApiData() {
        try {
            // Builds a Gson-backed Retrofit client on App.strBaseHostUrl. apiService must exist
            // before setViewData enqueues the question load.
            retrofitApiCall = new Retrofit.Builder().baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            apiService = retrofitApiCall.create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        // Both extras are optional, and a missing value leaves the field at its default. A missing
        // model also keeps the default title and tpid and means no result totals are stored before
        // the result screen opens.
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null) {
            from = getIntent().getStringExtra(AppFlags.tagFrom);
        }
        if (getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel) != null) {
            executiveSummariesListModel = (ExecutiveSummariesListModel) getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel);
        }
    }

    private void initialization() {
        // Shows the base header's back button and timer area, and locks the drawer so this screen
        // has no side menu.
        rlBack.setVisibility(View.VISIBLE);
        rlMenuCounterTime.setVisibility(View.VISIBLE);
        setEnableDrawer(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        tvCounterQuestions = (TextView) findViewById(R.id.tvCounterQuestions);
        btnExplanation = (Button) findViewById(R.id.btnExplanation);

        // The progress bar starts empty and the chronometer replaces the countdown text. The
        // chronometer starts from zero here and is restarted from the server's saved time once the
        // questions arrive.
        progressBar.setProgress(0);
        tvCounterTime.setVisibility(View.GONE);
        chronometerTimer.setVisibility(View.VISIBLE);
        resetTimerChronometer();
        startTimerChronometer();
    }

    private void setClickEvents() {
        // The header back arrow goes through onBackPressed, so it raises the same quit
        // confirmation as the system back key.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheetExplanation();
            }
        });

        // tvNext has two roles, chosen by its tag. Tag "1" (SCORE, on the last page or when there
        // is a single question) finishes the quiz; any other tag moves one page forward.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");
                if (tvNext.getTag() != null && tvNext.getTag().equals("1")) {
                    if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                        boolean isPopupVisible = false;
                        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                            // A given_answer of "100" or "0" counts as unanswered. If any question
                            // is unanswered the submit confirmation is shown; otherwise the
                            // results are computed straight away. An empty list does nothing.
                            if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") ||
                                    arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                                isPopupVisible = true;
                            }
                        }
                        if (isPopupVisible) {
                            openPopupSubmitTest();
                        } else {
                            setRedirectToPerfromance();
                        }
                    }
                } else {
                    if (viewPager != null && arrayListTopicQuizSubListModel.size() > 0) {
                        App.showLog("==pageAdapter.getCount()===" + pageAdapter.getCount());
                        App.showLog("==viewPager.getCurrentItem()===" + viewPager.getCurrentItem());
                        // On the last page the count equals the current index plus one; for
                        // example, 10 questions with page 9 showing. In that case a snackbar is
                        // shown instead of moving.
                        if (pageAdapter != null && pageAdapter.getCount() == viewPager.getCurrentItem() + 1) {
                            App.showLog("==tvNext-onClick=if==");
                            App.showSnackBar(tvTitle, "No more cards.");
                        } else {
                            App.showLog("==tvNext-onClick=else==");
                            viewPager.setCurrentItem(myGetItem(1), true);
                        }
                    }
                }

            }
        });
        // Steps back one page through myGetItem(-1). On page 0 it shows the same snackbar instead,
        // and nothing happens before the questions are loaded.
        tvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");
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

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String msg = "onPageSelected - position: " + position;
                App.showLog(msg);
                //progressBar
                float fPercentage = 100;
                // Progress is computed in integer arithmetic before widening to float. On page
                // index 2 of 8 questions it is 3*100/8 = 37, and the last page always gives 100.
                // With no questions the bar is set to 100.
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                    int totalPages = arrayListTopicQuizSubListModel.size();
                    fPercentage = (position + 1) * 100 / totalPages;
                    App.showLog("====fPercentage==222====" + fPercentage);
                    tvCounterQuestions.setText(position + 1 + "/" + arrayListTopicQuizSubListModel.size());
                }
                progressBar.setProgress((int) fPercentage);
                // The previous button is hidden only on the first page.
                if (position == 0) {
                    tvPrev.setVisibility(View.GONE);
                } else {
                    tvPrev.setVisibility(View.VISIBLE);
                }

                // On the last page, tvNext becomes the SCORE action (tag "1"). On other pages it
                // gets NEXT (tag "0"), and without a user id it is also made visible.
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0 &&
                        position == arrayListTopicQuizSubListModel.size() - 1) {
                    tvNext.setText("SCORE");
                    tvNext.setTag("1");
                    tvNext.setTextColor(0xFF07A3B1);
                } else if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null &&
                        App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                    tvNext.setText("NEXT");
                    tvNext.setTag("0");
                    tvNext.setTextColor(0xFFC3C3C3);
                } else {
                    tvNext.setText("NEXT");
                    tvNext.setTag("0");
                    tvNext.setTextColor(0xFFC3C3C3);
                    tvNext.setVisibility(View.VISIBLE);
                }

                // Hides the explanation button when the selected question's given_answer is "100"
                // or "0" (not answered yet) and expands it otherwise. fragmentCommunicatorActivity
                // shows it again once a fragment reports data.
                if (arrayListTopicQuizSubListModel != null &&
                        arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()) != null &&
                        arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).given_answer.equalsIgnoreCase("100")
                        || arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).given_answer.equalsIgnoreCase("0")) {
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

    private void setViewData() {
        try {
            // Title and tpid come from the intent model when it has them; otherwise the defaults
            // declared on the fields remain.
            if (executiveSummariesListModel != null) {
                if (executiveSummariesListModel.tpname != null) {
                    strTitle = executiveSummariesListModel.tpname;
                }

                if (executiveSummariesListModel.tpid != null) {
                    strTpid = executiveSummariesListModel.tpid;
                }
            }
            tvTitle.setText(strTitle);
            // The list is replaced with a fresh one right before the load because the response
            // handler appends to it. Without network no request is made and the pager stays empty.
            if (App.isInternetAvail(this)) {
                arrayListTopicQuizSubListModel = new ArrayList<>();
                asyncGetDataList();
            } else {
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }

            tvPrev.setTypeface(App.getFont_Regular());
            tvNext.setTypeface(App.getFont_Regular());
            tvCounterQuestions.setTypeface(App.getFont_Bold());
            btnExplanation.setTypeface(App.getFont_Regular());

            // Tints the explanation button orange. On API 20 and above the existing background
            // drawable is multiplied with the colour, which keeps its shape; below that the
            // background is replaced by a flat colour.
            int bgColor = 0xFFEB6A00;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                btnExplanation.getBackground().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
            } else {
                btnExplanation.setBackgroundColor(bgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*===Get Data List Api Call=== */
    public void asyncGetDataList() {
        // Loads the saved quiz state for strTpid with the stored user id and access token. The
        // progress dialog shown here is closed on each response path: by setupViewPagerAdapter
        // when questions arrive, or directly on an empty list, a null body, an exception or a
        // failure.
        try {
            customProgressDialog.show();

            callApiMethod = apiService.getTopicalQuizSubList(App.OP_RESUMETOPICALQUIZ, App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                    strTpid, App.APP_PLATFORM, App.APP_MODE, App.APP_USERTYPE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
            // Logs the request as a query string with the access token masked.
            App.showLogApi("OP_RESUMETOPICALQUIZ --" + App.OP_RESUMETOPICALQUIZ +
                    "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) +
                    "&tpid=" + strTpid +
                    "&platform=" + App.APP_PLATFORM +
                    "&appmode=" + App.APP_MODE +
                    "&user_type=" + App.APP_USERTYPE +
                    "&accesstoken=***");
            // Retrofit on Android delivers these callbacks on the main thread, so they update
            // views directly.
            callApiMethod.enqueue(new Callback<TopicQuizSubListResponse>() {
                @Override
                public void onResponse(Call<TopicQuizSubListResponse> call, Response<TopicQuizSubListResponse> response) {
                    try {
                        TopicQuizSubListResponse model = response.body();
                        // A null body means a non-success HTTP response. The error body is logged,
                        // and the generic error snackbar is shown only when that error body
                        // exists.
                        if (model == null) {
                            customProgressDialog.dismiss();
                            App.showLog("---null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showLog("---error-", "" + responseBody.string());
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            App.showLogApiRespose(App.OP_GET_ARTICLE_LIST, response);
                            // Questions are appended to the list emptied in setViewData and then
                            // turned into pages. An empty or missing list only closes the dialog
                            // and leaves the pager empty.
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
                            // The saved timer is parsed as whole seconds and the chronometer is
                            // restarted from it, so elapsed time carries over from the earlier
                            // attempt. A non-numeric value throws; it is caught below, which
                            // closes the dialog and skips the status check.
                            if (model.timer != null) {
                                strTimeSec = model.timer;
                                int iTime = Integer.parseInt(strTimeSec);
                                resetTimerChronometer();
                                startTimerChronometer(iTime);
                            }

                            // Status checks run after the data has been applied. An unauthorized
                            // status logs the user out. Any other failed status clears the list
                            // and reports the topic as missing when total is "0", or otherwise
                            // shows the server message if one is present.
                            if (!model.status.equalsIgnoreCase("1")) {
                                if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                    asyncLogout();
                                } else {
                                    if (model.total != null && model.total.equalsIgnoreCase("0")) {
                                        strTotalResult = model.total;
                                        arrayListTopicQuizSubListModel = new ArrayList<>();
                                        App.showSnackBar(tvTitle, "Topic Not Found.");
                                    } else if (model.msg != null) {
                                        App.showSnackBar(rlMenu, model.msg);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        customProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<TopicQuizSubListResponse> call, Throwable t) {
                    // A network or conversion failure closes the dialog and shows a generic error;
                    // the pager stays empty.
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one TopicalQuizSubResumeFragment per question and attaches a new adapter. It then
     * sets the first-page progress and tvNext mode, moves to the resume page and closes the
     * progress dialog. It is called from the load response when questions arrive.
     */
    private void setupViewPagerAdapter() {
        try {
            List<Fragment> listFragment = new ArrayList<>();
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    App.showLog("====7878===given_answer======" + arrayListTopicQuizSubListModel.get(i).given_answer);
                    // Each fragment receives its page index and the list element itself.
                    listFragment.add(new TopicalQuizSubResumeFragment(i, "pass some data", arrayListTopicQuizSubListModel.get(i)));
                }
            }

            if (listFragment.size() > 0) {
                pageAdapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
                viewPager.setAdapter(pageAdapter);

                // Keeps at least one and at most two pages off screen on each side. For example, 1
                // or 2 questions give 1, 3 questions give 2, and 10 questions give min(9, 2) = 2.
                int limit = (pageAdapter.getCount() > 1 ? pageAdapter.getCount() - 1 : 1);
                if (limit > 2) {
                    viewPager.setOffscreenPageLimit(2);
                } else {
                    viewPager.setOffscreenPageLimit(limit);
                }

                // First-page progress also uses integer division: 100/8 = 12, or 100 for a single
                // question.
                float fPercentage = 100;
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                    int totalPages = arrayListTopicQuizSubListModel.size();
                    fPercentage = (100 / totalPages);
                    App.showLog("====fPercentage==1111====" + fPercentage);
                    tvCounterQuestions.setText("1/" + arrayListTopicQuizSubListModel.size());
                }

                progressBar.setProgress((int) fPercentage);
                tvPrev.setVisibility(View.GONE);

                // With more than one question tvNext starts as NEXT. With a single question the
                // first page is also the last, so it becomes SCORE straight away. Without a stored
                // user id, only its visibility is set here.
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 1) {
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null &&
                            App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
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

            // Runs even when no pages were built; it does nothing for lists of fewer than two
            // questions.
            setLastResumeCard();
            customProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            customProgressDialog.dismiss();
        }
    }


    /**
     * Scans backwards from the last question for the first one whose selected_answer is not "0",
     * then moves forward from the current page by that index plus one. With five questions whose
     * values are "1","2","1","0","0", index 2 matches and the pager moves three pages ahead, to
     * the first question still at "0". If every value is "0", no jump is made.
     */
    private void setLastResumeCard() {
        try {
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 1) {
                for (int i = arrayListTopicQuizSubListModel.size() - 1; i >= 0; i--) {
                    if (!(arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0 &&
                            arrayListTopicQuizSubListModel.get(i).selected_answer.equalsIgnoreCase("0"))) {
                        iResumeIndex = i + 1;
                        App.showLog("====iResumeIndex ======" + iResumeIndex);
                        // When the last question itself matches, the target lies one past the last
                        // page, and ViewPager clamps it to the last page.
                        viewPager.setCurrentItem(myGetItem(iResumeIndex), true);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by a question fragment. Any non-null strData reveals the explanation button that
     * onPageSelected may have hidden for this page.
     */
    @Override
    public void fragmentCommunicatorActivity(String strData, TopicQuizSubListModel topicQuizSubListModel) {
        App.showLog("=====fragmentCommunicatorActivity===222==");
        if (strData != null) {
            if (btnExplanation.getVisibility() == View.GONE) {
                btnExplanation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs qid, given_answer and correct_ans of every question, in list order.
     */
    public void printArraylist() {
        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
            App.showLog("===qid===" + arrayListTopicQuizSubListModel.get(i).qid);
            App.showLog("===given_answer===" + arrayListTopicQuizSubListModel.get(i).given_answer);
            App.showLog("===correct_ans===" + arrayListTopicQuizSubListModel.get(i).correct_ans);
        }
    }

    /**
     * Serves a fixed, prebuilt list of fragments: the page count is the list size, and getItem
     * returns the instance built for that index.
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
     * Returns the page index offset by i from the current one, so 1 means next and -1 means
     * previous. Without a pager it returns 1.
     */
    public int myGetItem(int i) {
        return viewPager != null ? viewPager.getCurrentItem() + i : 1;
    }


    /*Open Explanation*/
    TextView header, tvAnswer;
    /**
     * Views of the explanation sheet, reassigned on every open because each open inflates a new
     * layout.
     */
    WebView wbWebAnswer;
    /**
     * Points at the ad container of the latest sheet. Its tag holds the NativeListAdapter set in
     * nativeShowButton, which hideNativeAds uses to release the ads.
     */
    LinearLayout nativeAdsListView;

    /**
     * Shows the explanation of the current question in a bottom sheet with a native ad. The
     * chronometer is stopped while the sheet is open and restarted when the sheet is cancelled,
     * also by a tap on its header.
     */
    private void openBottomSheetExplanation() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.bottom_sheet_exam_explanation, null, false);
        header = (TextView) view.findViewById(R.id.header);
        header.setText("Explanation");
        tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        wbWebAnswer = (WebView) view.findViewById(R.id.wbWebAnswer);
        // Runs before nativeAdsListView is reassigned, so it releases the ads still attached to
        // the previous sheet's container.
        hideNativeAds();
        nativeAdsListView = (LinearLayout) view.findViewById(R.id.nativeAdsListView);

        header.setTypeface(App.getFont_Bold());
        tvAnswer.setTypeface(App.getFont_Regular());

        // A new BottomSheetDialog is built on every open, with no title bar, full width, content
        // height and bottom gravity.
        mBottomSheetDialog = null;
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The chronometer is stopped once the sheet is shown and restarted only through the cancel
        // listener.
        mBottomSheetDialog.show();
        stopTimerChronometer();

        // The cancel listener fires for back, outside touches and cancel() calls, including the
        // header tap below.
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                App.showLog("=====Dismiss Bottom sheet====");
                startTimerChronometer();
            }
        });

        // Fills the new sheet's ad container after the sheet is shown.
        nativeShowButton();

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });

        // Default HTML shown when the current question has no explanation.
        String detail = "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. " +
                "Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. " +
                "Pellentesque pellentesque tempus tincidunt. " +
                "Sed imperdiet erat vel eros auctor, id interdum mi venenatis. " +
                "Nulla facilisi. " +
                "Phasellus ac posuere nibh. " +
                "Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. " +
                "Cras rutrum velit ut pretium scelerisque. " +
                "Cras aliquet leo at faucibus ultricies. " +
                "Pellentesque iaculis lacus augue, at laoreet odio mollis et. " +
                "Suspendisse lacinia neque non libero euismod ultrices. " +
                "Fusce in odio eu ipsum venenatis suscipit quis non arcu. " +
                "Etiam facilisis tincidunt arcu at interdum. " +
                "Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. " +
                "Morbi sed sagittis orci. " +
                "Cras fermentum nisi elit.</p>" +
                "<p><b>Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Morbi commodo commodo massa, at cursus eros. " +
                "Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. " +
                "Pellentesque pellentesque tempus tincidunt. " +
                "Sed imperdiet erat vel eros auctor, id interdum mi venenatis. " +
                "Nulla facilisi. " +
                "Phasellus ac posuere nibh. " +
                "Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. " +
                "Cras rutrum velit ut pretium scelerisque. " +
                "Cras aliquet leo at faucibus ultricies. " +
                "Pellentesque iaculis lacus augue, at laoreet odio mollis et. " +
                "Suspendisse lacinia neque non libero euismod ultrices. " +
                "Fusce in odio eu ipsum venenatis suscipit quis non arcu. " +
                "Etiam facilisis tincidunt arcu at interdum. " +
                "Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. " +
                "Morbi sed sagittis orci. " +
                "Cras fermentum nisi elit.</b></p>" +
                "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Morbi commodo commodo massa, at cursus eros. " +
                "Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. " +
                "Pellentesque pellentesque tempus tincidunt. " +
                "Sed imperdiet erat vel eros auctor, id interdum mi venenatis. " +
                "Nulla facilisi. " +
                "Phasellus ac posuere nibh. " +
                "Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. " +
                "Cras rutrum velit ut pretium scelerisque. " +
                "Cras aliquet leo at faucibus ultricies. " +
                "Pellentesque iaculis lacus augue, at laoreet odio mollis et. " +
                "Suspendisse lacinia neque non libero euismod ultrices. " +
                "Fusce in odio eu ipsum venenatis suscipit quis non arcu. " +
                "Etiam facilisis tincidunt arcu at interdum. " +
                "Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. " +
                "Morbi sed sagittis orci. " +
                "Cras fermentum nisi elit.</p>";

        // Uses the current question's question_explanation when the pager index is within the list
        // and the field is non-null; otherwise detail keeps the default text.
        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 &&
                arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem() &&
                arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
            detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
            App.showLog("======Api Expanation data=========\n\n" + detail);
        }

        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 &&
                arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem() &&
                arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
            detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
            App.showLog("======Api Expanation data=========\n\n" + detail);
        }


        // App.setWebviewData renders the chosen HTML into the sheet's WebView.
        App.setWebviewData(wbWebAnswer, detail);

    }

    /**
     * The system back key does not leave directly: it opens the quit confirmation, and leaving
     * happens in onBackPressedCode once QUIT is confirmed.
     */
    @Override
    public void onBackPressed() {
        try {
            openPopupOnBack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads jsonArrayExamResult with the elapsed time and strIsCompleted, so callers rebuild the
     * array and set strIsCompleted first. The response is only logged; the callers go on to
     * navigate without waiting for it.
     */
    public void asyncSetExamResultData() {
        strTimeSec = "0";
        if (chronometerTimer != null && chronometerTimer.getText() != null &&
                chronometerTimer.getText().toString().contains(":")) {
            // Reads the chronometer as "mm:ss", or "h:mm:ss" past an hour, and converts it to
            // seconds. For example, "12:34" gives 12*60 + 34 = 754 and "1:12:34" gives 4354. Text
            // without ':' sends "0".
            String[] strArrTimer = chronometerTimer.getText().toString().split(":");
            // Each part must be numeric; a non-numeric part throws out of this method before the
            // request is built, and the callers catch it.
            if (strArrTimer[0] != null && strArrTimer[1] != null) {
                int intTimeSec = 0;
                for (String strPart : strArrTimer) {
                    intTimeSec = intTimeSec * 60 + Integer.parseInt(strPart);
                }
                strTimeSec = intTimeSec + "";
            }
        }
        // The JSON array is sent as a text part, alongside tpid as a part, the time, the
        // completion flag, the platform values, the user id and the access token.
        strExamResultData = jsonArrayExamResult.toString();
        RequestBody requestBodyJsonArray = App.createPartFromString(strExamResultData);

        callApiMethod = apiService.setExamAnswerData(App.OP_SETTOPICALQUIZANSWER, App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                App.createPartFromString(strTpid), requestBodyJsonArray, strTimeSec, strIsCompleted, App.APP_PLATFORM, App.APP_MODE, App.APP_USERTYPE,
                App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
        App.showLogApi("OP_SETTOPICALQUIZANSWER--" + App.OP_SETTOPICALQUIZANSWER +
                "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) +
                "&tpid=" + strTpid +
                "&quizdata=" + strExamResultData +
                "&timer=" + strTimeSec +
                "&iscomplete=" + strIsCompleted +
                "&platform=" + App.APP_PLATFORM +
                "&appmode=" + App.APP_MODE +
                "&accesstoken=***");

        // A null body logs the error body and shows a snackbar when an error body exists. A
        // failure is only printed, with nothing shown to the user.
        callApiMethod.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                CommonResponse model = response.body();
                if (model == null) {
                    App.showLog("Test---null response--", "==Something wrong=");
                    ResponseBody responseBody = response.errorBody();
                    if (responseBody != null) {
                        try {
                            App.showLog("Test---error-", "" + responseBody.string());
                            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    App.showLogApiRespose(TAG + App.OP_SETTOPICALQUIZANSWER, response);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The timer runs only while the screen is in the foreground: it stops on pause and starts
     * again on resume.
     */
    @Override
    protected void onPause() {
        stopTimerChronometer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startTimerChronometer();
        super.onResume();
    }

    /**
     * Asks whether to submit a test that still has unanswered questions. SUBMIT TEST goes to
     * setRedirectToPerfromance; CANCEL closes the popup and restarts the timer.
     */
    private void openPopupSubmitTest() {
        try {
            if (dialogSubmitTest != null && dialogSubmitTest.isShowing()) {
                dialogSubmitTest.dismiss();
                startTimerChronometer();
            }
            dialogSubmitTest = new Dialog(this);
            dialogSubmitTest.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogSubmitTest.getWindow().setBackgroundDrawableResource(R.drawable.prograss_bg);
            dialogSubmitTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSubmitTest.setContentView(R.layout.popup_exit);
            // Not cancelable: back presses and outside taps are ignored, so only the two buttons
            // close the popup, and each button decides what happens to the stopped chronometer.
            dialogSubmitTest.setCancelable(false);

            TextView tvExitMessage = (TextView) dialogSubmitTest.findViewById(R.id.tvMessage);
            TextView tvCancel = (TextView) dialogSubmitTest.findViewById(R.id.tvCancel);
            TextView tvOK = (TextView) dialogSubmitTest.findViewById(R.id.tvOk);


            String strAlertMessage = "Exam In Progress\n\n" +
                    "There are still unanswered questions on this test. " +
                    "Would you like to submit the test now to receive a grade for the questions you have attempted ?";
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
                @Override
                public void onClick(View view) {
                    // Each button acts 200 ms later, through a Handler created in the click
                    // callback on the main thread. CANCEL then dismisses the popup and restarts
                    // the chronometer.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogSubmitTest.dismiss();
                            startTimerChronometer();
                        }
                    }, 200);
                }
            });

            // SUBMIT TEST dismisses the popup and computes the results. The chronometer is not
            // restarted, because setRedirectToPerfromance finishes the activity.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogSubmitTest.dismiss();
                            setRedirectToPerfromance();
                        }
                    }, 200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the quiz and, when a user id is stored, uploads the answers as complete. It then
     * stores the totals in executiveSummariesListModel, opens ActExamResult and finishes this
     * screen. For an empty list the totals and upload are skipped, but the result screen still
     * opens with zeros.
     */
    private void setRedirectToPerfromance() {
        try {
            int intTotalQuestions = 0, intTotalAttempted = 0, intTotalCorrect = 0;
            float fltResPerc = 0.0f;
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                // Starts a fresh array so that a repeated call never sends earlier entries twice.
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    intTotalQuestions++;
                    // Attempted questions (given_answer neither "100" nor "0") are counted and
                    // sent with their given answer. The rest are sent with qanswer and selectedans
                    // "0" and count only toward the total.
                    if (!arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") &&
                            !arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        intTotalAttempted++;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);
                        arrayListTopicQuizSubListModel.get(i).selected_answer = "";
                        // selected_answer is rebuilt as the 1-based positions of answers tagged
                        // Ans_1 or Ans_2, joined by commas. For tags "", "Ans_1", "", "Ans_2" it
                        // becomes "2,4"; it stays empty if no tag matches. This overwrites the
                        // model's previous value.
                        for (int iAnsList = 0; iAnsList < arrayListTopicQuizSubListModel.get(i).arrayListAnswers.size(); iAnsList++) {
                            if ((arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.length() > 0 &&
                                    arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_1"))
                                    || (arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_2"))) {
                                if (arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0) {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = arrayListTopicQuizSubListModel.get(i).selected_answer
                                            + "," + (iAnsList + 1);
                                } else {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = "" + (iAnsList + 1);
                                }
                            }
                        }

                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);
                        jsonArrayExamResult.put(jsonObject);

                        // An answer is correct when given_answer equals correct_ans, ignoring
                        // case.
                        if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase(arrayListTopicQuizSubListModel.get(i).correct_ans)) {
                            intTotalCorrect++;
                        }
                    } else {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", "0");
                        jsonObject.put("selectedans", "0");
                        jsonArrayExamResult.put(jsonObject);
                    }
                }

                try {
                    // Only users with a stored user id upload. strIsCompleted is set to "1" first
                    // because asyncSetExamResultData reads it when building the request.
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null &&
                            App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 &&
                            jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        strIsCompleted = "1";
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // Closes an open drawer before leaving.
                if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                }

                App.showLog("===============Final Result====================");
                App.showLog("=======intTotalQuestions========" + intTotalQuestions);
                App.showLog("=======intTotalAttempted========" + intTotalAttempted);
                App.showLog("=======intTotalCorrect========" + intTotalCorrect);
                App.showLog("=================================================");
                // The percentage of attempted questions answered correctly, in integer arithmetic:
                // 7 correct of 9 attempted gives 700/9 = 77, stored as 77.0. With nothing
                // attempted it stays 0.
                if (intTotalAttempted > 0) {
                    fltResPerc = intTotalCorrect * 100 / intTotalAttempted;
                    App.showLog("=======fltResPerc========" + fltResPerc);
                } else {
                    App.showLog("=======fltResPerc====ques.. no attemted====" + fltResPerc);
                }

                App.showLog("=================================================");
                // The results travel to ActExamResult inside the same model object, with the
                // chronometer text as the time taken when that text is non-empty.
                if (executiveSummariesListModel != null) {
                    executiveSummariesListModel.eResTotalQuestions = intTotalQuestions;
                    executiveSummariesListModel.eResTotalAttempted = intTotalAttempted;
                    executiveSummariesListModel.eResTotalCorrect = intTotalCorrect;
                    executiveSummariesListModel.eResPercentage = fltResPerc;
                    if (chronometerTimer != null && chronometerTimer.getText().toString() != null &&
                            chronometerTimer.getText().toString().length() > 0) {
                        executiveSummariesListModel.eResTime = chronometerTimer.getText().toString();
                    }
                }

                // Passes this class's name as the from extra, plus the model when present.
                // finish() then removes the quiz from the back stack.
                Intent intent = new Intent(this, ActExamResult.class);
                intent.putExtra(AppFlags.tagFrom, "ActTopicalQuizResume");
                if (executiveSummariesListModel != null) {
                    intent.putExtra(AppFlags.tagExecutiveSummariesListModel, executiveSummariesListModel);
                }

                App.myStartActivity(this, intent);
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
                App.showLog("==Exception on base back click====");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before leaving. QUIT runs onBackPressedCode, which saves progress and
     * leaves; CANCEL closes the popup and restarts the chronometer. It shares dialogSubmitTest
     * with the submit popup, and the chronometer is stopped while it shows.
     */
    private void openPopupOnBack() {
        try {
            if (dialogSubmitTest != null && dialogSubmitTest.isShowing()) {
                dialogSubmitTest.dismiss();
                startTimerChronometer();
            }

            dialogSubmitTest = new Dialog(this);
            dialogSubmitTest.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogSubmitTest.dismiss();
                            startTimerChronometer();
                        }
                    }, 200);
                }
            });

            // QUIT acts after 200 ms like the other buttons; the chronometer is not restarted on
            // this path.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogSubmitTest.dismiss();
                            onBackPressedCode();
                        }
                    }, 200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*Load Ads*/
    boolean isInitNativeSdkButton = false;

    /**
     * Initializes Appodeal with no ad types and then for native ads, once per activity instance
     * because the guard flag is an instance field. The readiness check afterwards only logs
     * whether a native ad is loaded.
     */
    private void loadAds() {
        try {
            if (!isInitNativeSdkButton) {
                Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NONE);
                initNativeSdkButton();
            }

            // Turns off Appodeal's own logging.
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

    /**
     * Sets the flag first so loadAds does not initialize again. It registers native callbacks
     * before initializing the native type, then turns on caching of native icons and media.
     */
    public void initNativeSdkButton() {
        isInitNativeSdkButton = true;
        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);
        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(activity));
        Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NATIVE);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    /**
     * True when Appodeal reports a loaded native ad.
     */
    public boolean isNativeLoadedButton() {
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    /**
     * Releases the ads in the current container, asks Appodeal for at most one native ad and adds
     * each returned ad to a new NativeListAdapter bound to the container. The adapter is kept in
     * the container's tag so hideNativeAds can find it.
     */
    public void nativeShowButton() {
        try {
            App.showLog("--nativeShowButton---");
            hideNativeAds();

            List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
            NativeListAdapter nativeListViewAdapter = new NativeListAdapter(nativeAdsListView, 2);
            for (com.appodeal.ads.NativeAd nativeAd : nativeAds) {
                nativeListViewAdapter.addNativeAd(nativeAd);
            }
            nativeAdsListView.setTag(nativeListViewAdapter);
            nativeListViewAdapter.rebuild();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container's views, unregisters each ad held by the tagged adapter from view
     * interaction, and then empties the adapter. It does nothing until an adapter has been tagged.
     */
    public void hideNativeAds() {
        try {
            if (nativeAdsListView != null && nativeAdsListView.getTag() != null) {
                nativeAdsListView.removeAllViews();
                NativeListAdapter nativeListViewAdapter = (NativeListAdapter) nativeAdsListView.getTag();
                if (nativeListViewAdapter != null) {
                    for (int i = 0; i < nativeListViewAdapter.getCount(); i++) {
                        final NativeAd nativeAd = (NativeAd) nativeListViewAdapter.getItem(i);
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
     * Saves progress as not completed and leaves the screen. The upload happens only when a user
     * id is stored and questions are loaded; the payload has one entry per question, as on the
     * SCORE path, but no totals are counted.
     */
    private void onBackPressedCode() {
        try {
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null &&
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 &&
                    arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                // A fresh array built the same way as in setRedirectToPerfromance, including
                // rewriting selected_answer as comma-joined 1-based positions of answers tagged
                // Ans_1 or Ans_2.
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    if (!arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") &&
                            !arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);
                        arrayListTopicQuizSubListModel.get(i).selected_answer = "";
                        for (int iAnsList = 0; iAnsList < arrayListTopicQuizSubListModel.get(i).arrayListAnswers.size(); iAnsList++) {
                            if ((arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.length() > 0 &&
                                    arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_1"))
                                    || (arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_2"))) {
                                if (arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0) {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = arrayListTopicQuizSubListModel.get(i).selected_answer
                                            + "," + (iAnsList + 1);
                                } else {
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = "" + (iAnsList + 1);
                                }
                            }
                        }

                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);
                        jsonArrayExamResult.put(jsonObject);
                    } else {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", "0");
                        jsonObject.put("selectedans", "0");
                        jsonArrayExamResult.put(jsonObject);
                    }
                }

                try {
                    if (jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        // strIsCompleted is set to "0" before the upload reads it, which marks the
                        // attempt as unfinished.
                        strIsCompleted = "0";
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // An open drawer is closed instead of leaving. Otherwise the base back handling runs,
            // followed by animFinishActivity.
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else {
                try {
                    super.onBackPressed();
                    animFinishActivity();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    App.showLog("==Exception on base back click====");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
