/*
 * Wraps one private preferences file that holds only strings. Writes use apply, so they reach disk
 * in the background, but a read right after already sees the new value.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences; a value never set reads as "".
 */
public class SharePrefrences {
    private final SharedPreferences sharedPreferences;

    public SharePrefrences(Context context) {
        sharedPreferences = context.getSharedPreferences("HSCBusinessStudiesPrefs", Context.MODE_PRIVATE);
    }

    public String getStringPref(String strKey) {
        return sharedPreferences.getString(strKey, "");
    }

    public void setPref(String strKey, String strValue) {
        sharedPreferences.edit().putString(strKey, strValue).apply();
    }

    public void clearPrefValues() {
        // Removes every key in this file, including the device id, so callers that need a key kept
        // must write it back.
        sharedPreferences.edit().clear().apply();
    }
}
