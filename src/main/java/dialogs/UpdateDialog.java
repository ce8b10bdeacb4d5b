/*
 * Shows a message with an "Update" button, which calls listener, and a "Later" button.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Offers a newer version: "Update" goes to listener (the store), "Later" only closes.
 */
public final class UpdateDialog {
    public RateNowListener listener;
    public final Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * type 0 is the optional update the settings screen offers.
     */
    public void showUpdate(int type, String message) {
        // A new dialog is built on every call. listener is read only when "Update" is pressed, and
        // either button closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Update", (d, which) -> listener.onRateNow())
                .setNegativeButton("Later", null)
                .show();
    }
}
