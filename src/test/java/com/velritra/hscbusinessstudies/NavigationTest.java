/*
 * Checks navigation between the app's screens. The dashboard buttons and menu rows must open their
 * sections, and the menu must highlight the open section. The upgrade banner must appear only for
 * accounts not marked "2". Pressing back from a section opened from the dashboard must return to
 * the dashboard.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.utils.AppFlags;
import com.utils.PreferencesKeys;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    @Test
    public void dashboardButtonsAndMenuRowsOpenTheirSections() throws Exception {
        signUp("Gus", "gus@example.com", "pw");
        ActDashboard dashboard = start(ActDashboard.class);
        // The three arrays are parallel: index i names the button, the menu row, and the screen
        // both of them must open.
        int[] buttons = {R.id.btnQuickStart, R.id.btnExamSimulation, R.id.btnPerformanceAnalytics, R.id.btnSettings};
        int[] rows = {R.id.tvMenuQuickStart, R.id.tvMenuExamSimulation, R.id.tvMenuPerformanceAnalytics, R.id.tvMenuSettings};
        Class[] screens = {ActFlashcardQuickStart.class, ActExamSimulation.class, ActPerformanceAnalytics.class, ActSettings.class};

        for (int i = 0; i < screens.length; i++) {
            click(dashboard, buttons[i]);
            Intent intent = nextIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Dashboard buttons also mark their intent with tagFrom "BaseActivity", while menu
            // rows are checked only for their target.
            assertEquals("BaseActivity", intent.getStringExtra(AppFlags.tagFrom));
            // nextIntent consumes each queued intent, so every click's intent is read on its own.
            click(dashboard, rows[i]);
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
        // The header shows the first name followed by the last name that signUp types.
        assertEquals("Gus Lee", ((android.widget.TextView) dashboard.findViewById(R.id.tvUsernameBase)).getText().toString());
    }

    @Test
    public void menuMarksTheOpenSection() {
        // No sign-up is done here, so the menu is exercised without a session.
        ActSettings settings = start(ActSettings.class);

        click(settings, R.id.rlMenu);

        // Opening the menu selects the current section's row and leaves the dashboard row
        // unselected.
        assertTrue(settings.findViewById(R.id.tvMenuSettings).isSelected());
        assertFalse(settings.findViewById(R.id.tvMenuDashboard).isSelected());
    }

    @Test
    public void upgradeBannerForFreeUsersOpensPurchase() throws Exception {
        signUp("Hal", "hal@example.com", "pw");
        ActDashboard dashboard = start(ActDashboard.class);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.rlBottomTag).getVisibility());

        click(dashboard, R.id.rlBottomTag);
        assertEquals(ActPurchase.class.getName(), nextIntent().getComponent().getClassName());

        // Once the account is "2", a newly started dashboard hides the banner.
        App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount, "2");
        assertEquals(View.GONE, start(ActDashboard.class).findViewById(R.id.rlBottomTag).getVisibility());
    }

    @Test
    public void backFromSectionOpenedByMenuReturnsToDashboard() {
        Intent fromMenu = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActPerformanceAnalytics.class);
        fromMenu.putExtra(AppFlags.tagFrom, "BaseActivity");
        ActPerformanceAnalytics analytics = start(ActPerformanceAnalytics.class, fromMenu);

        // The section was opened with tagFrom "BaseActivity", so back starts the dashboard with
        // CLEAR_TOP. That flag returns to an existing dashboard in the task and closes the screens
        // above it, instead of stacking a new one.
        analytics.onBackPressed();

        Intent home = nextIntent();
        assertEquals(ActDashboard.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
