/*
 * One callback, onRateNow, shared by both dialogs.
 */
package dialogs;

/**
 * The store button of the rate and update dialogs.
 */
public interface RateNowListener {
    void onRateNow();
}
