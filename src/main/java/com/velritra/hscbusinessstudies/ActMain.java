/*
 * Entry screen that offers login or sign-up, or lets the user skip straight to the dashboard.
 * onCreate inflates the layout into the base container, reads which screen opened it, styles the
 * views and wires both buttons. AppRater.app_launched is called only when the screen was opened
 * from the splash screen. Skipping clears the stored preferences, keeping only the device id,
 * before opening the dashboard.
 */
package com.velritra.hscbusinessstudies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.utils.AppFlags;
import com.utils.AppRater;
import com.utils.PreferencesKeys;

public class ActMain extends BaseActivity {

    Button btnLoginSignup, btnSkip;
    TextView tvTag1,tvTag;
    String TAG = "=ActMain=";

    String strFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            App.getInstance().trackScreenView(getString(R.string.scrn_ActMain));

            ViewGroup.inflate(ActMain.this, R.layout.act_main, llContainerSub);

            getIntentData();
            initialization();
            setClickEvents();

            // The comparison ignores case, so a tagFrom of "ActSplash" in any letter case triggers
            // AppRater.app_launched.
            if(strFrom.equalsIgnoreCase("ActSplash")){
                AppRater.app_launched(ActMain.this);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Only a present, non-empty tagFrom replaces the default "".
        if (bundle != null && bundle.getString(AppFlags.tagFrom) != null && bundle.getString(AppFlags.tagFrom).length() > 0) {
            strFrom = bundle.getString(AppFlags.tagFrom);
        }
    }

    private void initialization() {
        try {
            // Hides the base header and disables the drawer for this screen.
            rlBaseMainHeader.setVisibility(View.GONE);
            setEnableDrawer(false);
            btnLoginSignup = (Button) findViewById(R.id.btnLoginSignup);
            btnSkip = (Button) findViewById(R.id.btnSkip);
            tvTag1 = (TextView) findViewById(R.id.tvTag1);
            tvTag = (TextView) findViewById(R.id.tvTag);


            btnLoginSignup.setTypeface(App.getFont_Regular());
            btnSkip.setTypeface(App.getFont_Regular());
            tvTag1.setTypeface(App.getFont_Regular());
            tvTag.setTypeface(App.getFont_Bold());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setClickEvents() {

        try {
            btnLoginSignup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActMain is not finished here, so pressing back on the login screen returns
                    // to this one.
                    Intent iv = new Intent(ActMain.this, ActLogin.class);
                    iv.putExtra(AppFlags.tagFrom, "ActMain");
                    startActivity(iv);

                }
            });

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The device id is read before clearPrefValues and written back afterwards, so
                    // it survives the reset; strIsSkip set to "1" then records that the user
                    // skipped.
                    String strDeviceId = App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId);
                    App.sharePrefrences.clearPrefValues();
                    App.sharePrefrences.setPref(PreferencesKeys.strDeviceId, strDeviceId);
                    App.sharePrefrences.setPref(PreferencesKeys.strIsSkip, "1");
                    Intent iv = new Intent(ActMain.this, ActDashboard.class);
                    iv.putExtra(AppFlags.tagFrom, "ActMain");
                    startActivity(iv);
                    // Finishing removes this screen, so back from the dashboard does not return
                    // here.
                    finish();
                }
            });
            // Html.fromHtml renders "LOGIN" in bold, followed by a plain " / SIGN UP".
            String sourceString = "<b>LOGIN</b>"+" / SIGN UP";
            btnLoginSignup.setText(Html.fromHtml(sourceString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the exit animation after the base back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }


}
