package connectflow;

/**
 * The type of ConnectingActivity.hasFullAd, which nothing sets.
 */
public interface OnFullAdLoadedCallback {
}
