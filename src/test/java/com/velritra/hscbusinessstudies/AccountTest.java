/*
 * Tests the account flows end to end against the local test server: guest skip, sign-up, login
 * success and failure, offline login, and logout. Each test drives real screens through the
 * AppTestBase helpers and waits on the main looper for server replies. It then checks two things:
 * the shared preferences the app keeps as its session, and the screen the app queued next. The
 * server's user records let the tests compare the uid and token the server issued with what the
 * app saved.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.utils.PreferencesKeys;
import com.velritra.hscbusinessstudies.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class AccountTest extends AppTestBase {

    @Test
    public void skipOpensDashboardAsGuestKeepingDeviceIdOnly() throws Exception {
        // The device id is read before anything happens so the test can show that skip leaves it
        // in place.
        String deviceId = pref(PreferencesKeys.strDeviceId);
        // A user id is seeded first, so the empty value checked afterwards proves that skip
        // cleared it.
        App.sharePrefrences.setPref(PreferencesKeys.strUserId, "9");
        ActMain welcome = start(ActMain.class);

        click(welcome, R.id.btnSkip);

        // startNext launches the intent the welcome screen queued, which shows where skip
        // navigated.
        assertTrue(startNext() instanceof ActDashboard);
        assertEquals("1", pref(PreferencesKeys.strIsSkip));
        assertEquals("", pref(PreferencesKeys.strUserId));
        assertEquals(deviceId, pref(PreferencesKeys.strDeviceId));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signUpLogsInAndOpensDashboard() throws Exception {
        // signUp already waits until strLogin is "1" and drains the queued dashboard intent.
        ActLogin login = signUp("Ann", "ann@example.com", "secret");

        StubServer.User user = server.user("ann@example.com");
        assertEquals(user.uid, pref(PreferencesKeys.strUserId));
        assertEquals(user.token, pref(PreferencesKeys.strAccessToken));
        // The stored full name is the first name followed by the last name that signUp always
        // types.
        assertEquals("Ann Lee", pref(PreferencesKeys.strUserFullName));
        // A fresh account is saved with "1". The navigation tests show that this value keeps the
        // upgrade banner visible, while "2" hides it.
        assertEquals("1", pref(PreferencesKeys.strUpgradedAccount));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpRefusesEmptyFieldAndTakenEmail() throws Exception {
        ActLogin login = start(ActLogin.class);
        type(login, R.id.etEmail, "bob@example.com");
        type(login, R.id.etPassword, "pw");
        // The first name was left empty, so the screen refuses before sending anything. The null
        // user below confirms that no account reached the server.
        click(login, R.id.btnSignUp);
        assertEquals("Please fill in first name.", snackbar(login));
        assertNull(server.user("bob@example.com"));

        signUp("Bob", "bob@example.com", "pw");
        // Clearing the preferences drops the session, so the second sign-up runs as a new user
        // whose email the server already holds.
        App.sharePrefrences.clearPrefValues();
        ActLogin again = start(ActLogin.class);
        type(again, R.id.etFirstName, "Rob");
        type(again, R.id.etLastName, "Roe");
        type(again, R.id.etEmail, "bob@example.com");
        type(again, R.id.etPassword, "other");
        click(again, R.id.btnSignUp);
        // This refusal comes back in the server reply, so the test has to pump the looper until
        // the snackbar appears. strLogin staying empty shows that no session was stored.
        waitFor(() -> snackbar(again) != null);
        assertEquals("Email already registered.", snackbar(again));
        assertEquals("", pref(PreferencesKeys.strLogin));
    }

    @Test
    public void loginFillsPrefsFromReplyAndOpensDashboard() throws Exception {
        signUp("Cat", "cat@example.com", "pw1");
        // The server record changes after sign-up, so a "2" in the preferences can only have come
        // from the login reply.
        server.user("cat@example.com").premium = "2";
        App.sharePrefrences.clearPrefValues();

        ActLogin login = start(ActLogin.class);
        type(login, R.id.etEmail, "cat@example.com");
        type(login, R.id.etPassword, "pw1");
        click(login, R.id.btnLogin);
        waitFor(() -> pref(PreferencesKeys.strLogin).equals("1"));

        StubServer.User user = server.user("cat@example.com");
        assertEquals(user.uid, pref(PreferencesKeys.strUserId));
        assertEquals(user.token, pref(PreferencesKeys.strAccessToken));
        assertEquals("cat@example.com", pref(PreferencesKeys.strUserEmail));
        assertEquals("2", pref(PreferencesKeys.strUpgradedAccount));
        Intent dashboard = nextIntent();
        assertEquals(ActDashboard.class.getName(), dashboard.getComponent().getClassName());
        // The sign-up and the login are the only two queries the server recorded in this test, and
        // neither may contain the password as typed.
        assertEquals(2, server.queries.size());
        for (String query : server.queries) {
            assertFalse(query, query.contains("pw1"));
        }
    }

    @Test
    public void loginWithWrongPasswordShowsServerMessage() throws Exception {
        signUp("Dan", "dan@example.com", "right");
        App.sharePrefrences.clearPrefValues();

        ActLogin login = start(ActLogin.class);
        type(login, R.id.etEmail, "dan@example.com");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        waitFor(() -> snackbar(login) != null);

        assertEquals("Invalid email or password.", snackbar(login));
        // A rejected login leaves no user id behind.
        assertEquals("", pref(PreferencesKeys.strUserId));
    }

    @Test
    public void loginWithoutNetworkShowsNetworkError() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen fails before any request is made. The error therefore
        // shows at once, and the test needs no waitFor.
        Shadows.shadowOf(connectivityManager).setActiveNetworkInfo(null);
        ActLogin login = start(ActLogin.class);
        type(login, R.id.etEmail, "eve@example.com");
        type(login, R.id.etPassword, "pw");

        click(login, R.id.btnLogin);

        assertEquals(login.getString(R.string.strNetError), snackbar(login));
    }

    @Test
    public void logoutTellsServerClearsSessionAndOpensWelcome() throws Exception {
        signUp("Fay", "fay@example.com", "pw");
        String deviceId = pref(PreferencesKeys.strDeviceId);
        ActDashboard dashboard = start(ActDashboard.class);

        click(dashboard, R.id.rlLogout);
        // Logout finishes asynchronously, and the cleared user id marks that it is complete.
        waitFor(() -> pref(PreferencesKeys.strUserId).isEmpty());

        // A null token on the server record proves that logout reached the server and ended the
        // session there.
        assertNull(server.user("fay@example.com").token);
        assertEquals("", pref(PreferencesKeys.strLogin));
        // Like skip, logout keeps the device id.
        assertEquals(deviceId, pref(PreferencesKeys.strDeviceId));
        Activity welcome = startNext();
        assertTrue(welcome instanceof ActMain);
        // Finding the skip button confirms that the welcome screen offering the guest option was
        // opened.
        assertNotNull(welcome.findViewById(R.id.btnSkip));
    }
}
