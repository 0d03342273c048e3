/*
 * Shows activity_splash for 1.5 seconds, then starts FirstActivity and finishes, so Back does not
 * return to the splash.
 */
package com.lanlevio.privatevideolocker.Splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.lanlevio.privatevideolocker.FirstActivity;
import com.lanlevio.privatevideolocker.R;

/**
 * The launcher: shows the app's name briefly, then opens FirstActivity.
 */
public class Splashscreen extends AppCompatActivity {
    /**
     * Delay in milliseconds before leaving the splash.
     */
    private static final int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posted on the main looper; finishing after startActivity takes the splash off the back
        // stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splashscreen.this, FirstActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
