/*
 * Robolectric tests of the premium-upgrade screen ActPurchase. openPage starts it and returns once
 * the title has text, and buy taps the price button, checks the confirmation wording and taps OK.
 * The tests check three cases: a guest gets a login prompt, a billing reply without payment leaves
 * the account free ("1" on the server and in the prefs), and a purchase primed by
 * IabHelper.succeedNextPurchase makes the account premium ("2") and opens ActDashboard.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.utils.PreferencesKeys;
import com.velritra.hscbusinessstudies.demo.inapp.util.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends AppTestBase {

    static ActPurchase openPage() throws Exception {
        ActPurchase purchase = start(ActPurchase.class);
        // The title filling in marks the page content as loaded, so the tests never assert against
        // empty views.
        waitFor(() -> ((TextView) purchase.findViewById(R.id.tvTitleData)).getText().length() > 0);
        return purchase;
    }

    /* Buy, then YES in the confirmation */
    static void buy(ActPurchase purchase) {
        click(purchase, R.id.tvPurchase);
        // The click has just opened the confirmation, so it is the latest dialog here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to upgrade account?", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.tvOk).performClick();
        // Lets the work that the OK tap posts run before the caller checks anything.
        idle(300);
    }

    @Test
    public void pageShowsTitlePriceAndDescriptionAndGuestMustLogIn() throws Exception {
        ActPurchase purchase = openPage();

        assertEquals("Upgrade to Premium", ((TextView) purchase.findViewById(R.id.tvTitleData)).getText().toString());
        assertEquals(" $ 4.99", ((TextView) purchase.findViewById(R.id.tvPurchase)).getText().toString());
        assertTrue(shadowOf((WebView) purchase.findViewById(R.id.wbWebPurchase)).getLastLoadDataWithBaseURL().data.length() > 0);

        // No one has signed up in this test, so tapping the price shows a snackbar instead of the
        // confirmation dialog.
        click(purchase, R.id.tvPurchase);
        assertEquals("Please Login First.", snackbar(purchase));
    }

    @Test
    public void billingAnswersUnpaidAndTheAccountStaysFree() throws Exception {
        signUp("Kim", "kim@example.com", "pw");
        ActPurchase purchase = openPage();

        buy(purchase);
        // Gives the billing flow time to finish, so the "1" values checked below are its final
        // result.
        idle(3000);

        assertEquals("1", server.user("kim@example.com").premium);
        assertEquals("1", pref(PreferencesKeys.strUpgradedAccount));
    }

    @Test
    public void paidPurchaseMakesTheAccountPremiumOnTheServer() throws Exception {
        signUp("Lou", "lou@example.com", "pw");
        ActPurchase purchase = openPage();
        // The token given here is expected back later as strPayTransacationId.
        IabHelper.succeedNextPurchase("token-42");

        buy(purchase);
        // The server update is asynchronous, so the test polls for "2".
        waitFor(() -> "2".equals(server.user("lou@example.com").premium));

        assertEquals("token-42", pref(PreferencesKeys.strPayTransacationId));
        waitFor(() -> "1".equals(pref(PreferencesKeys.strUpgradedAccountApiCallDone)));
        assertEquals("2", pref(PreferencesKeys.strUpgradedAccount));
        // Lets the delayed move to the dashboard happen before nextIntent reads it.
        idle(2600);
        assertEquals(ActDashboard.class.getName(), nextIntent().getComponent().getClassName());
    }
}
