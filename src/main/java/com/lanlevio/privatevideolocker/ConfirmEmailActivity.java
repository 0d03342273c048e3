/*
 * Saves the recovery details from three fields. The email goes under valid_email in the default
 * preferences. The question and answer go into Forgotpass's own preference file under its keys.
 * All three are trimmed and must be non-empty before anything is written. Whether mainScreen
 * follows depends on the email having been unset before this save.
 */
package com.lanlevio.privatevideolocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlevio.utils.Utils;

/**
 * The recovery details: the email for notices, and the question and answer that Forgotpass
 * asks.
 */
public class ConfirmEmailActivity extends AppCompatActivity {
    EditText etEmail, etQuestion, etAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_email);
        etEmail = findViewById(R.id.etEmail);
        etQuestion = findViewById(R.id.etQuestion);
        etAnswer = findViewById(R.id.etAnswer);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String email = etEmail.getText().toString().trim();
        String question = etQuestion.getText().toString().trim();
        String answer = etAnswer.getText().toString().trim();
        // One empty field stops the save, and nothing is written.
        if (email.equals("") || question.equals("") || answer.equals("")) {
            Toast.makeText(this, "Please fill in every field", Toast.LENGTH_SHORT).show();
            return;
        }
        // no email yet means the first setup, which goes on to the main menu
        boolean isFirstRun = Utils.getFromUserDefaults(this, "valid_email").equals("");
        Utils.saveToUserDefaults(this, "valid_email", email);
        // Question and answer go to the Forgotpass preference file, not to the default one that
        // Utils uses.
        getSharedPreferences(Forgotpass.mypreference, Context.MODE_PRIVATE).edit()
                .putString(Forgotpass.Question, question)
                .putString(Forgotpass.Answer, answer)
                .apply();
        if (isFirstRun) {
            startActivity(new Intent(this, mainScreen.class));
        }
        // Finishes in both cases; after a later edit this returns to the screen that opened it.
        finish();
    }
}
