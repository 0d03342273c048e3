/*
 * Checks a typed password against the one saved under valid_password, then either unlocks or
 * records a failed try. A right password sets RESULT_OK for a caller waiting on a result, opens
 * mainScreen when is_frm_login was passed, and finishes. A wrong one leaves the screen open and
 * calls HackRecorder. Forgot opens Forgotpass on top of this screen.
 */
package com.lanlevio.privatevideolocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlevio.utils.HackRecorder;
import com.lanlevio.utils.Utils;

/**
 * The password unlock screen. Opened from the login (is_frm_login) the right password goes on to
 * mainScreen; a wrong one is recorded as a hack attempt.
 */
public class CheckForPasswordActivity extends AppCompatActivity {
    EditText etPassword;
    private boolean isFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpassword);
        // Defaults to false, so a caller that omits the extra gets only the result, with no
        // mainScreen.
        isFromLogin = getIntent().getBooleanExtra("is_frm_login", false);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(etPassword.getText().toString());
            }
        });
        findViewById(R.id.tvForgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CheckForPasswordActivity.this, Forgotpass.class));
            }
        });
    }

    private void checkPassword(String password) {
        // Empty input only gets a prompt: it is neither compared nor recorded as a wrong try.
        if (password.equals("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else if (password.equals(Utils.getFromUserDefaults(this, "valid_password"))) {
            setResult(RESULT_OK);
            if (isFromLogin) {
                startActivity(new Intent(this, mainScreen.class));
            }
            finish();
        } else {
            Toast.makeText(this, "Wrong Password", Toast.LENGTH_SHORT).show();
            // Recorded after the toast, once for each wrong non-empty entry; the field keeps its
            // text.
            HackRecorder.record(this);
        }
    }
}
