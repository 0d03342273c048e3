/*
 * Tests the uninstall protection switch in MainActivity's settings section, value_freg 5. A Mailer
 * server started on port 8765 before each test and stopped after it receives the notification
 * mail, and the test reads what arrived from a temporary outbox folder. Turning protection on goes
 * through a confirm dialog and a device admin request for DeviceAdmin; once the admin is active
 * and the request returns OK, one mail addressed to the saved email lands in the outbox and a
 * toast says so. A second click removes the admin, and the change-email row opens
 * ConfirmEmailActivity.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanlevio.utils.DeviceAdmin;
import com.lanlevio.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mailer.Mailer;

public class SettingsTest extends AppTest {
    private HttpServer mailer;
    private File outbox;

    @Before
    public void startMailer() throws Exception {
        outbox = Files.createTempDirectory("outbox").toFile();
        // A fresh outbox per test means the single mail file found belongs to this test.
        mailer = Mailer.start(8765, outbox);
    }

    @After
    public void stopMailer() {
        // Stops at once with no delay so the fixed port is free for the next test.
        mailer.stop(0);
    }

    @Test
    public void protectionOnMailsTheSavedAddressAndOffRemovesTheAdmin() throws Exception {
        Utils.saveToUserDefaults(app, "valid_email", "me@example.org");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("value_freg", 5)).setup().get();
        idle();
        click(main, R.id.preventuninstall);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceAdmin.class.getName(), admin.getClassName());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the admin active, as the system would once the user agrees, before the result
        // reaches the activity.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        // The mail finishes after the result is handled, so the test idles until a toast appears
        // before reading the outbox.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please check your email. We sent notification to your email.", ShadowToast.getTextOfLatestToast());
        File[] mails = outbox.listFiles();
        assertEquals(1, mails.length);
        assertTrue(new String(Files.readAllBytes(mails[0].toPath())).startsWith("To: me@example.org\n"));

        // With the admin active, the same switch turns protection off.
        click(main, R.id.preventuninstall);
        assertFalse(dpm.isAdminActive(admin));

        click(main, R.id.lout_changeemail);
        follow(main, ConfirmEmailActivity.class);
    }
}
