/*
 * Drives the rating prompt built by FiveStarsDialog through its buttons under Robolectric. Each
 * test builds a fresh prompt with dialog(), shows it with showAfter, finds the showing AlertDialog
 * through VaultTest.ratingDialog and clicks one of its buttons. The fields negativeStars and
 * clicks record what the two callbacks were given, and the tests assert on them afterwards.
 * Whether the prompt may still appear carries over from one dialog() instance to the next within a
 * test, so each test's order of showAfter calls and clicks is part of what it checks.
 */
package com.lanlevio.privatevideolocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import com.lanlevio.fivestar.FiveStarsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FiveStarsDialogTest extends AppTest {
    /**
     * JUnit makes a new instance for every test, so this activity and both counters start fresh
     * each time.
     */
    private final Activity activity = Robolectric.buildActivity(mainScreen.class).setup().get();
    private int negativeStars;
    private int clicks;

    /**
     * With upper bound 2 the tests see a rating of 2 reach the negative listener and a rating of 4
     * open the store page; the runnable counts its calls, and the first test expects two after two
     * positive-button clicks.
     */
    private FiveStarsDialog dialog() {
        return new FiveStarsDialog(activity, "me@example.org", () -> clicks++)
                .setTitle("Rate").setRateText("Please rate").setForceMode(false).setUpperBound(2)
                .setNegativeReviewListener(stars -> negativeStars = stars);
    }

    /**
     * Yields null both when no rating dialog was ever shown and when the last one has been
     * dismissed, so assertNull(shown()) covers either case.
     */
    private AlertDialog shown() {
        AlertDialog dialog = (AlertDialog) VaultTest.ratingDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A count of 0 makes the prompt show at once; idle() lets work posted by the click run before
     * the caller asserts.
     */
    private void rate(int stars) {
        dialog().showAfter(0);
        AlertDialog dialog = shown();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void lowRatingReachesTheNegativeListenerOnly() {
        dialog().showAfter(0);
        // The first click has no stars set, so it is refused with a toast and the dialog stays
        // open; it is dismissed by hand so that rate() shows a fresh one.
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please choose your rating", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() != null);
        shown().dismiss();

        rate(2);
        assertEquals(2, negativeStars);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shown());
        assertEquals(2, clicks);
    }

    @Test
    public void highRatingOpensTheStorePage() {
        rate(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store page is the market details URI built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(0, negativeStars);
        // rated: not asked again
        dialog().showAfter(0);
        assertNull(shown());
    }

    @Test
    public void showsAfterTheCountAndNeverAgainAfterNever() {
        // With a count of 2 the first call shows nothing and the second shows the prompt; Neutral
        // closes it and the third call shows it again, while Negative stops all later calls from
        // showing it.
        dialog().showAfter(2);
        assertNull(shown());
        dialog().showAfter(2);
        shown().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(shown());
        dialog().showAfter(2);
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        dialog().showAfter(2);
        assertNull(shown());
        assertFalse(clicks == 0);
    }
}
