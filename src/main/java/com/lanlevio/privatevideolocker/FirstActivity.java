/*
 * Collects a four-digit PIN on a keypad screen, showing progress as four dots, and passes the
 * finished PIN to ConfirmActivity. When a PIN is already stored and the screen was not opened with
 * "isFromTab", onCreate first starts NewActivity1 or CheckForPasswordActivity, chosen by the
 * stored "login_type". Digit keys append to the shared passcode field, and back and clear shorten
 * or empty it. Every change goes through FeelDot, which redraws the dots and, at four digits,
 * starts ConfirmActivity. Any child started with request code 1 that returns RESULT_OK closes this
 * screen. The keypad and screen backgrounds come from stored theme and image settings.
 */
package com.lanlevio.privatevideolocker;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevio.imageloader.ImageLoader;
import com.lanlevio.utils.ConnectionDetector;
import com.lanlevio.utils.Utils;

public class FirstActivity extends AppCompatActivity {

    RelativeLayout lout_num0, lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_numback, lout_clear;
    LinearLayout lout_main_passcode;
    ImageView img_dot1, img_dot2, img_dot3, img_dot4, img_dot;
    /**
     * Digits typed so far, from 0 to 4 characters. Only the key handlers, backButtonClick,
     * clearButtonClick and FeelDot's failure path change it.
     */
    String passcode = "";
    /**
     * Cached dot bitmaps that FeelDot reloads from resources on every call.
     */
    Bitmap filledDot, openDot;
    private ImageLoader mLoader;
    AsyncTask<Void, Void, Void> mRegisterTask;
    int[] Imageid = new int[]{R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4, R.drawable.background5, R.drawable.background6};
    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";
    Boolean isInternetPresent = false;
    ConnectionDetector connectionDetector;
    private boolean isFromLoginActivity = false;
    String datas;
    public static String name;
    public static String email;

    /**
     * Read from the "isFromTab" extra. When true, the stored-PIN redirect in onCreate is skipped,
     * and the value is passed on to ConfirmActivity.
     */
    private boolean isFromTAB = false;

