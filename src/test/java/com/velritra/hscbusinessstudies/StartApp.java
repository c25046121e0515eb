package com.velritra.hscbusinessstudies;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start command (run by name, surefire does not pick it up by itself): brings up
 * the stand-in server, launches the manifest's launcher screen under Robolectric, follows it to
 * the first screen a user sees and prints that screen's visible texts.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = startLauncher();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : visibleTexts(screen)) {
            System.out.println(text);
        }
    }
}
