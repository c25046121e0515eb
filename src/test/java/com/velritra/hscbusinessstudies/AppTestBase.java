package com.velritra.hscbusinessstudies;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.PreferencesKeys;
import com.velritra.hscbusinessstudies.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the stand-in server from stubs/, started once on a free
 * port of this machine (the app's strBaseHostUrl setting, 127.0.0.1, with that port) and emptied
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        server.reset();
        App.strBaseHostUrl = App.strBaseHostUrl.replace(":" + Uri.parse(App.strBaseHostUrl).getPort() + "/",
                ":" + server.getListeningPort() + "/");
        App.strBaseUploadedPicUrl = App.strBaseHostUrl + "uploads/";
    }

    /* Lets the main looper and its clock run until the condition holds (server replies come back on it) */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /* The screen that was asked to open last, started as Android would */
    static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /* The screen the manifest launches, followed to the first screen it opens */
    static Activity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        return startNext();
    }

    static String pref(String key) {
        return App.sharePrefrences.getStringPref(key);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /* Signs up through the login screen and waits until the app holds the session */
    static ActLogin signUp(String firstName, String email, String password) throws Exception {
        ActLogin login = start(ActLogin.class);
        type(login, R.id.etFirstName, firstName);
        type(login, R.id.etLastName, "Lee");
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnSignUp);
        waitFor(() -> pref(PreferencesKeys.strLogin).equals("1"));
        nextIntent();
        return login;
    }

    /* The texts a user can see on the screen, in order */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /* The message of the snackbar the screen shows, or null */
    static String snackbar(Activity activity) {
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
