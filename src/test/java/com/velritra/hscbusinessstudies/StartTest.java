/*
 * Robolectric tests of start-up. The launcher must end on the welcome screen ActMain, and the rate
 * prompt depends on the "apprater" launch count and first-launch date and on being opened from the
 * splash.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.utils.AppFlags;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensWelcomeScreen() throws Exception {
        Activity welcome = startLauncher();

        assertTrue(welcome instanceof ActMain);
        assertTrue(visibleTexts(welcome).contains("LOGIN / SIGN UP"));
        assertTrue(visibleTexts(welcome).contains("Skip"));
    }

    @Test
    public void ratePromptAfterEnoughLaunchesOnlyFromSplash() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Presets 6 launches with the first launch 4 days ago (4 × 24 × 3600 × 1000 = 345,600,000
        // ms). That meets the prompt's conditions, so only the from tag decides whether it
        // appears.
        rater.edit().putLong("launch_count", 6).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();

        start(ActMain.class);
        // Opened without the "ActSplash" from tag, ActMain shows no prompt.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), ActMain.class);
        fromSplash.putExtra(AppFlags.tagFrom, "ActSplash");
        start(ActMain.class, fromSplash);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // reset clears the remembered dialog, so null below means no new prompt was shown. The
        // negative choice has stopped later prompts.
        ShadowAlertDialog.reset();
        start(ActMain.class, fromSplash);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
