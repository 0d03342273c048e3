/*
 * Checks how the main menu and MainActivity's sections connect. The section comes in as the int
 * extra value_freg, where 1 to 5 put VideoLockfragment, ChangePassFragment,
 * ChangeBackgroundFragment, HackAttemptFragment and SettingFragment into R.id.container. open()
 * builds the activity with one section and idles so its fragment transaction and posted work
 * finish before any assertion. Other tests cover the banner's dependence on a network, the
 * change-password round trip through SettingTabActivity, and adding a gallery picture to the
 * background grid.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlevio.fragment.ChangeBackgroundFragment;
import com.lanlevio.fragment.ChangePassFragment;
import com.lanlevio.fragment.HackAttemptFragment;
import com.lanlevio.fragment.SettingFragment;
import com.lanlevio.fragment.VideoLockfragment;
import com.lanlevio.object.BackgroundData;
import com.lanlevio.privatevideolocker.Splashscreen.Splashscreen;
import com.lanlevio.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends AppTest {

    private MainActivity open(int section) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("value_freg", section)).setup().get();
        idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // Reads the fragment now placed in the container, whatever transaction put it there.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void mainMenuButtonsOpenTheirSections() {
        mainScreen menu = Robolectric.buildActivity(mainScreen.class).setup().get();
        // The buttons are listed in value_freg order, so button i must send i + 1.
        int[] buttons = {R.id.btnHideVideo, R.id.btnChangePw, R.id.btnChangeBg, R.id.btnHackAttmpt, R.id.btnSetting};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(i + 1, next.getIntExtra("value_freg", 0));
        }
        // Back from the menu opens the splash screen.
        menu.onBackPressed();
        follow(menu, Splashscreen.class);
    }

    @Test
    public void bannerShowsOnlyWithANetwork() {
        mainScreen online = Robolectric.buildActivity(mainScreen.class).setup().get();
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device offline, and the banner then is
        // GONE.
        shadowOf(manager).setActiveNetworkInfo(null);
        mainScreen offline = Robolectric.buildActivity(mainScreen.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void eachValueOpensItsSectionAndTheMenuSwitches() {
        Class<?>[] sections = {VideoLockfragment.class, ChangePassFragment.class,
                ChangeBackgroundFragment.class, HackAttemptFragment.class, SettingFragment.class};
        for (int i = 0; i < sections.length; i++) {
            assertSame(sections[i], shown(open(i + 1)).getClass());
        }
        MainActivity main = open(1);
        ListView menu = main.findViewById(R.id.menu_list);
        assertEquals(5, menu.getAdapter().getCount());
        // The side menu is zero-based, so item 3 opens the section that value_freg 4 opens.
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        idle();
        assertSame(HackAttemptFragment.class, shown(main).getClass());
    }

    @Test
    public void changePasswordOkResultReturnsToVideos() {
        MainActivity main = open(2);
        // Section 2 starts SettingTabActivity for a result right away, and an OK result switches
        // the container to the video section.
        Intent settingTab = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingTabActivity.class.getName(), settingTab.getComponent().getClassName());
        shadowOf(main).receiveResult(settingTab, Activity.RESULT_OK, null);
        idle();
        assertSame(VideoLockfragment.class, shown(main).getClass());
    }

    @Test
    public void galleryImageIsStoredAndChosenSecondInTheGrid() throws Exception {
        MainActivity main = open(3);
        GridView grid = main.findViewById(R.id.backgrid);
        // The grid starts with nine items; item 0 opens a dialog whose first entry starts an
        // ACTION_PICK request.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 4 by 4 red PNG is written to the cache so the returned file URI can be decoded.
        File image = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        String stored = Utils.getFromUserDefaults(app, "gallary_image");
        assertFalse(stored.isEmpty());

        grid = main.findViewById(R.id.backgrid);
        // After the pick the grid has ten items, and the new picture sits at position 1 with type
        // 1 and the stored path as its URL.
        assertEquals(10, grid.getAdapter().getCount());
        BackgroundData second = (BackgroundData) grid.getAdapter().getItem(1);
        assertEquals(stored, second.getUrl());
        assertEquals("1", second.getType());
        // Choosing it saves its path as the background and 1 as the marked position.
        grid.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(stored, Utils.getFromUserDefaults(app, "valid_background"));
        assertEquals("1", Utils.getFromUserDefaults(app, "param_valid_doneimage"));
        View done = grid.getAdapter().getView(1, null, grid).findViewById(R.id.lay_ivdone);
        assertEquals(View.VISIBLE, done.getVisibility());
    }
}
