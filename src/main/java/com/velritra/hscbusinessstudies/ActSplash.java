/*
 * Opens ActMain tagged as coming from the splash, then finishes at once so back from ActMain does
 * not return here. The splash has no layout of its own.
 */
package com.velritra.hscbusinessstudies;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.utils.AppFlags;

/**
 * The launcher: opens the welcome screen, which then runs the rating prompt.
 */
public class ActSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().trackScreenView(getString(R.string.scrn_ActSplash));
        Intent intent = new Intent(this, ActMain.class);
        intent.putExtra(AppFlags.tagFrom, "ActSplash");
        startActivity(intent);
        finish();
    }
}
