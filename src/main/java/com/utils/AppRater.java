/*
 * Keeps a launch count and a first-launch time in a private preferences file, and shows a
 * three-button rating dialog once both limits are reached. Call app_launched on every launch. The
 * dialog's buttons write back to the same file, and app_launched checks that file first, so the
 * asking can stop for good.
 */
package com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating once the app was launched often enough over enough days. Rate and No thanks
 * end the asking; Later starts the count again.
 */
public class AppRater {
    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;

    static final String PREFS_NAME = "apprater";
    static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_FIRST_LAUNCH = "date_firstlaunch";

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        // Adds this launch to the stored count, so the first call ever reads 0 and saves 1.
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
        // A stored 0 means no start time exists yet, so this launch becomes the start of the day
        // count and is saved together with the count.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();
        // Both limits must hold. The seventh launch prompts only if 3 days (259,200,000 ms) have
        // passed since the first launch. Until then each launch only raises the count, and from
        // then on every launch prompts until a button changes the stored state.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                        // Opens the market details page for this app's own package name through
                        // ACTION_VIEW.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With both keys removed, the next launch counts from 1 again with a new
                        // start time, so another 7 launches and 3 days must pass before the next
                        // prompt.
                        prefs.edit().remove(KEY_LAUNCH_COUNT).remove(KEY_FIRST_LAUNCH).apply();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
