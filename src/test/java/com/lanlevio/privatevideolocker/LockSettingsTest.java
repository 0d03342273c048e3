/*
 * Covers the lock type tab and the background choice. SettingTabActivity marks the current lock
 * type by drawing ic_selected_setting on rdPin or rdPass; the first test switches type through
 * PasswordLockActivity and then through the PIN keypads, and checks the saved login_type and the
 * mark after each switch. The form test checks the password form's refusal order. The background
 * test picks an image in MainActivity section 3, checks the saved position and done mark, then
 * checks that both keypad screens draw the image behind their keys.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanlevio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LockSettingsTest extends AppTest {

    /**
     * Compares by the resource id the drawable was created from, read through its shadow, rather
     * than by pixels.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void lockTypeSwitchesBetweenPasswordAndPin() {
        Utils.saveToUserDefaults(app, "pin", "1111");
        ActivityController<SettingTabActivity> controller = Robolectric.buildActivity(SettingTabActivity.class).setup();
        SettingTabActivity tab = controller.get();
        assertEquals(R.drawable.ic_selected_setting, imageOf(tab, R.id.rdPin));

        click(tab, R.id.llPassword);
        PasswordLockActivity password = follow(tab, PasswordLockActivity.class);
        ((EditText) password.findViewById(R.id.enterpass)).setText("secret");
        ((EditText) password.findViewById(R.id.confirmpass)).setText("secret");
        click(password, R.id.donebtn);
        assertTrue(password.isFinishing());
        assertEquals("secret", Utils.getFromUserDefaults(app, "valid_password"));
        assertEquals(2, Utils.getIntegerFromUserDefaults(app, "login_type"));
        // The mark is read only after a pause and resume, so the tab has gone through onResume
        // since the lock type changed.
        controller.pause().resume();
        assertEquals(R.drawable.ic_selected_setting, imageOf(tab, R.id.rdPass));

        click(tab, R.id.llPin);
        FirstActivity first = follow(tab, FirstActivity.class);
        type(first, "2468");
        ConfirmActivity confirm = follow(first, ConfirmActivity.class);
        type(confirm, "2468");
        assertEquals("2468", Utils.getFromUserDefaults(app, "pin"));
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));
        // from the tab no recovery details are asked
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(R.drawable.ic_selected_setting, imageOf(tab, R.id.rdPin));
    }

    @Test
    public void passwordFormRefusesEmptyAndMismatch() {
        PasswordLockActivity password = Robolectric.buildActivity(PasswordLockActivity.class,
                new Intent(app, PasswordLockActivity.class).putExtra("isFromTab", true)).setup().get();
        // The checks run in order: empty password, then empty confirmation, then a mismatch;
        // secreT differs from secret only in case and still counts as a mismatch, so nothing is
        // saved.
        click(password, R.id.donebtn);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.enterpass)).setText("secret");
        click(password, R.id.donebtn);
        assertEquals("Please Enter Confirm Password", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.confirmpass)).setText("secreT");
        click(password, R.id.donebtn);
        assertEquals("Confirm Password Not Matched", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getFromUserDefaults(app, "valid_password"));
    }

    @Test
    public void chosenBackgroundIsMarkedAndShownBehindTheKeypads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("value_freg", 3)).setup().get();
        idle();
        GridView grid = main.findViewById(R.id.backgrid);
        // Choosing position 3 and confirming stores the position as the string 3 and a non-empty
        // path in valid_background.
        grid.performItemClick(null, 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("3", Utils.getFromUserDefaults(app, "param_valid_doneimage"));
        assertTrue(!Utils.getFromUserDefaults(app, "valid_background").isEmpty());
        // Only the chosen cell shows its done mark; position 1 is checked as one that is not
        // chosen.
        assertEquals(android.view.View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.lay_ivdone).getVisibility());
        assertEquals(android.view.View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.lay_ivdone).getVisibility());

        Utils.saveToUserDefaults(app, "pin", "1111");
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Both the set-PIN keypad and the unlock keypad draw the saved image as their background.
        assertTrue(first.findViewById(R.id.lout_main_passcode).getBackground() instanceof BitmapDrawable);
        NewActivity1 unlock = follow(first, NewActivity1.class);
        assertTrue(unlock.findViewById(R.id.lout_main_passcode).getBackground() instanceof BitmapDrawable);
    }
}
