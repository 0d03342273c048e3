/*
 * Builds a four-digit code from keypad presses and hands it to the subclass. onCreate sets the
 * first_activity layout, the key listeners and the background. The background is background1 while
 * valid_background is empty, otherwise the saved image decoded by FirstActivity.StringToBitMap.
 * onClick edits passcode, redraws the dots and calls onPinEntered the moment the fourth digit is
 * added. Subclasses call clearPin to start over after a wrong code.
 */
package com.lanlevio.privatevideolocker;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lanlevio.utils.Utils;

/**
 * The four-digit keypad of first_activity with its dots, back, clear, click sound and saved
 * background, for the screens after FirstActivity. onPinEntered gets each full code.
 */
public abstract class KeypadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The index in this array is the digit its key adds, so the order must stay 0 to 9.
     */
    private static final int[] DIGIT_KEYS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2,
            R.id.lout_num3, R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7,
            R.id.lout_num8, R.id.lout_num9};
    /**
     * Filled in onCreate; showDots needs all four before the first press.
     */
    private final ImageView[] dots = new ImageView[4];
    /**
     * The digits typed so far, at most four.
     */
    String passcode = "";

    /**
     * Called once for each code as it is completed, always with exactly four digits.
     */
    protected abstract void onPinEntered(String pin);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        View main = findViewById(R.id.lout_main_passcode);
        if (Utils.getFromUserDefaults(this, "valid_background").equals("")) {
            main.setBackgroundResource(R.drawable.background1);
        } else {
            main.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    FirstActivity.StringToBitMap(Utils.getFromUserDefaults(this, "valid_background"))));
        }
        for (int key : DIGIT_KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.lout_numback).setOnClickListener(this);
        findViewById(R.id.lout_clear).setOnClickListener(this);
        dots[0] = findViewById(R.id.img_dot1);
        dots[1] = findViewById(R.id.img_dot2);
        dots[2] = findViewById(R.id.img_dot3);
        dots[3] = findViewById(R.id.img_dot4);
    }

    @Override
    public void onClick(View v) {
        // 0, the unset value, means sound on. Each press creates its own player and hands it
        // FirstActivity.releasePlayer for completion.
        if (Utils.getIntegerFromUserDefaults(this, "param_valid_sound") == 0) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
            mp.setOnCompletionListener(FirstActivity.releasePlayer);
            mp.start();
        }
        // Length before this press, used below to tell a newly completed code from presses on a
        // code that is already full.
        int before = passcode.length();
        if (v.getId() == R.id.lout_numback) {
            if (before > 0) {
                passcode = passcode.substring(0, before - 1);
            }
        } else if (v.getId() == R.id.lout_clear) {
            passcode = "";
        } else if (before < 4) {
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    passcode = passcode + digit;
                }
            }
        }
        showDots();
        // Example: pressing 4 after 123 gives before 3 and length 4, so onPinEntered runs. Another
        // digit leaves the length at 4 but before is also 4, so it does not run again. Back
        // followed by a digit gives before 3 and length 4 again, so the corrected code is sent.
        if (before == 3 && passcode.length() == 4) {
            onPinEntered(passcode);
        }
    }

    /**
     * Empties the code and shows four open dots.
     */
    protected void clearPin() {
        passcode = "";
        showDots();
    }

    private void showDots() {
        for (int i = 0; i < dots.length; i++) {
            // Typed digits show filled dots and the rest open ones: with two digits, dots 0 and 1
            // are filled.
            dots[i].setImageResource(i < passcode.length() ? R.drawable.feel_dot : R.drawable.open_dot);
        }
    }
}
