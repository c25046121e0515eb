/*
 * Shows the user's name, email, photo and account type, and edits the reminder switch, time and
 * frequency, the name and the photo. Reminder values live in shared preferences: a change is
 * stored there first and asyncSetSettings reads it back to send a set, while the get made on
 * opening replaces them with the server's copy and redraws via setViewData. A gallery pick or
 * camera shot passes through a square crop into photoBitmap, which asyncEditProfile writes to a
 * file and uploads with the name. onCreate builds the API client and finds the views before
 * anything uses them.
 */
package com.velritra.hscbusinessstudies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.api.ApiService;
import com.api.response.GetSetSettingsResponse;
import com.api.response.ViewProfileResponse;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.utils.AppFlags;
import com.utils.CustomProgressDialog;
import com.utils.PreferencesKeys;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen activity built on BaseActivity, whose inherited views (tvTitle, rlMenu, rlBack, rlLogout,
 * llContainerSub and the base name and photo views) it fills or drives. The fields below are
 * shared by the lifecycle callbacks, the listeners and the two request callbacks.
 */
public class ActSettings extends BaseActivity {

    ApiService apiService;
    Retrofit retrofitApiCall;
    /**
     * Holds whichever request was built last, either a settings get or set or a profile edit; each
     * new request overwrites it before it is enqueued.
     */
    Call callApiMethod;
    /**
     * Shown just before a request is enqueued; each response and failure callback dismisses it.
     */
    CustomProgressDialog customProgressDialog;

    /**
     * Caller tag from the intent extras. It stays empty unless one is passed, and only the value
     * "BaseActivity" changes how Back behaves.
     */
    String strFrom = "";
    String strTitle = "Settings";

    /**
     * Reminder flag as sent to the server, "1" for on and "0" for off. It is reloaded from the
     * strReminder preference on each settings request and replaced by the server's isreminderon on
     * a good response.
     */
    String strIsReminder = "0";
    /**
     * Reminder time as hour:minute in 24-hour form. When it is rebuilt from preferences the parts
     * are not padded, so 9:05 picked in the dialog becomes "9:5"; a server value such as "07:30"
     * keeps its own padding.
     */
    String str24HourTime = "08:00";
    /**
     * Starting hour and minute for the time picker. Each time the picker opens they are set from
     * the clock and then from the stored preferences.
     */
    int mHour;
    int mMinute;
    /**
     * Frequency label sent to the server: one of the frequency sheet's labels, or whatever the
     * server returned.
     */
    String strFrequency;

    private TextView tvTag1, tvTag2, tvTag3, tvTag4, tvTag4Detail, tvTag5, tvUserName, tvUserEmail;
    private MaterialEditText etFullName, etEmail, etAccType, etTime, etFrequency;

    private Button btnPurchase, btnLoginLogout;
    private CardView cvReminder, cvAccInfo, cvExamVersion;

    private CircleImageView ivUserPhoto;
    private Switch swReminder;
    private RelativeLayout rlPurchase;

    /* Frequency View */
    TextView tvDaily, tvWeekly, tvMonthly;

    /* Camera & Gallery Access..*/
    int CAMERA_REQESTCODE = 104;
    /**
     * Cropped photo waiting to be uploaded. asyncEditProfile sends it whenever it is non-null, and
     * nothing clears it after an upload, so a later name change sends the same photo again.
     */
    Bitmap photoBitmap;
    /**
     * File URI the camera writes into. It is kept across recreation through the saved instance
     * state, so the capture result can still be cropped.
     */
    Uri mImageCaptureUri;
    /* Camera & Gallery Access ends..*/

    boolean isGetSucess = false;

    /* Declare in PhotoBottomSheet */
    String strTagChooseImage = "Choose Image",
            strTagGallery = "Gallery",
            strTagCamera = "Camera";
    /* Declare in PhotoBottomSheet */

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the base activity's content container, so the
        // findViewById calls in initialization can find its views.
        ViewGroup.inflate(this, R.layout.act_settings, llContainerSub);
        try {
            // A camera capture still under way when the screen was recreated keeps its file.
            if (savedInstanceState != null)
                mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
            App.sharePrefrences.setPref(PreferencesKeys.strMenuSelectedId, "7");
            // The intent tag, API client and views must exist before the listeners in
            // setClickEvent and setViewData use them. setApiData must run before asyncSetSettings,
            // which needs apiService and the progress dialog.
            getIntentData();
            setApiData();
            initialization();
            setClickEvent();
            setViewData();
            setFonts();
            /* type "1" reads the settings from the server */
            if (App.isInternetAvail(ActSettings.this))
                asyncSetSettings("1");
            else {
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
                // No get can run now, so a later change by the user is sent as it is.
                isGetSucess = true;
            }

            App.getInstance().trackScreenView(getString(R.string.scrn_ActSettings));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key onCreate reads back, so a camera capture that outlives this
        // instance still finds its target file.
        outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
    }

