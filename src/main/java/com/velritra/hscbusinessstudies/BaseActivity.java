/*
 * Builds the shared frame in onCreate, so subclasses must call super.onCreate before they inflate
 * into llContainerSub or touch the header fields. Menu rows, the dashboard buttons and the upgrade
 * banner all open screens through openSection or App.myStartActivity. The highlighted row is read
 * back from strMenuSelectedId each time the menu opens. The class also keeps a pausable
 * chronometer whose running total lives in lTimerElapsed. A session ends by calling the logout op
 * when possible and then resetting the preferences.
 */
package com.velritra.hscbusinessstudies;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.api.ApiService;
import com.api.response.CommonResponse;
import com.squareup.picasso.Picasso;
import com.utils.AppFlags;
import com.utils.PreferencesKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The frame of every screen: a header (back, menu, title, counter or timer), the screen's own
 * content in llContainerSub, an upgrade banner for free users, and the side menu.
 */
public class BaseActivity extends AppCompatActivity {

    String TAG = "==BaseActivity==";
    String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    DrawerLayout drawer;
    RelativeLayout rlBaseMainHeader, rlBack, rlMenu, rlMenuCounterTime, rlBottomTag, rlLogout;
    TextView tvTitle, tvCounterTime, tvUsernameBase;
    Chronometer chronometerTimer;
    LinearLayout llContainerSub;
    ImageView ivUserPhotoBase;

    /* Menu rows: their view, the strMenuSelectedId of their screen, and the screen */
    final int[] menuRowIds = {R.id.tvMenuDashboard, R.id.tvMenuQuickStart, R.id.tvMenuExamSimulation,
            R.id.tvMenuPerformanceAnalytics, R.id.tvMenuSettings};
    /**
     * These three arrays run in parallel: index i of each describes the same menu row.
     */
    final String[] menuSelectedIds = {"1", "2", "4", "5", "7"};
    final Class[] menuScreens = {ActDashboard.class, ActFlashcardQuickStart.class, ActExamSimulation.class,
            ActPerformanceAnalytics.class, ActSettings.class};

