/*
 * Callbacks a RateDialog needs besides the store button.
 */
package dialogs;

/**
 * What the rate dialog reports besides its rating: closed, or put off until later.
 */
public interface RateDialogListener extends RateNowListener {
    void onRateDismiss();

    void onRateLater();
}
