/*
 * Shows the upgrade offer and runs the in-app billing purchase of one managed product, then
 * reports that purchase to the backend. onCreate builds the Retrofit service, binds views and
 * listeners, starts billing setup and fetches the offer content, whose first record fills the
 * title, price and HTML description. For a logged-in user, tapping the price or buy row opens a
 * YES/NO dialog, and YES launches the purchase. The purchase callback stores the token as the
 * transaction id, marks the account upgraded in preferences, posts the upgrade to the server and
 * then consumes the purchase. Every billing callback reads the shared mHelper, which onDestroy
 * sets to null, and returns early once it is null.
 */
package com.velritra.hscbusinessstudies;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.api.ApiService;
import com.api.model.GetCMSPurchasePagesModel;
import com.api.response.CommonResponse;
import com.api.response.GetCMSPagesPurchaseResponse;
import com.velritra.hscbusinessstudies.demo.inapp.util.IabBroadcastReceiver;
import com.velritra.hscbusinessstudies.demo.inapp.util.IabHelper;
import com.velritra.hscbusinessstudies.demo.inapp.util.IabResult;
import com.velritra.hscbusinessstudies.demo.inapp.util.Inventory;
import com.velritra.hscbusinessstudies.demo.inapp.util.Purchase;
import com.utils.AppFlags;
import com.utils.CustomProgressDialog;
import com.utils.PreferencesKeys;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the listener for billing purchase-update broadcasts, so an inventory change while this
 * screen is open leads to receivedBroadcast and a fresh inventory query.
 */
public class ActPurchase extends BaseActivity implements IabBroadcastReceiver.IabBroadcastListener {
    ApiService apiService;
    Retrofit retrofitApiCall;
    CustomProgressDialog customProgressDialog;
    /**
     * Holds whichever Retrofit call was enqueued last; both API methods assign to it, so it only
     * ever refers to the most recent request.
     */
    Call callApiMethod;
    String TAG = "=ActPurchase=";

    RelativeLayout rlMenu_tmp, rlBuy;
    private TextView tvTitlePurchase, tvTitleData, tvTag1, tvPurchase;
    private WebView wbWebPurchase;

    /**
     * Compared against the difference of MotionEvent times, which are in milliseconds, so a press
     * of 100 ms or less counts as a short tap; for example, down at 5000 and up at 5080 gives 80.
     */
    long MAX_TOUCH_DURATION = 100;
    long m_DownTime = 0;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    /**
     * Product id used to launch the purchase, look up the owned item in the inventory and consume
     * it, so all three steps act on the same item.
     */
    static final String SKU_PREMIUM_MANAGEABLE = "com.velritra.hscbusinessstudies.premium";

    // The helper object
    IabHelper mHelper;

    // Provides purchase notification while this app is running
    IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Initial transaction id; it is replaced only when a purchase callback brings a non-null
     * token, and whatever value is current gets written to preferences on every purchase callback.
     */
    String strTransacationId = "123456789-transaction-id";

    /**
     * Starts as an empty model and is replaced by the first record of the offer response before
     * setupData reads it.
     */
    GetCMSPurchasePagesModel getCMSPurchasePagesModel = new GetCMSPurchasePagesModel();

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The purchase layout goes into the base activity's container; initialization looks up
        // these child views afterwards, so this inflate has to come first.
        ViewGroup.inflate(this, R.layout.act_purchase, llContainerSub);

