/*
 * Builds a rating dialog once per instance around its own RatingBar. The button and dismiss
 * handlers read listener only when they fire, so listener can be set any time before the user
 * acts. The owner calls show and dismiss, and watches ratingBar for the stars.
 */
package dialogs;

import android.app.Activity;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a star rating; the owner listens to ratingBar itself. "Rate now" and "Later" go to
 * listener, and so does the dialog's closing.
 */
public final class RateDialog {
    public RateDialogListener listener;
    public final RatingBar ratingBar;
    public final AlertDialog dialog;

    public RateDialog(Activity activity) {
        ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 allows only whole stars, from 0 to 5.
        ratingBar.setStepSize(1f);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Do you like this app?")
                .setView(ratingBar)
                .setPositiveButton("Rate now", (d, which) -> listener.onRateNow())
                .setNegativeButton("Later", (d, which) -> listener.onRateLater())
                .setOnDismissListener(d -> listener.onRateDismiss())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
