/*
 * Robolectric tests of ActSettings. They cover the reminder switch and frequency, which are saved
 * on the server and schedule a repeating alarm that posts a notification. They also cover name
 * editing, profile photos from the gallery or camera through a square crop, the offline error and
 * the guest layout. startSettings returns once the progress dialog closes, chooseInSheet taps an
 * option in the sheet the last click opened, and cropStarted checks the crop request that follows
 * a picked or taken photo.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;
import com.utils.PreferencesKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

public class SettingsTest extends AppTestBase {

    static final String EMAIL = "ann@example.com";

    static ActSettings startSettings() throws Exception {
        ActSettings settings = start(ActSettings.class);
        // The progress dialog closing marks the end of the settings fetch, so the views hold
        // server values after this.
        waitFor(() -> !settings.customProgressDialog.isShowing());
        return settings;
    }

    static void chooseInSheet(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    /* The square crop the screen asked for */
    static Intent cropStarted(ActSettings settings) {
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        // The REQUEST_CROP code plus aspect_x and aspect_y both 1 means a square crop was asked
        // for.
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        return crop.intent;
    }

    @Test
    public void reminderIsSavedOnTheServerAndSchedulesTheAlarmThatPostsTheNotification() throws Exception {
        signUp("Ann", EMAIL, "secret");
        server.user(EMAIL).reminderTime = "20:30";
        ActSettings settings = startSettings();
        // The server's "20:30" is shown in 12-hour form as 08:30 PM.
        assertTrue(visibleTexts(settings).contains("08:30 PM"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));

        ((Switch) settings.findViewById(R.id.swReminder)).setChecked(true);
        // Waits until both the server flag and the alarm are set, since both are made
        // asynchronously.
        waitFor(() -> server.user(EMAIL).reminderOn.equals("1") && alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm fires at 20:30 and repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        click(settings, R.id.etFrequency);
        chooseInSheet(R.id.tvWeekly);
        waitFor(() -> server.user(EMAIL).frequency.equals("Weekly"));
        // Weekly changes the repeat interval to 7 × INTERVAL_DAY.
        waitFor(() -> alarms.peekNextScheduledAlarm().getIntervalMs() == AlarmManager.INTERVAL_DAY * 7);

        // Robolectric does not fire alarms on its own. The test reads the receiver class from the
        // PendingIntent, creates it by reflection and calls onReceive itself.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), fired);
        Notification notification = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Tapping the notification opens ActSplash.
        assertEquals(ActSplash.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        ((Switch) settings.findViewById(R.id.swReminder)).setChecked(false);
        waitFor(() -> server.user(EMAIL).reminderOn.equals("0"));
        // Turning the switch off must also cancel the alarm.
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderStateFromTheServerIsShownOnOpening() throws Exception {
        signUp("Ann", EMAIL, "secret");
        server.user(EMAIL).reminderOn = "1";
        ActSettings settings = startSettings();
        assertTrue(((Switch) settings.findViewById(R.id.swReminder)).isChecked());
        // The state loaded from the server is also copied into the strReminder pref.
        assertEquals("1", pref(PreferencesKeys.strReminder));
    }

    @Test
    public void changeMadeAfterOpeningOfflineIsSentOnceOnline() throws Exception {
        signUp("Ann", EMAIL, "secret");
        App.sharePrefrences.setPref(PreferencesKeys.strReminder, "1");
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivityManager.getActiveNetworkInfo();
        // The screen opens with no network, and the network returns before the change is made.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ActSettings settings = start(ActSettings.class);
        idle(0);
        shadowOf(connectivityManager).setActiveNetworkInfo(online);

        click(settings, R.id.etFrequency);
        chooseInSheet(R.id.tvWeekly);

        waitFor(() -> server.user(EMAIL).frequency.equals("Weekly"));
        waitFor(() -> !settings.customProgressDialog.isShowing());
        // Once the change has reached the server, the pref holds the new frequency too.
        assertEquals("Weekly", pref(PreferencesKeys.strSchedual));
    }

    @Test
    public void editedNameIsSavedAndShownOnScreenInTheMenuAndInThePrefs() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActSettings settings = startSettings();
        EditText etFullName = settings.findViewById(R.id.etFullName);
        etFullName.setText("Maya");
        // Pressing Done in the keyboard saves the name. The checks below show it reaching the
        // prefs, the server and both name views.
        etFullName.onEditorAction(EditorInfo.IME_ACTION_DONE);

        waitFor(() -> pref(PreferencesKeys.strUserFullName).equals("Maya"));
        assertEquals("Maya", server.user(EMAIL).firstName);
        assertEquals("Maya", ((TextView) settings.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Maya", settings.tvUsernameBase.getText().toString());
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndUploaded() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActSettings settings = startSettings();
        click(settings, R.id.ivUserPhoto);
        chooseInSheet(R.id.tvGallery);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is delivered as the pick result, and the crop must receive that
        // same URI.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = cropStarted(settings);
        assertEquals(picked, crop.getData());

        /* A content URI: Robolectric's ImageDecoder can't read the file descriptor a file URI gives ImageView */
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×40 PNG is served as the cropped file through the content resolver.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri cropped = Uri.parse("content://com.velritra.hscbusinessstudies.test/cropped");
        shadowOf(settings.getContentResolver()).registerInputStreamSupplier(cropped,
                () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        waitFor(() -> server.user(EMAIL).photo.length() > 0);
        // The upload finishes when the server has a photo and the strUserImage pref matches it.
        waitFor(() -> pref(PreferencesKeys.strUserImage).equals(server.user(EMAIL).photo));
    }

    @Test
    public void cameraPhotoGoesToTheSquareCropEvenWhenTheScreenIsRecreatedMeanwhile() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActivityController<ActSettings> controller = Robolectric.buildActivity(ActSettings.class).setup();
        waitFor(() -> !controller.get().customProgressDialog.isShowing());
        click(controller.get(), R.id.ivUserPhoto);
        chooseInSheet(R.id.tvCamera);
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        // 104 is the request code the camera is started with.
        assertEquals(104, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        ActSettings settings = controller.recreate().get();
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The result carries no data, so the recreated screen must still know the camera's output
        // URI and pass it on to the crop.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropStarted(settings).getData());
    }

    @Test
    public void withoutNetworkSettingsShowTheNetworkError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActSettings settings = start(ActSettings.class);
        idle(0);
        // With no active network the screen shows strNetError in a snackbar.
        assertEquals(app.getString(R.string.strNetError), snackbar(settings));
    }

    @Test
    public void guestSeesNoLogoutButtonNorNameField() throws Exception {
        // strIsSkip "1" makes the screen act as a guest, hiding the logout button and the name
        // field.
        App.sharePrefrences.setPref(PreferencesKeys.strIsSkip, "1");
        ActSettings settings = startSettings();
        assertFalse(settings.findViewById(R.id.btnLoginLogout).isShown());
        assertFalse(settings.findViewById(R.id.etFullName).isShown());
    }
}