        try {
            App.getInstance().trackScreenView(getString(R.string.scrn_ActPurchase));

            // Order matters: setApiData creates apiService and customProgressDialog before
            // asyncGetCMSPagesPurchase uses them, and initialization binds views before
            // setClickEvent and setFonts touch them. An exception in any step skips the remaining
            // steps and is only printed.
            setApiData();
            initialization();//initialization the view
            setClickEvent();//set click listener
            setUpInAppPurchase();//setup in app purchase
            if (App.isInternetAvail(ActPurchase.this)) {
                asyncGetCMSPagesPurchase();
            } else {
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
            setFonts();//set fonts

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after a successful offer response, showing the title and price views that start
     * hidden and filling them; a price of 4.99 is shown as " $ 4.99", and the description is
     * loaded into the WebView as HTML.
     */
    private void setupData() {
        tvPurchase.setVisibility(View.VISIBLE);
        tvTitleData.setVisibility(View.VISIBLE);
        tvTitleData.setText(getCMSPurchasePagesModel.title);
        tvPurchase.setText(" $ " + getCMSPurchasePagesModel.price);

        App.setWebviewData(wbWebPurchase, getCMSPurchasePagesModel.description);

        wbWebPurchase.setLongClickable(true);
        // Returning true consumes the long press, so the WebView does not start its own long-press
        // handling such as text selection.
        wbWebPurchase.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                App.showLog("====wbWebPurchase===setOnLongClickListener==");
                return true;
            }
        });
        // Returns false so the WebView still receives every touch for scrolling and links; the
        // listener only records the press time.
        wbWebPurchase.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_DownTime = event.getEventTime();
                        break;

                    case MotionEvent.ACTION_UP:
                        // short tap; nothing is done with it
                        if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initialization() {
        // This screen has its own header and back row, so the base header is hidden and the drawer
        // is disabled.
        rlBaseMainHeader.setVisibility(View.GONE);
        setEnableDrawer(false);
        rlMenu_tmp = (RelativeLayout) findViewById(R.id.rlMenu_tmp);
        rlBuy = (RelativeLayout) findViewById(R.id.rlBuy);
        tvTitlePurchase = (TextView) findViewById(R.id.tvTitlePurchase);
        tvTitleData = (TextView) findViewById(R.id.tvTitleData);
        tvTag1 = (TextView) findViewById(R.id.tvTag1);
        tvPurchase = (TextView) findViewById(R.id.tvPurchase);
        wbWebPurchase = (WebView) findViewById(R.id.wbWebPurchase);
    }

