/*
 * Home menu with five buttons, each opening MainActivity with a distinct "value_freg" integer:
 * btnHideVideo 1, btnChangePw 2, btnChangeBg 3, btnHackAttmpt 4, btnSetting 5. Each button first
 * shows the interstitial if one is loaded, saves its own view id in id, and relies on onAdClosed
 * to start the same MainActivity intent and then reload. The back key skips the interstitial and
 * restarts Splashscreen in a new task.
 */
package com.lanlevio.privatevideolocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlevio.privatevideolocker.Splashscreen.Splashscreen;
import com.lanlevio.utils.Glob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class mainScreen extends AppCompatActivity {

    private Toolbar toolbar;
    LinearLayout btnHideVideo, btnChangePw, btnChangeBg, btnHackAttmpt, btnSetting;
    private InterstitialAd interstitial;
    /**
     * View id of the last pressed button; onAdClosed maps it back to the matching "value_freg"
     * number.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is used as the action bar only when the layout provides it.
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);
        }

        // Runs before the listeners are attached and creates the interstitial they check; until it
        // loads, taps open MainActivity directly.
        loadAd();

        btnHideVideo = findViewById(R.id.btnHideVideo);
        btnHideVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored before show; the number passed here (1) must match case R.id.btnHideVideo
                // in onAdClosed, or the two paths open different screens.
                id = R.id.btnHideVideo;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    startActivity(new Intent(mainScreen.this, MainActivity.class).
                            putExtra("value_freg", 1));
                }

            }
        });
        btnChangePw = findViewById(R.id.btnChangePw);
        btnChangePw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pairs with value 2 in the onAdClosed switch.
                id = R.id.btnChangePw;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    startActivity(new Intent(mainScreen.this, MainActivity.class).
                            putExtra("value_freg", 2));
                }
            }
        });
        btnChangeBg = findViewById(R.id.btnChangeBg);
        btnChangeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pairs with value 3 in the onAdClosed switch.
                id = R.id.btnChangeBg;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    startActivity(new Intent(mainScreen.this, MainActivity.class).
                            putExtra("value_freg", 3));
                }
            }
        });
        btnHackAttmpt = findViewById(R.id.btnHackAttmpt);
        btnHackAttmpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pairs with value 4 in the onAdClosed switch.
                id = R.id.btnHackAttmpt;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    startActivity(new Intent(mainScreen.this, MainActivity.class).
                            putExtra("value_freg", 4));
                }
            }
        });
        btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pairs with value 5 in the onAdClosed switch.
                id = R.id.btnSetting;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {

                    startActivity(new Intent(mainScreen.this, MainActivity.class).
                            putExtra("value_freg", 5));
                }
            }
        });


    }




    /**
     * Not gated by the interstitial. CLEAR_TASK with NEW_TASK removes the existing task's
     * activities and starts Splashscreen alone, then finish closes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(mainScreen.this, Splashscreen.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * The banner loads only when Glob reports a network and is hidden otherwise; the interstitial
     * is always created and loaded.
     */
    private void loadAd() {
        if (Glob.isNetworkAvailable(mainScreen.this)) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // prepare the Interstitial Ad
        interstitial = new InterstitialAd(mainScreen.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            // Repeats each button's direct path after dismissal; an id still 0 matches no case and
            // only triggers the reload.
            public void onAdClosed() {
                // Call next activity.
                switch (id) {

                    case R.id.btnHideVideo:

                        startActivity(new Intent(mainScreen.this, MainActivity.class).
                                putExtra("value_freg", 1));
                        break;

                    case R.id.btnChangePw:

                        startActivity(new Intent(mainScreen.this, MainActivity.class).
                                putExtra("value_freg", 2));
                        break;

                    case R.id.btnChangeBg:

                        startActivity(new Intent(mainScreen.this, MainActivity.class).
                                putExtra("value_freg", 3));
                        break;

                    case R.id.btnHackAttmpt:

                        startActivity(new Intent(mainScreen.this, MainActivity.class).
                               putExtra("value_freg", 4));
                        break;

                    case R.id.btnSetting:

                        startActivity(new Intent(mainScreen.this, MainActivity.class).
                                putExtra("value_freg", 5));
                        break;

                }
                // Loads the next interstitial so later taps can show one again.
                requestNewInterstitial();
            }
        });
    }

    /**
     * Same interstitial object, new empty request.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

}
