/*
 * Checks a four-digit code from the shared keypad against the PIN saved under pin. A match sets
 * RESULT_OK, opens mainScreen and finishes. A mismatch shows a toast, clears the dots and calls
 * HackRecorder.
 */
package com.lanlevio.privatevideolocker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanlevio.utils.HackRecorder;
import com.lanlevio.utils.Utils;

/**
 * The PIN unlock screen: the saved PIN opens mainScreen, a wrong one is recorded as a hack
 * attempt.
 */
public class NewActivity1 extends KeypadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View forgot = findViewById(R.id.tvForgot);
        // The forgot link is made visible explicitly; it opens Forgotpass over this screen.
        forgot.setVisibility(View.VISIBLE);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewActivity1.this, Forgotpass.class));
            }
        });
    }

    @Override
    protected void onPinEntered(String code) {
        // Compared with the code ConfirmActivity saved under pin.
        if (code.equals(Utils.getFromUserDefaults(this, "pin"))) {
            setResult(RESULT_OK);
            startActivity(new Intent(this, mainScreen.class));
            finish();
        } else {
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            // Cleared before recording so the user can type again right away.
            clearPin();
            HackRecorder.record(this);
        }
    }
}