    private void setClickEvent() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // rlMenu_tmp forwards to the back row and rlBuy forwards to tvPurchase, so each pair runs
        // a single handler.
        rlMenu_tmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBack.performClick();
            }
        });
        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPurchase.performClick();
            }
        });
        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in when the stored user id is non-null and non-empty;
                // the dialog's YES handler repeats this check before the purchase starts.
                if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                    showPurchaseDialog();
                } else {
                    App.showSnackBar(tvTitle, "Please Login First.");
                }
            }
        });
    }

    private void setUpInAppPurchase() {
        try {
            // Sanity checks on the configured public key and package name
            if (AppFlags.base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
                throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
            }
            if (getPackageName().startsWith("com.example")) {
                throw new RuntimeException("Please change the sample's package name! See README.");
            }

            // Create the helper, passing it our context and the public key to verify signatures with
            App.showLog(TAG, "==Creating IAB helper==");
            mHelper = new IabHelper(ActPurchase.this, AppFlags.base64EncodedPublicKey);

            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            App.showLog(TAG, "==Starting setup==");
            // Setup is asynchronous; the listener registers the broadcast receiver and starts the
            // first inventory query only when setup succeeds.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    App.showLog(TAG, "==Setup finished==");

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        App.showLog(TAG + "==Problem setting up in-app billing: " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // Dynamically register for broadcast messages about updated purchases,
                    // after IabHelper is set up and before the inventory is queried.
                    mBroadcastReceiver = new IabBroadcastReceiver(ActPurchase.this);
                    // The receiver is created and registered only after setup succeeds, so
                    // onDestroy has to check mBroadcastReceiver for null before unregistering it.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    try {
                        // The helper runs one async operation at a time; if another is running,
                        // this query is skipped and only logged.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        App.showLog(TAG + "==Error querying inventory. Another async operation in progress==");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            App.showLog(TAG, "==Query inventory finished==");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                App.showLog(TAG + "==Failed to query inventory: " + result);
                return;
            }

            App.showLog(TAG, "==Query inventory was successful==");

            // When the inventory still holds the managed product, it is consumed here, so an
            // earlier purchase that was never consumed does not block buying it again.
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM_MANAGEABLE);
            if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {
                App.showLog(TAG, "== Subscription==");
                try {
                    // Consumption ends in mConsumeFinishedListener, which only logs; an async
                    // operation already in progress makes this call throw, and the item then stays
                    // owned until a later query.
                    mHelper.consumeAsync(inventory.getPurchase(SKU_PREMIUM_MANAGEABLE), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    App.showLog(TAG + "==Error Subscription. Another async operation in progress==");
                }
                return;
            } else {
                App.showLog(TAG, "==Initial inventory query finished; enabling main UI==");
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached through onActivityResult and handleActivityResult after the purchase screen
        // closes; purchase can be null when the flow fails.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            App.showLog(TAG + "==Purchase finished: " + result + ", purchase: " + purchase);
            try {
                if (purchase != null) {
                    if (purchase.getToken() != null) {
                        strTransacationId = purchase.getToken();
                        App.showLog("==strTransacationId==" + strTransacationId);
                    }
                }
                // Saved before the result is checked, so a failed purchase still stores a
                // transaction id: the token of a non-null purchase, otherwise the previous value.
                App.sharePrefrences.setPref(PreferencesKeys.strPayTransacationId, strTransacationId);


                // if we were disposed of in the meantime, quit.
                if (mHelper == null) return;

                // Three outcomes: failure and failed verification both return before consumption;
                // only the success branch reaches the consume call below.
                if (result.isFailure()) {
                    App.showLog(TAG + "==Error purchasing: " + result);
                    return;
                } else if (!verifyDeveloperPayload(purchase)) {
                    App.showLog(TAG + "==Error purchasing. Authenticity verification failed.");
                    return;
                } else {
                    Log.d(TAG, "==Purchase successful==//**//");
                    // "2" marks the account upgraded locally and "0" records that the server has
                    // not yet been told; asyncUpgradeAccount changes the second to "1" once the
                    // server accepts the upgrade.
                    App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount, "2");
                    App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccountApiCallDone, "0");
                    // Without a connection the server is not called; the user goes to the
                    // dashboard with the local flags already set and the server flag left at "0".
                    if (App.isInternetAvail(ActPurchase.this)) {
                        asyncUpgradeAccount();
                    } else {
                        App.showSnackBar(tvTitle, getString(R.string.strNetError));
                        Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
                        _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
                        startActivity(_iv);
                        overridePendingTransition(0, 0);
                    }

                }

                // Runs after the success branch, whether or not the network call was made, so the
                // managed product becomes purchasable again.
                App.showLog(TAG + "==Purchase. Starting consumption==");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    App.showLog(TAG + "==Error consuming. Another async operation in progress==");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs the outcome; no preference or UI state depends on whether consumption
        // succeeded.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            App.showLog(TAG, "==Consumption finished. Purchase: " + purchase + ", ==result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                App.showLog(TAG, "==Consumption successful. Provisioning==");
            } else {
                App.showLog(TAG + "==Error while consuming: " + result);
            }
            App.showLog(TAG, "==End consumption flow.==");
        }
    };

    private void setFonts() {
        tvTitlePurchase.setTypeface(App.getFont_Regular());
        tvTitleData.setTypeface(App.getFont_Bold());
        tvTag1.setTypeface(App.getFont_Bold());
        tvPurchase.setTypeface(App.getFont_Bold());
    }

    /**
     * Reuses the exit popup layout and overwrites its message and button labels for the upgrade
     * question.
     */
    private void showPurchaseDialog() {
        try {
            final Dialog dialog = new Dialog(ActPurchase.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_exit);
            TextView tvExitMessage = (TextView) dialog.findViewById(R.id.tvMessage);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
            TextView tvOK = (TextView) dialog.findViewById(R.id.tvOk);

            tvExitMessage.setText("Are you sure you want to upgrade account?");
            tvCancel.setText("NO");
            tvOK.setText("YES");
            tvExitMessage.setTypeface(App.getFont_Regular());
            tvCancel.setTypeface(App.getFont_Regular());
            tvOK.setTypeface(App.getFont_Regular());

            dialog.show();

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO dismisses after 250 ms, while YES dismisses at once and waits 250 ms
                    // before checking login and starting the purchase.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 250);
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Login is checked again at the moment of purchase, because the stored
                            // user id may have changed while the dialog was open.
                            if (App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) != null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length() > 0) {
                                upgradeAccount();
                            } else {
                                App.showSnackBar(tvTitle, "Please Login First.");
                            }
                        }
                    }, 250);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the billing purchase screen for the managed product with an empty developer payload;
     * the outcome returns through onActivityResult to mPurchaseFinishedListener.
     */
    private void upgradeAccount() {
        try {
            // Launch the premium purchase UI flow.
            // We will be notified of completion via mPurchaseFinishedListener
            Log.d(TAG, "==0000==Launching purchase For 1 Month==");
            String payload = "";
            try {
                // RC_REQUEST tags this request so handleActivityResult can recognise the matching
                // result in onActivityResult.
                mHelper.launchPurchaseFlow(this, SKU_PREMIUM_MANAGEABLE, RC_REQUEST, mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                App.showLog(TAG + "==Error launching purchase flow. Another async operation in progress==");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        if (mBroadcastReceiver != null) {
            // Unregistered only when setup succeeded and a receiver was registered.
            unregisterReceiver(mBroadcastReceiver);
        }

        // very important:
        App.showLog(TAG, "==Destroying IABhelper==");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            // Setting the field to null is what the early-return checks in every billing callback
            // see, so callbacks that arrive after destruction stop without touching the activity.
            mHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.showLog(TAG, "==onActivityResult== Request Code (" + requestCode + "," + resultCode + "," + data);
        // The result is offered to the helper only when one exists; results it does not claim go
        // to the base implementation.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                App.showLog(TAG, "==onActivityResult handled by IABUtil==");
            }
        }
    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        try {
            App.showLog(TAG, "==Received broadcast notification. Querying inventory==");
            try {
                // A new query goes through mGotInventoryListener, which consumes the product if
                // the broadcast reported it as owned.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                App.showLog(TAG + "==Error querying inventory. Another async operation in progress==");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies the developer payload of a purchase.
     * The payload is read but not checked; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        @SuppressWarnings("unused")
        String payload = p.getDeveloperPayload();

        return true;
    }

    private void setApiData() {
        try {
            // One Retrofit instance with the app's base host and a Gson converter backs apiService
            // for both requests on this screen.
            retrofitApiCall = new Retrofit.Builder()
                    .baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofitApiCall.create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(ActPurchase.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id, the transaction id stored by the purchase callback, platform, app mode
     * and access token. On success, failure, an error body or an unexpected status it ends on the
     * dashboard; an unauthorized status logs out instead, and a null body with no error body
     * leaves the user here.
     */
    public void asyncUpgradeAccount() {
        try {
            customProgressDialog.show();
            callApiMethod = apiService.setPurchasePrimiupUser(App.OP_PURCHASE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                    App.sharePrefrences.getStringPref(PreferencesKeys.strPayTransacationId),
                    App.APP_PLATFORM,
                    App.APP_MODE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));
            // The access token is masked in this log line while the other parameters are printed.
            App.showLogApi("OP_PURCHASE--" + App.OP_PURCHASE + "&uid=" +
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) +
                    "&transactionid=" +
                    App.sharePrefrences.getStringPref(PreferencesKeys.strPayTransacationId) +
                    "&platform=" +
                    App.APP_PLATFORM +
                    "&appmode=" + App.APP_MODE +
                    "&accesstoken=***");
            callApiMethod.enqueue(new retrofit2.Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        final CommonResponse finalResponse = response.body();
                        if (finalResponse == null) {
                            App.showLog("Test---null response--", "==Something wrong=");
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    App.showLog("Test---error-", "" + errorBody.string());
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                    Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
                                    _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
                                    startActivity(_iv);
                                    overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (finalResponse.msg != null && finalResponse.msg.length() > 0) {
                                App.showSnackBar(tvTitle, finalResponse.msg);
                            }
                            // Status "1" sets the server flag to "1" and confirms "2"; after 2500
                            // ms the bottom tag is hidden if still visible and the dashboard
                            // opens, following the server message shown just before.
                            if (finalResponse.status.equalsIgnoreCase("1")) {

                                App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccountApiCallDone, "1");
                                App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount, "2");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (rlBottomTag != null && rlBottomTag.getVisibility() == View.VISIBLE
                                                && App.sharePrefrences.getStringPref(PreferencesKeys.strUpgradedAccount) != null
                                                && App.sharePrefrences.getStringPref(PreferencesKeys.strUpgradedAccount).equalsIgnoreCase("2")) {
                                            rlBottomTag.setVisibility(View.GONE);
                                        }
                                        Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
                                        _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
                                        startActivity(_iv);
                                        overridePendingTransition(0, 0);
                                    }
                                }, 2500);

                            } else if (finalResponse.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                // Unauthorized status goes to the base activity's logout call
                                // instead of the dashboard.
                                asyncLogout();
                            } else {
                                App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
                                _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
                                startActivity(_iv);
                                overridePendingTransition(0, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                    Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
                    _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
                    startActivity(_iv);
                    overridePendingTransition(0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProgressDialog.dismiss();
            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
            Intent _iv = new Intent(ActPurchase.this, ActDashboard.class);
            _iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _iv.putExtra(AppFlags.tagFrom, "ActPurchase");
            startActivity(_iv);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Loads the offer shown on this screen; the progress dialog is dismissed on every response and
     * failure path.
     */
    public void asyncGetCMSPagesPurchase() {
        try {
            customProgressDialog.show();
            callApiMethod = apiService.getCMSPagesPurchaseResponse(App.OP_GETPURCHASERATE);
            App.showLogApi("OP_GETPURCHASERATE--" + App.OP_GETPURCHASERATE);
            callApiMethod.enqueue(new retrofit2.Callback<GetCMSPagesPurchaseResponse>() {
                @Override
                public void onResponse(Call<GetCMSPagesPurchaseResponse> call, Response<GetCMSPagesPurchaseResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        GetCMSPagesPurchaseResponse finalResponse = response.body();
                        if (finalResponse == null) {
                            App.showLog("Test---null response--", "==Something wrong=");
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    App.showLog("Test---error-", "" + errorBody.string());
                                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (finalResponse != null && finalResponse.status != null && finalResponse.status.equals("1") && finalResponse.arrayListGetCMSPurchasePagesModel != null && finalResponse.arrayListGetCMSPurchasePagesModel.size() > 0) {

                            getCMSPurchasePagesModel = finalResponse.arrayListGetCMSPurchasePagesModel.get(0);
                            setupData();

                        } else if (finalResponse != null && finalResponse.msg != null && finalResponse.msg.length() > 1) {
                            App.showSnackBar(tvTitle, finalResponse.msg);
                        } else {
                            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GetCMSPagesPurchaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProgressDialog.dismiss();
            App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
        }
    }

    @Override
    public void onBackPressed() {
        // The base implementation finishes the screen first, then animFinishActivity runs the base
        // activity's exit handling.
        super.onBackPressed();
        animFinishActivity();
    }
}