    /**
     * Each key press makes its own click player; this lets it go once the click has played.
     */
    static final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Frees the native player once the click sound ends. Without this, every key press
            // would keep its own player alive.
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);

        // The extra is read before the redirect check below, because that check depends on it.
        if (getIntent() != null) {
            isFromTAB = getIntent().getBooleanExtra("isFromTab", false);
        }

        // A non-empty stored "pin" means a PIN has already been set, so the login flow is started
        // unless this screen came from the tab. Login types 1 and 3 start nothing and this keypad
        // stays in use.
        if (!Utils.getFromUserDefaults(this, "pin").equals("") && !isFromTAB) {
            Log.e("logintype", Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") + "");
            if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 0) {

                Intent i = new Intent(FirstActivity.this, NewActivity1.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // Request code 1 links to onActivityResult, which finishes this screen on
                // RESULT_OK. The rest of onCreate still runs and builds the keypad underneath.
                startActivityForResult(i, 1);

            } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 1) {

            } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 2) {
                Intent i = new Intent(FirstActivity.this, CheckForPasswordActivity.class);
                Bundle b = new Bundle();
                // Tells CheckForPasswordActivity that it was opened from the login path.
                b.putBoolean("is_frm_login", true);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(i, 1);

            } else if (Utils.getIntegerFromUserDefaults(getApplicationContext(), "login_type") == 3) {

            }

        }
        // The connectivity result is kept in isInternetPresent, which onRequestPermissionsResult
        // reads later.
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();

        // The permission check is evaluated first, so on API 23+ without storage access the
        // permission prompt appears whether or not a network is present.
        if (isStoragePermissionGranted() && isInternetPresent) {
        }

        // initialize Image Loader
        mLoader = new ImageLoader(this);

        // These lookups must come before setButtonBackgrund and ButtonClick, because both use the
        // fields.
        lout_num1 = findViewById(R.id.lout_num1);
        lout_num2 = findViewById(R.id.lout_num2);
        lout_num3 = findViewById(R.id.lout_num3);
        lout_num4 = findViewById(R.id.lout_num4);
        lout_num5 = findViewById(R.id.lout_num5);
        lout_num6 = findViewById(R.id.lout_num6);
        lout_num7 = findViewById(R.id.lout_num7);
        lout_num8 = findViewById(R.id.lout_num8);
        lout_num9 = findViewById(R.id.lout_num9);
        lout_num0 = findViewById(R.id.lout_num0);
        lout_numback = findViewById(R.id.lout_numback);
        lout_clear = findViewById(R.id.lout_clear);
        lout_main_passcode = findViewById(R.id.lout_main_passcode);
        img_dot1 = findViewById(R.id.img_dot1);
        img_dot2 = findViewById(R.id.img_dot2);
        img_dot3 = findViewById(R.id.img_dot3);
        img_dot4 = findViewById(R.id.img_dot4);

        // Runs the connectivity check again and overwrites the earlier value.
        connectionDetector = new ConnectionDetector(this);
        isInternetPresent = connectionDetector.isConnectingToInternet();

        setButtonBackgrund();
        ButtonClick();

        // An empty "valid_background" means no custom image is saved. "param_valid_doneimage" is
        // set to "1" and the first bundled background is shown.
        if (Utils.getFromUserDefaults(this, "valid_background").equals("")) {
            Utils.saveToUserDefaults(getApplicationContext(), "param_valid_doneimage", "1");
            lout_main_passcode.setBackgroundResource(R.drawable.background1);
        } else {
            // Otherwise the stored string is turned back into a bitmap. If decoding fails,
            // StringToBitMap returns null.
            Bitmap bit = StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background"));
            lout_main_passcode.setBackgroundDrawable(new BitmapDrawable(bit));
        }
    }

    /**
     * Base64-decodes the string with DEFAULT flags, then decodes the bytes as an image. It returns
     * null when either step throws, since the exception is swallowed, or when the bytes are not a
     * readable image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * A RESULT_OK for request 1 closes this screen, whether it comes from NewActivity1,
     * CheckForPasswordActivity or ConfirmActivity. Any other result leaves the keypad open with
     * its current passcode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }

    }


    /**
     * Chooses the digit-key drawable from the stored "valid_teme" integer, which is 0 to 3. Any
     * other value keeps the layout's own backgrounds. The back and clear keys are never restyled
     * here.
     */
    public void setButtonBackgrund() {
        if (Utils.getIntegerFromUserDefaults(this, "valid_teme") == 0) {
            lout_num1.setBackgroundResource(R.drawable.number_press);
            lout_num2.setBackgroundResource(R.drawable.number_press);
            lout_num3.setBackgroundResource(R.drawable.number_press);
            lout_num4.setBackgroundResource(R.drawable.number_press);
            lout_num5.setBackgroundResource(R.drawable.number_press);
            lout_num6.setBackgroundResource(R.drawable.number_press);
            lout_num7.setBackgroundResource(R.drawable.number_press);
            lout_num8.setBackgroundResource(R.drawable.number_press);
            lout_num9.setBackgroundResource(R.drawable.number_press);
            lout_num0.setBackgroundResource(R.drawable.number_press);

        } else if (Utils.getIntegerFromUserDefaults(this, "valid_teme") == 1) {

            lout_num1.setBackgroundResource(R.drawable.starnumber_press);
            lout_num2.setBackgroundResource(R.drawable.starnumber_press);
            lout_num3.setBackgroundResource(R.drawable.starnumber_press);
            lout_num4.setBackgroundResource(R.drawable.starnumber_press);
            lout_num5.setBackgroundResource(R.drawable.starnumber_press);
            lout_num6.setBackgroundResource(R.drawable.starnumber_press);
            lout_num7.setBackgroundResource(R.drawable.starnumber_press);
            lout_num8.setBackgroundResource(R.drawable.starnumber_press);
            lout_num9.setBackgroundResource(R.drawable.starnumber_press);
            lout_num0.setBackgroundResource(R.drawable.starnumber_press);

        } else if (Utils.getIntegerFromUserDefaults(this, "valid_teme") == 2) {
            lout_num1.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num2.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num3.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num4.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num5.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num6.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num7.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num8.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num9.setBackgroundResource(R.drawable.heartnumber_press);
            lout_num0.setBackgroundResource(R.drawable.heartnumber_press);

        } else if (Utils.getIntegerFromUserDefaults(this, "valid_teme") == 3) {
            lout_num1.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num2.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num3.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num4.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num5.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num6.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num7.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num8.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num9.setBackgroundResource(R.drawable.squarenumber_press);
            lout_num0.setBackgroundResource(R.drawable.squarenumber_press);
        }
    }

    /**
     * Wires all twelve keys. Each key plays a click when "param_valid_sound" is 0, so 0 means
     * sound on, and then edits passcode.
     */
    private void ButtonClick() {
        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    // A new player is created on every press and freed by releasePlayer once the
                    // sound finishes.
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                // Stops input at four digits. For example, "123" plus a press of 1 gives "1234",
                // and any further digit press is ignored.
                if (passcode.length() != 4) {
                    passcode = passcode + "1";
                    FeelDot(passcode);
                }
            }
        });

        // Same pattern as key 1, appending "2".
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "2";
                    FeelDot(passcode);
                }
            }
        });

        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "3";
                    FeelDot(passcode);
                }
            }
        });

        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "4";
                    FeelDot(passcode);
                }
            }
        });

        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "5";
                    FeelDot(passcode);
                }
            }
        });

        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "6";
                    FeelDot(passcode);
                }
            }
        });

        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "7";
                    FeelDot(passcode);
                }
            }
        });

        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "8";
                    FeelDot(passcode);
                }
            }
        });

        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "9";
                    FeelDot(passcode);
                }
            }
        });

        // The passcode is a string, so leading zeros are kept. For example, "0012" is a valid
        // four-character PIN.
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                if (passcode.length() != 4) {
                    passcode = passcode + "0";
                    FeelDot(passcode);
                }
            }
        });

        // Delegates to backButtonClick with the current passcode.
        lout_numback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                backButtonClick(passcode);
            }
        });

        // Empties the passcode through clearButtonClick.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getIntegerFromUserDefaults(FirstActivity.this, "param_valid_sound") == 0) {
                    MediaPlayer mp = MediaPlayer.create(FirstActivity.this, R.raw.click);
                    mp.setOnCompletionListener(releasePlayer);
                    mp.start();
                }
                clearButtonClick();
            }
        });
    }


    /**
     * Drops the last digit for lengths 1 to 4. For example, "123" becomes "12" and "1" becomes "".
     * An empty pin is skipped, which avoids substring(0, -1) throwing. Lengths above 4 cannot
     * occur, because the digit keys stop at four.
     */
    private void backButtonClick(String pin) {
        if (pin.length() != 0) {
            if (pin.length() == 1) {

                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);

            } else if (pin.length() == 2) {

                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);

            } else if (pin.length() == 3) {

                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);

            } else if (pin.length() == 4) {

                passcode = pin.substring(0, pin.length() - 1);
                FeelDot(passcode);

            }
        }
    }

    /**
     * Resets to no digits and redraws all four dots as open.
     */
    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);
    }

    /**
     * type is the current passcode. The first type.length() dots are drawn filled and the rest
     * open, so "12" gives two filled and two open. If drawing throws, passcode is reset and the
     * dots are redrawn as empty.
     */
    private void FeelDot(String type) {
        if (type.length() == 0) {
            try {
                Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(bit);
                img_dot2.setImageBitmap(bit);
                img_dot3.setImageBitmap(bit);
                img_dot4.setImageBitmap(bit);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (type.length() == 1) {

            try {
                filledDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap bit = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(filledDot);
                img_dot2.setImageBitmap(bit);
                img_dot3.setImageBitmap(bit);
                img_dot4.setImageBitmap(bit);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (type.length() == 2) {

            try {
                filledDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(filledDot);
                img_dot2.setImageBitmap(filledDot);
                img_dot3.setImageBitmap(openDot);
                img_dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (type.length() == 3) {
            try {
                filledDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(filledDot);
                img_dot2.setImageBitmap(filledDot);
                img_dot3.setImageBitmap(filledDot);
                img_dot4.setImageBitmap(openDot);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // At four digits, the dots are drawn full and ConfirmActivity is then started.
        if (type.length() == 4) {
            try {
                filledDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                openDot = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(filledDot);
                img_dot2.setImageBitmap(filledDot);
                img_dot3.setImageBitmap(filledDot);
                img_dot4.setImageBitmap(filledDot);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
            Log.e("============", "=3=");

            // Sends the PIN as "Pin" and forwards isFromTAB, using request code 1. passcode is not
            // cleared here, so if ConfirmActivity returns without RESULT_OK the four dots stay
            // filled and digit keys stay ignored until back or clear is pressed.
            Intent i = new Intent(FirstActivity.this, ConfirmActivity.class);
            Bundle b = new Bundle();
            b.putString("Pin", type);

            b.putBoolean("isFromTab", isFromTAB);
            i.putExtras(b);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(i, 1);

        }

    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    //  RESIVER
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    /**
     * On API 23+, returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
     * asks for three permissions with request code 1 and returns false at once, without waiting
     * for the answer, which arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");

                // This is a permission request code, separate from the activity request code 1
                // used with startActivityForResult.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. In the request order above, that result is
        // READ_PHONE_STATE.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            if (isInternetPresent) {
            }
        }
    }

}
