/*
 * Runs a timed exam for one topic. It reads the topic from the launching intent, fetches that
 * topic's questions through a Retrofit service, shows one TopicalQuizSubFragment per question in a
 * ViewPager, and steps through them with Prev/Next or swipes. The base activity's chronometer
 * starts once questions arrive. It is paused while a popup, the explanation sheet or onPause holds
 * the screen, and resumed when they close. The question list is the shared state: its index
 * matches the page index, and its given_answer values decide at scoring time which questions count
 * as answered. SCORE builds a JSON array of answers, uploads it as complete and opens the result
 * screen; QUIT from the back popup uploads the same kind of array as incomplete and leaves.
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
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements FragmentCommunicatorTopizQuiz so the question fragments can call
 * fragmentCommunicatorActivity to bring back the explanation button.
 */
public class ActExamCommonOther extends BaseActivity implements FragmentCommunicatorTopizQuiz {
    /**
     * Prefixed to the operation name when the result-upload response is logged.
     */
    String TAG = "==ActExamCommonOther==";
    Activity activity;
    Button btnExplanation;

    TextView tvAnswer;
    WebView wbWebAnswer;
    Dialog dialogSubmitTest;
    /**
     * Rebuilt on every explanation tap; keeping it in a field lets the Explanation click handler
     * dismiss a sheet that is still showing before the next one is built.
     */
    BottomSheetDialog mBottomSheetDialog = null;
    LinearLayout nativeAdsListView;
    ViewPager viewPager;
    ProgressBar progressBar;
    /**
     * Null until setupViewPagerAdapter builds it from a non-empty question list.
     */
    MyPageAdapter pageAdapter;
    TextView header, tvNext, tvPrev, tvCounterQuestions;

    // API CAll
    Retrofit retrofitApiCall;
    ApiService apiService;
    /**
     * Holds whichever request was enqueued last; the question fetch and the answer upload both
     * reuse this field.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;

    /**
     * Starts as an empty model so the null checks pass when the intent carries none. It supplies
     * the topic id and title, and later carries the result counts and time to ActExamResult.
     */
    ExecutiveSummariesListModel executiveSummariesListModel = new ExecutiveSummariesListModel();
    /**
     * Filled by the question fetch. Position i holds the question shown on page i, and every
     * handler relies on this when it reads the current page's question.
     */
    ArrayList<TopicQuizSubListModel> arrayListTopicQuizSubListModel = new ArrayList<>();

    String strFrom = "";
    String strTitle = "Exam";
    /**
     * Topic id sent to the server when the intent model has no tpid.
     */
    String strTpid = "55";
    String strTotalResult = "0";
    int selectedPage = 0;
    /**
     * Set once questions are loaded; until then onPause and onResume leave the chronometer alone.
     */
    boolean isStartedTimer = false;

    /**
     * Rebuilt by setRedirectToPerfromance and onBackPressedCode, then serialized by
     * asyncSetExamResultData, so a build must come before each upload.
     */
    JSONArray jsonArrayExamResult = new JSONArray();
    String strExamResultData = "";


    /**
     * Guards loadAds so the ad SDK setup runs once per activity instance.
     */
    boolean isInitNativeSdkButton = false;
    /**
     * Elapsed exam time in whole seconds as text, recomputed from the chronometer before each
     * upload.
     */
    String strTimeSec = "0";
    String strIsCompleted = "0";// ==0==Incomplete==1 == Complete Exam


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the exam layout into llContainerSub from BaseActivity, whose header views
        // (rlBack, tvTitle, chronometerTimer and others) this class also drives.
        ViewGroup.inflate(this, R.layout.act_exam_simulation, llContainerSub);
        try {
            activity = this;
            App.getInstance().trackScreenView(getString(R.string.scrn_ActExamCommonOther));
            // The order matters. setApiData must run before setViewData, whose fetch uses
            // apiService and customProgressDialog. initialization must run before setClickEvents,
            // which attaches listeners to the views it looks up. An exception skips every later
            // step and is only printed.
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
            // Builds the client on App.strBaseHostUrl with a Gson converter, so the JSON replies
            // map onto the response model classes read in the callbacks below.
            retrofitApiCall = new Retrofit.Builder()
                    .baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofitApiCall.create(ApiService.class);
            // Created here because asyncGetDataList shows it as soon as setViewData starts the
            // fetch.
            customProgressDialog = new CustomProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        // An absent extra leaves the field's default in place.
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null)
            strFrom = getIntent().getStringExtra(AppFlags.tagFrom);

