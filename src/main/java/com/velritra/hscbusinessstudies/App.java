/*
 * Holds process-wide state in static fields that onCreate sets: the single instance, the
 * preferences wrapper, the host URL and the upload URL built from it. Screens must not read these
 * before the application has started. onCreate also stores a device id once. The static helpers
 * are shared by every screen; the largest is startAlarmServices, which turns the stored reminder
 * settings into one repeating alarm.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.utils.PreferencesKeys;
import com.utils.SharePrefrences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * The application: shared preferences, server address, API op names and the small helpers every
 * screen uses.
 */
public class App extends Application {

    private static App instance;
    public static SharePrefrences sharePrefrences;

    /* Set from the strBaseHostUrl string resource when the application starts */
    public static String strBaseHostUrl = "";
    /**
     * The host URL followed by "uploads/"; BaseActivity appends a stored photo name to it.
     */
    public static String strBaseUploadedPicUrl = "";

    /**
     * Sent as the platform and mode arguments of API calls.
     */
    public static final String APP_PLATFORM = "android";
    public static final String APP_MODE = "live";
    public static final String APP_USERTYPE = "student";
    public static final String APP_FOLDERNAME = "HSCBusinessStudies";
    public static final String appAppodealKey = "";

    /* Ops the server understands */
    public static final String OP_REGISTER = "register";
    public static final String OP_LOGIN = "login";
    public static final String OP_LOGOUT = "logout";
    public static final String OP_REMINDERSETTING = "remindersetting";
    public static final String OP_EDITPROFILE = "editprofile";
    public static final String OP_GETPURCHASERATE = "getpurchaserate";
    public static final String OP_PURCHASE = "purchase";
    public static final String OP_GETFLASHCARDS = "getflashcards";
    public static final String OP_QUICKSTARTFLASHCARD = "quickstartflashcard";
    public static final String OP_SETFLASHCARDANSWER = "setflashcardanswer";
    public static final String OP_EXAM_SIMULATION = "examsimulation";
    public static final String OP_GETTOPICALQUIZ = "gettopicalquiz";
    public static final String OP_RESUMETOPICALQUIZ = "resumetopicalquiz";
    public static final String OP_SETEXAMANSWER = "setexamanswer";
    public static final String OP_SETTOPICALQUIZANSWER = "settopicalquizanswer";
    public static final String OP_PERFORMANCE_ANALYTICS = "performanceanalytics";
    public static final String OP_GET_ARTICLE_LIST = "getarticlelist";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharePrefrences = new SharePrefrences(this);
        strBaseHostUrl = getString(R.string.strBaseHostUrl);
        strBaseUploadedPicUrl = strBaseHostUrl + "uploads/";
        // Writes an id only when none is stored, so it stays the same on later starts;
        // BaseActivity.setLoggedOut writes it back after clearing the preferences.
        if (sharePrefrences.getStringPref(PreferencesKeys.strDeviceId).length() == 0) {
            String strDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null ANDROID_ID is saved as an empty value, so this check runs again on the next
            // start.
            sharePrefrences.setPref(PreferencesKeys.strDeviceId, strDeviceId != null ? strDeviceId : "");
        }
    }

    public static App getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    /* No analytics service here: the screen view is logged */
    public void trackScreenView(String strScreenName) {
        showLog("==trackScreenView==" + strScreenName);
    }

    public static Typeface getFont_Regular() {
        return Typeface.DEFAULT;
    }

    public static Typeface getFont_Bold() {
        return Typeface.DEFAULT_BOLD;
    }

    public static void showLog(String strMessage) {
        Log.v("HSCBusinessStudies", strMessage);
    }

    public static void showLog(String strTag, String strMessage) {
        Log.v(strTag, strMessage);
    }

    public static void showLogApi(String strMessage) {
        Log.d("==API==", strMessage);
    }

    public static void showLogApiRespose(String strOp, Response response) {
        // Serializes the parsed body with Gson; a reply that failed has a null body, which Gson
        // logs as "null".
        Log.d("==API==", strOp + "==" + response.code() + "==" + new Gson().toJson(response.body()));
    }

    public static void showSnackBar(View view, String strMessage) {
        Snackbar.make(view, strMessage, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isInternetAvail(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void setWebviewData(WebView webView, String strHtmlData) {
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // no host to resolve against.
        webView.loadDataWithBaseURL(null, strHtmlData, "text/html", "utf-8", null);
    }

    public static void myStartActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The fades must be set right after startActivity to apply to this change.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /* Shows the view at its wrap_content height, growing it from the top */
    public static void expandWRAP_CONTENT(View view) {
        // The height is set before the view is shown, so it lays out at its content size; the y
        // scale then runs from 0 to 1 over 200 ms, pivoting on the top-left corner.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setVisibility(View.VISIBLE);
        Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public static RequestBody createPartFromString(String strData) {
        // Wraps a string as a text/plain request body, for example a text part of a multipart
        // upload.
        return RequestBody.create(MediaType.parse("text/plain"), strData);
    }

    /* "20:5" gives "08:05 PM"; text that is no time comes back as it is */
    public static String dateConvert24to12Hour(String str24HourTime) {
        try {
            // Parsing with H:m accepts one-digit hours and minutes, and the output always has
            // two-digit hours and minutes with US AM/PM, so "0:0" gives "12:00 AM".
            return new SimpleDateFormat("hh:mm a", Locale.US)
                    .format(new SimpleDateFormat("H:m", Locale.US).parse(str24HourTime));
        } catch (Exception e) {
            e.printStackTrace();
            return str24HourTime;
        }
    }

    /* Scales the bitmap so that its longer side is maxSize, keeping its proportions */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        // For example, 4000x3000 with a maxSize of 1000 gives a ratio of 0.25 and a 1000x750
        // result; a smaller bitmap is scaled up the same way.
        float ratio = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                Math.round(bitmap.getHeight() * ratio), true);
    }

    /* With the reminder on, a repeating alarm at the stored time and frequency; else none */
    public static void startAlarmServices(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code, intent and FLAG_UPDATE_CURRENT yield the same PendingIntent on
        // every call, so cancel removes the alarm set earlier and setRepeating replaces it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (!sharePrefrences.getStringPref(PreferencesKeys.strReminder).equalsIgnoreCase("1")) {
            alarmManager.cancel(pendingIntent);
            showLog("==startAlarmServices==cancelled==");
            return;
        }
        String strHour = sharePrefrences.getStringPref(PreferencesKeys.strHourOfDay);
        String strMinute = sharePrefrences.getStringPref(PreferencesKeys.strMinute);
        Calendar calendar = Calendar.getInstance();
        // An empty hour or minute falls back to 8:00.
        calendar.set(Calendar.HOUR_OF_DAY, strHour.length() > 0 ? Integer.parseInt(strHour) : 8);
        calendar.set(Calendar.MINUTE, strMinute.length() > 0 ? Integer.parseInt(strMinute) : 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today moves to tomorrow: at 09:30, a stored 8:00 first
        // fires at 8:00 tomorrow rather than right away.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        long interval = AlarmManager.INTERVAL_DAY;
        String strSchedual = sharePrefrences.getStringPref(PreferencesKeys.strSchedual);
        if (strSchedual.equalsIgnoreCase("Weekly"))
            interval = AlarmManager.INTERVAL_DAY * 7;
        else if (strSchedual.equalsIgnoreCase("Monthly"))
            interval = AlarmManager.INTERVAL_DAY * 30;
        // RTC_WAKEUP counts wall-clock time and wakes the device to deliver the broadcast to
        // ReminderReceiver.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
        showLog("==startAlarmServices==" + calendar.getTime() + "==every==" + interval);
    }
}