    /* Time counted before the chronometer was last stopped */
    long lTimerElapsed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base);

        drawer = (DrawerLayout) findViewById(R.id.drawer);
        rlBaseMainHeader = (RelativeLayout) findViewById(R.id.rlBaseMainHeader);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        rlMenu = (RelativeLayout) findViewById(R.id.rlMenu);
        rlMenuCounterTime = (RelativeLayout) findViewById(R.id.rlMenuCounterTime);
        rlBottomTag = (RelativeLayout) findViewById(R.id.rlBottomTag);
        rlLogout = (RelativeLayout) findViewById(R.id.rlLogout);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCounterTime = (TextView) findViewById(R.id.tvCounterTime);
        tvUsernameBase = (TextView) findViewById(R.id.tvUsernameBase);
        chronometerTimer = (Chronometer) findViewById(R.id.chronometerTimer);
        llContainerSub = (LinearLayout) findViewById(R.id.llContainerSub);
        ivUserPhotoBase = (ImageView) findViewById(R.id.ivUserPhotoBase);

        tvTitle.setTypeface(App.getFont_Bold());
        // Reads the name and photo from preferences; onResume reads them again after a profile
        // edit.
        setMenuHeader();

        String strUpgradedAccount = App.sharePrefrences.getStringPref(PreferencesKeys.strUpgradedAccount);
        // Counts as a user when logged in or when login was skipped. The banner shows only for
        // those users, and not when strUpgradedAccount is "2", so a new install with neither flag
        // sees no banner.
        boolean isUser = App.sharePrefrences.getStringPref(PreferencesKeys.strLogin).equalsIgnoreCase("1")
                || App.sharePrefrences.getStringPref(PreferencesKeys.strIsSkip).equalsIgnoreCase("1");
        rlBottomTag.setVisibility(isUser && !strUpgradedAccount.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
        rlBottomTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, ActPurchase.class);
                intent.putExtra(AppFlags.tagFrom, "BaseActivity");
                App.myStartActivity(BaseActivity.this, intent);
            }
        });

        rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights rows just before the drawer opens, so the highlight follows whichever
                // screen last saved strMenuSelectedId.
                setMenuSelected();
                drawer.openDrawer(GravityCompat.START);
            }
        });

        for (int i = 0; i < menuRowIds.length; i++) {
            final Class screen = menuScreens[i];
            findViewById(menuRowIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.closeDrawers();
                    openSection(screen);
                }
            });
        }

        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                // Closes the drawer first, since logout then replaces the whole task with the
                // welcome screen.
                asyncLogout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is not cleared here, so every later resume refreshes the header again while it
        // stays true.
        if (AppFlags.isEditProfileBase)
            setMenuHeader();
    }

    /* Opens a section the way the menu does; the open section stays as it is */
    void openSection(Class screen) {
        // Tapping the open section's row or button does nothing; for example, Settings chosen
        // inside ActSettings opens no second copy.
        if (screen.isInstance(this))
            return;
        Intent intent = new Intent(this, screen);
        intent.putExtra(AppFlags.tagFrom, "BaseActivity");
        App.myStartActivity(this, intent);
    }

    private void setMenuHeader() {
        String strFullName = App.sharePrefrences.getStringPref(PreferencesKeys.strUserFullName);
        tvUsernameBase.setText(strFullName.length() > 0 ? strFullName : "Guest");
        String strUserImage = App.sharePrefrences.getStringPref(PreferencesKeys.strUserImage);
        // A name longer than one character counts as a photo and loads from the uploads URL,
        // showing the placeholder while it loads.
        if (strUserImage.length() > 1) {
            Picasso.with(getApplicationContext()).load(App.strBaseUploadedPicUrl + strUserImage)
                    .placeholder(R.drawable.user_ph).fit().centerCrop().into(ivUserPhotoBase);
        } else {
            ivUserPhotoBase.setImageResource(R.drawable.user_ph);
        }
    }

    private void setMenuSelected() {
        String strMenuSelectedId = App.sharePrefrences.getStringPref(PreferencesKeys.strMenuSelectedId);
        for (int i = 0; i < menuRowIds.length; i++) {
            // Only the row whose id equals the stored one is highlighted, so an empty or unknown
            // id leaves every row plain.
            boolean isSelected = menuSelectedIds[i].equals(strMenuSelectedId);
            View row = findViewById(menuRowIds[i]);
            row.setSelected(isSelected);
            // Selected rows get a fixed background color; others get 0, which is transparent.
            row.setBackgroundColor(isSelected ? 0xFFDDEEEE : 0);
        }
    }

    public void setEnableDrawer(boolean isEnable) {
        // LOCKED_CLOSED also blocks swiping the drawer open, and the menu button is hidden to
        // match.
        drawer.setDrawerLockMode(isEnable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rlMenu.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public void animFinishActivity() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startTimerChronometer() {
        // Backdating the base by the saved total makes the display resume from it: a saved 90 s
        // shows 01:30 and keeps counting.
        chronometerTimer.setBase(SystemClock.elapsedRealtime() - lTimerElapsed);
        chronometerTimer.start();
    }

    public void startTimerChronometer(int iTimeSec) {
        // Starts from a given number of seconds, so 120 shows 02:00.
        lTimerElapsed = iTimeSec * 1000L;
        startTimerChronometer();
    }

    public void stopTimerChronometer() {
        // Saves the total so far before stopping, for the next startTimerChronometer.
        lTimerElapsed = SystemClock.elapsedRealtime() - chronometerTimer.getBase();
        chronometerTimer.stop();
    }

    public void resetTimerChronometer() {
        chronometerTimer.stop();
        lTimerElapsed = 0;
        // Setting the base to now makes the stopped display read 00:00.
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
    }

    /* Tells the server, forgets the session but the device id, and opens the welcome screen */
    public void asyncLogout() {
        String strUserId = App.sharePrefrences.getStringPref(PreferencesKeys.strUserId);
        // Without a user id or a network, the session ends locally at once with no call.
        if (strUserId.length() == 0 || !App.isInternetAvail(this)) {
            setLoggedOut();
            return;
        }
        ApiService apiService = new Retrofit.Builder().baseUrl(App.strBaseHostUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        Call<CommonResponse> callApiMethod = apiService.setUserLogout(App.OP_LOGOUT, strUserId,
                App.APP_PLATFORM, App.APP_MODE, App.APP_USERTYPE,
                App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
        // Masks the token in the log.
        App.showLogApi("OP_LOGOUT--" + App.OP_LOGOUT + "&uid=" + strUserId + "&accesstoken=***");
        callApiMethod.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                App.showLogApiRespose(App.OP_LOGOUT, response);
                // Any reply, even an error status, ends the session locally, and so does a failure
                // below, so the app logs out locally whatever the server answers.
                setLoggedOut();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                setLoggedOut();
            }
        });
    }

    private void setLoggedOut() {
        String strDeviceId = App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId);
        // Removes every key in this file, reminder settings included, and then writes back only
        // the device id; the rating prompt's own file is left alone.
        App.sharePrefrences.clearPrefValues();
        App.sharePrefrences.setPref(PreferencesKeys.strDeviceId, strDeviceId);
        Intent intent = new Intent(this, ActMain.class);
        // The welcome screen starts a fresh task with every earlier screen removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppFlags.tagFrom, "BaseActivity");
        startActivity(intent);
        finish();
    }
}