        if (getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel) != null)
            executiveSummariesListModel = (ExecutiveSummariesListModel) getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel);

    }

    private void initialization() {
        // Shows the base header's back button and timer area, and disables the drawer for this
        // screen.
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
        // The chronometer replaces the plain time label; it is reset and started only when
        // setupViewPagerAdapter has pages to show.
        tvCounterTime.setVisibility(View.GONE);
        chronometerTimer.setVisibility(View.VISIBLE);
    }

    private void setClickEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnExplanation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not fire the cancel listener, so the timer is not restarted
                // between the old sheet and the new one.
                if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
                    mBottomSheetDialog.dismiss();
                openBottomSheetExplanation();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");

                // Tag "1" marks the SCORE state, set on the last page or when there is a single
                // question. A given_answer of "100" or "0" counts as unanswered, and one such
                // question is enough to ask for confirmation first; otherwise scoring starts at
                // once. With an empty list nothing happens.
                if (tvNext.getTag() != null && tvNext.getTag().equals("1")) {
                    if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                        boolean isPopupVisible = false;
                        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                            if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                                isPopupVisible = true;
                            }
                        }

                        if (isPopupVisible)
                            openPopupSubmitTest();
                        else {
                            setRedirectToPerfromance();
                        }
                    }
                } else if (viewPager != null) {
                    if (arrayListTopicQuizSubListModel.size() > 0) {
                        App.showLog("==pageAdapter.getCount()===" + pageAdapter.getCount());
                        App.showLog("==viewPager.getCurrentItem()===" + viewPager.getCurrentItem());
                        if (pageAdapter != null && pageAdapter.getCount() == viewPager.getCurrentItem() + 1) {
                            App.showLog("==tvNext-onClick=if==");
                            App.showSnackBar(tvTitle, "No more cards.");
                        } else {
                            App.showLog("==tvNext-onClick=else==");
                            viewPager.setCurrentItem(myGetItem(+1), true);
                        }
                    }
                }
            }
        });
        tvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showLog("==tvNext-onClick===");
                // Moves one page back; on page 0 it only shows a snackbar. An empty list, as after
                // an offline start, makes both Prev and Next do nothing.
                if (viewPager != null) {
                    if (arrayListTopicQuizSubListModel.size() > 0) {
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
            }
        });

        // Swipes and setCurrentItem calls from the buttons both arrive here. After the first page,
        // this is where the counter, progress bar, Prev visibility, Next state and explanation
        // button are brought up to date for the shown page.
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
                    // The integer division runs before the float assignment, so position 2 of 8
                    // gives 300 / 8 = 37, and the last page always gives 100.
                    fPercentage = ((position + 1) * 100) / totalPages;
                    App.showLog("====fPercentage==222====" + fPercentage);
                    tvCounterQuestions.setText((position + 1) + "/" + arrayListTopicQuizSubListModel.size());
                }
                progressBar.setProgress((int) fPercentage);

                // Prev is hidden only on the first page.
                if (position == 0) {
                    tvPrev.setVisibility(View.GONE);
                } else {
                    tvPrev.setVisibility(View.VISIBLE);
                }
                // Reaching the last page switches Next to SCORE with tag "1", which the Next
                // handler reads. Any other page resets it to NEXT with tag "0".
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0 && position == arrayListTopicQuizSubListModel.size() - 1) {
                    tvNext.setText("SCORE");
                    tvNext.setTag("1");
                    tvNext.setTextColor(0xFF07A3B1);
                } else {
                    // The NEXT label and tag are reset, and without a stored user id Next is also
                    // made visible.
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
                // A current question whose given_answer is still "100" hides the explanation
                // button; otherwise it is expanded. fragmentCommunicatorActivity can show it again
                // later on the same page.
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

    private void setViewData() {
        try {
            // The title and topic id fall back to "Exam" and "55" when the model lacks them.
            if (executiveSummariesListModel != null) {
                if (executiveSummariesListModel.tpname != null)
                    strTitle = executiveSummariesListModel.tpname;
                if (executiveSummariesListModel.tpid != null)
                    strTpid = executiveSummariesListModel.tpid;
            }
            tvTitle.setText(strTitle);
            if (App.isInternetAvail(this)) {
                // The list is replaced before the fetch because the response handler appends to it
                // with addAll.
                arrayListTopicQuizSubListModel = new ArrayList<>();
                asyncGetDataList();
            } else {
                // When offline, no request is made and the list stays empty, so no pages are built
                // and the timer never starts.
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }

            tvPrev.setTypeface(App.getFont_Regular());
            tvNext.setTypeface(App.getFont_Regular());
            tvCounterQuestions.setTypeface(App.getFont_Bold());
            btnExplanation.setTypeface(App.getFont_Regular());

            int bgColor = 0xFFEB6A00;
            // From API 20 (KITKAT_WATCH) the button's existing background drawable is tinted with
            // MULTIPLY, which keeps its shape; older versions get a flat colour fill instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                btnExplanation.getBackground().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
            } else {
                btnExplanation.setBackgroundColor(bgColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void asyncGetDataList() {
        try {
            // The progress dialog shown here is closed on each outcome: by setupViewPagerAdapter
            // when questions arrive, and directly on an empty list, an error body, a failure or an
            // exception.
            customProgressDialog.show();
            callApiMethod = apiService.getTopicalQuizSubList
                    (
                            App.OP_GETTOPICALQUIZ,
                            App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                            strTpid,
                            App.APP_PLATFORM,
                            App.APP_MODE,
                            App.APP_USERTYPE,
                            App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken)
                    );

            // Logs the request as a query string with the access token masked.
            App.showLogApi("OP_GETTOPICALQUIZ --" + App.OP_GETTOPICALQUIZ
                    + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                    + "&tpid=" + strTpid
                    + "&platform=" + App.APP_PLATFORM
                    + "&appmode=" + App.APP_MODE
                    + "&user_type=" + App.APP_USERTYPE
                    + "&accesstoken=" + "***"
            );
            callApiMethod.enqueue(new Callback<TopicQuizSubListResponse>() {
                @Override
                public void onResponse(Call<TopicQuizSubListResponse> call, Response<TopicQuizSubListResponse> response) {
                    try {
                        TopicQuizSubListResponse model = response.body();
                        // Retrofit gives a null body for an error status or an empty reply. The
                        // error body text is then logged, and the generic snackbar appears only
                        // when an error body exists.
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
                            if (model.arrayListTopicQuizSubListModel != null && model.arrayListTopicQuizSubListModel.size() > 0) {
                                // Appends to the list that setViewData just replaced, then builds
                                // the pager, which also closes the progress dialog.
                                arrayListTopicQuizSubListModel.addAll(model.arrayListTopicQuizSubListModel);
                                App.showLog("====arrayListTopicQuizSubListModel==" + arrayListTopicQuizSubListModel.size());
                                setupViewPagerAdapter();
                            } else {
                                App.showLog("=====model.arrayListFlashcardListModel====Null model=");
                                customProgressDialog.dismiss();
                            }
                            // Total record....
                            if (model.total != null)
                                strTotalResult = model.total;


                            // Status is checked after the items have been used. The unauthorized
                            // status logs out through asyncLogout. A total of "0" clears the list
                            // and shows the server message, or "Topic Not Found." without one. Any
                            // other status shows the server message when there is one.
                            if (!model.status.equalsIgnoreCase("1")) {
                                if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                    asyncLogout();
                                } else {
                                    if (model.total != null && model.total.equalsIgnoreCase("0")) {
                                        strTotalResult = model.total;
                                        arrayListTopicQuizSubListModel = new ArrayList<>();
                                        if (model.msg != null) {

                                            App.showSnackBar(rlMenu, model.msg);
                                        } else {
                                            App.showSnackBar(tvTitle, "Topic Not Found.");
                                        }
                                    } else if (model.msg != null) {
                                        App.showSnackBar(rlMenu, model.msg);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Closes the dialog if parsing or pager setup throws, so the screen is not
                        // left blocked.
                        customProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<TopicQuizSubListResponse> call, Throwable t) {
                    // Runs on network failure or when the reply cannot be converted.
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));

                }
            });

        } catch (Exception e) {
            // Catches failures while building or enqueueing the call itself.
            customProgressDialog.dismiss();
            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
            e.printStackTrace();
        }
    }

    private void setupViewPagerAdapter() {
        try {
            // Every fragment is created up front, one per question with its index and model, and
            // MyPageAdapter keeps them all.
            List<Fragment> listFragment = new ArrayList<>();
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    listFragment.add(new TopicalQuizSubFragment(i, "pass some data", arrayListTopicQuizSubListModel.get(i)));
                }
            }
            if (listFragment.size() > 0) {
                // The timer restarts from zero here, and isStartedTimer lets onPause and onResume
                // pause and resume it from now on.
                isStartedTimer = true;
                resetTimerChronometer();
                startTimerChronometer();
                pageAdapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
                viewPager.setAdapter(pageAdapter);

                // Keeps at most two pages alive on each side and never sets a limit below 1: 1
                // page gives 1, 2 pages give 1, 3 give 2, 10 give 2.
                int limit = (pageAdapter.getCount() > 1 ? pageAdapter.getCount() - 1 : 1);
                if (limit > 2)
                    viewPager.setOffscreenPageLimit(2);
                else
                    viewPager.setOffscreenPageLimit(limit);

                float fPercentage = 100;
                if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                    int totalPages = arrayListTopicQuizSubListModel.size();
                    // Sets the first page's progress with integer division: 8 questions give 100 /
                    // 8 = 12, and 3 give 33.
                    fPercentage = (100 / totalPages);
                    App.showLog("====fPercentage==1111====" + fPercentage);
                    tvCounterQuestions.setText("1" + "/" + arrayListTopicQuizSubListModel.size());
                }
                progressBar.setProgress((int) fPercentage);
                tvPrev.setVisibility(View.GONE);

                // With two or more questions the first page starts in the NEXT state. A single
                // question is both the first and the last page, so it starts as SCORE with tag
                // "1". Without a stored user id the NEXT branch only makes the button visible and
                // leaves its text and tag as they were.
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
            // Runs on both the built and the empty path, closing the dialog that asyncGetDataList
            // opened.
            customProgressDialog.dismiss();
        } catch (Exception e) {
            customProgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void fragmentCommunicatorActivity(String strData, TopicQuizSubListModel topicQuizSubListModel) {
        App.showLog("=====fragmentCommunicatorActivity===222==");
        // A non-null strData brings back the explanation button when onPageSelected has hidden it
        // for a question still at "100".
        if (strData != null && btnExplanation.getVisibility() == View.GONE)
            App.expandWRAP_CONTENT(btnExplanation);
    }

    /**
     * Serves a fixed list of fragments created beforehand. FragmentPagerAdapter keeps created
     * fragments in the FragmentManager, so the list is consulted only when a page's fragment is
     * first needed.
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

    public void printArraylist() {
        // Writes each question's qid, given answer and correct answer to the log.
        for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
            App.showLog("===qid===" + arrayListTopicQuizSubListModel.get(i).qid);
            App.showLog("===given_answer===" + arrayListTopicQuizSubListModel.get(i).given_answer);
            App.showLog("===correct_ans===" + arrayListTopicQuizSubListModel.get(i).correct_ans);
        }
    }

    public int myGetItem(int i) {
        // Returns the page that lies the given offset from the current one; for example, current
        // item 3 with -1 gives 2. The callers check the bounds before calling, and without a
        // ViewPager the result is 1.
        return (viewPager != null ? viewPager.getCurrentItem() + i : 1);
    }


    private void openBottomSheetExplanation() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.bottom_sheet_exam_explanation, null, false);
        header = (TextView) view.findViewById(R.id.header);
        header.setText("Explanation");
        tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        wbWebAnswer = (WebView) view.findViewById(R.id.wbWebAnswer);
        // hideNativeAds runs before nativeAdsListView is reassigned, so it clears and unregisters
        // the ad in the previous sheet's container, not in the new one.
        hideNativeAds();
        nativeAdsListView = (LinearLayout) view.findViewById(R.id.nativeAdsListView);
        header.setTypeface(App.getFont_Bold());
        tvAnswer.setTypeface(App.getFont_Regular());
        // Reset on every call, so the branch below always builds a new sheet around the new view.
        mBottomSheetDialog = null;
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        mBottomSheetDialog.show();
        // The timer is paused while the explanation is open. It restarts in onCancel, which runs
        // when the sheet is cancelled (back, an outside touch or a tap on its header).
        stopTimerChronometer();

        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                App.showLog("=====Dismiss Bottom sheet====");
                startTimerChronometer();
            }
        });
        // Loads the ad into the new sheet's container after the sheet is shown.
        nativeShowButton();
        // A header tap cancels rather than dismisses, so the cancel listener restarts the timer.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });
        String detail = "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</p><p><b>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</b></p><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi commodo commodo massa, at cursus eros. Vestibulum eu sem hendrerit augue feugiat iaculis id nec leo. Pellentesque pellentesque tempus tincidunt. Sed imperdiet erat vel eros auctor, id interdum mi venenatis. Nulla facilisi. Phasellus ac posuere nibh. Proin dui ex, condimentum id egestas eget, consectetur vitae nisl. Cras rutrum velit ut pretium scelerisque. Cras aliquet leo at faucibus ultricies. Pellentesque iaculis lacus augue, at laoreet odio mollis et. Suspendisse lacinia neque non libero euismod ultrices. Fusce in odio eu ipsum venenatis suscipit quis non arcu. Etiam facilisis tincidunt arcu at interdum. Praesent malesuada, tortor sed tempor feugiat, justo arcu maximus justo, sit amet feugiat libero nulla at velit. Morbi sed sagittis orci. Cras fermentum nisi elit.</p>";
        // The built-in HTML above is kept when the current index is out of range or its question
        // has no question_explanation; otherwise the page's own explanation replaces it.
        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 && arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem() && arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
            detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
            App.showLog("======Api Expanation data=========\n\n" + detail);
        }


        if (arrayListTopicQuizSubListModel != null && viewPager.getCurrentItem() >= 0 && arrayListTopicQuizSubListModel.size() > viewPager.getCurrentItem() && arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation != null) {
            detail = arrayListTopicQuizSubListModel.get(viewPager.getCurrentItem()).question_explanation;
            App.showLog("======Api Expanation data=========\n\n" + detail);
        }
        // Renders the chosen HTML in the sheet's WebView through App.setWebviewData.
        App.setWebviewData(wbWebAnswer, detail);
    }

    /**
     * Native Ads
     **/
    private void loadAds() {
        try {
            // The first call initializes the SDK with no ad types, then for native ads through
            // initNativeSdkButton; the flag stops later calls from repeating this.
            if (!isInitNativeSdkButton) {
                Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NONE);
                initNativeSdkButton();
            }
            Appodeal.setLogLevel(Log.LogLevel.none);
            // The loaded check only writes to the log; the ad is shown later by nativeShowButton
            // when a sheet opens.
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
        // Sets the guard flag first, then registers the native callbacks and initializes for
        // NATIVE with icon and media auto-caching turned on.
        isInitNativeSdkButton = true;
        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);
        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(activity));
        Appodeal.initialize(activity, App.appAppodealKey, Appodeal.NATIVE);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    public boolean isNativeLoadedButton() {
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    public void nativeShowButton() {
        try {
            App.showLog("--nativeShowButton---");
            hideNativeAds();
            // Asks for up to one native ad. The adapter is stored in the container's tag so
            // hideNativeAds can find and release it later.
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
            // Does nothing until an adapter has been stored in the tag. Each ad is unregistered
            // from its views before the adapter is cleared. The tag itself is kept, so a later
            // call finds the same adapter, now empty.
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

    // Override Base Method....
    @Override
    public void onBackPressed() {
        try {
            // Back never leaves directly: it opens the quit popup, and only that popup's QUIT path
            // reaches super.onBackPressed, through onBackPressedCode.
            openPopupOnBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void asyncSetExamResultData() {
        // Sends jsonArrayExamResult as built by the last scoring or quit pass, together with the
        // elapsed seconds and strIsCompleted, so callers must set both before calling. The time
        // stays "0" when the chronometer text has no colon.
        strTimeSec = "0";
        if (chronometerTimer != null && chronometerTimer.getText() != null && chronometerTimer.getText().toString().contains(":")) {
            String[] strArrTimer = chronometerTimer.getText().toString().split(":");
            if (strArrTimer[0] != null && strArrTimer[1] != null) {
                // Reads the chronometer text as minutes:seconds, or hours:minutes:seconds past an
                // hour, so "03:25" becomes 3*60 + 25 = 205 and "1:03:25" becomes 3805. A
                // non-numeric field throws NumberFormatException out of this method, so the
                // caller's catch skips the upload.
                int intTimeSec = 0;
                for (String strPart : strArrTimer) {
                    intTimeSec = intTimeSec * 60 + Integer.parseInt(strPart);
                }
                strTimeSec = "" + intTimeSec;
            }
        }
        strExamResultData = jsonArrayExamResult.toString();
        RequestBody requestBodyJsonArray = null;
        // The answers array and the topic id go as RequestBody parts built by
        // App.createPartFromString; the other values are passed as plain strings.
        requestBodyJsonArray = App.createPartFromString(strExamResultData);
        callApiMethod = apiService.setExamAnswerData
                (
                        App.OP_SETTOPICALQUIZANSWER,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                        App.createPartFromString(strTpid),
                        requestBodyJsonArray,
                        strTimeSec,
                        strIsCompleted,
                        App.APP_PLATFORM,
                        App.APP_MODE,
                        App.APP_USERTYPE,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken)
                );

        App.showLogApi("OP_SETTOPICALQUIZANSWER--" + App.OP_SETTOPICALQUIZANSWER
                        + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                        + "&tpid=" + strTpid
                        + "&quizdata=" + strExamResultData
                        + "&timer=" + strTimeSec
                        + "&iscomplete=" + strIsCompleted
                        + "&platform=" + App.APP_PLATFORM
                        + "&appmode=" + App.APP_MODE
                        + "&accesstoken=" + "***"
        );

        // Both callers leave the screen right after enqueueing, so the reply only reaches the log;
        // an error body also shows a snackbar, and a failure is only printed.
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
                        } catch (Exception e) {
                            e.printStackTrace();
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

    @Override
    protected void onPause() {
        // Stops the timer only after setupViewPagerAdapter has started it, so a screen that is
        // still loading stays at zero.
        if (isStartedTimer)
            stopTimerChronometer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause, resuming the timer when the screen comes back once questions are
        // loaded.
        if (isStartedTimer)
            startTimerChronometer();
        super.onResume();
    }

    private void openPopupSubmitTest() {
        String strAlertMessage, strYes, strNo;
        try {
            // A popup left showing is closed and its timer restarted before the new popup stops
            // the timer again.
            if (dialogSubmitTest != null && dialogSubmitTest.isShowing()) {
                dialogSubmitTest.dismiss();
                startTimerChronometer();
            }
            dialogSubmitTest = new Dialog(this);
            dialogSubmitTest.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialogSubmitTest.getWindow().setBackgroundDrawableResource(R.drawable.prograss_bg);
            dialogSubmitTest.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSubmitTest.setContentView(R.layout.popup_exit);
            // Not cancelable, so only CANCEL or SUBMIT TEST closes it, and the timer follows those
            // buttons.
            dialogSubmitTest.setCancelable(false);
            TextView tvExitMessage = (TextView) dialogSubmitTest.findViewById(R.id.tvMessage);
            TextView tvCancel = (TextView) dialogSubmitTest.findViewById(R.id.tvCancel);
            TextView tvOK = (TextView) dialogSubmitTest.findViewById(R.id.tvOk);
            strAlertMessage = "Exam In Progress" + "\n\n" + "There are still unanswered questions on this test. Would you like to submit the test now to receive a grade for the questions you have attempted ?";
            strYes = "SUBMIT TEST";
            strNo = "CANCEL";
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
            // The timer is stopped once the popup is on screen; CANCEL starts it again.
            stopTimerChronometer();
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons act after a 200 ms delay posted to a Handler created on the UI
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogSubmitTest.dismiss();
                            startTimerChronometer();
                        }
                    }, 200);
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Closes this dialog, then scores and finishes the activity.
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

    private void setRedirectToPerfromance() {
        try {
            // The counts start at zero, so an empty list skips the upload and still opens the
            // result screen with all zeros.
            int intTotalQuestions = 0, intTotalAttempted = 0, intTotalCorrect = 0;
            if (arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                JSONObject jsonObject;
                // Rebuilt from scratch so the upload carries exactly one entry per question, in
                // page order.
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    intTotalQuestions++;
                    // A given_answer of "100" or "0" marks an unanswered question. It is sent with
                    // qanswer and selectedans both "0" and left out of the attempted count.
                    if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", "0");
                        jsonObject.put("selectedans", "0");
                        jsonArrayExamResult.put(jsonObject);
                    } else {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        intTotalAttempted++;
                        jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);

                        // selectedans lists the 1-based positions of answers tagged Ans_1 or
                        // Ans_2, joined by commas, so tags at indexes 0 and 2 give "1,3". The
                        // length test binds only to the Ans_1 comparison, which already needs a
                        // non-empty tag.
                        arrayListTopicQuizSubListModel.get(i).selected_answer = "";
                        for (int iAnsList = 0; iAnsList < arrayListTopicQuizSubListModel.get(i).arrayListAnswers.size(); iAnsList++) {
                            if (arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.length() > 0 && arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_1") || arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_2")) {
                                if (arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0)
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = arrayListTopicQuizSubListModel.get(i).selected_answer + "," + (iAnsList + 1);
                                else
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = "" + (iAnsList + 1);
                            }
                        }
                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);

                        jsonArrayExamResult.put(jsonObject);
                        // A question is correct when given_answer equals correct_ans, ignoring
                        // case; only attempted questions can count.
                        if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase(arrayListTopicQuizSubListModel.get(i).correct_ans)) {
                            intTotalCorrect++;
                        }
                    }
                }

                try {
                    // Uploaded as complete only with a stored user id and a non-empty array. A
                    // failing upload does not stop the navigation below.
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 && jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        strIsCompleted = "1"; // == 1 == Complete Exam
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                if (drawer != null && drawer.isDrawerOpen(Gravity.START))
                    drawer.closeDrawers();
                App.showLog("===============Final Result====================");
                App.showLog("=======intTotalQuestions========" + intTotalQuestions);
                App.showLog("=======intTotalAttempted========" + intTotalAttempted);
                App.showLog("=======intTotalCorrect========" + intTotalCorrect);

                App.showLog("=================================================");

                // The integer division runs before the float, so 2 correct of 3 attempted gives
                // 200 / 3 = 66. With no attempts the value stays 0.
                float fltResPerc = 0;
                if (intTotalAttempted > 0) {
                    fltResPerc = (intTotalCorrect * 100) / intTotalAttempted;
                    App.showLog("=======fltResPerc========" + fltResPerc);
                } else {
                    App.showLog("=======fltResPerc====ques.. no attemted====" + fltResPerc);
                }
                App.showLog("=================================================");

                // The counts, the percentage and the chronometer text travel to ActExamResult
                // inside the model extra.
                if (executiveSummariesListModel != null) {
                    executiveSummariesListModel.eResTotalQuestions = intTotalQuestions;
                    executiveSummariesListModel.eResTotalAttempted = intTotalAttempted;
                    executiveSummariesListModel.eResTotalCorrect = intTotalCorrect;
                    executiveSummariesListModel.eResPercentage = fltResPerc;
                    if (chronometerTimer != null && chronometerTimer.getText().toString() != null && chronometerTimer.getText().toString().length() > 0) {
                        executiveSummariesListModel.eResTime = chronometerTimer.getText().toString();
                    }
                }

                Intent intent = new Intent(this, ActExamResult.class);
                intent.putExtra(AppFlags.tagFrom, "ActExamCommonOther");
                if (executiveSummariesListModel != null) {
                    intent.putExtra(AppFlags.tagExecutiveSummariesListModel, executiveSummariesListModel);
                }
                App.myStartActivity(this, intent);
                // Finishing removes the exam from the back stack, so leaving the result screen
                // does not return here.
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
     * Uses the same popup layout and timer handling as openPopupSubmitTest, with QUIT leading to
     * onBackPressedCode in place of scoring.
     */
    private void openPopupOnBack() {
        String strAlertMessage, strYes, strNo;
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

            strAlertMessage = "Exam In Progress" + "\n\n" + "Are you sure want to quit this test?";
            strYes = "QUIT";
            strNo = "CANCEL";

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
            // The timer is stopped while the popup is up; CANCEL restarts it, and QUIT leaves it
            // stopped.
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

    private void onBackPressedCode() {
        try {
            // Only a stored user id with loaded questions leads to an upload. The array is built
            // as in setRedirectToPerfromance but without counting scores, and it is sent with
            // strIsCompleted "0".
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0 && arrayListTopicQuizSubListModel != null && arrayListTopicQuizSubListModel.size() > 0) {
                JSONObject jsonObject;
                jsonArrayExamResult = new JSONArray();
                for (int i = 0; i < arrayListTopicQuizSubListModel.size(); i++) {
                    if (arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("100") || arrayListTopicQuizSubListModel.get(i).given_answer.equalsIgnoreCase("0")) {
                        App.showLog("===qid==No attented==000000==" + arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", "0");
                        jsonObject.put("selectedans", "0");
                        jsonArrayExamResult.put(jsonObject);

                    } else {
                        App.showLog("===qid==Attended===1111====" + arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject = new JSONObject();
                        jsonObject.put("qid", arrayListTopicQuizSubListModel.get(i).qid);
                        jsonObject.put("qanswer", arrayListTopicQuizSubListModel.get(i).given_answer);

                        // Uses the same selectedans rule as scoring: 1-based positions of answers
                        // tagged Ans_1 or Ans_2, joined by commas.
                        arrayListTopicQuizSubListModel.get(i).selected_answer = "";
                        for (int iAnsList = 0; iAnsList < arrayListTopicQuizSubListModel.get(i).arrayListAnswers.size(); iAnsList++) {
                            if (arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.length() > 0 && arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_1") || arrayListTopicQuizSubListModel.get(i).arrayListAnswers.get(iAnsList).myTag.equalsIgnoreCase("Ans_2")) {
                                if (arrayListTopicQuizSubListModel.get(i).selected_answer.length() > 0)
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = arrayListTopicQuizSubListModel.get(i).selected_answer + "," + (iAnsList + 1);
                                else
                                    arrayListTopicQuizSubListModel.get(i).selected_answer = "" + (iAnsList + 1);
                            }
                        }
                        jsonObject.put("selectedans", arrayListTopicQuizSubListModel.get(i).selected_answer);
                        jsonArrayExamResult.put(jsonObject);
                    }
                }

                try {
                    if (jsonArrayExamResult != null && jsonArrayExamResult.length() > 0) {
                        strIsCompleted = "0"; // == 0 == Incomplete Exam
                        asyncSetExamResultData();
                    } else {
                        App.showLog("=====null--result--===jsonArrayFlashCard====");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An open drawer is only closed and the screen stays. Otherwise the base back handling
            // runs, followed by animFinishActivity.
            if (drawer != null && drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawers();
            else {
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
}