    /* Getting intent data from pervious activity */
    private void getIntentData() {
        // strFrom keeps its empty default when the extras or the tag are missing or empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString(AppFlags.tagFrom) != null
                && bundle.getString(AppFlags.tagFrom).length() > 0)
            strFrom = bundle.getString(AppFlags.tagFrom);
    }

    private void initialization() {
        rlMenu.setVisibility(View.VISIBLE);/*base layout menu button*/
        tvTitle.setText(strTitle);

        ivUserPhoto = (CircleImageView) findViewById(R.id.ivUserPhoto);

        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserEmail = (TextView) findViewById(R.id.tvUserEmail);
        tvTag1 = (TextView) findViewById(R.id.tvTag1);
        tvTag2 = (TextView) findViewById(R.id.tvTag2);
        tvTag3 = (TextView) findViewById(R.id.tvTag3);
        tvTag4 = (TextView) findViewById(R.id.tvTag4);
        tvTag4Detail = (TextView) findViewById(R.id.tvTag4Detail);
        tvTag5 = (TextView) findViewById(R.id.tvTag5);

        cvAccInfo = (CardView) findViewById(R.id.cvAccInfo);
        cvReminder = (CardView) findViewById(R.id.cvReminder);
        cvExamVersion = (CardView) findViewById(R.id.cvExamVersion);

        etFullName = (MaterialEditText) findViewById(R.id.etFullName);
        etEmail = (MaterialEditText) findViewById(R.id.etEmail);
        etAccType = (MaterialEditText) findViewById(R.id.etAccType);
        etTime = (MaterialEditText) findViewById(R.id.etTime);
        etFrequency = (MaterialEditText) findViewById(R.id.etFrequency);

        rlPurchase = (RelativeLayout) findViewById(R.id.rlPurchase);
        swReminder = (Switch) findViewById(R.id.swReminder);
        btnPurchase = (Button) findViewById(R.id.btnPurchase);
        btnLoginLogout = (Button) findViewById(R.id.btnLoginLogout);

        // Email and account type are for display only: they take neither focus nor clicks, so no
        // keyboard opens for them.
        etEmail.setFocusable(false);
        etEmail.setLongClickable(false);
        etEmail.setClickable(false);

        etAccType.setFocusable(false);
        etAccType.setLongClickable(false);
        etAccType.setClickable(false);

        // Time and frequency take clicks but not focus. A tap therefore reaches the click
        // listeners from setClickEvent, which open the picker or the sheet, instead of starting
        // text entry.
        etTime.setFocusable(false);
        etTime.setLongClickable(false);
        etTime.setClickable(true);

        etFrequency.setFocusable(false);
        etFrequency.setLongClickable(false);
        etFrequency.setClickable(true);
    }

    private void setViewData() {
        try {

            // Rebuilds the 24-hour time from the stored parts only when both are non-empty; for
            // example, hour "8" and minute "0" give "8:0". Otherwise the field keeps its "08:00"
            // default or the value from the last settings request.
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay).length() > 0
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strMinute) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strMinute).length() > 0)
                str24HourTime = App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay) + ":" + App.sharePrefrences.getStringPref(PreferencesKeys.strMinute);

            App.showLog("=====str24HourTime======" + str24HourTime);

            // The 12-hour text is stored as strDisplayTime for the time field. If the conversion
            // throws, the display text stored earlier stays in place.
            if (str24HourTime != null && str24HourTime.length() > 1) {
                try {
                    String strDisplayTime = App.dateConvert24to12Hour(str24HourTime);
                    App.showLog("=====strDisplayTime======" + strDisplayTime);
                    App.sharePrefrences.setPref(PreferencesKeys.strDisplayTime, strDisplayTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the value "2" counts as premium and hides the purchase row. Any other value,
            // null included, shows the row and labels the account free.
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUpgradedAccount) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strUpgradedAccount).equalsIgnoreCase("2")) {
                App.showLog(TAG + "==Upgraded Account==");
                rlPurchase.setVisibility(View.GONE);
                etAccType.setText("Premium Account");
            } else {
                rlPurchase.setVisibility(View.VISIBLE);
                etAccType.setText("Free Account");
            }

            // With no stored display time, hour 8, minute 0 and "08:00 AM" are written together,
            // so the picker, the next request and the field agree. The field is then filled from
            // what was just stored.
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime).length() > 0) {
                etTime.setText(App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime));
            } else {
                App.sharePrefrences.setPref(PreferencesKeys.strHourOfDay, "8");
                App.sharePrefrences.setPref(PreferencesKeys.strMinute, "0");
                App.sharePrefrences.setPref(PreferencesKeys.strDisplayTime, "08:00 AM");
                if (App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime) != null
                        && App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime).length() > 0)
                    etTime.setText(App.sharePrefrences.getStringPref(PreferencesKeys.strDisplayTime));
            }
            // Same fallback for frequency: an empty preference becomes "Daily", which is what the
            // next set request will send.
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual).length() > 0) {
                etFrequency.setText(App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual));
            } else {
                App.sharePrefrences.setPref(PreferencesKeys.strSchedual, "Daily");
                if (App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual) != null
                        && App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual).length() > 0)
                    etFrequency.setText(App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual));
            }

            /* Profile Photo Setup*/
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage).length() > 1) {
                // The photo URL is the upload base URL followed by the stored file name. A name of
                // one character or less takes the other branch.
                Picasso.with(getApplicationContext())
                        .load(App.strBaseUploadedPicUrl + App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage))
                        .placeholder(R.drawable.user_ph).fit().centerCrop().into(ivUserPhoto);
            } else {
                Picasso.with(getApplicationContext()).load("test").placeholder(R.drawable.user_ph).fit().centerCrop().into(ivUserPhoto);
            }

            // When signed in ("1"), name and email are filled from preferences. When signed out,
            // the logout button and the name and email fields are hidden, and taps on the name or
            // photo lead to the login screen.
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strLogin).equalsIgnoreCase("1")) {
                if (tvUserName != null) {
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserFullName) != null
                            && App.sharePrefrences.getStringPref(PreferencesKeys.strUserFullName).length() > 1) {
                        String strFullName = App.sharePrefrences.getStringPref(PreferencesKeys.strUserFullName);
                        tvUserName.setText(strFullName);
                        etFullName.setText(strFullName);
                        tvUserName.setVisibility(View.VISIBLE);
                        etFullName.setVisibility(View.VISIBLE);
                    } else {
                        tvUserName.setText("");
                        etFullName.setText("");
                        tvUserName.setVisibility(View.VISIBLE);
                        etFullName.setVisibility(View.VISIBLE);
                    }
                }
                if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserEmail) != null
                        && App.sharePrefrences.getStringPref(PreferencesKeys.strUserEmail).length() > 1) {
                    String strEmailId = App.sharePrefrences.getStringPref(PreferencesKeys.strUserEmail);
                    tvUserEmail.setText(strEmailId);
                    etEmail.setText(strEmailId);
                    tvUserEmail.setVisibility(View.VISIBLE);
                }
            } else {
                btnLoginLogout.setVisibility(View.GONE);
                etFullName.setVisibility(View.GONE);
                etEmail.setVisibility(View.GONE);
            }

            // setViewData runs again after each good settings response. setOnClickListener
            // replaces rather than adds, so these listeners do not pile up.
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!App.sharePrefrences.getStringPref(PreferencesKeys.strLogin).equalsIgnoreCase("1")) {
                        Intent intent = new Intent(ActSettings.this, ActLogin.class);
                        intent.putExtra(AppFlags.tagFrom, "ActSettings");
                        App.myStartActivity(ActSettings.this, intent);
                    }
                }
            });

            // Done with a trimmed name of two or more characters updates the header text at once
            // and sends the edit. A shorter name sends nothing, and offline only a snackbar
            // appears.
            etFullName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (etFullName.getText().toString().trim() != null &&
                                etFullName.getText().toString().trim().length() > 1) {
                            if (App.isInternetAvail(ActSettings.this)) {
                                String strFullName = etFullName.getText().toString().trim();
                                tvUserName.setText(strFullName);
                                tvUserName.setVisibility(View.VISIBLE);
                                asyncEditProfile();
                            } else
                                App.showSnackBar(tvTitle, getString(R.string.strNetError));
                        }
                        // Every Done branch returns true and marks the action handled, so the
                        // editor's default Done handling does not run; other actions return false.
                        handled = true;
                    }
                    return handled;
                }
            });

            // Reuses the base activity's logout row, so both buttons share one logout path.
            btnLoginLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlLogout.performClick();
                }
            });

            // Only a signed-in user can change the photo. A signed-out tap opens login tagged with
            // this screen, as the name tap does.
            ivUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (App.sharePrefrences.getStringPref(PreferencesKeys.strLogin).equalsIgnoreCase("1")) {
                        openBottomSheetPhoto();
                    } else {
                        Intent intent = new Intent(ActSettings.this, ActLogin.class);
                        intent.putExtra(AppFlags.tagFrom, "ActSettings");
                        App.myStartActivity(ActSettings.this, intent);
                    }
                }
            });

             /* alarm service for reminder */
            startStopReminder();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bold for headings, the name and buttons, regular elsewhere. This must run after
     * initialization has found the views.
     */
    private void setFonts() {
        try {
            tvUserName.setTypeface(App.getFont_Bold());
            tvUserEmail.setTypeface(App.getFont_Regular());

            tvTag1.setTypeface(App.getFont_Bold());
            tvTag2.setTypeface(App.getFont_Regular());
            tvTag3.setTypeface(App.getFont_Bold());
            tvTag4.setTypeface(App.getFont_Bold());
            tvTag4Detail.setTypeface(App.getFont_Regular());
            tvTag5.setTypeface(App.getFont_Regular());

            etFullName.setTypeface(App.getFont_Regular());
            etEmail.setTypeface(App.getFont_Regular());
            etAccType.setTypeface(App.getFont_Regular());
            etTime.setTypeface(App.getFont_Regular());
            etFrequency.setTypeface(App.getFont_Regular());

            swReminder.setTypeface(App.getFont_Regular());
            btnPurchase.setTypeface(App.getFont_Bold());
            btnLoginLogout.setTypeface(App.getFont_Bold());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setApiData() {
        try {
            // One Retrofit instance per screen, with Gson turning responses into the response
            // classes. apiService is built from it and serves both requests.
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

    /* strType: "1" gets the settings, "2" sets them; a set before the first get does a get instead */
    private void asyncSetSettings(String strType) {
        try {
            // A set ("2") is only sent after a get has run in this screen. Until then it turns
            // into a get, so the server values are read and stored back into the preferences. The
            // flag is set before the get request goes out, or when the screen opens offline, so
            // every later set goes straight through even if that get fails.
            if (strType.equalsIgnoreCase("2") && !isGetSucess) {
                App.showLog("=====Working well===");
                asyncSetSettings("1");
            } else {
                isGetSucess = true;
                App.showLog("==asyncSetSettings===1/get===2/set====strType===" + strType);
                // Without a stored user id nothing is sent, and the else branch only redraws from
                // preferences.
                if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null
                        && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                    App.showLog("====Yes=====set call api======");
                    /* Read the stored values before calling the api */
                    str24HourTime = App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay) + ":" + App.sharePrefrences.getStringPref(PreferencesKeys.strMinute);
                    strIsReminder = App.sharePrefrences.getStringPref(PreferencesKeys.strReminder);
                    strFrequency = App.sharePrefrences.getStringPref(PreferencesKeys.strSchedual);

                    // Only an empty hour and minute give a string shorter than two characters
                    // (":"). That string is replaced by "8:0" and stored back, so the preferences
                    // match what is sent.
                    if (str24HourTime.length() < 2) {
                        str24HourTime = "8:0";
                        App.sharePrefrences.setPref(PreferencesKeys.strHourOfDay, "8");
                        App.sharePrefrences.setPref(PreferencesKeys.strMinute, "0");
                    }

                    // An empty stored frequency is sent as "Daily" and saved, matching the
                    // fallback in setViewData.
                    if (strFrequency.length() <= 0) {
                        strFrequency = "Daily";
                        App.sharePrefrences.setPref(PreferencesKeys.strSchedual, strFrequency);
                    }

                    customProgressDialog.show();
                    // Arguments follow the order the ApiService method declares: operation, user
                    // id, type, reminder flag, time, frequency, platform, app mode and access
                    // token.
                    callApiMethod = apiService.getSetSettings(
                            App.OP_REMINDERSETTING,
                            App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                            strType,
                            strIsReminder,
                            str24HourTime,
                            strFrequency,
                            App.APP_PLATFORM,
                            App.APP_MODE,
                            App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));

                    // Logs the request as a query string with the access token masked.
                    App.showLogApi("OP_REMINDERSETTING--" + App.OP_REMINDERSETTING + "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                            + "&type=" + strType + "&isreminderon=" + strIsReminder + "&remindertime=" + str24HourTime
                            + "&frequency=" + strFrequency + "&appmode=" + App.APP_MODE + "&accesstoken=***");

                    callApiMethod.enqueue(new Callback<GetSetSettingsResponse>() {
                        @Override
                        public void onResponse(Call<GetSetSettingsResponse> call, Response<GetSetSettingsResponse> response) {
                            // Dismissed before the body is read, so an error body or exception
                            // below leaves no dialog up.
                            customProgressDialog.dismiss();
                            GetSetSettingsResponse model = response.body();
                            // A null body means no parsed response; the error body, when present,
                            // is logged and a generic snackbar is shown.
                            if (model == null) {
                                App.showLog("Test---null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLog("Test---error-", "" + responseBody.string());
                                        App.showSnackBar(tvTitle,
                                                getString(R.string.strSomethingWentwrong));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLogApiRespose(App.OP_REMINDERSETTING, response);
                                // The server message is shown here only for a set; a get shows a
                                // message only through the status branches below.
                                if (model.msg != null && model.msg.length() > 0
                                        && strType.equalsIgnoreCase("2")) {
                                    App.showSnackBar(tvTitle, model.msg);
                                }
                                // Status "1" stores the returned values in the preferences and
                                // then redraws. The unauthorized status signs the user out, and
                                // anything else shows the server message or a generic one.
                                if (model.status.equalsIgnoreCase("1")) {
                                    if (model.data != null) {
                                        if (model.data.isreminderon != null) {
                                            strIsReminder = model.data.isreminderon;
                                            // The preference is written before setChecked because
                                            // setChecked runs the switch listener, which then sees
                                            // the stored value equal to the new state and sends
                                            // nothing. In the other order, a get answering "1"
                                            // would find "0" stored and fire a set.
                                            App.sharePrefrences.setPref(PreferencesKeys.strReminder, strIsReminder);
                                            swReminder.setChecked(strIsReminder.equalsIgnoreCase("1"));
                                        }
                                        if (model.data.remindertime != null) {
                                            str24HourTime = model.data.remindertime;
                                            // Splits the server time on the colon; for example,
                                            // "07:30" stores hour "07" and minute "30", which
                                            // setViewData joins back into "07:30".
                                            if (str24HourTime != null && str24HourTime.contains(":")) {
                                                String[] strArr = str24HourTime.split(":");
                                                if (strArr != null && strArr[0] != null)
                                                    App.sharePrefrences.setPref(PreferencesKeys.strHourOfDay, strArr[0]);
                                                if (strArr != null && strArr[1] != null)
                                                    App.sharePrefrences.setPref(PreferencesKeys.strMinute, strArr[1]);
                                            }
                                        }
                                        // Any ispremium other than "2", a missing one included,
                                        // records the account as not upgraded ("1").
                                        if (model.data.ispremium != null && model.data.ispremium.equalsIgnoreCase("2")) {
                                            App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount, "2");
                                        } else {
                                            App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount, "1");
                                        }
                                        if (model.data.frequency != null) {
                                            strFrequency = model.data.frequency;
                                            App.sharePrefrences.setPref(PreferencesKeys.strSchedual, strFrequency);
                                        }
                                        // Redraws the account type, time, frequency and photo from
                                        // the new preferences, and runs startStopReminder again
                                        // with them.
                                        setViewData();
                                    }
                                } else if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                    // An unauthorized status signs the user out through the
                                    // inherited logout request.
                                    asyncLogout();
                                } else if (model.msg != null && model.msg.length() > 0) {
                                    App.showSnackBar(tvTitle, model.msg);
                                } else {
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetSetSettingsResponse> call, Throwable t) {
                            t.printStackTrace();
                            customProgressDialog.dismiss();
                            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                        }
                    });
                } else {
                    // Without a user id, the screen is drawn from local preferences alone.
                    setViewData();
                    App.showLog("=======No==set call api======");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {

        // The header back button goes through onBackPressed, so the dashboard redirect for the
        // "BaseActivity" caller applies.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the purchase screen tagged with this screen as caller; the row holding this button
        // is hidden for premium accounts.
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActSettings.this, ActPurchase.class);
                intent.putExtra(AppFlags.tagFrom, "ActSettings");
                App.myStartActivity(ActSettings.this, intent);
            }
        });

        etFrequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheetFrequency();
            }
        });

        swReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reminder flag is stored before the settings call, because asyncSetSettings
                // reads it from the preferences. Turning the switch off also locks the time and
                // frequency fields. Showing the state already stored sends nothing.
                boolean isStored = App.sharePrefrences.getStringPref(PreferencesKeys.strReminder).equalsIgnoreCase(isChecked ? "1" : "0");
                if (isChecked) {
                    etFrequency.setEnabled(true);
                    etTime.setEnabled(true);
                    App.sharePrefrences.setPref(PreferencesKeys.strReminder, "1");
                } else {
                    etFrequency.setEnabled(false);
                    etTime.setEnabled(false);
                    App.sharePrefrences.setPref(PreferencesKeys.strReminder, "0");
                }
                // For example, with "1" stored and the switch turned on, nothing is sent. With "0"
                // stored and the switch turned on, the preference becomes "1" and a set goes out;
                // offline, only the snackbar shows while the new value stays stored.
                if (isStored)
                    App.showLog("==swReminder==stored state==");
                else if (App.isInternetAvail(ActSettings.this))
                    asyncSetSettings("2");
                else App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        });

        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker();
            }
        });

        /* On loading activity set stored data */
        if (App.sharePrefrences.getStringPref(PreferencesKeys.strReminder) != null
                && App.sharePrefrences.getStringPref(PreferencesKeys.strReminder).equalsIgnoreCase("1")) {
            // The switch listener is attached above, so a change in checked state here runs it,
            // but the stored state it shows is not sent.
            swReminder.setChecked(true);
        } else {
            // The fields are disabled here as well, because setChecked(false) on an already
            // unchecked switch does not call the listener that would disable them.
            swReminder.setChecked(false);
            etFrequency.setEnabled(false);
            etTime.setEnabled(false);
        }

    }

    private void openTimePicker() {
        try {
            // The picker opens on the current time unless a stored hour and minute exist, and both
            // must parse as integers. The false argument below gives a 12-hour picker.
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay).length() > 0)
                mHour = Integer.parseInt(App.sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay));
            if (App.sharePrefrences.getStringPref(PreferencesKeys.strMinute) != null
                    && App.sharePrefrences.getStringPref(PreferencesKeys.strMinute).length() > 0)
                mMinute = Integer.parseInt(App.sharePrefrences.getStringPref(PreferencesKeys.strMinute));
            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // The parts are stored unpadded, so 9:05 is saved as "9" and "5". The
                            // set request then sends "9:5", while the field shows the converted
                            // 12-hour text.
                            App.sharePrefrences.setPref(PreferencesKeys.strHourOfDay, "" + hourOfDay);
                            App.sharePrefrences.setPref(PreferencesKeys.strMinute, "" + minute);
                            String strDisplayTime = App.dateConvert24to12Hour(hourOfDay + ":" + minute);
                            App.showLog("====strDisplayTime====" + strDisplayTime);
                            App.sharePrefrences.setPref(PreferencesKeys.strDisplayTime, "" + strDisplayTime);
                            etTime.setText(strDisplayTime);
                            // The new time is already stored. Offline it stays in preferences,
                            // though a later get can replace it with the server's value.
                            if (App.isInternetAvail(ActSettings.this))
                                asyncSetSettings("2");
                            else App.showSnackBar(tvTitle, getString(R.string.strNetError));
                        }
                    }, mHour, mMinute, false);
            timePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Open Frequency Bottom Sheet */
    private void openBottomSheetFrequency() {
        // Builds a fresh sheet each time it opens, and the option views are reassigned to the
        // class fields on each open.
        View sheetView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bottom_sheet_frequency, null, false);

        TextView header = (TextView) sheetView.findViewById(R.id.header);
        header.setText("Select Frequency");
        tvDaily = (TextView) sheetView.findViewById(R.id.tvDaily);
        tvWeekly = (TextView) sheetView.findViewById(R.id.tvWeekly);
        tvMonthly = (TextView) sheetView.findViewById(R.id.tvMonthly);

        tvDaily.setText("Daily");
        tvWeekly.setText("Weekly");
        tvMonthly.setText("Monthly");

        /* Set Fonts */
        header.setTypeface(App.getFont_Bold());
        tvDaily.setTypeface(App.getFont_Regular());
        tvWeekly.setTypeface(App.getFont_Regular());
        tvMonthly.setTypeface(App.getFont_Regular());

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(
                this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        // Each option's label is both the shown value and the stored and sent frequency, so
        // "Daily", "Weekly" and "Monthly" are what the server receives. The three handlers differ
        // only in the view they read.
        tvDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                etFrequency.setText(tvDaily.getText().toString());
                App.sharePrefrences.setPref(PreferencesKeys.strSchedual, "" + tvDaily.getText().toString());
                if (App.isInternetAvail(ActSettings.this))
                    asyncSetSettings("2");
                else App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        });

        tvWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                etFrequency.setText(tvWeekly.getText().toString());
                App.sharePrefrences.setPref(PreferencesKeys.strSchedual, "" + tvWeekly.getText().toString());
                if (App.isInternetAvail(ActSettings.this))
                    asyncSetSettings("2");
                else App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        });

        tvMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                etFrequency.setText(tvMonthly.getText().toString());
                App.sharePrefrences.setPref(PreferencesKeys.strSchedual, "" + tvMonthly.getText().toString());
                if (App.isInternetAvail(ActSettings.this))
                    asyncSetSettings("2");
                else App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        });
    }

    /* Open Get Image Bottom Sheet */
    private void openBottomSheetPhoto() {
        // Builds the photo source sheet; either choice dismisses it before starting the pick or
        // the capture.
        View sheetView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bottom_sheet_getimage, null, false);

        TextView header = (TextView) sheetView.findViewById(R.id.header);
        TextView tvGallery = (TextView) sheetView.findViewById(R.id.tvGallery);
        TextView tvCamera = (TextView) sheetView.findViewById(R.id.tvCamera);

        header.setText(strTagChooseImage);
        tvGallery.setText(strTagGallery);
        tvCamera.setText(strTagCamera);

        /* Set Fonts */
        header.setTypeface(App.getFont_Regular());
        tvGallery.setTypeface(App.getFont_Regular());
        tvCamera.setTypeface(App.getFont_Regular());

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(
                this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v_gallery) {
                mBottomSheetDialog.dismiss();
                // Starts the crop library's image picker; its result comes back to
                // onActivityResult under Crop.REQUEST_PICK.
                Crop.pickImage(ActSettings.this);
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v_camera) {
                mBottomSheetDialog.dismiss();
                getImageFromCamera();
            }
        });
    }

    private void getImageFromCamera() {
        App.showLog(TAG, "From CAMERA Setting Capture TRUE");
        try {
            // Makes sure the app folder exists, so the camera can write its file there.
            File file = new File(sdCardPath + "/" + App.APP_FOLDERNAME);
            if (!file.exists())
                file.mkdirs();
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Each capture goes to the same ProfPhoto.jpg and replaces any earlier one.
            // asyncEditProfile later writes the cropped image to that same path.
            mImageCaptureUri = Uri.fromFile(new File(sdCardPath, "/"
                    + App.APP_FOLDERNAME + "/ProfPhoto.jpg"));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            cameraIntent.putExtra("return-data", true);
            // Clearing it means an abandoned capture leaves no earlier crop to upload.
            photoBitmap = null;
            startActivityForResult(cameraIntent, CAMERA_REQESTCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginCrop(Uri source) {
        // Each crop writes to the same cache file, so only the latest crop is kept; asSquare fixes
        // the aspect ratio at 1:1.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // A successful crop is decoded into photoBitmap at once, while showing and uploading it
        // wait 200 ms on a Handler on the main thread. A cancelled crop does nothing, and a crop
        // error shows its message in a toast.
        if (resultCode == RESULT_OK) {
            try {
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (App.isInternetAvail(ActSettings.this)) {
                            ivUserPhoto.setImageURI(Crop.getOutput(result));
                            asyncEditProfile();
                        } else App.showSnackBar(tvTitle, getString(R.string.strNetError));
                    }
                }, 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results. A gallery pick goes to cropping with the picked URI, a crop result with
        // any code goes to handleCrop, and a camera result goes to cropping with the saved capture
        // URI. Cancelled picks and captures fall through to the log.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            App.showLog("===requestCode==Crop.REQUEST_PICK==onActivityResult====" + requestCode);
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            App.showLog("===Crop.REQUEST_CROP==onActivityResult====" + requestCode);
            handleCrop(resultCode, data);
        } else if (requestCode == CAMERA_REQESTCODE && resultCode == Activity.RESULT_OK) {
            App.showLog("===CAMERA_REQESTCODE==onActivityResult====" + requestCode);
            beginCrop(mImageCaptureUri);
        } else {
            App.showLog("===ELSE==onActivityResult====" + requestCode);
        }
    }

    /* Edit User Profile Details */
    public void asyncEditProfile() {
        try {
            // Uploads the text in the name field and, when photoBitmap is set, the photo. It is
            // called after a crop and after Done on the name field.
            customProgressDialog.show();
            AppFlags.isEditProfileBase = true;
            File userimagefile = null;
            // The bitmap is written as PNG to the ProfPhoto.jpg path before upload, and the stream
            // is closed in finally whether or not compress fails.
            if (photoBitmap != null) {
                FileOutputStream out = null;
                try {
                    userimagefile = new File(sdCardPath, "/" + App.APP_FOLDERNAME + "/ProfPhoto.jpg");
                    userimagefile.getParentFile().mkdirs();
                    out = new FileOutputStream(userimagefile);
                    /* Resize images taller than 800px before writing them */
                    if (photoBitmap.getHeight() > 800) {
                        App.showLog("==Resize to ===800===");
                        // Bitmaps taller than 800 pixels first go through App.getResizedBitmap
                        // with 800. The result replaces photoBitmap, so a later re-upload starts
                        // from it.
                        photoBitmap = App.getResizedBitmap(photoBitmap, 800);
                        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else {
                        App.showLog("===else==100=");
                        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // When a file exists, it is sent as the multipart part named "uphoto" under its file
            // name; otherwise the same call is made without the part.
            if (userimagefile != null) {
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), userimagefile);
                MultipartBody.Part bodys =
                        MultipartBody.Part.createFormData("uphoto", userimagefile.getName(), requestFile);
                // The fourth argument is sent empty, and the stored device id fills both the
                // device id and the value logged as android_token.
                callApiMethod = apiService.setUpdateUserProfile(
                        App.OP_EDITPROFILE,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                        etFullName.getText().toString().trim(),
                        "",
                        App.APP_PLATFORM,
                        App.APP_MODE,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId),
                        App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId),
                        App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken),
                        bodys);
                App.showLog("============Yes Profile image add=========");
            } else {
                callApiMethod = apiService.setUpdateUserProfile(
                        App.OP_EDITPROFILE,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                        etFullName.getText().toString().trim(),
                        "",
                        App.APP_PLATFORM,
                        App.APP_MODE,
                        App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId),
                        App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId),
                        App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
                App.showLog("============No Profile image add=========");
            }
            App.showLogApi("OP_EDITPROFILE--" + App.OP_EDITPROFILE
                    + "=uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)
                    + "&platform=" + App.APP_PLATFORM + "&appmode=" + App.APP_MODE
                    + "&deviceid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId)
                    + "&android_token=" + App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId)
                    + "&accesstoken=***");
            callApiMethod.enqueue(new Callback<ViewProfileResponse>() {
                @Override
                public void onResponse(Call<ViewProfileResponse> call, Response<ViewProfileResponse> response) {
                    try {
                        // Everything after the dismiss sits in a try, so an exception while
                        // reading the model only logs and dismisses again.
                        customProgressDialog.dismiss();
                        ViewProfileResponse model = response.body();
                        if (model == null) {
                            App.showLog("Test---null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showSnackBar(tvTitle,
                                            getString(R.string.strSomethingWentwrong));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            App.showLogApiRespose(App.OP_EDITPROFILE, response);
                            if (model.status != null && model.status.length() > 0) {
                                if (model.status.equalsIgnoreCase("1")) {
                                    if (model.data != null) {
                                        String strFullName = "";
                                        // Only the first name comes back, and it becomes the
                                        // stored full name and the base header text. An empty or
                                        // missing first name leaves both unchanged.
                                        if (model.data.ufirstname != null && model.data.ufirstname.length() > 0) {
                                            App.sharePrefrences.setPref(PreferencesKeys.strUserFirstName, model.data.ufirstname);
                                            strFullName = model.data.ufirstname;
                                        }
                                        if (strFullName != null && strFullName.length() > 0) {
                                            App.sharePrefrences.setPref(PreferencesKeys.strUserFullName, strFullName);
                                            tvUsernameBase.setText(strFullName);
                                        }
                                        if (model.data.uphoto != null)
                                            App.sharePrefrences.setPref(PreferencesKeys.strUserImage, model.data.uphoto);
                                        // A returned photo name is stored, then loaded from the
                                        // upload base URL into this screen's photo and the base
                                        // activity's photo.
                                        if (model.data.uphoto != null) {
                                            App.sharePrefrences.setPref(PreferencesKeys.strUserImage, model.data.uphoto);
                                            Picasso.with(getApplicationContext())
                                                    .load(App.strBaseUploadedPicUrl + App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage))
                                                    .placeholder(R.drawable.user_ph).fit().centerCrop().into(ivUserPhoto);
                                            Picasso.with(getApplicationContext())
                                                    .load(App.strBaseUploadedPicUrl + App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage))
                                                    .placeholder(R.drawable.user_ph).fit().centerCrop().into(ivUserPhotoBase);
                                        }
                                    }
                                } else if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized))
                                    asyncLogout();
                                // The server message is shown for any non-empty status, success
                                // included, after the status handling.
                                if (model.msg != null && model.msg.length() > 0)
                                    App.showSnackBar(etEmail, model.msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        customProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ViewProfileResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(etEmail, getString(R.string.strSomethingWentwrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When opened with the "BaseActivity" tag, Back goes to the dashboard with no transition,
        // and FLAG_ACTIVITY_CLEAR_TOP removes the activities above a dashboard already in the
        // task. Any other caller gets the normal back behaviour.
        if (strFrom != null && strFrom.equalsIgnoreCase("BaseActivity")) {
            Intent intent = new Intent(ActSettings.this, ActDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AppFlags.tagFrom, "ActSettings");
            ActSettings.this.startActivity(intent);
            ActSettings.this.overridePendingTransition(0, 0);
        } else
            super.onBackPressed();
    }

    /**
     * Runs on each setViewData call, so each redraw, including the one after a settings response,
     * calls App.startAlarmServices again.
     */
    private void startStopReminder() {
        App.showLog("====startStopReminder======");
        App.startAlarmServices(this);
    }
}
