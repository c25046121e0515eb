package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensWelcomeScreen() throws Exception {
        Activity welcome = startLauncher();

        assertTrue(welcome instanceof ActMain);
        assertTrue(visibleTexts(welcome).contains("LOGIN / SIGN UP"));
        assertTrue(visibleTexts(welcome).contains("Skip"));
    }
}
