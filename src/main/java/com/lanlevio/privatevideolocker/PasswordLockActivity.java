/*
 * Lets the user set a password from two fields. Both fields must be non-empty and equal; the text
 * is then saved under "valid_password", and when the activity was opened with "isFromTab" true,
 * login_type is also set to 2 and the screen closes. The back button, the done button and the
 * system back key each first show the interstitial if one is loaded. In that case the field id
 * records the pending action, and the interstitial's onAdClosed listener carries it out and then
 * requests a fresh interstitial. With no loaded interstitial, the action runs at once.
 */
package com.lanlevio.privatevideolocker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.utils.Glob;
import com.lanlevio.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class PasswordLockActivity extends Activity {
    ImageView donebtn;
    TextView backbtn;
    EditText enterpass, confirmpass;
    private InterstitialAd interstitial;
    /**
     * Read from the "isFromTab" extra; only when true does a successful save also store login_type
     * and close the screen.
     */
    private boolean isFromTAB = false;
    /**
     * View id of the pending action (backbtn or donebtn); onAdClosed switches on it after the
     * interstitial is dismissed.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordlock);
        // Defaults to false when the extra is absent.
        isFromTAB = getIntent().getBooleanExtra("isFromTab", false);
        enterpass = findViewById(R.id.enterpass);
        confirmpass = findViewById(R.id.confirmpass);
        backbtn = findViewById(R.id.backbtn);
        donebtn = findViewById(R.id.donebtn);
        // Creates the interstitial and starts its first load; until loading completes, isLoaded is
        // false and the buttons act directly.
        loadAd();
        Random random = new Random();
        if (random.nextInt(3) == 2) {
        }
        buttonClick();
    }

    public void buttonClick() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show so that closing the interstitial takes the finish branch.
                id = R.id.backbtn;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    finish();
                }
            }
        });
        donebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before show so that onAdClosed runs the same validation below once the
                // interstitial is closed.
                id = R.id.donebtn;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    // Checks run in order: empty password, then empty confirmation, then equality.
                    // For example, "abc" and "abd" pass both emptiness checks and reach the
                    // mismatch toast. Whitespace-only text is not equal to "" and so counts as
                    // filled.
                    if (enterpass.getText().toString().equals("")) {
                        Toast.makeText(PasswordLockActivity.this, "Please Enter Password",
                                Toast.LENGTH_SHORT).show();
                    } else if (confirmpass.getText().toString().equals("")) {
                        Toast.makeText(PasswordLockActivity.this, "Please Enter Confirm Password",
                                Toast.LENGTH_SHORT).show();
                    } else if (enterpass.getText().toString().equals(confirmpass.getText().toString())) {
                        // Stores the entered text under "valid_password" through Utils before any
                        // screen change.
                        Utils.saveToUserDefaults(PasswordLockActivity.this, "valid_password",
                                enterpass.getText().toString());
                        if (isFromTAB) {
                            // Value 2 is the one SettingTabActivity reads as password mode when
                            // choosing which row to mark selected.
                            Utils.saveIntegerToUserDefaults(PasswordLockActivity.this, "login_type",
                                    2);
                            finish();
                        }
                    } else {
                        Toast.makeText(PasswordLockActivity.this, "Confirm Password Not Matched",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * The banner loads only when Glob reports a network and is hidden otherwise; the interstitial
     * below is created and loaded either way.
     */
    private void loadAd() {
        if (Glob.isNetworkAvailable(PasswordLockActivity.this)) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // prepare the Interstitial Ad
        interstitial = new InterstitialAd(PasswordLockActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        // This validation block repeats the one in donebtn's handler, so both copies must change
        // together to keep the two paths consistent.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                switch (id) {
                    case R.id.backbtn:
                        finish();
                        break;
                    case R.id.donebtn:
                        if (enterpass.getText().toString().equals("")) {
                            Toast.makeText(PasswordLockActivity.this, "Please Enter Password",
                                    Toast.LENGTH_SHORT).show();
                        } else if (confirmpass.getText().toString().equals("")) {
                            Toast.makeText(PasswordLockActivity.this, "Please Enter Confirm Password",
                                    Toast.LENGTH_SHORT).show();
                        } else if (enterpass.getText().toString().equals(confirmpass.getText().toString())) {
                            Utils.saveToUserDefaults(PasswordLockActivity.this, "valid_password",
                                    enterpass.getText().toString());
                            if (isFromTAB) {
                                Utils.saveIntegerToUserDefaults(PasswordLockActivity.this, "login_type",
                                        2);
                                finish();
                            }
                        } else {
                            Toast.makeText(PasswordLockActivity.this, "Confirm Password Not Matched",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Each close starts loading the next interstitial, so a later action can show one
                // again.
                requestNewInterstitial();
            }
        });
    }

    /**
     * Reuses the same interstitial object with a new empty request.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like backbtn, so closing a shown interstitial finishes the
        // activity.
        id = R.id.backbtn;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            finish();
        }
    }
}
