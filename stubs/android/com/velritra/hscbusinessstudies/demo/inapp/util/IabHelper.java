// Stand-in for the in-app billing helper: setup succeeds, the inventory holds no purchase and a
// purchase flow answers unpaid. Listeners are called at once, on the caller's thread.
package com.velritra.hscbusinessstudies.demo.inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    private static String nextPurchaseToken;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the next launchPurchaseFlow, and only that one, succeeds with a purchase
     * holding this token.
     */
    public static void succeedNextPurchase(String purchaseToken) {
        nextPurchaseToken = purchaseToken;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        String token = nextPurchaseToken;
        nextPurchaseToken = null;
        if (token == null) {
            listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), new Purchase(token, payload));
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        listener.onConsumeFinished(purchase, new IabResult(true, "Consume successful."));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No purchase screen is ever opened, so no result belongs to this helper.
        return false;
    }

    public void disposeWhenFinished() {
    }
}
