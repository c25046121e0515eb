/*
 * Sends either a login or a register call built from the form. Both go through asyncLoginRegister,
 * which shows the spinner, enqueues the call and, on a successful reply, saves the session into
 * preferences. setLoggedIn then replaces the whole task with the dashboard, so back from there
 * does not return here. The side menu is locked on this screen, and a back button stands in for
 * it.
 */
package com.velritra.hscbusinessstudies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.api.ApiService;
import com.api.response.RegisterResponse;
import com.utils.AppFlags;
import com.utils.CustomProgressDialog;
import com.utils.PreferencesKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Log in with email and password, or sign up with a first and last name as well.
 */
public class ActLogin extends BaseActivity {

    ApiService apiService;
    /**
     * Holds the last call sent; each tap replaces it.
     */
    Call<RegisterResponse> callApiMethod;
    CustomProgressDialog customProgressDialog;

    EditText etFirstName, etLastName, etEmail, etPassword;
    Button btnLogin, btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.inflate(this, R.layout.act_login, llContainerSub);
        try {
            App.getInstance().trackScreenView(getString(R.string.scrn_ActLogin));
            // One Retrofit client for this screen, with Gson turning each JSON reply into a
            // RegisterResponse.
            apiService = new Retrofit.Builder().baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(this);

            tvTitle.setText("Login / Sign Up");
            rlBack.setVisibility(View.VISIBLE);
            setEnableDrawer(false);
            etFirstName = (EditText) findViewById(R.id.etFirstName);
            etLastName = (EditText) findViewById(R.id.etLastName);
            etEmail = (EditText) findViewById(R.id.etEmail);
            etPassword = (EditText) findViewById(R.id.etPassword);
            btnLogin = (Button) findViewById(R.id.btnLogin);
            btnSignUp = (Button) findViewById(R.id.btnSignUp);
            btnLogin.setTypeface(App.getFont_Bold());
            btnSignUp.setTypeface(App.getFont_Bold());

            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only email and password are checked, and the stored device id fills both of
                    // the last two arguments.
                    if (isFilled(etEmail, etPassword))
                        asyncLoginRegister(apiService.setLoginUser(App.OP_LOGIN, text(etEmail), text(etPassword),
                                App.APP_MODE, App.APP_PLATFORM, deviceId(), deviceId()));
                }
            });
            btnSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sign-up checks all four fields in this order and stops at the first empty
                    // one.
                    if (isFilled(etFirstName, etLastName, etEmail, etPassword))
                        asyncLoginRegister(apiService.setRegisterNewUser(App.OP_REGISTER, text(etFirstName),
                                text(etLastName), text(etEmail), text(etPassword), App.APP_PLATFORM, App.APP_MODE,
                                deviceId(), deviceId()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String text(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim();
    }

    private String deviceId() {
        // Reads the id that App.onCreate stored when the application started.
        return App.sharePrefrences.getStringPref(PreferencesKeys.strDeviceId);
    }

    /* Refuses an empty field before any call; no network is said too */
    private boolean isFilled(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (text(editText).length() == 0) {
                // Names the field by its hint, so a field with the hint Email gives "Please fill
                // in Email.".
                App.showSnackBar(tvTitle, "Please fill in " + editText.getHint() + ".");
                return false;
            }
        }
        if (!App.isInternetAvail(this)) {
            App.showSnackBar(tvTitle, getString(R.string.strNetError));
            return false;
        }
        return true;
    }

    private void asyncLoginRegister(Call<RegisterResponse> call) {
        // Shown before the call and dismissed in both callbacks; the dialog cannot be cancelled,
        // so only a callback removes it.
        customProgressDialog.show();
        callApiMethod = call;
        // Logs the email but masks the password.
        App.showLogApi("OP_LOGIN/OP_REGISTER--uemail=" + text(etEmail) + "&upassword=***");
        callApiMethod.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                customProgressDialog.dismiss();
                // Retrofit gives a null body for a reply that is not 2xx as well as for an empty
                // one, so both show the generic error.
                RegisterResponse model = response.body();
                if (model == null) {
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                } else if (model.status != null && model.status.equalsIgnoreCase("1") && model.data != null) {
                    setLoggedIn(model.data);
                } else if (model.msg != null && model.msg.length() > 0) {
                    App.showSnackBar(tvTitle, model.msg);
                } else {
                    App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                t.printStackTrace();
                customProgressDialog.dismiss();
                App.showSnackBar(tvTitle, getString(R.string.strSomethingWentwrong));
            }
        });
    }

    private void setLoggedIn(RegisterResponse.Data data) {
        // Missing names become "", and the full name is trimmed, so a first name with no last name
        // is saved without a trailing space.
        String strFirstName = data.ufirstname != null ? data.ufirstname : "";
        String strLastName = data.ulastname != null ? data.ulastname : "";
        App.sharePrefrences.setPref(PreferencesKeys.strLogin, "1");
        // Logging in leaves the skipped state, since BaseActivity also counts strIsSkip "1" as a
        // user.
        App.sharePrefrences.setPref(PreferencesKeys.strIsSkip, "0");
        App.sharePrefrences.setPref(PreferencesKeys.strUserId, data.uid);
        App.sharePrefrences.setPref(PreferencesKeys.strAccessToken, data.accesstoken);
        App.sharePrefrences.setPref(PreferencesKeys.strUserEmail, data.uemail);
        App.sharePrefrences.setPref(PreferencesKeys.strUserFirstName, strFirstName);
        App.sharePrefrences.setPref(PreferencesKeys.strUserFullName, (strFirstName + " " + strLastName).trim());
        App.sharePrefrences.setPref(PreferencesKeys.strUserImage, data.uphoto != null ? data.uphoto : "");
        // Any ispremium other than "2", null included, is stored as the free "1"; BaseActivity
        // hides the upgrade banner only for "2".
        App.sharePrefrences.setPref(PreferencesKeys.strUpgradedAccount,
                "2".equalsIgnoreCase(data.ispremium) ? "2" : "1");

        Intent intent = new Intent(this, ActDashboard.class);
        // NEW_TASK with CLEAR_TASK removes every activity beneath the dashboard, so it starts a
        // fresh task; finish() also ends this screen at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppFlags.tagFrom, "ActLogin");
        App.myStartActivity(this, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the screen, and the fade set next applies to that exit.
        super.onBackPressed();
        animFinishActivity();
    }
}
