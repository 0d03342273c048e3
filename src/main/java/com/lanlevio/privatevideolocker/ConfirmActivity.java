package com.lanlevio.privatevideolocker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanlevio.utils.Utils;

/**
 * Asks for the PIN from FirstActivity a second time and saves it when both match.
 */
public class ConfirmActivity extends KeypadActivity {
    private String pin;
    private boolean isFromTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pin = getIntent().getStringExtra("Pin");
        isFromTab = getIntent().getBooleanExtra("isFromTab", false);
    }

    @Override
    protected void onPinEntered(String code) {
        if (code.equals(pin)) {
            Utils.saveToUserDefaults(this, "pin", code);
            Utils.saveIntegerToUserDefaults(this, "login_type", 0);
            // the first setup goes on to the recovery details
            if (!isFromTab) {
                startActivity(new Intent(this, ConfirmEmailActivity.class));
            }
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "PIN does not match", Toast.LENGTH_SHORT).show();
            clearPin();
        }
    }
}
