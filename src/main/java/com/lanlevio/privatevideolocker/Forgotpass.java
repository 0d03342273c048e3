/*
 * Password-recovery screen that shows the stored security question from the "mypref" preferences
 * and checks the typed answer. A match, ignoring case, closes the task's activities and restarts
 * at Splashscreen; a mismatch shows a toast. Tapping the done image first shows the interstitial
 * ad if one is loaded, and the check then runs when the ad closes; otherwise the check runs at
 * once. A banner ad is loaded only when a network is available.
 */
package com.lanlevio.privatevideolocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.privatevideolocker.Splashscreen.Splashscreen;
import com.lanlevio.utils.Glob;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Forgotpass extends Activity {

    EditText ans;
    ImageView done;
    private InterstitialAd interstitial;

    String finalAnwser;
    /**
     * Records which control triggered the interstitial, so that onAdClosed knows to run
     * doneBtnClick.
     */
    private int id;
    TextView que;
    public static final String mypreference = "mypref";
    public static final String Question = "question";
    public static final String Answer = "answer";

    SharedPreferences sharedpreferences;
    String getsharedanswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        loadAd();
        ans=findViewById(R.id.answer);
        done=findViewById(R.id.ivNext);
        que=findViewById(R.id.question);


        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // With no stored question, the text view keeps its layout text.
        if (sharedpreferences.contains(Question))
        {
            que.setText(sharedpreferences.getString(Question, ""));

        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.ivNext;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    doneBtnClick();
                }

            }
        });
    }

    public void doneBtnClick(){

        finalAnwser= ans.getText().toString();

        // With no stored answer, the default is the empty string, so only an empty input matches.
        getsharedanswer=sharedpreferences.getString(Answer, "");

        if (finalAnwser.equalsIgnoreCase(getsharedanswer)){

            Intent intent = new Intent(this, Splashscreen.class);
            // Closes this activity and the ones below it in the task before Splashscreen starts.
            finishAffinity();
            startActivity(intent);
            finish();

        }else{
            Toast.makeText(getApplicationContext(),"Incorrect Answer",Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * The interstitial is requested even when the banner is hidden for lack of network.
     */
    private void loadAd() {
        if (Glob.isNetworkAvailable(this)) {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            findViewById(R.id.adView).setVisibility(View.GONE);
        }

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                switch (id) {
                    case R.id.ivNext:
                        doneBtnClick();
                        break;
                }
                // Loads a fresh interstitial so the next tap can show one.
                requestNewInterstitial();
            }

        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

}
