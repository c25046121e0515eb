/*
 * Result screen for a finished quiz or exam. It reads an ExecutiveSummariesListModel from the
 * intent and, 300 ms after creation, shows the percentage as text and as an animated circle, a
 * headline chosen by score band, the time taken, the correct and attempted counts, and the topic
 * name. Retake goes back to ActExamSimulation when the caller tag says the user came from there,
 * and otherwise to ActExamCommonOther with the same model. Go Home, and Back after a simulation
 * run, clear the stack down to ActDashboard.
 */
package com.velritra.hscbusinessstudies;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.ApiService;
import com.api.model.ExecutiveSummariesListModel;
import com.utils.AppFlags;
import com.utils.CircleProgressBar;
import com.utils.CustomProgressDialog;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActExamResult extends BaseActivity {
    String TAG = "==ActChangePassword==";

    ApiService apiService;
    Retrofit retrofitApiCall;
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;

    /**
     * Caller tag from the intent; "ActExamSimulation", in any letter case, changes what Retake and
     * Back do.
     */
    String strFrom = "";
    /**
     * Result data to display; when the intent lacks it, setDataView only makes the row visible.
     */
    ExecutiveSummariesListModel executiveSummariesListModel;

    Button btnRetakeQuiz, btnGoHome;
    TextView tvDetail, tvTopic, tvProgress;
    TextView tvTitleName, tvResCounterTime, tvTag1;
    CircleProgressBar circleProgressBar;
    LinearLayout llRawItem;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Inflated into the base class's llContainerSub, so the shared title bar and back
            // button remain.
            ViewGroup.inflate(this, R.layout.act_exam_result, llContainerSub);

            App.getInstance().trackScreenView(getString(R.string.scrn_ActExamResult));

            // Intent data is read before views are bound, and views before listeners.
            getIntentData();

            initialization();

            setClickEvent();

            // setDataView runs 300 ms after onCreate returns, after setFonts has run, so the
            // progress animation starts once the screen is showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setDataView();
                }
            }, 300);

            setFonts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        rlBack.setVisibility(View.VISIBLE);
        setEnableDrawer(false);

        // The title is fixed whatever the caller.
        tvTitle.setText("Your Score");

        llRawItem = findViewById(R.id.llRawItem);
        circleProgressBar = findViewById(R.id.circleProgressBar);
        btnRetakeQuiz = findViewById(R.id.btnRetakeQuiz);
        btnGoHome = findViewById(R.id.btnGoHome);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvResCounterTime = findViewById(R.id.tvResCounterTime);
        tvTag1 = findViewById(R.id.tvTag1);
        tvProgress = findViewById(R.id.tvProgress);
        tvDetail = findViewById(R.id.tvDetail);
        tvTopic = findViewById(R.id.tvTopic);
    }

    /**
     * Missing extras leave strFrom empty and the model null.
     */
    private void getIntentData() {
        if (getIntent().getStringExtra(AppFlags.tagFrom) != null) {
            strFrom = getIntent().getStringExtra(AppFlags.tagFrom);
        }

        if (getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel) != null) {
            executiveSummariesListModel = (ExecutiveSummariesListModel) getIntent().getSerializableExtra(AppFlags.tagExecutiveSummariesListModel);
        }
    }

    private void setClickEvent() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnRetakeQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simulation runs restart ActExamSimulation tagged as coming from BaseActivity;
                // any other caller opens ActExamCommonOther and passes the model on when one is
                // present.
                if (strFrom != null && strFrom.equalsIgnoreCase("ActExamSimulation")) {
                    Intent intent = new Intent(ActExamResult.this, ActExamSimulation.class);
                    intent.putExtra(AppFlags.tagFrom, "BaseActivity");
                    App.myStartActivity(ActExamResult.this, intent);
                } else {
                    Intent intent = new Intent(ActExamResult.this, ActExamCommonOther.class);
                    intent.putExtra(AppFlags.tagFrom, "ActExamResult");
                    if (executiveSummariesListModel != null)
                        intent.putExtra(AppFlags.tagExecutiveSummariesListModel, executiveSummariesListModel);
                    App.myStartActivity(ActExamResult.this, intent);
                }
                // Finishing removes this result from the stack, so Back from the new quiz does not
                // return to the old score.
                finish();
            }
        });

        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(ActExamResult.this, ActDashboard.class);
                // CLEAR_TOP with NEW_TASK brings an existing dashboard forward and drops the
                // screens above it, so the quiz screens are not left on the stack.
                iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                iv.putExtra(AppFlags.tagFrom, "ActExamResult");
                App.myStartActivity(ActExamResult.this, iv);
                finish();
            }
        });
    }

    private void setDataView() {
        try {
            llRawItem.setVisibility(View.VISIBLE);
            if (executiveSummariesListModel != null) {
                // If eResPercentage has a fraction, the cast drops it: 69.9 becomes 69, which
                // lands in the "Almost There!" band, not "Well Done!".
                int progress = (int) executiveSummariesListModel.eResPercentage;
                String strPerDetailHtml = "<big>" + progress + "</big><small>%</small>";
                tvProgress.setText(Html.fromHtml(strPerDetailHtml));

                // Bands are below 50, 50 to 69, 70 to 89, and 90 and up; for example 85 gives
                // "Well Done!". Together the branches cover every int, so a headline is always
                // set, with negatives falling into the first band.
                if (progress < 50) {
                    tvTitleName.setText("Try Again!!");
                } else if (progress >= 50 && progress < 70) {
                    tvTitleName.setText("Almost There!");
                } else if (progress >= 70 && progress < 90) {
                    tvTitleName.setText("Well Done!");
                } else if (progress >= 90) {
                    tvTitleName.setText("Fantastic!");
                }

                // Colour changes only at 50: one colour below it and another from 50 up, applied
                // alike to the percentage, the headline and the circle.
                if (progress < 50) {
                    tvProgress.setTextColor(0xffff6600);
                    tvTitleName.setTextColor(0xffff6600);
                    circleProgressBar.setProgressWithAnimation(progress);
                    circleProgressBar.setColor(0xffff6600);
                } else {
                    tvProgress.setTextColor(0xff37b027);
                    tvTitleName.setTextColor(0xff37b027);
                    circleProgressBar.setProgressWithAnimation(progress);
                    circleProgressBar.setColor(0xff37b027);
                }

                tvResCounterTime.setText(executiveSummariesListModel.eResTime);
                // Builds the correct/attempted line as HTML so the two counts appear bold and
                // darker than the labels; Html.fromHtml turns the font and b tags into styled
                // spans.
                String strDetailHtml = "<font color=\"#222222\"><b>" + executiveSummariesListModel.eResTotalCorrect + "</b></font> " +
                        "<font color=\"#555555\"> Correct / </font>" +
                        "<font color=\"#222222\"><b>" + executiveSummariesListModel.eResTotalAttempted + "</b></font>" +
                        "<font color=\"#555555\"> Attemted </font>";
                tvDetail.setText(Html.fromHtml(strDetailHtml));

                tvTopic.setText(executiveSummariesListModel.tpname);
            }
        } catch (Exception e) {
            // Any exception is only printed, so fields set before the failure keep their new
            // values and the rest keep the layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * Runs in onCreate, so every view used here must already be bound by initialization, or a null
     * view throws into onCreate's catch.
     */
    private void setFonts() {
        btnRetakeQuiz.setTypeface(App.getFont_Regular());
        btnGoHome.setTypeface(App.getFont_Regular());
        tvProgress.setTypeface(App.getFont_Regular());
        tvDetail.setTypeface(App.getFont_Regular());

        tvResCounterTime.setTypeface(App.getFont_Bold());
        tvTag1.setTypeface(App.getFont_Regular());
        tvTitleName.setTypeface(App.getFont_Bold());
        tvTopic.setTypeface(App.getFont_Bold());
    }

    /**
     * Builds a Retrofit client on App.strBaseHostUrl with Gson conversion, creates the ApiService
     * proxy and a progress dialog; any failure is only printed and leaves these fields null.
     */
    private void setApiData() {
        try {
            retrofitApiCall = new Retrofit.Builder()
                    .baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            apiService = retrofitApiCall.create(ApiService.class);

            customProgressDialog = new CustomProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press from next screen with animation.

        if (strFrom != null && strFrom.equalsIgnoreCase("ActExamSimulation")) {
            Intent iv = new Intent(ActExamResult.this, ActDashboard.class);
            iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            iv.putExtra(AppFlags.tagFrom, "ActExamResult");
            App.myStartActivity(ActExamResult.this, iv);
            finish();
        } else {
            super.onBackPressed();
            animFinishActivity();
        }
    }
}
