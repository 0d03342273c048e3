/*
 * Runs the PIN and password lock screens end to end: FirstActivity and ConfirmActivity set a PIN,
 * NewActivity1 and CheckForPasswordActivity unlock, and ConfirmEmailActivity with Forgotpass cover
 * the recovery question. What the screens save is read back from the user defaults keys pin,
 * login_type, valid_password and valid_email, and every failed unlock is counted through the hacks
 * that MediaDB stores. Each test saves the defaults it depends on before building its first
 * screen, because first() chooses where to go from them. The type, follow and click helpers it
 * uses come from AppTest.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevio.privatevideolocker.Splashscreen.Splashscreen;
import com.lanlevio.utils.MediaDB;
import com.lanlevio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LockScreensTest extends AppTest {

    /**
     * With no saved PIN the keypad stays put, while a saved PIN or password type makes it start
     * the unlock screen that the tests then follow.
     */
    private FirstActivity first() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Opens and closes its own MediaDB each time, so the count reflects the latest writes from the
     * activities.
     */
    private int hackCount() {
        MediaDB db = new MediaDB(app).open();
        int count = db.getHacks().size();
        db.close();
        return count;
    }

    @Test
    public void firstSetupSavesPinThenAsksRecoveryDetails() {
        // Every MediaPlayer created is recorded; eight are expected because four digits are typed
        // on each of the two keypads, one player per key press.
        List<ShadowMediaPlayer> clicks = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clicks.add(shadow));
        FirstActivity first = first();
        type(first, "1234");
        ConfirmActivity confirm = follow(first, ConfirmActivity.class);
        type(confirm, "1234");
        assertEquals("1234", Utils.getFromUserDefaults(app, "pin"));
        // A login_type of 0 marks PIN lock; the password tests expect 2.
        assertEquals(0, Utils.getIntegerFromUserDefaults(app, "login_type"));
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
        follow(confirm, ConfirmEmailActivity.class);
        // each key's click sound lets its player go once it has played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, clicks.size());
        for (ShadowMediaPlayer click : clicks) {
            assertEquals(ShadowMediaPlayer.State.END, click.getState());
        }
    }

    @Test
    public void confirmMismatchSaysSoAndClears() {
        FirstActivity first = first();
        type(first, "1234");
        ConfirmActivity confirm = follow(first, ConfirmActivity.class);
        type(confirm, "4321");
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        // On a mismatch the PIN stays unsaved and the confirm keypad's entered digits are cleared.
        assertEquals("", Utils.getFromUserDefaults(app, "pin"));
        assertEquals("", confirm.passcode);
        assertFalse(confirm.isFinishing());
        // back takes a digit away before the code is complete
        type(confirm, "125");
        // Trace: 1, 2, 5 entered, back removes the 5, then 3 and 4 complete 1234, which matches
        // the first entry and is saved.
        confirm.findViewById(R.id.lout_numback).performClick();
        type(confirm, "34");
        assertEquals("1234", Utils.getFromUserDefaults(app, "pin"));
    }

    @Test
    public void pinUnlockOpensMainOrRecordsHackAttempt() {
        Utils.saveToUserDefaults(app, "pin", "2580");
        FirstActivity first = first();
        NewActivity1 unlock = follow(first, NewActivity1.class);

        // Registers a back (0) and a front (1) camera, using the facing value as the camera id, so
        // a wrong PIN can take a picture with each.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        type(unlock, "1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("", unlock.passcode);
        // One wrong PIN adds exactly one hack record.
        assertEquals(1, hackCount());
        // a photo from each camera, where HackAttemptFragment looks for them
        MediaDB db = new MediaDB(app).open();
        String front = db.getHacks().get(0).getPath();
        db.close();
        assertTrue(front.contains("/.PixnArt12/.hackImages/frontPic"));
        assertTrue(new File(front).exists());
        assertTrue(new File(front.replace("frontPic", "backPic")).exists());
        // A value_freg of 4 opens the hack attempts section, where the recorded attempt is listed
        // under the app's name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("value_freg", 4)).setup().get();
        idle();
        ListView list = main.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        TextView label = list.getAdapter().getView(0, null, list).findViewById(R.id.app);
        assertEquals(app.getString(R.string.app_name), label.getText().toString());
        // Deleting the only record empties the list and makes the empty-state text visible.
        click(main, R.id.delete1);
        assertEquals(0, hackCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview).getVisibility());

        // The same unlock screen still accepts the right PIN after a wrong one, and the right PIN
        // adds no record.
        type(unlock, "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        follow(unlock, mainScreen.class);
        assertEquals(0, hackCount());
    }

    @Test
    public void passwordUnlockChecksEmptyWrongAndRight() {
        Utils.saveToUserDefaults(app, "pin", "2580");
        Utils.saveIntegerToUserDefaults(app, "login_type", 2);
        Utils.saveToUserDefaults(app, "valid_password", "secret");
        // A login_type of 2 sends the start screen to the password check instead of the PIN
        // unlock.
        CheckForPasswordActivity check = follow(first(), CheckForPasswordActivity.class);
        EditText password = check.findViewById(R.id.etPassword);

        // An empty password is refused with a toast and counts as no attempt; a wrong one counts
        // once and keeps the screen open.
        click(check, R.id.btnDone);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hackCount());

        password.setText("guess");
        click(check, R.id.btnDone);
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, hackCount());
        assertFalse(check.isFinishing());

        password.setText("secret");
        click(check, R.id.btnDone);
        assertTrue(check.isFinishing());
        follow(check, mainScreen.class);
    }

    @Test
    public void recoveryDetailsAreSavedAndAnsweredInForgotpass() {
        ConfirmEmailActivity details = Robolectric.buildActivity(ConfirmEmailActivity.class).setup().get();
        ((EditText) details.findViewById(R.id.etEmail)).setText("me@example.org");
        ((EditText) details.findViewById(R.id.etQuestion)).setText("First pet?");
        // With the answer still empty, nothing is saved.
        click(details, R.id.btnSave);
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getFromUserDefaults(app, "valid_email"));

        ((EditText) details.findViewById(R.id.etAnswer)).setText("Rex");
        click(details, R.id.btnSave);
        assertEquals("me@example.org", Utils.getFromUserDefaults(app, "valid_email"));
        // With no earlier email saved, saving goes on to the main menu; the next test shows the
        // case where an email already existed.
        follow(details, mainScreen.class);

        // the unlock screen's link leads to the question
        Utils.saveToUserDefaults(app, "pin", "2580");
        NewActivity1 unlock = follow(first(), NewActivity1.class);
        click(unlock, R.id.tvForgot);
        Forgotpass forgot = follow(unlock, Forgotpass.class);
        assertEquals("First pet?", ((TextView) forgot.findViewById(R.id.question)).getText().toString());
        EditText answer = forgot.findViewById(R.id.answer);
        answer.setText("Max");
        click(forgot, R.id.ivNext);
        assertEquals("Incorrect Answer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        // The saved answer is Rex, so the lower-case reply is accepted: the comparison ignores
        // case, and success leads to the splash screen.
        answer.setText("rex");
        click(forgot, R.id.ivNext);
        follow(forgot, Splashscreen.class);
    }

    @Test
    public void recoveryDetailsFromSettingsJustFinish() {
        Utils.saveToUserDefaults(app, "valid_email", "old@example.org");
        ConfirmEmailActivity details = Robolectric.buildActivity(ConfirmEmailActivity.class).setup().get();
        ((EditText) details.findViewById(R.id.etEmail)).setText("new@example.org");
        ((EditText) details.findViewById(R.id.etQuestion)).setText("Town?");
        ((EditText) details.findViewById(R.id.etAnswer)).setText("Ely");
        click(details, R.id.btnSave);
        assertEquals("new@example.org", Utils.getFromUserDefaults(app, "valid_email"));
        assertTrue(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
