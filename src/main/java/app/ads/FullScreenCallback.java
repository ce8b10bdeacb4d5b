/*
 * Listens for full-screen events of the ad held by InterstitialAdManager. Both end states empty
 * the shared static slot, which lets the next preloadAd load a fresh ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ui2.AdResultCallback;

public final class FullScreenCallback extends FullScreenContentCallback {
    public final InterstitialAdManager manager;

    public FullScreenCallback(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    /**
     * Only a dismissal calls callback.onAdDismissed(). A show failure just clears the slot.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // The slot is cleared before the callback runs, so a callback that preloads sees it empty
        // and starts a load.
        InterstitialAdManager.interstitialAd = null;

        AdResultCallback callback = manager.callback;
        if (callback != null) {
            callback.onAdDismissed();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialAdManager.interstitialAd = null;
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }
}
