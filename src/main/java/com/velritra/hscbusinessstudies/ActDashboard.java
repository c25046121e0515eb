/*
 * Inflates the dashboard layout into the base frame, marks the dashboard as the selected menu row
 * and links each dashboard button to the same section the side menu opens. The back key closes an
 * open drawer before it leaves the screen.
 */
package com.velritra.hscbusinessstudies;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.utils.PreferencesKeys;

/**
 * The home screen: one button for each section of the menu.
 */
public class ActDashboard extends BaseActivity {

    /* One button for each menu section after the dashboard itself, in the menu's order */
    final int[] dashboardButtonIds = {R.id.btnQuickStart, R.id.btnExamSimulation,
            R.id.btnPerformanceAnalytics, R.id.btnSettings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_dashboard, llContainerSub);
        try {
            // Saves "1", the dashboard's entry in menuSelectedIds, so the menu highlights this row
            // when it opens.
            App.sharePrefrences.setPref(PreferencesKeys.strMenuSelectedId, "1");
            App.getInstance().trackScreenView(getString(R.string.scrn_ActDashboard));
            tvTitle.setText("Dashboard");
            setEnableDrawer(true);
            // Button i opens menuScreens[i + 1], skipping index 0, which is this screen, so the
            // two arrays must keep the same order; for example, btnSettings opens ActSettings.
            for (int i = 0; i < dashboardButtonIds.length; i++) {
                final Class screen = menuScreens[i + 1];
                Button button = (Button) findViewById(dashboardButtonIds[i]);
                button.setTypeface(App.getFont_Regular());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSection(screen);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
