/*
 * Shows a rating dialog once enough calls to showAfter have been counted, then routes the chosen
 * rating. showAfter adds one to a counter in the default shared preferences and calls show, which
 * builds the dialog. Ok goes through rate, while Not Now and Never come back to onClick. rate and
 * the Never branch both set the disabled flag that showAfter checks, so after either one the
 * dialog stops appearing. The setters return the dialog so they can be chained before showAfter.
 */
package com.lanlevio.fivestar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevio.privatevideolocker.R;
import com.lanlevio.utils.Utils;

/**
 * Asks for a rating of the app. Ratings above the upper bound, or any in force mode, go to the
 * app's store page; lower ones to the negative review listener, or else to an email.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {
    /**
     * Preference key for the running count of showAfter calls. No code here resets it, so once it
     * reaches the threshold every later call qualifies too.
     */
    private static final String SP_NUM_OF_ACCESS = "five_stars_access";
    /**
     * Preference key that reads 0 while the dialog may still show. A rating or Never sets it to 1.
     */
    private static final String SP_DISABLED = "five_stars_disabled";

    private final Context context;
    private final String supportEmail;
    private final OnEventListener onEventListener;
    private String title;
    private String rateText;
    private boolean isForceMode = false;
    /**
     * Ratings strictly above this go to the store. With the default 4 only five stars do, and 4 or
     * fewer take the negative path.
     */
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    /**
     * Set by show and read by rate, so rate must only run after show.
     */
    private AlertDialog alertDialog;
    private RatingBar ratingBar;

    public interface OnEventListener {
        void click();
    }

    /**
     * onEventListener is called on every button press, before that button's own handling, so it
     * must not be null.
     */
    public FiveStarsDialog(Context context, String supportEmail, OnEventListener onEventListener) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.onEventListener = onEventListener;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setForceMode(boolean isForceMode) {
        this.isForceMode = isForceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    /**
     * Counts this call and shows the dialog once the count reaches numberOfAccess, unless the
     * app was rated or "Never" was chosen.
     */
    public void showAfter(int numberOfAccess) {
        // Example: with numberOfAccess 3, the first two calls store 1 and 2 and do nothing. The
        // third stores 3 and shows the dialog, unless the disabled flag is set.
        int count = Utils.getIntegerFromUserDefaults(context, SP_NUM_OF_ACCESS) + 1;
        Utils.saveIntegerToUserDefaults(context, SP_NUM_OF_ACCESS, count);
        if (count >= numberOfAccess && Utils.getIntegerFromUserDefaults(context, SP_DISABLED) == 0) {
            show();
        }
    }

    private void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_five_stars, null);
        ((TextView) view.findViewById(R.id.tvRateText)).setText(rateText);
        ratingBar = view.findViewById(R.id.ratingBar);
        // Ok gets a null listener here so AlertDialog still creates the button; its real listener
        // is attached below.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("Ok", null)
                .setNeutralButton("Not Now", this)
                .setNegativeButton("Never", this)
                .show();
        // set after show so that Ok without stars keeps the dialog open
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEventListener.click();
                // getRating returns a float and the cast truncates it, so 4.5 becomes 4 and
                // anything under 1 becomes 0, which rate rejects.
                rate((int) ratingBar.getRating());
            }
        });
    }

    private void rate(int stars) {
        // With no stars chosen the dialog stays open and nothing is stored, so the user can pick
        // again.
        if (stars == 0) {
            Toast.makeText(context, "Please choose your rating", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any accepted rating stops later showAfter calls, whichever route follows.
        Utils.saveIntegerToUserDefaults(context, SP_DISABLED, 1);
        // reviewListener hears every accepted rating, good or bad, before the routing below.
        if (reviewListener != null) {
            reviewListener.onReview(stars);
        }
        // With upperBound 4, five stars opens the store page. Three stars opens it only in force
        // mode; otherwise it goes to the negative listener or to email.
        if (stars > upperBound || isForceMode) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            // Without a negative listener, a mailto intent goes to supportEmail with the package
            // name in the subject. The chooser lets the user pick a mail app.
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", supportEmail, null));
            email.putExtra(Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
            context.startActivity(Intent.createChooser(email, "Send mail"));
        }
        // Dismissed by hand because the custom Ok listener replaced the default one that would
        // have closed the dialog.
        alertDialog.dismiss();
    }

    /**
     * Not Now and Never: Never keeps the dialog from showing again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs before dismissing, for both Not Now and Never.
        onEventListener.click();
        // Only Never sets the flag. Not Now leaves it at 0, and the count only grows, so the next
        // showAfter call shows the dialog again.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Utils.saveIntegerToUserDefaults(context, SP_DISABLED, 1);
        }
        dialog.dismiss();
    }
}
