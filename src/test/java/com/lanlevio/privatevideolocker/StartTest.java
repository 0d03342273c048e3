/*
 * Checks the launch path on a fresh install: the manifest's launcher is Splashscreen, which
 * finishes after up to two seconds of idling and opens FirstActivity. With no saved PIN the keypad
 * stays on screen and starts no unlock screen.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.lanlevio.privatevideolocker.Splashscreen.Splashscreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsSplashThenPinKeypad() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splashscreen.class.getName(), launch.getComponent().getClassName());
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        assertTrue(!splash.isFinishing());
        // The splash stays open until the looper is moved on, so its finish comes from a timed
        // post rather than from setup.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        FirstActivity first = follow(splash, FirstActivity.class);
        assertEquals(View.VISIBLE, first.findViewById(R.id.lout_num5).getVisibility());
        // a fresh install stays on the keypad: no unlock screen opens
        assertEquals(null, org.robolectric.Shadows.shadowOf(first).getNextStartedActivity());
    }
}
