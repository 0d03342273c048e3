/*
 * Settings screen for choosing between PIN and password lock. The stored login_type (0 for PIN, 2
 * for password) decides which row's radio icon shows as selected, in both onCreate and onResume.
 * Tapping a row opens FirstActivity (request 1) or PasswordLockActivity (request 3) with
 * "isFromTab" true. The back button and the back key start a new mainScreen in a cleared task.
 * Every action first shows the interstitial if one is loaded, stores the action in id (a row id,
 * or 100 for back), and lets onAdClosed perform it before reloading.
 */
package com.lanlevio.privatevideolocker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlevio.utils.Glob;
import com.lanlevio.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingTabActivity extends Activity {

    private LinearLayout llPin, llPassword;
    private ImageView rdPass, rdPin;
    private ImageView imgBack;
    private InterstitialAd interstitial;
    /**
     * Pending action for onAdClosed: R.id.llPin, R.id.llPassword, or 100 for back.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingtab);
        // Any exception while binding views or reading login_type is caught and ignored; loadAd
        // below still runs.
        try {

            imgBack = findViewById(R.id.imgBack);
            llPassword = findViewById(R.id.llPassword);
            llPin = findViewById(R.id.llPin);

            llPassword.setOnClickListener(onclickListenerPassword);
            llPin.setOnClickListener(onclickListenerPin);

            rdPass = findViewById(R.id.rdPass);
            rdPin = findViewById(R.id.rdPin);

            imgBack.setOnClickListener(btnBackClickListener);

            // login_type 0 selects the PIN row and 2 selects the password row; any other value
            // leaves both icons as the layout defines them.
            if (Utils.getIntegerFromUserDefaults(SettingTabActivity.this,
                    "login_type") == 0) {
                setSelected(R.id.llPin);
            } else if (Utils.getIntegerFromUserDefaults(SettingTabActivity.this,
                    "login_type") == 2) {
                setSelected(R.id.llPassword);
            } else {
                Utils.getIntegerFromUserDefaults(SettingTabActivity.this,
                        "login_type");
            }

        } catch (Exception e) {
        }

        loadAd();
    }

    /**
     * Gives exactly one of the two icons the selected drawable; an id matching neither row changes
     * nothing. The parameter hides the id field.
     */
    private void setSelected(int id) {

        switch (id) {
            case R.id.llPassword:
                rdPass.setImageResource(R.drawable.ic_selected_setting);
                rdPin.setImageResource(R.drawable.ic_un_selected_setting);


                break;

            case R.id.llPin:

                rdPass.setImageResource(R.drawable.ic_un_selected_setting);
                rdPin.setImageResource(R.drawable.ic_selected_setting);

                break;


        }
    }

    private View.OnClickListener btnPassSelectionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener btnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 100 marks the back action and matches case 100 in onAdClosed.
            id=100;
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {

                try {
                    // The flags CLEAR_TASK with NEW_TASK replace the whole task with a fresh
                    // mainScreen, and finish then closes this screen.
                    setResult(RESULT_OK);
                    startActivity(new Intent(SettingTabActivity.this, mainScreen.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } catch (Exception ex) {

                }
            }

        }
    };

    View.OnClickListener onclickListenerPin = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Stored before show so onAdClosed opens FirstActivity with the same extras.
            id=R.id.llPin;

            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {

                Intent i1 = new Intent(SettingTabActivity.this, FirstActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("isFromTab", true);
                i1.putExtras(b);
                // Request code 1 is used for the PIN screen and 3 for the password screen.
                startActivityForResult(i1, 1);
            }

        }
    };
    View.OnClickListener onclickListenerPassword = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            id=R.id.llPassword;
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            } else {

                Intent i1 = new Intent(SettingTabActivity.this, PasswordLockActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("isFromTab", true);
                i1.putExtras(b);
                startActivityForResult(i1, 3);
            }
        }
    };

    /**
     * Re-reads login_type on return. For example, after PasswordLockActivity saves 2 and finishes,
     * the password row becomes selected. Unlike onCreate, this read is not wrapped in try.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.getIntegerFromUserDefaults(SettingTabActivity.this,
                "login_type") == 0) {
            setSelected(R.id.llPin);
        } else if (Utils.getIntegerFromUserDefaults(SettingTabActivity.this,
                "login_type") == 2) {
            setSelected(R.id.llPassword);
        }
    }
    @Override
    public void onBackPressed() {
       // The back key takes the same path as imgBack, including the id 100 marker.
       id=100;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            setResult(RESULT_OK);
            startActivity(new Intent(SettingTabActivity.this, mainScreen.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    /**
     * The banner loads only with a network; the interstitial is created, given its unit id and
     * loaded regardless.
     */
    private void loadAd() {
        if (Glob.isNetworkAvailable(SettingTabActivity.this)) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // prepare the Interstitial Ad
        interstitial = new InterstitialAd(SettingTabActivity.this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            // Replays the stored action. Case 100 is last, so the missing break has no
            // fall-through effect; an id matching no case only triggers the reload.
            public void onAdClosed() {
                // Call next activity.
                switch (id) {
                    case R.id.llPassword:
                        Intent i1 = new Intent(SettingTabActivity.this, PasswordLockActivity.class);
                        Bundle b = new Bundle();
                        b.putBoolean("isFromTab", true);
                        i1.putExtras(b);
                        startActivityForResult(i1, 3);
                        break;

                    case R.id.llPin:
                        Intent i = new Intent(SettingTabActivity.this, FirstActivity.class);
                        Bundle b1 = new Bundle();
                        b1.putBoolean("isFromTab", true);
                        i.putExtras(b1);
                        startActivityForResult(i, 1);
                        break;

                    case 100:
                        setResult(RESULT_OK);
                        startActivity(new Intent(SettingTabActivity.this, mainScreen.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                }
                // Reloads after every close so the next action can show an interstitial.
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
